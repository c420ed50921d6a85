/*
 * Sizes the SurfaceView to a stored width and height multiplied by the zoom, and routes each touch
 * through an optional ScaleGestureDetector and then one of two paths. When
 * ConstantData.IS_TOUCH_MODE is false, events go to the InputHelper. Otherwise trackMultiTouch
 * counts the fingers of each gesture and StreamViewGestureDetector drives the inner
 * GestureListener, which turns taps, long presses and slides into StreamViewListener calls. The
 * finger count, start time and scaled flag are reset on each ACTION_DOWN and read by both paths,
 * so trackMultiTouch runs before the detector.
 */
package com.lornelia.gamestream.core.widget.streamview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.binding.helper.InputHelper;
import com.lornelia.gamestream.core.constant.ConstantData;

/**
 * The surface the cloud stream's video is decoded onto. It keeps the video's aspect (stretched to the
 * content area, optionally zoomed by pinching) and turns touches into mouse actions: in touch mode a tap
 * clicks (left or right button, as the L/R switch says), a long press holds the button and drags, one finger
 * sliding scrolls the wheel, a two-finger tap right-clicks and a three-finger tap opens the keyboard; in mouse
 * mode the touches go to the {@link InputHelper}.
 */
public class StreamView extends SurfaceView {

    /**
     * Zoom limits; the measured size is the base size times the zoom, so 2.0 doubles both sides.
     */
    public static final float MAX_ZOOM = 2.0f;
    private static final float MIN_ZOOM = 1.0f;
    /**
     * Tolerance for the limit checks, so a zoom of 1.995 already counts as at the maximum.
     */
    private static final float ZOOM_DELTA = 0.01f;
    /**
     * Vertical pixels a one-finger slide must cover before one wheel step is sent.
     */
    private static final float SCROLL_DELTA = 10f;
    /**
     * A multi-finger gesture counts as a tap only if it is lifted within this time of its first
     * touch.
     */
    private static final long MULTI_TAP_TIMEOUT_MS = 300;
    /**
     * Gap between the synthetic button press and release of a tap.
     */
    private static final long CLICK_UP_DELAY_MS = 40;

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public interface StreamViewListener {
        void onShowKeyboard();

        void onStreamViewBeginTouch();

        void onStreamViewEndTouch();

        void onStreamViewLeftTouch(float x, float y, boolean isLongPress, MotionEvent event);

        void onStreamViewMove(float x, float y, boolean isScrolling);

        void onStreamViewRightTouch(float x, float y, boolean isLongPress, MotionEvent event);

        void onStreamViewScroll(boolean isUp);

        void onTouchState(int touchState, float x, float y);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final StreamViewGestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    private OnSizeChangeListener mSizeListener;
    private StreamViewListener mStreamViewListener;
    private IGamesListener mGamesListener;
    private InputHelper mInputHelper;

    private int mWidth;
    private int mHeight;
    private float mZoom = MIN_ZOOM;
    private boolean mIsFullScreen;
    private boolean mIsSrcFullScreen;
    private boolean mIsLeftMouseMode = true;
    /**
     * Set when a long press has sent a button press, so drag moves and the matching release are
     * sent only then.
     */
    private boolean mLongPressInProgress;

    /**
     * Most fingers seen at once in the current gesture; reset to 1 on each first touch.
     */
    private int mMaxPointers;
    private long mGestureDownTime;
    /**
     * Set once the scale detector reports a pinch during the gesture, so a pinch is not also read
     * as a two- or three-finger tap.
     */
    private boolean mScaled;

    public StreamView(Context context) {
        this(context, null);
    }

    public StreamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new StreamViewGestureDetector(context, new GestureListener());
    }

    public void setOnSizeChangedListener(OnSizeChangeListener listener) {
        mSizeListener = listener;
    }

    public void setStreamViewListener(StreamViewListener listener) {
        mStreamViewListener = listener;
    }

    public void setScaleGestureDetector(ScaleGestureDetector detector) {
        mScaleGestureDetector = detector;
    }

    public void setIGamesListener(IGamesListener listener) {
        mGamesListener = listener;
    }

    public void setInputHelper(InputHelper inputHelper) {
        mInputHelper = inputHelper;
    }

    /**
     * @param isLeftMouse taps click the left button (true) or the right one (false)
     */
    public void setMouseTouchScreen(boolean isLeftMouse) {
        mIsLeftMouseMode = isLeftMouse;
    }

