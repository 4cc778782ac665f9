/*
 * Base for dialog-style activities. Subclasses name a layout resource and supply initViews and
 * initEvents. onCreate inflates that layout, sizes the window, and then calls the two methods in a
 * fixed order.
 */
package com.tortenex.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.tortenex.utils.ResourceUtils;
import com.tortenex.utils.SystemUtils;

public abstract class BaseDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated first, so initViews can look up views, and initEvents runs after
        // it so the listeners are attached to views that are already found.
        setContentView(ResourceUtils.getLayoutId(this, layoutID()));
        setWindow();
        initViews();
        initEvents();
    }

    public abstract String layoutID();

    public abstract void initViews();

    public abstract void initEvents();

    public void setWindow() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        setDialogSize(display, layoutParams);
        // 设置window属性
        getWindow().setAttributes(layoutParams);
    }

    /**
     * The width becomes 60% of the display in landscape and 90% in portrait: a 1920 px display
     * gives 1152, and 1080 px gives 972. The height is left unchanged, and subclasses can override
     * this method.
     */
    protected void setDialogSize(Display display, WindowManager.LayoutParams layoutParams) {
        if (SystemUtils.isLandscape(this)) {
            layoutParams.width = (int) (display.getWidth() * 0.6); //设置宽度
        } else {
            layoutParams.width = (int) (display.getWidth() * 0.9); //设置宽度
        }
    }
}
