/*
 * Fetches coupon lists for a user from the server. The two methods differ only in the endpoint
 * they post to. Each builds uid and appid parameters, passes them through EncryptHelp.encrypt, and
 * posts them with the HttpRequestMy singleton. Each reply is moved onto the main looper, parsed
 * into a CouponList with Gson, and leads to exactly one ICallback call: onResponse, onFailure or
 * onError.
 */
package com.tortenex.coupon;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tortenex.gc.httprequesttest.HttpRequestMy;
import com.tortenex.gc.httprequesttest.HttpRequestParames;
import com.tortenex.gc.httprequesttest.RequestInte;
import com.tortenex.model.CouponList;
import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.utils.EncryptHelp;
import com.tortenex.utils.ICallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpCoupon {

    /**
     * Returns at once, and iCallBack is called later on the main thread. Transport failures and
     * non-JSON replies reach onError; a null parse result, or an error field other than 1, reaches
     * onFailure; only error == 1 reaches onResponse.
     */
    public static void getAllCoupouList(String uid, final ICallback<CouponList> iCallBack) {

        // 第一步 新建一个 HttpRequestParams 保存请求参数等
        HttpRequestParames httpRequestParams = new HttpRequestParames();

        // 第二步 保存 请求的url
        httpRequestParams.setUrl("http://sdk.gameplatform.example/mgc/voucherlist");

        // 第三步 设置请求参数，NameValuePair 来保存
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        // The uid goes first and the shared appid second.
        nameValuePair.add(new BasicNameValuePair("uid", uid));
        //公共参数
        nameValuePair.add(new BasicNameValuePair("appid", QxzSdkApi.sAppId));
        // The list is replaced by what EncryptHelp.encrypt returns, and only that result is
        // attached to the request.
        nameValuePair = EncryptHelp.encrypt(nameValuePair);
        httpRequestParams.setNameValuePairs(nameValuePair);

        // 第六步 使用HttpRequestMy 单例模式进行网络请求，需传 HttpRequestParams，以及自己实现了 RequestInte 方法的内部类
        HttpRequestMy httpRequestMy = HttpRequestMy.getSingleInstance();
        httpRequestMy.post(httpRequestParams, new RequestInte() {
            @Override
            public void textfail(int code, final Exception exception) {
                // 网络请求失败
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting to the main looper lets callers touch views from this callback.
                        // The exception is passed on unchanged.
                        iCallBack.onError(exception);
                    }
                });
            }

            @Override
            public void textLoaded(final String response, int code) {
                // 请求成功后 ，返回的字符串
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CouponList couponList;
                        try {
                            // Parsing happens inside the posted Runnable, so it runs on the main
                            // thread.
                            couponList = new Gson().fromJson(response, CouponList.class);
                        } catch (JsonSyntaxException e) {
                            // 回复不是 JSON（如错误页面），按网络请求失败处理
                            iCallBack.onError(e);
                            // Returning here keeps a malformed reply from also reaching onFailure
                            // or onResponse.
                            return;
                        }
                        // Gson yields null when the reply holds no JSON value. That case gets the
                        // fixed connection-failure text instead of an exception.
                        if (couponList == null) {
                            iCallBack.onFailure("连接服务器失败");
                        } else {
                            // An error field equal to 1 marks success here. Any other value is
                            // treated as a server refusal, and the server's msg is passed on.
                            if (couponList.getError() == 1) {
                                iCallBack.onResponse(couponList);
                            } else {
                                iCallBack.onFailure(couponList.getMsg());
                            }
                        }
                    }
                });
            }
        }, 1);
    }


    /**
     * Builds the same parameters and handles the reply the same way as getAllCoupouList, but posts
     * to a different endpoint.
     */
    public static void getCoupouList(String uid, final ICallback<CouponList> iCallBack) {

        // 第一步 新建一个 HttpRequestParams 保存请求参数等
        HttpRequestParames httpRequestParams = new HttpRequestParames();

        // 第二步 保存 请求的url
        httpRequestParams.setUrl("http://sdk.gameplatform.example/nsdk/usefulvoucher");

        // 第三步 设置请求参数，NameValuePair 来保存
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("uid", uid));
        //公共参数
        nameValuePair.add(new BasicNameValuePair("appid", QxzSdkApi.sAppId));
        // As above, only the list returned by encrypt is attached and sent.
        nameValuePair = EncryptHelp.encrypt(nameValuePair);
        httpRequestParams.setNameValuePairs(nameValuePair);

        // 第六步 使用HttpRequestMy 单例模式进行网络请求，需传 HttpRequestParams，以及自己实现了 RequestInte 方法的内部类
        HttpRequestMy httpRequestMy = HttpRequestMy.getSingleInstance();
        httpRequestMy.post(httpRequestParams, new RequestInte() {
            @Override
            public void textfail(int code, final Exception exception) {
                // 网络请求失败
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        iCallBack.onError(exception);
                    }
                });
            }

            @Override
            public void textLoaded(final String response, int code) {
                // 请求成功后 ，返回的字符串
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CouponList couponList;
                        try {
                            // Parsing follows the same rules as getAllCoupouList: a JSON error
                            // goes to onError and returns, null goes to onFailure with the fixed
                            // text, and only error == 1 reaches onResponse.
                            couponList = new Gson().fromJson(response, CouponList.class);
                        } catch (JsonSyntaxException e) {
                            // 回复不是 JSON（如错误页面），按网络请求失败处理
                            iCallBack.onError(e);
                            return;
                        }
                        if (couponList == null) {
                            iCallBack.onFailure("连接服务器失败");
                        } else {
                            // The success check is written separately in both methods, so changing
                            // it in one does not change the other.
                            if (couponList.getError() == 1) {
                                iCallBack.onResponse(couponList);
                            } else {
                                iCallBack.onFailure(couponList.getMsg());
                            }
                        }
                    }
                });
            }
        }, 1);
    }
}
