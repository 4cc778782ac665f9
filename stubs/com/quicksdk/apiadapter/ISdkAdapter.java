package com.quicksdk.apiadapter;

import android.app.Activity;

// Stand-in for the aggregator SDK's init and exit interface that a channel plug-in implements.
public interface ISdkAdapter {
	String getChannelSdkVersion();

	String getSdkSubVersion();

	boolean isShowExitDialog();

	void checkUpdate(Activity activity);

	void init(Activity activity);

	void exit(Activity activity);
}
