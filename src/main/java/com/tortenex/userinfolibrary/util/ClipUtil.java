package com.tortenex.userinfolibrary.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制粘贴的工具类
 */
public final class ClipUtil {

    /**
     * 复制到剪贴板
     */
    public static void copy(String content, Context context) {
        // content must not be null; surrounding whitespace is trimmed before it is stored as an
        // unlabelled plain-text clip.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); //得到剪切板管理器
        cmb.setPrimaryClip(ClipData.newPlainText(null, content.trim()));
    }

    /**
     * 从剪贴板粘贴
     */
    public static String paste(Context context) {
        // Returns the text of the clip's first item, trimmed; "" when the clipboard is empty.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); //得到剪切板管理器
        ClipData clipData = cmb.getPrimaryClip(); //得到剪切ClipData
        if (clipData == null) {
            return "";
        }
        return clipData.getItemAt(0).getText().toString().trim();
    }

}
