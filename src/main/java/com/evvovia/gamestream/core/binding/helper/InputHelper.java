/*
 * Turns local input during a streaming session into packets on the NvConnection. The sources are
 * touches and gestures on the StreamView, captured or hovering mice, physical keyboards, game
 * controllers, evdev and USB-driver input, an FDGamepad keyboard-mouse device and gyroscope
 * motion. View pixels are mapped to content coordinates with mRenderScaleX/Y, which the StreamView
 * size listener recomputes. Relative motion moves two cursor images through setCursor, and the
 * point it returns is what gets sent. Modifier and input-grab state lives in handleSpecialKeys and
 * is shared by every keyboard path that calls it. The constructor wires listeners and registers on
 * EventBus; release and destroy take those resources down again.
 */
package com.evvovia.gamestream.core.binding.helper;

import static com.evvovia.gamestream.core.constant.ConstantData.DL_CONTENT_HEIGHT;
import static com.evvovia.gamestream.core.constant.ConstantData.DL_CONTENT_WIDTH;
import static com.evvovia.gamestream.core.constant.ConstantData.DL_IS_SMALL_SCREEN;
import static com.evvovia.gamestream.core.constant.ConstantData.DL_USER_TYPE;
import static com.evvovia.gamestream.core.constant.ConstantData.IS_SHOW_CUSTOM_KEYBOARD;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvovia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.base.components.AppInfo;
import com.evvovia.base.io.data.SPController;
import com.evvovia.base.util.MResource;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.evvovia.games.binding.input.driver.UsbDriverService;
import com.evvovia.games.communication.dlstream.NvConnection;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.bean.event.ResetFrameSizeEvent;
import com.evvovia.gamestream.core.binding.input.ControllerHandler;
import com.evvovia.gamestream.core.binding.input.EmulateMouseEventListener;
import com.evvovia.gamestream.core.binding.input.FDKeycodeTranslator;
import com.evvovia.gamestream.core.binding.input.KeyboardTranslator;
import com.evvovia.gamestream.core.binding.input.TouchContext;
import com.evvovia.gamestream.core.binding.input.VirtualController;
import com.evvovia.gamestream.core.binding.input.capture.InputCaptureManager;
import com.evvovia.gamestream.core.binding.input.capture.InputCaptureProvider;
import com.evvovia.gamestream.core.binding.input.evdev.EvDevListener;
import com.evvovia.gamestream.core.event.UpdateCursorEvent;
import com.evvovia.gamestream.core.utils.GSLog;
import com.evvovia.gamestream.core.widget.streamview.StreamView;
import com.evvovia.gamestream.core.widget.streamview.StreamViewScrollView;
import com.flydigi.sdk.android.FDEventKM_KeyListener;
import com.flydigi.sdk.android.FDEventMotionListener;
import com.flydigi.sdk.android.FDEventStateListener;
import com.flydigi.sdk.android.FDGamepad;
import com.flydigi.sdk.android.FDKMButton;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the evdev, mouse-emulation and input-device callbacks itself, so ControllerHandler
 * and the capture provider feed raw events back into the same cursor and send logic used by touch
 * and mouse input.
 */
public class InputHelper implements EvDevListener, EmulateMouseEventListener, ControllerHandler.InputDeviceListener {
    private static final String TAG = "TAG:devone:InputHelper";
    private final NvConnection mConn;
    private final StreamViewScrollView mStreamViewScrollView;
    private final GStreamAppSub mGStreamAppSub;
    private final View mRootView;
    private final SignalHelper mSignal;
    private final IGamesListener mListener;
    private final ImageView mIvCursor;
    private final ImageView mIvRealCursor;
    private final Activity mActivity;
    private VirtualController mVirtualController;
    private final StreamView mStreamView;
    public static int mCursorWidth;
    public static int mCursorHeight;
    public static int mCursorHotX;
    public static int mCursorHotY;

    /**
     * Order matters here. SignalHelper is handed to the connection first. The view is sized before
     * its listeners are installed. ControllerHandler exists before the USB service can connect and
     * call back into it. EventBus registration comes last, so cursor and resize events cannot
     * reach a half-built object.
     */
    public InputHelper(
            final Activity activity,
            GStreamAppSub gStreamAppSub,
            NvConnection conn,
            StreamViewScrollView streamViewScrollView,
            StreamView streamViewLayout,
            ImageView ivCursor,
            ImageView ivRealCursor,
            IGamesListener listener,
            View rootView) {
        this.mConn = conn;
        this.mGStreamAppSub = gStreamAppSub;
        this.mStreamViewScrollView = streamViewScrollView;
        this.mStreamView = streamViewLayout;
        this.mIvCursor = ivCursor;
        this.mIvRealCursor = ivRealCursor;
        this.mActivity = activity;
        this.mListener = listener;
        this.mRootView = rootView;

        mSignal = new SignalHelper(activity, streamViewLayout, streamViewScrollView, conn, listener, gStreamAppSub);
        conn.sendSignal(mSignal);

        // 初始化立即执行
        initStreamViewSize();
        initStreamView();
        initControler();
        initVirtualController();
        // One TouchContext per pointer slot, each sized to the content area; onTouchEvent picks a
        // slot by pointer count minus one, so only one- and two-finger touches ever reach a
        // context.
        for (int i = 0; i < touchContextMap.length; i++) {
            touchContextMap[i] = new TouchContext(conn, i, DL_CONTENT_WIDTH, DL_CONTENT_HEIGHT, streamViewLayout);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Built after the controller handler; the add, remove and send methods further down check it
     * for null before forwarding.
     */
    private void initVirtualController() {
        mVirtualController = new VirtualController(this.mActivity, mConn);
    }

    /**
     * Creates the controller handler and routes its mouse emulation, device callbacks and helper
     * reference back to this object. Also obtains the capture provider used for mouse-pointer
     * capture. The handler is registered for device add/remove notifications with a null Handler,
     * so those callbacks arrive on the calling thread's looper.
     */
    private void initControler() {
        controllerHandler = new ControllerHandler(mConn, mGStreamAppSub, true, mListener);
        controllerHandler.setEmulateMouseEvent(this);
        controllerHandler.setInputDeviceListener(this);
        controllerHandler.setInputHelper(this);
        mInputCaptureProvider = InputCaptureManager.getInputCaptureProvider(mActivity, mStreamView, this, mListener);
        inputManager = (InputManager) mActivity.getSystemService(Context.INPUT_SERVICE);
        if (inputManager != null) {
            inputManager.registerInputDeviceListener(controllerHandler, null);
        }
        // USB driver binding is opt-in through config; the bound flag is set right after
        // bindService, so release unbinds even if onServiceConnected never ran.
        if (SPController.getInstance().config.enableUsbDriver) {
            mActivity.bindService(new Intent(this.mActivity, UsbDriverService.class), mUsbDriverServiceConnection, Context.BIND_AUTO_CREATE);
            mIsBoundToUsbDriverService = true;
            GSLog.info("bindService");
        }
    }

    /**
     * Sizes the stream view to the content area. When the content ratio differs from 16:9, it
     * re-lays the root view through doStretchVideo2 using the stored stretch preference. For
     * example, 1920x1080 gives 16/9 exactly and skips stretching, while 2400x1080 gives about 2.22
     * and takes the stretch path. resetSize calls this again after a frame-size change.
     */
    private void initStreamViewSize() {
        mStreamView.setWidthAndHeight(DL_CONTENT_WIDTH, DL_CONTENT_HEIGHT);
        // Exact float comparison: any ratio that does not produce the same float as 16/9 takes the
        // stretch path.
        boolean doStreamViewStretch = DL_CONTENT_WIDTH * 1.0f / DL_CONTENT_HEIGHT != 16.0f / 9.0f;
        mStreamView.setBackgroundColor(mActivity.getResources().getColor(MResource.getColorId(AppInfo.getContext(), "dl_alpha_01_black")));
        if (doStreamViewStretch) {
            // The preference key is used as written; it defaults to false, which makes
            // doStretchVideo2 fit the video at 16:9 instead of the content ratio.
            boolean setCursor = SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false);
            Log.e(TAG, "initStreamViewSize:setCursor:" + setCursor);
            doStretchVideo2(setCursor);
        } else {
            mStreamView.setBackgroundColor(mActivity.getResources().getColor(MResource.getColorId(AppInfo.getContext(), "dl_alpha_01_black")));
        }
        GSLog.info("heheda  widthPixels = " + DL_CONTENT_WIDTH + " ,heightPixels = " + DL_CONTENT_HEIGHT);
    }

    /**
     * 初始化StreamView，包括尺寸变化监听、缩放监听、表面触摸监听、焦点请求等。
     */
    public void initStreamView() {
        // 设置尺寸变化监听器
        mStreamView.setOnSizeChangedListener(new StreamView.OnSizeChangeListener() {
            // Every layout size change rebuilds the view-to-content mapping. With 1920x1080
            // content rendered at 1440x810, mRenderScaleX = 1920/1440 ≈ 1.333, mRenderViewLeft =
            // (1920-1440)/2 = 240 and mRenderViewTop = 135. A touch at view x 720 then maps to
            // content x 960 through getRenderScaleData.
            @Override
            public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
                // 更新渲染宽度和高度
                mRenderingWidth = newWidth;
                mRenderingHeight = newHeight;
                Log.e(TAG, "onSizeChanged:setCursor:mRenderingWidth=" + mRenderingWidth + "  mRenderingHeight=" + mRenderingHeight);
                // 计算渲染缩放比例
                mRenderScaleX = DL_CONTENT_WIDTH * 1.0f / mRenderingWidth;
                mRenderScaleY = DL_CONTENT_HEIGHT * 1.0f / mRenderingHeight;
                // 计算渲染视图的边界
                mRenderViewLeft = (int) ((DL_CONTENT_WIDTH - newWidth) / 2.0f);
                mRenderViewRight = mRenderViewLeft + mRenderingWidth;
                mRenderViewTop = (int) ((DL_CONTENT_HEIGHT - newHeight) / 2.0f);
                mRenderViewBottom = mRenderViewTop + mRenderingHeight;
                GSLog.info("heheda getLeft = " + mStreamView.getLeft() + " ,getRight = " + mStreamView.getRight() + " ,getTop = " + mStreamView.getTop() + " ,getBottom = " + mStreamView.getBottom());
                GSLog.info("heheda onSizeChanged w = " + newWidth + " ,h = " + newHeight + " ,mRenderScaleX = " + mRenderScaleX + " ,mRenderScaleY = " + mRenderScaleY);
                GSLog.info("heheda mRenderViewLeft = " + mRenderViewLeft + " ,mRenderViewRight = " + mRenderViewRight + " ,mRenderViewTop = " + mRenderViewTop + " ,mRenderViewBottom = " + mRenderViewBottom);
            }
        });

        // 在 Android 8.0 及更高版本上，设置可获取光标事件的监听器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Pointer capture needs API 26 and is granted only to a focused view, hence
            // setFocusable. Captured events bypass normal dispatch, so they are routed to the same
            // onMyGenericMotion path as generic motion events.
            mStreamView.setFocusable(true);
            mStreamView.setDefaultFocusHighlightEnabled(false);
            mStreamView.setOnCapturedPointerListener(new View.OnCapturedPointerListener() {
                @Override
                public boolean onCapturedPointer(View view, MotionEvent motionEvent) {
                    return onMyGenericMotion(motionEvent);
                }
            });
        }
        // 设置缩放手势监听器
        mStreamView.setScaleGestureDetector(new ScaleGestureDetector(mActivity, new PinchZoomListener()));
        // 设置视图触摸监听器
        mStreamView.setStreamViewListener(new StreamView.StreamViewListener() {
            // StreamView touch callbacks arrive in view pixels. Each handler first applies the
            // shared offset expression: when IS_SHOW_CUSTOM_KEYBOARD is set, it adds the scroll
            // view's offset and, outside full screen, subtracts the letterbox margin on an axis
            // where the rendered size is smaller than the content. getRenderScaleData then
            // converts to content coordinates. mLastX/mLastY hold the last content position so
            // moves can be sent as deltas.
            int mLastX = 0, mLastY = 0;
            // These flags belong to the listener, separate from the outer isScroll field, and
            // record which gesture ran last so setNoCoordinate is sent only when the gesture kind
            // changes.
            boolean isScroll = false;
            boolean isMove = false;

            @Override
            public void onStreamViewBeginTouch() {
                Log.i(TAG, "onStreamViewBeginTouch ");
                GSLog.info("scale scale 50 onStreamViewBeginTouch");
                // Scroll-view panning is off while a finger is on the stream view, so the touch is
                // not taken as a pan; onStreamViewEndTouch turns it back on.
                mStreamViewScrollView.setScrollEnabled(false);
            }

            @Override
            public void onStreamViewEndTouch() {
                Log.i(TAG, "onStreamViewEndTouch ");
                GSLog.info("scale scale 50 onStreamViewEndTouch");
                mStreamViewScrollView.setScrollEnabled(true);
                // setNoCoordinate(true) is sent only when the touch that just ended included a
                // scroll; onStreamViewScroll sends false on the first scroll after a move.
                if (isScroll) {
                    isScroll = false;
                    Log.i(TAG, "调用：onStreamViewEndTouch");
                    mConn.setNoCoordinate(true);
                }
            }

            @Override
            public void onStreamViewLeftTouch(float x, float y, boolean isOnTop, MotionEvent e) {
                GSLog.info("scale scale 50 onStreamViewLeftTouch");
                Log.i(TAG, "onStreamViewLeftTouch " + isOnTop);
                x = getRenderScaleData(true, x + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollX() - (mStreamView.isFullScreen() ? 0 : (mRenderingWidth < DL_CONTENT_WIDTH ? mRenderViewLeft : 0)) : 0));
                y = getRenderScaleData(false, y + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollY() - (mStreamView.isFullScreen() ? 0 : (mRenderingHeight < DL_CONTENT_HEIGHT ? mRenderViewTop : 0)) : 0));
                // Stored so the next onStreamViewMove takes its delta from the press position.
                mLastX = (int) x;
                mLastY = (int) y;
                if (isOnTop) {
                    if (mListener != null) mListener.showMouseEffect(true);
                    Log.i(TAG, "调用：onStreamViewLeftTouch1");
                    // Button byte 1 is the left button; onStreamViewRightTouch uses 3 for the
                    // right one.
                    mConn.sendMouseButtonDown2((byte) 1, x, y);
                } else {
                    Log.i(TAG, "调用：onStreamViewLeftTouch2");
                    mConn.sendMouseButtonUp2((byte) 1, x, y);
                }

            }

