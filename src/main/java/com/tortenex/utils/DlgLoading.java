/*
 * Keeps one app-wide loading dialog: show replaces any dialog that is showing, and close dismisses
 * it and clears the reference.
 */
package com.tortenex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class DlgLoading {
    /**
     * Holds only the latest dialog, and with it the context passed to show, until close runs.
     */
    private static AlertDialog mDialog;

    public static void show(Context cntx) {
        // A dialog that is still showing is dismissed first, so this class puts at most one
        // loading dialog on screen.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();

        mDialog = new AlertDialog.Builder(cntx).create();

        View view = LayoutInflater.from(cntx).inflate(ResourceUtils.getLayoutId(cntx, "qxz_dialog_loading"), null);
        mDialog.setView(view);
        mDialog.setCancelable(true);
        mDialog.show();
    }

    public static void close() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
