package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stand-in for the Cocos2d-x engine's SDK bridge. The game hands its commands to the registered
// SDKProtocal through it; the replies, which the engine passes to the game's script, are logged
// and kept here as {method, text} so a run can read what the game received.
public class Cocos2dxSDKHelper {
	private static final String TAG = "Cocos2dxSDKHelper";
	private static SDKProtocal sdk = null;
	public static final List<String[]> replies = Collections.synchronizedList(new ArrayList<String[]>());

	public static void registerSDK(SDKProtocal protocal) {
		sdk = protocal;
	}

	public static void callMethod(String method, String param) {
		sdk.callMethodCallback(method, param);
	}

	public static int callMethodInt(String method, String param) {
		return sdk.callMethodInt(method, param);
	}

	public static String callMethodString(String method, String param) {
		return sdk.callMethodString(method, param);
	}

	public static void nativeSDKCallMethodResp(String method, String text) {
		Log.i(TAG, "method reply " + method + ": " + text);
		replies.add(new String[] { method, text });
	}

	public static void nativeSDKCallRegisterResp(String method, String text) {
		Log.i(TAG, "register reply " + method + ": " + text);
		replies.add(new String[] { method, text });
	}

	// The text of the last reply for method, or null if the game got none.
	public static String reply(String method) {
		synchronized (replies) {
			for (int i = replies.size() - 1; i >= 0; i--) {
				if (replies.get(i)[0].equals(method)) {
					return replies.get(i)[1];
				}
			}
		}
		return null;
	}
}
