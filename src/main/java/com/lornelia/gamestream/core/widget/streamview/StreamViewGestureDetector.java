/*
 * Turns raw touch events into tap, long-press, scroll and drag callbacks on a single
 * OnGestureListener. onTouchEvent is the only entry point: a down schedules a long-press message
 * on the Handler, moves are measured against squared slop distances to leave the tap region and
 * report scrolls, and an up either confirms a tap or ends the long press. While a long press is
 * being dragged, a background ticker thread counts 200 ms ticks and posts a drag-end message to
 * the Handler once movement pauses. Long-press and drag states go out through onState with the
 * last raw coordinates, which the Handler message reads too, so these fields are shared across the
 * touch thread, the Handler's looper and the executor thread.
 */
package com.lornelia.gamestream.core.widget.streamview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lornelia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.GSLog;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Detects gestures on the screen - including long taps and scrolling.
 */
public class StreamViewGestureDetector
{
    /**
     * Long press timeout
     */
    private int mLongpressTimeout = 75;
    /**
     * When false, ACTION_DOWN schedules no long-press message, so mInLongPress never becomes true
     * and no drag states are reported.
     */
    private boolean mLongpressEnabled = true;

    /**
     * Volatile because the ticker loop on the executor thread polls it; setting it true ends that
     * loop.
     */
    private volatile boolean mStopDragTicker = false;
    /**
     * Time of the last drag report in milliseconds, used to choose between a drag and a drag-end
     * state on the next move.
     */
    private long mLastDragTime;
    /**
     * Ticks counted by the drag ticker, one every DRAG_STATE_MS
     */
    private volatile int mDragTicks = 0;

    private boolean mMultiTouchEnabled;
    /**
     * Added to mLongpressTimeout, so with the defaults the long press fires 75 + 75 = 150 ms after
     * the down time.
     */
    private static final int LONGPRESS_DELAY_MS= 75;

    private static final int DRAG_STATE_MS= 200;
    /**
     * A private copy of the latest down event, owned and recycled here; it stays valid after the
     * caller's event is reused.
     */
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;

    private final Handler mHandler;
    private final OnGestureListener mListener;

    /**
     * Set on every down and cleared only when a move passes the large slop, so it tells the next
     * down whether the previous gesture stayed put.
     */
    private boolean mStillDown;
    private boolean mInLongPress;
    /**
     * True from a down until a move passes the touch slop; an up in this state counts as a
     * confirmed single tap.
     */
    private boolean mAlwaysInTapRegion;

    /**
     * Slops are stored squared so distances can be compared without a square root.
     */
    private int mTouchSlopSquare;
    private int mDoubleTapSlopSquare;
    private int mLargeTouchSlopSquare;

    private float mLastFocusX;
    private float mLastFocusY;
    private final static int SCROLL_THRESHOLD = 20;
    private static final int LARGE_SLOP_DP = 18;
    private static final int MSG_LONG_PRESS = 1;
    private static final int MSG_DRAG = 2;
    private static final int TAP_TIMEOUT_MS = 200;
    private static final int DOUBLE_TAP_SLOP_MAX = 100;

    // States reported through OnGestureListener.onState
    private static final int STATE_LONG_PRESS_START = 1;
    private static final int STATE_LONG_PRESS_END = 2;
    private static final int STATE_DRAG = 3;
    private static final int STATE_DRAG_END = 4;

    /**
     * Raw screen coordinates of the latest down or move, with half of the status-bar constant
     * added to X; onState always reports these, including from the Handler.
     */
    private float mRawX;
    private float mRawY;
    /**
     * Created lazily on the first drag; its single thread runs one ticker loop at a time.
     */
    private ExecutorService mExecutor;

    /**
     * Runs on the given handler's looper, or on the looper of the thread that builds the detector
     * when no handler is passed.
     */
    private class GestureHandler extends Handler {
        GestureHandler() {
            super();
        }

