/*
 * Holds the latest game role info given to setGameRoleInfo and hands out its fields as strings,
 * with fallbacks for missing data. Level, VIP level and balance fall back to "0", and party name
 * falls back to "". Name, role ID, server ID and server name instead return the last non-empty
 * value seen, or their initial defaults. Each getter logs an error when no info has been set or
 * when the field is null or empty.
 */
package com.quicksdk.apiadapter.qixiazi;

import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

public class CheckGameRoleInfo {
	/**
	 * Copied when this class loads, so it holds whatever ActivityAdapter.logTag is at that moment.
	 */
	private static String logTag = ActivityAdapter.logTag;

	private static GameRoleInfo gameRoleInfo = null;

	public static void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
		Log.d(logTag, "CheckGameRoleInfo setGameRoleInfo");
		CheckGameRoleInfo.gameRoleInfo = gameRoleInfo;
	}

	/**
	 * Caches of the last non-empty values. They survive later setGameRoleInfo calls, so a new role
	 * with a blank field still returns the earlier value. The IDs start at "0" and the names at
	 * "".
	 */
	private static String serverName = "";
	private static String serverID = "0";
	private static String gameRoleName = "";
	private static String gameRoleID = "0";
	
	/**
	 * Unlike the cached getters, this one keeps no stored value, so a blank level always yields
	 * "0".
	 */
	public static String getGameRoleLevel() {
		if (gameRoleInfo == null) {
			Log.e(logTag, "getGameRoleLevel but not call setGameRoleInfo error");
			return "0";
		}

		String gameRoleLevel = gameRoleInfo.getGameRoleLevel();
		if (gameRoleLevel == null || "".equals(gameRoleLevel)) {
			Log.e(logTag, "gameRoleLevel is empty");
			return "0";
		}

		return gameRoleLevel;
	}

	public static String getGameRoleName() {
		if (gameRoleInfo == null) {
			Log.e(logTag, "getGameRoleName but not call setGameRoleInfo error");
			return gameRoleName;
		}

		String tempGameRoleName = gameRoleInfo.getGameRoleName();
		// Example: if a role named Ann is set and then a role with an empty name, both calls
		// return Ann.
		if (tempGameRoleName != null && !"".equals(tempGameRoleName)) {
			gameRoleName = tempGameRoleName;
			return gameRoleName;
		}
		Log.e(logTag, "gameRoleName is empty");
		return gameRoleName;
	}

	public static String getGameRoleID() {
		if (gameRoleInfo == null) {
			Log.e(logTag, "getGameRoleID but not call setGameRoleInfo error");
			return gameRoleID;
		}

		String tempGameRoleID = gameRoleInfo.getGameRoleID();
		if (tempGameRoleID != null && !"".equals(tempGameRoleID)) {
			gameRoleID = tempGameRoleID;
			return gameRoleID;
		}
		Log.e(logTag, "gameRoleID is empty");
		return gameRoleID;
	}

	public static String getServerID() {
		if (gameRoleInfo == null) {
			Log.e(logTag, "getServerID but not call setGameRoleInfo error");
			return serverID;
		}

		String tempServerID = gameRoleInfo.getServerID();
		if (tempServerID != null && !"".equals(tempServerID)) {
			serverID = tempServerID;
			return serverID;
		}
		Log.e(logTag, "serverID is empty");
		return serverID;
	}

	public static String getServerName() {
		if (gameRoleInfo == null) {
			Log.e(logTag, "getServerName but not call setGameRoleInfo error");
			return serverName;
		}

		String tempServerName = gameRoleInfo.getServerName();
		if (tempServerName != null && !"".equals(tempServerName)) {
			serverName = tempServerName;
			return serverName;
		}
		Log.e(logTag, "serverName is empty");
		return serverName;
	}

	public static String getVipLevel() {
		if (gameRoleInfo == null) {
			Log.e(logTag, "getVipLevel but not call setGameRoleInfo error");
			return "0";
		}

		String vipLevel = gameRoleInfo.getVipLevel();
		if (vipLevel == null || "".equals(vipLevel)) {
			Log.e(logTag, "vipLevel is empty");
			return "0";
		}

		return vipLevel;
	}

	/**
	 * Null and empty both map to "", so the result is never null.
	 */
	public static String getPartyName() {
		if (gameRoleInfo == null) {
			Log.e(logTag, "getPartyName but not call setGameRoleInfo error");
			return "";
		}

		String partyName = gameRoleInfo.getPartyName();
		if (partyName == null || "".equals(partyName)) {
			Log.e(logTag, "partyName is empty");
			return "";
		}

		return partyName;
	}

	public static String getGameBalance() {
		if (gameRoleInfo == null) {
			Log.e(logTag, "getGameBalance but not call setGameRoleInfo error");
			return "0";
		}

		String gameBalance = gameRoleInfo.getGameBalance();
		if (gameBalance == null || "".equals(gameBalance)) {
			Log.e(logTag, "gameBalance is empty");
			return "0";
		}

		return gameBalance;
	}
}
