/*
 * Holds the image in a Matrix that fit() sets once per image to cover the crop frame, and that
 * touch gestures then pan and zoom. clip() renders the drawable through that same matrix into a
 * bitmap sized to the frame. The frame's geometry comes from ClipView's border distance and line
 * ratio.
 */
package com.tortenex.userinfolibrary.custom.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片，clip()截取ClipView框内的部分
 */
public class ClipImageView extends ImageView {

    private final Matrix mMatrix = new Matrix();
    private final Vector2D mLastPoint = new Vector2D();
    private Vector2D mLastSpan;
    /**
     * Set once fit() has run for the current drawable, so later layouts keep the user's pan and
     * zoom. It is cleared when a new drawable arrives.
     */
    private boolean mFitted;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mFitted = false;
        // Before the first layout getWidth() is 0, so fit() returns early and onLayout retries it.
        fit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fit();
    }

    private int frameWidth() {
        return getWidth() - ClipView.BORDER_DISTANCE * 2;
    }

    private int frameHeight() {
        // Multiplies before dividing, so integer truncation happens only once.
        return frameWidth() * ClipView.lineHeight / ClipView.lineWidth;
    }

    // 图片按比例放大到覆盖裁剪框并居中
    private void fit() {
        Drawable d = getDrawable();
        if (mFitted || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The larger ratio makes the image cover the frame. For example, a 1000x1000 frame and a
        // 500x2000 image give scale max(2, 0.5) = 2, producing a 1000x4000 image centred in the
        // view.
        float scale = Math.max((float) frameWidth() / dw, (float) frameHeight() / dh);
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
        setImageMatrix(mMatrix);
        mFitted = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mLastPoint.set(event.getX(), event.getY());
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            mLastSpan = span(event);
            break;
        case MotionEvent.ACTION_MOVE:
            // A pinch scales by the ratio of finger spans, about the fingers' midpoint; a span
            // growing from 200 to 300 pixels scales by 1.5. A one-finger drag pans only while no
            // pinch is active, and mLastSpan stays set until the last finger lifts.
            if (event.getPointerCount() >= 2 && mLastSpan != null) {
                Vector2D span = span(event);
                float scale = span.getLength() / mLastSpan.getLength();
                mMatrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                mLastSpan = span;
            } else if (mLastSpan == null) {
                Vector2D point = new Vector2D(event.getX(), event.getY());
                Vector2D delta = Vector2D.subtract(point, mLastPoint);
                mMatrix.postTranslate(delta.getX(), delta.getY());
                mLastPoint.set(point);
            }
            setImageMatrix(mMatrix);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mLastSpan = null;
            break;
        }
        // Consuming every event keeps the rest of the gesture's MOVE and UP events coming to this
        // view.
        return true;
    }

    private static Vector2D span(MotionEvent event) {
        return new Vector2D(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    /**
     * 返回裁剪框内的图片，没有图片或框无效时返回null
     */
    public Bitmap clip() {
        Drawable d = getDrawable();
        int width = frameWidth();
        int height = frameHeight();
        if (d == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts the frame's top-left corner, BORDER_DISTANCE in from the left and centred
        // vertically, to the bitmap origin. For example, a 1920-pixel-high view with a 1000-pixel
        // frame shifts up by 460.
        canvas.translate(-ClipView.BORDER_DISTANCE, -(getHeight() - height) / 2);
        canvas.concat(mMatrix);
        d.draw(canvas);
        return bitmap;
    }
}
