/*
 * Keeps an image view at a fixed width-to-height ratio, which is read once from a "width:height"
 * attribute or set in code. onMeasure lets the base view measure first and then derives one side
 * from the other. A ratio of zero, the default when none is given, leaves the base measurement
 * unchanged.
 */
package com.lornelia.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.lornelia.gamestream.core.R;

/**
 * 可以通过设置宽高比达到适配图片等效果
 */
public class RatioImageView extends AppCompatImageView {
    /**
     * Width divided by height; 0 means onMeasure applies no ratio.
     */
    private float mRatio;   // 宽高比

    public RatioImageView(Context context) {
        super(context);
        init(context, null, 0);
    }


    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DLRatioImageView, defStyleAttr, 0);
        String ratio = a.getString(R.styleable.DLRatioImageView_dl_img_ratio);
        a.recycle();

        if (!TextUtils.isEmpty(ratio)) {
            String[] params = ratio.split(":");
            // Each part must be digits only, so decimal or signed parts such as "1.5:1" are
            // rejected by the exception below instead of being parsed.
            if (params.length != 2 || !TextUtils.isDigitsOnly(params[0]) || !TextUtils.isDigitsOnly(params[1])) {
                throw new IllegalArgumentException("app:ratio should be a string in the format \"<width>:<height>\": " + ratio);
            }
            // The cast makes the division floating point, so "16:9" gives 1.777…; integer division
            // would give 1.
            mRatio = (float) Integer.parseInt(params[0]) / Integer.parseInt(params[1]);
        }
    }

    public float getRatio() {
        return mRatio;
    }

    public void setRatio(float ratio) {
        // Layout is requested only when the value changes, because a new ratio changes the
        // measured size.
        if (mRatio != ratio) {
            mRatio = ratio;
            requestLayout();
            invalidate();
        }
    }

    public void setRatio(float width, float height) {
        setRatio(width / height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRatio > 0) {
            int newWidth;
            int newHeight;
            // An exact height wins and the width follows from it. Otherwise the measured width is
            // kept and the height is derived: for example, a ratio of 1.777… and a width of 320
            // give a height of round(180.0) = 180.
            if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
                newHeight = getMeasuredHeight();
                newWidth = Math.round(mRatio * newHeight);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    // Minimum sizes are enforced only above API level 16, and the ratio is no
                    // longer exact once a minimum applies.
                    newWidth = Math.max(newWidth, getMinimumWidth());
                }
            } else {
                newWidth = getMeasuredWidth();
                newHeight = Math.round(newWidth / mRatio);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    newHeight = Math.max(newHeight, getMinimumHeight());
                }
            }

            setMeasuredDimension(newWidth, newHeight);
        }
    }
}
