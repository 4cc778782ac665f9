/*
 * Handles the reply to saving a UnionPay order. On "success" it posts a StartPayRunnable that
 * opens the UnionPay screen with the trade number given at construction; otherwise it sets
 * errorInfo from the reply and posts a ReportFailureRunnable. Both are posted to the main Looper,
 * so they run on the main thread whatever thread delivers the reply.
 */
package com.tortenex.qxzunionpay;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tortenex.gc.httprequesttest.RequestInte;
import com.tortenex.utils.General;

class SaveInfoCallback implements RequestInte {
    private final String tradeNumber;
    /**
     * Set before the failure runnable is posted and read by it later on the main thread.
     */
    String errorInfo;

    SaveInfoCallback(String s) {
        this.tradeNumber = s;
    }

    @Override
    public void textLoaded(String s, int i) {
        if (s == null || !s.equals("success")) {
            this.errorInfo = "账号绑定失败";
            if ("vouchererror".equals(s)) {
                this.errorInfo = "代金券错误";
            } else if ("moneyerror".equals(s)) {
                this.errorInfo = "交易金额错误";
            } else {
                this.errorInfo = "账号绑定失败";
            }

            new Handler(Looper.getMainLooper()).post(new ReportFailureRunnable(this));
            Log.d(General.LOG_TAG, "save information failed!");

        } else {
            Log.d(General.LOG_TAG, "save information succeeded!");

            new Handler(Looper.getMainLooper()).post(new StartPayRunnable(this, tradeNumber));
        }
    }

    @Override
    public void textfail(int i, Exception e) {
        // A transport failure is handled like a null reply, so it reports the generic binding
        // failure.
        textLoaded(null, i);
    }
}
