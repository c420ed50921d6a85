/*
 * A vertical LinearLayout that caps its own measured size and drops its oldest children to make
 * room for new ones. onMeasure clamps both requested sizes to caps fixed at construction. addView
 * measures each incoming child first and, when the stack would pass the height cap less 12dp,
 * removes views from index 0 before adding it.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * @description:弹幕容器
 */
public class AlertContainerView extends LinearLayout {
    private final int mMaxWidth;//最大宽度
    private final int mMaxHeight;//最大高度

    public AlertContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The width cap is a quarter of getScreenH() and the height cap is half of getScreenW();
        // both stay fixed after construction.
        mMaxWidth = ScreenUtil.getScreenH() / 4;
        mMaxHeight = ScreenUtil.getScreenW() / 2;
    }

    public AlertContainerView(Context context) {
        this(context, null);
    }

    public AlertContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Only the size is clamped and the mode is kept, e.g. an EXACTLY 1080 spec with a 480 cap
        // becomes EXACTLY 480.
        int finalWidth = widthSize > mMaxWidth ? mMaxWidth : widthSize;
        int finalWidthSpec = MeasureSpec.makeMeasureSpec(finalWidth, widthMode);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int finalHeight = heightSize > mMaxHeight ? mMaxHeight : heightSize;
        int finalHeightSpec = MeasureSpec.makeMeasureSpec(finalHeight, heightMode);
        super.onMeasure(finalWidthSpec, finalHeightSpec);
    }

    @Override
    public void addView(final View child, int index, ViewGroup.LayoutParams params) {
        // Measuring with 0, 0 gives UNSPECIFIED specs, so the child reports its natural height
        // before it is attached; getHeight() below is this container's height from its last layout
        // pass.
        child.measure(0, 0);
        int childHH = child.getMeasuredHeight();
        //加上当前试图后
        int totalH = getHeight() + childHH;
        if (totalH > mMaxHeight - ScreenUtil.dp2px(12)) {
            int count = 0;
            int childCount = getChildCount();
            int h = 0;
            // Counts children from the top until their heights add up to at least the new child's
            // height, e.g. a 40px child over children of 30, 30 and 30 removes two; if the sum
            // never gets there, every child is removed.
            for (int x = 0; x < childCount; x++) {
                count++;
                h += getChildAt(x).getHeight();
                if (h >= childHH) {
                    break;
                }
            }
            removeViews(0, count);
        }
        super.addView(child, index, params);
    }
}
