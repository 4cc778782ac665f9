package com.tortenex.net;

/**
 * 网络请求功能常量类
 * 
 */
public class General {
    /**
     * 银联支付获取单号Url
     */
    public static final String QXZ_UNION_PAY_URL = "http://sdk.example/nsdk/purchase";

    /**
     * 平台币支付
     */
    public static final String QXZ_COIN_PAY_URL = "http://sdk.example/nsdk/coinpay";

    /**
     * 获得平台币数量
     */
    public static final String QXZ_COIN_NUM_URL = "http://sdk.example/nsdk/isusercoinpay";

    /**
     * 选择优惠后下单接口
     */
    public static final String QXZ_CHECK_COUPON_URL = "http://sdk.example/nsdk/payfanli";
    /**
     * 支付保存信息
     */
    public static final String QXZ_PAY_URL = "http://sdk.example/nsdk/pay";

    /**
     * 获取返利券
     */
    public static final String QXZ_COUPONS_LIST_URL = "http://sdk.example/nsdk/usefulvoucher";

    /**
     * 获取所有卷
     */
    public static final String QXZ_ALL_COUPONS_LIST_URL = "http://sdk.example/mgc/voucherlist";

    /**
     * 充值卡充值
     */
    public static final String RECHARGE_URL = "http://sdk.example/nsdk/recharge";

    /**
     * 支付宝充值平台
     */
    public static final String URL_ALIPAY_NOTIFY = "http://sdk.example/nsdk/alipay_notify";
    /**
     * 特惠
     */
    public final static String DISCOUNT_URL = "http://sdk.example/nsdk/chongindex";
    /**
     * 活动接口
     */
    public final static String ACTIVITIES_URL = "http://api.example/t100/activity";
    /**
     * 领福利或者领礼包时相应列表更新个数
     */
    public final static String QXZ_RECORD_COUNT_URL = "http://api.example/t100/newupdates";

    /**
     * Log输出的TAG
     */
    public static String LOG_TAG = "QXZSDK";

}
