package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

// Stand-in for the aggregator SDK's payment interface that a channel plug-in implements.
public interface IPayAdapter {
	String getPayParams();

	void pay(Activity activity, String platformOrderId, String orderType, OrderInfo orderInfo,
			GameRoleInfo gameRoleInfo);

	void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);
}
