/*
 * FrameLayout that clips its children's drawing to a rounded rectangle the size of the view. The
 * radius comes from the corner_radius attribute or from setRadius.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenreren.cloud.R;

/**
 * 把子 View 裁成圆角的 FrameLayout
 */
public class RoundAngleFrameLayout extends FrameLayout {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private int mRadius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
        // Defaults to 0, which turns clipping off.
        mRadius = ta.getDimensionPixelSize(R.styleable.RoundAngleFrameLayout_corner_radius, 0);
        ta.recycle();
    }

    public void setRadius(int radius) {
        mRadius = radius;
        // invalidate redraws with the new radius; no layout pass is needed.
        invalidate();
    }

    /**
     * Clipping in dispatchDraw limits only the children; the layout's own background, drawn before
     * this, is not rounded.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mRadius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The path and rect are reused fields, rebuilt on each draw so size changes are picked up
        // without allocating.
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // save and restoreToCount keep the clip from carrying over into drawing that follows.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
