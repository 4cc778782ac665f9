/*
 * Static entry point for the SDK: init stores the context and app id, sets up the float view
 * through the agent and reads the channel id. After that, showLogin, showPaySelection and
 * showSplash start activities from the stored context. Login and pay callbacks are kept in public
 * static fields for later use. init must run first: login and pay report failure while sContext is
 * null, showSplash does nothing, and the float-view and lifecycle methods use sContext without any
 * check. Login first tries an automatic login with the stored user and falls back to the login
 * screen.
 */
package com.tortenex.qxzapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tortenex.LoginActivity;
import com.tortenex.PayCenterActivity;
import com.tortenex.QxzSDKAgent;
import com.tortenex.SplashActivity;
import com.tortenex.userinfolibrary.entity.LoginEntity;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.net.RemoteService;
import com.tortenex.userinfolibrary.util.SharePrefUtil;
import com.tortenex.utils.ChannelUtil;
import com.tortenex.utils.ProgressBarUtils;
import com.tortenex.utils.QxzSharedPrefUtil;
import com.tortenex.utils.ToastUtils;
import com.tortenex.view.CircleProgressBar;

public class QxzSdkApi
{
    /**
     * Set only by init and read by every other method; whether it is an Activity decides if
     * launches need FLAG_ACTIVITY_NEW_TASK.
     */
    private static Context sContext;

    /**
     * Holds the callback of the latest showLogin or showPaySelection call; a new call replaces the
     * previous one.
     */
    public static QxzSdkApiResult sApiResultLogin; 
    public static QxzSdkApiResult sApiResultPay; 
    
    public static String sAppId;    /* 应用Id */
    public static String sUid;      /* 用户Id */
    public static String sExtraData = "";   /* 额外数据 */
    public static String sChannelId;  /* 渠道号 */
    
    public static final String QXZ_ORDER_NAME = "name";
    public static final String QXZ_ORDER_DESCRIPT = "descript";
    public static final String QXZ_ORDER_PRICE = "price";
    
    /* 是否显示相关的toast */
    public static boolean showToast = true;
    
    public static void init(Context cntx, String szAppId, String szChannelId, QxzSdkApiResult objResult)
    {
        // A null context reports failure and stores nothing, and objResult itself must be non-null
        // or this line throws.
        if (cntx == null)  {
            objResult.onFailure("初始化失败-上下文对象为空");
            
        } else {
            sContext = cntx;
            sAppId = szAppId;
            
            QxzSDKAgent.getInstance(sContext).initFloatView();
            sChannelId = ChannelUtil.getChannel(sContext, "moren");
            // Success is reported synchronously, once initFloatView and the channel lookup have
            // returned.
            objResult.onSuccess();
        }
    }
    
