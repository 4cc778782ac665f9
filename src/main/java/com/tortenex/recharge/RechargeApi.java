/*
 * Thin static facade: getMoneyList forwards the uid to HttpHelp.getRealMoney with an empty second
 * argument, and aliPay passes its arguments unchanged to Alipay.pay.
 */
package com.tortenex.recharge;

import android.app.Activity;

import com.tortenex.model.MoneyBean;
import com.tortenex.utils.ICallback;

public class RechargeApi {
    public static void getMoneyList(String uid, ICallback<MoneyBean> iCallback){
        HttpHelp.getRealMoney(uid,"",iCallback);
    }

    public static void aliPay(Activity activity, String uid,String szName, String szDescript,
                              String szPrice, String payMoney, RechargeCallback objResult){
        Alipay.pay(activity,uid,szName,szDescript,szPrice,payMoney,objResult);
    }
}
