package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Stand-in for Alipay's client pay call (a billing service). It answers not paid (resultStatus 6001)
// unless a test's own setNextStatus call set the status of the next payment. A paid order (9000)
// is reported to the order's notify_url, as Alipay's server does.
public class PayTask {
	private static String nextStatus = null;

	public static synchronized void setNextStatus(String status) {
		nextStatus = status;
	}

	private static synchronized String takeStatus() {
		String status = nextStatus == null ? "6001" : nextStatus;
		nextStatus = null;
		return status;
	}

	public PayTask(Activity activity) {
	}

	// Blocks like the real call, so it runs off the main thread.
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = takeStatus();
		if ("9000".equals(status)) {
			notifyPaid(orderInfo);
		}
		return "resultStatus={" + status + "};memo={" + ("9000".equals(status) ? "" : "未支付") + "};result={"
				+ orderInfo + "}";
	}

	private static void notifyPaid(String orderInfo) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(field(orderInfo, "notify_url")).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
					+ "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
			c.getInputStream().close();
		} catch (IOException e) {
			Log.e("PayTask", "notify failed", e);
		}
	}

	private static String field(String orderInfo, String name) {
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : "";
	}
}
