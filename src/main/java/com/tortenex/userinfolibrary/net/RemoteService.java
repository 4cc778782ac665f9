/*
 * Posts user requests (login, verification code, gift records, profile, avatar, password) to
 * AppConstants.BASE_URL plus a path. The form pairs are encrypted with EncryptHelp and sent
 * through HttpRequestMy. Every reply is read as a JSON object on the worker thread, and a Callback
 * then moves the outcome to the main thread. There, error equal to 1 means success, and the whole
 * reply is mapped onto the expected class. Callbacks can be cancelled through the KCall that
 * getGiftList returns.
 */
package com.tortenex.userinfolibrary.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tortenex.gc.httprequesttest.HttpRequestMy;
import com.tortenex.gc.httprequesttest.HttpRequestParames;
import com.tortenex.gc.httprequesttest.RequestInte;
import com.tortenex.userinfolibrary.app.App;
import com.tortenex.userinfolibrary.entity.CodeEntity;
import com.tortenex.userinfolibrary.entity.GiftRecord;
import com.tortenex.userinfolibrary.entity.LoginEntity;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.utils.EncryptHelp;
import com.tortenex.utils.HistoryRecords;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户相关接口（AppConstants.BASE_URL 下），回调都在主线程。
 */
public final class RemoteService {

    private final Context mContext;

