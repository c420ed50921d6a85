/*
 * A ViewPager whose touch handling can be switched off. While isScroll is false, which is the
 * default, it neither intercepts nor handles touches, so pages change only from code. Calling
 * setIsScroll(true) restores normal ViewPager swiping.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义的可控制滑动的ViewPager
 *
 */
public class CommonViewPager extends ViewPager {

    private boolean isScroll = false;

    public CommonViewPager(Context context) {
        super(context);
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScroll) {
            // Returning false declines the touch, so the pager never starts a drag.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