    /**
     * Sets the default size (the content area); a 16:9 area counts as full screen.
     */
    public void setWidthAndHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
        // The flag is also stored as the source value that doStretch falls back on. A zero height
        // gives false instead of dividing, and 1920 x 1080 gives true.
        mIsFullScreen = mIsSrcFullScreen = height != 0 && width * 1.0f / height == 16f / 9;
        requestLayout();
    }

    /**
     * Fits the video's aspect ratio into the given area and resets the zoom.
     */
    public void doStretch(int viewWidth, int viewHeight, float videoRatio) {
        int w = viewWidth;
        int h = viewHeight;
        // Letterboxes by cutting the side that is too long for the ratio. An area of 2400 x 1080
        // with ratio 16/9 has 2400 > 1920, so the width becomes 1920 and the height stays 1080; an
        // area of 1080 x 1080 keeps its width and gets height 607.
        if (w > h * videoRatio) {
            w = (int) (h * videoRatio);
        } else {
            h = (int) (w / videoRatio);
        }
        mWidth = w;
        mHeight = h;
        setZoom(MIN_ZOOM);
        mIsFullScreen = mIsSrcFullScreen || videoRatio != 16f / 9;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void reset() {
        setZoom(MIN_ZOOM);
    }

    public float getZoom() {
        return mZoom;
    }

    public void setZoom(float zoom) {
        mZoom = zoom;
        if (mGamesListener != null) {
            // The games listener shows or hides its permanent scale tip depending on whether the
            // zoom is above 1.
            mGamesListener.showPermanentScaleTips(zoom > MIN_ZOOM);
        }
        requestLayout();
    }

    public boolean isAtMaxZoom() {
        return mZoom > MAX_ZOOM - ZOOM_DELTA;
    }

    public boolean isAtMinZoom() {
        return mZoom < MIN_ZOOM + ZOOM_DELTA;
    }

    public void release() {
        // Removes any delayed button releases still pending, together with the listeners they
        // would call.
        mHandler.removeCallbacksAndMessages(null);
        mStreamViewListener = null;
        mInputHelper = null;
        mGamesListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidth > 0 && mHeight > 0) {
            // With a base size set, the measured size ignores the parent's spec and scales with
            // the zoom; 1920 x 1080 at zoom 1.5 measures 2880 x 1620, larger than a 1920 x 1080
            // parent.
            setMeasuredDimension((int) (mWidth * mZoom), (int) (mHeight * mZoom));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mSizeListener != null) {
            mSizeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Touches coming from the scroll container (scrollView true) or the view itself.
     */
    public boolean handlerTouchEvent(MotionEvent event, boolean scrollView) {
        return onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        if (mScaleGestureDetector != null) {
            // The scale detector sees every event first, and its result counts as consumed only
            // while two or more fingers are down.
            consumed = mScaleGestureDetector.onTouchEvent(event) && event.getPointerCount() > 1;
            // Once a pinch is in progress, mScaled stays true for the rest of the gesture, even
            // after the pinch ends.
            if (mScaleGestureDetector.isInProgress()) {
                mScaled = true;
            }
        }
        // Mouse mode: touches go to the InputHelper both as generic motion and as touch, and the
        // finger logic below is skipped.
        if (!ConstantData.IS_TOUCH_MODE) {
            if (mInputHelper != null) {
                consumed |= mInputHelper.onMyGenericMotion(event);
                consumed |= mInputHelper.onTouchEvent(event);
            }
            // the rest of a gesture comes only to the view that takes its first touch
            return consumed || event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        // Without a stream listener there is nowhere to send clicks, so only the scale detector's
        // answer is returned and the finger count is not updated.
        if (mStreamViewListener == null) {
            return consumed;
        }
        // Runs before the gesture detector so the listener reads this gesture's finger count
        // rather than the previous one's.
        trackMultiTouch(event);
        if (mMaxPointers > 1) {
            // multi-finger gestures: pinch (scale detector), two-finger tap, three-finger tap
            mGestureDetector.onTouchEvent(event);
            // Returning true keeps the rest of a multi-finger gesture coming to this view.
            return true;
        }
        return mGestureDetector.onTouchEvent(event) | consumed;
    }

    private void trackMultiTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMaxPointers = 1;
                mScaled = false;
                mGestureDownTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mMaxPointers = Math.max(mMaxPointers, event.getPointerCount());
                break;
            case MotionEvent.ACTION_UP:
                // Measured from the first finger's down to the last finger's up: down at 1000 ms
                // and up at 1250 ms is quick, while up at 1350 ms is not.
                boolean quick = event.getEventTime() - mGestureDownTime < MULTI_TAP_TIMEOUT_MS;
                if (quick && !mScaled && mMaxPointers == 2) {
                    float x = event.getX();
                    float y = event.getY();
                    // A two-finger tap sends a right press at the last finger's position, then a
                    // release 40 ms later built from a copy of the event, because the original is
                    // recycled once dispatch ends.
                    mStreamViewListener.onStreamViewRightTouch(x, y, true, event);
                    final MotionEvent up = MotionEvent.obtain(event);
                    mHandler.postDelayed(() -> {
                        // The listener is read again at run time, since it can be replaced or
                        // cleared during the 40 ms.
                        if (mStreamViewListener != null) {
                            mStreamViewListener.onStreamViewRightTouch(x, y, false, up);
                        }
                        up.recycle();
                    }, CLICK_UP_DELAY_MS);
                } else if (quick && !mScaled && mMaxPointers >= 3) {
                    // Three or more fingers lifted quickly without a pinch open the keyboard
                    // instead of clicking.
                    mStreamViewListener.onShowKeyboard();
                }
                break;
            default:
                break;
        }
    }

    private void click(float x, float y, boolean down, MotionEvent event) {
        if (mStreamViewListener == null) {
            return;
        }
        // The L/R switch decides which button a tap or long press uses; down true is the press and
        // false the release.
        if (mIsLeftMouseMode) {
            mStreamViewListener.onStreamViewLeftTouch(x, y, down, event);
        } else {
            mStreamViewListener.onStreamViewRightTouch(x, y, down, event);
        }
    }

    private class GestureListener implements StreamViewGestureDetector.OnGestureListener {
        private float mPrevY;
        /**
         * True until the first slide of a gesture has moved the cursor to the finger; reset on
         * each up.
         */
        private boolean mNeedMove = true;

        @Override
        public boolean onDown(MotionEvent e) {
            mPrevY = e.getY();
            return true;
        }

        @Override
        public boolean onUp(MotionEvent e) {
            mNeedMove = true;
            if (mStreamViewListener != null) {
                mStreamViewListener.onStreamViewEndTouch();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Ignored once a second finger has joined the gesture.
            if (mMaxPointers > 1 || mStreamViewListener == null) {
                return;
            }
            mStreamViewListener.onStreamViewBeginTouch();
            // Moves the cursor to the finger before pressing, so the press lands under the finger.
            mStreamViewListener.onStreamViewMove(e.getX(), e.getY(), true);
            click(e.getX(), e.getY(), true, e);
            mLongPressInProgress = true;
        }

        @Override
        public void onLongPressUp(MotionEvent e) {
            // Only a long press that actually pressed the button gets a release.
            if (!mLongPressInProgress) {
                return;
            }
            mLongPressInProgress = false;
            click(e.getX(), e.getY(), false, e);
            if (mStreamViewListener != null) {
                mStreamViewListener.onStreamViewEndTouch();
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mMaxPointers > 1 || mStreamViewListener == null) {
                return true;
            }
            // With the button held, a slide drags the cursor; without a long press, a slide
            // scrolls the wheel, and only at minimum zoom.
            if (mLongPressInProgress) {
                // dragging with the button held
                mStreamViewListener.onStreamViewMove(e2.getX(), e2.getY(), false);
            } else if (isAtMinZoom()) {
                // The cursor moves to the finger once at the start of a slide, after which only
                // wheel steps are sent.
                if (mNeedMove) {
                    mStreamViewListener.onStreamViewMove(e2.getX(), e2.getY(), false);
                    mNeedMove = false;
                }
                float dy = e2.getY() - mPrevY;
                // One wheel step per 10 px of vertical travel since the last step; a finger 25 px
                // above the reference sends up and resets the reference, so negative dy means up.
                if (Math.abs(dy) > SCROLL_DELTA) {
                    mStreamViewListener.onStreamViewScroll(dy < 0);
                    mPrevY = e2.getY();
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTap(MotionEvent e, boolean confirmed) {
            if (mMaxPointers > 1 || mStreamViewListener == null) {
                return false;
            }
            final float x = e.getX();
            final float y = e.getY();
            // Copied because the delayed release uses it after the original event is recycled; the
            // copy is recycled after that release.
            final MotionEvent event = MotionEvent.obtain(e);
            mStreamViewListener.onStreamViewBeginTouch();
            mStreamViewListener.onStreamViewMove(x, y, true);
            click(x, y, true, event);
            mHandler.postDelayed(() -> {
                click(x, y, false, event);
                event.recycle();
            }, CLICK_UP_DELAY_MS);
            if (confirmed) {
                mStreamViewListener.onStreamViewEndTouch();
            }
            return true;
        }

        @Override
        public void onState(int state, float x, float y) {
            if (mStreamViewListener != null) {
                // Forwards the detector's touch state and position unchanged.
                mStreamViewListener.onTouchState(state, x, y);
            }
        }
    }
}
