package com.quicksdk.notifier;

// Stand-in for the aggregator SDK's exit listener, implemented by the game.
public interface ExitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
