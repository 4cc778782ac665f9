/*
 * Builds and sends the SDK's server requests. Each static request method fills an
 * HttpRequestParames with one URL from General and a list of form fields, then hands it to the
 * shared HttpRequestMy instance along with the caller's RequestInte, through which the response is
 * delivered. User and app identity (sUid, sAppId, sChannelId, sExtraData) are read from QxzSdkApi
 * static fields at call time, so those fields must be set before any request that includes them.
 * The five POST calls pass their fields through EncryptHelp.encrypt, and the two GET calls send
 * theirs unprocessed. Two instance helpers check network availability and username/password length
 * locally.
 */
package com.tortenex.net;

import android.content.Context;

import com.tortenex.gc.httprequesttest.HttpRequestMy;
import com.tortenex.gc.httprequesttest.HttpRequestParames;
import com.tortenex.gc.httprequesttest.RequestInte;
import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.utils.EncryptHelp;
import com.tortenex.utils.QxzInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 通用Http请求代码
 * 
 */
public class HttpHelp {

    /**
     * 存储充值记录
     * 
     * @param szTradeNumber
     * @param szMoney
     * @param szPayType
     * @param objRequestInte
     */
    public static void saveInfo(String szTradeNumber, String szMoney, String payMoney, String szPayType,
            String szCouponsID, RequestInte objRequestInte) {
        // Records a finished charge. num is fixed at "1", and vid carries the chosen coupon id
        // exactly as passed.
        HttpRequestParames objParames = new HttpRequestParames();
        objParames.setUrl(General.QXZ_PAY_URL);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", QxzSdkApi.sUid));// 用户名(uid、纯数字)
        params.add(new BasicNameValuePair("lineno", szTradeNumber));// 订单号
        params.add(new BasicNameValuePair("money", szMoney));
        params.add(new BasicNameValuePair("paymoney", payMoney));
        params.add(new BasicNameValuePair("num", "1"));
        params.add(new BasicNameValuePair("vid", szCouponsID));
        params.add(new BasicNameValuePair("paytype", szPayType));
        params.add(new BasicNameValuePair("appid", QxzSdkApi.sAppId));
        params.add(new BasicNameValuePair("tune", QxzSdkApi.sChannelId));// 应用渠道号
        params.add(new BasicNameValuePair("extra", QxzSdkApi.sExtraData));// 额外参数
        // The list is replaced by the value encrypt returns, so this runs after the last field is
        // added, and the returned list is what gets sent.
        params = EncryptHelp.encrypt(params);
        objParames.setNameValuePairs(params);
        HttpRequestMy.getSingleInstance().post(objParames, objRequestInte, 1);
    }

    /**
     * 平台币支付接口
     * 
     * @param szPrice
     * @param objRequestInte
     */
    public static void pay(String szPrice, String payMoney, RequestInte objRequestInte) {
        // Unlike saveInfo, this sends no order number, coupon, channel or extra data: only uid,
        // the two amounts and appid.
        HttpRequestParames objParames = new HttpRequestParames();
        objParames.setUrl(General.QXZ_COIN_PAY_URL);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", QxzSdkApi.sUid));// 用户名(uid、纯数字)
        params.add(new BasicNameValuePair("money", szPrice));// 币的多少
        params.add(new BasicNameValuePair("paymoney", payMoney));// 实付额
        params.add(new BasicNameValuePair("appid", QxzSdkApi.sAppId));
        params = EncryptHelp.encrypt(params);
        objParames.setNameValuePairs(params);
        HttpRequestMy.getSingleInstance().post(objParames, objRequestInte, 1);
    }

    /**
     * 从服务器告诉数量
     * 
     * @param objRequestInte
     */
    public static void retrieveCount(RequestInte objRequestInte) {
        // Sends only uid and appid, and the coin count comes back through objRequestInte.
        HttpRequestParames objParames = new HttpRequestParames();
        objParames.setUrl(General.QXZ_COIN_NUM_URL);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", QxzSdkApi.sUid));// 用户名
        params.add(new BasicNameValuePair("appid", QxzSdkApi.sAppId));// appid
        params = EncryptHelp.encrypt(params);
        objParames.setNameValuePairs(params);
        HttpRequestMy.getSingleInstance().post(objParames, objRequestInte, 1);
    }

