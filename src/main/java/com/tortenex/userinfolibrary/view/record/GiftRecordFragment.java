/*
 * Shows one kind of coupon record in a list with pull-to-refresh and load-more, fetching pages
 * from RemoteService for the current user. The type argument from newInstance picks the query
 * value in onCreate. onCreateView finds the list, and loadData(View) attaches the adapter and
 * requests page 1. Every request goes through loadData(int), which uses mIsLoading so that only
 * one request runs at a time. Each callback clears that flag and stops the list's indicators, and
 * a success replaces or appends records. The pending call is held in mKCall so onDestroyView can
 * cancel it.
 */
package com.tortenex.userinfolibrary.view.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tortenex.userinfolibrary.app.App;
import com.tortenex.userinfolibrary.entity.GiftRecord;
import com.tortenex.userinfolibrary.net.KCall;
import com.tortenex.userinfolibrary.net.KResponse2;
import com.tortenex.userinfolibrary.net.RemoteService;
import com.tortenex.userinfolibrary.view.user.base.LazyFragment;
import com.tortenex.utils.ResourceUtils;
import com.tortenex.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 具体的兑换券记录Fragment
 */
public final class GiftRecordFragment extends LazyFragment implements XListView.IXListViewListener {

    /**
     * Bundle key under which newInstance stores the type int.
     */
    public static final String ARGS_TYPE = "type.args";

    public static final int TYPE_RECEIVED = 0;

    public static final int TYPE_TAO = 1;

    /**
     * Next-page value that marks the last page; when it arrives, load-more is turned off.
     */
    public static final int INVALIDE_PAGE = -1;

    public static GiftRecordFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARGS_TYPE, type);
        GiftRecordFragment fragment = new GiftRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private final List<GiftRecord> mGiftRecords = new ArrayList<>();

    private GiftRecordAdapter mAdapter;

    private KCall mKCall = null;

    private String mType;

    private XListView mListView;

    /**
     * Page that load-more asks for. It starts at 1 and is replaced by the npi of each successful
     * response.
     */
    private int mNextPage = 1;

    private boolean mIsLoading = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int type = getArguments().getInt(ARGS_TYPE);
        // Type 0 maps to "lb". Any other value, not just TYPE_TAO, maps to "tao".
        mType = type == TYPE_RECEIVED ? "lb" : "tao";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId(getContext(), "qxz_fragment_gift_record"), container,
                false);
        mListView = (XListView) rootView.findViewById(ResourceUtils.getId(getContext(), "qxz_list_view"));
        return rootView;
    }

    @Override
    protected void loadData(View rootView) {
        // The adapter shares mGiftRecords, so changing that list and calling notifyDataSetChanged
        // updates the rows.
        mAdapter = new GiftRecordAdapter(getContext(), mGiftRecords);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        loadData(1);
    }

    @Override
    public void onDestroyView() {
        // Each callback clears this field, so a non-null value here means a request is still
        // pending.
        if (mKCall != null) {
            if (!mKCall.isCanceled()) {
                mKCall.cancel();
            }
            mKCall = null;
        }
        super.onDestroyView();
    }

    private void loadData(final int page) {
        // A refresh or load-more that arrives while a request runs is dropped, not queued. Each of
        // the three callbacks clears the flag.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;

        mKCall = RemoteService.getInstance(getContext())
                .getGiftList(new KResponse2<List<GiftRecord>>() {

                    @Override
                    public void onSuccess(List<GiftRecord> data, int npi) {
                        // Page 1 is a refresh, so old records are cleared first. Any other page
                        // appends. For example, 10 records from a refresh followed by 10 from page
                        // 2 shows 20.
                        if (page == 1) {
                            mGiftRecords.clear();
                        }
                        mNextPage = npi;
                        mGiftRecords.addAll(data);
                        mAdapter.notifyDataSetChanged();

                        mListView.stopRefresh();
                        mListView.stopLoadMore();

                        mKCall = null;
                        mIsLoading = false;

                        // For example, npi 3 keeps load-more on and the next load-more asks for
                        // page 3, while npi -1 turns it off.
                        if (mNextPage == INVALIDE_PAGE) {
                            mListView.setPullLoadEnable(false);
                        } else {
                            mListView.setPullLoadEnable(true);
                        }
                    }

                    @Override
                    public void onFailure(String errInfo) {
                        // Existing records and mNextPage are kept, so a later load-more asks for
                        // the same page again.
                        mListView.stopRefresh();
                        mListView.stopLoadMore();

                        mKCall = null;

                        // Checked because the fragment may be detached by the time the response
                        // arrives.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), errInfo, Toast.LENGTH_SHORT).show();
                        }
                        mIsLoading = false;
                    }

                    @Override
                    public void onError(Throwable t) {
                        mListView.stopRefresh();
                        mListView.stopLoadMore();

                        mKCall = null;
                        mIsLoading = false;

                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络出现异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                }, App.getUserEntity()
                        .getUid(), mType, page);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and replaces the list.
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page saved from the last successful response.
        loadData(mNextPage);
    }

}
