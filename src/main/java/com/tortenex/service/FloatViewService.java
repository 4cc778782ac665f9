/*
 * Keeps one inflated overlay view: a button that toggles a menu, and menu items that each open
 * HomeActivity on a given page. Clients bind, take the service from FloatViewServiceBinder, and
 * call showFloat or hideFloat. mShown makes repeated calls harmless, and onDestroy removes the
 * overlay if it is still attached.
 */
package com.tortenex.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.tortenex.HomeActivity;
import com.tortenex.utils.ResourceUtils;

/**
 * 游戏上方的悬浮按钮，点击展开菜单，菜单项打开HomeActivity的对应页面
 */
public class FloatViewService extends Service {

    private final IBinder mBinder = new FloatViewServiceBinder();

    private WindowManager mWindowManager;

    private View mFloatView;

    private View mMenu;

    /**
     * True while mFloatView is added to the WindowManager. WindowManager throws on adding an
     * attached view and on removing a detached one, so every add and remove checks this flag.
     */
    private boolean mShown;

    public class FloatViewServiceBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflated with no parent because WindowManager hosts it directly. The same view is reused
        // across every show and hide.
        mFloatView = LayoutInflater.from(this).inflate(ResourceUtils.getLayoutId(this, "qxz_float_view"), null);
        mMenu = mFloatView.findViewById(ResourceUtils.getId(this, "qxz_float_menu"));
        mFloatView.findViewById(ResourceUtils.getId(this, "qxz_float_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenu.setVisibility(mMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        setMenuItem("qxz_float_gifts", HomeActivity.PAGE_GIFTS);
        setMenuItem("qxz_float_activities", HomeActivity.PAGE_ACTIVITIES);
        setMenuItem("qxz_float_feedback", HomeActivity.PAGE_FEEDBACK);
        setMenuItem("qxz_float_usercenter", HomeActivity.PAGE_USERCENTER);
    }

    /**
     * A click closes the menu and starts HomeActivity with the page code in the "pageName" extra.
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service.
     */
    private void setMenuItem(String idName, final int pageName) {
        mFloatView.findViewById(ResourceUtils.getId(this, idName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenu.setVisibility(View.GONE);
                Intent intent = new Intent(FloatViewService.this, HomeActivity.class);
                intent.putExtra("pageName", pageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    public void showFloat() {
        if (mShown) {
            return;
        }
        // Android O and later need TYPE_APPLICATION_OVERLAY for app overlays, and older versions
        // use TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input to the window below.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Top-left gravity makes y an offset from the top edge, so on a 1920-pixel-high screen the
        // button starts 640 pixels down.
        params.y = getResources().getDisplayMetrics().heightPixels / 3;
        mWindowManager.addView(mFloatView, params);
        mShown = true;
    }

    public void hideFloat() {
        if (mShown) {
            mMenu.setVisibility(View.GONE);
            mWindowManager.removeView(mFloatView);
            mShown = false;
        }
    }

    @Override
    public void onDestroy() {
        hideFloat();
        super.onDestroy();
    }
}
