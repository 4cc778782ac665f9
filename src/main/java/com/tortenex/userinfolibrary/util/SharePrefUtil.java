/*
 * Persists the current user's record, a bound flag and a head-image cache key in one private
 * preferences file; every instance from getInstance wraps that same file. The user is stored as a
 * single Gson JSON string, so getUserEntity and putUserEntity must agree on the shape of
 * UserEntity.
 */
package com.tortenex.userinfolibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tortenex.userinfolibrary.entity.UserEntity;

/**
 * 用户信息的本地存储
 */
public final class SharePrefUtil {

    private static final String KEY_USER = "user_entity";
    private static final String KEY_BINDED = "user_binded";
    private static final String KEY_HEAD_SCULPTURE = "head_sculpture_key";

    private final SharedPreferences mPref;

    private SharePrefUtil(Context context) {
        // Every instance opens the file by the same name, so a value written through one instance
        // is read back through any other.
        mPref = context.getSharedPreferences("qxz_user", Context.MODE_PRIVATE);
    }

    public static SharePrefUtil getInstance(Context context) {
        return new SharePrefUtil(context);
    }

    /**
     * 没有存储过用户时返回 null
     */
    public UserEntity getUserEntity() {
        String json = mPref.getString(KEY_USER, null);
        // The stored JSON is parsed again on each call, so a change to the returned object is kept
        // only after it is passed to putUserEntity.
        return json == null ? null : new Gson().fromJson(json, UserEntity.class);
    }

    public void putUserEntity(UserEntity userEntity) {
        mPref.edit().putString(KEY_USER, new Gson().toJson(userEntity)).apply();
    }

    public void putUserBinded(boolean binded) {
        mPref.edit().putBoolean(KEY_BINDED, binded).apply();
    }

    public boolean isUserBinded() {
        return mPref.getBoolean(KEY_BINDED, false);
    }

    public String getHeadSculptureKey() {
        return mPref.getString(KEY_HEAD_SCULPTURE, "0");
    }

    public void updateHeadSculptureKey() {
        // The key is the current time in milliseconds, so each call gives a new value; before the
        // first call the getter returns "0".
        mPref.edit().putString(KEY_HEAD_SCULPTURE, String.valueOf(System.currentTimeMillis())).apply();
    }
}
