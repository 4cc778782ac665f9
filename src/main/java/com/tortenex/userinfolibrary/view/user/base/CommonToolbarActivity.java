/*
 * Builds the shared title bar for each subclass screen. The layout from getResId is set first,
 * then three views are looked up by resource name; the title shows the activity's title and the
 * back icon finishes the activity.
 */
package com.tortenex.userinfolibrary.view.user.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenex.utils.ResourceUtils;

/**
 * CommonActivity的子类
 * 定义公共方法，为该Library设置统一的风格
 */
public abstract class CommonToolbarActivity extends CommonActivity {

    protected ViewGroup mTitleBar;
    protected ImageView mBackImageView;
    protected TextView mTitleTextView;

    protected abstract int getResId();

    @Override
    protected void initViews() {
        // The content view must be set before the findViewById lookups below, or they find
        // nothing.
        setContentView(getResId());
        mTitleBar = (ViewGroup) findViewById(ResourceUtils.getId(this, "qxz_title_bar"));
        mBackImageView = (ImageView) findViewById(ResourceUtils.getId(this, "qxz_back_image_view"));
        mTitleTextView = (TextView) findViewById(ResourceUtils.getId(this, "qxz_title_text_view"));
        mTitleTextView.setText(getTitle());
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
