/*
 * Lets one flag switch off the pager's touch handling. With the flag false, both the intercept and
 * touch handlers return false without reaching ViewPager, so swipes pass through and the page
 * changes only when code sets it.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager whose swiping can be turned off (pages then change only from code).
 */
public class ScrollerableVp extends ViewPager {
    private boolean mCanScroll = true;

    public ScrollerableVp(Context context) {
        super(context);
    }

    public ScrollerableVp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views keep the touch while swiping is off.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also declines the gesture, so it goes back up to the parent.
        return mCanScroll && super.onTouchEvent(ev);
    }
}
