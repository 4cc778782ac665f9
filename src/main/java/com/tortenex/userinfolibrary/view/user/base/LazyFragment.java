/*
 * Delays loadData until the fragment both has a view and has first been shown to the user.
 * Whichever of onViewCreated and the first true visibility hint comes second triggers the load.
 */
package com.tortenex.userinfolibrary.view.user.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment基类，解决fragment导致的lazyload问题
 */

public abstract class LazyFragment extends Fragment {

    private boolean mIsViewCreated = false;
    private boolean mIsVisible = false;
    private boolean mFirstIn = true;

    protected abstract void loadData(View mView);

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mIsViewCreated = true;
        // Once the first visible hint has set mIsVisible, each later view creation loads again,
        // with the new view.
        if (mIsVisible) {
            loadData(view);
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first true hint counts, so showing the page again does not reload. If the hint
        // comes before the view exists, onViewCreated does the load instead.
        if (isVisibleToUser && mFirstIn) {
            mFirstIn = false;
            mIsVisible = true;
            if (mIsViewCreated) {//当视图还没有被创建时，此时调用getView()为空，NPE空指针异常
                //判断视图是否已经加载完成，这个方法会在onViewCreated之前被调用
                loadData(getView());
            }
        }
    }

}
