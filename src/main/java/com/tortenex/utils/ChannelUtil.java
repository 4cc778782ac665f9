/*
 * Reads the channel value from the app's manifest meta-data, falling back to the caller's default
 * when the key is missing or the package lookup fails.
 */
package com.tortenex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号：读取应用 manifest 中的 meta-data "QXZ_CHANNEL"，没有时返回默认值
 */
public class ChannelUtil {

    private static final String CHANNEL_KEY = "QXZ_CHANNEL";

    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
                // String.valueOf turns a value that meta-data parsed as a number or boolean back
                // into text, so a numeric channel such as 1001 returns "1001".
                return String.valueOf(info.metaData.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultChannel;
    }

}
