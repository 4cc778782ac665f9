/*
 * Sends two kinds of POST request to the server: one records a finished recharge, the other asks
 * how much a given amount really costs. Both build name-value pairs, pass them through
 * EncryptHelp.encrypt, and post them with the shared HttpRequestMy instance. saveInfo hands the
 * caller's RequestInte straight to the request. getRealMoney wraps its ICallback, parses the JSON
 * reply itself, and delivers every outcome through a Handler on the main looper.
 */
package com.tortenex.recharge;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tortenex.gc.httprequesttest.HttpRequestMy;
import com.tortenex.gc.httprequesttest.HttpRequestParames;
import com.tortenex.gc.httprequesttest.RequestInte;
import com.tortenex.model.MoneyBean;
import com.tortenex.net.General;
import com.tortenex.utils.EncryptHelp;
import com.tortenex.utils.ICallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络请求
 */
public class HttpHelp {
    /**
     * 保存充值到自己服务器
     *
     * @param paymoney      实际的钱数
     */
    public static void saveInfo(final String uid, final String szTradeNumber, final String szMoney, final String szPayType, final String paymoney, RequestInte result) {
        HttpRequestParames params = new HttpRequestParames();
        params.setUrl(General.RECHARGE_URL);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uid", uid));
        nameValuePairs.add(new BasicNameValuePair("lineno", szTradeNumber));
        nameValuePairs.add(new BasicNameValuePair("money", szMoney));
        nameValuePairs.add(new BasicNameValuePair("paytype", szPayType));
        nameValuePairs.add(new BasicNameValuePair("paymoney", paymoney));
        // The returned list replaces the plain one, so only what EncryptHelp.encrypt returns is
        // sent; any new parameter must be added above this line.
        nameValuePairs = EncryptHelp.encrypt(nameValuePairs);
        params.setNameValuePairs(nameValuePairs);
        HttpRequestMy httpRequestMy = HttpRequestMy.getSingleInstance();
        // The caller's RequestInte gets the raw reply or failure directly, on whatever thread
        // HttpRequestMy calls it; nothing here parses or changes threads.
        httpRequestMy.post(params, result, 1);
    }

    /**
     * 查询金额，结果在主线程回调
     */
    public static void getRealMoney(String uid, String szMoney, final ICallback<MoneyBean> result) {
        HttpRequestParames params = new HttpRequestParames();
        params.setUrl(General.DISCOUNT_URL);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uid", uid));
        nameValuePairs.add(new BasicNameValuePair("money", szMoney));
        nameValuePairs = EncryptHelp.encrypt(nameValuePairs);
        params.setNameValuePairs(nameValuePairs);
        HttpRequestMy httpRequestMy = HttpRequestMy.getSingleInstance();
        httpRequestMy.post(params, new RequestInte() {
            @Override
            public void textfail(int errorCode, final Exception ex) {
                // Network failures and JSON parse failures both end here, so onError always runs
                // on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        result.onError(ex);
                    }
                });
            }

            @Override
            public void textLoaded(String response, int code) {
                final MoneyBean moneyBean;
                // A malformed body throws JsonSyntaxException, which is sent to textfail with the
                // same code so it reaches onError rather than onFailure.
                try {
                    moneyBean = new Gson().fromJson(response, MoneyBean.class);
                } catch (JsonSyntaxException e) {
                    textfail(code, e);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Gson returns null for an empty body, which becomes a generic
                        // connection-failure message.
                        if (moneyBean == null) {
                            result.onFailure("连接服务器失败");
                        } else {
                            // The server marks success with error equal to 1; any other value,
                            // such as 0, passes the server's msg to onFailure.
                            if (moneyBean.getError() == 1) {
                                result.onResponse(moneyBean);
                            } else {
                                result.onFailure(moneyBean.getMsg());
                            }
                        }
                    }
                });
            }
        }, 1);
    }


}
