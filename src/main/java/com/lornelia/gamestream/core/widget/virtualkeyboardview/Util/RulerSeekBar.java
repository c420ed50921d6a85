/*
 * Draws evenly spaced tick marks on top of an AppCompat seek bar, after the normal track and thumb
 * are painted. The setters store the tick count, tick width, color and visibility mode, then
 * request a new layout. onDraw reads these fields on every pass, so a change shows on the next
 * draw.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 带刻度尺的seekbar
 */
public class RulerSeekBar extends AppCompatSeekBar {
    /**
     * Number of ticks. The usable width is split into mRulerCount + 1 gaps, so 8 ticks sit at 1/9
     * through 8/9 of the track. A value of zero or less draws no ticks.
     */
    private int mRulerCount = 8;
    /**
     * Tick width in pixels. It is added to each tick's left edge to get its right edge.
     */
    private int mRulerWidth = 2;
    private Paint mRulerPaint;
    private int mRulerColor = Color.BLACK;
    /**
     * When true, the tick whose index equals the current progress is skipped. When false, every
     * tick is drawn.
     */
    private boolean isShowRuler = true;
    /**
     * Only assigned here and never read in this class.
     */
    boolean isDrawLine = false;

    public RulerSeekBar(Context context) {
        super(context);
        init();
    }

    public RulerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all constructors. It builds the tick paint from the current mRulerColor, so later
     * color changes must go through setRulerColor to reach the paint.
     */
    private void init() {
        mRulerPaint = new Paint();
        mRulerPaint.setColor(mRulerColor);
        mRulerPaint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draws the track as one piece under the thumb instead of splitting it around the
            // thumb. The call exists only from Lollipop on.
            setSplitTrack(false);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Ticks are painted after the base drawing, so they appear above the track.
        super.onDraw(canvas);

        int width = getWidth();
        // Returns before the division below when the view has no width or there are no ticks.
        if (width <= 0 || mRulerCount <= 0)
            return;

        // Gap between ticks. Example: width 300, padding 10 on each side and 8 ticks give 280 / 9
        // ≈ 31.1 px, so tick 1 starts at 10 + 31.1 = 41.1.
        float lineStart = (width - getPaddingLeft() - getPaddingRight()) * 1.0F
                / (mRulerCount + 1);
        // Ticks are centred vertically and are as tall as the view's minimum height. With a
        // minimum height of 0, top equals bottom and the ticks have no height.
        float top = getHeight() / 2.0f - (getMinimumHeight() / 2.0f);
        float bottom = top + getMinimumHeight();
        for (int i = 1; i <= mRulerCount; i++) {
            float left = i * lineStart + getPaddingLeft();
            float right = left + mRulerWidth;
            if (isShowRuler) {
                // Progress is compared with the tick index, which runs from 1 to mRulerCount. If
                // the seek bar's max equals the tick count, the tick under the thumb is hidden.
                // Progress 0 hides no tick.
                if (getProgress() != i) {
                    canvas.drawRect(left, top, right, bottom, mRulerPaint);
                }
            } else {
                canvas.drawRect(left, top, right, bottom, mRulerPaint);
            }
        }
    }

    /**
     * 设置分度值个数
     */
    public void setRulerCount(int mRulerCount) {
        this.mRulerCount = mRulerCount;
        requestLayout();
    }

    /**
     * 设置刻度线条宽度
     */
    public void setRulerWidth(int mRulerWidth) {
        this.mRulerWidth = mRulerWidth;
        requestLayout();
    }

    /**
     * 设置刻度线条颜色
     */
    public void setRulerColor(int mRulerColor) {
        this.mRulerColor = mRulerColor;
        if (mRulerPaint != null) {
            mRulerPaint.setColor(mRulerColor);
            requestLayout();

        }
    }

    /**
     * Switches between hiding the tick at the current progress (true) and drawing every tick
     * (false).
     */
    public void setShowRuler(boolean showRuler) {
        isShowRuler = showRuler;
        requestLayout();
    }
}
