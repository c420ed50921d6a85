/*
 * Turns local Android input into stream input: keys, finger touches, mouse events, gamepad buttons
 * and motion, gyroscope motion and events from an external gamepad SDK all become NvConnection
 * calls, and two cursor ImageViews are moved locally to show the pointer. The constructor sizes
 * the stream view, wires its gesture and motion listeners, creates the ControllerHandler, the
 * capture provider and two TouchContext objects, and registers on EventBus; release() undoes the
 * registrations, the USB service binding and the SDK helper. Every relative motion source goes
 * through mapCursorPositionWithSync, which clamps the new cursor position to the visible video
 * area; the result is scaled with renderScaleX/renderScaleY before it is sent. Modifier bits kept
 * by handleSpecialKeys and the capture toggle flag are shared by every keyboard path. The public
 * onKeyDown, onKeyUp, onkeyMultiple, onTouchEvent and onMyGenericMotion take raw events and return
 * whether they were consumed.
 */
package com.lornelia.gamestream.core.binding.helper;

import com.evvovia.base.util.MResource;
import sdk.gamepad.helper.core.GamepadConnectionListener;
import sdk.gamepad.helper.core.GamepadMotionListener;
import sdk.gamepad.helper.core.GamepadSdkHelper;
import sdk.gamepad.helper.core.KeyMouseEvent;
import sdk.gamepad.helper.core.KeyMouseEventListener;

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
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.data.SPController;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.games.binding.input.driver.UsbDriverService;
import com.lornelia.games.communication.dlstream.NvConnection;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.bean.event.ResetFrameSizeEvent;
import com.lornelia.gamestream.core.binding.input.ControllerHandler;
import com.evvovia.gamestream.core.binding.input.EmulateMouseEventListener;
import com.lornelia.gamestream.core.binding.input.GamepadKeyMapper;
import com.evvovia.gamestream.core.binding.input.KeyboardTranslator;
import com.lornelia.gamestream.core.binding.input.TouchContext;
import com.lornelia.gamestream.core.binding.input.VirtualController;
import com.lornelia.gamestream.core.binding.input.capture.CaptureProvider;
import com.lornelia.gamestream.core.binding.input.capture.CaptureProviderFactory;
import com.evvovia.gamestream.core.binding.input.evdev.EvDevListener;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.event.UpdateCursorEvent;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.streamview.StreamView;
import com.evvovia.gamestream.core.widget.streamview.StreamViewScrollView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InputHelper implements EvDevListener, EmulateMouseEventListener, ControllerHandler.InputDeviceListener {

    /**
     * Numerators for the edge-scroll speed in onMyGenericMotion, divided by the milliseconds
     * between two events: a 10 ms gap gives 650 / 10 = 65 per event horizontally and 360 / 10 = 36
     * vertically.
     */
    private static final int MAX_Y_SPEED = 360;
    private static final int MAX_X_SPEED = 650;
    /**
     * When a pointer event reaches an edge this many milliseconds or more after the previous one,
     * the last edge speed is kept unchanged.
     */
    private static final int MOVE_TIME_LIMIT_MS = 50;
    /**
     * Set when a third finger lands and cleared when the last finger lifts; while it is set,
     * onTouchEvent skips the usual touch-up handling and opens the word keyboard instead. Being
     * static, it is shared by every instance.
     */
    public static boolean isThreeFingleDown = false;
    public static int mCursorWidth = 0; // 鼠标图标大小
    public static int mCursorHeight = 0; // 鼠标图标大小
    public static int mCursorHotX = 0;
    public static int mCursorHotY = 0;
    /**
     * SHORT_ZERO_FLAG is passed as the first argument of sendUnicodeKeyboardInput in onKeyDown.
     */
    private static final short SHORT_ONE_FLAG = 1;
    private static final short SHORT_ZERO_FLAG = 0;
    private final NvConnection nvConnection;
    private final GStreamAppSub appSub;
    private final StreamViewScrollView scrollContainer;
    private final StreamView streamView;
    private final ImageView videoCursorView;
    private final ImageView cursorView;
    private final Activity act;
    private final IGamesListener gamesListener;
    private final View renderView;
    /**
     * On-screen size of the stream view, set by its size listener and by doStretchVideo;
     * getLeftOffset/getTopOffset and the mouse edge detection read it.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * The centred video rectangle inside the content area, recomputed on every size change; left
     * and top are subtracted when touches are mapped and when the overlay cursor is placed outside
     * full screen.
     */
    private int renderViewBottom;
    private int renderViewRight;
    private int renderViewTop;
    private int renderViewLeft;
    /**
     * Held-modifier bits kept by handleSpecialKeys (1 Shift, 2 Ctrl, 4 Alt). They are sent with
     * keyboard input from the SDK and evdev paths and from sendKeyboardInput.
     */
    private int modifierState;
    private ControllerHandler controllerHandler;
    private VirtualController virtualController;
    /**
     * Button mask of the previous mouse event; XOR with the new mask leaves only the buttons that
     * changed, so each press or release is sent once.
     */
    private int lastButtonState = 0;
    /**
     * Last estimated edge-scroll step. It is used as the movement when the pointer sits at an edge
     * and its position did not change.
     */
    private float scrollSpeedY;
    private float scrollSpeedX;
    /**
     * True after a second finger goes down; the next move then releases both touch contexts
     * instead of moving the cursor.
     */
    private boolean isMultiTouchDragging;
    /**
     * Uptime of the last absolute mouse move, used to measure the gap for the edge-scroll speed.
     */
    private long lastMoveTime;
    /**
     * Evdev deltas not yet sent; mouseMove flushes them on every fourth call.
     */
    private float accumulatedDeltaY;
    private float accumulatedDeltaX;
    private float moveSampleCount;
    /**
     * Index 0 serves one-finger touches and index 1 two-finger touches; getTouchContext picks by
     * pointer count minus one, so three or more pointers get no context.
     */
    private final TouchContext[] touchContexts = new TouchContext[2];
    /**
     * Pointer capture provider created in initController; the generic-motion path and the capture
     * toggle call it without a null check, so it must exist before events arrive.
     */
    private CaptureProvider mouseModeController;
    /**
     * Device id for which the mouse-mode tip was last considered, so adding the same device again
     * does not prompt a second time.
     */
    private int lastMouseMode;
    /**
     * Id of the finger whose coordinates lastTouchX/lastTouchY follow; it switches to the
     * remaining finger when this one lifts.
     */
    private int activePointerId;
    /**
     * Last finger or absolute mouse position in view coordinates; move deltas are taken against
     * it.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    /**
     * False until the first key after construction, or after
     * setIsSyncCapsLockOn/setIsSyncNumLockOn(false). While false, the lock state is sent once even
     * if it has not changed.
     */
    private boolean isCapsLockSynced;
    private boolean isNumLockSynced;
    /**
     * Last Caps Lock and Num Lock state sent to the remote side.
     */
    private boolean capsLockOn;
    private boolean numLockOn;
    /**
     * Written by the service connection callbacks and read in release(), hence volatile; release()
     * unbinds if either this or usbServiceBindCalled is set.
     */
    private volatile boolean usbServiceBound = false;
    private boolean usbServiceBindCalled = false;
    /**
     * Count of cursor-view updates posted but not yet run. While it is above zero,
     * mapCursorPositionWithSync starts from the pending coordinates below instead of the views, so
     * quick successive moves add up rather than rereading stale view positions. Guarded by the
     * instance lock.
     */
    private int pendingCursorPosts;
    private int pendingCursorX, pendingCursorY, pendingCursorX0, pendingCursorY0;
    /**
     * Helper for an external gamepad SDK; created only by initFDSDK on API 19 and above, and set
     * back to null by release().
     */
    private GamepadSdkHelper fdSdkHelper = null;
    /**
     * Updated by the SDK connection callback; connectFdSdk skips connecting while it is true.
     */
    public boolean isFDConnected = false;
    private InputManager inputManager;
    /**
     * Set when an external keyboard is added and the default input method's id contains one of two
     * checked substrings; read through getIsSogoInput.
     */
    private boolean isSogouInput;

    public InputHelper(Activity act, GStreamAppSub appSub, NvConnection nvConnection, StreamViewScrollView suv, StreamView sv, ImageView videoCursorView, ImageView cursorView, IGamesListener gamesListener, View renderView) {
        // Order matters: updateVideoSize and initStreamView need streamView, and initController
        // creates the ControllerHandler and capture provider that the event handlers use. EventBus
        // registration comes last, so cursor and size events arrive only after everything is
        // built.
        this.nvConnection = nvConnection;
        this.appSub = appSub;
        this.scrollContainer = suv;
        this.streamView = sv;
        this.videoCursorView = videoCursorView;
        this.cursorView = cursorView;
        this.act = act;
        this.gamesListener = gamesListener;
        this.renderView = renderView;
        updateVideoSize();

        // 初始化手势相关的类
        initStreamView();

        // 手柄监听
        initController();

        // 初始化虚拟手柄
        initVirtualController();

        // 触屏监听
        for (int i = 0; i < touchContexts.length; i++) {
            // Each context is built with its array index and the content size; resetSize later
            // updates the size through setSourceSize.
            touchContexts[i] = new TouchContext(nvConnection, i, ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT,
                    this.streamView);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * 添加摇杆
     */
    public void addJoyStick() {
        // No-op without a connection. Sends special operation 12 with first argument 1;
        // removeJoyStick sends the same operation with 0.
        if (nvConnection == null) return;
        nvConnection.sendSpecialOperate((short) 12, 1, 0, 0, 0);
    }

    /**
     * 添加虚拟摇杆
     *
     * @param add true 添加虚拟手柄 false 移除虚拟手柄
     */
    public void addVirtualJoyStick(boolean add) {
        // No-op until initVirtualController has run; add=true adds the controller, false removes
        // it.
        if (virtualController != null) {
            virtualController.addController(add);
        }
    }

    /**
     * 连接feidie手柄控制器
     */
    public void connectFdSdk() {
        // Does nothing before initFDSDK or on devices below API 19, and does not reconnect while
        // the connection callback reports a connection.
        if (fdSdkHelper != null && !isFDConnected) {
            fdSdkHelper.connect();
        }
    }

    /**
     * 启动输入捕获
     */
    public void connectionStarted() {
        // Only turns pointer capture on; whether it runs at all depends on captureEnabled in
        // enableCapture.
        enableCapture();
    }

    public void destroy() {
        // Tears down only the capture provider; listeners, the service binding and the SDK are
        // freed by release().
        if (mouseModeController != null) {
            mouseModeController.destroy();
        }
    }

    public void disableCapture() {
        if (mouseModeController != null) {
            mouseModeController.disableCapture();
        }
    }

    public void doStretchVideo(final boolean isStretch) {
        // Resizes the render view to the full content area, then on the next UI pass asks the
        // stream view to fit either the content's own aspect ratio (stretch) or 16:9, and
        // recentres both cursors. For a 2400x1080 content area, stretching uses 2400 / 1080 ≈
        // 2.22, while non-stretch always uses 16 / 9 ≈ 1.78.
        videoWidth = ConstantData.DL_CONTENT_WIDTH;
        videoHeight = ConstantData.DL_CONTENT_HEIGHT;
        GSLog.info("---doStretchVideo--> width = " + videoWidth + " height = " + videoHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams.gravity = Gravity.CENTER;
        if (renderView != null) {
            renderView.setLayoutParams(layoutParams);
            renderView.requestLayout();
        }
        final int finalVideoWidth = videoWidth;
        final int finalVideoHeight = videoHeight;
        if (renderView != null) {
            // Posted so doStretch runs after the layout request above has taken effect.
            renderView.post(new Runnable() {
                @Override
                public void run() {
                    if (isStretch) {
                        float w = (float) finalVideoWidth;
                        float h = (float) finalVideoHeight;
                        float sc = w * 1.0f / h;
                        streamView.doStretch(finalVideoWidth, finalVideoHeight, sc);
                        streamView.setBackgroundColor(act.getResources().getColor(MResource.getColorId(AppInfo.getContext(), "dl_alpha_01_black")));
                    } else {
                        streamView.setBackgroundColor(0);
                        //设定16:9
                        streamView.doStretch(finalVideoWidth, finalVideoHeight, 16f / 9);
                        streamView.setBackgroundColor(act.getResources().getColor(MResource.getColorId(AppInfo.getContext(), "dl_alpha_01_black")));
                        streamView.requestLayout();
                    }
                    // Posted again so the cursors are placed after the stream view has re-laid
                    // out. The video cursor goes to the content centre; outside full screen the
                    // overlay cursor is moved back by the render rectangle's top-left, e.g. 960 -
                    // 240 = 720 with 1920-wide content and renderViewLeft 240.
                    videoCursorView.post(new Runnable() {
                        @Override
                        public void run() {
                            videoCursorView.setX(ConstantData.DL_CONTENT_WIDTH / 2);
                            videoCursorView.setY(ConstantData.DL_CONTENT_HEIGHT / 2);
                            cursorView.setX(ConstantData.DL_CONTENT_WIDTH / 2 - (streamView.isFullScreen() ? 0 : renderViewLeft));
                            cursorView.setY(ConstantData.DL_CONTENT_HEIGHT / 2 - (streamView.isFullScreen() ? 0 : renderViewTop));

                        }
                    });
                }
            });
        }
    }

    // EmulateMouseEventListener
    @Override
    public void emulateMouseMove(float deltaX, float deltaY) {
        // Called by the ControllerHandler, registered in initController, to move the pointer from
        // a gamepad. Deltas are scaled by the connection's mouse speed, e.g. 4 px at speed 1.5
        // becomes 6.
        deltaX = deltaX * nvConnection.mouseSpeed;
        deltaY = deltaY * nvConnection.mouseSpeed;

        // The posting variant queues the view update, and later calls in the same burst continue
        // from the pending position.
        int[] cursorLocation = mapCursorPositionWithSync(deltaX, deltaY, true);

        // The clamped overlay position is scaled to stream coordinates and sent together with the
        // scaled raw deltas.
        nvConnection.sendRepairMouseMove(scaleCoordinate(true, cursorLocation[0]), scaleCoordinate(false, cursorLocation[1]), 8, false, deltaX, deltaY);
    }

    public void enableCapture() {
        // Returns at once when captureEnabled is false. Capture is switched on through
        // runOnUiThread, so this may be called from any thread; mouseModeController must already
        // be set by initController.
        if (!captureEnabled) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mouseModeController.enableCapture();
            }
        });
    }

    public InputManager getInputManager() {
        return inputManager;
    }

    public boolean getIsSogoInput() {
        return isSogouInput;
    }

    public byte getModifierState() {
        // Narrowed to a byte; handleSpecialKeys only ever sets bits 1, 2 and 4.
        return (byte) modifierState;
    }

    public float getRenderViewLeft() {
        // Left and top of the centred render rectangle; both stay 0 until the stream view reports
        // its first size.
        return renderViewLeft;
    }

    public float getRenderViewTop() {
        return renderViewTop;
    }

    /**
     * 处理按键是否具备组合键特性
     *
     * @param keyCode 按键值
     * @param isPress 是否按下
     * @return 是否拦截
     */
    public boolean handleSpecialKeys(short keyCode, boolean isPress) {
        // Keeps modifierState in step with Shift, Ctrl and Alt and intercepts the Ctrl+Shift+Z
        // capture toggle; true tells the caller not to send the key. The code is first cut to its
        // low byte, so only values 0 to 255 are compared.
        keyCode = (short) (keyCode & 0xFF);

        // Non-modifier keys leave offset at 0, so the OR/AND below leave the state unchanged.
        // Pressing 162 sets bit 2; releasing 162 clears only that bit.
        int offset = 0;

        // 计算组合键修饰字段：Shift = 1，Ctrl = 2，Alt = 4
        if (keyCode == 162 || keyCode == 163) {
            offset = 2;
        } else if (keyCode == 160 || keyCode == 161) {
            offset = 1;
        } else if (keyCode == 164 || keyCode == 165) {
            offset = 4;
        }
        if (isPress) {
            this.modifierState |= offset;
        } else {
            this.modifierState &= (~offset);
        }

        // Ctrl + Shift + Z：切换输入捕获状态
        if (keyCode == 90 && (modifierState & 3) == 3) {
            if (isPress) {
                this.pendingModifierTap = true;
            } else {
                Handler handler = HandlerHelper.getInstance();
                if (handler != null) {
                    handler.postDelayed(toggleKeyboardTask, 250);
                }
                this.pendingModifierTap = false;
            }
            return true;
        }
        // Reached when Z went down with both modifiers but one of them was let go before Z, so Z's
        // release no longer matches. The next key event of any kind, including that modifier's
        // release, schedules the toggle and is itself swallowed.
        if (this.pendingModifierTap) {
            // 组合键未在同一按键上松开，在下一次按键时切换
            Handler handler = HandlerHelper.getInstance();
            handler.postDelayed(toggleKeyboardTask, 250);
            this.pendingModifierTap = false;
            return true;
        }
        // Ordinary keys, and modifier keys themselves, fall through so the caller still forwards
        // them.
        return false;
    }

    public void initFDSDK() {
        //初始化feidie SDK ，注意：该SDK必须在Android4.4 以上才能使用
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Creates the SDK helper and installs three callbacks: connection state, key and
        // mouse-button events, and relative motion. It does not connect; connectFdSdk must be
        // called afterwards.
        fdSdkHelper = new GamepadSdkHelper(act);
        fdSdkHelper.connectionListener = new GamepadConnectionListener() {
            @Override
            public void valueChangedHandler(final boolean ifConnect) {
                // Only the connection flag is kept; the version and mode callbacks do nothing.
                isFDConnected = ifConnect;
            }

            @Override
            public void value_Gamepad_Version(String version) {

            }

            @Override
            public void modeListenerHandler(String left, int right) {
            }
        };

        fdSdkHelper.keyMouseListener = new KeyMouseEventListener() {
            @Override
            public void keyBoardMouseEventHandler(ArrayList<KeyMouseEvent> modelList) {
                // Events in the batch are mapped and handled in order; null entries and keys the
                // mapper turns into 0 are skipped.
                for (int i = 0; i < modelList.size(); i++) {
                    if (modelList.get(i) == null) continue;
                    // 按键键值映射
                    short mapKey = GamepadKeyMapper.map(modelList.get(i).getKeyCode());
                    // 按键的状态（按下与松开）
                    boolean isDown = modelList.get(i).isDown();

                    // The mapped value picks the target: -1 and -2 are wheel up and down, 1 to 3
                    // are mouse buttons sent without a position (-1, -1), and any other value is a
                    // keyboard code.
                    if (mapKey != 0) {
                        if (mapKey == -1) {
                            //处理滚轮向上
                            sendMouseScroll((byte) 1);
                            continue;
                        } else if (mapKey == -2) {
                            //处理滚轮向下
                            sendMouseScroll((byte) -1);
                            continue;
                        } else if ((mapKey >= 1) && (mapKey <= 3)) {
                            //处理鼠标左右键、中键
                            sendMouseButton(isDown, (byte) mapKey, -1, -1);
                            continue;
                        }

                        // Modifiers update modifierState here and are still sent below, unless the
                        // capture-toggle combination consumed them.
                        if (handleSpecialKeys(mapKey, isDown)) {
                            // 组合键已处理
                            continue;
                        }

                        // 键盘发送数据
                        if (isDown) {
                            // Action byte 3 goes out on press and 4 on release, as in the other
                            // keyboard paths, together with the tracked modifier bits.
                            GSLog.info("BY flydigi " + "keyMap = " + mapKey + " down");
                            nvConnection.sendKeyboardInput(mapKey, (byte) 3, getModifierState());
                        } else {
                            GSLog.info("BY flydigi " + "keyMap = " + mapKey + " up");
                            nvConnection.sendKeyboardInput(mapKey, (byte) 4, getModifierState());
                        }
                    }
                }
            }
        };

        fdSdkHelper.motionListener = new GamepadMotionListener() {
            @Override
            public void motionEventHandler(int byte0, int byte1, int byte2) {
                // 从三个字节中解析出12位有符号的x/y偏移
                int x = (byte0 & 0xff | (byte1 << 8) & 0xf00);
                if ((x & 0x800) != 0) {
                    x |= 0xfffff000;
                }
                int y = ((byte1 >> 4) & 0xf | (byte2 << 4) & 0xff0);
                if ((y & 0x800) != 0) {
                    y |= 0xfffff000;
                }

                // A zero report would not move the cursor, so nothing is sent.
                if (x == 0 && y == 0) return;

                float moveX = x * nvConnection.mouseSpeed;
                float moveY = y * nvConnection.mouseSpeed;

                int[] cursorLocation = mapCursorPositionWithSync(moveX, moveY, true);

                nvConnection.sendRepairMouseMove(scaleCoordinate(true, cursorLocation[0]), scaleCoordinate(false, cursorLocation[1]),
                        8, false, moveX, moveY);
            }
        };
    }

    public void initGyroscopeListener() {
        // Loads the stored gyroscope mode (default 1), sensitivity and default angle into
        // GyroscopeManager. Mode 1 requests sensor-driven landscape; any other mode fixes
        // landscape and reports a tracking event.
        int sensorMode = SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        if (sensorMode != 1) {
            // 非强制横屏的模式
            if (gamesListener != null) {
                gamesListener.analysysTrack("gyroscope");
            }
            setScreenOrientation(false);
        } else {
            setScreenOrientation(true);
        }
        GyroscopeManager.getInstance().setSensorMode(sensorMode);
        GyroscopeManager.getInstance().setSensorSensitivity(SPController.getInstance().getGyroscopeSensitivity());
        GyroscopeManager.getInstance().setDefautAngle(SPController.getInstance().getIntValue("key_gyroscope_default_angle", 0));
        // Gyroscope deltas are used without mouseSpeed scaling, and the cursor views are updated
        // directly through the non-posting mapCursorPosition.
        GyroscopeManager.getInstance().setOnGyroscopeMoveListener(new GyroscopeManager.OnGyroscopeMoveListener() {

            @Override
            public void mouseMoved(float dx, float dy) {
                int[] cursorLocation = mapCursorPosition(dx, dy);
                nvConnection.sendRepairMouseMove(scaleCoordinate(true, cursorLocation[0]), scaleCoordinate(false, cursorLocation[1]), 8, false, dx, dy);
            }
        });
    }

    public void initStreamView() {

        // Wires the stream view's size, pointer-capture, pinch, touch-gesture and generic-motion
        // callbacks; all of them feed the coordinate fields and send calls of this class.
        streamView.setOnSizeChangedListener(new StreamView.OnSizeChangeListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Recomputes the stream-to-view scale and the centred render rectangle. With
                // 1920x1080 content and a 1440x810 view: renderScaleX = 1920 / 1440 ≈ 1.333,
                // renderViewLeft = (1920 - 1440) / 2 = 240, renderViewRight = 1680.
                videoWidth = w;
                videoHeight = h;

                renderScaleX = ConstantData.DL_CONTENT_WIDTH * 1.0f / videoWidth;
                renderScaleY = ConstantData.DL_CONTENT_HEIGHT * 1.0f / videoHeight;

                renderViewLeft = (int) ((ConstantData.DL_CONTENT_WIDTH - w) / 2f);
                renderViewRight = renderViewLeft + videoWidth;
                renderViewTop = (int) ((ConstantData.DL_CONTENT_HEIGHT - h) / 2f);
                renderViewBottom = renderViewTop + videoHeight;
                GSLog.info("heheda " + "getLeft = " + streamView.getLeft() + " ,getRight = " + streamView.getRight()
                        + " ,getTop = " + streamView.getTop() + " ,getBottom = " + streamView.getBottom());
                GSLog.info("heheda " + "onSizeChanged w = " + w + " ,h = " + h + " ,mRenderScaleX = " + renderScaleX + " ,mRenderScaleY = " + renderScaleY);
                GSLog.info("heheda " + "mRenderViewLeft = " + renderViewLeft + " ,mRenderViewRight = " + renderViewRight +
                        " ,mRenderViewTop = " + renderViewTop + " ,mRenderViewBottom = " + renderViewBottom);
            }
        });

        // Android O引入了指针捕捉API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Captured pointer events take the same route as generic motion events, so relative
            // mouse input keeps working while the pointer is captured.
            streamView.setFocusable(true);
            streamView.setDefaultFocusHighlightEnabled(false);
            streamView.setOnCapturedPointerListener(new View.OnCapturedPointerListener() {
                @Override
                public boolean onCapturedPointer(View view, MotionEvent motionEvent) {
                    return onMyGenericMotion(motionEvent);
                }
            });
        }


        // Pinch gestures zoom the stream view locally and scroll the container to keep the focus
        // point; see PinchZoomListener.
        streamView.setScaleGestureDetector(new ScaleGestureDetector(act, new InputHelper.PinchZoomListener()));

        streamView.setStreamViewListener(new StreamView.StreamViewListener() {
            // Last stream-space point sent by a left touch or move, used to compute the relative
            // part of the next move.
            int lastX = 0;
            int lastY = 0;

            @Override
            public void onShowKeyboard() {
                GSLog.info("scale scale 50 onStreamKeyboard");
                if (gamesListener != null) {
                    gamesListener.showWordKeyboard(false, "1");
                }
            }

            @Override
            public void onStreamViewBeginTouch() {
                GSLog.info("scale scale 50 onStreamViewBeginTouch");
                // Container scrolling is off for the length of a touch, so drags move the cursor
                // instead of panning the view.
                scrollContainer.setScrollEnabled(false);
            }

            @Override
            public void onStreamViewEndTouch() {
                GSLog.info("scale scale 50 onStreamViewEndTouch");
                scrollContainer.setScrollEnabled(true);
            }

            @Override
            public void onStreamViewLeftTouch(float x, float y, boolean isLongPress, MotionEvent event) {
                GSLog.info("scale scale 50 onStreamViewLeftTouch");

                // Only while the custom keyboard is shown is the point adjusted by the container
                // scroll and the render offset, and the offset is skipped in full screen or when
                // the video spans the content. The result is scaled to stream space: x 300, scroll
                // 0, left 240 gives (300 - 240) × 1.333 = 80.
                x = scaleCoordinate(true, x + (ConstantData.IS_SHOW_CUSTOM_KEYBOARD ?
                        (scrollContainer.getScrollX() - ((streamView.isFullScreen() || videoWidth >= ConstantData.DL_CONTENT_WIDTH) ? 0 : renderViewLeft)) : 0));
                y = scaleCoordinate(false, y + (ConstantData.IS_SHOW_CUSTOM_KEYBOARD ?
                        (scrollContainer.getScrollY() - ((streamView.isFullScreen() || videoHeight >= ConstantData.DL_CONTENT_HEIGHT) ? 0 : renderViewTop)) : 0));

                lastX = (int) x;
                lastY = (int) y;
                // isLongPress=true presses the left button and shows the touch effect; false
                // releases it at the same point.
                if (isLongPress) {
                    if (gamesListener != null) {
                        gamesListener.showMouseEffect(true);
                    }
                    nvConnection.sendMouseButtonDown((byte) 1, x, y);
                } else {
                    nvConnection.sendMouseButtonUp((byte) 1, x, y);
                }
            }

            @Override
            public void onStreamViewMove(float x, float y, boolean isScrolling) {
                GSLog.info("scale scale 50 onStreamViewMove");
                x = scaleCoordinate(true, x + (ConstantData.IS_SHOW_CUSTOM_KEYBOARD ?
                        (scrollContainer.getScrollX() - ((streamView.isFullScreen() || videoWidth >= ConstantData.DL_CONTENT_WIDTH) ? 0 : renderViewLeft)) : 0));
                y = scaleCoordinate(false, y + (ConstantData.IS_SHOW_CUSTOM_KEYBOARD ?
                        (scrollContainer.getScrollY() - ((streamView.isFullScreen() || videoHeight >= ConstantData.DL_CONTENT_HEIGHT) ? 0 : renderViewTop)) : 0));
                // 将坐标限制在画面范围内
                if (x < 0) {
                    x = 0;
                }
                if (x > ConstantData.DL_CONTENT_WIDTH) {
                    x = ConstantData.DL_CONTENT_WIDTH;
                }
                if (y < 0) {
                    y = 0;
                }
                if (y > ConstantData.DL_CONTENT_HEIGHT) {
                    y = ConstantData.DL_CONTENT_HEIGHT;
                }
                // Delta against the previous point. While the view is scrolling, the move is sent
                // with a zero delta, so only the absolute position counts.
                int move_x = (int) (x - lastX);
                int move_y = (int) (y - lastY);
                lastX = (int) x;
                lastY = (int) y;
                if (isScrolling) {
                    GSLog.info("scale scale 50 : sendMouseMove 0");
                    nvConnection.sendRepairMouseMove(x, y, 8, false, 0, 0);
                } else {
                    GSLog.info("scale scale 50 : sendMouseMove 1");
                    nvConnection.sendRepairMouseMove(x, y, 8, false, move_x, move_y);
                }
            }

            @Override
            public void onStreamViewRightTouch(float x, float y, boolean isLongPress, MotionEvent event) {


                GSLog.info("scale scale 50 onStreamViewRightTouch");
                // Same mapping as the left touch, but for button 3; the effect is shown with
                // false.
                if (isLongPress) {
                    if (gamesListener != null) {
                        gamesListener.showMouseEffect(false);
                    }
                    nvConnection.sendMouseButtonDown((byte) 3, scaleCoordinate(true, x + (ConstantData.IS_SHOW_CUSTOM_KEYBOARD ?
                            (scrollContainer.getScrollX() - ((streamView.isFullScreen() || videoWidth >= ConstantData.DL_CONTENT_WIDTH) ? 0 : renderViewLeft)) : 0)),
                            scaleCoordinate(false, y + (ConstantData.IS_SHOW_CUSTOM_KEYBOARD ?
                                    (scrollContainer.getScrollY() - ((streamView.isFullScreen() || videoHeight >= ConstantData.DL_CONTENT_HEIGHT) ? 0 : renderViewTop)) : 0)));
                } else {
                    nvConnection.sendMouseButtonUp((byte) 3, scaleCoordinate(true, x + (ConstantData.IS_SHOW_CUSTOM_KEYBOARD ?
                            (scrollContainer.getScrollX() - ((streamView.isFullScreen() || videoWidth >= ConstantData.DL_CONTENT_WIDTH) ? 0 : renderViewLeft)) : 0)),
                            scaleCoordinate(false, y + (ConstantData.IS_SHOW_CUSTOM_KEYBOARD ?
                                    (scrollContainer.getScrollY() - ((streamView.isFullScreen() || videoHeight >= ConstantData.DL_CONTENT_HEIGHT) ? 0 : renderViewTop)) : 0)));
                }
            }

            @Override
            public void onStreamViewScroll(boolean isUp) {
                GSLog.info("scale scale 50 onStreamViewScroll");
                // Up maps to -1 and down to +1 wheel clicks.
                nvConnection.sendMouseScroll(isUp ? (byte) -1 : (byte) 1);

            }

            @Override
            public void onTouchState(int touchState, float x, float y) {
                GSLog.info("scale scale 50 onTouchState");
                if (gamesListener != null) {
                    gamesListener.onTouchHoldViewChange(touchState, x, y);
                }
            }
        });

        // Focus lets the view receive key and generic motion events; generic motion shares
        // onMyGenericMotion with captured pointer events.
        streamView.requestFocus();
        streamView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                return onMyGenericMotion(event);
            }
        });
    }

    public boolean isHasExtralDev() {
        // Delegates to the ControllerHandler; false before initController.
        if (controllerHandler != null) {
            return controllerHandler.isHasExtralDev();
        }
        return false;
    }

    @Override
    public void keyboardEvent(boolean isDown, short keyCode) {
        // Evdev key path: the Android key code is translated to the remote code, and 0 means no
        // mapping, so the event is dropped. Modifiers and the toggle go through handleSpecialKeys
        // like every other keyboard path.
        short mapKey = KeyboardTranslator.translate(keyCode);
        if (mapKey != 0) {
            if (handleSpecialKeys(mapKey, isDown)) {
                // 组合键已处理
                return;
            }

            if (isDown) {
                // 键盘发送数据
                nvConnection.sendKeyboardInput(mapKey, (byte) 3, getModifierState());
            } else {
                // 键盘发送数据
                nvConnection.sendKeyboardInput(mapKey, (byte) 4, getModifierState());
            }
        }
    }

    @Override
    public void mouseButtonEvent(int buttonIndex, boolean down) {
        byte button;

        // Only indices 1, 2 and 3 are forwarded, each as the same button number; other buttons are
        // logged and dropped. The position -1, -1 is passed, as on the other relative-mouse paths.
        if (buttonIndex == 1) {
            button = 1;
        } else if (buttonIndex == 2) {
            button = 2;
        } else if (buttonIndex == 3) {
            button = 3;
        } else {
            GSLog.warning("Unhandled button: " + buttonIndex);
            return;
        }

        if (down) {
            GSLog.info("scale scale 100 left or right down 04 : " + (button == 1 ? "left" : "right"));
            nvConnection.sendMouseButtonDown(button, -1, -1);
        } else {
            GSLog.info("scale scale 100 left or right up 04 : " + (button == 1 ? "left" : "right"));
            nvConnection.sendMouseButtonUp(button, -1, -1);
        }
    }

    @Override
    public void mouseMove(int deltaX, int deltaY) {
        // 累积多次移动后再发送
        accumulatedDeltaX += deltaX;
        accumulatedDeltaY += deltaY;
        // Counts 0, 1 and 2 only accumulate, so the fourth call sends the sum of four deltas: x
        // deltas 2, 3, 1 and 4 go out as 10 times mouseSpeed.
        if (moveSampleCount <= 2) {
            moveSampleCount++;
            return;
        }

        // Reset before sending so the next batch starts from zero.
        moveSampleCount = 0;

        float moveX = accumulatedDeltaX * nvConnection.mouseSpeed;
        float moveY = accumulatedDeltaY * nvConnection.mouseSpeed;

        accumulatedDeltaX = 0;
        accumulatedDeltaY = 0;

        int[] cursorLocation = mapCursorPositionWithSync(moveX, moveY, true);
        GSLog.info("scale scale 100 : sendMouseMove 0");
        nvConnection.sendRepairMouseMove(scaleCoordinate(true, cursorLocation[0]), scaleCoordinate(false, cursorLocation[1]), 8, false, moveX, moveY);
    }


    @Override
    public void mouseScroll(byte scrollClicks) {
        nvConnection.sendMouseScroll(scrollClicks);
    }

    // InputDeviceListener
    @Override
    public void onInputDeviceAdded(int deviceId) {
        // Reacts only to devices the ControllerHandler treats as external and that report an
        // alphabetic or non-alphabetic keyboard type; for those it may show the mouse-mode tip and
        // checks the default input method again.
        if (inputManager == null) {
            return;
        }
        InputDevice dev = inputManager.getInputDevice(deviceId);
        if (dev != null) {
            int deviceType = dev.getKeyboardType();
            if (!controllerHandler.isExternal(dev)) {
                return;
            }
            if (deviceType == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC || deviceType == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {// 带键盘的外接设备
                String currentIme = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

                showMouseMode(deviceId);
                // 搜狗键盘做特殊处理
                isSogouInput = false;
                if (!TextUtils.isEmpty(currentIme) && (currentIme.contains("sogou") || currentIme.contains("Sogou"))) {
                    isSogouInput = true;
                }

            }
        }
    }

    public boolean onKeyDown(KeyEvent event) {
        // Returns true when the key was consumed. BACK is handled first, then the lock-state sync,
        // then gamepad buttons, then keyboard translation; virtual hard keys and fallback events
        // only get the lock sync.
        int eventSource = event.getSource();

        // BACK from a mouse source is its right button (3) going down; from another source with a
        // non-zero scan code it opens the control panel. BACK is never consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Send self mouse down event for specific BACK keys.
            if (eventSource == InputDevice.SOURCE_MOUSE || eventSource == InputDevice.SOURCE_MOUSE_RELATIVE) {
                nvConnection.sendMouseButtonDown((byte) 3, -1, -1);
            } else {
                if (event.getScanCode() != 0) {
                    gamesListener.openControlPanel();
                }
            }
            return false;
        }

        boolean pendingCapsLockChange = false;
        boolean pendingNumLockChange = false;

        // The Num/Caps Lock pair is sent whenever either lock changes, and once after sync is
        // reset. After construction both synced flags are false, so the first key sends the
        // current pair even when both locks are off.
        final int capsResult = event.isCapsLockOn() ? 1 : 0;
        final int numLockResult = event.isNumLockOn() ? 1 : 0;
        if (capsLockOn != (capsResult == 1) || !isCapsLockSynced) {
            isCapsLockSynced = true;
            capsLockOn = capsResult == 1;
            pendingCapsLockChange = true;
        }

        if (numLockOn != (numLockResult == 1) || !isNumLockSynced) {
            isNumLockSynced = true;
            numLockOn = numLockResult == 1;
            pendingNumLockChange = true;
        }
        if (pendingNumLockChange || pendingCapsLockChange) {
            nvConnection.sendSpecialOperate((short) 13, numLockResult, capsResult, 0, 0);// 发送大小写按键
        }

        // 忽略虚拟按键和回退按键事件
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) == 0
                && (event.getFlags() & KeyEvent.FLAG_FALLBACK) == 0) {
            boolean handled = false;

            // Gamepad buttons go to the ControllerHandler first; only unhandled ones fall through
            // to keyboard translation.
            if (ControllerHandler.isGameControllerDevice(event.getDevice())) {
                handled = controllerHandler.handleButtonDown(event);
            }


            if (!handled) {
                short translated = KeyboardTranslator.translate(event.getKeyCode());
                // No keyboard mapping: a key that produces a character is sent as Unicode instead,
                // and the event is still left unconsumed.
                if (translated == 0) {
                    if (event.getUnicodeChar() != 0) {
                        nvConnection.sendUnicodeKeyboardInput(SHORT_ZERO_FLAG, (char) event.getUnicodeChar());
                    }
                    // Don't consume the event if it isn't a keyboard event
                    return false;
                }

                if (handleSpecialKeys(translated, true)) {
                    // 组合键已处理
                    return true;
                }

                // While capture is toggled off, mapped keys are left to the system; the toggle
                // combination is still detected above, so capture can be switched back on.
                if (!keyboardInputEnabled) {
                    return false;
                }

                // 键盘发送数据
                nvConnection.sendKeyboardInput(translated, (byte) 3, getKeyModifiers(event));
            }
            // Shown for every consumed non-virtual key, gamepad buttons included.
            gamesListener.showInputMethodTip();
            return true;
        }//end if event flags

        return false;
    }


    public boolean onKeyUp(KeyEvent event) {
        // Mirror of onKeyDown without the lock sync or the Unicode fallback. BACK release is
        // always reported as consumed; from a mouse it also releases button 3.
        int eventSource = event.getSource();
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Send self mouse up event for specific BACK keys.
            if (eventSource == InputDevice.SOURCE_MOUSE || eventSource == InputDevice.SOURCE_MOUSE_RELATIVE) {
                nvConnection.sendMouseButtonUp((byte) 3, -1, -1);
            }
            return true;
        }

        // 忽略虚拟按键和回退按键事件
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) == 0
                && (event.getFlags() & KeyEvent.FLAG_FALLBACK) == 0) {
            boolean handled = false;
            if (ControllerHandler.isGameControllerDevice(event.getDevice())) {
                handled = controllerHandler.handleButtonUp(event);
            }

            if (!handled) {
                short translated = KeyboardTranslator.translate(event.getKeyCode());
                if (translated == 0) {
                    // Don't consume the event if it isn't a keyboard event
                    return false;
                }

                if (handleSpecialKeys(translated, false)) {
                    // 组合键已处理
                    return true;
                }

                if (!keyboardInputEnabled) {
                    return false;
                }

                // 发送按键数据
                nvConnection.sendKeyboardInput(translated, (byte) 4, getKeyModifiers(event));
            }

            return true;
        }
        return false;
    }

    public boolean onMyGenericMotion(MotionEvent event) {
        // Handles non-finger motion: joystick-class sources go entirely to the ControllerHandler,
        // and mouse events become wheel, button and move packets. Returns false for everything
        // else, including pointer events whose source is not a mouse and whose first tool is not a
        // mouse.
        int eventSource = event.getSource();

        if ((eventSource & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
            return controllerHandler.handleMotionEvent(event);
        }

        if ((eventSource & InputDevice.SOURCE_CLASS_POINTER) != 0 || eventSource == InputDevice.SOURCE_MOUSE_RELATIVE) {
            // This case is for mice and non-finger touch devices

            if (eventSource == InputDevice.SOURCE_MOUSE
                    || (event.getPointerCount() >= 1 && event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE)) {
                // Only bits that differ from the last event are acted on: last 0x1, now 0x3 gives
                // 0x2, so only the secondary button is sent.
                int changedButtons = event.getButtonState() ^ lastButtonState;

                if (event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
                    // Send the vertical scroll packet
                    byte vScrollClicks = (byte) event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    nvConnection.sendMouseScroll(vScrollClicks);
                }

                if ((changedButtons & MotionEvent.BUTTON_PRIMARY) != 0) {
                    if ((event.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0) {
                        GSLog.info("scale scale 100 left down 05");
                        nvConnection.sendMouseButtonDown((byte) 1, scaleCoordinate(true, event.getX()), scaleCoordinate(false, event.getY()));
                    } else {
                        GSLog.info("scale scale 100 left up 05");
                        nvConnection.sendMouseButtonUp((byte) 1, scaleCoordinate(true, event.getX()), scaleCoordinate(false, event.getY()));
                    }
                }

                // The BACK button bit counts as a right click; button 3 is released only when
                // neither bit is still held.
                if ((changedButtons & MotionEvent.BUTTON_SECONDARY) != 0 || (changedButtons & MotionEvent.BUTTON_BACK) != 0) {
                    if ((event.getButtonState() & MotionEvent.BUTTON_SECONDARY) == 0 && (event.getButtonState() & MotionEvent.BUTTON_BACK) == 0) {
                        GSLog.info("scale scale 100 right up 06");
                        nvConnection.sendMouseButtonUp((byte) 3, scaleCoordinate(true, event.getX()), scaleCoordinate(false, event.getY()));
                    } else {
                        GSLog.info("scale scale 100 right down 06");
                        nvConnection.sendMouseButtonDown((byte) 3, scaleCoordinate(true, event.getX()), scaleCoordinate(false, event.getY()));
                    }
                }

                if ((changedButtons & MotionEvent.BUTTON_TERTIARY) != 0) {
                    if ((event.getButtonState() & MotionEvent.BUTTON_TERTIARY) != 0) {
                        GSLog.info("scale scale 100 middle down 7");
                        nvConnection.sendMouseButtonDown((byte) 2, scaleCoordinate(true, event.getX()), scaleCoordinate(false, event.getY()));
                    } else {
                        GSLog.info("scale scale 100 middle up 07");
                        nvConnection.sendMouseButtonUp((byte) 2, scaleCoordinate(true, event.getX()), scaleCoordinate(false, event.getY()));
                    }
                }
                // Events with relative axes give their deltas directly; otherwise the absolute
                // position is compared with lastTouchX/lastTouchY.
                if (mouseModeController.hasRelativeAxes(event)) {
                    // 带相对坐标的鼠标事件
                    float x = mouseModeController.getRelativeX(event) * nvConnection.mouseSpeed;
                    float y = mouseModeController.getRelativeY(event) * nvConnection.mouseSpeed;
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    int[] cursorLocation = mapCursorPosition(x, y);
                    GSLog.info("scale scale 100 : sendMouseMove 0");

                    nvConnection.sendRepairMouseMove(scaleCoordinate(true, cursorLocation[0]), scaleCoordinate(false, cursorLocation[1]), 8, false, x, y);
                } else {
                    // With the pointer pinned at an edge the position stops changing, so a speed
                    // is derived from the gap between events: at x 0 with 10 ms since the last
                    // move, scrollSpeedX = -(650 / 10) = -65. A gap of 0 gives ±20, and a gap of
                    // 50 ms or more keeps the previous speed.
                    long move_time = SystemClock.uptimeMillis() - lastMoveTime;

                    // 鼠标停在边缘时，根据事件间隔估算继续移动的速度
                    if (event.getX() == 0) {
                        if (move_time < MOVE_TIME_LIMIT_MS && move_time > 0) {
                            scrollSpeedX = -(MAX_X_SPEED / move_time);
                        } else if (move_time == 0){
                            scrollSpeedX = -20;// 两次间隔都小于1ms。
                        }
                    } else if (event.getX() >= videoWidth - 2) {
                        if (move_time < MOVE_TIME_LIMIT_MS && move_time > 0) {
                            scrollSpeedX = (MAX_X_SPEED / move_time);
                        } else if (move_time == 0){
                            scrollSpeedX = 20;
                        }
                    } else {
                        scrollSpeedX = 0;
                    }
                    if (event.getY() == 0) {
                        if (move_time < MOVE_TIME_LIMIT_MS && move_time > 0) {
                            scrollSpeedY = -(MAX_Y_SPEED / move_time);
                        } else if (move_time == 0){
                            scrollSpeedY = -20;// 两次间隔都小于1ms。
                        }
                    } else if (event.getY() >= videoHeight - 2) {
                        if (move_time < MOVE_TIME_LIMIT_MS && move_time > 0) {
                            scrollSpeedY = (MAX_Y_SPEED / move_time);
                        } else if (SystemClock.uptimeMillis() - lastMoveTime == 0) {
                            scrollSpeedY = 20;
                        }
                    } else {
                        scrollSpeedY = 0;
                    }

                    // The edge speed is used only when the position did not change; any real
                    // movement is sent as its own delta.
                    float x = event.getX() - lastTouchX == 0 ? scrollSpeedX : event.getX() - lastTouchX;
                    float y = event.getY() - lastTouchY == 0 ? scrollSpeedY : event.getY() - lastTouchY;

                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    int[] cursorLocation = mapCursorPosition(x, y);
                    GSLog.info("scale scale 100 : sendRepairMouseMove 1");

                    nvConnection.sendRepairMouseMove(scaleCoordinate(true, cursorLocation[0]), scaleCoordinate(false, cursorLocation[1]), 8, false, x, y);
                    // Stamped after sending, so the next event's gap covers the whole interval.
                    lastMoveTime = SystemClock.uptimeMillis();
                }

                // Stored for every mouse event, scrolls and moves included, so the next XOR only
                // sees new changes.
                lastButtonState = event.getButtonState();
                return true;
            }
        }

        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Handles finger touches and mouse drags: joystick-class events go to the
        // ControllerHandler first, mouse-tool events send an absolute move on ACTION_MOVE and are
        // always consumed, and finger events drive the TouchContext that matches the current
        // pointer count.
        int eventSource = event.getSource();

        // 手柄事件优先交给手柄处理
        if ((eventSource & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
            if (controllerHandler.handleMotionEvent(event)) {
                return true;
            }
        }

        if ((eventSource & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            if (eventSource == InputDevice.SOURCE_MOUSE || (event.getPointerCount() >= 1 && event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE)) {
                // 判断为鼠标
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    GSLog.info("scale scale 100 : 拖拽问题");
                    // Drags send the scaled absolute position with flag 7, whereas the relative
                    // moves use 8.
                    nvConnection.sendMouseMove(scaleCoordinate(true, event.getX()), scaleCoordinate(false, event.getY()), 7, false);
                }
                // 鼠标事件不作为触屏处理
                return true;
            }
        }

        // A third finger releases both contexts and is consumed; later events with three pointers
        // find no context and return false.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 3) {
            isThreeFingleDown = true;
            for (TouchContext aTouchContext : touchContexts) {
                GSLog.info("scale scale 100 drag 8-0");
                aTouchContext.release();
            }
            //三指下触，返回true，不传递给TouchContext处理
            return true;
        }

        // 判断当前为触屏.根据pointerCnt，返回对应的触屏指尖对象
        TouchContext context = getTouchContext(event.getPointerCount() - 1);
        if (context == null) {
            return false;
        }

        int actionIndex = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP:
                GSLog.info("scale scale 100 action_point_up");

                // When the tracked finger lifts, the other finger becomes the tracked one so the
                // next move does not jump: if index 0 lifts, pointer 1 takes over, otherwise
                // pointer 0. Execution then falls through to the shared lift handling.
                if (activePointerId == event.getPointerId(actionIndex) && !context.isReleased()) {
                    // The active pointer is going up, so replace it with another active pointer coordinate
                    if (event.getActionIndex() == 0) {
                        activePointerId = event.getPointerId(1);
                        lastTouchX = event.getX(1);
                        lastTouchY = event.getY(1);
                    } else {
                        activePointerId = event.getPointerId(0);
                        lastTouchX = event.getX(0);
                        lastTouchY = event.getY(0);
                    }
                }
                // 继续执行抬起处理
            case MotionEvent.ACTION_UP:
                GSLog.info("scale scale 100 action_up ： " + isThreeFingleDown);
                isMultiTouchDragging = false;
                // After a three-finger gesture, the last finger lifting on a released context
                // opens the word keyboard, clears the flag and stores 0 under the word-keyboard
                // guide count key.
                if (event.getPointerCount() == 1 && context.isReleased() && isThreeFingleDown) {
                    // 三指抬起后弹出键盘
                    gamesListener.showWordKeyboard(false, "1");
                    isThreeFingleDown = false;
                    SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", 0);
                    GSLog.info("scale scale 100 " + "return true" + "00");
                    return true;
                }
                // Normal lift: the context handles the release at the last tracked position.
                if (!isThreeFingleDown) {
                    context.onTouchUp(lastTouchX, lastTouchY);
                }
                // If the primary finger lifted while another stays down, that finger starts a new
                // touch at its position cut to whole pixels.
                if (event.getActionIndex() == 0 && event.getPointerCount() > 1 && !context.isReleased()) {
                    // 主指针抬起时，以仍按下的手指作为新的按下点
                    GSLog.info("scale scale 100 " + "2222222222222");

                    context.onTouchDown((float) (int) event.getX(1), (float) (int) event.getY(1));
                }
                break;
            case MotionEvent.ACTION_DOWN:
                GSLog.info("scale scale 100 action_dwon : " + cursorView.getX() + " , " + videoCursorView.getX());
                activePointerId = event.getPointerId(0);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                context.onTouchDown(lastTouchX, lastTouchY);
                isMultiTouchDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                GSLog.info("scale scale 100 action_point_dwon");
                // A second finger turns on multi-touch dragging, and the event is returned
                // unconsumed.
                activePointerId = event.getPointerId(actionIndex);
                lastTouchX = event.getX(actionIndex);
                lastTouchY = event.getY(actionIndex);
                context.onTouchDown(lastTouchX, lastTouchY);
                isMultiTouchDragging = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (context.isReleased()) {
                    // If the context is released, that means this move event is stale
                    return false;
                }

                // The first move after a second finger lands releases both contexts, so two-finger
                // gestures do not move the cursor.
                if (isMultiTouchDragging) {
                    for (TouchContext aTouchContext : touchContexts) {
                        aTouchContext.release();
                    }

                    return false;
                }

                // Cursor movement is the tracked finger's delta times mouseSpeed; the non-posting
                // mapCursorPosition updates the cursor views at once.
                float x = (event.getX() - lastTouchX) * nvConnection.mouseSpeed;
                float y = (event.getY() - lastTouchY) * nvConnection.mouseSpeed;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                int[] cursorLocation = mapCursorPosition(x, y);
                for (TouchContext aTouchContext : touchContexts) {
                    // Each context whose getMode() value is a valid pointer index for this event
                    // receives that pointer's position plus the shared scaled cursor position and
                    // delta.
                    if (aTouchContext.getMode() < event.getPointerCount()) {
                        aTouchContext.handleMove((int) event.getX(aTouchContext.getMode()), (int) event.getY(aTouchContext.getMode()),
                                (int) scaleCoordinate(true, cursorLocation[0]), (int) scaleCoordinate(false, cursorLocation[1]), x, y);
                    }
                }
                return true;
            default:
                return false;
        }

        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Below API 26, the status bar panel is collapsed through reflection, with the method name
        // chosen by API level; any failure is only logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                Object service = act.getSystemService("statusbar");
                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                String methodName = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? "collapse" : "collapsePanels";
                Method collapse = statusbarManager.getMethod(methodName);
                collapse.setAccessible(true);
                collapse.invoke(service);
            } catch (Exception e) {
                GSLog.info("statusbar setting Exception: " + e.getMessage());
            }
        }

        // On API 26 and above, when focus returns while capture is active, pointer capture is
        // requested again 500 ms later. The Handler uses the calling thread's looper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mouseModeController != null && mouseModeController.isCapturing() && hasFocus) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    streamView.requestPointerCapture();
                }
            }, 500);
        }
    }

    /**
     * 逐个发送多字符按键事件中的字符
     *
     * @param keyCode 忽略
     * @param repeatCount 忽略
     * @param event  其中的字符串为全部输入字符
     * @return 是否处理
     */
    public boolean onkeyMultiple(int keyCode, int repeatCount, KeyEvent event){
        // keyCode and repeatCount are unused. An empty or missing character string returns false
        // so the system can handle the event.
        String s = event.getCharacters();
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        int length = s.length();
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            if (nvConnection != null) {
                nvConnection.sendUnicodeKeyboardInput((short) 0, c);// 发送输入框字符数据
            }
        }

        return true;
    }

    // 更新鼠标位置
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCursorEvent(UpdateCursorEvent event) {
        // 对外接鼠标与鼠标绘制位置进行纠正
        cursorView.setX(videoCursorView.getX() + scrollContainer.getScrollX() - ((streamView.isFullScreen() || videoWidth >= ConstantData.DL_CONTENT_WIDTH) ? 0 : renderViewLeft));
        // Runs on the main thread for each UpdateCursorEvent: the overlay cursor follows the video
        // cursor, shifted by the container scroll and, outside full screen when the video is
        // narrower or shorter than the content, minus the render offset. Video x 500, scroll 100
        // and left 240 give 360; y works the same way.
        cursorView.setY(videoCursorView.getY() + scrollContainer.getScrollY() - ((streamView.isFullScreen() || videoHeight >= ConstantData.DL_CONTENT_HEIGHT) ? 0 : renderViewTop));
    }

    public void release() {
        // Undoes the constructor and initFDSDK step by step: EventBus, the input-device listener
        // and ControllerHandler, the USB service binding, then the gamepad SDK helper.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (controllerHandler != null) {
            if (inputManager != null) {
                inputManager.unregisterInputDeviceListener(controllerHandler);
            }
            controllerHandler.destroy();
        }

        // Unbinds even if the connection never completed, because bindService was called;
        // exceptions from unbindService are swallowed.
        if (usbServiceBound || usbServiceBindCalled) {
            usbServiceBindCalled = false;
            try {
                act.unbindService(usbServiceConnection);
            } catch (Exception e) {
            }
        }

        // Disconnects only when connected, but always releases the helper and drops it, so
        // connectFdSdk then does nothing.
        if (fdSdkHelper != null) {
            if (isFDConnected) {
                isFDConnected = false;
                fdSdkHelper.disconnect();
            }
            fdSdkHelper.release();
            fdSdkHelper = null;
        }
    }

    public void removeJoyStick() {
        // Counterpart of addJoyStick: the same operation 12 with first argument 0.
        if (nvConnection == null) return;
        nvConnection.sendSpecialOperate((short) 12, 0, 0, 0, 0);
    }

    /**
     * 移除虚拟手柄
     */
    public void removeVirtualJoyStick() {
        if (virtualController != null) {
            virtualController.removeController();
        }
    }

    public void resetController() {
        if (controllerHandler != null) {
            controllerHandler.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetSize(ResetFrameSizeEvent event) {
        // 图像大小通知变化
        for (TouchContext aTouchContext : touchContexts) {
            // Runs on the main thread when the frame size changes: both touch contexts take the
            // new source size, then the stream view is resized and may be stretched again.
            aTouchContext.setSourceSize(event.getWidth(), event.getHeight());
        }
        // 重置
        updateVideoSize();
    }

    public void sendControllerInput(final short buttonFlags, final byte leftTrigger, final byte rightTrigger,
                                    final short leftStickX, final short leftStickY,
                                    final short rightStickX, final short rightStickY) {
        // Passes a complete controller state straight to the connection; nothing is cached here.
        if (nvConnection == null) return;

        nvConnection.sendControllerInput(buttonFlags, leftTrigger, rightTrigger, leftStickX, leftStickY, rightStickX, rightStickY);
    }

    /**
     * 虚拟手柄摇杆角度
     */
    public void sendHandAngle(double radian, float radius, int shaft) {
        // Forwarded to the virtual controller; nothing happens before initVirtualController.
        if (virtualController != null) {
            virtualController.sendAngle(radian, radius, shaft);
        }
    }


    public void sendHandKey(String key, boolean press) {
        if (virtualController != null) {
            virtualController.sendKey(key, press);
        }
    }

    public void sendKeyboardInput(final short keyCode, final byte keyAction) {
        // Convenience overloads: keyboard input defaults isCheckShift to true, and mouse button
        // and scroll default isOriginalCoordinatePoint to true.
        sendKeyboardInput(keyCode, keyAction, true);
    }

    public void sendMouseButton(boolean down, final byte mouseButton, float x, float y) {
        sendMouseButton(down, mouseButton, x, y, true);
    }

    public void sendMouseMove(float x, float y, int eventFlag, boolean isOriginalCoordinatePoint, float vX, float vY) {
        // Sends the given values unchanged; the cursor views are not moved and nothing is scaled.
        if (nvConnection == null) return;
        nvConnection.sendRepairMouseMove(x, y, eventFlag, isOriginalCoordinatePoint, vX, vY);
    }

    public void sendMouseScroll(final byte scrollClicks) {
        sendMouseScroll(scrollClicks, true);
    }

    public void sendSpecialOperate(final short operate, final int arg0, final int arg1, final int arg2, final int arg3) {
        if (nvConnection != null) nvConnection.sendSpecialOperate(operate, arg0, arg1, arg2, arg3);
    }

    public void setIsSyncCapsLockOn(boolean isSync) {
        // Passing false makes the next onKeyDown send the lock state again even if it is
        // unchanged; likewise for Num Lock below.
        isCapsLockSynced = isSync;
    }

    public void setIsSyncNumLockOn(boolean isSync) {
        isNumLockSynced = isSync;
    }

    public void setSensor(int sensorMode) {
        // Applies and stores the gyroscope mode in one step; mode 1 allows sensor-driven landscape
        // and any other mode fixes landscape. Unlike initGyroscopeListener, it reports no tracking
        // event.
        GyroscopeManager.getInstance().setSensorMode(sensorMode);
        SPController.getInstance().setIntValue("key_gyroscope_mode", sensorMode);
        boolean isSupportGyroscopeMode = (sensorMode == 1);
        setScreenOrientation(isSupportGyroscopeMode);

    }

    public void showMouseMode(int deviceId) {
        // Checks once per distinct device id; the tip appears only when the stored mouse-mode flag
        // is false, and that flag defaults to true.
        if (deviceId == lastMouseMode) return;
        lastMouseMode = deviceId;
        boolean mouseMode = SPController.getInstance().getBooleanValue("key_mouse_mode", true);
        if (mouseMode) return;
        gamesListener.showMouseModeTipDialog();

    }

    private void initVirtualController() {
        virtualController = new VirtualController(act, nvConnection);
    }

    public void sendKeyboardInput(final short keyCode, final byte keyAction, boolean isCheckShift) {
        // No-op without a connection; modifier bits come from modifierState.
        if (nvConnection == null) return;

        nvConnection.sendKeyboardInput(keyCode, keyAction, getModifierState(), isCheckShift);
    }

    public void sendMouseButton(boolean down, final byte mouseButton, float x, float y, boolean isOriginalCoordinatePoint) {
        if (nvConnection == null) return;
        // Coordinates are passed through unscaled, with the given isOriginalCoordinatePoint.
        if (down) {
            GSLog.info("scale scale 100 left down 09 : " + (mouseButton == 1 ? "left" : "right"));
            nvConnection.sendMouseButtonDown(mouseButton, x, y, isOriginalCoordinatePoint);
        } else {
            GSLog.info("scale scale 100 left up 09 : " + (mouseButton == 1 ? "left" : "right"));
            nvConnection.sendMouseButtonUp(mouseButton, x, y, isOriginalCoordinatePoint);
        }
    }

    public void sendMouseScroll(final byte scrollClicks, boolean isOriginalCoordinatePoint) {
        if (nvConnection == null) return;
        nvConnection.sendMouseScroll(scrollClicks, isOriginalCoordinatePoint);
    }

    private int getLeftOffset() {
        // Half the horizontal gap between the content width and the video width, 0 when the video
        // is at least as wide: 1920 and 1440 give 240. It serves as the cursor's left and right
        // margin.
        return videoWidth < ConstantData.DL_CONTENT_WIDTH ? (ConstantData.DL_CONTENT_WIDTH - videoWidth) / 2 : 0;
    }

    private int getTopOffset() {
        // Vertical counterpart of getLeftOffset: 1080 and 810 give 135.
        return videoHeight < ConstantData.DL_CONTENT_HEIGHT ? (ConstantData.DL_CONTENT_HEIGHT - videoHeight) / 2 : 0;
    }

    private void initController() {
        // Creates the ControllerHandler and points its mouse-emulation, device and helper
        // callbacks back here, then creates the capture provider, registers for device hot-plug
        // with callbacks on the calling thread's looper, and binds the USB driver service when the
        // stored config enables it.
        controllerHandler = new ControllerHandler(nvConnection, appSub, true, gamesListener);

        // 模拟鼠标移动事件回调
        controllerHandler.setEmulateMouseEvent(this);

        // 输入设备插拔回调
        controllerHandler.setInputDeviceListener(this);
        controllerHandler.setInputHelper(this);

        mouseModeController = CaptureProviderFactory.create(act, streamView, this, gamesListener);

        // register listener
        inputManager = (InputManager) act.getSystemService(Context.INPUT_SERVICE);
        if (inputManager != null) {
            inputManager.registerInputDeviceListener(controllerHandler, null);
        }

        if (SPController.getInstance().config.usbDriverEnabled) {
            act.bindService(new Intent(act, UsbDriverService.class), usbServiceConnection, Context.BIND_AUTO_CREATE);
            // Set as soon as bindService is called, whatever its outcome, so release() attempts
            // the unbind.
            usbServiceBindCalled = true;
            GSLog.info("bindService");
        }
    }

    private void updateVideoSize() {
        // Gives the stream view the content size, then stretches again only when the content ratio
        // differs from 16:9 as floats: 1920x1080 matches and only sets the background, while
        // 2340x1080 (≈2.17) calls doStretchVideo with the stored stretch preference, default
        // false.
        streamView.setWidthAndHeight(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
        boolean isNotStandardVideo = (ConstantData.DL_CONTENT_WIDTH * 1.0f / ConstantData.DL_CONTENT_HEIGHT) != 16f / 9f;
        // 设置背景
        streamView.setBackgroundColor(act.getResources().getColor(MResource.getColorId(AppInfo.getContext(), "dl_alpha_01_black")));
        if (isNotStandardVideo) {
            doStretchVideo(SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false));
        } else {
            streamView.setBackgroundColor(act.getResources().getColor(MResource.getColorId(AppInfo.getContext(), "dl_alpha_01_black")));
        }
        GSLog.info("heheda " + " widthPixels = " + ConstantData.DL_CONTENT_WIDTH + " ,heightPixels = " + ConstantData.DL_CONTENT_HEIGHT);
    }

    // 纵向缩放比例（含本地缩放）
    private float getVerticalScale() {
        // Size scale times local zoom, e.g. 1.333 at zoom 2 gives about 2.667; same for the
        // horizontal scale below.
        return renderScaleY * streamView.getZoom();
    }

    private float scaleCoordinate(boolean horizontal, float oldcoordinate) {
        // Maps a view coordinate to stream space with the last size-change scale only, without
        // zoom; both scales stay 1 until the stream view first reports its size.
        return oldcoordinate * (horizontal ? renderScaleX : renderScaleY);
    }

    // 横向缩放比例（含本地缩放）
    private float getHorizontalScale() {
        return renderScaleX * streamView.getZoom();
    }

    /**
     * 根据偏移量计算鼠标位置
     */
    private int[] mapCursorPosition(float deltaX, float deltaY) {
        // Non-posting variant: the cursor views are changed right away on the calling thread.
        return mapCursorPositionWithSync(deltaX,deltaY,false);
    }

    private synchronized int[] mapCursorPositionWithSync(float deltaX, float deltaY,boolean isSync) {
        // Moves two cursors by the same delta and clamps each one: the video cursor to the centred
        // video rectangle, the overlay cursor to a window that starts at the container scroll.
        // Returns the overlay position, which callers scale and send. Synchronized with the posted
        // update, so the pendingCursor fields are read and written together.
        int[] cursorLocation = new int[2];
        // While an update is still queued the views lag behind, so the last computed positions are
        // the starting point; otherwise the views' own positions are.
        boolean pending = pendingCursorPosts > 0;

        //根据手指偏移，来偏移 透明鼠标层和绘制鼠标位置
        int x = (int) ((pending ? pendingCursorX : videoCursorView.getX()) + deltaX);
        int y = (int) ((pending ? pendingCursorY : videoCursorView.getY()) + deltaY);
        // Clamp example: content 1920, video 1440, offset 240; x 100 becomes 240 and x 1800
        // becomes 1680.
        final int cursor_x = x < getLeftOffset() ? getLeftOffset() : x > ConstantData.DL_CONTENT_WIDTH - getLeftOffset() ? ConstantData.DL_CONTENT_WIDTH - getLeftOffset() : x;
        final int cursor_y = y < getTopOffset() ? getTopOffset() : y > ConstantData.DL_CONTENT_HEIGHT - getTopOffset() ? ConstantData.DL_CONTENT_HEIGHT - getTopOffset() : y;
        cursorLocation[0] = (int) ((pending ? pendingCursorX0 : cursorView.getX()) + deltaX);
        cursorLocation[1] = (int) ((pending ? pendingCursorY0 : cursorView.getY()) + deltaY);
        // The overlay range is scroll to scroll + content - 2 × offset: with scrollX 0 and offset
        // 240 that is 0 to 1440.
        cursorLocation[0] = (cursorLocation[0] <= scrollContainer.getScrollX() ?
                scrollContainer.getScrollX() : (cursorLocation[0] < (scrollContainer.getScrollX()
                + ConstantData.DL_CONTENT_WIDTH - getLeftOffset() * 2) ? cursorLocation[0] :
                scrollContainer.getScrollX() + ConstantData.DL_CONTENT_WIDTH - getLeftOffset() * 2));
        cursorLocation[1] = (cursorLocation[1] <= scrollContainer.getScrollY() ?
                scrollContainer.getScrollY() : (cursorLocation[1] < (scrollContainer.getScrollY()
                + ConstantData.DL_CONTENT_HEIGHT - getTopOffset() * 2) ? cursorLocation[1] :
                scrollContainer.getScrollY() + ConstantData.DL_CONTENT_HEIGHT - getTopOffset() * 2));
        // Stored in both modes, so a later posted move continues from here.
        pendingCursorX = cursor_x;
        pendingCursorY = cursor_y;
        pendingCursorX0 = cursorLocation[0];
        pendingCursorY0 = cursorLocation[1];
        if (isSync) {
            // Incremented under the lock before posting and decremented by the runnable under the
            // same lock; each runnable applies the latest pending position, not necessarily the
            // one computed with it.
            pendingCursorPosts++;
            HandlerHelper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (InputHelper.this) {
                        pendingCursorPosts--;
                        videoCursorView.setX(pendingCursorX);
                        videoCursorView.setY(pendingCursorY);
                        cursorView.setX(pendingCursorX0);
                        cursorView.setY(pendingCursorY0);
                    }
                }
            });
        } else {
            videoCursorView.setX(cursor_x);
            videoCursorView.setY(cursor_y);
            cursorView.setX(cursorLocation[0]);
            cursorView.setY(cursorLocation[1]);
        }

        return cursorLocation;
    }

    private TouchContext getTouchContext(int pointerIndex) {
        // Returns null for indices past the two contexts, e.g. three pointers give index 2.
        if (pointerIndex < touchContexts.length) {
            return touchContexts[pointerIndex];
        } else {
            return null;
        }
    }

    private byte getKeyModifiers(KeyEvent event) {
        // Same bit layout as modifierState, taken from the event's meta state: Shift+Alt gives 1 |
        // 4 = 5.
        byte modifier = 0;
        if (event.isShiftPressed()) {
            modifier |= 1;
        }
        if (event.isCtrlPressed()) {
            modifier |= 2;
        }
        if (event.isAltPressed()) {
            modifier |= 4;
        }
        return modifier;
    }

    private void setScreenOrientation(boolean gyroscope) {
        // Does nothing when DL_USER_TYPE is 2 or in small-screen mode; otherwise sensor landscape
        // allows either landscape side, while plain landscape fixes one.
        if (act != null && ConstantData.DL_USER_TYPE != 2 && !ConstantData.DL_IS_SMALL_SCREEN) {
            if (gyroscope) {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }


    /**
     * Keeps the cumulative zoom across gestures in scaleFactor and scrolls the container so the
     * pinch focus stays in place.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float scaleFactor = 1.0f;
        private float preScaleFactor;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();
            // Clamped between 1 and StreamView.MAX_ZOOM, so a factor of 0.8 at the start becomes
            // 1.
            scaleFactor = Math.max(1.0f, Math.min(scaleFactor, StreamView.MAX_ZOOM));
            streamView.setZoom(scaleFactor);// 本地缩放
            // No scroll adjustment at either zoom limit, so pinching past a limit does not shift
            // the view.
            if (!streamView.isAtMinZoom() && !streamView.isAtMaxZoom()) {
                // 按缩放焦点计算滚动偏移
                float scaleX = (scrollContainer.getScrollX()) * detector.getScaleFactor();
                float scaleY = (scrollContainer.getScrollY()) * detector.getScaleFactor();
                float endX = (scrollContainer.getScrollX() + detector.getFocusX()) * detector.getScaleFactor();
                float endY = (scrollContainer.getScrollY() + detector.getFocusY()) * detector.getScaleFactor();
                GSLog.info("scale scale 0 focusX,Y : (" + detector.getFocusX() + " , " + detector.getFocusY() + ")" + " ,  scrollX,Y : (" + scrollContainer.getScrollX() + "," + scrollContainer.getScrollY() + ") , " + detector.getScaleFactor());
                // moveX reduces to focusX × (factor - 1): a focus at 400 with a step factor of 1.1
                // scrolls 40 px right, keeping the point under the fingers fixed.
                float moveX = endX - scaleX - detector.getFocusX();
                float moveY = endY - scaleY - detector.getFocusY();
                scrollContainer.scrollBy((int) moveX, (int) moveY);
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Container scrolling is off during the pinch; the starting factor is kept to tell
            // whether the gesture changed the zoom.
            scrollContainer.setScrollEnabled(false);
            preScaleFactor = scaleFactor;
            return true;

        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scrollContainer.setScrollEnabled(true);// 恢复滚动行为
            // A tracking event is reported only when the zoom actually changed over the gesture.
            if (gamesListener != null && preScaleFactor != scaleFactor) {
                Map<String, Object> args = new HashMap<>(1);
                args.put("port", 1);
                gamesListener.analysysTrack("control_panel_zoom", args);
            }
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // USB手柄驱动服务连接
    ///////////////////////////////////////////////////////////////////////////
    private final ServiceConnection usbServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Once bound, the driver service gets the ControllerHandler as its listener.
            final UsbDriverService.UsbDriverBinder binder = (UsbDriverService.UsbDriverBinder) service;
            binder.setListener(controllerHandler);
            usbServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            usbServiceBound = false;
        }
    };

    /**
     * Set when the toggle combination is pressed and cleared when the toggle is scheduled.
     */
    private boolean pendingModifierTap = false; // 组合键按下后等待松开的标记

    // 切换输入捕获状态
    private final Runnable toggleKeyboardTask = new Runnable() {
        @Override
        public void run() {
            // Each run flips keyboardInputEnabled and enables or disables pointer capture to
            // match; it runs 250 ms after the combination, through HandlerHelper.
            if (keyboardInputEnabled) {
                // 如果是打开状态，说明要关闭了
                mouseModeController.disableCapture();
            } else {
                // 如果是关闭状态，说明要开启了
                mouseModeController.enableCapture();
            }
            keyboardInputEnabled = !keyboardInputEnabled;
        }
    };
    /**
     * When false, onKeyDown and onKeyUp return false for translated keys instead of sending them.
     */
    private boolean keyboardInputEnabled = true;

    /**
     * Stream pixels per view pixel, set by the size listener: 1920-wide content shown in a
     * 1440-wide view gives 1.333.
     */
    private float renderScaleX = 1.0f; // 渲染窗口缩放的比例
    private float renderScaleY = 1.0f; // 渲染窗口缩放的比例
    /**
     * Checked by enableCapture; true from construction.
     */
    private boolean captureEnabled = true;
}
