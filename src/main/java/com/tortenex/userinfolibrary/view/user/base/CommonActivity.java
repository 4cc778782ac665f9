/*
 * Runs every subclass's setup through a fixed order: fields, then the framework's onCreate, then
 * views, then data. onCreate is final, so subclasses customize creation only through these three
 * hooks.
 */
package com.tortenex.userinfolibrary.view.user.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

/**
 * activity基类
 */
public abstract class CommonActivity extends FragmentActivity {

    /**
     * 一些域值得初始化
     */
    protected abstract void initFields();

    /**
     * 初始化UI
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        // This runs before super.onCreate and before any content view exists, so initFields must
        // not touch views or restored state.
        initFields();
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

}
