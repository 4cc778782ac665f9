/*
 * Stores SDK settings as key-value pairs in a private preferences file named qxz_sdk, through
 * static getters and setters that each open the file from the given Context. The password and
 * identify-code helpers are fixed keys built on the generic string accessors.
 */
package com.tortenex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地配置存储
 */
public class QxzSharedPrefUtil {

    private static final String PREF_NAME = "qxz_sdk";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_IDENTIFY_CODE = "identify_code";

    private static SharedPreferences getPref(Context context) {
        // Any Context can be passed, because the file is looked up by name for the whole app, and
        // repeated calls return the same SharedPreferences instance.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a get that follows
        // right after already sees the new value.
        getPref(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }

    public static String getPassword(Context context) {
        // An unset key returns the default given here, an empty string, rather than null.
        return getString(context, KEY_PASSWORD, "");
    }

    public static void putPassword(Context context, String password) {
        putString(context, KEY_PASSWORD, password);
    }

    public static String getIdentifyCode(Context context) {
        return getString(context, KEY_IDENTIFY_CODE, "");
    }

    public static void putIdentifyCode(Context context, String identifyCode) {
        putString(context, KEY_IDENTIFY_CODE, identifyCode);
    }

}
