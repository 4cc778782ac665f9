/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView and reports both to an
 * IXListViewListener. Dragging down at the top grows the header, and releasing it at or past
 * refreshHeight starts a refresh. Stopping a scroll with the footer in view, or tapping the
 * footer, starts a load. The refreshing and loading flags stay set until the caller calls
 * stopRefresh or stopLoadMore, and no load or new refresh can start while a refresh is running.
 */
package com.tortenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private final TextView headerText;
    private final TextView footerText;
    /**
     * This is the header height in px at which releasing triggers a refresh: 60 dp, so 120 px at
     * density 2.
     */
    private final int refreshHeight;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /**
     * A value of -1 means no drag is being tracked; it is set back to -1 on up or cancel and taken
     * again from the next event.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (60 * density);
        int padding = (int) (12 * density);

        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        // The header text starts at height 0, so the header row stays invisible until a drag grows
        // it.
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header is added as a non-selectable header view, so it takes list position 0 and
        // adapter rows start at position 1.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(padding, padding, padding, padding);
        // The footer text stays hidden until setPullLoadEnable(true) is called.
        footerText.setVisibility(GONE);
        footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Because the footer is the list's last position, getCount() - 1 in onScrollStateChanged
        // refers to it.
        addFooterView(footer, null, false);

        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Turning refresh off collapses any header that is currently pulled out.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Clearing the loading flag lets a re-enabled footer trigger a new load.
        loading = false;
        footerText.setVisibility(enable ? VISIBLE : GONE);
        footerText.setText("查看更多");
    }

    public void stopRefresh() {
        // When no refresh is running, this method leaves the header alone.
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerText.setText("查看更多");
        }
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        // A negative height from an upward drag is clamped to 0.
        lp.height = Math.max(height, 0);
        headerText.setLayoutParams(lp);
        if (!refreshing) {
            // The prompt text changes at refreshHeight so it shows whether releasing will refresh;
            // during a refresh the refreshing text is left in place.
            headerText.setText(height >= refreshHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    private void startLoadMore() {
        // This check stops loads from overlapping and stops a load from starting during a refresh,
        // so each load has to be ended with stopLoadMore before another can start.
        if (pullLoadEnable && !loading && !refreshing) {
            loading = true;
            footerText.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // lastY is taken from the first event seen after a reset, because a drag that starts here
        // may have no recorded position yet.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            // This is the change since the last event; a positive value means the finger moved
            // down.
            float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            int height = headerText.getLayoutParams().height;
            // The header is resized only at the top of the list and only when pulling down or when
            // the header is already out, so an upward drag shrinks an open header before the list
            // scrolls.
            if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                // Dividing by 1.8 damps the pull, so a 180 px drag grows the header by 100 px.
                setHeaderHeight((int) (height + deltaY / 1.8f));
                // Pinning the selection to 0 keeps the list from scrolling while the header grows,
                // and returning true keeps the move from reaching ListView.
                setSelection(0);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            lastY = -1;
            if (!refreshing && headerText.getLayoutParams().height > 0) {
                // Turning the release into a cancel keeps ListView from treating it as a tap on a
                // row.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                if (pullRefreshEnable && headerText.getLayoutParams().height >= refreshHeight) {
                    refreshing = true;
                    // When a refresh starts, the header snaps to exactly refreshHeight and shows
                    // the refreshing text while the caller works; otherwise it collapses to 0.
                    setHeaderHeight(refreshHeight);
                    headerText.setText("正在刷新...");
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setHeaderHeight(0);
                }
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This fires when scrolling stops with the last position, the footer, on screen;
        // startLoadMore still applies its own checks.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
