/*
 * Full-screen splash that picks a landscape or portrait image for the current orientation and
 * closes itself after SPLASH_DISPLAY_LENGHT milliseconds.
 */
package com.tortenex;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.tortenex.utils.ResourceUtils;

public class SplashActivity extends Activity {
    // 设置启动页面显示时间
    private final int SPLASH_DISPLAY_LENGHT = 1500; // 闪屏时间（毫秒）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "qxz_activity_splash"));

        ImageView splashImg = (ImageView) findViewById(ResourceUtils.getId(this, "qxz_splash_img"));

        // Any other orientation value leaves the image view without a background.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            splashImg.setBackgroundResource(ResourceUtils.getDrawableId(this, "splash_h"));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            splashImg.setBackgroundResource(ResourceUtils.getDrawableId(this, "splash_v"));
        }
        // 延迟关闭闪屏
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Runs 1500 ms after onCreate on the looper of the thread that created the
                // Handler, which is the main thread here. The splash only closes itself and starts
                // no other screen.
                finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
    }
}
