/*
 * Bridges Android activity lifecycle events to the channel SDK. Pause hides the float view, resume
 * forwards onResume and shows the float view only when UserAdapter reports a user, and stop
 * forwards onStop. onApplicationInit must run first: it stores the application context that
 * getResId uses and builds the log tag that the other adapters read.
 */
package com.quicksdk.apiadapter.qixiazi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tortenex.qxzapi.QxzSdkApi;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {
	
	public static String logTag = "";
	
	/**
	 * Holder idiom: the JVM creates the instance when getInstance first touches this class, which
	 * gives lazy, thread-safe setup without locking.
	 */
	private static class AdapterHolder {
		static ActivityAdapter instance = new ActivityAdapter();
	}
	public static ActivityAdapter getInstance() {
		return AdapterHolder.instance;
	}
	
	private static Context context;
	/**
	 * Looks up a resource id by name and type inside the app's own package; getIdentifier returns
	 * 0 when nothing matches.
	 */
	public static int getResId(String sName, String sResType) {
		return context.getResources().getIdentifier(sName, sResType, context.getPackageName());
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		Log.i(logTag, "onActivityResult");
	}
	@Override
	public void onApplicationInit(Context app) {
		Log.d(logTag, "onApplicationInit");
		ActivityAdapter.context = app;
		// The tag takes the form channel.<name>, where name is the quicksdk_channel_name config
		// value.
		logTag = "channel."+AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
	}
	@Override
	public void onCreate(Activity activity) {
		Log.i(logTag, "onCreate");
	}
	@Override
	public void onDestroy(Activity activity) {
		Log.i(logTag, "onDestroy");
		ActivityAdapter.context = null;
	}
	@Override
	public void onNewIntent(Intent intent) {
		Log.i(logTag, "onNewIntent");
	}
	@Override
	public void onPause(Activity activity) {
		Log.i(logTag, "onPause");
		QxzSdkApi.hideFloatView();
	}
	@Override
	public void onRestart(Activity activity) {
		Log.i(logTag, "onRestart");
	}
	@Override
	public void onResume(Activity activity) {
		Log.i(logTag, "onResume");
		QxzSdkApi.onResume();
		// The float view is shown only when getUserInfo returns a non-null user; otherwise it
		// stays hidden after the pause above.
		if (UserAdapter.getInstance().getUserInfo(activity) != null) {
            QxzSdkApi.showFloatView();
        }
	}
	@Override
	public void onStart(Activity activity) {
		Log.d(logTag, "onStart");
	}
	@Override
	public void onStop(Activity activity) {
		Log.i(logTag, "onStop");
		QxzSdkApi.onStop();
	}

}
