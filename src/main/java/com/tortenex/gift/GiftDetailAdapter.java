/*
 * Feeds a list view whose first row is a header describing the game and whose remaining rows are
 * claimable gift packs, one per GrabListBean. Positions are offset by one: position 0 reads
 * gameInfoBean and position n reads mData entry n-1, so getCount is always the list size plus one.
 * Views are recycled per type, with view holders stored as tags, and each bind resets every
 * property that differs between button states. A tap on a row's button is forwarded through
 * getGiftCode to the ClickListen given at construction.
 */
package com.tortenex.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortenex.gift.GiftDetailListBean.DataBean.GameInfoBean;
import com.tortenex.gift.GiftDetailListBean.DataBean.GrabListBean;
import com.bumptech.glide.Glide;
import com.tortenex.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailAdapter  extends BaseAdapter{

	/**
	 * These ids also index the ListView's recycle pools, so they must stay in the range 0 to
	 * MAX_TYPE - 1.
	 */
	public final static int TYPE_GAME_INFO = 0 ;
	public final static int TYPE_GRAB_LIST = 1 ;
	public final static int MAX_TYPE = 2;
	
	private Context context;
	/**
	 * After setData this field refers to the caller's own list object, so later addData calls
	 * append to that same list.
	 */
	private List<GiftDetailListBean.DataBean.GrabListBean> mData = new ArrayList<GiftDetailListBean.DataBean.GrabListBean>();
	/**
	 * Starts as an empty bean so the header row can bind before any response arrives.
	 */
	private GameInfoBean gameInfoBean = new GameInfoBean();
	private final ClickListen clickListen;
	
	public GiftDetailAdapter(ClickListen clickListen){
		this.clickListen = clickListen;
	}
	
	/**
	 * Replaces the whole content: the previous list is emptied, the given list becomes the backing
	 * list, and the view redraws.
	 */
	public void setData(GameInfoBean gameInfoBean, List<GrabListBean> list) {
		this.gameInfoBean = gameInfoBean;
		this.mData.clear();
		mData = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends a further page to the backing list, keeping the header and the existing rows.
	 */
	public void addData(List<GrabListBean> list) {
		this.mData.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_GAME_INFO : TYPE_GRAB_LIST;
	}
	
	@Override
	public int getViewTypeCount() {
		// Separate pools stop header and pack rows from being handed each other's recycled views,
		// so the getTag casts below always match their type.
		return MAX_TYPE;
	}

	@Override
	public int getCount() {
		return mData.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return  position == 0 ? gameInfoBean:mData.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		context = parent.getContext();
		int type = getItemViewType(position);
		GameInfoViewholder gameInfoViewholder = null;
		GrabListViewholder grabListViewholder = null;
		// A fresh view is inflated and its children looked up once; the holder rides on the view's
		// tag so a recycled view skips these lookups.
		if(convertView == null){
			switch (type) {
			case TYPE_GAME_INFO:
				gameInfoViewholder = new GameInfoViewholder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(context, "qxz_item_gift_detail_game_info"), null);
				gameInfoViewholder.game_info_img = (ImageView) convertView.findViewById(ResourceUtils.getId(context, "qxz_game_info_img"));
				gameInfoViewholder.game_info_name = (TextView) convertView.findViewById(ResourceUtils.getId(context, "qxz_game_info_name"));
				gameInfoViewholder.game_info_gift_num = (TextView) convertView.findViewById(ResourceUtils.getId(context, "qxz_game_info_gift_num"));
				convertView.setTag(gameInfoViewholder);
				break;
			case TYPE_GRAB_LIST:
				grabListViewholder = new GrabListViewholder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(context, "qxz_item_gift_detail_grab_list"), null);
				grabListViewholder.grab_name = (TextView) convertView.findViewById(ResourceUtils.getId(context, "qxz_grab_name"));
				grabListViewholder.receive_layout = convertView.findViewById(ResourceUtils.getId(context, "qxz_receive_layout"));
				grabListViewholder.gift_progress = (ProgressBar) convertView.findViewById(ResourceUtils.getId(context, "qxz_gift_progress"));
				grabListViewholder.remain_tv = (TextView) convertView.findViewById(ResourceUtils.getId(context, "qxz_remain_tv"));
				grabListViewholder.amoy_layout = convertView.findViewById(ResourceUtils.getId(context, "qxz_amoy_layout"));
				grabListViewholder.amoy_tv = (TextView) convertView.findViewById(ResourceUtils.getId(context, "qxz_amoy_tv"));
				grabListViewholder.receive_btn = (TextView) convertView.findViewById(ResourceUtils.getId(context, "qxz_receive_btn"));
				grabListViewholder.gift_content = (TextView) convertView.findViewById(ResourceUtils.getId(context, "qxz_gift_content"));
				convertView.setTag(grabListViewholder);
			break;
			default:
			break;
			}
		}else{
			switch (type) {
			case TYPE_GAME_INFO:
			gameInfoViewholder = (GameInfoViewholder) convertView.getTag();
			break;
			case TYPE_GRAB_LIST:
			grabListViewholder = (GrabListViewholder) convertView.getTag();
			break;
			default:
			break;
			}
		}
		
		switch (type) {
		case TYPE_GAME_INFO:
			Glide.with(context).load(gameInfoBean.getIcon()).into(gameInfoViewholder.game_info_img);
			gameInfoViewholder.game_info_name.setText(gameInfoBean.getGame_name());
			gameInfoViewholder.game_info_gift_num.setText("礼包总数\t" +gameInfoBean.getGrab_num());
			break;
		case TYPE_GRAB_LIST:
			// Position 0 is the header, so pack rows read one entry back: position 3 shows mData
			// entry 2.
			GrabListBean item  = mData.get(position -1);
			// Both counts arrive as strings and are parsed here; a non-numeric value throws
			// NumberFormatException and the bind does not finish.
			int remain = Integer.valueOf(item.getGrab_remain());
			int total  = Integer.valueOf(item.getGrab_total());
			int progress;
			// Progress is the remaining share as a whole percent, with integer division rounding
			// down: 30 left of 120 gives 3000 / 120 = 25, and 1 of 3 gives 33. A total of 0 shows
			// 0 instead of dividing by zero.
			if(total==0){
				progress=0;
			}else{
				progress = (remain*100)/total;
			}
			grabListViewholder.grab_name.setText(item.getGrab_name());
			grabListViewholder.gift_progress.setMax(100);
			grabListViewholder.gift_progress.setProgress(progress);
			grabListViewholder.remain_tv.setText("剩余：" + progress+ "%");
			
			grabListViewholder.amoy_tv.setText(item.getGrab_issued_times() + "");
			grabListViewholder.gift_content.setText("内容：" + item.getGrab_info());
			
			// Three button states are tried in order: a grab_ketao pack shows the gray 淘号 button
			// with the amoy layout; otherwise a grab_log pack is disabled as 已领取; otherwise the
			// button is enabled as 领取. Every branch sets enabled state, both layouts' visibility,
			// background and text color, because a recycled row keeps whatever the previous item
			// left there.
			if(item.isGrab_ketao()){
				grabListViewholder.receive_btn.setEnabled(true);
				grabListViewholder.receive_layout.setVisibility(View.GONE);
				grabListViewholder.amoy_layout.setVisibility(View.VISIBLE);
				grabListViewholder.receive_btn.setBackgroundResource(ResourceUtils.getDrawableId(context, "qxz_btn_gfit_amoy"));
				grabListViewholder.receive_btn.setTextColor(parent.getContext().getResources().getColor(ResourceUtils.getColorId(context, "qxz_gray")));
				grabListViewholder.receive_btn.setText("淘号");
			}else{
				if(item.isGrab_log()){
					grabListViewholder.receive_btn.setText("已领取");
					grabListViewholder.receive_btn.setEnabled(false);
					grabListViewholder.receive_layout.setVisibility(View.VISIBLE);
					grabListViewholder.amoy_layout.setVisibility(View.GONE);
					grabListViewholder.receive_btn.setBackgroundResource(ResourceUtils.getDrawableId(context, "qxz_btn_gfit_receive"));
					grabListViewholder.receive_btn.setTextColor(parent.getContext().getResources().getColor(ResourceUtils.getColorId(context, "qxz_f44336")));
				}else{
					grabListViewholder.receive_btn.setEnabled(true);
					grabListViewholder.receive_layout.setVisibility(View.VISIBLE);
					grabListViewholder.amoy_layout.setVisibility(View.GONE);
					grabListViewholder.receive_btn.setBackgroundResource(ResourceUtils.getDrawableId(context, "qxz_btn_gfit_receive"));
					grabListViewholder.receive_btn.setTextColor(parent.getContext().getResources().getColor(ResourceUtils.getColorId(context, "qxz_f44336")));
					grabListViewholder.receive_btn.setText("领取");
				}
			}
			// The item travels on the button's tag, so the click reads the pack this view was last
			// bound to.
			grabListViewholder.receive_btn.setTag(item);
			grabListViewholder.receive_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GrabListBean clickItem = (GrabListBean) v.getTag();
					getGiftCode(clickItem);
				}
			});
			
			break;
		default:
			break;
		}
		
		return convertView;
	}
	
	public class GameInfoViewholder{
		public ImageView game_info_img ;
		public TextView  game_info_name ;
		public TextView  game_info_gift_num ;
	}
	
	public class GrabListViewholder{
		public TextView grab_name;
		public View receive_layout;
		public ProgressBar gift_progress ;
		public TextView  remain_tv ;
		public View amoy_layout ;
		public TextView amoy_tv;
		public TextView receive_btn;
		public TextView gift_content;
	}
	
 /**
  * Implemented by the host to act on a tapped pack button; it receives the GrabListBean that row
  * was bound to.
  */
 public interface ClickListen{
	 public void onClick(GrabListBean clickItem);
 }
	private void getGiftCode(GrabListBean clickItem) {
		clickListen.onClick(clickItem);
	}


}
