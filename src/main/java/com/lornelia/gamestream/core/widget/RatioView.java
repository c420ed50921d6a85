/*
 * A plain View that sizes itself to a width-to-height ratio. A positive ratio from the
 * dl_view_ratio attribute or from setRatio derives one side from the other. Without it, a desired
 * aspect ratio, 16:9 unless changed, is fitted inside the offered size. The result is reported
 * through setMeasuredDimension, and the view also makes itself focusable in touch mode.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lornelia.gamestream.core.R;
import com.evvovia.gamestream.core.utils.GSLog;

/**
 * 基于View，可以保持固定宽高比的布局类
 */
public class RatioView extends View {
    private static final String TAG = "RatioFrameLayout";
    /**
     * Width over height; zero leaves the fixed-ratio path off.
     */
    private float mRatio;
    /**
     * Fallback ratio, used when mRatio is not positive; zero keeps the default View measurement.
     */
    private double desireAspectRatio = 16f / 9;
    public RatioView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public RatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public RatioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DLRatioView, defStyleAttr, defStyleRes);
        String ratio = a.getString(R.styleable.DLRatioView_dl_view_ratio);
        a.recycle();
        // Only digit-only "width:height" pairs pass, so "16:9" becomes about 1.778, while "16/9"
        // or "1.5:1" throws during inflation.
        if (!TextUtils.isEmpty(ratio)) {
            String[] parts = ratio.split(":");
            if (parts.length != 2 || !TextUtils.isDigitsOnly(parts[0]) || !TextUtils.isDigitsOnly(parts[1])) {
                throw new IllegalArgumentException("app:ratio should be a string in the format \"<width>:<height>\": " + ratio);
            }
            mRatio = ((float) Integer.parseInt(parts[0])) / Integer.parseInt(parts[1]);
        }
        // Also makes the view focusable, so a touch can give it focus.
        setFocusableInTouchMode(true);
    }

    /**
     * 获取设置的宽高比
     */
    public float getRatio() {
        return mRatio;
    }

    /**
     * 设置宽高比，比如3.0f表示宽是高的3.0倍
     */
    public void setRatio(float ratio) {
        // Equal values are ignored, which avoids a needless relayout.
        if (mRatio != ratio) {
            mRatio = ratio;
            requestLayout();
            invalidate();
        }
    }

    /**
     * 设置宽和高的比，比如width为3，height为4
     */
    public void setRatio(float width, float height) {
        setRatio(width / height);
    }

    public void setDesiredAspectRatio(double desiredAspectRatio) {
        this.desireAspectRatio = desiredAspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default measuring runs first, so getMeasuredWidth and getMeasuredHeight hold a base side
        // for the ratio branch.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mRatio > 0.0f) {
            int width, height;
            // An exact height of 600 at ratio 0.5 gives width 300. Otherwise a measured width of
            // 400 at ratio 0.5 gives height 800.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                // 以height为基准，扩大或缩小宽度
                height = getMeasuredHeight();
                width = Math.round(height * mRatio);
                // 兼容Android4.1以下
                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
                    width = Math.max(width, getMinimumWidth());
                }
            } else {
                // 以width为基准，扩大或缩小高度
                width = getMeasuredWidth();
                height = Math.round(width / mRatio);
                // 兼容Android4.1以下
                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
                    height = Math.max(height, getMinimumHeight());
                }
            }

            // The computed size is final here, and no second measuring pass follows.
            setMeasuredDimension(width, height);
            return;
        }


// No desired aspect ratio: keep the default measurement
        if (desireAspectRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

// Fit the desired aspect ratio inside the available size
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

        int finalWidth, finalHeight;
        // An UNSPECIFIED height gives no usable limit, so width alone then sets the size. For an
        // offer of 1000 by 400, 400 times 1.7778 is about 711, which is less than 1000, so the
        // result is 711 by 400.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
                && originalWidth > originalHeight * desireAspectRatio) {
// assume that height is correct
            finalHeight = originalHeight;
            finalWidth = (int) (originalHeight * desireAspectRatio);
        } else { // assume that width is correct
            finalHeight = (int) (originalWidth / desireAspectRatio);
            finalWidth = originalWidth;
        }

        GSLog.info(TAG + " width = " + originalWidth + " height = " + originalHeight+" measureWidth = "+finalWidth+" measureHeight = "+finalHeight);

        setMeasuredDimension(finalWidth,finalHeight);
    }
}
