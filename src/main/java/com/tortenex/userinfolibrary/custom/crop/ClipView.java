/*
 * Draws a crop frame overlay: a dark, half-transparent mask around a rectangle inset
 * BORDER_DISTANCE pixels from the left and right edges and centred vertically, plus an outline in
 * the line colour. The frame's height comes from its width scaled by the lineHeight/lineWidth
 * ratio. Those two ratio fields are static, so they are shared by every ClipView, and each
 * constructor resets them to 1:1.
 */
package com.tortenex.userinfolibrary.custom.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * @Description 裁剪图片的可选View
 *
 */
public class ClipView extends View {

    /**
     * ARGB colour with alpha 0x80, about half-transparent black.
     */
    private static final int BG_COLOR = 0x80000000;// 除裁剪区域周边 背景颜色
    /**
     * 其中两条边边距
     */
    public static final int BORDER_DISTANCE = 240;// 宽度240
    /**
     * 宽高默认比
     */
    public static final int DEFAULT_BORDER_WIDTH = 1;
    public static final int DEFAULT_BORDER_HEIGHT = 1;
    public static final int DEFAULT_BORDER_COLOR = Color.WHITE;

    private static final float mPenWidth = 2.0f;// 画笔宽度

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderLengthW; // 实际画框的宽
    private int mBorderLengthH; // 实际画框的高

    /**
     * Static, so setting it on one view changes the ratio for all instances, and constructing
     * another ClipView resets it to 1.
     */
    public static int lineWidth;

    public static int lineHeight;

    private int mLineColor;

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int width) {
        lineWidth = width;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int height) {
        lineHeight = height;
    }

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        lineWidth = DEFAULT_BORDER_WIDTH;
        lineHeight = DEFAULT_BORDER_HEIGHT;
        mLineColor = DEFAULT_BORDER_COLOR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 宽度
        int width = getWidth();
        // 高度
        int height = getHeight();
        // The paint is reused between frames, so it is reset to drop the previous frame's stroke
        // style; reset also clears the anti-alias flag set at construction, hence setting it
        // again.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        // For example, width 1080 gives a frame 1080-480=600 wide; a 4:3 ratio (lineWidth 4,
        // lineHeight 3) gives 600*3/4=450 high, with integer division truncating. lineWidth 0
        // throws ArithmeticException, and a view narrower than 480 gives a negative width.
        mBorderLengthW = width - (BORDER_DISTANCE * 2);
        mBorderLengthH = mBorderLengthW * lineHeight / lineWidth;
        // 画裁剪区域四周的半透明背景
        mPaint.setColor(BG_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
        // Top band, bottom band, then left and right strips between them tile everything outside
        // the frame; with height 1920 and frame 450, the bands are 0..735 and 1185..1920.
        canvas.drawRect(0, 0, width, (height - mBorderLengthH) / 2, mPaint);
        canvas.drawRect(0, (mBorderLengthH + height) / 2, width, height, mPaint);
        canvas.drawRect(0, (height - mBorderLengthH) / 2, BORDER_DISTANCE, (mBorderLengthH + height) / 2, mPaint);
        canvas.drawRect(mBorderLengthW + BORDER_DISTANCE, (height - mBorderLengthH) / 2, width,
                (mBorderLengthH + height) / 2, mPaint);
        // 画边框
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(mPenWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // The 2-pixel stroke is centred on the frame edges, so it straddles the mask boundary.
        canvas.drawRect(BORDER_DISTANCE, (height - mBorderLengthH) / 2, width
                - BORDER_DISTANCE, (mBorderLengthH + height) / 2, mPaint);
    }
}
