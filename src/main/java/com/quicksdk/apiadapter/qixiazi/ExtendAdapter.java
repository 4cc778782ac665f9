/*
 * Exposes no extended functions: isFunctionSupported reports false for every id, and callFunction
 * returns an empty string. Both only log the call, and the single instance comes from a lazily
 * loaded holder class.
 */
package com.quicksdk.apiadapter.qixiazi;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

public class ExtendAdapter implements IExtendAdapter{

	private static class AdapterHolder {
		static ExtendAdapter instance = new ExtendAdapter();
	}
	public static ExtendAdapter getInstance() {
		return AdapterHolder.instance;
	}
	
	private String logTag = ActivityAdapter.logTag;
	@Override
	public String callFunction(Activity activity, int functionId) {
		Log.d(logTag, "callFunction");
		return "";
	}

	@Override
	public boolean isFunctionSupported(int functionId) {
		Log.d(logTag, "isSupportedFunc");
		return false;
	}

}
