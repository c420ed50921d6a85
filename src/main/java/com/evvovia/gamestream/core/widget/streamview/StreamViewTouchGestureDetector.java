/*
 * Turns raw touch events from a stream view into gesture callbacks on an OnGestureListener: down,
 * extra-finger down, scroll, pointer up, cancel and up. A down event schedules a delayed
 * LONG_PRESS message on the handler, and only an up or cancel removes it; if it fires first,
 * dispatchLongpress flags the long press and reports state 1. While the long press is active, each
 * move reports state 3 or 4 and restarts a background counter loop that sends DRAG_STOP once the
 * finger stays still. Moves also schedule delayed checks that keep replaying the last move while
 * it remains unchanged.
 */
package com.evvovia.gamestream.core.widget.streamview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.GSLog;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StreamViewTouchGestureDetector {
    private static final int LONG_PRESS = 1;
    private static final int DRAG_STOP = 2;
    /**
     * Added to mLongpressTimeout when scheduling LONG_PRESS; with both at their defaults the long
     * press fires 150 ms after the down time.
     */
    private static final int TAP_TIMEOUT = 75;
    private static final int LARGE_TOUCH_SLOP = 18; // dps
    private static final int DOUBLE_TAP_TIMEOUT = 200;
    private static final int DOUBLE_TAP_SLOP = 100;
    private static final int TAP_MOVEMENT_THRESHOLD = 20;
    private static final int DRAG_TIMEOUT = 200;

    private int mLongpressTimeout = TAP_TIMEOUT;

    public interface OnGestureListener {

        void onLongPress(MotionEvent e);

        void onLongPressUp(MotionEvent e);

        boolean onTouchScroll(MotionEvent e1);

        boolean onCancelTouchUp(MotionEvent e1);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        boolean onUp(MotionEvent e);

        boolean onDown(MotionEvent e);

        boolean onOneTouchUp(MotionEvent e);

        boolean onSingleTap(MotionEvent e, boolean suc);

        void onState(int stateType, float x, float y);
    }


    private static final float TOUCH_CONST_VALUE = Short.MAX_VALUE;


    private float mLastMotionX;
    private float mLastMotionY;
    private boolean mIsLongpressEnabled = true;
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Down positions as x,y pairs, truncated to short, so values beyond ±32767 wrap; pair k sits
     * at indices 2k and 2k+1, and multi-finger moves look pairs up by pointer id.
     */
    short[] onDownXY;

    private int mPointerId;

    public StreamView mStreamView;

    private final Handler mHandler;
    private final OnGestureListener mListener;

    private boolean mAlwaysInTapRegion;

    private boolean mAlwaysBiggerTapRegion;

    private boolean mIgnoreMultitouch;


    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;

    private int mTouchSlopSquare;
    private int mDoubleTapSlopSquare;
    private int mLargeTouchSlopSquare;

    /**
     * Written on the UI thread and read by the executor loop, hence volatile; true ends the loop
     * in startTimerThread.
     */
    private volatile boolean mIsPause = false;
    private ExecutorService mSingleThreadExecutor;
    /**
     * Reset to 0 by every long-press move, which holds back the DRAG_STOP that the loop sends when
     * the count reaches 5.
     */
    private volatile int mCurCount = 0;

    /**
     * Time of the previous long-press move; a gap over DRAG_TIMEOUT makes the next move report
     * state 4 instead of 3.
     */
    private long mCurDragTime;

    private boolean xiangfa = false;
    /**
     * Scroll offsets of the latest move, compared by the delayed runnables to tell whether a newer
     * move has arrived since they were posted.
     */
    private float lastScrollXX = -1f;
    private float lastScrollYY = -1f;
    private boolean mInLongPress;
    private float mDeltaX;
    private float mDeltaY;
    private float mLastRawx;
    private float mLastRawY;

    public StreamViewTouchGestureDetector(Context context, OnGestureListener listener) {
        this(context, listener, null);
    }

    public StreamViewTouchGestureDetector(Context context, OnGestureListener listener, Handler handler) {
        // Multitouch recording is switched on only when a context is given and the app targets
        // FROYO or later; with a null context it stays off.
        this(context, listener, handler, context != null && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.FROYO);
    }

    public StreamViewTouchGestureDetector(
            Context context, OnGestureListener listener, Handler handler, boolean ignoreMultitouch) {
        if (handler != null) {
            // Reuses the given handler's looper, so callbacks run on that handler's thread;
            // without one, the plain Handler constructor binds to the looper of the calling
            // thread.
            mHandler = new GestureHandler(handler);
        } else {
            mHandler = new GestureHandler();
        }
        mListener = listener;

        init(context, ignoreMultitouch);
    }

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
                case LONG_PRESS:
                    dispatchLongpress();
                    break;
                case DRAG_STOP:
                    // DRAG_STOP comes from the executor loop and is handled here on the handler
                    // thread, so onState(4) reaches the listener on that thread.
                    if (mListener != null){
                        mListener.onState(4, mLastRawx, mLastRawY);
                    }
                    break;
                default:
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }

    /**
     * Fails at once with a NullPointerException if the listener is null, then converts the slops
     * to squared pixels so distance checks can skip square roots.
     */
    private void init(Context context, boolean ignoreMultitouch) {

        Objects.requireNonNull(mListener, "OnGestureListener must not be null");
        mIgnoreMultitouch = ignoreMultitouch;

        int touchSlop;
        int largeLouchSlop;
        int doubleTapSlop;
        if (context == null) {
            // With no context the unscaled slops are used and the large slop is simply the touch
            // slop plus 2 px.
            touchSlop = ViewConfiguration.getTouchSlop();
            largeLouchSlop = touchSlop + 2;
            doubleTapSlop = DOUBLE_TAP_SLOP;
        } else {
            final float density = context.getResources().getDisplayMetrics().density;
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            // Converts 18 dp to pixels rounded to nearest; at density 2.0 that is 36.5, truncated
            // to 36, squared to 1296.
            largeLouchSlop = (int) (LARGE_TOUCH_SLOP * density + 0.5f);  // 18dp
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
        }
        mTouchSlopSquare = touchSlop * touchSlop;
        mLargeTouchSlopSquare = largeLouchSlop * largeLouchSlop;
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
        GSLog.info("scale scale 00 mTouchSlopSquare = " + mTouchSlopSquare + " , " + "mLargeTouchSlopSquare = " + mLargeTouchSlopSquare + " ,mDoubleTapSlopSquare = " + mDoubleTapSlopSquare);
    }

    /**
     * Set whether long press is detected
     */
    public void setIsLongpressEnabled(boolean isLongpressEnabled) {
        mIsLongpressEnabled = isLongpressEnabled;

    }

    /**
     * Whether long press is detected
     */
    public boolean isLongpressEnabled() {
        return mIsLongpressEnabled;
    }

    /**
     * Changes only LONG_PRESS events scheduled by later downs; one already pending keeps its time.
     */
    public void setLongpressTimeout(int timeout) {
        mLongpressTimeout = timeout;
    }

    /**
     * Returns the OR of the listener results for the event; an early return on a small
     * single-finger move reports false.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        boolean handled = false;

        final float x = ev.getX();
        final float y = ev.getY();
        mPointerId = ev.getPointerId(ev.getActionIndex());   
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                GSLog.info("scale scale 00 action_down");
                // Half of DL_BOTTOM_STATUS_BAR_HEIGHT is added to raw X here and on move, and this
                // pair is the position every onState call reports.
                mLastRawx = ev.getRawX() + ConstantData.DL_BOTTOM_STATUS_BAR_HEIGHT / 2;
                mLastRawY = ev.getRawY();

                //Initiate touch information
                mLastMotionX = x;
                mLastMotionY = y;

                //Reclaim ActionDownEvent and save new ActionDownEvent
                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                // Keeps its own copy because the framework reuses the event passed in; the
                // previous copy is recycled first, and onLongPress later receives this copy.
                mCurrentDownEvent = MotionEvent.obtain(ev);

                if (mIsLongpressEnabled) {
                    GSLog.info("scale scale 00 action_down 2");
                    mHandler.removeMessages(LONG_PRESS);
                    // Any earlier pending long press is dropped first, so only the latest down can
                    // trigger one.
                    mHandler.sendEmptyMessageAtTime(LONG_PRESS, mCurrentDownEvent.getDownTime() + TAP_TIMEOUT + mLongpressTimeout);
                }

                // The array always starts with room for one pair, because ACTION_DOWN carries a
                // single pointer.
                onDownXY = new short[2 * ev.getPointerCount()];
                onDownXY[0] = (short) (int) ev.getX();
                onDownXY[1] = (short) (int) ev.getY();  

                handled |= mListener.onDown(ev);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Extra fingers are recorded only when mIgnoreMultitouch is set; otherwise a
                // second finger is ignored here.
                if (mIgnoreMultitouch) {
                    //Grow the array by one x,y pair
                    short[] temp = new short[onDownXY.length + 2];
                    //Copy the existing points
                    for (int i = 0; i < onDownXY.length; i++) {
                        temp[i] = onDownXY[i];
                    }
                    onDownXY = temp;
                    //Fill the new pair with the new pointer's position
                    for (int j = onDownXY.length - 1; j > onDownXY.length - 3; j--) {
                        if (onDownXY[j] == 0) {
                            if (j % 2 != 0) {
                                onDownXY[j] = (short) ev.getY(ev.getActionIndex());
                            } else {
                                onDownXY[j] = (short) ev.getX(ev.getActionIndex());
                            }
                        }
                    }

                    handled |= mListener.onDown(ev);
                    // A second finger ends any long press: state 2 is reported, the counter loop
                    // stops and the pending LONG_PRESS and DRAG_STOP messages are removed.
                    cancel();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                GSLog.info("scale scale 00 action_point up");
                // A lifted extra finger is passed on as a cancelled touch; its pair stays in
                // onDownXY.
                handled |= mListener.onCancelTouchUp(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                GSLog.info("scale scale 00 action_move");
                mLastRawx = ev.getRawX() + ConstantData.DL_BOTTOM_STATUS_BAR_HEIGHT / 2;
                mLastRawY = ev.getRawY();

                final MotionEvent moveEvent = MotionEvent.obtain(ev);
                float scrollX, scrollY;
                if (ev.getPointerCount() == 1) {  //Single-finger move
                    // Offsets are measured from the down point, not the previous move, so they
                    // grow as the finger travels away.
                    scrollX = onDownXY[0] - ev.getX();
                    scrollY = onDownXY[1] - ev.getY();

                    // Under 20 px on both axes counts as a tap, so no scroll is reported and no
                    // replay is scheduled.
                    if (Math.abs(scrollX) < TAP_MOVEMENT_THRESHOLD && Math.abs(scrollY) < TAP_MOVEMENT_THRESHOLD) {
                        return handled;
                    }
                    final float finalScrollX = scrollX;
                    final float finalScrollY = scrollY;
                    // After 50 ms, if lastScrollXX/YY still match this move, no newer move came,
                    // and a 50 ms repeating Timer starts replaying this move's copy through the
                    // handler.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (lastScrollXX == finalScrollX
                                    && lastScrollYY == finalScrollY) {//If you didn't move later, you are actually sliding
                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Each tick still replays once, then stops the timer
                                                // when a newer move changed the offsets or the long
                                                // press has ended.
                                                if (lastScrollXX != -1f
                                                        && lastScrollYY != -1f
                                                        && (lastScrollXX != finalScrollX
                                                        || lastScrollYY != finalScrollY
                                                        || !mInLongPress)) {
                                                    timer.cancel();
                                                }
                                                mListener.onTouchScroll(moveEvent);
                                            }
                                        });
                                    }
                                }, 0, 50);
                            }
                        }
                    }, 50);
                    lastScrollXX = scrollX;
                    lastScrollYY = scrollY;
                    // Offsets are stored before this call so that the runnable posted above
                    // compares against this move.
                    handled |= mListener.onTouchScroll(ev);
                    if (mInLongPress) {
                        // Example: moves 150 ms apart report 3, but after a 300 ms pause the next
                        // move reports 4, since 300 is over DRAG_TIMEOUT.
                        mListener.onState(System.currentTimeMillis() - mCurDragTime > DRAG_TIMEOUT ? 4 : 3, mLastRawx, mLastRawY);
                        mCurDragTime = System.currentTimeMillis();
                        mCurCount = 0;
                        startTimerThread();
                    }
                } else {
                    // Uses absolute distances for the pointer at the action index, read from that
                    // pointer id's pair, so direction is lost in the multi-finger case.
                    float multiScrollX = Math.abs(onDownXY[ev.getPointerId(ev.getActionIndex()) * 2] - ev.getX(ev.getActionIndex()));
                    float multiScrollY = Math.abs(onDownXY[ev.getPointerId(ev.getActionIndex()) * 2 + 1] - ev.getY(ev.getActionIndex()));
                    final float finalScrollX = multiScrollX;
                    final float finalScrollY = multiScrollY;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (lastScrollXX == finalScrollX
                                    && lastScrollYY == finalScrollY) {//If you didn't move later, you are actually sliding
                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (lastScrollXX != -1f
                                                        && lastScrollYY != -1f
                                                        && (lastScrollXX != finalScrollX
                                                        || lastScrollYY != finalScrollY
                                                        || !mInLongPress)) {
                                                    timer.cancel();
                                                }
                                                mListener.onTouchScroll(moveEvent);
                                            }
                                        });
                                    }
                                }, 0, 50);
                            }
                        }
                    }, 50);
                    lastScrollXX = multiScrollX;
                    lastScrollYY = multiScrollY;

                        // Unlike the single-finger branch, small multi-finger moves still update
                        // the offsets and schedule the replay check; only the listener call is
                        // skipped.
                        if (multiScrollY >= TAP_MOVEMENT_THRESHOLD
                                || multiScrollX >= TAP_MOVEMENT_THRESHOLD) {
                            handled |= mListener.onTouchScroll(ev);   //swipe and not click
                        }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                GSLog.info("scale scale 00 action_cancel");
                // Ends an active long press the same way as ACTION_UP, then cancel() reports state
                // 2 again and clears pending messages.
                if (mInLongPress) {
                    GSLog.info("touch touch 长按结束1");
                    mListener.onState(2, mLastRawx, mLastRawY);
                    interruptTimerThread();
                    mListener.onLongPressUp(ev);
                    mInLongPress = false;
                }
                cancel();
                break;
            case MotionEvent.ACTION_UP:
                GSLog.info("scale scale 00 action_up");
                // The copy becomes mPreviousUpEvent; the recycle below releases the copy kept from
                // the previous up.
                final MotionEvent moveEv = MotionEvent.obtain(ev);
                if (mInLongPress) {
                    GSLog.info("touch touch 长按结束");
                    mListener.onState(2, mLastRawx, mLastRawY);
                    interruptTimerThread();
                    mListener.onLongPressUp(ev);
                    mInLongPress = false;
                }
                if (mPreviousUpEvent != null) {
                    mPreviousUpEvent.recycle();   //Recycle previous mPreviousUpEvent
                }
                //将本次的UpEvent 赋值掉 mPreviousUpEvent 方便下次使用
                mPreviousUpEvent = moveEv;
                // Removing the pending message means a touch lifted before the long-press delay
                // never triggers onLongPress.
                mHandler.removeMessages(LONG_PRESS);
                mInLongPress = false;
                handled |= mListener.onOneTouchUp(ev);
                break;
        }

        return handled;
    }

    /**
     * Reports state 2 even when no long press is active, then stops the counter loop and drops
     * pending LONG_PRESS and DRAG_STOP messages.
     */
    private void cancel() {
        if (mListener != null){
            mListener.onState(2, mLastRawx, mLastRawY);
        }

        interruptTimerThread();
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(DRAG_STOP);
        mAlwaysInTapRegion = false;
        mInLongPress = false;
    }


    /**
     * Returns false unless mAlwaysBiggerTapRegion is set or the second down comes more than 200 ms
     * after the first up; otherwise it checks the squared distance between the two downs against
     * the double-tap slop.
     */
    private boolean isConsiderdDoubleTap(
            MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) { 
        if (!mAlwaysBiggerTapRegion) {
            return false;
        }
        if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }
        // Coordinates are truncated to int before subtracting. Example: with a slop of 100 the
        // square is 10000; deltas of 30 and 40 give 2500, so it counts as a double tap.
        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
    }

    /**
     * Runs on the handler thread when LONG_PRESS fires; the flag set here makes moves report drag
     * states and makes up and cancel report state 2.
     */
    private void dispatchLongpress() {
        GSLog.info("touch touch 长按开始");
        mListener.onState(1, mLastRawx, mLastRawY);
        mInLongPress = true;
        mListener.onLongPress(mCurrentDownEvent);
    }

  
    /**
     * Only one thread runs these loops, so while an earlier loop is still running a new one waits;
     * the earlier loop sees the reset count and restarts its countdown.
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
                // Ticks every 200 ms until interruptTimerThread sets mIsPause.
                while (!mIsPause) {
                    mCurCount++;
                    // The count reaches 5 after four 200 ms sleeps, so DRAG_STOP is sent about 800
                    // ms after the last move reset it.
                    if (mCurCount == 5) {
                        if (mHandler != null){
                            mHandler.sendEmptyMessage(DRAG_STOP);
                        }
                    }
                    // Wraps back to 6, not 0, so a long still period never reaches 5 again and
                    // DRAG_STOP is sent once per pause.
                    if (mCurCount > 500){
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
     * Stops the loop at its next check, up to one 200 ms sleep later.
     */
    private void interruptTimerThread() {
        mIsPause = true;
        mCurCount = 0;
    }
}
