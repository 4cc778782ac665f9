/*
 * Starts the channel SDK and reports init and exit results to the matching QuickSDK notifiers.
 * init passes the app_id config value to the channel SDK, whose callback routes to initSuccessed
 * or initFailed. Exceptions thrown during that call are reported and also routed to initFailed.
 * exit calls no channel code and reports success at once. Each notifier call is skipped when no
 * notifier is registered, and PayAdapter also uses printThrowableInfo.
 */
package com.quicksdk.apiadapter.qixiazi;

import android.app.Activity;
import android.util.Log;

import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.qxzapi.QxzSdkApiResult;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
	
	/**
	 * Never changed after construction, so isShowExitDialog always reports false.
	 */
	private boolean showExitDialog = false;
	private static String logTag = ActivityAdapter.logTag;

	private static class AdapterHolder {
		static SdkAdapter instance = new SdkAdapter();
	}
	public static SdkAdapter getInstance() {
		return AdapterHolder.instance;
	}
	/**
	 * Writes the stack trace into a StringWriter so the whole trace is logged as one string
	 * between the begin and end markers.
	 */
	public static void printThrowableInfo(Throwable e) {
		Log.e(logTag, "====printThrowableInfo begin====");
		StringWriter errorWriter = new StringWriter();
		PrintWriter pw = new PrintWriter(errorWriter);
		e.printStackTrace(pw);
		Log.e(logTag, errorWriter.toString());
		Log.e(logTag, "====printThrowableInfo end====");
	}
	
	@Override
	public String getChannelSdkVersion() {
		return "1.7.3";
	}
	
	@Override
	public String getSdkSubVersion() {
		return "3";
	}
	
	@Override
	public boolean isShowExitDialog() {
		return showExitDialog;
	}

	@Override
	public void checkUpdate(Activity activity) {
		
	}
	
	@Override
	public void init(Activity activity) {
		Log.d(logTag, "init");
		try {
			QxzSdkApi.init(activity, AppConfig.getInstance().getConfigValue("app_id"), null,
                    new QxzSdkApiResult() {
                        @Override
                        public void onSuccess() {
                            initSuccessed();
                        }

                        @Override
                        public void onFailure(String s) {
                            initFailed(s);
                        }
                    });
		} catch (Exception e) {
			// Only exceptions thrown synchronously by the init call land here; callback failures
			// arrive as strings through initFailed(String).
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}
	
	public void initSuccessed() {
		Log.d(logTag, "init successed");
		if(QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}
	
	public void initFailed(Throwable e) {
		Log.e(logTag, "init failed");
		printThrowableInfo(e);
		if(QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
		}
	}
	
	public void initFailed(String error) {
		Log.e(logTag, "init failed:"+error);
		if(QuickSDK.getInstance().getInitNotifier() != null) {
			// A null message becomes empty, so the notifier never sees null.
			QuickSDK.getInstance().getInitNotifier().onFailed(error == null ? "" : error , "");
		} 
	}
	
	@Override
	public void exit(Activity activity) {
		Log.d(logTag, "exit");
		try {
			// An exception from the exit notifier is caught below, reported under the EXIT node
			// and turned into exitFailed.
			exitSuccessed();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}
	
	public void exitSuccessed() {
		Log.d(logTag, "exit successed");
		if(QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}
	
	public void exitFailed(Throwable e) {
		Log.e(logTag, "exit failed");
		printThrowableInfo(e);
		if(QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
		}
	}
	
	public void exitFailed(String error) {
		Log.e(logTag, "exit failed :"+ error);
		if(QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed((error == null ? "" : error), "");
		}
	}

}
