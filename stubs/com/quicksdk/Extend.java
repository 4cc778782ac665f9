package com.quicksdk;

import com.quicksdk.utility.AppConfig;

// Stand-in for the aggregator SDK's extra functions: the channel type from its config.
public class Extend {
	private static Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public int getChannelType() {
		return AppConfig.getInstance().getChannelType();
	}
}
