package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

// Stand-in for the aggregator SDK's login listener, implemented by the game.
public interface LoginNotifier {
	void onSuccess(UserInfo userInfo);

	void onCancel();

	void onFailed(String message, String trace);
}
