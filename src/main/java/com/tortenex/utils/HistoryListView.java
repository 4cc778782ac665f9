/*
 * Shows stored username and password pairs in a drop-down popup under the username field. The rows
 * come from HistoryRecords. The adapter is given both input fields so it can clear them after the
 * last record is deleted, and touching the popup's root view closes it.
 */
package com.tortenex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

public class HistoryListView {
	private PopupWindow mPopupWindow;
	private ListView mHistoryListView;
	
	/**
	 * 点击文本框弹出可选择的历史记录
	 * @param cntx 上下文
	 * @param anchor 点击的用户名输入框
	 * @param password 点击的密码输入框
	 * @param listener 点击列表数值的监听事件
	 */
	@SuppressLint("InlinedApi")
	public HistoryListView(Context cntx, EditText anchor, EditText password,
			AdapterView.OnItemClickListener listener) {
		
		List<Pair<String, String>> lsRecords = HistoryRecords.getAllRecords(cntx);
		// With no stored records nothing is built and mPopupWindow stays null, so close() does
		// nothing.
		if (lsRecords == null)
			return;
		View lstvwHistory = View.inflate(cntx, 
				ResourceUtils.getLayoutId(cntx, "qxz_history_listview"), null);
		// Any touch on the root view closes the popup. Returning false lets the touch still reach
		// the views below, so a row tap is handled as well.
		lstvwHistory.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				close();
				return false;
			}
		});

		mHistoryListView = (ListView) lstvwHistory
				.findViewById(ResourceUtils.getId(cntx, "qxz_lstvw_history"));
		
		
		ListViewAdapter lstvwAdapter = new ListViewAdapter(cntx, lsRecords);
		mHistoryListView.setAdapter(lstvwAdapter);
		lstvwAdapter.setView(anchor, password);
		
		mHistoryListView.setOnItemClickListener(listener);
		
		// The width is the anchor's width right now, so the anchor must already be laid out or it
		// is 0. A height of -1 means MATCH_PARENT, and true makes the popup focusable.
		mPopupWindow = new PopupWindow(lstvwHistory, anchor.getWidth(), -1, true);
		mPopupWindow.showAsDropDown(anchor);
	}
	
	public void close()
	{
		// The field is cleared after dismiss, so repeated calls are harmless.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
}
