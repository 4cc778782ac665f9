package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.qixiazi.PayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

// Stand-in for the aggregator SDK's payment front: hands the order to the channel plug-in. It has
// no order id of its own to give, so the plug-in uses the game's.
public class Payment {
	private static Payment instance = new Payment();

	public static Payment getInstance() {
		return instance;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		PayAdapter.getInstance().pay(activity, null, null, orderInfo, roleInfo);
	}
}
