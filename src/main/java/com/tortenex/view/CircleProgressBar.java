/*
 * Draws a spinning 270-degree arc that can be tipped with a triangular arrow, and animates by
 * asking for a redraw every frame while it is visible. The start angle is worked out from the
 * clock on each draw instead of being stored, so no animation state is kept between frames.
 */
package com.tortenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形加载进度条
 */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF oval = new RectF();

    private final Path arrow = new Path();

    private boolean showArrow;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2196F3);
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is a 40 dp square, which resolveSize uses unless the parent's spec is
        // exact or allows less.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the smaller side, and the radius leaves 1.5 strokes of margin
        // so the arc and arrow stay inside the view: for a 100 px view the stroke is 10 px and r
        // is 35 px.
        float stroke = size / 10;
        float r = size / 2 - stroke * 1.5f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The start angle turns a full circle every second at 0.36 degrees per millisecond, so 250
        // ms into a second it is 90 degrees.
        float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
        float sweep = 270;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawArc(oval, start, sweep, false, paint);
        if (showArrow) {
            canvas.save();
            // Rotating the canvas to the arc's end angle lets the arrow be built at angle zero, as
            // a triangle straddling the point at radius r on the x axis.
            canvas.rotate(start + sweep, cx, cy);
            arrow.reset();
            arrow.moveTo(cx + r - stroke * 1.5f, cy);
            arrow.lineTo(cx + r + stroke * 1.5f, cy);
            arrow.lineTo(cx + r, cy + stroke * 1.5f);
            arrow.close();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(arrow, paint);
            canvas.restore();
        }
        if (getVisibility() == VISIBLE) {
            // Asking for the next frame from inside onDraw keeps the spin going; while the view is
            // hidden no further frame is requested until something invalidates it again.
            postInvalidateOnAnimation();
        }
    }
}
