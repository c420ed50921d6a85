/*
 * Renders WebRTC video frames onto a SurfaceView through a SurfaceEglRenderer, sizes the view from
 * a configured video size times a zoom factor plus touch-pointer padding, and turns touch gestures
 * into mouse and touch callbacks on a StreamViewListener. Frames go straight from onFrame to the
 * renderer, which reports resolution changes back to this view; those are applied on the main
 * thread to choose the surface buffer size and request a new layout. Touch events are routed by
 * ConstantData.IS_TOUCH_MODE and TouchMode to the gesture detectors and, outside touch mode, to an
 * InputHelper. Click sequences are replayed as timed messages on TouchHandler. The gesture
 * listeners share mScaleFactor and longPressInProgress, and release clears pending messages before
 * releasing the renderer.
 */
package com.evvovia.gamestream.core.widget.streamview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.binding.helper.InputHelper;
import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.GSLog;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlRectDrawer;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceEglRenderer;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Class to render {@link VideoFrame} frames on a {@link android.view.SurfaceView}
 */
public class StreamView extends SurfaceView implements SurfaceHolder.Callback, VideoSink, RendererCommon.RendererEvents {
    private static final String TAG = "TAG:StreamView";
    public static final float MIN_SCALE_FACTOR = 1.0f;//手动缩放最小倍数
    /**
     * Static and non-final, so setSupportZoom changes the upper zoom bound for every StreamView
     * instance at once; zoomIn and isAtMaxZoom read it.
     */
    public static float MAX_SCALE_FACTOR = 2.0f;//手动缩放最大倍数
    private static final float TOUCH_SCROLL_DELTA = 10;
    /**
     * Vertical finger travel of 40 pixels between the scroll anchor and the current event that
     * one-finger dragging needs before onStreamViewScroll fires.
     */
    private static final float SINGLE_TOUCH_SCROLL_DELTA = 1 * 4 * 10;
    /**
     * Tolerance for float drift in zoom comparisons, so a factor that lands at 1.99999 after
     * repeated zoom steps still counts as being at the 2.0 limit.
     */
    private static final float SCALE_FACTOR_DELTA = 0.0001f;

    private float mScaleFactor = 1.0f; //当前缩放倍数
    /**
     * mScaleMatrix scales by mScaleFactor and mInvScaleMatrix by its reciprocal; setZoom rebuilds
     * both together so they stay inverse to each other.
     */
    private Matrix mScaleMatrix;
    private Matrix mInvScaleMatrix;
    private StreamViewDoubleGestureDetector mDoubleGestureDetector;
    private StreamViewGestureDetector mGestureDetector;
    private StreamViewListener mStreamViewListener;
    private StreamViewTouchGestureDetector mTouchGestureDetector;
    private boolean mIsNeedMeasure; // 是否需要测量
    /**
     * Selects the routing in onTouchEvent when ConstantData.IS_TOUCH_MODE is set: 1 feeds
     * mGestureDetector and mDoubleGestureDetector, 2 feeds mTouchGestureDetector, and any other
     * value consumes nothing.
     */
    private int TouchMode = 1;

    private OnSizeChangeListener mListener;
    /**
     * Base content size used by onMeasure before zoom and padding are applied; setWidthAndHeight
     * and doStretch overwrite it.
     */
    private int mWidth = 1920;  //视频宽
    private int mHeight = 1080; //视频高
    /**
     * Extra pixels added after scaling in onMeasure, so the padding itself does not grow with
     * zoom.
     */
    private int mTouchPointerPaddingWidth = 0;  //触摸指针宽度
    private int mTouchPointerPaddingHeight = 0; //触摸指针高度
    /**
     * Decides whether MESSAGE_MOUSE_LEFT reaches onStreamViewLeftTouch or onStreamViewRightTouch,
     * and whether a drag during a long press in StreamViewGestureListener moves the pointer.
     */
    private boolean mIsLeftMouseMode;//触屏模式：左键（true）、右键（false）

    /**
     * mIsScrFullScreen records whether the size given to setWidthAndHeight was exactly 16:9;
     * mIsFullScreen starts from it and doStretch recomputes it.
     */
    private boolean mIsFullScreen;//当前视频是否为全屏

