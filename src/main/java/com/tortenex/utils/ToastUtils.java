/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the current
 * one. Both overloads do nothing unless QxzSdkApi.showToast is true.
 */
package com.tortenex.utils;

import android.content.Context;
import android.widget.Toast;

import com.tortenex.qxzapi.QxzSdkApi;

/**
 * Toast封装属于自己的库，方便修改
 */
public class ToastUtils {

    private static Toast toast = null;

    public static void showToast(Context context, String text) {
        if (QxzSdkApi.showToast) {
            // Only the first call creates the Toast, and later calls reuse it with that first
            // call's context.
            if (toast == null) {
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }

    public static void showToast(Context context, int id) {
        if (QxzSdkApi.showToast) {
            if (toast == null) {
                toast = Toast.makeText(context, id, Toast.LENGTH_SHORT);
            } else {
                toast.setText(id);
            }
            toast.show();
        }
    }
}
