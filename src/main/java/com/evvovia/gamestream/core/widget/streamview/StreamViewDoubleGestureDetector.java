/*
 * Classifies two-finger touches on the stream view as a two-finger tap, a pinch zoom or a
 * two-finger scroll, and tracks a three-finger press that opens the keyboard. onTouchEvent
 * receives every MotionEvent and keeps private copies of key events. It also keeps a mode that
 * starts unknown at ACTION_DOWN and is settled during ACTION_MOVE, either by a large change in
 * finger spacing or by a count of moves without one. Pinch events go to the ScaleGestureDetector
 * given through setScaleGestureDetector, which must be set before a pinch starts. Results go to
 * the OnDoubleGestureListener and cursor updates are posted on the EventBus, while the
 * three-finger state lives in the static InputHelper.isThreeFingleDown flag rather than in this
 * object.
 */
package com.evvovia.gamestream.core.widget.streamview;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import org.greenrobot.eventbus.EventBus;
import com.evvovia.gamestream.core.binding.helper.InputHelper;
import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.event.UpdateCursorEvent;
import com.evvovia.gamestream.core.utils.GSLog;

/**
 * DoubleTap触控事件
 */
public class StreamViewDoubleGestureDetector {

    /**
     * Window in milliseconds: the second finger must go down within this time of the first for a
     * double gesture to start, and a final lift more than this after the last pointer-up cancels
     * detection.
     */
    private static final long DOUBLE_TOUCH_TIMEOUT = 100;
    /**
     * Number of two-finger moves without a large spacing change after which the gesture is settled
     * as a scroll; the tenth such move sets MODE_SCROLL.
     */
    private static final int SCROLL_SCORE_TO_REACH = 10;
    /**
     * Set at every ACTION_DOWN, new double gesture and cancel; while it holds, lifting one of two
     * fingers counts as a two-finger tap.
     */
    public static final int MODE_UNKNOWN = 0;
    private static final int MODE_PINCH_ZOOM = 1;
    private static final int MODE_SCROLL = 2;

    private final OnDoubleGestureListener mListener;
    /**
     * Set by cancel and cleared only by the next ACTION_DOWN; while set, no double gesture can
     * start or continue.
     */
    private boolean mCancelDetection;
    /**
     * True from an accepted second-finger down until cancel or the next ACTION_DOWN; moves and the
     * final up are processed only while it holds.
     */
    private boolean mDoubleInProgress;

    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;
    private MotionEvent mPreviousPointerUpEvent;
    /**
     * Copy of the pointer-down event that started the double gesture; its finger spacing is the
     * baseline for pointerDistanceChanged and its action is reused when starting the scale
     * detector.
     */
    private MotionEvent mCurrentDoubleEvent;

    private ScaleGestureDetector mScaleGestureDetector;

    private int mCurrentMode;
    private int mScrollDetectionScore;
    /**
     * Threshold compared against the change in squared finger spacing, derived from the display
     * density in init.
     */
    private int mPointerDistanceSquare;
    /**
     * True after onDoubleTouchDown and false after the scroll branch sends onDoubleTouchUp, so a
     * scroll sends up only once and a pinch resends down only after such an up.
     */
    private boolean isZoom = false;
    /**
     * Set at the first two-finger move and cleared when one of the two fingers lifts; each change
     * posts one UpdateCursorEvent.
     */
    private boolean isZoomOrScroll = false;

    /**
     * The booleans returned by down, up and tap are OR-ed into onTouchEvent's result in most
     * branches.
     */
    public interface OnDoubleGestureListener{
        public boolean onDoubleTouchDown(MotionEvent ev);
        public boolean onDoubleTouchUp(MotionEvent ev);
        public boolean onDoubleTouchSingleTap(MotionEvent ev);
        public void onShowKeyboard();
    }

    //With one finger, if the time interval between tow consecutive operations is too short, the system will regard it as a three-finger touch operation, so we need to eliminate this interference.
    //DOUBLE_TOUCH_TIMEOUT is used to control this interverl which can be adjusted by yourself.
    private static class GestureHandler extends Handler {
        GestureHandler() {
            super();
        }

        GestureHandler(Handler handler) {
            super(handler.getLooper());
        }
    }

