package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.qixiazi.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;

// Stand-in for the aggregator SDK's account front: each call is handed to the channel plug-in.
public class User {
	private static User instance = new User();

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		UserAdapter.getInstance().login(activity);
	}

	public void logout(Activity activity) {
		UserAdapter.getInstance().logout(activity);
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
		UserAdapter.getInstance().setGameRoleInfo(activity, roleInfo, isCreate);
	}
}
