/*
 * Draws an on/off switch as a rounded track with a white knob at one end, and flips its state on
 * each click. setState both repaints and notifies the listener, so a change made in code calls
 * open or close just as a tap does.
 */
package com.tortenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件，点击切换开/关
 */
public class SlideSwitch extends View {

    /**
     * Assigning this field directly changes the state without the repaint and listener call that
     * setState performs.
     */
    public boolean isOpen;

    private SlideListener slideListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF rect = new RectF();

    public interface SlideListener {
        void open();

        void close();
    }

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(!isOpen);
            }
        });
    }

    public void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    /**
     * The listener is called even when the state does not change: setState(true) on a switch that
     * is already open calls open again.
     */
    public void setState(boolean open) {
        isOpen = open;
        invalidate();
        if (slideListener != null) {
            if (open) {
                slideListener.open();
            } else {
                slideListener.close();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48 by 26 dp unless the parent's spec is exact or allows less.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec), resolveSize((int) (26 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // With r set to half the height, the track's ends are full semicircles. The knob's centre
        // sits r from the left edge when off and r from the right edge when on, and its radius is
        // 3 px smaller than r. For a view 96 px wide and 52 px tall, the knob is at x 70 when on.
        float r = h / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(isOpen ? 0xFF4CAF50 : 0xFFBDBDBD);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(isOpen ? getWidth() - r : r, r, r - 3, paint);
    }
}
