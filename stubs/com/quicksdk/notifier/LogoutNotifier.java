package com.quicksdk.notifier;

// Stand-in for the aggregator SDK's logout listener, implemented by the game.
public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