    /**
     * 从服务器取订单号
     * 
     * @param szPrice
     *            订单金额
     * @param objRequestInte
     */
    public static void getUnionpayTradeNumber(String szPrice, RequestInte objRequestInte) {
        // Requests an order number for the given amount. Only uid and paymoney are sent, with no
        // appid or channel.
        HttpRequestParames objParames = new HttpRequestParames();
        objParames.setUrl(General.QXZ_UNION_PAY_URL);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", QxzSdkApi.sUid));// 用户名
        params.add(new BasicNameValuePair("paymoney", szPrice));// 支付金额
        params = EncryptHelp.encrypt(params);
        objParames.setNameValuePairs(params);
        HttpRequestMy.getSingleInstance().post(objParames, objRequestInte, 1);
    }

    /**
     * 判断网络是否可用
     * 
     * @param cntx
     * @return true 网络可用 ;false 网络不可用
     */
    @SuppressWarnings("unused")
    private boolean isNetworkReady(Context cntx) {
        boolean isReady = true;
        // Only a network type of exactly 0 makes this false. Any other value returned by QxzInfo
        // counts as ready.
        if (QxzInfo.getNetWorkType(cntx) == 0) {
            isReady = false;
        }
        return isReady;
    }

    /**
     * 判断用户名和密码的长度是否合法
     * 
     * @param szUsername
     * @param szPassword
     * @return true 用户名和密码都合法 ;false 用户名和密码有一项长度不符合
     */
    public boolean accountLimitCheck(String szUsername, String szPassword) {
        // Both limits are checked independently and inclusively, so lengths 6 and 20 pass. For
        // "abcde" (5 characters) with "secret123" (9), the first test sets false and the second
        // leaves it false. A null argument throws NullPointerException.
        boolean isLimit = true;
        // 用户名必须是6-20位
        if (szUsername.length() < 6 || szUsername.length() > 20) {
            isLimit = false;
        }
        // 密码必须是6-20位
        if (szPassword.length() < 6 || szPassword.length() > 20) {
            isLimit = false;
        }
        return isLimit;
    }

    /**
     * 获取主页活动数据的方法
     * 
     * @param objRequestInte
     */
    public static void getHomeActivitiesData(RequestInte objRequestInte) {
        // No fields are added, so the request carries only the URL and goes out by GET without
        // encryption.
        HttpRequestParames objRequestParames = new HttpRequestParames();
        objRequestParames.setUrl(General.ACTIVITIES_URL);
        HttpRequestMy objHttpRequest = HttpRequestMy.getSingleInstance();
        objHttpRequest.get(objRequestParames, objRequestInte, 1);
    }

    /**
     * 获取领取礼包和领福利更新纪录
     * 
     * @param lTime
     * @param objRequestInte
     */
    public static void getRecordCount(long lTime, RequestInte objRequestInte) {
        HttpRequestParames objParames = new HttpRequestParames();
        objParames.setUrl(General.QXZ_RECORD_COUNT_URL);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The timestamp is sent as its decimal string, so 1500 becomes "1500". Unlike the lists in
        // the POST calls, this one is not encrypted.
        params.add(new BasicNameValuePair("time", String.valueOf(lTime)));// 请求时间
        objParames.setNameValuePairs(params);
        HttpRequestMy.getSingleInstance().get(objParames, objRequestInte, 1);
    }

    /**
     * 获取是否有返利券数量
     * 
     * @param objRequestInte
     */
    public static void checkCoupon(RequestInte objRequestInte) {
        // Sends the same uid and appid pair as retrieveCount, but to the coupon order URL.
        HttpRequestParames objParames = new HttpRequestParames();
        objParames.setUrl(General.QXZ_CHECK_COUPON_URL);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", QxzSdkApi.sUid));// 用户名
        params.add(new BasicNameValuePair("appid", QxzSdkApi.sAppId));// appid
        params = EncryptHelp.encrypt(params);
        objParames.setNameValuePairs(params);
        HttpRequestMy.getSingleInstance().post(objParames, objRequestInte, 1);
    }

}
