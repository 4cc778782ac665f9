package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// Stand-in for UnionPay's pay screen (a billing service). It answers pay_result=cancel (unpaid)
// unless a test's own setNextResult call set the answer for the next payment. A success is first
// reported to the platform's back end with the trade number, as UnionPay's server does.
public class PayActivity extends Activity {
	private static final String NOTIFY_URL = "http://sdk.example/nsdk/unionpay_notify";
	private static String nextResult = null;

	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String result;
		synchronized (PayActivity.class) {
			result = nextResult == null ? "cancel" : nextResult;
			nextResult = null;
		}
		final String tn = getIntent().getStringExtra("tn");
		Log.i("UPPay", "tn " + tn + ": " + result);
		if (!"success".equals(result)) {
			answer(result);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				notifyPaid(tn);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						answer(result);
					}
				});
			}
		}).start();
	}

	private void answer(String result) {
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}

	private static void notifyPaid(String tn) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(NOTIFY_URL).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("tn=" + URLEncoder.encode(tn, "UTF-8")).getBytes("UTF-8"));
			c.getInputStream().close();
		} catch (IOException e) {
			Log.e("UPPay", "notify failed", e);
		}
	}
}
