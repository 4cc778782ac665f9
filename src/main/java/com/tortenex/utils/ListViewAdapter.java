/*
 * Shows each history pair as a row with account text, password text and a delete button. Deleting
 * a row changes the shared list, saves it through HistoryRecords, and clears both input fields
 * once the list is empty.
 */
package com.tortenex.utils;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * Listview列表的适配器
 */
public class ListViewAdapter extends BaseAdapter {

	private Context mCntx;
	private List<Pair<String, String>> mLstRecords;

	/**
	 * Set through setView; it must be called before the last row can be deleted, because the
	 * delete handler then writes to both fields.
	 */
	private EditText anchor;

	private EditText password;

	public ListViewAdapter(Context cntx,	List<Pair<String, String>> lsRecords) {
		mCntx = cntx;
		mLstRecords = lsRecords;
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows.
		return mLstRecords == null ? 0 : mLstRecords.size();
	}

	@Override
	public Object getItem(int i) {
		return mLstRecords == null ? null : mLstRecords.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position serves as the id, so ids move when a row is deleted.
		return i;
	}

	@Override
	public View getView(final int nPosition, View container, ViewGroup parent) {
		if (mLstRecords == null || mLstRecords.size() == 0) 
			return null;
		
		// Recycled rows are reused, and text and listener are set again on each call, so a row
		// always shows its current position.
		if (container == null) {
			container = View.inflate(mCntx, 
					ResourceUtils.getLayoutId(mCntx, "qxz_dropdown_listitem"), null);
		}
		
		final TextView txtUsername = (TextView) container.findViewById(ResourceUtils.getId(mCntx,
				"qxz_txt_account"));
		final TextView txtPassword = (TextView) container.findViewById(ResourceUtils.getId(mCntx,
				"qxz_txt_passwd"));
		
		txtUsername.setText(mLstRecords.get(nPosition).first);
		txtPassword.setText(mLstRecords.get(nPosition).second);
		
		View btnDelete = container.findViewById(ResourceUtils.getId(mCntx,
				"qxz_button_delete"));
		// The listener keeps the position from when the row was bound. notifyDataSetChanged
		// rebinds the rows, so positions are current again after each delete.
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// This changes the list passed in by the caller, then saves the whole remaining
				// list over the stored one.
				HistoryRecords.remove(mLstRecords, nPosition);
				HistoryRecords.save(mCntx, mLstRecords);
				if (mLstRecords.size() == 0) {
					anchor.setText("");
					password.setText("");
				}

				notifyDataSetChanged();
			}
		});
		
		return container;
	}
	
	public void setView(EditText anchor, EditText password){
		this.anchor = anchor;
		this.password = password;
	}

}
