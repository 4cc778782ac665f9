/*
 * Shows a single static page whose layout is looked up by name through ResourceUtils; the view is
 * not attached to container because the fragment manager adds it.
 */
package com.tortenex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortenex.utils.ResourceUtils;

/**
 * 客服页，联系方式来自字符串资源
 */
public class FeedbackFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtils.getLayoutId(getContext(), "qxz_fragment_feedback"), container, false);
    }
}
