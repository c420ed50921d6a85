/*
 * Lets a finger drag pan the first child inside this frame. Touch moves become scrollBy calls.
 * scrollTo clamps every offset so the frame never shows space beyond the child's edges. Turning
 * scrolling off hands touches back to FrameLayout.
 */
package com.evvovia.gamestream.core.widget.streamview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the stream view and lets it be scrolled in both directions (within the child's size)
 * when the stream is larger than the visible area, e.g. while a custom keyboard covers part of it.
 */
public class StreamViewScrollView extends FrameLayout {
    private boolean mScrollEnabled = true;
    private float mLastX, mLastY;

    public StreamViewScrollView(Context context) {
        super(context);
    }

    public StreamViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamViewScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return mScrollEnabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Bounds come from the first child only. For example, a child 1200 px wide in a 1000 px
        // frame gives maxX 200, so scrollTo(300, 0) lands at 200 and negative values land at 0. A
        // child no larger than the frame pins that axis at 0.
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        int maxX = child == null ? 0 : Math.max(0, child.getWidth() - getWidth());
        int maxY = child == null ? 0 : Math.max(0, child.getHeight() - getHeight());
        super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mScrollEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                // Claiming the down event is what makes the later move events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A 10 px drag to the left yields +10, so the content moves along with the finger.
                // The int cast drops the fraction on each step, because the last position is then
                // reset to the exact touch point.
                scrollBy((int) (mLastX - event.getX()), (int) (mLastY - event.getY()));
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