    public StreamViewDoubleGestureDetector(Context context, Handler handler, OnDoubleGestureListener listener) {
        mListener = listener;

        init(context, handler);
    }

    /**
     * Rejects a null listener, then sets the threshold to the sum of the squared scaled xdpi and
     * ydpi; at 400 dpi on both axes each term is about 157.5, giving about 49600.
     */
    private void init(Context context, Handler handler) {
        if (mListener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }

        final float xInch = context.getResources().getDisplayMetrics().xdpi * 0.39370078f;
        final float yInch = context.getResources().getDisplayMetrics().ydpi * 0.39370078f;
        mPointerDistanceSquare = (int)(xInch * xInch + yInch * yInch);
    }


    /**
     *  get current gesture mode
     */
    public int getCurrentMode() {
        return mCurrentMode;
    }

    /**
     * set Scale Gesture Detector
     */
    public void setScaleGestureDetector(ScaleGestureDetector mScaleGestureDetector) {
        this.mScaleGestureDetector = mScaleGestureDetector;
    }
    /**
     * Analyze the touch events and get the current gesture by calculating through a score
     */
    public boolean onTouchEvent(MotionEvent ev) {

        // The switch below masks action the same way as actionMasked; the three-finger check runs
        // first so a third finger never reaches the two-finger logic.
        final int action = ev.getAction();
        final int actionMasked = ev.getActionMasked();
        boolean handled = false;
        if(actionMasked == MotionEvent.ACTION_POINTER_DOWN && ev.getPointerCount() == 3){
            //when you put three fingles on the screen, you can slide upwards to show the keyboard
            InputHelper.isThreeFingleDown = true;
            // Returning here skips the switch, so the third finger neither starts nor cancels a
            // double gesture; the flag is consumed at ACTION_UP or ACTION_CANCEL.
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                GSLog.info("scale scale 90 action_pointer_down");
                // Only four or more pointers land here, since three returned above; they are
                // logged and otherwise ignored.
                if (ev.getPointerCount() >2) {
                    GSLog.info("scale scale 90 cancle 00");
                } else if (mCurrentDownEvent == null
                        || ev.getEventTime() - mCurrentDownEvent.getEventTime() <= DOUBLE_TOUCH_TIMEOUT){
                    // Reached when there is no stored first down or the second finger came within
                    // DOUBLE_TOUCH_TIMEOUT of it; a first down at 1000 ms and this at 1080 ms
                    // qualifies, while 1150 ms goes to cancel.
                    if (!mCancelDetection) {
                        mDoubleInProgress = true;

                        if (mCurrentDoubleEvent != null) {
                            mCurrentDoubleEvent.recycle();
                        }
                        mCurrentDoubleEvent = MotionEvent.obtain(ev);
                        mCurrentMode = MODE_UNKNOWN;
                        GSLog.info("scale scale 90 cancle -4");
                        // Marks that onDoubleTouchDown is being reported, to be paired with a
                        // later up.
                        isZoom = true;
                        handled |= mListener.onDoubleTouchDown(ev);
                    }
                } else{
                    GSLog.info("scale scale 90 cancle 0");
                    // A second finger that arrives too late blocks double detection until the next
                    // ACTION_DOWN.
                    cancel();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                GSLog.info("scale scale 90 action_pointer_up pointercount : " + ev.getPointerCount());
                if (mPreviousPointerUpEvent != null) {
                    mPreviousPointerUpEvent.recycle();
                }
                // Its time is checked at ACTION_UP to tell whether the last finger lifted long
                // after the others.
                mPreviousPointerUpEvent = MotionEvent.obtain(ev);

                //double finger short click
                if (ev.getPointerCount() == 2
                        && mCurrentMode == MODE_UNKNOWN
                        && !InputHelper.isThreeFingleDown
                        && ConstantData.IS_TOUCH_MODE) {//Avoid triggering this callback when any finger is lifted while both fingers are placed on the screen
                    // The pointer count includes the lifting finger, so 2 means one of two fingers
                    // is leaving; with the mode still unknown no pinch or scroll was settled, so
                    // it is a two-finger tap.
                    handled |= mListener.onDoubleTouchSingleTap(ev);
                }else if(ev.getPointerCount() == 2 && isZoomOrScroll){
                    // Ends the zoom-or-scroll phase and posts the cursor update once for it.
                    isZoomOrScroll = false;
                    EventBus.getDefault().post(new UpdateCursorEvent(true));
                }
                break;

            case MotionEvent.ACTION_DOWN:
                GSLog.info("scale scale 90 action_down");
                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                // Every touch sequence starts here, clearing the cancel and progress flags and the
                // scroll score; isZoom and isZoomOrScroll are left as they are.
                mCurrentDownEvent = MotionEvent.obtain(ev);

                mCurrentMode = MODE_UNKNOWN;
                mCancelDetection = false;
                mDoubleInProgress = false;
                mScrollDetectionScore = 0;
                handled = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves count only during an accepted double gesture and with exactly two
                // pointers.
                if (mCancelDetection || !mDoubleInProgress) {
                    break;
                }

                if (ev.getPointerCount() == 1){
                    break;
                }

                if(ev.getPointerCount() != 2){
                    break;
                }
                if(!isZoomOrScroll){
                    isZoomOrScroll = true;
                    EventBus.getDefault().post(new UpdateCursorEvent(true));
                }
                GSLog.info("scale scale 90 actionmove 000 : " + mCurrentMode);
                if (mCurrentMode == MODE_UNKNOWN) {
                    //At first, confirm the gesture mode
                    if (pointerDistanceChanged(mCurrentDoubleEvent, ev)) {
                        if (mCurrentDownEvent != null) {
                            // The scale detector is fed the stored first-finger down and then a
                            // copy of this move carrying the starting pointer-down action, so its
                            // gesture begins from the current coordinates.
                            handled |= mScaleGestureDetector.onTouchEvent(mCurrentDownEvent);
                        }
                        MotionEvent currentDoubleEvent = MotionEvent.obtain(ev);
                        currentDoubleEvent.setAction(mCurrentDoubleEvent.getAction());
                        handled |= mScaleGestureDetector.onTouchEvent(currentDoubleEvent);
                        currentDoubleEvent.recycle();
                        // The mode becomes pinch only when frame scaling is enabled; otherwise it
                        // stays unknown and the next move tests the spacing again.
                        if(ConstantData.IS_ENABLE_FRAME_SCALE){
                            mCurrentMode = MODE_PINCH_ZOOM;
                        }
                        // Returns before the score grows, so a move with a large spacing change
                        // never counts toward scroll.
                        return handled;
                    }
                    // Once SCROLL_SCORE_TO_REACH is reached the gesture stays a scroll and cannot
                    // become a pinch, because spacing is tested only while the mode is unknown.
                    mScrollDetectionScore++;
                    if (mScrollDetectionScore >= SCROLL_SCORE_TO_REACH) {
                        mCurrentMode = MODE_SCROLL;
                    }
                }
                switch (mCurrentMode) {
                    case MODE_PINCH_ZOOM: {
                        //zoom gesture
                        GSLog.info("scale scale 90 action_move : zoom state");
                        if(mScaleGestureDetector != null) {
                            handled |= mScaleGestureDetector.onTouchEvent(ev);
                        }
                        if(!isZoom){
                            isZoom = true;
                            // Re-reports a double touch down if the scroll branch had reported it
                            // up, keeping the listener's down and up calls paired.
                            mListener.onDoubleTouchDown(ev);
                        }
                        return handled;
                    }

                    case MODE_SCROLL:
                        GSLog.info("scale scale 90 action_move : scroll state");
                        //scroll gesture
                        if(isZoom) {
                            isZoom = false;
                            // Reports the double touch as up once when a scroll is settled.
                            mListener.onDoubleTouchUp(ev);
                        }
                        return true;
                    default:
                        GSLog.info("scale scale 90 action_move : other state");
                        // Still undecided: the move is consumed without being forwarded.
                        return true;
                }

            case MotionEvent.ACTION_UP:
                GSLog.info("scale scale 90 action_up");
                //Retrieve touch events with one finger and call an event to bring up the keyboard when one finger is lifted
                if(ev.getPointerCount() == 1 && InputHelper.isThreeFingleDown){
                    // The last finger of a three-finger press opens the keyboard and clears the
                    // shared flag.
                    mListener.onShowKeyboard();
                    InputHelper.isThreeFingleDown = false;
                }

                //avoid two consecutive click operations being handled as three-finger touch events
                if (mPreviousPointerUpEvent != null && !mDoubleInProgress
                        && ev.getEventTime() - mPreviousPointerUpEvent.getEventTime() > DOUBLE_TOUCH_TIMEOUT) {
                    //两次按下：处理为三指
                    mPreviousPointerUpEvent.recycle();
                    // Runs when a pointer-up was seen, no double gesture is active and the last
                    // finger lifts more than DOUBLE_TOUCH_TIMEOUT later, such as pointer-up at
                    // 2000 ms and this up at 2150 ms; dropping the stored event keeps its time
                    // from affecting the next sequence.
                    mPreviousPointerUpEvent = null;
                    GSLog.info("scale scale 90 cancle 1");
                    cancel();
                } else if (!mCancelDetection && mDoubleInProgress ) {

                    MotionEvent currentUpEvent = MotionEvent.obtain(ev);

                    if (mCurrentMode == MODE_PINCH_ZOOM) {
                        // A pinch also gets the final up so the scale detector can end its
                        // gesture.
                        handled |= mScaleGestureDetector.onTouchEvent(ev);
                    }

                    if (mPreviousUpEvent != null) {
                        mPreviousUpEvent.recycle();
                    }
                    mPreviousUpEvent = currentUpEvent;

                    // Reported for every finished double gesture, whatever its mode.
                    handled |= mListener.onDoubleTouchUp(ev);

                }

                break;

            case MotionEvent.ACTION_CANCEL:
                GSLog.info("scale scale 90 action_cancel");
                // A cancelled three-finger press still opens the keyboard.
                if(InputHelper.isThreeFingleDown){
                    mListener.onShowKeyboard();
                    InputHelper.isThreeFingleDown = false;
                    cancel();
                }
                // A single remaining pointer on cancel stops double detection until the next
                // ACTION_DOWN.
                if (ev.getPointerCount()==1){
                    GSLog.info("scale scale 90 cancle 2");
                    cancel();
                }
                break;
        }

        return handled;
    }

    /**
     * Resets the mode and blocks further double detection; only ACTION_DOWN clears
     * mCancelDetection.
     */
    private void cancel() {
        mCurrentMode = MODE_UNKNOWN;
        mCancelDetection = true;
        mDoubleInProgress = false;
    }

    /**
     * Compares squared spacings of pointer indices 0 and 1 with coordinates truncated to int;
     * spacing 300 then 380 gives 90000 and 144400, a difference of 54400, which exceeds a
     * threshold of about 49600.
     */
    private boolean pointerDistanceChanged(MotionEvent prev, MotionEvent cur){

        // current distance
        int dx = (int)cur.getX(0) - (int)cur.getX(1);
        int dy = (int)cur.getY(0) - (int)cur.getY(1);
        int curDistanceSquare = dx * dx + dy * dy;

        // previous distance
        dx = (int)prev.getX(0) - (int)prev.getX(1);
        dy = (int)prev.getY(0) - (int)prev.getY(1);
        int prevDistanceSquare = dx * dx + dy * dy;

        int diff = Math.abs(prevDistanceSquare - curDistanceSquare);

        return diff > mPointerDistanceSquare;
    }

    //Output touch data
    private void dumpEvent(MotionEvent event) {
        String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
                "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
        StringBuilder sb = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_" ).append(names[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN
                || actionCode == MotionEvent.ACTION_POINTER_UP) {
            sb.append("(pid " ).append(
                    action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            sb.append(")" );
        }
        sb.append("[" );
        for (int i = 0; i < event.getPointerCount(); i++) {
            sb.append("#" ).append(i).append("(pid " ).append(event.getPointerId(i));
            sb.append(")=" ).append((int) event.getX(i));
            sb.append("," ).append((int) event.getY(i));
            if (i + 1 < event.getPointerCount())
                sb.append(";" );
        }
        sb.append("]" );
        Log.d("DoubleDetector" , sb.toString());
    }
}
