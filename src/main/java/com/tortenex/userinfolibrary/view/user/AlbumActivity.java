/*
 * Lets the user pick a picture, either an image already on the device or a new camera shot, and
 * returns its absolute file path. On start, a background thread queries the media store for image
 * file paths and posts them to the UI thread. There they are appended to mData, the list the grid
 * adapter was built over. A grid tap returns the chosen path at once. The camera button first
 * records a target file in mImageFile, and onActivityResult returns that path only once the file
 * exists.
 */
package com.tortenex.userinfolibrary.view.user;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.tortenex.userinfolibrary.view.user.adapter.AlbumAdapter;
import com.tortenex.userinfolibrary.view.user.base.CommonToolbarActivity;
import com.tortenex.utils.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends CommonToolbarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code that onActivityResult checks to recognise the camera's reply; this is the only
     * request this activity starts.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Extra key for the chosen image's absolute file path in the result intent; UserActivity reads
     * it after REQUEST_ALBUM.
     */
    public static final String RESULT_PICTURE = "picture.result";

    private ImageView mCameraImageView;
    private GridView mGridView;
    private AlbumAdapter mAdapter;
    /**
     * The same list instance is handed to AlbumAdapter, and it is only appended to on the UI
     * thread, right before notifyDataSetChanged.
     */
    private final List<String> mData = new ArrayList<>();

    /**
     * Target of the pending camera capture; null until the camera view is tapped, then set before
     * the camera starts so onActivityResult can check it.
     */
    private File mImageFile;

    public static Intent getIntent(@NonNull Context context) {
        return new Intent(context, AlbumActivity.class);
    }

    @Override
    protected void initFields() {
    }

    @Override
    protected void initViews() {
        super.initViews();

        mCameraImageView = (ImageView) findViewById(ResourceUtils.getId(this, "qxz_camera_image_view"));
        mCameraImageView.setOnClickListener(this);
        mGridView = (GridView) findViewById(ResourceUtils.getId(this, "qxz_grid_view"));
        mAdapter = new AlbumAdapter(this, mData);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The media store query runs off the main thread; the runnable posts its results back by
        // itself.
        new Thread(mRunnable).start();
    }

    @Override
    protected int getResId() {
        return ResourceUtils.getLayoutId(this, "qxz_activity_album");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter was built over mData, so the grid position indexes straight into it.
        String url = mData.get(position);
        Intent intent = new Intent();
        intent.putExtra(RESULT_PICTURE, url);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // App-specific DCIM folder, with a name like IMG_<current millis>.jpg so that repeated
        // shots get distinct files.
        mImageFile = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture into this file, so the reply's intent data is never
        // read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot, or one that left no file behind, keeps the album open so the user can
        // try again or pick from the grid.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA && mImageFile != null && mImageFile.exists()) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_PICTURE, mImageFile.getAbsolutePath());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // Loads image paths from the media store, ordered by modification date
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            final ContentResolver contentResolver = getContentResolver();
            Cursor cursor = null;
            try {
                // DATE_MODIFIED without a direction keyword sorts ascending, oldest first; only
                // the DATA column is read below.
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED},
                        null, null, MediaStore.Images.Media.DATE_MODIFIED);
                // A null cursor or an empty result adds nothing; the adapter is still notified.
                // The paths are gathered here and added to mData on the UI thread.
                final List<String> urls = new ArrayList<>();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // DATA is read from every row as a file path string, and every path is
                        // added, so duplicates are kept as returned.
                        final String url = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        urls.add(url);
                    } while (cursor.moveToNext());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mData.addAll(urls);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            } finally {
                // The cursor is closed even if reading a row throws; the UI post, if reached, only
                // holds the already copied urls list.
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
    };
}