    private boolean mIsScrFullScreen;//原始视频是否为全屏
    private IGamesListener mIGamesListener;

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int width2, int height2);
    }

    public void setOnSizeChangedListener(OnSizeChangeListener listener) {
        mListener = listener;
    }

    /*触摸事件相关参数*/

    public class TouchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the x, y, down and event entries that sendDelyMessage put into the bundle;
            // MESSAGE_MOUSE_LEFT becomes a right-button event when mIsLeftMouseMode is false,
            // MESSAGE_MOUSE_MOVE carries no event, and unknown codes are ignored.
            switch (msg.what) {
                case MESSAGE_MOUSE_LEFT:
                    if (mIsLeftMouseMode) {
                        mStreamViewListener.onStreamViewLeftTouch(msg.getData().getFloat("x"), msg.getData().getFloat("y"), msg.getData().getBoolean("down"), msg.getData().getParcelable("event"));
                    } else {
                        mStreamViewListener.onStreamViewRightTouch(msg.getData().getFloat("x"), msg.getData().getFloat("y"), msg.getData().getBoolean("down"), msg.getData().getParcelable("event"));
                    }
                    break;
                case MESSAGE_MOUSE_RIGHT:
                    mStreamViewListener.onStreamViewRightTouch(msg.getData().getFloat("x"), msg.getData().getFloat("y"), msg.getData().getBoolean("down"), msg.getData().getParcelable("event"));
                    break;
                case MESSAGE_MOUSE_MOVE:
                    mStreamViewListener.onStreamViewMove(msg.getData().getFloat("x"), msg.getData().getFloat("y"), msg.getData().getBoolean("down"));
                    break;
            }
        }
    }

    /**
     * Set by either listener's onLongPress and cleared by onLongPressUp or a two-finger tap; while
     * set, StreamViewGestureListener.onScroll drags instead of scrolling.
     */
    boolean longPressInProgress = false;
    private final int MESSAGE_MOUSE_LEFT = 100;
    private final int MESSAGE_MOUSE_RIGHT = 101;
    private final int MESSAGE_MOUSE_MOVE = 102;

    /**
     * Created with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that builds the view; release sets it to null.
     */
    private TouchHandler mTouchHandler = new TouchHandler();
    private InputHelper mInputHelper;

    public StreamView(Context context, AttributeSet attrs) {
        // Field initializers, including resourceName, run after super returns and before this
        // body, so the renderer is created with the name derived from the view id; all four
        // constructors do the same work.
        super(context, attrs);
        initStreamView(context);
        eglRenderer = new SurfaceEglRenderer(resourceName);
        getHolder().addCallback(this);
        getHolder().addCallback(eglRenderer);
    }

    public StreamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStreamView(context);
        eglRenderer = new SurfaceEglRenderer(resourceName);
        getHolder().addCallback(this);
        getHolder().addCallback(eglRenderer);
    }

    public StreamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initStreamView(context);
        eglRenderer = new SurfaceEglRenderer(resourceName);
        getHolder().addCallback(this);
        getHolder().addCallback(eglRenderer);
    }

    public StreamView(Context context) {
        super(context);
        initStreamView(context);
        eglRenderer = new SurfaceEglRenderer(resourceName);
        getHolder().addCallback(this);
        getHolder().addCallback(eglRenderer);
    }

    private void initStreamView(Context context) {
        mIsNeedMeasure = true;
        // All three detectors are built once here; the scale detector is attached to the
        // two-finger detector later through setScaleGestureDetector.
        mTouchGestureDetector = new StreamViewTouchGestureDetector(context, new StreamViewTouchGestureListener(), null, true);
        mGestureDetector = new StreamViewGestureDetector(context, new StreamViewGestureListener(), null, true);
        mDoubleGestureDetector = new StreamViewDoubleGestureDetector(context, null, new StreamViewDoubleGestureListener());
        mScaleFactor = 1.0f;
        mScaleMatrix = new Matrix();
        mInvScaleMatrix = new Matrix();
    }

    // Cached resource name.
    private final String resourceName = getResourceName();
    private final RendererCommon.VideoLayoutMeasure videoLayoutMeasure = new RendererCommon.VideoLayoutMeasure();
    private final SurfaceEglRenderer eglRenderer;
    private RendererCommon.RendererEvents rendererEvents;
    /**
     * Frame size after rotation, zero from init until a resolution is reported; updateSurfaceSize
     * treats zero as unknown.
     */
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;
    private boolean enableFixedSize;
    /**
     * Last size passed to setFixedSize, zero while the surface follows the layout.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Initialize this class, sharing resources with |sharedContext|.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        init(sharedContext, rendererEvents, EglBase.CONFIG_PLAIN, new GlRectDrawer());
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents,
                     int[] configAttributes, RendererCommon.GlDrawer drawer) {
        // Resets the rotated frame size to zero so updateSurfaceSize follows the layout size until
        // a resolution is reported; this view rather than rendererEvents is passed to the renderer
        // so onFrameResolutionChanged can update sizing before forwarding.
        ThreadUtils.checkIsOnMainThread();
        this.rendererEvents = rendererEvents;
        rotatedFrameWidth = 0;
        rotatedFrameHeight = 0;
        eglRenderer.init(sharedContext, this /* rendererEvents */, configAttributes, drawer);
    }

    // VideoSink interface.
    @Override
    public void onFrame(VideoFrame frame) {
        eglRenderer.onFrame(frame);
    }

    // SurfaceHolder.Callback interface.
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        ThreadUtils.checkIsOnMainThread();
        // Zeroing the cached size makes updateSurfaceSize call setFixedSize again for the new
        // surface even when the computed size is unchanged.
        surfaceWidth = surfaceHeight = 0;
        updateSurfaceSize();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Add listener that will be called for each rendered frame.
     */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale, RendererCommon.GlDrawer drawerParam) {
        eglRenderer.addFrameListener(listener, scale, drawerParam);
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        eglRenderer.addFrameListener(listener, scale);
    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {
        eglRenderer.removeFrameListener(listener);
    }

    /**
     * Enables a fixed surface size derived from the frame size and the view size.
     */
    public void setEnableHardwareScaler(boolean enabled) {
        // When enabled and both view and frame sizes are known, updateSurfaceSize sets the surface
        // buffer to the cropped frame size instead of letting it follow the layout.
        ThreadUtils.checkIsOnMainThread();
        enableFixedSize = enabled;
        updateSurfaceSize();
    }

    /**
     * Set if the video stream should be mirrored or not.
     */
    public void setMirror(boolean mirror) {
        eglRenderer.setMirror(mirror);
    }

    /**
     * Set how the video will fill the allowed layout area.
     */
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        ThreadUtils.checkIsOnMainThread();
        videoLayoutMeasure.setScalingType(scalingType);
        requestLayout();
    }

    /**
     * Set how the video will fill the allowed layout area, separately for matching and mismatching
     * orientation.
     */
    public void setScalingType(RendererCommon.ScalingType scalingTypeMatchOrientation, RendererCommon.ScalingType scalingTypeMismatchOrientation) {
        ThreadUtils.checkIsOnMainThread();
        videoLayoutMeasure.setScalingType(scalingTypeMatchOrientation, scalingTypeMismatchOrientation);
        requestLayout();
    }

    public void setFpsReduction(float fps) {
        eglRenderer.setFpsReduction(fps);
    }

    public void disableFpsReduction() {
        eglRenderer.disableFpsReduction();
    }

    public void pauseVideo() {
        eglRenderer.pauseVideo();
    }

    // View layout interface.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ThreadUtils.checkIsOnMainThread();
        // Tells the renderer the view's aspect ratio, e.g. 2400 by 1080 gives about 2.22, so the
        // drawn frame matches the view before the surface size is recomputed.
        eglRenderer.setLayoutAspectRatio((right - left) / (float) (bottom - top));
        updateSurfaceSize();
    }

    private void updateSurfaceSize() {
        ThreadUtils.checkIsOnMainThread();
        // Fixed sizing needs the flag plus nonzero frame and view sizes; otherwise the buffer
        // follows the layout and the cached size is zeroed.
        if (enableFixedSize && rotatedFrameWidth != 0 && rotatedFrameHeight != 0 && getWidth() != 0
                && getHeight() != 0) {
            final float viewAspectRatio = getWidth() / (float) getHeight();
            final float textureAspectRatio = rotatedFrameWidth / (float) rotatedFrameHeight;
            final int drawnTextureWidth;
            final int drawnTextureHeight;
            // Crops the frame to the view's aspect ratio: a 1280 by 720 frame (1.78) in an 800 by
            // 800 view (1.0) takes the first branch and gives 720 by 720; a 1920 by 1080 frame in
            // a 1000 by 500 view (2.0) takes the second and gives 1920 by 960.
            if (textureAspectRatio > viewAspectRatio) {
                drawnTextureWidth = (int) (rotatedFrameHeight * viewAspectRatio);
                drawnTextureHeight = rotatedFrameHeight;
            } else {
                drawnTextureWidth = rotatedFrameWidth;
                drawnTextureHeight = (int) (rotatedFrameWidth / viewAspectRatio);
            }
            // Aspect ratio of the drawn frame and the view is the same.
            final int width = Math.min(getWidth(), drawnTextureWidth);
            // The crop is then capped at the view size, so the 1920 by 960 case becomes 1000 by
            // 500, and setFixedSize is only called when the result differs from the cached surface
            // size.
            final int height = Math.min(getHeight(), drawnTextureHeight);
            if (width != surfaceWidth || height != surfaceHeight) {
                surfaceWidth = width;
                surfaceHeight = height;
                getHolder().setFixedSize(width, height);
            }
        } else {
            surfaceHeight = surfaceWidth = 0;
            getHolder().setSizeFromLayout();
        }
    }

    private String getResourceName() {
        try {
            // Uses the entry name of the view id as the renderer's name; a view with no resource
            // id throws NotFoundException and gets an empty name.
            return getResources().getResourceEntryName(getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * Clear the rendered image.
     */
    public void clearImage() {
        eglRenderer.clearImage();
    }

    // This method may be called on an arbitrary thread.
    @Override
    public void onFirstFrameRendered() {
        if (rendererEvents != null) {
            rendererEvents.onFirstFrameRendered();
        }
    }

    // This method may be called on an arbitrary thread.
    @Override
    public void onFrameResolutionChanged(final int videoWidth, final int videoHeight, final int rotation) {
        if (rendererEvents != null) {
            rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        }

        // A rotation of 90 or 270 swaps the sides, so a 1280 by 720 frame rotated by 90 is laid
        // out as 720 by 1280.
        final int rotatedWidth = rotation == 0 || rotation == 180 ? videoWidth : videoHeight;
        final int rotatedHeight = rotation == 0 || rotation == 180 ? videoHeight : videoWidth;
        // run immediately if possible
        postOrRun(() -> {
            rotatedFrameWidth = rotatedWidth;
            rotatedFrameHeight = rotatedHeight;
            updateSurfaceSize();
            requestLayout();
        });
    }

    private void postOrRun(Runnable r) {
        // Runs inline when already on the main thread and otherwise posts through the view's
        // message queue, because updateSurfaceSize checks that it runs on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            post(r);
        }
    }

    /*****************************以下是手工缩放相关代码*****************************/


    public void setIGamesListener(IGamesListener IGamesListener) {
        mIGamesListener = IGamesListener;
    }

    /**
     * 设置默认宽高
     */
    public void setWidthAndHeight(int videoWidth, int videoHeight) {
        mWidth = videoWidth;
        mHeight = videoHeight;
        // Exact float comparison: 1920 by 1080 and 1280 by 720 both divide to the same float as
        // 16/9 and count as full screen, while 2400 by 1080 does not.
        mIsFullScreen = mIsScrFullScreen = mWidth * 1.0f / mHeight == (16 * 1.0f / 9);

        requestLayout();
    }

    /**
     * 按视频比例调整宽高
     */
    public void doStretch(int viewWidth, int viewHeight, float videoRatio) {
        int widthSize = viewWidth;
        int heightSize = viewHeight;
        GSLog.info("---doStretch--0-> " + widthSize + " * " + heightSize);
        // Fits the largest box with the video ratio inside the view: a 2400 by 1080 view at 16:9
        // gives 1920 by 1080, and a 1080 by 1080 view gives 1080 by 607.
        if (widthSize > heightSize * videoRatio) {
            widthSize = (int) (heightSize * videoRatio);
            Log.e(TAG, "widthSize1 width：" + widthSize + "  height：" + heightSize);
        } else {
            heightSize = (int) (widthSize / videoRatio);
            Log.e(TAG, "widthSize2 width：" + widthSize + "  height：" + heightSize);
        }
        GSLog.info("---doStretch--1-> " + widthSize + " * " + heightSize);
        mWidth = widthSize;
        mHeight = heightSize;
        mScaleFactor = 1.0f;
        // Zoom goes back to 1 so onMeasure lays out exactly the stretched size.
        setZoom(1.0f);
        requestLayout();
        //原始视频为全屏或视频比例不为16:9时判定为全屏
        mIsFullScreen = mIsScrFullScreen || videoRatio != (16f / 9);
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void reset() {
        mScaleFactor = 1.0f;
        setZoom(1.0f);
        requestLayout();
    }

    public void setSupportZoom(boolean isSupportZoom) {
        // Zoom is reset to 1 before the bound changes, so turning zoom support off never leaves
        // the factor above the new maximum of 1.
        reset();
        MAX_SCALE_FACTOR = isSupportZoom ? 2.0f : 1.0f;
    }

    public void setScaleGestureDetector(ScaleGestureDetector scaleGestureDetector) {
        mDoubleGestureDetector.setScaleGestureDetector(scaleGestureDetector);
    }


    public void setStreamViewListener(StreamViewListener streamViewListener) {
        mStreamViewListener = streamViewListener;
    }

    public float getZoom() {
        return mScaleFactor;
    }

    public void setZoom(float zoom) {
        // No clamping happens here; zoomIn and zoomOut clamp before calling it. The tips callback
        // receives true only when the factor is above 1.
        mScaleFactor = zoom;
        mScaleMatrix.setScale(mScaleFactor, mScaleFactor);
        mInvScaleMatrix.setScale(1.0f / mScaleFactor, 1.0f / mScaleFactor);
        if (mIGamesListener != null) {
            mIGamesListener.showPermanentScaleTips(zoom > 1.0f);
        }
        requestLayout();
    }

    public boolean isAtMaxZoom() {
        //精度修正
        return mScaleFactor > MAX_SCALE_FACTOR - SCALE_FACTOR_DELTA;
    }

    public boolean isAtMinZoom() {
        //精度修正
        return mScaleFactor < MIN_SCALE_FACTOR + SCALE_FACTOR_DELTA;
    }

    public boolean zoomIn(float zoomdelta) {

        // Returns false once the step reaches the upper bound: from 1.95 with a delta of 0.1 the
        // factor becomes 2.05, is clamped to MAX_SCALE_FACTOR and false is returned, while from
        // 1.5 it becomes 1.6 and true is returned.
        mScaleFactor += zoomdelta;
        boolean zoomResult = false;

        if (mScaleFactor > MAX_SCALE_FACTOR - SCALE_FACTOR_DELTA) {
            //精度修正
            mScaleFactor = MAX_SCALE_FACTOR;
            zoomResult = false;
        } else {
            zoomResult = true;
        }

        setZoom(mScaleFactor);
        return zoomResult;
    }

    public boolean zoomOut(float zoomdelta) {
        boolean zoomResult = false;

        // Mirror of zoomIn: from 1.05 with a delta of 0.1 the factor drops to 0.95, is clamped to
        // 1.0 and false is returned.
        mScaleFactor -= zoomdelta;
        //精度修正
        if (mScaleFactor < MIN_SCALE_FACTOR + SCALE_FACTOR_DELTA) {
            mScaleFactor = MIN_SCALE_FACTOR;
            zoomResult = false;
        } else {
            zoomResult = true;
        }

        setZoom(mScaleFactor);
        return zoomResult;
    }

    public void setTouchPointerPadding(int touchPointerPaddingWidth, int touchPointerPaddingHeight) {
        mTouchPointerPaddingWidth = touchPointerPaddingWidth;
        mTouchPointerPaddingHeight = touchPointerPaddingHeight;
        requestLayout();
    }

    public int getTouchPointerPaddingWidth() {
        return mTouchPointerPaddingWidth;
    }

    public int getTouchPointerPaddingHeight() {
        return mTouchPointerPaddingHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ThreadUtils.checkIsOnMainThread();
        if (mIsNeedMeasure) {
            // Ignores the parent's measure specs; the size is the base video size times the zoom
            // plus padding, so 1920 by 1080 at zoom 1.5 with no padding measures 2880 by 1620.
            setMeasuredDimension(((int) (mWidth * mScaleFactor))
                    + mTouchPointerPaddingWidth, ((int) (mHeight * mScaleFactor))
                    + mTouchPointerPaddingHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            // Passes the new size first and the previous size second, so the listener's width2 and
            // height2 receive the old dimensions.
            mListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(mScaleMatrix);
        canvas.restore();
    }

    private MotionEvent mapTouchEvent(MotionEvent event) {
        MotionEvent mapEvent = MotionEvent.obtain(event);
        float x = event.getX(), y = event.getY();
        float[] coord = new float[]{
                x, y
        };
        mInvScaleMatrix.mapPoints(coord);
        mapEvent.setLocation(coord[0], coord[1]);
        return mapEvent;
    }

    private MotionEvent mapDoubleTouchEvent(MotionEvent event) {
        MotionEvent mapEvent = MotionEvent.obtain(event);
        float x = event.getX(1), y = event.getY(1);
        float[] coord = new float[]{
                x, y
        };
        mInvScaleMatrix.mapPoints(coord);
        mapEvent.setLocation(coord[0], coord[1]);
        return mapEvent;
    }

    public void setTouchMode(int TouchMode) {
        this.TouchMode = TouchMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        if (ConstantData.IS_TOUCH_MODE) {
            switch (TouchMode) {
                case 1:
                    consumed = mGestureDetector.onTouchEvent(event);
                    // Bitwise | instead of || evaluates the second detector even when the first
                    // has already consumed the event, so both detectors track the whole event
                    // stream.
                    consumed = consumed | mDoubleGestureDetector.onTouchEvent(event);
                    break;

                case 2:
                    consumed = mTouchGestureDetector.onTouchEvent(event);
                    break;
            }
        } else {
            // Outside touch mode the InputHelper handles the event first as generic motion and
            // then as touch, and the two-finger detector still sees every event.
            if (mInputHelper != null) {
                consumed = mInputHelper.onMyGenericMotion(event);

                consumed = consumed | mInputHelper.onTouchEvent(event);
            }
            consumed = consumed | mDoubleGestureDetector.onTouchEvent(event);
        }
        return consumed;
    }

    public boolean handlerTouchEvent(MotionEvent event, boolean scrollView) {
        boolean consumed = onTouchEvent(event);
        if (!scrollView) {//滑动模式下交由父布局StreamViewScrollView处理
            return consumed;
        }
        // When scrolling is allowed, a StreamViewScrollView parent also receives the same event,
        // and either side consuming it counts as consumed.
        if (getParent() != null && getParent() instanceof StreamViewScrollView) {
            return consumed | ((StreamViewScrollView) getParent()).onTouchEvent(event);
        }
        return consumed;
    }

    /**
     * Handles two-finger gestures from mDoubleGestureDetector, which is fed both in touch mode 1
     * and outside touch mode.
     */
    private class StreamViewDoubleGestureListener implements StreamViewDoubleGestureDetector.OnDoubleGestureListener {
        public boolean onDoubleTouchDown(MotionEvent e) {
            GSLog.info("scale scale 40 double down");
            mStreamViewListener.onStreamViewBeginTouch();
            return true;
        }

        public boolean onDoubleTouchUp(MotionEvent e) {
            GSLog.info("scale scale 40 double up");
            //手指离开屏幕
            mStreamViewListener.onStreamViewEndTouch();
            return false;
        }

        public boolean onDoubleTouchSingleTap(MotionEvent e) {
            GSLog.info("scale scale 40 double singletap");
            GSLog.info("-----onDoubleTouchSingleTap---> " + e.getX() + " e.getRawX() " + e.getRawX());

            // A two-finger tap becomes a right click at the second pointer: left up at 40 ms, move
            // with the button down at 45 ms, right down at 80 ms and right up at 120 ms, all
            // queued on TouchHandler so they arrive in that order.
            longPressInProgress = false;
            sendDelyMessage(MESSAGE_MOUSE_LEFT, e.getX(1), e.getY(1), false, e, 40);
            sendDelyMessage(MESSAGE_MOUSE_MOVE, e.getX(1), e.getY(1), true, e, 45);
            sendDelyMessage(MESSAGE_MOUSE_RIGHT, e.getX(1), e.getY(1), true, e, 40 + 40);
            sendDelyMessage(MESSAGE_MOUSE_RIGHT, e.getX(1), e.getY(1), false, e, 120);
            return true;
        }

        @Override
        public void onShowKeyboard() {
            mStreamViewListener.onShowKeyboard();
        }

    }

    /**
     * Handles touch mode 2; positions come from the pointer at getActionIndex, the finger whose
     * state changed in the event.
     */
    private class StreamViewTouchGestureListener implements StreamViewTouchGestureDetector.OnGestureListener {
        public boolean onDown(MotionEvent e) {
            mStreamViewListener.onDownTouch(e.getPointerCount(), e.getX(e.getActionIndex()), e.getY(e.getActionIndex()));
            return true;
        }

        public void onLongPressUp(MotionEvent e) {
        }

        public boolean onTouchScroll(MotionEvent e) {
            mStreamViewListener.onTouchMove(e.getPointerCount(), e.getX(e.getActionIndex()), e.getY(e.getActionIndex()), e);
            return true;
        }

        public boolean onSingleTap(MotionEvent e, boolean longPress) {
            GSLog.info("scale scale 60 onSingleTap");

            // Tap sequence: begin and move at once, left down after 35 ms and up after 75 ms; with
            // longPress set, the end-of-touch callback fires immediately, before the delayed
            // clicks arrive.
            mStreamViewListener.onStreamViewBeginTouch();
            mStreamViewListener.onTouchMove(e.getPointerCount(), e.getX(), e.getY(), e);
            sendDelyMessage(MESSAGE_MOUSE_LEFT, e.getX(), e.getY(), true, e, 35);

            sendDelyMessage(MESSAGE_MOUSE_LEFT, e.getX(), e.getY(), false, e, 75);

            if (longPress) {
                mStreamViewListener.onStreamViewEndTouch();

            }
            return true;
        }

        public void onLongPress(MotionEvent event) {
            GSLog.info("scale scale 60 onLongPress");
            mStreamViewListener.onStreamViewBeginTouch();
            // Presses the button 35 ms later and marks the long press, which switches
            // StreamViewGestureListener.onScroll to dragging.
            sendDelyMessage(MESSAGE_MOUSE_LEFT, event.getX(), event.getY(), true, event, 35);
            longPressInProgress = true;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        public boolean onUp(MotionEvent e) {
            return true;
        }

        public boolean onCancelTouchUp(MotionEvent e) {
            mStreamViewListener.onCancelTouchUp(e.getPointerCount(), e.getActionIndex(), e.getX(e.getActionIndex()), e.getY(e.getActionIndex()));
            return true;
        }

        public boolean onOneTouchUp(MotionEvent e) {
            mStreamViewListener.onOneTouchUp(e.getPointerCount(), e.getX(e.getActionIndex()), e.getY(e.getActionIndex()));
            return true;
        }

        public void onState(int fingers, float x, float y) {
            GSLog.info("scale scale 60 onState");
            mStreamViewListener.onTouchState(fingers, x, y);
        }
    }

    /**
     * Handles touch mode 1, mapping one-finger gestures to pointer moves, clicks, drags and scroll
     * steps.
     */
    private class StreamViewGestureListener implements StreamViewGestureDetector.OnGestureListener {
        // 上一个触控事件
        private MotionEvent prevEvent;
        /**
         * Lets the first scroll after each lift jump the pointer once; onUp restores it.
         */
        private boolean needMove = true;

        @Override
        public boolean onDown(MotionEvent e) {
            GSLog.info("scale scale 60 onDown");
            // Copies the down event as the starting anchor for vertical scroll measurement in
            // onScroll.
            prevEvent = MotionEvent.obtain(e);
            return true;
        }

        public boolean onUp(MotionEvent e) {
            GSLog.info("scale scale 60 onUp");
            mStreamViewListener.onStreamViewEndTouch();
            needMove = true;
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            GSLog.info("scale scale 60 onLongPress");
            mStreamViewListener.onStreamViewBeginTouch();
            mStreamViewListener.onStreamViewMove(event.getX(), event.getY(), true);
            // Moves the pointer with the button flag set, then presses the left button 35 ms
            // later; onLongPressUp releases it after 40 ms, after the press.
            sendDelyMessage(MESSAGE_MOUSE_LEFT, event.getX(), event.getY(), true, event, 35);
            longPressInProgress = true;
        }

        public void onLongPressUp(MotionEvent event) {
            GSLog.info("scale scale 60 onLongPressUp");
            sendDelyMessage(MESSAGE_MOUSE_LEFT, event.getX(), event.getY(), false, event, 40);
            longPressInProgress = false;
            mStreamViewListener.onStreamViewEndTouch();
        }


        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            GSLog.info("scale scale 60 onScroll");
            GSLog.info("----onScroll----> " + longPressInProgress + " getPointerCount = " + e2.getPointerCount() + " getCurrentMode = " + mDoubleGestureDetector.getCurrentMode());
            // Three cases: during a long press, drag only in left-button mode; when zoomed or the
            // two-finger detector reports a non-zero mode, send nothing; otherwise turn vertical
            // travel into scroll steps.
            if (longPressInProgress) {
                if (mIsLeftMouseMode) {
                    // 按住拖动
                    GSLog.info("scale scale 60 onScroll 10");
                    mStreamViewListener.onStreamViewMove(e2.getX(), e2.getY(), false);
                }
            } else if (mScaleFactor != MIN_SCALE_FACTOR || mDoubleGestureDetector.getCurrentMode() != 0) {
                GSLog.info("scale scale 60 onScroll 14");
            } else {
                // dy is measured from the last anchor, not the previous event: with the anchor at
                // y 500, a move to 545 gives 45, scrolls with scrollDown false and moves the
                // anchor to 545, while a move to 530 gives 30 and keeps the anchor, so slow drags
                // add up until they pass 40.
                float dy = e2.getY() - (prevEvent == null ? 0 : prevEvent.getY());
                if (needMove) {
                    GSLog.info("scale scale 60 onScroll 11");
                    mStreamViewListener.onStreamViewMove(e2.getX(), e2.getY(), false);
                    needMove = false;
                }
                if (dy > StreamView.SINGLE_TOUCH_SCROLL_DELTA) {
                    GSLog.info("scale scale 60 onScroll 12");
                    mStreamViewListener.onStreamViewScroll(false, dy);
                    if (prevEvent != null) {
                        prevEvent.recycle();
                    }
                    prevEvent = MotionEvent.obtain(e2);
                } else if (dy < -StreamView.SINGLE_TOUCH_SCROLL_DELTA) {
                    GSLog.info("scale scale 60 onScroll 13");
                    mStreamViewListener.onStreamViewScroll(true, dy);
                    if (prevEvent != null) {
                        prevEvent.recycle();
                    }
                    prevEvent = MotionEvent.obtain(e2);
                }

            }
            return true;
        }

        public boolean onSingleTap(MotionEvent e, boolean dbTap) {
            GSLog.info("scale scale 60 onSingleTap");
            // Like the touch-mode tap, but the move carries the button-down flag; dbTap ends the
            // touch at once instead of waiting for onUp.
            mStreamViewListener.onStreamViewBeginTouch();
            mStreamViewListener.onStreamViewMove(e.getX(), e.getY(), true);
            sendDelyMessage(MESSAGE_MOUSE_LEFT, e.getX(), e.getY(), true, e, 35);

            sendDelyMessage(MESSAGE_MOUSE_LEFT, e.getX(), e.getY(), false, e, 75);

            if (dbTap) {
                mStreamViewListener.onStreamViewEndTouch();

            }
            return true;
        }

        @Override
        public void onState(int fingers, float x, float y) {
            GSLog.info("scale scale 60 onState");
            mStreamViewListener.onTouchState(fingers, x, y);
        }

    }

    public void setMouseTouchScreen(boolean isLeftMouse) {
        mIsLeftMouseMode = isLeftMouse;
    }

    public void setTouchScreenMode(boolean isTouchScreen) {
        // Leaving touch-screen mode drops the zoom to 1; switching it on leaves the zoom
        // unchanged.
        if (!isTouchScreen) {
            setZoom(1.0f);
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Pending delayed clicks are removed and the handler is dropped, so any later
        // sendDelyMessage call returns without queueing.
        if (mTouchHandler != null) {
            mTouchHandler.removeMessages(MESSAGE_MOUSE_LEFT);
            mTouchHandler.removeMessages(MESSAGE_MOUSE_RIGHT);
            mTouchHandler.removeMessages(MESSAGE_MOUSE_MOVE);
            mTouchHandler = null;
        }
        eglRenderer.release();
    }

    /**
     * 延时发送触控消息
     */
    private void sendDelyMessage(int what, float x, float y, boolean isDown, MotionEvent e, int delay) {
        if (mTouchHandler == null) {
            return;
        }
        // Message.obtain(handler) sets the target; the bundle carries the keys TouchHandler reads,
        // and delay is in milliseconds.
        Message msg = Message.obtain(mTouchHandler);
        msg.what = what;
        Bundle b = new Bundle();
        b.putFloat("x", x);
        b.putFloat("y", y);
        b.putBoolean("down", isDown);
        b.putParcelable("event", e);
        msg.setData(b);
        mTouchHandler.sendMessageDelayed(msg, delay);
    }

    public void setInputHelper(InputHelper inputHelper) {
        this.mInputHelper = inputHelper;
    }

    /**
     * Receives the translated input, either directly from the gesture listeners or later from
     * TouchHandler.
     */
    public interface StreamViewListener {
        void onDownTouch(int poninter, float x, float y);

        void onStreamViewMove(float x, float y, boolean isDown);

        void onTouchMove(int number, float x, float y, MotionEvent e);

        void onCancelTouchUp(int pointerCount, int pointerIdx, float x, float y);

        void onOneTouchUp(int pointerCount, float x, float y);

        void onStreamViewLeftTouch(float x, float y, boolean isDown, MotionEvent e);

        void onStreamViewRightTouch(float x, float y, boolean isDown, MotionEvent e);

        void onStreamViewScroll(boolean scrollDown, float delta);

        void onStreamViewBeginTouch();

        void onStreamViewEndTouch();

        void onTouchState(int finger, float x, float y);

        void onShowKeyboard();
    }
}