    public static void showPaySelection(String szName, String szDescript, String szPrice, QxzSdkApiResult objResultPay)
    {
        if (sContext == null) {
            objResultPay.onFailure("请先初始化init");
            
        } else {
            sApiResultPay = objResultPay;
            
            Intent i = new Intent(sContext, PayCenterActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            if (!(sContext instanceof Activity)) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The order travels as extras under the QXZ_ORDER_* keys, so the pay screen must read
            // these same keys.
            i.putExtra(QXZ_ORDER_NAME, szName);
            i.putExtra(QXZ_ORDER_DESCRIPT, szDescript);
            i.putExtra(QXZ_ORDER_PRICE, szPrice);
            sContext.startActivity(i);
            
        }
    }

    
    public static void showLogin(QxzSdkApiResult objResultLogin)
    {
        if (sContext == null) {
            objResultLogin.onFailure("请先初始化init");
            
        } else {
            sApiResultLogin = objResultLogin;
            
            // 自登录
            boolean bAutoLogin = QxzSharedPrefUtil.getBoolean(sContext, "autologin", true);
            // Auto-login is on when the "autologin" preference is absent; with it off, or with no
            // stored user, control falls through to startLoginActivity.
            if (bAutoLogin) {
                UserEntity userEntity = SharePrefUtil.getInstance(sContext).getUserEntity();
                if (userEntity != null) {
                    // Only an activity has a window to show the progress bar in.
                    final CircleProgressBar progressBar = sContext instanceof Activity
                            ? ProgressBarUtils.createProgressBar((Activity) sContext) : new CircleProgressBar(sContext);
                    String password = QxzSharedPrefUtil.getPassword(sContext);
                    String identifyCode = QxzSharedPrefUtil.getIdentifyCode(sContext);
                    // When both a password and an identify code are stored, the code is dropped so
                    // the login uses the password; otherwise the code is passed as read, even if
                    // empty or null.
                    identifyCode = !TextUtils.isEmpty(identifyCode) && !TextUtils.isEmpty(password) ? null : identifyCode;
    
                    
                    // Each outcome hides the progress bar: success defers to
                    // LoginActivity.LoginResponse, failure reports to sApiResultLogin, shows a
                    // toast and opens the login screen, and an error defers to the parent and then
                    // opens the login screen.
                    RemoteService.getInstance(sContext).login(sContext, new LoginActivity.LoginResponse(sContext) {
                        @Override
                        public void onSuccess(LoginEntity data)
                        {
                            progressBar.setVisibility(View.GONE);
                            super.onSuccess(data);
                        }
    
                        @Override
                        public void onFailure(String errInfo)
                        {
                            progressBar.setVisibility(View.GONE);
                            
                            sApiResultLogin.onFailure(errInfo);
                            ToastUtils.showToast(sContext, "自动登录失败，请重新登录");
                            // 转成直接登录界面
                            startLoginActivity();
                        }
    
                        @Override
                        public void onError(Throwable t)
                        {
                            progressBar.setVisibility(View.GONE);
                            super.onError(t);
                            startLoginActivity();
                        }
                    }, userEntity.getUsername(), password, identifyCode);
                    // Returning here stops the login screen from also opening while the
                    // asynchronous login is pending.
                    return;
                }
            }
            
            startLoginActivity();
        
            
        }
    }
    
    /**
     * Uses sContext without a check; showLogin only reaches this after its own null check.
     */
    private static void startLoginActivity()
    {
        Intent i = new Intent(sContext, LoginActivity.class);
        if (!(sContext instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        sContext.startActivity(i);
    }
    
    public static void isShowToast(boolean isShow)    {
        showToast = isShow;
    }
    
    public static String getUserId()    {
        return sUid;
    }
    
    public static void setExtraData(String szExtraData)    {
        sExtraData = szExtraData;
    }
    
    public static void showFloatView() {
    	boolean shouldShow = QxzSharedPrefUtil.
                getBoolean(sContext, "shouldShowFloatView", true);
    	// Shown when the "shouldShowFloatView" preference is true or absent; setFloatViewShow
    	// writes that same key.
    	if (shouldShow) {
    		QxzSDKAgent.getInstance(sContext).showFloatingView();
    	}
    }
    
    public static void hideFloatView() {
        QxzSDKAgent.getInstance(sContext).hideFloatingView();
    }
    
    /**设置floatview是否显示
     * @param shouldShow  true:显示	false:隐藏
     * 
     */
    public static void setFloatViewShow(boolean shouldShow) {
    	// Only stores the preference; the view changes on the next showFloatView or onResume.
    	QxzSharedPrefUtil.putBoolean(sContext, "shouldShowFloatView", shouldShow);
    }
    
    public static void destory(){
    	QxzSDKAgent.getInstance(sContext).destroy();
    }
    
    
    /**　显示开机动画
     * 
     */
    public static void showSplash() {
        if (sContext != null) {
            Intent i = new Intent(sContext, SplashActivity.class);
            if (!(sContext instanceof Activity)) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            sContext.startActivity(i);
        }
    }


    /* --------------在activity的生命周期处调用------------- */
    public static void onResume() {
        // The float view is shown only once sUid is set; this class never assigns it, so it stays
        // null until the public field is set from outside.
        if (sUid != null) {
            boolean bShow = QxzSharedPrefUtil.getBoolean(sContext, "shouldShowFloatView", true);
            if (bShow) {
                QxzSDKAgent.getInstance(sContext).showFloatingView();
            }
        }
    }
    
    /**
     * Hides the view whatever sUid or the preference say.
     */
    public static void onStop() {
        QxzSDKAgent.getInstance(sContext).hideFloatingView();
    }
}
