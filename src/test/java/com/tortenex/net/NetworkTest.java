/*
 * Exercises the SDK's network layer under Robolectric against PlatformServer: password and
 * SMS-code login, the coin balance lookup, signed form posts and gzip posts, plus the cached game
 * role id and the gift-code clipboard copy. Each asynchronous call is made blocking by storing the
 * callback's result in a one-element array and having TestSupport.waitFor wait until that slot is
 * non-null, so every helper returns only after its callback has run. setUp starts the SDK before
 * each test, so tests can rely on it being started and on app being the Robolectric application.
 */
package com.tortenex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.quicksdk.apiadapter.qixiazi.CheckGameRoleInfo;
import com.quicksdk.entity.GameRoleInfo;
import com.tortenex.TestSupport;
import com.tortenex.gc.httprequesttest.HttpManager;
import com.tortenex.gc.httprequesttest.HttpRequestMy;
import com.tortenex.gc.httprequesttest.HttpRequestParames;
import com.tortenex.gc.httprequesttest.RequestInte;
import com.tortenex.gift.CopyCodeActivity;
import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.userinfolibrary.entity.CodeEntity;
import com.tortenex.userinfolibrary.entity.PlatformMoneyModel;
import com.tortenex.userinfolibrary.net.KResponse;
import com.tortenex.userinfolibrary.net.RemoteService;
import com.tortenex.userinfolibrary.util.ClipUtil;
import com.tortenex.userinfolibrary.util.SharePrefUtil;
import com.tortenex.utils.EncryptHelp;
import com.tortenex.utils.QxzSharedPrefUtil;
import com.tortenex.utils.ResourceUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.startSdk();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Delegates to TestSupport.login; the tests compare the result with "ok" on success, or with
     * the server's message on failure.
     */
    private static String login(String name, String password, String code) throws Exception {
        return TestSupport.login(name, password, code);
    }

    /**
     * Requests a login code through RemoteService, then reads the code that PlatformServer issued
     * for the phone, because the callback only signals success and carries no code the test uses.
     */
    private String askCode(String phone) throws Exception {
        // A one-element array lets the anonymous callback write a value the enclosing method can
        // read; null means no answer has arrived yet.
        final String[] sent = new String[1];
        RemoteService.getInstance(app).askForLoginCode(new KResponse.SimpleKResponse<CodeEntity>() {
            public void onSuccess(CodeEntity data) {
                sent[0] = "ok";
            }
        }, phone);
        // Only onSuccess fills the slot, so a failed request leaves this wait unfinished.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sent[0] != null;
            }
        });
        // Returns null if the server issued no code for this phone.
        return PlatformServer.lastCode(phone);
    }

    /**
     * Posts the form through HttpRequestMy and returns the raw reply text; textfail stores "" so
     * the wait also ends on failure and callers can assert on the empty string.
     */
    private static String post(String url, List<NameValuePair> params) throws Exception {
        final String[] reply = new String[1];
        HttpRequestParames parames = new HttpRequestParames();
        parames.setUrl(url);
        parames.setNameValuePairs(params);
        HttpRequestMy.getSingleInstance().post(parames, new RequestInte() {
            public void textLoaded(String result, int type) {
                reply[0] = result;
            }

            public void textfail(int type, Exception e) {
                reply[0] = "";
            }
        }, 1);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        });
        return reply[0];
    }

    @Test
    public void passwordLoginStoresTheUser() throws Exception {
        // player01 maps to uid 10001 and a 500-coin balance on PlatformServer; the raw "gson_list"
        // preference string must also contain the name.
        assertEquals("ok", login("player01", "123456", null));
        assertEquals("10001", QxzSdkApi.sUid);
        assertEquals("player01", SharePrefUtil.getInstance(app).getUserEntity().getUsername());
        assertEquals(500, SharePrefUtil.getInstance(app).getUserEntity().getCoin());
        assertTrue(QxzSharedPrefUtil.getString(app, "gson_list", "").contains("player01"));
    }

    @Test
    public void smsCodeLoginStoresTheUser() throws Exception {
        String code = askCode("13800000002");

        assertEquals("ok", login("13800000002", null, code));
        assertEquals("10002", QxzSdkApi.sUid);
        assertEquals("13800000002", SharePrefUtil.getInstance(app).getUserEntity().getCellphone());
    }

    @Test
    public void wrongPasswordOrCodeFailsWithTheServersMessage() throws Exception {
        // A wrong password (one digit too many) comes first, then a code chosen to differ from the
        // one sent: "1111" if the sent code is "0000", otherwise "0000", so it can never match.
        assertEquals("用户名或密码错误", login("player01", "1234567", null));

        String code = askCode("13800000001");
        assertEquals("验证码错误", login("13800000001", null, code.equals("0000") ? "1111" : "0000"));
        // Neither failed login may leave a uid set.
        assertEquals(null, QxzSdkApi.sUid);
    }

    @Test
    public void coinBalanceComesFromTheServer() throws Exception {
        // The uid is set directly instead of logging in; the expected balance of 20 belongs to
        // user 10002.
        QxzSdkApi.sUid = "10002";
        final PlatformMoneyModel[] model = new PlatformMoneyModel[1];
        HttpHelp.retrieveCount(new RequestInte() {
            public void textLoaded(String result, int type) {
                model[0] = new Gson().fromJson(result, PlatformMoneyModel.class);
            }

            // Left empty, so a failed request shows up as the wait never finishing.
            public void textfail(int type, Exception e) {
            }
        });
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return model[0] != null;
            }
        });

        // Here error is 1 on a successful balance reply, whereas the signature rejection below
        // carries error 0.
        assertEquals(1, model[0].error);
        assertEquals("20", model[0].data.usercoin);
        assertTrue(model[0].data.iscoinpay);
    }

    @Test
    public void changedSignedPairsAreRefused() throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", "10002"));
        params.add(new BasicNameValuePair("appid", "1001"));
        // The test keeps the list that encrypt returns, which is the signed form posted below.
        params = EncryptHelp.encrypt(params);
        assertTrue(post(General.QXZ_COIN_NUM_URL, params).contains("\"usercoin\":\"20\""));

        // Changing the uid after signing keeps the old signature, so the server must answer with
        // its signature error instead of user 10001's balance.
        params.set(0, new BasicNameValuePair("uid", "10001"));
        assertEquals("{\"error\":0,\"success\":false,\"msg\":\"签名错误\"}", post(General.QXZ_COIN_NUM_URL, params));
    }

    @Test
    public void gzipPostSendsTheFormAndAnErrorPageIsAFailure() throws Throwable {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", "10002"));
        params.add(new BasicNameValuePair("appid", "1001"));
        final HttpRequestParames parames = new HttpRequestParames();
        parames.setUrl(General.QXZ_COIN_NUM_URL);
        parames.setNameValuePairs(EncryptHelp.encrypt(params));
        // requestPostGiz runs synchronously and returns the body text.
        assertTrue(HttpManager.requestPostGiz(parames, app).contains("\"usercoin\":\"20\""));

        // While the back end is down, the plain requestPost must return "" rather than an error
        // page's text.
        TestSupport.whileBackEndDown(() -> assertEquals("", HttpManager.requestPost(parames)));
    }

    @Test
    public void roleIdBeforeRoleInfoIsTheCachedId() {
        GameRoleInfo info = new GameRoleInfo();
        info.setGameRoleID("77");
        // Setting the info and then clearing it with null must not lose the id: getGameRoleID
        // still returns the last id set, "77".
        CheckGameRoleInfo.setGameRoleInfo(info);
        assertEquals("77", CheckGameRoleInfo.getGameRoleID());

        CheckGameRoleInfo.setGameRoleInfo(null);
        assertEquals("77", CheckGameRoleInfo.getGameRoleID());
    }

    @Test
    public void copiedGiftCodePastesAsItsText() {
        Activity activity = Robolectric.buildActivity(CopyCodeActivity.class,
                new Intent(app, CopyCodeActivity.class).putExtra("code", "XS0001")).setup().get();

        // Clicking the copy button must put the intent's "code" extra on the clipboard.
        activity.findViewById(ResourceUtils.getId(activity, "qxz_cpoy_btn")).performClick();

        assertEquals("XS0001", ClipUtil.paste(app));

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        // Once the primary clip is cleared, paste yields "" rather than null.
        assertEquals("", ClipUtil.paste(app));
    }
}