            @Override
            public void onStreamViewRightTouch(float x, float y, boolean isOnTop, MotionEvent e) {
                GSLog.info("scale scale 50 onStreamViewRightTouch");
                if (isOnTop) {
                    if (mListener != null) mListener.showMouseEffect(false);
                    Log.i(TAG, "调用：onStreamViewRightTouch1");
                    mConn.sendMouseButtonDown2((byte) 3, getRenderScaleData(true, x + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollX() - (mStreamView.isFullScreen() ? 0 : (mRenderingWidth < DL_CONTENT_WIDTH ? mRenderViewLeft : 0)) : 0)), getRenderScaleData(false, y + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollY() - (mStreamView.isFullScreen() ? 0 : (mRenderingHeight < DL_CONTENT_HEIGHT ? mRenderViewTop : 0)) : 0)));
                } else {
                    Log.i(TAG, "调用：onStreamViewRightTouch2");
                    mConn.sendMouseButtonUp2((byte) 3, getRenderScaleData(true, x + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollX() - (mStreamView.isFullScreen() ? 0 : (mRenderingWidth < DL_CONTENT_WIDTH ? mRenderViewLeft : 0)) : 0)), getRenderScaleData(false, y + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollY() - (mStreamView.isFullScreen() ? 0 : (mRenderingHeight < DL_CONTENT_HEIGHT ? mRenderViewTop : 0)) : 0)));
                }
            }

            @Override
            public void onStreamViewMove(float x, float y, boolean fastMove) {
                GSLog.info("scale scale 50 onStreamViewMove");
                isMove = true;
                x = getRenderScaleData(true, x + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollX() - (mStreamView.isFullScreen() ? 0 : (mRenderingWidth < DL_CONTENT_WIDTH ? mRenderViewLeft : 0)) : 0));
                y = getRenderScaleData(false, y + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollY() - (mStreamView.isFullScreen() ? 0 : (mRenderingHeight < DL_CONTENT_HEIGHT ? mRenderViewTop : 0)) : 0));
                // Positions are clamped to [0, DL_CONTENT_WIDTH] and [0, DL_CONTENT_HEIGHT] before
                // the delta is taken, so a drag held past an edge reports zero movement on that
                // axis after the first clamped event.
                if (x < 0) {
                    x = 0;
                }
                if (x > DL_CONTENT_WIDTH) {
                    x = DL_CONTENT_WIDTH;
                }
                if (y < 0) {
                    y = 0;
                }
                if (y > DL_CONTENT_HEIGHT) {
                    y = DL_CONTENT_HEIGHT;
                }
                int differentX = (int) (x - mLastX);
                int differentY = (int) (y - mLastY);
                mLastX = (int) x;
                mLastY = (int) y;

                // A fast move sends the absolute position with zero deltas; a normal move also
                // sends the per-event delta. The value 8 goes in the pointer-id slot, as in the
                // other relative moves of this class.
                if (fastMove) {
                    Log.i(TAG, "调用：onStreamViewMove1");
                    GSLog.info("scale scale 50 : sendMouseMove 0");
                    mConn.sendRepairMouseMove2(x, y, 8, false, 0, 0);
                } else {
                    Log.i(TAG, "调用：onStreamViewMove2");
                    GSLog.info("scale scale 50 : sendMouseMove 1");
                    mConn.sendRepairMouseMove2(x, y, 8, false, differentX, differentY);
                }

            }

            @Override
            public void onStreamViewScroll(boolean down, float distanceY) {
                GSLog.info("scale scale 50 onStreamViewScroll");
                // isMove is cleared only here, so setNoCoordinate(false) is sent once for a scroll
                // that follows one or more moves.
                if (isMove) {
                    isMove = false;
                    Log.i(TAG, "调用：onStreamViewScroll1");
                    mConn.setNoCoordinate(false);
                }
                Log.i(TAG, "调用：onStreamViewScroll2");
                // Scrolling down sends -1 and up sends +1 wheel click.
                mConn.sendMouseScroll2(down ? (byte) -1 : (byte) 1);
                isScroll = true;

            }

            @Override
            public void onShowKeyboard() {
                GSLog.info("scale scale 50 onStreamKeyboard");
                if (mListener != null)
                    Log.i(TAG, "打开键盘");
                mListener.showWordKeyboard(false, "1");
            }

            // Sends all pointers in one packet. mDeltaXY gets x at even and y at odd indices, each
            // scaled and clamped to the content size. With two pointers, entries 0 to 3 are
            // written and the rest keep their earlier values.
            @Override
            public void onTouchMove(int id, float x, float y, MotionEvent event) {
                GSLog.info("scale scale 50 onStreamViewMove");
                int index = 0;
                for (int i = 0; i < event.getPointerCount(); i++) {
                    mDeltaXY[index] = (short) getRenderScaleData(true, event.getX(i) + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollX() - (mStreamView.isFullScreen() ? 0 : (mRenderingWidth < DL_CONTENT_WIDTH ? mRenderViewLeft : 0)) : 0));
                    if (mDeltaXY[index] < 0)
                        mDeltaXY[index] = 0;
                    if (mDeltaXY[index] > DL_CONTENT_WIDTH)
                        mDeltaXY[index] = (short) DL_CONTENT_WIDTH;
                    mDeltaXY[++index] = (short) getRenderScaleData(false, event.getY(i) + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollY() - (mStreamView.isFullScreen() ? 0 : (mRenderingHeight < DL_CONTENT_HEIGHT ? mRenderViewTop : 0)) : 0));
                    if (mDeltaXY[index] < 0)
                        mDeltaXY[index] = 0;
                    if (mDeltaXY[index] > DL_CONTENT_HEIGHT)
                        mDeltaXY[index] = (short) DL_CONTENT_HEIGHT;
                    index++;
                }

                Log.i(TAG, "调用：onTouchMove");
                mConn.sendTouchMove2((byte) id, mDeltaXY, event);
            }

            // The (short) cast on x drops the fraction of the scaled value before it widens back
            // to float; y keeps its fraction. The same holds in the two up handlers below.
            @Override
            public void onDownTouch(int id, float x, float y) {
                x = (short) getRenderScaleData(true, x + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollX() - (mStreamView.isFullScreen() ? 0 : (mRenderingWidth < DL_CONTENT_WIDTH ? mRenderViewLeft : 0)) : 0));
                y = getRenderScaleData(false, y + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollY() - (mStreamView.isFullScreen() ? 0 : (mRenderingHeight < DL_CONTENT_HEIGHT ? mRenderViewTop : 0)) : 0));
                Log.i(TAG, "调用：onDownTouch");
                mConn.sendTouchButtonDown2((byte) id, x, y);
            }

            @Override
            public void onOneTouchUp(int id, float x, float y) {
                x = (short) getRenderScaleData(true, x + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollX() - (mStreamView.isFullScreen() ? 0 : (mRenderingWidth < DL_CONTENT_WIDTH ? mRenderViewLeft : 0)) : 0));
                y = getRenderScaleData(false, y + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollY() - (mStreamView.isFullScreen() ? 0 : (mRenderingHeight < DL_CONTENT_HEIGHT ? mRenderViewTop : 0)) : 0));
                Log.i(TAG, "调用：onOneTouchUp");
                mConn.sendTouchButtonOneUp2((byte) id, x, y);
            }

            // Both the gesture id and the index of the cancelled touch are sent, each narrowed to
            // a byte.
            @Override
            public void onCancelTouchUp(int id, int touchIndex, float x, float y) {
                x = (short) getRenderScaleData(true, x + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollX() - (mStreamView.isFullScreen() ? 0 : (mRenderingWidth < DL_CONTENT_WIDTH ? mRenderViewLeft : 0)) : 0));
                y = getRenderScaleData(false, y + (IS_SHOW_CUSTOM_KEYBOARD ? mStreamViewScrollView.getScrollY() - (mStreamView.isFullScreen() ? 0 : (mRenderingHeight < DL_CONTENT_HEIGHT ? mRenderViewTop : 0)) : 0));
                Log.i(TAG, "调用：onCancelTouchUp");
                mConn.sendCancelButtonUp2((byte) id, (byte) touchIndex, x, y);
            }

            // Only tells the listener where a touch is held, in raw view coordinates; nothing goes
            // to the connection.
            @Override
            public void onTouchState(int touchIndex, float x, float y) {
                GSLog.info("scale scale 50 onTouchState");
                if (mListener != null)
                    mListener.onTouchHoldViewChange(touchIndex, x, y);
            }

        });

        // Focus is requested after the listeners are in place. Generic motion (hover, wheel,
        // joystick) shares onMyGenericMotion with captured pointer events.
        mStreamView.requestFocus();
        mStreamView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View view, MotionEvent motionEvent) {
                return onMyGenericMotion(motionEvent);
            }
        });
    }

    /**
     * Needs KitKat; on older versions mFDGamepad stays null, which connectFdSdk and release both
     * check. The three handlers below track connection state, translate keyboard and mouse-button
     * reports, and decode packed mouse motion.
     */
    public void initFDSDK() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        mFDGamepad = new FDGamepad(mActivity);
        // Only the connection flag is kept. connectFdSdk reads it to skip reconnecting, and
        // release reads it to decide whether to disconnect.
        mFDGamepad.valueChangedHandler = new FDEventStateListener() {
            @Override
            public void valueChangedHandler(boolean b) {
                isFDConnected = b;
            }

            @Override
            public void modeListenerHandler(String s, int i) {

            }

            @Override
            public void value_Gamepad_Version(String s) {

            }
        };
        mFDGamepad.keyBoardMouseEventHandler = new FDEventKM_KeyListener() {
            @Override
            public void keyBoardMouseEventHandler(ArrayList<FDKMButton> arrayList) {
                // A report carries several buttons. FDKeycodeTranslator gives 0 for unmapped keys,
                // which are skipped. It gives -1 and -2 for wheel steps, sent as +1 and -1 clicks,
                // and 1 to 3 for mouse buttons. Any other value is a keyboard code: it is first
                // offered to handleSpecialKeys, then sent as down (3) or up (4) with the tracked
                // modifier flags.
                for (int j = 0; j < arrayList.size(); j++) {
                    if (arrayList.get(j) != null) {
                        short keyMap = FDKeycodeTranslator.translate(arrayList.get(j).getKeyId());
                        boolean press = arrayList.get(j).getPressed();
                        if (keyMap == 0) {
                            // 未映射的按键忽略
                        } else if (keyMap == -1) {
                            sendMouseScroll((byte) 1);
                            continue;
                        } else if (keyMap == -2) {
                            sendMouseScroll((byte) -1);
                            continue;
                        } else if (keyMap >= 1 && keyMap <= 3) {
                            // Coordinates of -1 are passed, as in the other button paths that have
                            // no position.
                            sendMouseButton(press, (byte) keyMap, -1, -1);
                            continue;
                        } else if (handleSpecialKeys(keyMap, press)) {
                            continue;
                        } else {
                            if (press) {
                                GSLog.info("BY flydigi keyMap = " + keyMap + " down");
                                sendKeyboardInput(keyMap, (byte) 3, getModifierState());
                            } else {
                                GSLog.info("BY flydigi keyMap = " + keyMap + " up");
                                sendKeyboardInput(keyMap, (byte) 4, getModifierState());
                            }
                        }
                    }
                }
            }
        };
        mFDGamepad.mouseEventHandler = new FDEventMotionListener() {
            // The three ints are bytes of one report. X is deltaX's byte plus the low nibble of
            // deltaY as bits 8 to 11. Y is deltaY's high nibble plus b1 as bits 4 to 11. Bit 11 is
            // the sign of each and is extended to 32 bits. Example: deltaX=0xFF, deltaY=0x0F,
            // b1=0x00 gives X=0xFFF, which becomes -1, and Y=0.
            @Override
            public void motionEventHandler(int deltaX, int deltaY, int b1) {
                // 三个字节中打包了两个 12 位有符号位移量
                deltaX = (deltaY << 8 & 0xF00)
                        | (deltaX & 0xFF);
                deltaX = (deltaX & 0x0800) != 0 ? (deltaX | 0xFFFFF000) : deltaX;

                deltaY = (b1 << 4 & 0xFF0)
                        | ((deltaY >> 4) & 0x000F);
                deltaY = (deltaY & 0x0800) != 0 ? (deltaY | 0xFFFFF000) : deltaY;
                // A report with no movement sends nothing and leaves the cursor alone.
                if (deltaX == 0 && deltaY == 0) {
                    return;
                }
                // Deltas are scaled by the connection's mouse speed and move both cursor images
                // through a main-thread post. isFDClick rides along with the move, so the receiver
                // sees whether a button set by sendMouseButton is still down.
                float newDeltaX = deltaX * mConn.mouseSpeed;
                float newDeltaY = deltaY * mConn.mouseSpeed;
                int[] point = setCursor(newDeltaX, newDeltaY, true);
                Log.i(TAG, "调用：mouseEventHandler");
                mConn.sendRepairMouseMove3(getRenderScaleData(true, point[0]), getRenderScaleData(false, point[1]), 8, false, newDeltaX, newDeltaY, isFDClick);
            }
        };
    }

    /**
     * Does nothing before initFDSDK has created the gamepad or while the SDK reports it connected.
     */
    public void connectFdSdk() {
        if (mFDGamepad != null && !isFDConnected) {
            mFDGamepad.connectGamepad();
        }
    }

    /**
     * 获取输入管理器
     *
     * @return 输入管理器对象
     */
    public InputManager getInputManager() {
        return inputManager;
    }

    /**
     * 获取搜狗输入法是否开启
     *
     * @return 搜狗输入法开启状态
     */
    public boolean getIsSogoInput() {
        return mIsSogouInput;
    }

    // 将光标重置到画面中心
    public void doStretchVideo(final boolean stretch) {
        // Leaves the layout as it is and only recentres the cursors. The two nested posts run the
        // move after work already queued on the main thread. The local cursor goes to the content
        // centre, and the real cursor to that centre minus the letterbox margin outside full
        // screen.
        Log.e(TAG, "doStretchVideo2:setCursor:mRenderingWidth=" + mRenderingWidth + "  mRenderingHeight=" + mRenderingHeight + stretch);
        if (mRootView != null) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    mIvCursor.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "doStretchVideo setCursor1");
                            mIvCursor.setX(DL_CONTENT_WIDTH / 2);
                            mIvCursor.setY(DL_CONTENT_HEIGHT / 2);
                            mIvRealCursor.setX(DL_CONTENT_WIDTH / 2 - (mStreamView.isFullScreen() ? 0 : mRenderViewLeft));
                            mIvRealCursor.setY(DL_CONTENT_HEIGHT / 2 - (mStreamView.isFullScreen() ? 0 : mRenderViewTop));
                        }
                    });
                }
            });
        }
    }

    /**
     * Sets the rendering size to the full content size and gives the root view a centred layout of
     * that size. In a post after requestLayout, StreamView then fits the video to the content
     * ratio (stretch) or to 16:9. The size listener overwrites mRenderingWidth/Height once
     * StreamView reports its new size.
     */
    public void doStretchVideo2(final boolean stretch) {
        mRenderingWidth = DL_CONTENT_WIDTH;
        mRenderingHeight = DL_CONTENT_HEIGHT;
        Log.e(TAG, "doStretchVideo:setCursor:mRenderingWidth=" + mRenderingWidth + "  mRenderingHeight=" + mRenderingHeight + stretch);
        GSLog.info("---doStretchVideo--> width = " + mRenderingWidth + " height = " + mRenderingHeight);
        FrameLayout.LayoutParams layoutLayoutParams = new FrameLayout.LayoutParams(mRenderingWidth, mRenderingHeight);
        layoutLayoutParams.gravity = Gravity.CENTER;
        if (mRootView != null) {
            mRootView.setLayoutParams(layoutLayoutParams);
            mRootView.requestLayout();
        }
        // Final copies for the posted Runnable, holding the full content size at call time.
        final int w = mRenderingWidth;
        final int h = mRenderingHeight;
        if (mRootView != null) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    if (stretch) {
                        // 全屏，视频拉伸
                        float ratio = w * 1.0f / h;
                        mStreamView.doStretch(w, h, ratio);
                        mStreamView.setBackgroundColor(mActivity.getResources().getColor(MResource.getColorId(AppInfo.getContext(), "dl_alpha_01_black")));
                        Log.e(TAG, "全屏width：" + w + "  height：" + h + "ratio：" + ratio);
                    } else {
                        // 保持视频 16:9 比例
                        mStreamView.setBackgroundColor(0x00000000);
                        mStreamView.doStretch(w, h, 16.0f / 9);
                        mStreamView.setBackgroundColor(mActivity.getResources().getColor(MResource.getColorId(AppInfo.getContext(), "dl_alpha_01_black")));
                        mStreamView.requestLayout();
                        Log.e(TAG, "非全屏width：" + w + "  height：" + h + "ratio：" + 16.0f / 9);
                    }
                    // Posted once more, so the cursors are recentred after doStretch.
                    // mRenderViewLeft/Top read here are whatever the size listener last computed.
                    mIvCursor.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "doStretchVideo setCursor1");
                            mIvCursor.setX(DL_CONTENT_WIDTH / 2);
                            mIvCursor.setY(DL_CONTENT_HEIGHT / 2);
                            mIvRealCursor.setX(DL_CONTENT_WIDTH / 2 - (mStreamView.isFullScreen() ? 0 : mRenderViewLeft));
                            mIvRealCursor.setY(DL_CONTENT_HEIGHT / 2 - (mStreamView.isFullScreen() ? 0 : mRenderViewTop));
                        }
                    });

                }
            });


        }
    }

    /**
     * Relative moves from the evdev listener are batched. The first three calls only add up their
     * deltas; the fourth sends the sum and resets the batch. Example: four calls of +2 px send one
     * move of 8 × mouseSpeed. setCursor posts the view update to the main-thread handler.
     */
    @Override
    public void mouseMove(int deltaX, int deltaY) {
        rootBatchX += deltaX;
        rootBatchY += deltaY;
        if (rootBatchCount <= 2) {
            rootBatchCount += 1;
            return;
        }
        rootBatchCount = 0;

        float newDeltaX = rootBatchX * mConn.mouseSpeed;
        float newDeltaY = rootBatchY * mConn.mouseSpeed;
        rootBatchX = 0;
        rootBatchY = 0;
        int[] point = setCursor(newDeltaX, newDeltaY, true);
        GSLog.info("scale scale 100 : sendMouseMove 0");
        Log.i(TAG, "调用：mouseMove");
        mConn.sendRepairMouseMove2(getRenderScaleData(true, point[0]), getRenderScaleData(false, point[1]), 8, false, newDeltaX, newDeltaY);

    }

    /**
     * 处理来自不同硬件设备的按钮事件
     *
     * @param eventButton 事件按钮类型
     * @param isDown 按钮是否被按下
     */
    @Override
    public void mouseButtonEvent(int eventButton, boolean isDown) {
        // Evdev button numbers 1 to 3 are passed through unchanged; any other number is logged and
        // dropped. The -1, -1 coordinates in the sends below carry no position.
        byte buttonIndex = 3;
        // 根据不同硬件设备的触发按钮类型，设置对应的按钮索引
        if (eventButton == 1) {
            buttonIndex = 1;
        } else if (eventButton == 2) {
            buttonIndex = 2;
        } else if (eventButton == 3) {
            buttonIndex = 3;
        } else {
            GSLog.warning("Unhandled button: " + eventButton);
            return; // 未处理的按钮事件，不进行后续处理
        }

        // 根据按钮的按下状态，发送鼠标按钮按下或抬起事件
        if (isDown) {
            Log.i(TAG, "调用：mouseButtonEvent1");
            GSLog.info("scale scale 100 left or right down 04 : " + (buttonIndex == 1 ? "left" : "right"));
            mConn.sendMouseButtonDown2(buttonIndex, -1, -1);
        } else {
            Log.i(TAG, "调用：mouseButtonEvent2");
            GSLog.info("scale scale 100 left or right up 04 : " + (buttonIndex == 1 ? "left" : "right"));
            mConn.sendMouseButtonUp2(buttonIndex, -1, -1);
        }
    }

    /**
     * Wheel clicks from evdev go straight to the connection, without the scroll-cancel timer that
     * sendMouseScroll restarts.
     */
    @Override
    public void mouseScroll(byte amount) {
        Log.i(TAG, "调用：mouseScroll");
        mConn.sendMouseScroll2(amount);
    }

    /**
     * Evdev key codes are translated first, and 0 means unmapped and is dropped. Unlike onKeyDown,
     * this path does not check grabbedInput. It sends the modifier flags tracked by
     * handleSpecialKeys rather than those of an Android KeyEvent.
     */
    @Override
    public void keyboardEvent(boolean buttonDown, short keyCode) {
        keyCode = KeyboardTranslator.translate(keyCode);
        if (keyCode != 0) {
            // 特殊按键在本地处理，不发送
            if (handleSpecialKeys(keyCode, buttonDown)) {
                return;
            }
            if (buttonDown) {
                Log.i(TAG, "调用：keyboardEvent1");
                mConn.sendKeyboardInput(keyCode, (byte) 3, getModifierState());
            } else {
                Log.i(TAG, "调用：keyboardEvent2");
                mConn.sendKeyboardInput(keyCode, (byte) 4, getModifierState());
            }
        }
    }

    /**
     * 根据给定的数值，计算其在渲染视图中的缩放值。
     *
     * @param isWidth 布尔值，指示当前处理的是宽度还是高度。
     * @param old 旧的数值，需要进行缩放计算。
     * @return 返回缩放后的数值。
     */
    private float getRenderScaleData(boolean isWidth, float old) {
        // 根据isWidth判断是使用宽度还是高度的缩放比例
        float s = isWidth ? mRenderScaleX : mRenderScaleY;
        // 返回缩放后的数值
        return old * s;
    }

    private float getRenderScaleX() {
        return mRenderScaleX * mStreamView.getZoom();
    }

    private float getRenderScaleY() {
        return mRenderScaleY * mStreamView.getZoom();
    }

    /**
     * True only when a ControllerHandler exists and it reports an extra device.
     */
    public boolean isHasExtralDev() {
        return controllerHandler != null && controllerHandler.isHasExtralDev();
    }

    /**
     * 处理特殊键盘按键事件，如修饰键和切换输入抓取的组合键。
     *
     * @param keyCode    按键编码
     * @param keyDown    按键是否按下
     * @return 如果按键被处理（即为特殊按键），则返回true；否则返回false。
     */
    public boolean handleSpecialKeys(short keyCode, boolean keyDown) {
        // 提取低8位作为实际操作的按键编码
        short translated = (short) (keyCode & 0x00FF);
        // Only the low byte picks the key, so any flag bits a translator places in the high byte
        // do not affect modifier tracking or the combo check.
        int modifierMask;

        // 根据按键编码设置对应的修饰符位掩码（1:Shift, 2:Ctrl, 4:Alt）
        switch (translated) {
            // Left and right keys of a pair share one bit, so releasing either key of a pair
            // clears the bit even while the other is still held.
            case 162:
            case 163:
                modifierMask = 2;
                break;
            case 160:
            case 161:
                modifierMask = 1;
                break;
            case 164:
            case 165:
                modifierMask = 4;
                break;
            default:
                modifierMask = 0;
                break;
        }

        // 根据按键是否按下，更新修饰符标志位
        if (keyDown) {
            // Every key passes through this update; non-modifier keys carry mask 0 and leave the
            // flags unchanged.
            modifierFlags |= modifierMask;
        } else {
            modifierFlags &= ~modifierMask;
        }

        // Shift+Ctrl+Z 组合键：抬起时延迟切换输入抓取
        if (translated == 90 && (modifierFlags & 3) == 3) {
            // The mask test needs both bits 1 and 2, and Alt may also be held. Both the press and
            // the release of Z return true, so neither reaches the host.
            if (keyDown) {
                grabComboDown = true;
            } else {
                Handler handler = HandlerHelper.getInstance();
                if (handler != null) {
                    // toggleGrab runs on HandlerHelper's handler and flips capture and
                    // grabbedInput together.
                    handler.postDelayed(toggleGrab, 250);
                }
                grabComboDown = false;
            }
            return true;
        }

        // 组合键按下后，下一个按键事件触发抓取切换
        if (grabComboDown) {
            // grabComboDown is cleared when Z is released, so this branch fires only for a key
            // event arriving between the Z press and its release, such as a modifier release. That
            // event is consumed and schedules the toggle instead; the later Z release then fails
            // the mask test and returns false.
            HandlerHelper.getInstance().postDelayed(toggleGrab, 250);
            grabComboDown = false;
            return true;
        }

        return false;
    }

    // Returns byte containing modifier flags
    public byte getModifierState() {
        // Returns the flags built up by handleSpecialKeys (1 Shift, 2 Ctrl, 4 Alt), not the state
        // of one event; the KeyEvent overload further down reads the event itself.
        return (byte) modifierFlags;
    }

    /**
     * Entry point for generic and captured pointer events. Joystick sources go to
     * ControllerHandler. Mouse events are decoded into wheel steps, button transitions and
     * movement, and are consumed. Any other source returns false.
     */
    public boolean onMyGenericMotion(MotionEvent event) {
        int eventSource = event.getSource();

        // Unlike onTouchEvent, an unhandled joystick event is not tried as a pointer here.
        if ((eventSource & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
            return (controllerHandler.handleMotionEvent(event));
        } else if ((eventSource & InputDevice.SOURCE_CLASS_POINTER) != 0 || (eventSource == InputDevice.SOURCE_MOUSE_RELATIVE)) {
            // SOURCE_MOUSE_RELATIVE belongs to the trackball class, so it is tested on its own.
            // Such a source then enters the mouse branch only when its first pointer reports
            // TOOL_TYPE_MOUSE.
            if (eventSource == InputDevice.SOURCE_MOUSE || (event.getPointerCount() >= 1 && event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE)) {
                // XOR with the previous state gives the buttons that changed in this event, so
                // each press or release is sent once even though every event carries the full
                // state. Example: last state PRIMARY and now PRIMARY|SECONDARY leaves SECONDARY
                // changed, which sends a right-button down.
                int changedButtons = (event.getButtonState() ^ lastButtonState);
                if (event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
                    // The vertical axis is cast to a byte, dropping the fraction, so a wheel step
                    // below one click sends 0.
                    byte scrollClicks = (byte) event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    Log.i(TAG, "调用：onMyGenericMotion1");

                    // mKeyType 4 and isScroll mark an active wheel gesture; sendMouseScrollData
                    // clears both 50 ms after the last wheel event and sends a scroll cancel.
                    mKeyType = 4;
                    isScroll = true;
                    mConn.sendMouseScroll2(scrollClicks);
                    sendMouseScrollData();
                }
                if ((changedButtons & MotionEvent.BUTTON_PRIMARY) != 0) {
                    if ((event.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0) {
                        GSLog.info("scale scale 100 left down 05");
                        Log.i(TAG, "调用：onMyGenericMotion2");
                        // mKeyType records the held button for sendRepairMouseMove5: 1 left, 2
                        // right or back, 4 middle or wheel, 0 after any release.
                        mKeyType = 1;
                        mConn.sendMouseButtonDown2((byte) 1, getRenderScaleData(true, event.getX()), getRenderScaleData(false, event.getY()));
                    } else {
                        GSLog.info("scale scale 100 left up 05");
                        Log.i(TAG, "调用：onMyGenericMotion3");
                        mKeyType = 0;
                        mConn.sendMouseButtonUp2((byte) 1, getRenderScaleData(true, event.getX()), getRenderScaleData(false, event.getY()));
                    }
                }
                // BUTTON_BACK is treated like the secondary button and sent as the right button
                // (3).
                if ((changedButtons & MotionEvent.BUTTON_SECONDARY) != 0 || (changedButtons & MotionEvent.BUTTON_BACK) != 0) {
                    if ((event.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0 || ((event.getButtonState() & MotionEvent.BUTTON_BACK) != 0)) {
                        GSLog.info("scale scale 100 right down 06");
                        Log.i(TAG, "调用：onMyGenericMotion4");
                        mKeyType = 2;
                        mConn.sendMouseButtonDown2((byte) 3, getRenderScaleData(true, event.getX()), getRenderScaleData(false, event.getY()));
                    } else {
                        GSLog.info("scale scale 100 right up 06");
                        Log.i(TAG, "调用：onMyGenericMotion5");
                        mKeyType = 0;
                        mConn.sendMouseButtonUp2((byte) 3, getRenderScaleData(true, event.getX()), getRenderScaleData(false, event.getY()));
                    }
                }
                if ((changedButtons & MotionEvent.BUTTON_TERTIARY) != 0) {
                    if ((event.getButtonState() & MotionEvent.BUTTON_TERTIARY) != 0) {
                        GSLog.info("scale scale 100 middle down 7");
                        Log.i(TAG, "调用：onMyGenericMotion6");
                        mKeyType = 4;
                        mConn.sendMouseButtonDown2((byte) 2, getRenderScaleData(true, event.getX()), getRenderScaleData(false, event.getY()));
                    } else {
                        GSLog.info("scale scale 100 middle up 07");
                        Log.i(TAG, "调用：onMyGenericMotion7");
                        mKeyType = 0;
                        mConn.sendMouseButtonUp2((byte) 2, getRenderScaleData(true, event.getX()), getRenderScaleData(false, event.getY()));
                    }
                }
                // Relative axes come from a captured pointer. The cursor moves by the scaled delta
                // from its own position, not the event's. lastX/lastY are still updated, and the
                // absolute branch takes its next delta from them.
                if (mInputCaptureProvider.eventHasRelativeMouseAxes(event)) {
                    // This case is for relative deltas
                    float deltaX = (mInputCaptureProvider.getRelativeAxisX(event) * mConn.mouseSpeed);
                    float deltaY = (mInputCaptureProvider.getRelativeAxisY(event) * mConn.mouseSpeed);
                    lastX = event.getX();
                    lastY = event.getY();
                    int[] point = setCursor(deltaX, deltaY);
                    GSLog.info("scale scale 100 : sendMouseMove 0");
                    Log.i(TAG, "调用：onMyGenericMotion8");
                    // While a wheel gesture is active, relative moves still update the cursor
                    // images but nothing is sent.
                    if (!isScroll) {
                        mConn.sendRepairMouseMove5(getRenderScaleData(true, point[0]), getRenderScaleData(false, point[1]), 8, false, deltaX, deltaY, mKeyType);
                    }
                } else {
                    // 这种情况适用于绝对位置（Absolute Position）
                    float deltaX;
                    float deltaY;
                    // A pointer pinned at an edge stops changing position, so a synthetic speed is
                    // derived from the time since the last send. It is 650/diffTime on X and
                    // 360/diffTime on Y with integer division, or 20 when no time passed, and
                    // keeps its previous value at 50 ms or more. Right and bottom count as reached
                    // within 2 px of the rendered size. Example: pinned at x = 0 with 10 ms
                    // elapsed gives relativeAxisX = -65.
                    long diffTime = SystemClock.uptimeMillis() - lastSendMouseMoveTime;
                    if (event.getX() == 0) {
                        if (diffTime < TIME_DIFFERENCE_RANGE && diffTime > 0) {
                            relativeAxisX = -(MOVING_COEFFICIENT_X / diffTime);
                        } else if (diffTime == 0) {
                            relativeAxisX = -20;
                        }
                    } else if (event.getX() >= mRenderingWidth - 2) {
                        if (diffTime < TIME_DIFFERENCE_RANGE && diffTime > 0) {
                            relativeAxisX = (MOVING_COEFFICIENT_X / diffTime);
                        } else if (diffTime == 0) {
                            relativeAxisX = 20;
                        }
                    } else {
                        relativeAxisX = 0;
                    }
                    if (event.getY() == 0) {
                        if (diffTime < TIME_DIFFERENCE_RANGE && diffTime > 0) {
                            relativeAxisY = -(MOVING_COEFFICIENT_Y / diffTime);
                        } else if (diffTime == 0) {
                            relativeAxisY = -20;
                        }
                    } else if (event.getY() >= mRenderingHeight - 2) {
                        if (diffTime < TIME_DIFFERENCE_RANGE && diffTime > 0) {
                            relativeAxisY = (MOVING_COEFFICIENT_Y / diffTime);
                        } else if (SystemClock.uptimeMillis() - lastSendMouseMoveTime == 0) {
                            relativeAxisY = 20;
                        }
                    } else {
                        relativeAxisY = 0;
                    }
                    // The synthetic value replaces a delta only when the real position did not
                    // change on that axis; a moving pointer always uses its real delta.
                    deltaX = event.getX() - lastX;
                    deltaX = (deltaX == 0 ? relativeAxisX : deltaX);
                    deltaY = event.getY() - lastY;
                    deltaY = (deltaY == 0 ? relativeAxisY : deltaY);
                    lastX = event.getX();
                    lastY = event.getY();
                    int[] point = setCursor(deltaX, deltaY);
                    GSLog.info("scale scale 100 : sendRepairMouseMove 1");
                    Log.i(TAG, "调用：onMyGenericMotion9");
                    mConn.sendRepairMouseMove2(getRenderScaleData(true, point[0]), getRenderScaleData(false, point[1]), 8, false, deltaX, deltaY);
                    // Taken after the send, so the next event measures the time between sends.
                    lastSendMouseMoveTime = SystemClock.uptimeMillis();
                }
                // Saved for the next XOR, also on wheel-only events.
                lastButtonState = event.getButtonState();
                return true;
            }
        }
        return false;
    }

    /**
     * Debounces the end of a wheel gesture. Each call cancels any pending timer and starts a new
     * daemon Timer, so the cancel task runs 50 ms after the last call. The task runs on the Timer
     * thread and writes mKeyType and isScroll from there. synchronized keeps a cancel and a
     * reschedule from interleaving.
     */
    public synchronized void sendMouseScrollData() {
        cancelMouseScrollTimer();
        this.mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mKeyType = 0;
                isScroll = false;
                mConn.sendScrollCancel();
            }
        };

        this.mTimer = new Timer(true);
        this.mTimer.schedule(this.mTimerTask, 50);
    }

    /**
     * Cancels both the task and its Timer. One Timer is created per wheel event, so cancelling it
     * also ends its thread.
     */
    public synchronized void cancelMouseScrollTimer() {
        if (this.mTimerTask != null) {
            this.mTimerTask.cancel();
            this.mTimerTask = null;
        }
        if (this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer = null;
        }
    }

    /**
     * Handles touch-screen events that drive the cursor like a touchpad. A joystick event goes to
     * ControllerHandler first and falls through only if unhandled. Mouse-tool pointer events send
     * only drag positions. Touches then go to the TouchContext chosen by pointer count.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int eventSource = event.getSource();

        // 先交给手柄处理，避免把手柄事件当作触摸事件
        if ((eventSource & InputDevice.SOURCE_CLASS_JOYSTICK) != 0 && controllerHandler.handleMotionEvent(event)) {
            return true;
        }
        if ((eventSource & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            // Send mouse events for the mouse device
            if (eventSource == InputDevice.SOURCE_MOUSE || (event.getPointerCount() >= 1 && event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE)) {
                // Hover events are consumed without sending anything; only ACTION_MOVE sends an
                // absolute position, with 7 in the pointer-id slot.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_HOVER_ENTER:
                    case MotionEvent.ACTION_HOVER_MOVE:
                    case MotionEvent.ACTION_HOVER_EXIT:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        GSLog.info("scale scale 100 : 拖拽问题");
                        Log.i(TAG, "调用：onTouchEvent1");
                        mConn.sendMouseMove(getRenderScaleData(true, event.getX()), getRenderScaleData(false, event.getY()), 7, false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        }
        int actionIndex;
        // A third finger cancels every TouchContext and sets isThreeFingleDown; when the last
        // finger lifts, ACTION_UP uses that flag to open the word keyboard instead of sending a
        // touch up.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 3) {
            isThreeFingleDown = true;
            for (TouchContext touchContext : touchContextMap) {
                GSLog.info("scale scale 100 drag 8-0");
                touchContext.cancelTouch();
            }
            return true;
        }
        // Pointer count 1 selects slot 0 and 2 selects slot 1; three or more fingers get null and
        // the event is not handled.
        TouchContext touchContext = getTouchContext(event.getPointerCount() - 1);
        if (touchContext == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                GSLog.info("scale scale 100 action_dwon : " + mIvRealCursor.getX() + " , " + mIvCursor.getX());
                // mPointerId is the finger whose movement drives the cursor, and lastX/lastY are
                // its last position.
                mPointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                touchContext.touchDownEvent(lastX, lastY);
                isOneMorePointer = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A cancelled context ignores further moves until a new gesture begins.
                if (touchContext.isCancelled()) {
                    return false;
                }

                // Once a second finger is down, any move cancels both contexts, so two-finger
                // gestures do not move the cursor.
                if (isOneMorePointer) {
                    for (TouchContext context : touchContextMap) {
                        context.cancelTouch();
                    }
                    break;
                }

                float x = event.getX();
                float y = event.getY();
                // Finger movement becomes a cursor delta scaled by mouseSpeed, and setCursor
                // updates the cursor views directly on this thread. Each context whose action
                // index exists in this event receives its raw finger position, the scaled cursor
                // point and the delta.
                float deltaX = (x - lastX) * mConn.mouseSpeed;
                float deltaY = (y - lastY) * mConn.mouseSpeed;
                lastX = event.getX();
                lastY = event.getY();
                int[] point = setCursor(deltaX, deltaY);
                for (TouchContext context : touchContextMap) {
                    actionIndex = context.getActionIndex();
                    if (actionIndex < event.getPointerCount()) {
                        context.touchMoveEvent((int) event.getX(actionIndex), (int) event.getY(actionIndex), (int) getRenderScaleData(true, point[0]), (int) getRenderScaleData(false, point[1]), deltaX, deltaY);
                    }
                }
                // Only ACTION_MOVE returns true here; the other cases break to the final return
                // false, except the three-finger keyboard case.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                GSLog.info("scale scale 100 action_point_dwon");
                // The new finger becomes the tracked pointer and starts a touch on the context for
                // the new pointer count, slot 1 for two fingers.
                mPointerId = event.getPointerId(event.getActionIndex());
                lastX = event.getX(event.getActionIndex());
                lastY = event.getY(event.getActionIndex());
                touchContext.touchDownEvent(lastX, lastY);
                isOneMorePointer = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                GSLog.info("scale scale 100 action_point_up");
                // If the tracked finger lifts, tracking moves to the other of the first two
                // pointers: index 1 when index 0 lifted, else 0. This case has no break and goes
                // on into the ACTION_UP handling.
                if (mPointerId == event.getPointerId(event.getActionIndex()) && !touchContext.isCancelled()) {
                    actionIndex = (event.getActionIndex() == 0) ? 1 : 0;
                    mPointerId = event.getPointerId(actionIndex);
                    lastX = event.getX(actionIndex);
                    lastY = event.getY(actionIndex);
                }
            case MotionEvent.ACTION_UP:
                GSLog.info("scale scale 100 action_up ： " + isThreeFingleDown);
                isOneMorePointer = false;

                // A three-finger tap ends when its last finger lifts on a cancelled context: the
                // word keyboard opens, the guide-count preference is reset to 0 and the flag is
                // cleared.
                if (event.getPointerCount() == 1 && touchContext.isCancelled() && isThreeFingleDown) {
                    mListener.showWordKeyboard(false, "1");
                    isThreeFingleDown = false;
                    SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", 0);
                    GSLog.info("scale scale 100 return true00");
                    return true;
                }
                // Outside a three-finger gesture, the touch ends at the tracked pointer's last
                // position.
                if (!isThreeFingleDown) touchContext.touchUpEvent(lastX, lastY);
                // When the first finger lifts while another stays down, a touch down starts at the
                // second finger's position on the same context.
                if (event.getActionIndex() == 0 && event.getPointerCount() > 1 && !touchContext.isCancelled()) {
                    GSLog.info("scale scale 100 2222222222222");
                    touchContext.touchDownEvent((int) event.getX(1), (int) event.getY(1));
                }
        }

        return false;
    }

    /**
     * 设置光标的位置，直接在当前线程更新光标视图。
     *
     * @param deltaX 光标x轴的位移量。
     * @param deltaY 光标y轴的位移量。
     *
     * @return 返回一个数组，包含光标更新后的x和y坐标。
     */
    private int[] setCursor(float deltaX, float deltaY) {
        return setCursor(deltaX, deltaY, false);
    }

    /**
     * 设置光标位置。
     *
     * @param deltaX       光标X轴的移动量。
     * @param deltaY       光标Y轴的移动量。
     * @param moveImmediately 为true时投递到主线程Handler更新光标视图，否则直接在当前线程更新。
     *
     * @return 返回一个长度为2的数组，其中包含光标的新X和Y坐标。
     */
    private synchronized int[] setCursor(float deltaX, float deltaY, boolean moveImmediately) {
        // Two positions are tracked. The local cursor mIvCursor is clamped inside the letterboxed
        // picture. The real cursor mIvRealCursor is clamped to the visible window of the scroll
        // view, and its point is what callers scale and send.
        int[] point = new int[2];
        // While posted updates are still queued, the views do not yet show the last position, so
        // the new one is built on the pending values; otherwise successive deltas from posting
        // callers would each start from the same old view position.
        boolean pending = mPendingCursorPosts > 0;
        int localX = (int) ((pending ? mPendingLocalX : mIvCursor.getX()) + deltaX);
        int localY = (int) ((pending ? mPendingLocalY : mIvCursor.getY()) + deltaY);
        // Example: content width 1920 rendered at 1440 gives getRentLeft() = 240, so the local X
        // is held in [240, 1680].
        if (localX < getRentLeft()) {
            localX = getRentLeft();
        } else if (localX > DL_CONTENT_WIDTH - getRentLeft()) {
            localX = DL_CONTENT_WIDTH - getRentLeft();
        }
        if (localY < getRentTop()) {
            localY = getRentTop();
        } else if (localY > DL_CONTENT_HEIGHT - getRentTop()) {
            localY = DL_CONTENT_HEIGHT - getRentTop();
        }
        point[0] = (int) ((pending ? mPendingRealX : mIvRealCursor.getX()) + deltaX);
        point[1] = (int) ((pending ? mPendingRealY : mIvRealCursor.getY()) + deltaY);
        // The real cursor is held between scrollX and scrollX plus the rendered width; with the
        // numbers above and scrollX 0, that is [0, 1440].
        if (point[0] <= mStreamViewScrollView.getScrollX()) {
            point[0] = mStreamViewScrollView.getScrollX();
        } else if (point[0] >= mStreamViewScrollView.getScrollX() + DL_CONTENT_WIDTH - getRentLeft() * 2) {
            point[0] = mStreamViewScrollView.getScrollX() + DL_CONTENT_WIDTH - getRentLeft() * 2;
        }
        if (point[1] <= mStreamViewScrollView.getScrollY()) {
            point[1] = mStreamViewScrollView.getScrollY();
        } else if (point[1] >= mStreamViewScrollView.getScrollY() + DL_CONTENT_HEIGHT - getRentTop() * 2) {
            point[1] = mStreamViewScrollView.getScrollY() + DL_CONTENT_HEIGHT - getRentTop() * 2;
        }

        // Pending values are written on every call, also when the views are set directly, so they
        // match the latest computed position.
        mPendingLocalX = localX;
        mPendingLocalY = localY;
        mPendingRealX = point[0];
        mPendingRealY = point[1];
        // When true, the view update is posted to HandlerHelper's handler instead of applied here.
        // The Runnable applies the pending values current when it runs, under the same lock, so
        // several queued posts end on the latest position. The counter tells later calls when the
        // views have caught up.
        if (moveImmediately) {
            // 投递到主线程更新
            mPendingCursorPosts++;
            HandlerHelper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (InputHelper.this) {
                        mPendingCursorPosts--;
                        Log.i(TAG, "setCursor2");
                        mIvCursor.setX(mPendingLocalX);
                        mIvCursor.setY(mPendingLocalY);
                        mIvRealCursor.setX(mPendingRealX);
                        mIvRealCursor.setY(mPendingRealY);
                    }
                }
            });
        } else {
            Log.i(TAG, "setCursor3 localX=" + localX + " potision[0]=" + point[0]);
            mIvCursor.setX(localX);
            mIvCursor.setY(localY);
            mIvRealCursor.setX(point[0]);
            mIvRealCursor.setY(point[1]);
        }
        return point;
    }

    // 左侧空白
    private int getRentLeft() {
        // Half of the width the rendered view leaves uncovered, or 0 when it covers the content;
        // for example (1920-1440)/2 = 240.
        return mRenderingWidth < DL_CONTENT_WIDTH ? (DL_CONTENT_WIDTH - mRenderingWidth) / 2 : 0;
    }

    // 顶部空白
    private int getRentTop() {
        return mRenderingHeight < DL_CONTENT_HEIGHT ? (DL_CONTENT_HEIGHT - mRenderingHeight) / 2 : 0;
    }

    /**
     * Margins in content pixels as last computed by the size listener, returned as float.
     */
    public float getRenderViewLeft() {
        return mRenderViewLeft;
    }

    public float getRenderViewTop() {
        return mRenderViewTop;
    }

    /**
     * Indices past the two slots return null instead of throwing.
     */
    private TouchContext getTouchContext(int actionIndex) {
        if (actionIndex < touchContextMap.length) {
            return touchContextMap[actionIndex];
        } else {
            return null;
        }
    }

    /**
     * Controller-emulated mouse deltas are scaled by mouseSpeed and move the cursor through a
     * main-thread post; the resulting point is scaled and sent with the delta.
     */
    @Override
    public void emulateMouseMove(float deltaX, float deltaY) {
        deltaX *= mConn.mouseSpeed;
        deltaY *= mConn.mouseSpeed;
        int[] point = setCursor(deltaX, deltaY, true);
        Log.i(TAG, "调用：emulateMouseMove");
        mConn.sendRepairMouseMove2(getRenderScaleData(true, point[0]), getRenderScaleData(false, point[1]), 8, false, deltaX, deltaY);
    }

    /**
     * Reacts only to external devices whose keyboard type is alphabetic or non-alphabetic. For
     * those it may show the mouse-mode tip, and it records whether the default input method id
     * contains either spelling tested below, which the getter above returns.
     */
    @Override
    public void onInputDeviceAdded(int device) {
        if (inputManager == null) {
            return;
        }
        InputDevice inputDevice = inputManager.getInputDevice(device);
        if (inputDevice == null) {
            return;
        }
        int keyboard = inputDevice.getKeyboardType();
        if (!controllerHandler.isExternal(inputDevice)) {
            return;
        }
        if (keyboard == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC || keyboard == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
            // DEFAULT_INPUT_METHOD holds the component name of the current default input method,
            // or null.
            String defaultInput = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

            showMouseMode(device);

            mIsSogouInput = false;
            if (!TextUtils.isEmpty(defaultInput) && (defaultInput.contains("sogou") || defaultInput.contains("Sogou"))) {
                mIsSogouInput = true;
            }
        }
    }

    /**
     * A repeat of the last device id returns early, so the tip is considered once per change of
     * device. The dialog shows only when key_mouse_mode is stored as false; the default of true
     * suppresses it.
     */
    public void showMouseMode(int deviceId) {
        if (deviceId == mLastDeviceId) {
            return;
        }
        mLastDeviceId = deviceId;
        if (SPController.getInstance().getBooleanValue("key_mouse_mode", true)) {
            return;
        }
        mListener.showMouseModeTipDialog();
    }

    /**
     * Back is special: from a mouse it becomes a right-button press, and from a key with a scan
     * code it opens the control panel; false is returned either way. Other keys first sync lock
     * states and skip virtual and fallback keys. Controller keys go to ControllerHandler, and the
     * rest are translated and sent with the event's own modifier bits.
     */
    public boolean onKeyDown(final KeyEvent event) {
        int eventSource = event.getSource();
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (eventSource == InputDevice.SOURCE_MOUSE || eventSource == InputDevice.SOURCE_MOUSE_RELATIVE) {
                Log.i(TAG, "调用：onKeyDown1");
                mConn.sendMouseButtonDown2((byte) 3, -1, -1);
            } else if (event.getScanCode() != 0) {
                mListener.openControlPanel();
            }
            return false;
        }
        boolean isDown = false;
        // Lock states are sent when either one changes, or after setIsSyncCapsLockOn or
        // setIsSyncNumLockOn(false) forces a resync. One special operation with code 13 carries
        // both states, num lock first, then caps lock.
        if (event.isCapsLockOn() != mIsCapsLockOn || !mIsSyncCapsLockOn) {
            isDown = true;
            mIsSyncCapsLockOn = true;
            mIsCapsLockOn = event.isCapsLockOn();
        }
        if (event.isNumLockOn() != mIsNumLockOn || !mIsSyncNumLockOn) {
            isDown = true;
            mIsSyncNumLockOn = true;
            mIsNumLockOn = event.isNumLockOn();
        }
        if (isDown) {
            Log.i(TAG, "调用：onKeyDown2");
            mConn.sendSpecialOperate((short) 13, event.isNumLockOn() ? 1 : 0, event.isCapsLockOn() ? 1 : 0, 0, 0);
        }
        // Virtual hard keys and fallback events return false, but only after the lock sync above
        // has run.
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0) {
            return false;
        }
        if ((event.getFlags() & KeyEvent.FLAG_FALLBACK) != 0) {
            return false;
        }
        boolean handled = false;
        // If ControllerHandler does not handle a controller key, it falls back to keyboard
        // translation below.
        if (ControllerHandler.isGameControllerDevice(event.getDevice())) {
            Log.i(TAG, "物理手柄：onKeyDown5");
            handled = controllerHandler.handleButtonDown(event);
        }
        if (!handled) {
            short translated = KeyboardTranslator.translate(event.getKeyCode());
            // A key with no translation but a Unicode character is sent as that character; false
            // is returned either way, so Android still handles the key.
            if (translated == 0) {
                if (event.getUnicodeChar() != 0) {
                    Log.i(TAG, "调用：onKeyDown3");
                    mConn.sendUnicodeKeyboardInput(0, event.getUnicodeChar());
                }
                return false;
            }
            // 特殊按键在本地处理，不发送
            if (handleSpecialKeys(translated, true)) {
                return true;
            }
            // Special-key tracking runs before this grab check, so modifiers and the toggle combo
            // keep working while input is not grabbed; with grab off, translated keys are left to
            // Android.
            if (!grabbedInput) {
                return false;
            }
            Log.i(TAG, "调用：onKeyDown4");
            mConn.sendKeyboardInput(translated, (byte) 3, getModifierState(event));
        }
        // Reached both for keys sent to the host and for keys ControllerHandler handled.
        mListener.showInputMethodTip();
        return true;
    }

    /**
     * Mirrors onKeyDown without the lock sync and without the Unicode fallback. Back returns true
     * here, and a right-button release is sent only for mouse sources.
     */
    public boolean onKeyUp(KeyEvent event) {
        Log.i(TAG, "物理键盘抬起");
        int eventSource = event.getSource();
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Send the right mouse button event
            if (eventSource == InputDevice.SOURCE_MOUSE || eventSource == InputDevice.SOURCE_MOUSE_RELATIVE) {
                Log.i(TAG, "调用：onKeyUp1");
                mConn.sendMouseButtonUp2((byte) 3, -1, -1);
            }
            return true;
        }

        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0) {
            return false;
        }
        if ((event.getFlags() & KeyEvent.FLAG_FALLBACK) != 0) {
            return false;
        }

        boolean handled = false;
        if (ControllerHandler.isGameControllerDevice(event.getDevice())) {
            Log.i(TAG, "物理手柄：onKeyUp3");
            handled = controllerHandler.handleButtonUp(event);
        }

        if (!handled) {
            short translated = KeyboardTranslator.translate(event.getKeyCode());
            if (translated == 0) {
                return false;
            }
            // 特殊按键在本地处理，不发送
            if (handleSpecialKeys(translated, false)) {
                return true;
            }
            if (!grabbedInput) {
                return false;
            }
            Log.i(TAG, "调用：onKeyUp2");
            mConn.sendKeyboardInput(translated, (byte) 4, getModifierState(event));
        }
        return true;
    }

    /**
     * Sends each character carried by a multiple-key event as Unicode input, one packet per char;
     * an empty or null string returns false.
     */
    public boolean onkeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        String str = event.getCharacters();
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0, length = str.length(); i < length; i++) {
            char keyChar = str.charAt(i);
            if (mConn != null) {
                Log.i(TAG, "调用：onkeyMultiple");
                mConn.sendUnicodeKeyboardInput(0, keyChar);
            }
        }
        return true;
    }

    /**
     * 根据按键事件获取修饰键状态.
     *
     * @param event 按键事件.
     * @return 修饰键状态（1:Shift, 2:Ctrl, 4:Alt）.
     */
    private byte getModifierState(KeyEvent event) {
        // 初始化修饰键状态为0
        byte modifier = 0;
        // 检查Shift是否被按下
        if (event.isShiftPressed()) {
            modifier |= 1;
        }
        // 检查Ctrl是否被按下
        if (event.isCtrlPressed()) {
            modifier |= 2;
        }
        // 检查Alt是否被按下
        if (event.isAltPressed()) {
            modifier |= 4;
        }
        // 返回修饰键状态
        return modifier;
    }

    /**
     * Called once the stream is up; enabling capture is its only step.
     */
    public void connectionStarted() {
        enableCapture();
    }

    /**
     * 窗口焦点变化时收起状态栏，并在需要时重新请求指针捕获.
     *
     * @param hasFocus 是否获得焦点.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        // 仅当Android版本低于O时执行代码.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before O, the status panel is collapsed through reflection on every focus change,
            // gained or lost. The method name differs below API 17, hence the version check, and
            // any failure is only logged.
            try {
                Object statusBarManager = mActivity.getSystemService("statusbar");
                // 通过反射获取StatusBarManager类，适配不同Android版本.
                Class<?> statusBarManagerClass = Class.forName("android.app.StatusBarManager");
                Method collapse;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    collapse = statusBarManagerClass.getMethod("collapse");
                } else {
                    collapse = statusBarManagerClass.getMethod("collapsePanels");
                }
                // 设置访问权限.
                collapse.setAccessible(true);
                // 调用方法以收起状态面板.
                collapse.invoke(statusBarManager);
            } catch (Exception e) {
                // 异常处理，记录错误信息.
                GSLog.info("statusbar setting Exception: " + e.getMessage());
            }
        }
        // 在Android O及以上版本，对鼠标指针捕获进行处理.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mInputCaptureProvider != null) {
            // 当鼠标指针捕获启用且应用获得焦点时，延迟请求指针捕获.
            if (mInputCaptureProvider.isCapturingEnabled() && hasFocus) {
                // Android drops pointer capture when the window loses focus, so capture is asked
                // for again 500 ms after each regain. new Handler() uses the calling thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStreamView.requestPointerCapture();
                    }
                }, 500);
            }
        }
    }


    /**
     * Passing false makes the next onKeyDown resend the num-lock state even if it has not changed.
     */
    public void setIsSyncNumLockOn(boolean isSyncNumLockOn) {
        mIsSyncNumLockOn = isSyncNumLockOn;
    }

    /**
     * Passing false makes the next onKeyDown resend the caps-lock state even if it has not
     * changed.
     */
    public void setIsSyncCapsLockOn(boolean isSyncCapsLockOn) {
        mIsSyncCapsLockOn = isSyncCapsLockOn;
    }

    /**
     * Turns capture off without touching grabbedInput.
     */
    public void disableCapture() {
        if (mInputCaptureProvider != null) {
            mInputCaptureProvider.disableCapture();
        }
    }

    /**
     * Does nothing while enableMouseHide is false; otherwise capture is enabled on the UI thread.
     */
    public void enableCapture() {
        if (!enableMouseHide) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInputCaptureProvider.enableCapture();
            }
        });
    }

    /**
     * The mode goes to GyroscopeManager, is stored under key_gyroscope_mode for
     * initGyroscopeListener, and only mode 1 selects sensor landscape.
     */
    public void setSensor(int mode) {
        GyroscopeManager.getInstance().setSensorMode(mode);
        //需要保存
        SPController.getInstance().setIntValue("key_gyroscope_mode", mode);
        setSensorLandscape(mode == 1);
    }

    /**
     * 初始化陀螺仪监听器.
     */
    public void initGyroscopeListener() {
        // 从SP控制器中获取陀螺仪模式，默认为1
        int gyroscopeMode = SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        // 根据陀螺仪模式设置传感器方向为横屏或非横屏
        if (gyroscopeMode != 1) {
            setSensorLandscape(false);
        } else {
            setSensorLandscape(true);
        }
        // 设置陀螺仪管理器的传感器模式
        GyroscopeManager.getInstance().setSensorMode(gyroscopeMode);
        // 设置陀螺仪传感器的灵敏度
        GyroscopeManager.getInstance().setSensorSensitivity(SPController.getInstance().getGyroscopeSensitivity());
        // 设置陀螺仪的默认角度
        GyroscopeManager.getInstance().setDefautAngle(SPController.getInstance().getIntValue("key_gyroscope_default_angle", 0));
        // 设置陀螺仪移动监听器，以获取陀螺仪的移动数据
        GyroscopeManager.getInstance().setOnGyroscopeMoveListener(new GyroscopeManager.OnGyroscopeMoveListener() {
            // Gyroscope deltas are used without mouseSpeed scaling. They update the cursor views
            // directly in setCursor before the scaled point is sent with sendRepairMouseMove4.
            @Override
            public void mouseMoved(float deltaX1, float deltaY1) {
                // 根据陀螺仪数据计算光标位置
                int[] point = setCursor(deltaX1, deltaY1);
                Log.i(TAG, "调用：initGyroscopeListener");
                // 发送光标移动事件
                mConn.sendRepairMouseMove4(getRenderScaleData(true, point[0]), getRenderScaleData(false, point[1]), 8, false, deltaX1, deltaY1);
            }
        });
    }

    /*
     * 设置屏幕方向为传感器横屏或固定横屏.
     */
    private void setSensorLandscape(boolean isLandscape) {
        // Orientation is left alone when DL_USER_TYPE is 2 or the screen is flagged small.
        if (mActivity != null && DL_USER_TYPE != 2 && !DL_IS_SMALL_SCREEN) {
            if (isLandscape) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * 发送鼠标移动包.
     *
     * @param x 鼠标移动后的 X 坐标.
     * @param y 鼠标移动后的 Y 坐标.
     * @param pointerId 指针 ID.
     * @param absolute 模式标识.
     * @param deltaX X 方向位移量.
     * @param deltaY Y 方向位移量.
     */
    public void sendMouseMove(float x, float y, int pointerId, boolean absolute, float deltaX, float deltaY) {
        // Does nothing without a connection; it forwards the arguments to sendRepairMouseMove2
        // with no scaling and no cursor update.
        if (mConn == null) return;
        Log.i(TAG, "调用：sendMouseMove");
        mConn.sendRepairMouseMove2(x, y, pointerId, absolute, deltaX, deltaY);
    }

    /**
     * 发送鼠标滚轮包.
     *
     * @param ciks 滚轮值
     */
    public void sendMouseScroll(byte ciks) {
        sendMouseScroll(ciks, true);
    }

    /**
     * now is forwarded to the connection, and every call also restarts the 50 ms scroll-cancel
     * timer.
     */
    public void sendMouseScroll(byte ciks, boolean now) {
        if (mConn == null) return;
        Log.i(TAG, "调用：sendMouseScroll");
        mConn.sendMouseScroll2(ciks, now);
        sendMouseScrollData();
    }

    public void sendMouseButton(boolean down, byte buttonId, float x, float y) {
        sendMouseButton(down, buttonId, x, y, true);
    }

    /**
     * 发送鼠标按钮包.
     *
     * @param down 按钮是否按下.
     * @param buttonId 按钮ID.
     * @param x 接触点的X坐标.
     * @param y 接触点的Y坐标.
     * @param intermediate 透传给连接的发送标识.
     */
    public void sendMouseButton(boolean down, byte buttonId, float x, float y, boolean intermediate) {
        // Besides sending, a press sets isFDClick and mKeyType: 1 for button 1, 4 for button 2, 2
        // for any other id. A release clears both whichever button it is. The FDGamepad motion
        // handler and sendRepairMouseMove5 read these.
        if (mConn == null) return;

        if (down) {
            GSLog.info("scale scale 100 left down 09 : " + (buttonId == 1 ? "left" : "right"));
            Log.i(TAG, "调用：sendMouseButton1");
            mConn.sendMouseButtonDown2(buttonId, x, y, intermediate);
            isFDClick = true;
            if (buttonId == 1) {
                mKeyType = 1;
            } else if (buttonId == 2) {
                mKeyType = 4;
            } else {
                mKeyType = 2;
            }
        } else {
            GSLog.info("scale scale 100 left up 09 : " + (buttonId == 1 ? "left" : "right"));
            Log.i(TAG, "调用：sendMouseButton2");
            mConn.sendMouseButtonUp2(buttonId, x, y, intermediate);
            isFDClick = false;
            mKeyType = 0;
        }
    }

    /**
     * 发送键盘输入包.
     *
     * @param keyCode 按键的键码.
     * @param type    按下和抬起的标识,  0x03代表按下, 0x04代表抬起.
     */
    public void sendKeyboardInput(short keyCode, byte type) {
        sendKeyboardInput(keyCode, type, true);
    }

    /**
     * 发送键盘输入包.
     *
     * @param keyCode 按键的键码.
     * @param type    按下和抬起的标识,  0x03代表按下, 0x04代表抬起.
     */
    public void sendKeyboardInput(short keyCode, byte type, boolean immediate) {
        // Uses the modifier flags tracked by handleSpecialKeys; immediate is forwarded to the
        // connection unchanged.
        if (mConn == null) return;
        Log.i(TAG, "调用：sendKeyboardInput1");
        mConn.sendKeyboardInput(keyCode, type, getModifierState(), immediate);
    }

    /**
     * Sends the caller's modifier byte instead of the tracked flags.
     */
    public void sendKeyboardInput(short keyCode, byte type, byte state) {
        if (mConn == null) return;
        Log.i(TAG, "调用：sendKeyboardInput2");
        mConn.sendKeyboardInput(keyCode, type, state);
    }

    /**
     * 发送特殊指令消息.
     *
     * @param opcode 消息码.
     * @param arg0   参数1.
     * @param arg1   参数2.
     */
    public void sendSpecialOperate(short opcode, int arg0, int arg1, int arg2, int arg3) {
        Log.i(TAG, "调用：sendSpecialOperate");
        if (mConn != null) {
            mConn.sendSpecialOperate(opcode, arg0, arg1, arg2, arg3);
        }
    }

    /**
     * 添加虚拟手柄.
     */
    public void addVirtualJoyStick(boolean haveACC) {
        // Forwarded only after initVirtualController has created the controller; removeJoyStick,
        // sendHandKey and sendHandAngle follow the same rule.
        if (mVirtualController != null) {
            mVirtualController.addJosystick(haveACC);
        }
    }

    public void removeVirtualJoyStick() {
        if (mVirtualController != null) {
            mVirtualController.removeJosystick();
        }
    }

    public void sendHandKey(String key, boolean down) {
        if (mVirtualController != null) {
            mVirtualController.sendKey(key, down);
        }
    }

    public void sendHandAngle(double angle, float radius, int includedAngle) {
        if (mVirtualController != null) {
            mVirtualController.sendAngle(angle, radius, includedAngle);
        }
    }

    /**
     * Sends special operation 12 with first argument 1; removeJoyStick sends the same code with 0.
     */
    public void addJoyStick() {
        if (mConn == null) return;
        Log.i(TAG, "调用：addJoyStick");

        mConn.sendSpecialOperate((short) 12, 1, 0, 0, 0);
    }

    public void removeJoyStick() {
        if (mConn == null) return;
        Log.i(TAG, "调用：removeJoyStick");
        mConn.sendSpecialOperate((short) 12, 0, 0, 0, 0);
    }

    public void sendControllerInput(short buttonPressed, byte leftTrigger, byte rightTrigger, short leftX, short leftY, short rightX, short rightY) {
        if (mConn == null) {
            return;
        }
        Log.i(TAG, "调用：sendControllerInput");
        mConn.sendControllerInput(buttonPressed, leftTrigger, rightTrigger, leftX, leftY, rightX, rightY);
    }

    public void sendControllerInput(short buttonFlags, short controllerNumber, short activeGamepadMask, byte midB, byte touchPad, short rightX, short rightY, short leftX, short leftY) {
        if (mConn == null) {
            return;
        }
        Log.i(TAG, "调用：sendControllerInput");
        mConn.sendControllerInput(buttonFlags, controllerNumber, activeGamepadMask, midB, touchPad, rightX, rightY, leftX, leftY);
    }

    /**
     * Delivered on the main thread by EventBus. It rebuilds the real cursor from the local one
     * plus the scroll offset, minus the letterbox margin on an axis where the rendering is smaller
     * and the view is not full screen. Example: local x 600, scrollX 100 and margin 240 give real
     * x 460.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCursorEvent(UpdateCursorEvent event) {
        Log.i(TAG, "setCursor4");
        mIvRealCursor.setX(mIvCursor.getX() + mStreamViewScrollView.getScrollX() - (mStreamView.isFullScreen() ? 0 : (mRenderingWidth < DL_CONTENT_WIDTH ? mRenderViewLeft : 0)));
        mIvRealCursor.setY(mIvCursor.getY() + mStreamViewScrollView.getScrollY() - (mStreamView.isFullScreen() ? 0 : (mRenderingHeight < DL_CONTENT_HEIGHT ? mRenderViewTop : 0)));
    }

    /**
     * Updates each TouchContext reference size before re-running initStreamViewSize, which may
     * re-lay the root view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetSize(ResetFrameSizeEvent event) {
        for (TouchContext touchContext : touchContextMap) {
            touchContext.setReferenceSize(event.getWidth(), event.getHeight());
        }
        initStreamViewSize();
    }

    /**
     * Undoes the constructor's registrations: EventBus, the input-device listener and controller
     * handler, the USB driver binding and the FDGamepad SDK. The capture provider is left to
     * destroy.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (controllerHandler != null) {
            if (inputManager != null) {
                inputManager.unregisterInputDeviceListener(controllerHandler);
            }
            controllerHandler.destroy();
        }
        // Unbinding is tried when the service was bound or is connected, and any exception from it
        // is swallowed; the bound flag is cleared first.
        if (mIsConnectedToUsbDriverService || mIsBoundToUsbDriverService) {
            mIsBoundToUsbDriverService = false;
            try {
                mActivity.unbindService(mUsbDriverServiceConnection);
            } catch (Exception ignored) {
            }
        }
        if (mFDGamepad != null) {
            if (isFDConnected) {
                isFDConnected = false;
                mFDGamepad.disconnectGamepad();
            }
            mFDGamepad.onDestroy();
            mFDGamepad = null;
        }
    }

    /**
     * Releases only the capture provider; release handles the other resources.
     */
    public void destroy() {
        if (mInputCaptureProvider != null) {
            mInputCaptureProvider.destory();
        }
    }

    public void resetController() {
        if (controllerHandler != null) {
            controllerHandler.reset();
        }
    }

    /**
     * Once bound, hands the controller handler to the USB driver binder as its listener, so USB
     * controllers feed the same handler as other controllers. The volatile flag is written here
     * and read by release.
     */
    private final ServiceConnection mUsbDriverServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            UsbDriverService.UsbDriverBinder binder = (UsbDriverService.UsbDriverBinder) service;
            binder.setListener(controllerHandler);
            mIsConnectedToUsbDriverService = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mIsConnectedToUsbDriverService = false;
        }
    };

    /**
     * scaleFactor keeps its value across gestures and is clamped to [1,
     * StreamView.MAX_SCALE_FACTOR]. Between the limits, the scroll view shifts by focus ×
     * (stepFactor − 1) on each axis. For a focus x of 500 and a step factor of 1.1, it scrolls 50
     * px right. Scroll panning is off from onScaleBegin to onScaleEnd.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float scaleFactor = 1;
        private float beginScaleFractor;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mStreamViewScrollView.setScrollEnabled(false);
            beginScaleFractor = scaleFactor;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(1, Math.min(scaleFactor, StreamView.MAX_SCALE_FACTOR));
            mStreamView.setZoom(scaleFactor);
            if (!mStreamView.isAtMinZoom() && !mStreamView.isAtMaxZoom()) {
                float preX = mStreamViewScrollView.getScrollX() * detector.getScaleFactor();
                float preY = mStreamViewScrollView.getScrollY() * detector.getScaleFactor();
                float postX = (mStreamViewScrollView.getScrollX() + detector.getFocusX()) * detector.getScaleFactor();
                float postY = (mStreamViewScrollView.getScrollY() + detector.getFocusY()) * detector.getScaleFactor();
                GSLog.info("scale scale 0 focusX,Y : (" + detector.getFocusX() + " , " + detector.getFocusY() + ") ,  scrollX,Y : (" + mStreamViewScrollView.getScrollX() + "," + mStreamViewScrollView.getScrollY() + ") , " + detector.getScaleFactor());
                int scrollToX = (int) (postX - preX - detector.getFocusX());
                int scrollToY = (int) (postY - preY - detector.getFocusY());
                mStreamViewScrollView.scrollBy(scrollToX, scrollToY);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mStreamViewScrollView.setScrollEnabled(true);
        }
    }

    /**
     * Edge-push speeds for absolute pointers: each is divided by the milliseconds since the last
     * send, and they apply only when that time is below TIME_DIFFERENCE_RANGE.
     */
    private static final int MOVING_COEFFICIENT_X = 650;
    private static final int MOVING_COEFFICIENT_Y = 360;
    private static final int TIME_DIFFERENCE_RANGE = 50;
    /**
     * Size of the rendered stream view in pixels. doStretchVideo2 sets it to the full content
     * size, and the size listener sets it to the actual view size.
     */
    private int mRenderingWidth;
    private int mRenderingHeight;
    private int mRenderViewLeft;
    private int mRenderViewRight;
    private int mRenderViewTop;
    private int mRenderViewBottom;
    /**
     * Content pixels per view pixel; 1.0 until the first size change.
     */
    private float mRenderScaleX = 1.0f;
    private float mRenderScaleY = 1.0f;
    /**
     * Bits 1 Shift, 2 Ctrl, 4 Alt, kept by every path that calls handleSpecialKeys.
     */
    private int modifierFlags = 0;
    /**
     * True between the Shift+Ctrl+Z press and its release or the next key event.
     */
    private boolean grabComboDown = false;
    /**
     * Each run flips both capture and grabbedInput, so two combos in a row restore the starting
     * state.
     */
    private final Runnable toggleGrab = new Runnable() {
        @Override
        public void run() {
            if (grabbedInput) {
                mInputCaptureProvider.disableCapture();
            } else {
                mInputCaptureProvider.enableCapture();
            }
            grabbedInput = !grabbedInput;
        }
    };
    private int lastButtonState = 0;
    /**
     * Starts true; when false, onKeyDown and onKeyUp hand translated keys to Android instead of
     * sending them.
     */
    private boolean grabbedInput = true;
    /**
     * Kept between events, so an edge push that falls outside the time window reuses the last
     * computed speed.
     */
    private float relativeAxisX = 0;
    private float relativeAxisY = 0;
    /**
     * Id of the finger currently driving the cursor in onTouchEvent.
     */
    private int mPointerId;
    private boolean isOneMorePointer;
    /**
     * Last pointer position, shared by the touch path in onTouchEvent and the mouse path in
     * onMyGenericMotion.
     */
    private float lastX = 0f;
    private float lastY = 0f;
    private long lastSendMouseMoveTime;
    private boolean enableMouseHide = true;
    private ControllerHandler controllerHandler;
    /**
     * Two slots, one per finger of a one- or two-finger touch; filled in the constructor.
     */
    private final TouchContext[] touchContextMap = new TouchContext[2];
    private InputCaptureProvider mInputCaptureProvider;
    private boolean mIsSyncNumLockOn;
    private boolean mIsSyncCapsLockOn;
    private boolean mIsNumLockOn;
    private boolean mIsCapsLockOn;
    private InputManager inputManager;
    private int mLastDeviceId;
    private boolean mIsSogouInput;

    private volatile boolean mIsConnectedToUsbDriverService = false;
    private boolean mIsBoundToUsbDriverService = false;
    /**
     * Number of setCursor posts not yet run, changed only while holding this object's lock.
     */
    private int mPendingCursorPosts;
    private int mPendingLocalX, mPendingLocalY, mPendingRealX, mPendingRealY;

    /**
     * Evdev move batch for mouseMove: summed deltas and the number of calls absorbed since the
     * last send.
     */
    private float rootBatchX;
    private float rootBatchY;
    private float rootBatchCount;
    /**
     * Current scroll-cancel timer and its task, replaced on every wheel event.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set during a wheel gesture and cleared by the scroll-cancel task on the Timer thread; while
     * set, relative mouse moves are not sent.
     */
    public boolean isScroll;
    public int oldX, oldY;
    /**
     * Scratch buffer for onTouchMove, holding x,y pairs for up to ten pointers and reused across
     * events.
     */
    private short[] mDeltaXY = new short[20];
    private FDGamepad mFDGamepad = null;
    public boolean isFDConnected = false;
    /**
     * Held-button code sent with relative moves: 0 none, 1 left, 2 right, 4 middle or wheel.
     */
    public byte mKeyType = 0;
    public boolean isFDClick = false;
    /**
     * Static, so shared by every InputHelper; set by a three-finger press and cleared when the
     * word keyboard opens.
     */
    public static boolean isThreeFingleDown = false;
    public int num = 0;
}
