package com.quicksdk.notifier;

// Stand-in for the aggregator SDK's pay listener, implemented by the game.
public interface PayNotifier {
	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

	void onCancel(String cpOrderID);

	void onFailed(String cpOrderID, String message, String trace);
}
