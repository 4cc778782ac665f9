package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

// Stand-in for UnionPay's pay screen (a billing service). It answers pay_result=cancel (unpaid)
// unless a test's own setNextResult call set the answer for the next payment.
public class PayActivity extends Activity {
	private static String nextResult = null;

	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result;
		synchronized (PayActivity.class) {
			result = nextResult == null ? "cancel" : nextResult;
			nextResult = null;
		}
		Log.i("UPPay", "tn " + getIntent().getStringExtra("tn") + ": " + result);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
