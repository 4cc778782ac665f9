/*
 * Keeps login history as a list of (username, password) pairs, stored as Gson JSON under the key
 * "gson_list" in QxzSharedPrefUtil. add appends a pair only if its username is not stored yet.
 * getAllRecords reads the list back. Callers edit a loaded list with remove and write the whole
 * list back with save.
 */
package com.tortenex.utils;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecords {
	
	/**
	 * 增加记录
	 * @param cntx
	 */
	public static void add(Context cntx, String szUsername, String szPasswd) {
		final String szRecords = QxzSharedPrefUtil.getString(cntx, "gson_list", "");
		// With nothing stored, a new list holding just this pair is written.
		if (szRecords == null || szRecords.length() == 0) {
			List<Pair<String, String>> lsRecord = add(szUsername, szPasswd);
			save(cntx, lsRecord);
			return;
		}
		
		// If the username already exists, nothing changes, and its stored password is not updated.
		if (! isRecordExist(szRecords, szUsername)) {
			final Gson gson = new Gson();
			List<Pair<String, String>> lsRecords = gson.fromJson(szRecords, 
					new TypeToken<List<Pair<String, String>>>() {}.getType());
			List<Pair<String, String>> lsRecord = add(szUsername, szPasswd);
			// The new pair goes at the end, so records stay in the order they were first added.
			lsRecords.addAll(lsRecord);
			
			save(cntx, lsRecords);
		}
	}
	
	/**
	 * 删除记录
	 * @param lsRecords
	 * @param nPosition
	 */
	public static void remove(List<Pair<String, String>> lsRecords, int nPosition) {
		// Only a null or empty list is skipped; a position outside the list still throws
		// IndexOutOfBoundsException.
		if (lsRecords != null && lsRecords.size() != 0)
			lsRecords.remove(nPosition);
	}
	
	/**
	 * 保存记录
	 * @param cntx
	 * @param lsRecords
	 */
	public static void save(Context cntx, List<Pair<String, String>> lsRecords) {
		final Gson gson = new Gson();
		final String szRecords = gson.toJson(lsRecords);
		QxzSharedPrefUtil.putString(cntx, "gson_list", szRecords);
	}
	
	/**
	 * 读取所有记录
	 * @param cntx
	 * @return
	 */
	public static List<Pair<String, String>> getAllRecords(Context cntx) {
		final Gson gson = new Gson();
		final String szRecords = QxzSharedPrefUtil.getString(cntx, "gson_list", "");
		List<Pair<String, String>> lsRecords = null;
		// An absent or empty string returns null rather than an empty list, so callers must check
		// for null.
		if (szRecords != null && szRecords.length() != 0) {
			lsRecords = gson.fromJson(szRecords, 
					new TypeToken<List<Pair<String, String>>>() {}.getType());
		}
		
		return lsRecords;
	}
	
	/**
	 * Wraps one pair in a new mutable list so it can be saved directly or appended with addAll.
	 */
	private static List<Pair<String, String>> add(String szUsername, String szPasswd) {
		List<Pair<String, String>> lstRecord = new ArrayList<Pair<String, String>>();
		lstRecord.add(new Pair<String, String>(szUsername, szPasswd));
		return lstRecord;
	}
	
	// 按用户名逐条比较，避免子串误判
	private static boolean isRecordExist(String szRecords, String szUsername)
	{
		List<Pair<String, String>> lsRecords = new Gson().fromJson(szRecords,
				new TypeToken<List<Pair<String, String>>>() {}.getType());
		if (lsRecords == null)
			return false;
		for (Pair<String, String> record : lsRecords) {
			// Usernames are compared whole and null-safely. For example, if "alice" is stored,
			// adding "al" is not a match and is appended.
			if (record != null && (szUsername == null ? record.first == null : szUsername.equals(record.first)))
				return true;
		}
		return false;
	}
}
