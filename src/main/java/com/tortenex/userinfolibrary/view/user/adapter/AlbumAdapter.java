/*
 * Shows a list of file paths as image cells in an AbsListView, loading each file through Glide
 * into a recycled ImageView.
 */
package com.tortenex.userinfolibrary.view.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * 相册的适配器，每格显示一张图片
 */
public class AlbumAdapter extends ArrayAdapter<String> {

    public AlbumAdapter(Context context, List<String> paths) {
        super(context, 0, paths);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view can be cast to ImageView because this adapter only ever returns
        // ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cells fill the width and are 100 dp tall, so on a density-2.0 screen a cell is 200
            // px high.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (100 * getContext().getResources().getDisplayMetrics().density)));
        }
        // Glide loads the file asynchronously, and loading into a reused ImageView replaces the
        // request that view held for its earlier row.
        Glide.with(getContext()).load(new File(getItem(position))).into(imageView);
        return imageView;
    }
}
