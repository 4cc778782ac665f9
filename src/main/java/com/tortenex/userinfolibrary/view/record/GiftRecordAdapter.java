/*
 * Binds each GiftRecord to a row that shows its name, its key and its description, with a copy
 * action on each row. Rows keep their TextViews in a ViewHolder stored as the view's tag, so the
 * views are looked up only when a row is first inflated. One shared click listener serves every
 * copy button. It finds its record from the position stored in the button's tag, copies that
 * record's key to the clipboard through ClipUtil, and shows a toast.
 */
package com.tortenex.userinfolibrary.view.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tortenex.userinfolibrary.entity.GiftRecord;
import com.tortenex.userinfolibrary.util.ClipUtil;
import com.tortenex.utils.ResourceUtils;

import java.util.List;

/**
 * 我的兑换券的适配器
 */
public final class GiftRecordAdapter extends ArrayAdapter<GiftRecord> {

    private final LayoutInflater mLayoutInflater;

    public GiftRecordAdapter(Context context, List<GiftRecord> giftRecords) {
        // The layout passed to super is the same item layout that getView inflates. Because
        // getView builds rows itself, ArrayAdapter's own inflation is not used.
        super(context, ResourceUtils.getLayoutId(context, "qxz_item_gift_record"), giftRecords);

        mLayoutInflater = LayoutInflater.from(getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against the parent for layout params but not attached, since the list adds
            // the row itself.
            convertView = mLayoutInflater.inflate(ResourceUtils.getLayoutId(getContext(), "qxz_item_gift_record"), parent,
                    false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the ViewHolder set in the branch above.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GiftRecord giftRecord = getItem(position);
        viewHolder.mGameNameTextView.setText(giftRecord.getGrab_name());

        viewHolder.mGameKeyTextView.setText("兑换码:" + giftRecord.getGrab_key());

        viewHolder.mGameDescTextView.setText("内容:" + giftRecord.getGrab_desc());

        // Reset on every bind because a recycled row may have shown another item. The shared
        // listener reads this tag to pick the record.
        viewHolder.mCopyTextView.setTag(position);
        viewHolder.mCopyTextView.setOnClickListener(mOnClickListener);
        return convertView;
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag set in getView.
            int position = (int) v.getTag();
            GiftRecord giftRecord = getItem(position);
            // ClipUtil trims the key before copying it.
            ClipUtil.copy(giftRecord.getGrab_key(), v.getContext());

            Toast.makeText(getContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        private TextView mGameNameTextView;

        private TextView mGameKeyTextView;

        private TextView mGameDescTextView;

        private TextView mCopyTextView;

        ViewHolder(View itemView) {
            Context context = itemView.getContext();
            mCopyTextView = (TextView) itemView.findViewById(ResourceUtils.getId(context, "qxz_copy_text_view"));
            mGameNameTextView = (TextView) itemView.findViewById(ResourceUtils.getId(context, "qxz_game_name_text_view"));
            mGameKeyTextView = (TextView) itemView.findViewById(ResourceUtils.getId(context, "qxz_game_key_text_view"));
            mGameDescTextView = (TextView) itemView.findViewById(ResourceUtils.getId(context, "qxz_game_desc_text_view"));
        }

    }

}
