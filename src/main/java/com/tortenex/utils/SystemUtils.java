/*
 * Tells whether the context's current configuration is landscape, treating every other orientation
 * value as not landscape.
 */
package com.tortenex.utils;

import android.content.Context;
import android.content.res.Configuration;

public class SystemUtils {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
