/*
 * Recharges platform coins. It generates a trade number with qxzalipay.Alipay, saves the record
 * through this package's HttpHelp, and on a "success" reply runs the shared blocking payOrder. The
 * result is delivered on the main thread, and a success carries the trade number under "lineno".
 */
package com.tortenex.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tortenex.gc.httprequesttest.RequestInte;

/**
 * 支付宝充值平台币：保存充值记录后支付。onFailure 的 code 为支付宝的 resultStatus，记录保存失败时为 -1
 */
public class Alipay {
    public static void pay(final Activity activity, String uid, final String szName, final String szDescript,
                           String szPrice, final String payMoney, final RechargeCallback objResult) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final String szTradeNumber = com.tortenex.qxzalipay.Alipay.getOutTradeNo();
        HttpHelp.saveInfo(uid, szTradeNumber, szPrice, "alipay", payMoney, new RequestInte() {
            @Override
            public void textLoaded(String s, int i) {
                // -1 remains unless the save succeeded. In that case the Alipay status text is
                // parsed to an int, and only 9000 counts as success.
                int code = -1;
                if ("success".equals(s)) {
                    code = Integer.parseInt(com.tortenex.qxzalipay.Alipay.payOrder(activity, szTradeNumber, szName, szDescript, payMoney));
                }
                final int status = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 9000) {
                            Bundle bundle = new Bundle();
                            bundle.putString("lineno", szTradeNumber);
                            objResult.onSuccess(bundle);
                        } else {
                            objResult.onFailure(status);
                        }
                    }
                });
            }

            @Override
            public void textfail(int i, Exception e) {
                // A failed save request reuses the null-reply path, which gives -1.
                textLoaded(null, i);
            }
        });
    }
}
