/*
 * Pays with the platform's virtual coin in two network steps. pay saves the order through
 * HttpHelp.saveInfo under a new trade number, and only after a "success" reply does the handler
 * start the charge with HttpHelp.pay. Each network callback dismisses the shared loading dialog
 * and posts a message to the handler, which calls the caller's QxzSdkApiResult. State lives in
 * static fields, so a second pay call before the first finishes replaces the dialog, handler,
 * amounts and callback that the first call still uses.
 */
package com.tortenex.qxzpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tortenex.gc.httprequesttest.RequestInte;
import com.tortenex.net.HttpHelp;
import com.tortenex.qxzapi.QxzSdkApiResult;
import com.tortenex.utils.General;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class QxzCoinPay
{

    /**
     * Handler message codes; SDK_PAY_BINDING means the order was saved and the charge should
     * start.
     */
    private static final int FLAG_SUCCEEDED = 1;
    private static final int FLAG_FAILED = 2;
    private static final int SDK_PAY_BINDING = 3;
    private static QxzSdkApiResult mObjResult = null;
    private static ProgressDialog mLoadingDialog = null;

    private static String mszPrice = "";
    private static String mPayMoney;
    private static Handler mHandler = null;

    public static void pay(final Activity activity, String szName, 
            String szDescript, String szPrice, String payMoney, String szCouponsID,
            QxzSdkApiResult objResult)
    {
        mLoadingDialog = ProgressDialog.show(activity, "", "交易进行中,请稍候...", true);
        mObjResult = objResult;
        // new Handler() binds to the calling thread's Looper, so pay must run on a Looper thread
        // such as the main thread.
        mHandler = createHandler(objResult);
        mszPrice = szPrice;
        mPayMoney = payMoney;
        
        String szTradeNumber = getOutTradeNo();
        HttpHelp.saveInfo(szTradeNumber, mszPrice, payMoney, "coinpay", szCouponsID, new RequestInte() {
            
            @Override
            public void textLoaded(String s, int i) {
                // The isShowing check lets both steps dismiss the same dialog, which the save step
                // has already closed by the time the charge replies.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();   
                }
                
                Log.d(General.LOG_TAG, s);
                // Null-safe comparison: "vouchererror" and "moneyerror" map to specific messages,
                // and any other reply, null included, maps to the generic binding failure.
                if (s != null && s.equals("success")) {
                    Log.d(General.LOG_TAG, "save information succeeded!");
                    Message msg = mHandler.obtainMessage();
                    msg.what = SDK_PAY_BINDING;
                    mHandler.sendMessage(msg);
                    
                }  else {
                    Log.d(General.LOG_TAG, "save information failed!");
                    String errorInfo;
                    if ("vouchererror".equals(s)) {
                        errorInfo = "代金券错误";
                    } else if ("moneyerror".equals(s)) {
                        errorInfo = "交易金额错误";
                    } else {
                        errorInfo = "账号绑定失败";
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = FLAG_FAILED;
                    msg.obj = errorInfo;
                    mHandler.sendMessage(msg);
                }
            }
            
            @Override
            public void textfail(int i, Exception e) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();   
                }
                Log.d(General.LOG_TAG, "save information failed!");
                Message msg = mHandler.obtainMessage();
                msg.what = FLAG_FAILED;
                msg.obj = "账号绑定失败";
                mHandler.sendMessage(msg);
            }
        });
    }
    
    /**
     * Second step: charges the mszPrice and mPayMoney left by the latest public pay call and
     * reports through the given handler.
     */
    private static void pay(final Handler handler) {
        HttpHelp.pay(mszPrice, mPayMoney, new RequestInte() {
            
            @Override
            public void textLoaded(String s, int i) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                
               // "success" reports success, "notenough" reports an insufficient coin balance, and
               // any other reply reports the generic coin-payment failure.
               if (s.equals("success")) {
                    Message msg = handler.obtainMessage();
                    msg.what = FLAG_SUCCEEDED;
                    handler.sendMessage(msg);
                    
                } else if (s.equals("notenough")) {
                    Message msg = handler.obtainMessage();
                    msg.what = FLAG_FAILED;
                    msg.obj = "平台币余额不足";
                    handler.sendMessage(msg);
                    
                } else { 
                    Message msg = handler.obtainMessage();
                    msg.what = FLAG_FAILED;
                    msg.obj = "示例平台虚拟货币支付失败了";
                    handler.sendMessage(msg);
                }
            }
            
            @Override
            public void textfail(int i, Exception e) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();   
                }
                Message msg = handler.obtainMessage();
                msg.what = FLAG_FAILED;
                msg.obj = "示例平台虚拟货币支付失败了"; 
                handler.sendMessage(msg);
                
            }
        });
    } 
    

    private static Handler createHandler(final QxzSdkApiResult objResult)
    {
        return new Handler() {
            
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                
                // Runs on the handler's Looper and reads the static mObjResult rather than the
                // objResult captured here, so a later pay call redirects these results.
                switch (msg.what) {
                    case FLAG_SUCCEEDED:
                        mObjResult.onSuccess();
                        break;
                        
                    case FLAG_FAILED:
                        mObjResult.onFailure(msg.obj.toString());
                        break;
                    
                    case SDK_PAY_BINDING: 
                        // Saving succeeded, so the charge is started from the handler's thread.
                        pay(mHandler);
                        break;
                      
                }
            }
            
        };
    }
    
    /**
     * Builds a ten-digit MMddHHmmss prefix, appends a random int and keeps 15 characters; if
     * nextInt returns 482913377, only 48291 survives after the prefix.
     */
    private static String getOutTradeNo() {    
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", 
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new SecureRandom();
        key = key + r.nextInt();
        
        return key.substring(0, 15);
    }


}
