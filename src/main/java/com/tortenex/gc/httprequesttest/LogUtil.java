/*
 * Writes info-level lines to the Android log under one fixed tag.
 */
package com.tortenex.gc.httprequesttest;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "QXZSDK";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

}
