package com.quicksdk.apiadapter;

import android.app.Activity;

// Stand-in for the aggregator SDK's extra-function interface that a channel plug-in implements.
public interface IExtendAdapter {
	String callFunction(Activity activity, int functionId);

	boolean isFunctionSupported(int functionId);
}
