/*
 * Runs payments through the channel SDK and reports the outcomes to the QuickSDK pay notifier. pay
 * stores the order and platform order id on the singleton, tags the channel request with
 * getOrderId, and opens the channel's pay selection. The result callback then calls paySuccessed
 * or payFailed, which read that stored order. Because this state is shared, a second pay call
 * before the first callback replaces the order the first callback will report.
 */
package com.quicksdk.apiadapter.qixiazi;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.qxzapi.QxzSdkApiResult;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {

	private String logTag = ActivityAdapter.logTag;
	private OrderInfo orderInfo;

	private static class AdapterHolder {
		static PayAdapter instance = new PayAdapter();
	}

	public static PayAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public String getPayParams() {
		return null;
	}

	private String platformOrderId;

	/**
	 * Uses the platform order id and falls back to the game's CP order id when it is null or
	 * empty.
	 */
	public String getOrderId() {
		return TextUtils.isEmpty(platformOrderId) ? orderInfo.getCpOrderID() : platformOrderId;
	}
	
	// The count prefix is left out for a single item
	public String getGoodsDes() {
		// Example: count 3 of Gems gives 3Gems, while count 1 gives Gems.
		return ((orderInfo.getCount() == 1) ? "" : (orderInfo.getCount() + "")) + orderInfo.getGoodsName();
	}

	@Override
	public void pay(Activity activity, String platformOrderId, String orderType, OrderInfo orderInfo,
			GameRoleInfo gameRoleInfo) {
		Log.d(logTag, "pay");

		// Returns before storing anything, so the failure report carries an earlier stored order's
		// id, or an empty id if there is none.
		if (orderInfo == null) {
			Log.e(logTag, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}

		this.platformOrderId = platformOrderId;
		this.orderInfo = orderInfo;

		try {
			QxzSdkApi.setExtraData(getOrderId());
			// The goods description fills both of the first two arguments, and the amount is sent
			// in its string form.
			QxzSdkApi.showPaySelection(getGoodsDes(), getGoodsDes(), String.valueOf(orderInfo.getAmount()),
                    new QxzSdkApiResult() {
                        @Override
                        public void onSuccess() {
                            paySuccessed();
                        }

                        @Override
                        public void onFailure(String s) {
                            payFailed(s);
                        }
                    });
		} catch (Exception e) {
			// Catches exceptions thrown while starting the payment, reports them under the PAY
			// node and sends them to the notifier as failures.
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
		}

	}

	public void paySuccessed() {
		Log.d(logTag, "pay success");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier().onSuccess(platformOrderId, orderInfo.getCpOrderID(),
					orderInfo.getExtrasParams());
		}
	}

	public void payFailed(Throwable e) {
		Log.e(logTag, "pay failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
		}
	}

	public void payFailed(String error) {
		Log.e(logTag, "pay failed: " + error);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// Null order and null error both become empty strings, so this path never hands nulls
			// to the notifier.
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(),
					(error == null ? "" : error), "");
		}
	}

	public void payCanceled() {
		Log.d(logTag, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
		}
	}

	@Override
	public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
		
	}


	/**
	 * Joins the fixed base with the channel type and the product code, separated by a slash.
	 */
	public String getCallbackURL() {
		StringBuilder builder = new StringBuilder();
		builder.append("http://callback.sdk.quicksdk.net/callback/")
				.append(AppConfig.getInstance().getChannelType()).append("/")
				.append(AppConfig.getInstance().getProductCode());
		return builder.toString();
	}

}
