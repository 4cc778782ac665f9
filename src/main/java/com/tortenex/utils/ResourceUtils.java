/*
 * Looks up resource ids by name and type at run time, in the package of whatever app the given
 * Context belongs to.
 */
package com.tortenex.utils;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResourceUtils {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, so a misspelled name
        // gives 0 rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
