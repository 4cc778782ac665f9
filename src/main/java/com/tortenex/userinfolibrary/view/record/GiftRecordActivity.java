/*
 * Hosts the coupon record screen. Its layout, looked up by name through ResourceUtils, supplies a
 * ViewPager and a PagerSlidingTabStrip, which initViews wires to a GiftRecordPagerAdapter built on
 * the support fragment manager.
 */
package com.tortenex.userinfolibrary.view.record;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

import com.tortenex.userinfolibrary.view.user.base.CommonToolbarActivity;
import com.tortenex.utils.ResourceUtils;
import com.tortenex.view.PagerSlidingTabStrip;

/**
 * 我的兑换券
 */
public class GiftRecordActivity extends CommonToolbarActivity {

    private ViewPager mViewPager;

    private PagerSlidingTabStrip mPagerTab;

    public static Intent getIntent(@NonNull Context context) {
        return new Intent(context, GiftRecordActivity.class);
    }

    @Override
    protected void initFields() {

    }

    @Override
    protected void initViews() {
        // The base class's view setup runs before this class wires its pager.
        super.initViews();

        mViewPager = (ViewPager) findViewById(ResourceUtils.getId(this, "qxz_view_pager"));
        mPagerTab = (PagerSlidingTabStrip) findViewById(ResourceUtils.getId(this, "qxz_pager_tab"));
        mViewPager.setAdapter(new GiftRecordPagerAdapter(getSupportFragmentManager()));
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(2);
        // The strip is bound after the adapter is set, because it reads its tabs from the pager.
        mPagerTab.setViewPager(mViewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getResId() {
        return ResourceUtils.getLayoutId(this, "qxz_activity_gift_record");
    }

}
