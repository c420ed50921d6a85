/*
 * Extends NestedScrollView so a listener can tell whether scrolling is idle, driven by a finger,
 * or a fling. Touch events set mIsTouched on down and clear it on up or cancel. onScrollChanged
 * uses that flag to pick TOUCH_SCROLL or FLING, and it passes each scroll offset on to the
 * listener. A main-looper Handler polls getScrollY every 80 ms after release and during a fling,
 * and drops the state to IDLE once the offset stops changing with no finger down. setScrollState
 * reports only real changes and keeps the isScroll flag in step.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 自定义ScrollView，可以监听scroll的状态是idle, touch_scroll还是fling
 **/
public class ObserverNestedScrollView extends NestedScrollView {

    private static final int MSG_SCROLL = 1;
    /**
     * Poll interval in milliseconds: scrolling counts as stopped once two polls this far apart
     * read the same scrollY.
     */
    private static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;

    public interface OnScrollListener {
        /**
         * 滚动事件监听
         *
         * @param view             监听的view
         * @param isTouched        是否手指触碰
         * @param scrollX          当前x坐标
         * @param scrollY          当前y坐标
         * @param oldScrollX       老x坐标
         * @param oldScrollY       老y坐标
         */
        void onScroll(ObserverNestedScrollView view, boolean isTouched, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        /**
         * 滚动状态改变
         *
         * @param view        监听的view
         * @param scrollState 新的滚动状态
         */
        void onScrollStateChanged(ObserverNestedScrollView view, int scrollState);

        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;
    }

    private OnScrollListener mOnScrollListener;

    private boolean mIsTouched = false;

    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private boolean scrollState = false;

    /**
     * Built on the main looper so getScrollY is read on the UI thread; mLastY lives inside the
     * callback and carries the previous sample from one poll to the next.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        // Sentinel for no previous sample, so the first poll after a reset stores a value and
        // never reports a stop on its own.
        private int mLastY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL) {
                final int scrollY = getScrollY();

                // Example: a poll reads 300 and stores it; 80 ms later the next poll reads 300
                // again with the finger up, so the state becomes IDLE. If the finger is down,
                // polling continues even when the offset is unchanged.
                if ((!mIsTouched && mLastY == scrollY)) {
                    // stopped!
                    mLastY = Integer.MIN_VALUE;
                    // mLastY has already gone back to the sentinel, so the next round of checks
                    // needs two fresh equal samples.
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                } else {
                    // The offset is still moving or the finger is down, so the sample is kept and
                    // another check is queued.
                    mLastY = scrollY;
                    restartCheckStopTiming();
                }
                return true;
            }

            // Other message codes are not consumed.
            return false;
        }
    });

    private void restartCheckStopTiming() {
        // Removing the pending message first keeps at most one check queued, so the many calls
        // during a fling push the deadline back instead of stacking checks.
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }

    public ObserverNestedScrollView(Context context) {
        super(context);
    }

    public ObserverNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserverNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * True while the state is TOUCH_SCROLL or FLING; it changes only inside setScrollState.
     */
    public boolean isScroll() {
        return scrollState;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The intercept pass sees ACTION_DOWN even when a child later consumes the gesture, so the
        // touched flag is set either way.
        handleDownEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Release is caught at dispatch time as well, so it is seen even if a child handles the
        // gesture; onTouchEvent repeats it, and a repeat only clears the flag and reschedules the
        // check again.
        handleUpEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleUpEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With a finger down, movement is a touch scroll; otherwise it is treated as a fling, and
        // each fling frame restarts the stop check.
        if (mIsTouched) {
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(OnScrollListener.SCROLL_STATE_FLING);
            restartCheckStopTiming();
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, mIsTouched, l, t, oldl, oldt);
        }
    }

    private void handleDownEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // down
                mIsTouched = true;
                break;
            default:
                break;
        }
    }

    private void handleUpEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // up or cancel
                mIsTouched = false;
                // After release the content may stop with no further onScrollChanged calls, so
                // polling starts here to let the state reach IDLE.
                restartCheckStopTiming();
                break;
            default:
                break;
        }
    }

    private void setScrollState(int state) {
        // onScrollChanged calls this on every frame, so repeats of the current state are ignored
        // and the listener sees only transitions.
        if (mScrollState != state) {
            scrollState = state != OnScrollListener.SCROLL_STATE_IDLE;
            mScrollState = state;

            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }
}
