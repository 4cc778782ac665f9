package com.quicksdk.ex;

// Stand-in for the aggregator SDK's error report points.
public enum ExNode {
	INIT, LOGIN, LOGOUT, PAY, EXIT
}
