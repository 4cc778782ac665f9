package com.quicksdk.notifier;

// Stand-in for the aggregator SDK's init listener, implemented by the game.
public interface InitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
