package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

// Stand-in for the aggregator SDK's account switch listener, implemented by the game.
public interface SwitchAccountNotifier {
	void onSuccess(UserInfo userInfo);

	void onCancel();

	void onFailed(String message, String trace);
}
