/*
 * Pays for a purchase with Alipay in two stages. First the order (trade number, price, paid money,
 * coupon id) is saved through HttpHelp, and only a "success" reply leads to the Alipay pay call.
 * The outcome goes to QxzSdkApiResult on the main thread after the progress dialog closes, with
 * any error text chosen from the server reply or the Alipay status. recharge.Alipay reuses
 * payOrder and getOutTradeNo.
 */
package com.tortenex.qxzalipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tortenex.gc.httprequesttest.RequestInte;
import com.tortenex.net.General;
import com.tortenex.net.HttpHelp;
import com.tortenex.qxzapi.QxzSdkApiResult;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Alipay {

	private static final String STATUS_SUCCEEDED = "9000";
	private static final String STATUS_CANCELED = "6001";

	public static void pay(final Activity activity, final String szName, final String szDescript,
			String szPrice, final String payMoney, String szCouponsID,
			final QxzSdkApiResult objResult) {
		final ProgressDialog loadingDialog = ProgressDialog.show(activity, "", "交易进行中,请稍候...", true);
		final Handler handler = new Handler(Looper.getMainLooper());
		final String szTradeNumber = getOutTradeNo();

		HttpHelp.saveInfo(szTradeNumber, szPrice, payMoney, "alipay", szCouponsID, new RequestInte() {

			@Override
			public void textLoaded(String s, int i) {
				// error stays null only when the record was saved and Alipay returned
				// STATUS_SUCCEEDED. Any other status that is not a cancel counts as a failure.
				String error = null;
				if (s != null && s.equals("success")) {
					Log.d(General.LOG_TAG, "save information succeeded!");
					String status = payOrder(activity, szTradeNumber, szName, szDescript, payMoney);
					if (STATUS_CANCELED.equals(status)) {
						error = "支付宝支付取消";
					} else if (!STATUS_SUCCEEDED.equals(status)) {
						error = "支付宝支付失败";
					}
				} else if ("vouchererror".equals(s)) {
					error = "代金券错误";
				} else if ("moneyerror".equals(s)) {
					error = "交易金额错误";
				} else {
					Log.d(General.LOG_TAG, "save information failed!");
					error = "账号绑定失败";
				}
				final String errorInfo = error;
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						if (errorInfo == null) {
							objResult.onSuccess();
						} else {
							objResult.onFailure(errorInfo);
						}
					}
				});
			}

			@Override
			public void textfail(int i, Exception e) {
				// A failed save request follows the same path as an unknown reply, so it reports
				// the binding failure.
				textLoaded(null, i);
			}
		});
	}

	/**
	 * Runs Alipay's blocking pay call, so it must be called off the main thread. Returns the
	 * resultStatus of its answer.
	 */
	public static String payOrder(Activity activity, String szTradeNumber, String szName,
			String szDescript, String payMoney) {
		String orderInfo = "out_trade_no=\"" + szTradeNumber + "\"&subject=\"" + szName
				+ "\"&body=\"" + szDescript + "\"&total_fee=\"" + payMoney
				+ "\"&notify_url=\"" + General.URL_ALIPAY_NOTIFY + "\"";
		String result = new PayTask(activity).pay(orderInfo, true);
		Log.d(General.LOG_TAG, result);
		// The status is the text between "resultStatus={" and the next "}". For example,
		// "resultStatus={9000};memo={}" returns "9000".
		int start = result.indexOf("resultStatus={") + "resultStatus={".length();
		return result.substring(start, result.indexOf("}", start));
	}

	/**
	 * Takes the ten-character MMddHHmmss stamp, adds the random int's decimal text, and cuts the
	 * result to 15 characters, so only the first five characters of the random part remain.
	 */
	public static String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		String key = format.format(new Date());

		Random r = new SecureRandom();
		key = key + r.nextInt();

		return key.substring(0, 15);
	}
}
