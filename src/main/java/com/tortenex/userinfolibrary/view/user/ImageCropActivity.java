/*
 * Shows one image in a ClipImageView and, on confirm, saves the clipped area as a JPEG and returns
 * its absolute path. Glide loads the image from the path passed in the extra. A load failure
 * closes the activity with no result. A successful load sets mIsReady, which gates the confirm
 * tap. crop() clips and writes on a worker thread. On success it sets RESULT_OK with the file path
 * and finishes. If the clip is null or the write fails, it shows an error toast and leaves the
 * activity open for another try.
 */
package com.tortenex.userinfolibrary.view.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortenex.userinfolibrary.custom.crop.ClipImageView;
import com.tortenex.userinfolibrary.view.user.base.CommonToolbarActivity;
import com.tortenex.utils.ResourceUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCropActivity extends CommonToolbarActivity {
    /**
     * Kept private, so callers must go through getIntent(Context, String) to pass the image
     * location.
     */
    private static final String EXTRA_IMAGE_URL = "image_url.extra";
    /**
     * Key for the cropped file's absolute path in the result; UserActivity reads it for
     * REQUEST_CROP.
     */
    public static final String RESULT_IMAGE_PATH = "image_path.result";

    private ClipImageView mClipImageView;
    private TextView mConfirmTextView;

    private String mImageUrl;
    /**
     * Set only in Glide's onResourceReady, so the confirm tap cannot start crop() before the image
     * is in the view.
     */
    private boolean mIsReady = false;

    public static Intent getIntent(@NonNull Context context, @NonNull String url) {
        Intent intent = new Intent(context, ImageCropActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, url);
        return intent;
    }

    @Override
    protected void initFields() {
        // Read once; it is null if the activity was started without the extra.
        mImageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
    }

    @Override
    protected void initViews() {
        super.initViews();

        mClipImageView = (ClipImageView) findViewById(ResourceUtils.getId(this, "qxz_clip_image_view"));
        // mTitleBar comes from the base class and is painted black for this screen.
        mTitleBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
        mConfirmTextView = (TextView) findViewById(ResourceUtils.getId(this, "qxz_confirm_text_view"));
        mConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsReady) {
                    crop();
                }
            }
        });

        Glide.with(this)
                .load(mImageUrl)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning true tells Glide the failure is handled, so no error drawable
                        // is set. Finishing without setResult gives the caller RESULT_CANCELED.
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mIsReady = true;
                        // Returning false lets Glide still put the drawable into the
                        // ClipImageView.
                        return false;
                    }
                })
                .into(mClipImageView);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getResId() {
        return ResourceUtils.getLayoutId(this, "qxz_activity_image_crop");
    }

    private void crop() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The clip runs on the worker thread; a null bitmap means nothing is written and
                // no result is set.
                Bitmap bitmap = mClipImageView.clip();

                if (bitmap != null) {
                    // The file is named from the current millis, as <millis>.jpg, in the app's
                    // external cache folder. UserActivity deletes it after a successful upload.
                    File imageFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                    OutputStream outputStream = null;
                    try {
                        outputStream = new BufferedOutputStream(new FileOutputStream(imageFile));
                        // JPEG at quality 90 out of 100; the flush below pushes the buffered bytes
                        // to the file before the path is returned.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        outputStream.flush();
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_IMAGE_PATH, imageFile.getAbsolutePath());
                        // The result must be set before finish so that it reaches the caller's
                        // onActivityResult.
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (IOException e) {
                        // On an IOException no result is set and the activity stays open; the
                        // toast is posted to the UI thread because this code runs on the worker
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ImageCropActivity.this, "剪切头像出现错误，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } finally {
                        if (outputStream != null) {
                            try {
                                // Close errors are ignored; the data was flushed before the
                                // result was set.
                                outputStream.close();
                            } catch (Exception ignored) {

                            }
                        }

                        // The bitmap is recycled after both the success path and the failure path,
                        // since nothing else here uses it after it is written.
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                } else {
                    // A null clip gets the same error toast and leaves the activity open.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ImageCropActivity.this, "剪切头像出现错误，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
