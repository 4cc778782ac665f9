package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.qixiazi.ActivityAdapter;
import com.quicksdk.apiadapter.qixiazi.SdkAdapter;

// Stand-in for the aggregator SDK's lifecycle front: each call is handed to the channel plug-in.
public class Sdk {
	private static Sdk instance = new Sdk();
	private boolean appInited = false;

	public static Sdk getInstance() {
		return instance;
	}

	/**
	 * QuickSDK's own init also takes the product code and product key; this stub takes only the
	 * activity.
	 */
	public void init(Activity activity) {
		if (!appInited) {
			appInited = true;
			ActivityAdapter.getInstance().onApplicationInit(activity.getApplication());
		}
		SdkAdapter.getInstance().init(activity);
	}

	public void onCreate(Activity activity) {
		ActivityAdapter.getInstance().onCreate(activity);
	}

	public void onStart(Activity activity) {
		ActivityAdapter.getInstance().onStart(activity);
	}

	public void onRestart(Activity activity) {
		ActivityAdapter.getInstance().onRestart(activity);
	}

	public void onResume(Activity activity) {
		ActivityAdapter.getInstance().onResume(activity);
	}

	public void onPause(Activity activity) {
		ActivityAdapter.getInstance().onPause(activity);
	}

	public void onStop(Activity activity) {
		ActivityAdapter.getInstance().onStop(activity);
	}

	public void onDestroy(Activity activity) {
		ActivityAdapter.getInstance().onDestroy(activity);
	}

	public void onNewIntent(Intent intent) {
		ActivityAdapter.getInstance().onNewIntent(intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		ActivityAdapter.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	public void exit(Activity activity) {
		SdkAdapter.getInstance().exit(activity);
	}
}
