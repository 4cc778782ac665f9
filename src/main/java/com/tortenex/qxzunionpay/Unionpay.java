/*
 * UnionPay checkout in three steps: pay asks the server for a trade number for payMoney, the
 * handler parses the JSON reply for orderId and tn, and startPay saves the order, after which
 * SaveInfoCallback either opens the UnionPay screen or reports failure. A failure at any stage
 * ends in mObjResult.onFailure. The order details, activity and callback are static fields shared
 * with the package's runnables, so only one payment is tracked at a time.
 */
package com.tortenex.qxzunionpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tortenex.gc.httprequesttest.RequestInte;
import com.tortenex.net.HttpHelp;
import com.tortenex.qxzapi.QxzSdkApiResult;
import com.tortenex.utils.General;

import org.json.JSONException;
import org.json.JSONObject;

public class Unionpay {

	/**
	 * Mode string that StartPayRunnable passes to startPayByJAR.
	 */
	static final String mMode = "00";
	private static final int SDK_PAY_BINDING = 3;
	private static final int SDK_PAY_FAILED = 4;
	static QxzSdkApiResult mObjResult = null;
	private static ProgressDialog mLoadingDialog = null;

	static Activity mActivity = null;

	private static String mszPrice = "";
	private static String mPayMoney = "";
	private static String mCouponsID = "";

	public static void pay(Activity activity, String szName, String szDescript,
			String szPrice, String payMoney, String szCouponsID,
			QxzSdkApiResult objResult) {
		mObjResult = objResult;
		mCouponsID = szCouponsID;
		mszPrice = szPrice;
		mPayMoney = payMoney;
		mActivity = activity;

		// The handler binds to the calling thread's Looper, so pay must run on a Looper thread,
		// and replies are handled there.
		Handler handler = createHandler();
		mLoadingDialog = ProgressDialog.show(mActivity, "", "正在努力的获取交易流水号中,请稍候...",
				true);

		HttpHelp.getUnionpayTradeNumber(mPayMoney, new RequestInte() {

			@Override
			public void textLoaded(String s, int i) {
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}

				// A reply of "error", or any reply containing a newline, is treated as having no
				// trade number.
				if (s.equals("error") || s.contains("\n")) {
					Log.d(General.LOG_TAG, "cannot get trade number");
					Message msg = handler.obtainMessage();
					msg.what = SDK_PAY_FAILED;
					msg.obj = "帐号绑定失败";
					handler.sendMessage(msg);

				} else {
					Message msg = handler.obtainMessage();
					msg.what = SDK_PAY_BINDING;
					// The raw reply goes to the handler unchanged, to be parsed there as JSON.
					msg.obj = s;
					handler.sendMessage(msg);
				}

			}

			@Override
			public void textfail(int i, Exception e) {
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}

				Log.d(General.LOG_TAG, "cannot get trade number");
				Message msg = handler.obtainMessage();
				msg.what = SDK_PAY_FAILED;
				msg.obj = "帐号绑定失败";
				handler.sendMessage(msg);
			}
		});

	}

	private static Handler createHandler() {
		return new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case SDK_PAY_BINDING:
					// An empty reply fails with a network-error message instead of reaching the
					// JSON parser.
					if (msg.obj == null || ((String) msg.obj).length() == 0) {
						mObjResult.onFailure("银联支付网络错误");

					} else {
						JSONObject objJson;
						String szOrderId, szTradeNumber;
						try {
							objJson = new JSONObject((String) msg.obj);
							szOrderId = objJson.getString("orderId");
							szTradeNumber = objJson.getString("tn");

						} catch (JSONException e) {
							e.printStackTrace();
							// Malformed JSON or a missing "orderId" or "tn" reports a binding
							// failure and stops before the order is saved.
							mObjResult.onFailure("帐号绑定失败");
							break;
						}
						// orderId names the saved order, while tn is kept for the UnionPay screen.
						startPay(szOrderId, szTradeNumber);
					}
					break;

				case SDK_PAY_FAILED:
					mObjResult.onFailure(msg.obj.toString());
					break;

				}

			}

		};
	}

	private static void startPay(String szOrderId, final String szTradeNumber) {
		// Saves the order under orderId with the stored price, amount and coupon; SaveInfoCallback
		// carries the trade number on to the payment screen.
		HttpHelp.saveInfo(szOrderId, mszPrice, mPayMoney, "unionpay",
				mCouponsID, new SaveInfoCallback(szTradeNumber));
	}

}
