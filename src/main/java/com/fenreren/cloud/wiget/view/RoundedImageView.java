/*
 * ImageView that clips its image content to a rounded rectangle, reading the radius from the same
 * corner_radius attribute as RoundAngleFrameLayout.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenreren.cloud.R;

/**
 * 圆角图片
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Fixed at construction with no setter, so the radius can only come from XML; the one-argument
     * constructor gets 0.
     */
    private final int mRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
        mRadius = ta.getDimensionPixelSize(R.styleable.RoundAngleFrameLayout_corner_radius, 0);
        ta.recycle();
    }

    /**
     * The background is drawn before onDraw and stays square; only the drawable is clipped.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // The clip is confined between save and restoreToCount, so later drawing such as a
        // foreground is not affected.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
