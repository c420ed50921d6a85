/*
 * Turns single-finger touches on the stream view into taps, double taps, long presses and
 * long-press drags, and reports them to an OnGestureListener. onTouchEvent tracks the down event,
 * tap-region flags and last positions. A LONG_PRESS message posted on the GestureHandler at down
 * calls dispatchLongpress unless movement or lifting removes it first. During a drag, onState
 * reports numeric states, and a counting loop on a single-thread executor posts DRAG_STOP back to
 * the handler after about five 200 ms ticks without drag moves. Movement is processed only when
 * multitouch is ignored and one pointer is down.
 */
package com.evvovia.gamestream.core.widget.streamview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.GSLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StreamViewGestureDetector {
    /**
     * Extra delay added to TAP_TIMEOUT before a long press fires; with both at 75 the LONG_PRESS
     * message is due 150 ms after the down time.
     */
    private int mLongpressTimeout = 75;
    private static final int TAP_TIMEOUT = 75;
    /**
     * Larger slop in density-independent units, scaled in init; a tap that leaves it cannot start
     * a double tap.
     */
    private static final int LARGE_TOUCH_SLOP = 18;
    /**
     * Minimum movement in pixels since the last scroll origin before onScroll is called.
     */
    private static final int TAP_MOVEMENT_THRESHOLD = 20;
    /**
     * Maximum time in ms between the previous up and a new down for a double tap.
     */
    private static final int DOUBLE_TAP_TIMEOUT = 200;

    private static final int LONG_PRESS = 1;
    /**
     * These are message codes on mHandler; cancel also passes DRAG_STOP's value as a state to
     * onState.
     */
    private static final int DRAG_STOP = 2;


    /**
     * A drag move within this many ms of the previous one reports state 3, and a later one reports
     * state 4.
     */
    private static final int DRAG_TIMEOUT = 200;//拖时的逻辑间隔


    private final GestureHandler mHandler;

    private final OnGestureListener mListener;


    /**
     * True until the finger leaves mTouchSlopSquare of the down point; a lift while true is a
     * single tap.
     */
    private boolean mAlwaysInTapRegion;
    /**
     * True until the finger leaves mLargeTouchSlopSquare; the next down reads it to allow a double
     * tap.
     */
    private boolean mAlwaysBiggerTapRegion;
    /**
     * Set by dispatchLongpress and cleared at up, cancel or ACTION_CANCEL; movement while set is
     * treated as a drag.
     */
    private boolean mInLongPress;
    private boolean mIsLongpressEnabled = true;
    /**
     * When true, a second finger cancels the gesture and moves are processed only with one
     * pointer.
     */
    private boolean mIgnoreMultitouch;

    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;

    /**
     * Origin for scroll deltas; it moves only when a scroll is reported, when the small slop is
     * first left, or when one of two fingers lifts.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Raw screen position sent with onState; x is offset by half of
     * ConstantData.DL_BOTTOM_STATUS_BAR_HEIGHT.
     */
    private float mLastRawx;
    private float mLastRawY;


    private long mCurDragTime;

    private int mLargeTouchSlopSquare;

    private int mTouchSlopSquare;
    private int mDoubleTapSlopSquare;

    private ExecutorService mSingleThreadExecutor;
    /**
     * Volatile because the counting loop reads and writes these on the executor thread while touch
     * handling writes them too.
     */
    private volatile boolean mIsPause = false;
    private volatile int mCurCount = 0;

    /**
     * States sent to onState here: 1 when a long press starts, 2 when it ends, 3 and 4 during a
     * drag, with 4 also sent when DRAG_STOP arrives.
     */
    public interface OnGestureListener {
        void onState(int state, float rawX, float rawY);

        boolean onDown(MotionEvent ev);

        boolean onUp(MotionEvent ev);
        void onLongPressUp(MotionEvent ev);

        boolean onSingleTap(MotionEvent ev, boolean handled);

        void onLongPress(MotionEvent ev);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }

    private class GestureHandler extends Handler {

        GestureHandler() {
            super();
        }

        GestureHandler(Handler handler) {
            super(handler.getLooper());
        }

        /**
         * Runs on the handler's looper, so the long press and the drag-stop state reach the
         * listener on that thread rather than on the timer thread.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DRAG_STOP:
                    if (mListener != null) {
                        mListener.onState(4, mLastRawx, mLastRawY);
                    }
                    break;
                case LONG_PRESS:
                    dispatchLongpress();
                    break;
                default:
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }

    /**
     * Each call resets the counter and submits a new loop; the executor has one thread, so a loop
     * already running keeps counting and the new task waits until that loop stops.
     */
    private void startTimerThread() {
        if (mSingleThreadExecutor == null) {
            mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        mIsPause = false;
        mCurCount = 0;
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (!mIsPause) {
                    mCurCount++;
                    // After five ticks from a reset, DRAG_STOP is posted once.
                    if (mCurCount == 5) {
                        if (mHandler !=null){
                            mHandler.sendEmptyMessage(DRAG_STOP);
                        }
                    }
                    if (mCurCount > 500) {
                        // Wraps to 6 rather than 0, so the count never reaches 5 again and stays
                        // bounded.
                        mCurCount = 6;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The loop ends at its next check, after at most one 200 ms sleep; the executor thread is kept
     * for reuse.
     */
    private void interruptTimerThread() {
        mIsPause = true;
        mCurCount = 0;
    }

    public StreamViewGestureDetector(Context context, OnGestureListener listener) {
        this(context, listener, null);
    }

    public StreamViewGestureDetector(Context context, OnGestureListener listener, Handler handler) {
        // Multitouch is ignored when the app targets FROYO or later; a null context gives false.
        this(context, listener, handler, context != null &&
                context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.FROYO);
    }

    public StreamViewGestureDetector(Context context, OnGestureListener listener, Handler handler,
                                     boolean ignoreMultitouch) {
        // A supplied handler lends only its looper; otherwise the handler binds to the calling
        // thread's looper.
        if (handler != null) {
            mHandler = new GestureHandler(handler);
        } else {
            mHandler = new GestureHandler();
        }
        mListener = listener;
        init(context, ignoreMultitouch);
    }

    private void init(Context context, boolean ignoreMultitouch) {
        if (mListener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        mIgnoreMultitouch = ignoreMultitouch;

        int touchSlop, doubleTapSlop, largeTouchSlop;
        // Without a context, the unscaled default touch slop is used, the large slop is two pixels
        // more, and the double-tap slop is 100 px.
        if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop();
            largeTouchSlop = touchSlop + 2;
            doubleTapSlop = 100;
        } else {
            final float density = context.getResources().getDisplayMetrics().density;
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            // Rounded to the nearest pixel; density 2.0 gives 18 * 2 + 0.5 = 36.5, truncated to 36
            // and squared to 1296.
            largeTouchSlop = (int) (LARGE_TOUCH_SLOP * density + 0.5f);
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
        }
        // Squares are kept so distance checks can compare squared distances without square roots.
        mTouchSlopSquare = touchSlop * touchSlop;
        mLargeTouchSlopSquare = largeTouchSlop * largeTouchSlop;
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
        GSLog.info("scale scale 00 mTouchSlopSquare = " + mTouchSlopSquare + " , mLargeTouchSlopSquare = " + mLargeTouchSlopSquare + " ,mDoubleTapSlopSquare = " + mDoubleTapSlopSquare);
    }

    public void setIsLongpressEnabled(boolean isLongpressEnabled) {
        mIsLongpressEnabled = isLongpressEnabled;
    }

    public boolean isLongpressEnabled() {
        return mIsLongpressEnabled;
    }

    public void setLongpressTimeout(int longpressTimeout) {
        mLongpressTimeout = longpressTimeout;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        boolean handled = false;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                GSLog.info("scale scale 00 action_point down");
                if (mIgnoreMultitouch) {
                    cancel();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                GSLog.info("scale scale 00 action_point up");
                // When one of two fingers lifts, the remaining finger becomes the scroll origin so
                // the next move does not jump; index selects whichever pointer is leaving.
                if (mIgnoreMultitouch && ev.getPointerCount() == 2) {
                    final int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    mLastMotionX = ev.getX(index == 0 ? 1 : 0);
                    mLastMotionY = ev.getY(index == 0 ? 1 : 0);
                }
                break;

            case MotionEvent.ACTION_DOWN:
                GSLog.info("scale scale 00 action_down");
                mLastRawx = ev.getRawX() + ConstantData.DL_BOTTOM_STATUS_BAR_HEIGHT / 2;
                mLastRawY = ev.getRawY();
                mLastMotionX = x;
                mLastMotionY = y;
                // Checked before the stored down is replaced, comparing the previous down, the
                // previous up and this down, while mAlwaysBiggerTapRegion still holds the previous
                // gesture's value.
                final boolean isDoubleTap = mCurrentDownEvent != null && mPreviousUpEvent != null
                        && isConsiderdDoubleTap(mCurrentDownEvent, mPreviousUpEvent, ev);
                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                mCurrentDownEvent = MotionEvent.obtain(ev);
                if (isDoubleTap) {
                    // A double tap is reported as onSingleTap with false; a plain tap is reported
                    // at ACTION_UP with true.
                    handled |= mListener.onSingleTap(mCurrentDownEvent, false);
                }
                mAlwaysInTapRegion = true;
                mAlwaysBiggerTapRegion = true;
                mInLongPress = false;
                if (mIsLongpressEnabled) {
                    GSLog.info("scale scale 00 action_down 2");
                    mHandler.removeMessages(LONG_PRESS);
                    // Posted at an absolute uptime, the clock the event's down time uses, so it
                    // fires TAP_TIMEOUT plus mLongpressTimeout after the finger went down unless
                    // it is removed.
                    mHandler.sendEmptyMessageAtTime(LONG_PRESS, mCurrentDownEvent.getDownTime()
                            + TAP_TIMEOUT + mLongpressTimeout);
                }
                handled |= mListener.onDown(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                Log.e("TAG:jdoe:触控", "MotionEvent.ACTION_MOVE");
                GSLog.info("scale scale 00 action_move");
                mLastRawx = ev.getRawX() + ConstantData.DL_BOTTOM_STATUS_BAR_HEIGHT / 2;
                mLastRawY = ev.getRawY();
                // With multitouch not ignored, or with more than one pointer, the move is only
                // logged.
                if (mIgnoreMultitouch && ev.getPointerCount() == 1) {
                    float scrollX = mLastMotionX - x;
                    float scrollY = mLastMotionY - y;
                    if (mAlwaysInTapRegion) {
                        GSLog.info("scale scale 00 action_move mAlwaysInTapRegion");
                        int deltaX = (int) (x - mCurrentDownEvent.getX());
                        int deltaY = (int) (y - mCurrentDownEvent.getY());
                        int distance = (deltaX * deltaX) + (deltaY * deltaY);
                        // Leaving the small slop cancels the pending long press and makes this
                        // point the scroll origin; with slop 16 the square is 256, so an offset of
                        // 12,12 (288) leaves it.
                        if (distance > mTouchSlopSquare) {
                            GSLog.info("scale scale 00 action_move mAlwaysInTapRegion 1");
                            mHandler.removeMessages(LONG_PRESS);
                            mLastMotionX = x;
                            mLastMotionY = y;
                            mAlwaysInTapRegion = false;
                        }
                        if (distance > mLargeTouchSlopSquare) {
                            GSLog.info("scale scale 00 action_move mAlwaysInTapRegion 2");
                            mAlwaysBiggerTapRegion = false;
                        }
                        // While still in the tap region during a long press, both axes must move
                        // at least 20 px for a scroll.
                        if (mInLongPress && Math.abs(scrollX) >= TAP_MOVEMENT_THRESHOLD &&
                                Math.abs(scrollY) >= TAP_MOVEMENT_THRESHOLD) {
                            GSLog.info("scale scale 00 action_move mAlwaysInTapRegion 3");
                            handled = mListener.onScroll(mCurrentDownEvent, ev, scrollX, scrollY);
                        }
                    } else if (Math.abs(scrollX) >= TAP_MOVEMENT_THRESHOLD ||
                            Math.abs(scrollY) >= TAP_MOVEMENT_THRESHOLD) {
                        GSLog.info("scale scale 00 action_move onScroll 0");
                        // Outside the tap region, either axis reaching 20 px reports a scroll and
                        // moves the origin here, so each delta covers one reported step.
                        handled = mListener.onScroll(mCurrentDownEvent, ev, scrollX, scrollY);
                        mLastMotionX = x;
                        mLastMotionY = y;

                        if (mInLongPress) {
                            GSLog.info("scale scale 00 action_move 拖拽00 = " + (System.currentTimeMillis() - mCurDragTime > DRAG_TIMEOUT ? "end" : "start"));
                            // The first drag, with mCurDragTime still 0, reports 4; after that the
                            // gap to the previous drag move picks 3 or 4, and the timer restarts
                            // so DRAG_STOP follows if moves stop.
                            mListener.onState(System.currentTimeMillis() - mCurDragTime > DRAG_TIMEOUT ? 4 : 3, mLastRawx, mLastRawY);
                            mCurDragTime = System.currentTimeMillis();

                            mCurCount = 0;
                            startTimerThread();
                        }


                    }

                } else {
                    GSLog.info("scale cale 00 move other");
                }
                break;

            case MotionEvent.ACTION_UP:
                GSLog.info("scale scale 00 action_up");
                final MotionEvent currentUpEvent = MotionEvent.obtain(ev);
                if (mInLongPress) {
                    GSLog.info("touch touch 长按结束");
                    // Ending a long press reports state 2, stops the timer and takes the place of
                    // the single tap.
                    mListener.onState(2, mLastRawx, mLastRawY);

                    interruptTimerThread();

                    mListener.onLongPressUp(ev);
                    mInLongPress = false;

                } else if (mAlwaysInTapRegion) {
                    // Reported only if the finger never left the small slop.
                    handled = mListener.onSingleTap(mCurrentDownEvent, true);
                }

                if (mPreviousUpEvent != null) {
                    mPreviousUpEvent.recycle();
                }
                // Kept as the previous up for the next down's double-tap test.
                mPreviousUpEvent = currentUpEvent;

                // Removes a long press still pending if the lift came before it fired.
                mHandler.removeMessages(LONG_PRESS);
                handled |= mListener.onUp(ev);
                break;

            case MotionEvent.ACTION_CANCEL:
                GSLog.info("scale scale 00 action_cancel");
                if (mInLongPress) {

                    GSLog.info("touch touch 长按结束1");

                    mListener.onState(2, mLastRawx, mLastRawY);
                    interruptTimerThread();
                    mListener.onLongPressUp(ev);
                    mInLongPress = false;
                }
                // The long press is closed first, so cancel skips its own state report because
                // mInLongPress is already false.
                cancel();
                break;
        }

        return handled;
    }

    /**
     * Clears tap and long-press state, removes pending messages and stops the timer; it does not
     * call onLongPressUp.
     */
    private void cancel() {

        if (mListener != null && mInLongPress) {
            mListener.onState(DRAG_STOP, mLastRawx, mLastRawY);
        }

        interruptTimerThread();

        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(DRAG_STOP);

        mAlwaysInTapRegion = false;
        mInLongPress = false;
    }

    /**
     * A new down e3 is a double tap when the previous gesture stayed inside the large slop, e3
     * comes within DOUBLE_TAP_TIMEOUT of the previous up e2, and e3 lies within the double-tap
     * slop of the previous down e1; 150 ms after the up and 10,10 px away (200) against slop 100
     * (10000) qualifies.
     */
    private boolean isConsiderdDoubleTap(MotionEvent e1, MotionEvent e2, MotionEvent e3) {

        if (!mAlwaysBiggerTapRegion || (e3.getEventTime() - e2.getEventTime() > DOUBLE_TAP_TIMEOUT)) {
            return false;
        }
        int deltaX = (int) e1.getX() - (int) e3.getX();
        int deltaY = (int) e1.getY() - (int) e3.getY();
        return (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
    }

    /**
     * Runs from the LONG_PRESS message: reports state 1, marks the long press so later moves count
     * as drags, and passes the stored down event.
     */
    private void dispatchLongpress() {
        GSLog.info("touch touch 长按开始");
        mListener.onState(1, mLastRawx, mLastRawY);
        mInLongPress = true;
        mListener.onLongPress(mCurrentDownEvent);
    }
}
