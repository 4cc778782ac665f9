/*
 * Loads one game's gift packs page by page into a pull-to-refresh list and turns a tap on a pack's
 * button into a claim request. initData shows a spinner and requests the first page; each response
 * records the next page number in index, where -1 means no further pages and disables load-more.
 * The first load and every refresh replace the adapter's content, load-more appends to it, and
 * each outcome ends the matching pull gesture. A claimed code opens CopyCodeActivity through its
 * "code" extra.
 */
package com.tortenex.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tortenex.gift.GiftDetailListBean.DataBean.GrabListBean;
import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.userinfolibrary.app.App;
import com.tortenex.utils.ICallback;
import com.tortenex.utils.ResourceUtils;
import com.tortenex.view.CircleProgressBar;
import com.tortenex.view.XListView;

public class GiftDetailFragment extends Fragment implements GiftDetailAdapter.ClickListen,XListView.IXListViewListener {

	private XListView gift_detail_list;
	private CircleProgressBar qxz_loading_pb;
	private TextView qxz_error_tv;
	private GiftDetailAdapter mAdapter;
	
	
	/**
	 * Passed into getData and captured by its callback, so each response knows whether to replace
	 * or append rows and which pull gesture to stop.
	 */
	private final int TYPE_REFRESH = 0;
	private final int TYPE_LOADMORE = 1;
	/**
	 * Page argument for the first load (page 1, as for refresh) and for load-more. It is
	 * overwritten by every successful response.
	 */
	private int index = 1;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "qxz_activity_gift_detail"), null);
		initData(view);
		return view;
	}

	protected void initData(View view) {

		gift_detail_list = (XListView) view.findViewById(ResourceUtils.getId(getActivity(), "qxz_gift_detail_list"));
		qxz_loading_pb = (CircleProgressBar) view.findViewById(ResourceUtils.getId(getActivity(), "qxz_loading_pb"));
		qxz_error_tv = (TextView) view.findViewById(ResourceUtils.getId(getActivity(), "qxz_error_tv"));
		gift_detail_list.setVisibility(View.INVISIBLE);
		qxz_loading_pb.setVisibility(View.VISIBLE);
		qxz_error_tv.setVisibility(View.INVISIBLE);
		gift_detail_list.setPullRefreshEnable(true);
		gift_detail_list.setPullLoadEnable(true);
		gift_detail_list.setXListViewListener(this);
		mAdapter  = new GiftDetailAdapter(this);
		gift_detail_list.setAdapter(mAdapter);
		getData(index, TYPE_REFRESH);
		
		
		
	}

	@Override
	public void onRefresh() {
		// A refresh starts again from page 1, so load-more is re-enabled even after the last page
		// had been reached.
		gift_detail_list.setPullLoadEnable(true);
		getData(1, TYPE_REFRESH);
	}

	@Override
	public void onLoadMore() {
		// index holds the next page from the previous response; -1 means the server reported no
		// further pages, so the footer is disabled and a toast appears instead of a request.
		if(index != -1){
			getData(index, TYPE_LOADMORE);
		}else{
			gift_detail_list.setPullLoadEnable(false);
			Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
		}
	}
	private void getData(int mIndex,final int type){
		HttpGift.getGiftDetailList(App.getUserEntity().getUid(),mIndex,QxzSdkApi.sAppId, new ICallback<GiftDetailListBean>() {
			
			@Override
			public void onResponse(GiftDetailListBean response) {
				gift_detail_list.setVisibility(View.VISIBLE);
				qxz_loading_pb.setVisibility(View.INVISIBLE);
				qxz_error_tv.setVisibility(View.INVISIBLE);
				
				index = response.getNpi();
				if(index == -1){
					gift_detail_list.setPullLoadEnable(false);//没有更多了
				}else{
					gift_detail_list.setPullLoadEnable(true);//有更多
				}
				// Refresh replaces both the header and the rows; load-more keeps the header and
				// appends only this page's packs.
				if(type == TYPE_REFRESH){
					mAdapter.setData(response.getData().getGame_info(), response.getData().getGrab_list());
				}else{
					mAdapter.addData(response.getData().getGrab_list());
				}
				
				if(type == TYPE_REFRESH){
					gift_detail_list.stopRefresh();
				}else{
					gift_detail_list.stopLoadMore();
				}
				
			}
			
			@Override
			public void onFailure(String errorMsg) {
				if(type == TYPE_REFRESH){
					gift_detail_list.stopRefresh();
				}else{
					gift_detail_list.stopLoadMore();
				}
				// Failure and error both hide the list, even one already filled by earlier pages,
				// and show their message in the error view instead.
				gift_detail_list.setVisibility(View.INVISIBLE);
				qxz_loading_pb.setVisibility(View.INVISIBLE);
				qxz_error_tv.setVisibility(View.VISIBLE);
				qxz_error_tv.setText("暂无数据");
			}
			
			@Override
			public void onError(Exception exception) {
				
				gift_detail_list.setVisibility(View.INVISIBLE);
				qxz_loading_pb.setVisibility(View.INVISIBLE);
				qxz_error_tv.setVisibility(View.VISIBLE);
				qxz_error_tv.setText("网络出错");
				Toast.makeText(getActivity(), "链接服务器失败", Toast.LENGTH_SHORT).show();
				if(type == TYPE_REFRESH){
					gift_detail_list.stopRefresh();
				}else{
					gift_detail_list.stopLoadMore();
				}
				
			}
		});
	}
	@Override
	public void onClick(final GrabListBean clickItem) {
		///判断是否是淘号——   淘号逻辑
		if(!clickItem.isGrab_ketao()){
			// Packs with grab_ketao set go through getOtherGrab without the user's token; all
			// others go through getGrab with it. Both paths treat an empty code string as a failed
			// claim, report errors as toasts and leave the list unchanged.
			HttpGift.getGrab(App.getUserEntity().getUid(), clickItem.getGrab_id(), App.getUserEntity().getToken(), new ICallback<GiftCodeBean>() {
				
				@Override
				public void onResponse(GiftCodeBean response) {
					if("".equals(response.getData())){
						Toast.makeText(getActivity(), "领取失败", Toast.LENGTH_SHORT).show();
					} else{
						
						Intent intent = new Intent(getActivity(),CopyCodeActivity.class);
						intent.putExtra("code", response.getData());
						startActivity(intent);
					}
				}
				
				@Override
				public void onFailure(String errorMsg) {
					Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onError(Exception exception) {
					Toast.makeText(getActivity(), "链接服务器失败", Toast.LENGTH_SHORT).show();
				}
			});
			
		}else{
			HttpGift.getOtherGrab(App.getUserEntity().getUid(),clickItem.getGrab_id(), new ICallback<GiftCodeBean>() {
				
				@Override
				public void onResponse(GiftCodeBean response) {
					if("".equals(response.getData())){
						Toast.makeText(getActivity(), "淘号失败", Toast.LENGTH_SHORT).show();
					} else{
						Intent intent = new Intent(getActivity(),CopyCodeActivity.class);
						intent.putExtra("code", response.getData());
						startActivity(intent);
					}
				}
				
				@Override
				public void onFailure(String errorMsg) {
					Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onError(Exception exception) {
					Toast.makeText(getActivity(), "链接服务器失败", Toast.LENGTH_SHORT).show();
				}
			});
			
		}
	}

	
}
