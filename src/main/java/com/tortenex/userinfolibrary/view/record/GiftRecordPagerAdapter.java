/*
 * Supplies a two-page pager: the page count and titles come from mTitles, and each page is a
 * GiftRecordFragment whose type depends on the position.
 */
package com.tortenex.userinfolibrary.view.record;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 礼包记录的两页：已领取、淘号
 */
public class GiftRecordPagerAdapter extends FragmentPagerAdapter {

    private final String[] mTitles = {"领取记录", "淘号记录"};

    public GiftRecordPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 maps to TYPE_RECEIVED and every other position maps to TYPE_TAO.
        return GiftRecordFragment.newInstance(position == 0 ? GiftRecordFragment.TYPE_RECEIVED : GiftRecordFragment.TYPE_TAO);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }
}
