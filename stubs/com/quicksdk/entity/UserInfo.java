package com.quicksdk.entity;

// Stand-in for the aggregator SDK's signed-in user.
public class UserInfo {
	private String uid;
	private String userName;
	private String token;

	public String getUID() {
		return uid;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	/**
	 * No getUserName here, unlike QuickSDK's UserInfo.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
