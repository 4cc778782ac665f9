package com.quicksdk.ex;

import android.util.Log;

// Stand-in for the aggregator SDK's error collector: it logs the report.
public class ExCollector {
	public static void reportError(Throwable e, ExNode node) {
		Log.e("ExCollector", "error at " + node, e);
	}
}
