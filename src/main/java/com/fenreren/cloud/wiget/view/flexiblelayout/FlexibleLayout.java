/*
 * Lets the user pull down to enlarge a header view, and may trigger a refresh on release.
 * onInterceptTouchEvent takes over a gesture once the finger moves down past the touch slop while
 * a header is set and the ready check passes. onTouchEvent then scales the header with the pull
 * distance; on release it animates the header back and may fire one refresh. mRefreshing blocks
 * further refreshes until onRefreshComplete is called.
 */
package com.fenreren.cloud.wiget.view.flexiblelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉时放大头部图片、松手超过阈值时触发刷新的布局
 */
public class FlexibleLayout extends FrameLayout {

    /**
     * Caps the header at 150% of its size.
     */
    private static final float MAX_SCALE = 1.5f;
    private final int mTouchSlop;
    /**
     * 80dp in pixels; at density 3 that is 240px.
     */
    private final int mRefreshDistance;
    private View mHeader;
    private OnReadyPullListener mReadyListener;
    private OnRefreshListener mRefreshListener;
    /**
     * False by default, so pulls still scale the header but never refresh.
     */
    private boolean mRefreshable;
    /**
     * Set when a refresh fires and cleared only by onRefreshComplete; without that call, no later
     * pull refreshes.
     */
    private boolean mRefreshing;
    private boolean mPulling;
    /**
     * Y of the gesture's ACTION_DOWN, the origin for every distance.
     */
    private float mDownY;
    private float mPullDistance;

    public FlexibleLayout(Context context) {
        this(context, null);
    }

    public FlexibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public void setHeader(View header) {
        mHeader = header;
    }

    public void setReadyListener(OnReadyPullListener readyListener) {
        mReadyListener = readyListener;
    }

    public void setRefreshable(boolean refreshable) {
        mRefreshable = refreshable;
    }

    public void setRefreshView(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    private boolean isReady() {
        // With no listener, a pull is always allowed.
        return mReadyListener == null || mReadyListener.isReady();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts un-pulled.
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts; upward moves leave mPulling false, so the
                // children keep the events.
                if (mHeader != null && isReady() && ev.getY() - mDownY > mTouchSlop) {
                    mPulling = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children, which receive
        // ACTION_CANCEL.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0 when the finger goes back above its starting point.
                mPullDistance = Math.max(0, ev.getY() - mDownY);
                // The scale grows by 1 for every two header heights of pull. With a 300px header,
                // a 240px pull gives 1 + 240/600 = 1.4, and 300px or more is capped at 1.5.
                // Math.max(1, …) avoids dividing by zero before the header has a height.
                float scale = Math.min(MAX_SCALE, 1f + mPullDistance / Math.max(1, mHeader.getHeight() * 2f));
                mHeader.setScaleX(scale);
                mHeader.setScaleY(scale);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returns to normal size over 200ms whether or not a refresh fires; cancel is
                // handled the same as up.
                mHeader.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                // Uses the distance from the last MOVE; at density 3, a pull of 240px or more
                // qualifies.
                if (mRefreshable && !mRefreshing && mPullDistance >= mRefreshDistance && mRefreshListener != null) {
                    mRefreshing = true;
                    mRefreshListener.onRefreshing();
                }
                mPulling = false;
                // Reset so the next gesture starts from zero.
                mPullDistance = 0;
                return true;
            default:
                // Other actions, such as extra pointers, are consumed while pulling.
                return true;
        }
    }

    /**
     * Asked on every MOVE until a pull starts.
     */
    public interface OnReadyPullListener {
        boolean isReady();
    }

    /**
     * Called at most once until onRefreshComplete clears the refreshing flag.
     */
    public interface OnRefreshListener {
        void onRefreshing();
    }
}
