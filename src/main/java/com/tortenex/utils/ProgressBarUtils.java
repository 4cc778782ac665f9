/*
 * Creates a CircleProgressBar and adds it either to a given container or to the activity's decor
 * view. The bar is then sized as a square and placed by margins at the middle of the display. Its
 * size in dp comes from a shared static setting that defaults to 50.
 */
package com.tortenex.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.tortenex.view.CircleProgressBar;

public class ProgressBarUtils {
    /**
     * Shared by all calls; 0 means unset, and the default of 50 is used.
     */
    private static int progressBarSize;

    public static CircleProgressBar createProgressBar(Context context, ViewGroup root) {
        CircleProgressBar progressBar = new CircleProgressBar(context);
        root.addView(progressBar);
        setLayoutParams(context, progressBar);
        return progressBar;
    }

    public static CircleProgressBar createProgressBar(Activity activity) {
        CircleProgressBar progressBar = new CircleProgressBar(activity);
        getRootView(activity).addView(progressBar);
        setLayoutParams(activity, progressBar);
        return progressBar;
    }

    private static void setLayoutParams(Context activity, CircleProgressBar progressBar) {
        DisplayMetrics metrics = getMetrics(activity);
        float density = metrics.density;
        // Example: density 2 with the default 50 gives 100 px. On a 1080x1920 display, leftMargin
        // is 540-50=490 and topMargin is 960-50=910.
        int progressBarSize = (int) (density * getProgressBarSize());
        // Read after addView so the parent has already assigned params. The container must hand
        // out MarginLayoutParams, or this cast fails.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
        // Centering uses the full display size, not the container's size, so the bar is centered
        // only when the container fills the screen.
        layoutParams.leftMargin = metrics.widthPixels / 2 - progressBarSize / 2;
        layoutParams.topMargin = metrics.heightPixels / 2 - progressBarSize / 2;
        layoutParams.width = progressBarSize;
        layoutParams.height = progressBarSize;
        progressBar.setLayoutParams(layoutParams);
    }

    public static ViewGroup getRootView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    public static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getProgressBarSize() {
        // Any value other than 0, including a negative one, is returned as it is.
        return progressBarSize == 0 ? 50 : progressBarSize;
    }

    public static void setProgressBarSize(int progressBarSize) {
        ProgressBarUtils.progressBarSize = progressBarSize;
    }
}