        GestureHandler(Handler handler) {
            super(handler.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LONG_PRESS:
                    dispatchLongPress();
                    break;
                case MSG_DRAG:
                {
                    if (mListener != null) {
                        mListener.onState(STATE_DRAG_END,mRawX,mRawY);
                    }
                }
                break;
                default:
                    // Only MSG_LONG_PRESS and MSG_DRAG are ever sent, so any other message fails
                    // loudly.
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }

    public boolean isLongpressEnabled() {
        return mLongpressEnabled;
    }

    /**
     * Returns whether any listener callback reported the event as handled; pointer events and
     * filtered moves return false.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        boolean handled = false;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                GSLog.info("scale scale 00 action_point down");
                // A second finger ends any long press and leaves the tap region, so the later up
                // reports no single tap.
                if (mMultiTouchEnabled) {
                    cancelGesture();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                GSLog.info("scale scale 00 action_point up");
                if (!mMultiTouchEnabled){
                    break;
                }
                // Is there a remaining pointer?
                if (ev.getPointerCount() == 2) {
                    // The pointer index is packed into the action bits; with two pointers the
                    // other index is the one still down, and its position becomes the scroll
                    // origin so the next move does not jump.
                    final int removedPointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int newPointerIndex = removedPointerIndex == 0 ? 1 : 0;
                    mLastFocusX = ev.getX(newPointerIndex);
                    mLastFocusY = ev.getY(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                GSLog.info("scale scale 00 action_down");
                mRawX = ev.getRawX() + ConstantData.DL_BOTTOM_STATUS_BAR_HEIGHT / 2;
                mRawY = ev.getRawY();
                mLastFocusX = x;
                mLastFocusY = y;

                // Must be checked before mCurrentDownEvent is replaced, because it compares the
                // previous down with this one.
                final boolean isDoubleTap = mCurrentDownEvent != null && mPreviousUpEvent != null
                        && isConsecutiveTap(mCurrentDownEvent, mPreviousUpEvent, ev);
                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                mCurrentDownEvent = MotionEvent.obtain(ev);
                // A quick second tap is reported at once as an unconfirmed single tap, before
                // onDown.
                boolean handledTap = isDoubleTap ? mListener.onSingleTap(mCurrentDownEvent, false) : false;
                mAlwaysInTapRegion = true;
                mStillDown = true;
                mInLongPress = false;

                if (isLongpressEnabled()) {
                    GSLog.info("scale scale 00 action_down 2");
                    mHandler.removeMessages(MSG_LONG_PRESS);
                    // Scheduled as an absolute uptime from the event's down time, so a
                    // late-delivered down does not stretch the delay; any earlier pending message
                    // is removed first.
                    mHandler.sendEmptyMessageAtTime(MSG_LONG_PRESS,
                            mCurrentDownEvent.getDownTime()
                                    + LONGPRESS_DELAY_MS + mLongpressTimeout);
                }
                // The non-short-circuit | makes onDown run even when the tap was already handled.
                handled = handledTap | mListener.onDown(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                GSLog.info("scale scale 00 action_move");
                mRawX = ev.getRawX() + ConstantData.DL_BOTTOM_STATUS_BAR_HEIGHT / 2;
                mRawY = ev.getRawY();
                // Moves are only processed when multi-touch is enabled and exactly one pointer is
                // down.
                if (!mMultiTouchEnabled || ev.getPointerCount() != 1) {
                    GSLog.info("scale cale 00 move other");
                    break;
                }
                // Positive when the finger moves left or up; measured from the last focus, not
                // from the down point.
                final float scrollX = mLastFocusX - x;
                final float scrollY = mLastFocusY - y;
                if (mAlwaysInTapRegion) {
                    GSLog.info("scale scale 00 action_move mAlwaysInTapRegion");
                    final int deltaX = (int) (x - mCurrentDownEvent.getX());
                    final int deltaY = (int) (y - mCurrentDownEvent.getY());
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    // Example: a slop of 16 px gives 256, so a move of (12, 11) gives 144 + 121 =
                    // 265 and leaves the tap region, which also cancels the pending long press.
                    if (distance > mTouchSlopSquare) {
                        GSLog.info("scale scale 00 action_move mAlwaysInTapRegion 1");
                        mLastFocusX = x;
                        mLastFocusY = y;
                        mAlwaysInTapRegion = false;
                        mHandler.removeMessages(MSG_LONG_PRESS);
                    }
                    // Passing the larger slop also stops the next down from counting as a quick
                    // repeat tap.
                    if (distance > mLargeTouchSlopSquare) {
                        GSLog.info("scale scale 00 action_move mAlwaysInTapRegion 2");
                        mStillDown = false;
                    }
                    if (mInLongPress) {
                        // Inside the tap region a long press only scrolls when both axes reach 20
                        // px; outside it either axis is enough.
                        if (Math.abs(scrollX) >= SCROLL_THRESHOLD && Math.abs(scrollY) >= SCROLL_THRESHOLD) {
                            GSLog.info("scale scale 00 action_move mAlwaysInTapRegion 3");
                            handled = mListener.onScroll(mCurrentDownEvent, ev, scrollX, scrollY);
                        }
                    }
                } else if ((Math.abs(scrollX) >= SCROLL_THRESHOLD || Math.abs(scrollY) >= SCROLL_THRESHOLD)){
                    GSLog.info("scale scale 00 action_move onScroll 0");
                    handled = mListener.onScroll(mCurrentDownEvent, ev, scrollX, scrollY);
                    // The focus moves only when a scroll is reported, so slow movement builds up
                    // until it crosses the threshold.
                    mLastFocusX = x;
                    mLastFocusY = y;
                    if (mInLongPress) {
                        GSLog.info("scale scale 00 action_move 拖拽00 = " + ((System.currentTimeMillis() - mLastDragTime) > DRAG_STATE_MS ? "end":"start"));
                        // A gap of more than 200 ms since the last drag report is sent as a drag
                        // end, otherwise as a drag; for example, moves 150 ms apart keep reporting
                        // STATE_DRAG.
                        mListener.onState((System.currentTimeMillis() - mLastDragTime) > DRAG_STATE_MS ? STATE_DRAG_END : STATE_DRAG,mRawX,mRawY);
                        mLastDragTime = System.currentTimeMillis();
                        mDragTicks = 0;
                        // Each report restarts the tick count, so the ticker's drag-end message
                        // only comes after the finger stops scrolling.
                        startDragTicker();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                GSLog.info("scale scale 00 action_up");
                // Copied before any listener runs so it can be kept as mPreviousUpEvent for the
                // next consecutive-tap check.
                MotionEvent currentUpEvent = MotionEvent.obtain(ev);
                if (mInLongPress) {
                    GSLog.info("touch touch 长按结束");
                    mListener.onState(STATE_LONG_PRESS_END,mRawX,mRawY);
                    resetDrag();
                    mListener.onLongPressUp(ev);
                    mInLongPress = false;
                } else if (mAlwaysInTapRegion) {
                    handled = mListener.onSingleTap(mCurrentDownEvent, true);
                }
                if (mPreviousUpEvent != null) {
                    mPreviousUpEvent.recycle();
                }
                // Hold the event we obtained above - listeners may have changed the original.
                mPreviousUpEvent = currentUpEvent;
                // Removing the pending message here keeps a long press from firing after a tap
                // shorter than the delay.
                mHandler.removeMessages(MSG_LONG_PRESS);
                handled |= mListener.onUp(ev);
                break;

            case MotionEvent.ACTION_CANCEL:
                GSLog.info("scale scale 00 action_cancel");
                if (mInLongPress) {
                    GSLog.info("touch touch 长按结束1");
                    mListener.onState(STATE_LONG_PRESS_END,mRawX,mRawY);
                    resetDrag();
                    mListener.onLongPressUp(ev);
                    mInLongPress = false;
                }
                // The long press is already cleared above, so cancelGesture does not report
                // STATE_LONG_PRESS_END a second time.
                cancelGesture();
                break;
        }

        return handled;
    }

    /**
     * Also used for a second finger going down; here a long press reports its end state but
     * onLongPressUp is not called.
     */
    private void cancelGesture() {
        if (mListener != null && mInLongPress) {
            mListener.onState(STATE_LONG_PRESS_END,mRawX,mRawY);
        }
        resetDrag();
        mHandler.removeMessages(MSG_LONG_PRESS);
        mHandler.removeMessages(MSG_DRAG);
        mAlwaysInTapRegion = false;
        mInLongPress = false;
    }

    /**
     * currentDown is the previous gesture's down. Example: previous down at (100, 100) and new
     * down at (110, 105) give 100 + 25 = 125, under a 100 px slop squared (10000), so the tap
     * counts if it came within 200 ms of the last up.
     */
    private boolean isConsecutiveTap(MotionEvent currentDown, MotionEvent previousUp, MotionEvent currentEvent) {
        if (!mStillDown) {
            return false;
        }
        if (currentEvent.getEventTime() - previousUp.getEventTime() > TAP_TIMEOUT_MS) {
            return false;
        }

        int deltaX = (int) currentDown.getX() - (int) currentEvent.getX();
        int deltaY = (int) currentDown.getY() - (int) currentEvent.getY();
        return (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
    }

    public void setIsLongpressEnabled(boolean isLongpressEnabled) {
        mLongpressEnabled = isLongpressEnabled;
    }

    public void setLongpressTimeout(int longpressTimeout) {
        mLongpressTimeout = longpressTimeout;
    }

    public interface OnGestureListener {
        boolean onDown(MotionEvent e);
        void onLongPress(MotionEvent e);
        void onLongPressUp(MotionEvent e);
        boolean onUp(MotionEvent e);
        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        boolean onSingleTap(MotionEvent e, boolean confirmed);
        void onState(int state, float x, float y);
    }

    public StreamViewGestureDetector(Context context, OnGestureListener listener) {
        this(context, listener, null);
    }

    private void dispatchLongPress() {
        GSLog.info("touch touch 长按开始");
        mListener.onState(STATE_LONG_PRESS_START,mRawX,mRawY);
        mInLongPress = true;
        mListener.onLongPress(mCurrentDownEvent);
    }

    public StreamViewGestureDetector(Context context, OnGestureListener listener, Handler handler) {
        // Without a context, multi-touch defaults to off, which also turns off move handling.
        this(context, listener, handler, context != null && context.getApplicationInfo().targetSdkVersion >= 8);
    }

    public StreamViewGestureDetector(Context context, OnGestureListener listener, Handler handler, boolean multiTouchEnabled) {
        if (handler != null) {
            mHandler = new GestureHandler(handler);
        } else {
            mHandler = new GestureHandler();
        }
        mListener = listener;
        init(context,multiTouchEnabled);
    }

    private void init(Context context,boolean multiTouchEnabled) {
        // Checked here because every touch path calls the listener without a null check.
        Objects.requireNonNull(mListener, "OnGestureListener must not be null");
        mMultiTouchEnabled = multiTouchEnabled;
        int touchSlop, doubleTapSlop,largeTouchSlop;
        if (context == null) {
            // Without a context the slops cannot be scaled for density, so fixed fallback values
            // are used.
            touchSlop = ViewConfiguration.getTouchSlop();
            doubleTapSlop = DOUBLE_TAP_SLOP_MAX;
            largeTouchSlop = touchSlop + 2;
        } else {
            final float density = context.getResources().getDisplayMetrics().density;
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
            // Rounded to the nearest pixel; at density 2.0 this gives 36.5, stored as 36, squared
            // 1296.
            largeTouchSlop = (int) (density * LARGE_SLOP_DP + 0.5f);
        }

        mTouchSlopSquare = touchSlop * touchSlop;
        mLargeTouchSlopSquare = largeTouchSlop * largeTouchSlop;
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
        GSLog.info("scale scale 00 " + "mTouchSlopSquare = " + mTouchSlopSquare + " , mLargeTouchSlopSquare = " + mLargeTouchSlopSquare + " ,mDoubleTapSlopSquare = " + mDoubleTapSlopSquare);
    }

    private void resetDrag(){
        mStopDragTicker = true;
        mDragTicks = 0;
    }

    /**
     * Called on every drag report; if a loop is already running, clearing the flag and the count
     * restarts its count, and newly submitted runnables wait behind it on the single thread.
     */
    private void startDragTicker(){
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        mStopDragTicker = false;
        mDragTicks = 0;
        mExecutor.execute(new Runnable() {
            @Override public void run() {
                while (!mStopDragTicker) {
                    mDragTicks++;
                    // The first tick comes at once and the next ones come after each 200 ms sleep,
                    // so tick 5 and the drag-end message arrive about 800 ms after the last reset.
                    if (mDragTicks == 5 && mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_DRAG);
                    }
                    // Wrapping to 6 instead of 0 keeps the count from ever reaching 5 again, so a
                    // pause sends only one drag-end message.
                    if (mDragTicks > 500) {
                        mDragTicks = 6;
                    }
                    try {
                        Thread.sleep(DRAG_STATE_MS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
