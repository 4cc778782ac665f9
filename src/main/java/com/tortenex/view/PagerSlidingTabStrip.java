/*
 * Builds a row of equal-width text tabs from a ViewPager adapter's titles, inside a horizontal
 * scroller. Tapping a tab moves the pager, and a page-change listener recolours the tabs when the
 * selection changes. setViewPager reads the adapter right away, so the pager must already have its
 * adapter when it is called.
 */
package com.tortenex.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏，每页一个标签，点击切换页面
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;

    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the single LinearLayout to the scroller's width, and the
        // weight-based tab widths depend on that width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Tabs from an earlier call are removed first, so each call rebuilds the row from the
        // current adapter.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            // The index is copied into a final local so that each click listener keeps its own
            // tab's position.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 splits the row equally, so with two tabs each one takes
            // half.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        // The initial highlight is applied here because onPageSelected only fires on later
        // changes.
        updateTabs(pager.getCurrentItem());
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Only the tab whose index matches the selected page gets the highlight colours, and
            // every other tab is reset, so no old highlight remains after a page change.
            tab.setTextColor(i == selected ? 0xFFFF9800 : 0xFF666666);
            tab.setBackgroundColor(i == selected ? 0xFFFFF3E0 : 0x00000000);
        }
    }
}
