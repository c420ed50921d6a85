/*
 * ViewPager whose paging can be switched off with setLocked. While locked it neither intercepts
 * nor consumes touches, so child views and parents get them and pages cannot be swiped.
 */
package com.lornelia.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FriendlyViewPager extends ViewPager {

    private boolean mIsLocked = false;

    public FriendlyViewPager(Context context) {
        super(context);
    }

    public FriendlyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isLocked()) {
            return false;
        } else {
            // 拦截触摸事件时忽略 IllegalArgumentException
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // Returning false leaves the gesture with the child views instead of letting the
                // exception end touch dispatch.
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isLocked()) {
            // Not consuming the event lets it pass up to the parent.
            return false;
        }
        return super.onTouchEvent(event);
    }

    public boolean isLocked() {
        return mIsLocked;
    }

    /**
     * Takes effect from the next touch event the pager receives.
     */
    public void setLocked(boolean isLocked) {
        this.mIsLocked = isLocked;
    }
}