    private RemoteService(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Each call makes a new instance holding only the application context, so instances share no
     * state.
     */
    public static RemoteService getInstance(Context context) {
        return new RemoteService(context);
    }

    /**
     * identifyCode 不为空时按手机号（或用户名）+短信验证码登录，否则按用户名+密码登录；密码登录成功后记入登录历史。
     */
    public void login(final Context context, KResponse<LoginEntity> response, final String username,
                      final String password, String identifyCode) {
        // The code path sends username under the "phone" key. Only the password path records
        // history, and only on success, before the caller is told.
        if (!TextUtils.isEmpty(identifyCode)) {
            post("codelogin", new Callback<LoginEntity>(response, LoginEntity.class), "phone", username, "code", identifyCode);
        } else {
            post("login", new Callback<LoginEntity>(response, LoginEntity.class) {
                @Override
                void onSuccess(LoginEntity data) {
                    HistoryRecords.add(context, username, password);
                    super.onSuccess(data);
                }
            }, "username", username, "password", password);
        }
    }

    public void askForLoginCode(KResponse<CodeEntity> response, String phone) {
        post("sendcode", new Callback<CodeEntity>(response, CodeEntity.class), "phone", phone);
    }

    /**
     * type: "lb" 已领取，"tao" 淘号。成功时回调下一页页码，没有下一页时为 -1。
     */
    public KCall getGiftList(final KResponse2<List<GiftRecord>> response, String uid, String type, int page) {
        // This Callback gets no KResponse because its three overrides forward to the two-argument
        // response instead. Gson fills npi and data from the reply.
        Callback<GiftRecordPage> callback = new Callback<GiftRecordPage>(null, GiftRecordPage.class) {
            @Override
            void onSuccess(GiftRecordPage data) {
                // A missing data array becomes an empty list, so the caller never receives null;
                // npi is passed on as the next page.
                response.onSuccess(data.data == null ? new ArrayList<GiftRecord>() : data.data, data.npi);
            }

            @Override
            void onFailure(String errInfo) {
                response.onFailure(errInfo);
            }

            @Override
            void onError(Throwable t) {
                response.onError(t);
            }
        };
        post("giftrecord", callback, "uid", uid, "type", type, "page", String.valueOf(page));
        return callback;
    }

    /**
     * 修改昵称和性别，成功后更新本地用户信息。
     */
    public void modifyUserInfo(final String username, final String gender) {
        // uid and token are read now. On success, the stored user is copied from whatever App
        // holds at that moment. No response is given, so failures are dropped.
        UserEntity user = App.getUserEntity();
        post("userinfo", new Callback<Boolean>(null, Boolean.class) {
            @Override
            void onSuccess(Boolean data) {
                UserEntity userEntity = App.getUserEntity().clone();
                userEntity.setUsername(username);
                userEntity.setGender(gender);
                App.setUserEntity(mContext, userEntity);
            }
        }, "uid", user.getUid(), "token", user.getToken(), "username", username, "gender", gender);
    }

    /**
     * 上传头像图片文件（Base64 编码）。
     */
    public void modifyUserHeadSculpture(KResponse<Boolean> response, String uid, String imagePath) {
        final Callback<Boolean> callback = new Callback<Boolean>(response, Boolean.class);
        String image;
        try {
            // NO_WRAP keeps the Base64 text on one line so it fits in one form value. The whole
            // file is held in memory.
            image = Base64.encodeToString(readFile(imagePath), Base64.NO_WRAP);
        } catch (final IOException e) {
            // A read failure is reported through the same main-thread path as a network error, so
            // the caller always hears asynchronously. No request is sent in that case.
            callback.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                }
            });
            return;
        }
        post("avatar", callback, "uid", uid, "image", image);
    }

    /**
     * 修改密码，服务器校验旧密码。
     */
    public void modifyPassword(KResponse<Boolean> response, String uid, String oldPassword, String newPassword) {
        post("password", new Callback<Boolean>(response, Boolean.class), "uid", uid, "oldpassword", oldPassword,
                "newpassword", newPassword);
    }

    /**
     * Reads the file in 8 KB chunks until end of stream, and closes it even when a read throws.
     */
    private static byte[] readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * pairs alternates key and value, so it must have an even length; an odd count throws
     * ArrayIndexOutOfBoundsException before anything is sent.
     */
    private <T> void post(String path, final Callback<T> callback, String... pairs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        HttpRequestParames parames = new HttpRequestParames();
        parames.setUrl(AppConstants.BASE_URL + path);
        parames.setNameValuePairs(EncryptHelp.encrypt(params));
        HttpRequestMy.getSingleInstance().post(parames, new RequestInte() {
            @Override
            public void textLoaded(String result, int type) {
                final JsonObject json;
                try {
                    json = new Gson().fromJson(result, JsonObject.class);
                } catch (RuntimeException e) {
                    // Unparseable replies go down the failure path and end in onError, not
                    // onFailure.
                    textfail(type, e);
                    return;
                }
                callback.post(new Runnable() {
                    @Override
                    public void run() {
                        // {"error":1} for a Boolean call yields onSuccess(true) without further
                        // parsing. {"error":0,"msg":"x"} yields onFailure("x"), and a reply
                        // lacking msg gets "服务器异常".
                        if (json.has("error") && json.get("error").getAsInt() == 1) {
                            callback.onSuccess(callback.mClazz == Boolean.class ? callback.mClazz.cast(Boolean.TRUE)
                                    : new Gson().fromJson(json, callback.mClazz));
                        } else {
                            callback.onFailure(json.has("msg") ? json.get("msg").getAsString() : "服务器异常");
                        }
                    }
                });
            }

            @Override
            public void textfail(int type, final Exception exception) {
                callback.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(exception);
                    }
                });
            }
        }, 1);
    }

    /**
     * Gson target for one gift record page: npi is the next page index and data the records.
     */
    private static final class GiftRecordPage {
        int npi;
        List<GiftRecord> data;
    }

    /**
     * 把结果转到主线程交给 KResponse；cancel() 之后不再回调。
     */
    private static class Callback<T> implements KCall {
        private final KResponse<T> mResponse;
        final Class<T> mClazz;
        /**
         * Volatile so that a cancel() from any thread is seen by the main thread when a posted
         * runnable runs.
         */
        private volatile boolean mCanceled = false;

        Callback(KResponse<T> response, Class<T> clazz) {
            mResponse = response;
            mClazz = clazz;
        }

        /**
         * The cancel check happens when the runnable runs, so a cancel made after posting but
         * before running still drops the result.
         */
        void post(final Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!mCanceled) {
                        runnable.run();
                    }
                }
            });
        }

        /**
         * With a null response, as in modifyUserInfo, these default handlers do nothing.
         */
        void onSuccess(T data) {
            if (mResponse != null) {
                mResponse.onSuccess(data);
            }
        }

        void onFailure(String errInfo) {
            if (mResponse != null) {
                mResponse.onFailure(errInfo);
            }
        }

        void onError(Throwable t) {
            if (mResponse != null) {
                mResponse.onError(t);
            }
        }

        @Override
        public void cancel() {
            mCanceled = true;
        }

        @Override
        public boolean isCanceled() {
            return mCanceled;
        }
    }
}
