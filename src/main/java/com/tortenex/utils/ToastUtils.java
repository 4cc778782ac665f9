package com.tortenex.utils;

import android.content.Context;
import android.widget.Toast;

import com.tortenex.qxzapi.QxzSdkApi;

/**
 * Toast封装属于自己的库，方便修改
 */
public class ToastUtils {

    private static Toast toast = null;

    public static void showToast(Context mContext, String id) {
        if (QxzSdkApi.showToast) {
            if (toast == null) {
                toast = Toast.makeText(mContext, id, Toast.LENGTH_SHORT);
            } else {
                toast.setText(id);
            }
            toast.show();
        }
    }

    public static void showToast(Context mContext, int id) {
        if (QxzSdkApi.showToast) {
            if (toast == null) {
                toast = Toast.makeText(mContext, id, Toast.LENGTH_SHORT);
            } else {
                toast.setText(id);
            }
            toast.show();
        }
    }
}
