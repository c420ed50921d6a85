/*
 * Runs one game-streaming session: it opens an RTSP control connection, and once that connection
 * reports success it starts the native DLStreamBridge stream and forwards keyboard, mouse,
 * controller, audio and control commands to the host. The call order is constructor, then start
 * (which resolves a non-IP host on a background thread), then the RTSP callback connected, then
 * startBridgeConnection. stop tears the bridge down and frees the single static connection permit.
 * Input takes one of two paths chosen by reliableMode: a packet sent at once for each event, or
 * shared packet state under packetLock that a background loop sends every 30 ms. Several flags and
 * the permit are static, so every instance shares them.
 */
package com.lornelia.games.communication.dlstream;

import android.app.Activity;
import android.content.Context;

import com.lornelia.base.communication.dlstream.http.GStreamAppSub;
import com.lornelia.base.io.data.SPController;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.games.communication.dlstream.av.audio.AudioRenderer;
import com.lornelia.games.communication.dlstream.input.KeyboardPacket;
import com.lornelia.games.communication.dlstream.input.KeyboardPacket2;
import com.lornelia.games.communication.dlstream.input.MousePacket;
import com.lornelia.games.communication.dlstream.input.MousePacket2;
import com.lornelia.games.communication.dlstream.input.MultiControllerDevicePacket;
import com.lornelia.games.communication.dlstream.input.MultiControllerPacket;
import com.lornelia.games.communication.dlstream.rstp.RtspConnection;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspRoomRes;
import com.lornelia.games.communication.dlstream.video.decoder.VideoDecoder;
import com.lornelia.games.communication.jni.DLStreamBridge;
import com.lornelia.gamestream.core.binding.helper.InputHelper;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.event.InterruptComboKeyEvent;
import com.lornelia.gamestream.core.event.SendMouseEvent;
import com.evvovia.gamestream.core.utils.CommonUtil;
import com.evvovia.gamestream.core.utils.GSLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Also serves as the RTSP connection's listener, turning its callbacks into bridge start-up or
 * passing them on to the NvConnectionListener.
 */
public class NvConnection implements RtspConnection.OnRtspConnectionListener {
    /**
     * Set when stop sends connClose; the next start then builds a fresh RtspConnection instead of
     * reusing the closed one.
     */
    private boolean rtspConnectionClosed;
    private RtspConnection rtspConnection;
    private final GStreamAppSub streamAppSub;
    /**
     * Replaced by the resolved numeric address after a DNS lookup in start.
     */
    private String hostAddress;
    private InetAddress resolvedAddress = null;
    private final String sessionKey;
    /**
     * Wall-clock time of the latest start call, used as the base for getEstablishConnectionTime.
     */
    private long connectStartTime;

    /**
     * Equal to Short.MAX_VALUE; it scales a pixel coordinate into the 0..32767 range that the
     * mouse packets carry.
     */
    private static final float MAX_SHORT_FLOAT = 32767.0F;
    /**
     * These events are built once and reposted on each input, so posting does not allocate.
     */
    private final SendMouseEvent mouseDownEvent = new SendMouseEvent(1);
    private final SendMouseEvent mouseMoveEvent = new SendMouseEvent(3);
    private final InterruptComboKeyEvent interruptComboKeyEvent = new InterruptComboKeyEvent(true);
    /**
     * One permit shared by all instances, so only one native bridge connection is set up at a
     * time; startBridgeConnection blocks until an earlier session's stop releases it.
     */
    private static final Semaphore connectionSemaphore = new Semaphore(1);
    /**
     * Each packet kind has its own reusable 128-byte little-endian buffer; every serialize
     * overwrites it, and only getPacketLength bytes of it are sent.
     */
    private final ByteBuffer mouseBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
    private final ByteBuffer keyboardBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
    private final ByteBuffer controllerBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
    private final ByteBuffer deviceBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
    /**
     * In polled mode these hold the current mouse and keyboard state; input calls update them and
     * the send loop transmits them.
     */
    private final MousePacket mousePacket = new MousePacket();
    private final KeyboardPacket keyboardPacket = new KeyboardPacket();
    /**
     * Guards mousePacket, keyboardPacket and their buffers between the input callers and the send
     * loop.
     */
    private final Lock packetLock = new ReentrantLock();
    /**
     * True only while this instance holds the semaphore permit, so stop releases it at most once.
     */
    private volatile boolean connectionAcquired = false;
    private final ConnectionContext connectionContext;
    private final StreamConfiguration streamConfiguration;
    /**
     * Static loop controls: sendLoopStopped ends every send loop, and each new loop takes the next
     * generation number so that any older loop exits.
     */
    private static boolean sendLoopStopped = true;
    private static volatile int sendLoopGeneration;
    public static boolean isConnecting = true;
    private AudioRenderer audioRenderer;
    private VideoDecoder streamDecoder;
    /**
     * Selects the input path; it is read from preferences when the class loads and again on every
     * start, defaulting to true.
     */
    private static boolean reliableMode = SPController.getInstance().getBooleanValue("key_reliable_mode", true);
    public float mouseSpeed;
    /**
     * Last absolute cursor position and axis values from a reliable-mode move; button and scroll
     * packets reuse them so they report the same position.
     */
    private short mouseRelativeAxisX;
    private short mouseRelativeAxisY;
    private short mouseDeltaX;
    private short mouseDeltaY;
    /**
     * Time of the most recent backspace call in polled mode; the send loop holds backspace down
     * for 50 ms after it.
     */
    long lastBackspaceTime;

    /**
     * Copies host, ports, session key and stream settings into the ConnectionContext that
     * startBridgeConnection reads later, and creates the first RtspConnection; the context must be
     * an Activity because it is cast to one here.
     */
    public NvConnection(Context context, GStreamAppSub streamAppSub, String seekTerm, NvConnectionListener listener, StreamConfiguration streamConfiguration) {
        this.streamAppSub = streamAppSub;
        hostAddress = streamAppSub.getHost();
        sessionKey = streamAppSub.getSessionKey();

        this.connectionContext = new ConnectionContext(context);
        this.connectionContext.listener = listener;
        this.connectionContext.streamConfig = streamConfiguration;
        this.connectionContext.rtspTcpPort = streamAppSub.getRtspTcpPort();
        this.streamConfiguration = streamConfiguration;
        this.connectionContext.sessionKey = streamAppSub.getSessionKey();
        this.connectionContext.videoPort = streamAppSub.getVideoPort();
        this.connectionContext.audioPort = streamAppSub.getAudioPort();
        this.connectionContext.controlPort = streamAppSub.getControlPort();
        this.connectionContext.testNetDelayPort = streamAppSub.getTestNetDelayPort();
        this.connectionContext.testNetDelayEnabled = SPController.getInstance().getBooleanValue("key_enable_test_network_delay", true);
        // With network-delay testing turned off in preferences, the port is zeroed instead of
        // keeping the server's value.
        if (!this.connectionContext.testNetDelayEnabled) {
            this.connectionContext.testNetDelayPort = 0;
        }
        this.connectionContext.appId = streamAppSub.getAppId();
        mouseSpeed = SPController.getInstance().getMouseSpeed();
        this.connectionContext.mousePort = streamAppSub.getMousePort();
        this.connectionContext.width = streamConfiguration.getWidth();
        this.connectionContext.height = streamConfiguration.getHeight();
        this.connectionContext.fps = streamConfiguration.getRefreshRate();
        this.connectionContext.bitrate = streamConfiguration.getBitrate();
        rtspConnection = new RtspConnection();
        rtspConnection.setActivity((Activity) this.connectionContext.context);
        rtspConnection.setOnRtspConnectionListener(this);
    }


    /**
     * 断开连接
     */
    public void stop(boolean isNeedReconnected) {
        // The send loop is stopped first so it does not send packets into a bridge that is being
        // torn down.
        sendLoopStopped = true;
        long mLastTime = System.currentTimeMillis();
        //应用是否需要重新链接，直接断开底层链接

        GSLog.info("-DLStreamBridge-stopConnection-> ");

        // Locks the same monitor as the bridge setup in startBridgeConnection, so stopping and
        // starting the native bridge never interleave.
        synchronized (DLStreamBridge.class) {
            GSLog.info("conn conn 底层断开链接 isNeedReconnected = " + isNeedReconnected);
            DLStreamBridge.stopConnection();

            DLStreamBridge.cleanupBridge();
        }

        GSLog.info("--stop-consume-0> " + (System.currentTimeMillis() - mLastTime) + " ms");
        // Without reconnection the host is told the session ends and the RTSP object is marked
        // closed, so the next start builds a new one; with reconnection the existing
        // RtspConnection is kept for reuse.
        if (!isNeedReconnected) {
            GSLog.info("conn conn 发送connClose 指令");
            rtspConnection.sendConnClose();
            rtspConnectionClosed = true;
            GSLog.info("--stop-consume-1> " + (System.currentTimeMillis() - mLastTime) + " ms");
        } else {
            rtspConnectionClosed = false;
        }
        // Releasing only when acquired keeps the permit count at one, even if stop runs twice or
        // runs before the bridge started.
        if (connectionAcquired) {
            connectionAcquired = false;
            connectionSemaphore.release();
        }
        GSLog.info("--stop-consume-2> " + (System.currentTimeMillis() - mLastTime) + " ms");
    }

    /**
     * Runs from the connected callback: it starts the polled send loop when reliableMode is off,
     * waits for the connection permit, then sets up and starts the native bridge with the
     * addresses and stream settings gathered in connectionContext.
     */
    private void startBridgeConnection(AudioRenderer audioDecoderRenderer, VideoDecoder streamDecoderRenderer) {
        isConnecting = true;

        if (!reliableMode) {
            // Taking a new generation makes any loop left from an earlier start exit at its next
            // check, so only the newest loop keeps sending.
            final int generation = ++sendLoopGeneration;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!sendLoopStopped && generation == sendLoopGeneration) {
                        try {
                            GSLog.info("---sendInputPacket---> ");
                            packetLock.lock();

                            // Each tick sends the mouse state as last serialized, then resets and
                            // reserializes the mouse packet, so the next tick sends the reset
                            // state plus any updates made in between; the keyboard packet is never
                            // reset, so its state is sent again on every tick.
                            DLStreamBridge.sendInputPacket(mouseBuffer.array(), mousePacket.getPacketLength());
                            mousePacket.reset();
                            mousePacket.serialize(mouseBuffer);

                            //退格键在最近 50ms 内按下时保持按下状态
                            if (System.currentTimeMillis() - lastBackspaceTime < 50) {
                                // With 30 ms ticks, a backspace at t=0 is sent pressed on the
                                // ticks near 10 ms and 40 ms and released on the tick near 70 ms.
                                keyboardPacket.onKeyEvent((short) 0x8, (byte) 3, (byte) 0x0);
                            } else {
                                keyboardPacket.onKeyEvent((short) 0x8, (byte) 4, (byte) 0x0);
                            }

                            keyboardPacket.serialize(keyboardBuffer);
                            DLStreamBridge.sendInputPacket(keyboardBuffer.array(), keyboardPacket.getPacketLength());

                            packetLock.unlock();

                            // The 30 ms sleep sets the send rate to roughly 33 mouse and 33
                            // keyboard packets per second.
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }

        connectionContext.videoCapabilities = streamDecoderRenderer.getCapabilities();
        connectionContext.hostAddress = hostAddress;

        GSLog.info("---NvConnection---> start 0");
        try {
            // Wait for any pending connections to terminate
            connectionSemaphore.acquire();
        } catch (InterruptedException ie) {
            // If the wait is interrupted, the failure is reported and no bridge is started;
            // connectionAcquired stays false, so stop will not release a permit that was never
            // taken.
            connectionContext.listener.displayMessage(ie.getMessage());
            connectionContext.listener.stageFailed("Acquire the connection", 0);
            return;
        }
        connectionAcquired = true;
        GSLog.info("---NvConnection---> start 1");

        // Setup global context
        synchronized (DLStreamBridge.class) {
            DLStreamBridge.setupBridge(streamDecoderRenderer, audioDecoderRenderer,
                    connectionContext.listener);

            GSLog.info("-DLStreamBridge-startConnection-> isEnableAllowMulti = " + rtspConnection.isEnableAllowMulti());

            // Multi-client mode turns exclusive mode off even when the configuration enables it,
            // and is also passed as the last argument, as 1 or 0.
            DLStreamBridge.startConnection(connectionContext.hostAddress,
                    connectionContext.clientAddress,
                    connectionContext.fps,
                    connectionContext.width,
                    connectionContext.height,
                    connectionContext.controlPort,
                    100,
                    0,
                    0,
                    connectionContext.streamConfig.getStreamMode(),
                    !rtspConnection.isEnableAllowMulti() && connectionContext.streamConfig.isExclusiveModeEnabled(),
                    connectionContext.connectionFlags,
                    0,
                    0,
                    0,
                    1,
                    rtspConnection.isEnableAllowMulti() ? 1 : 0);
        }
        GSLog.info("---NvConnection---> start 3");
    }

    public void start(AudioRenderer audioRenderer, VideoDecoder streamDecoderRenderer) {
        start(audioRenderer, streamDecoderRenderer, false);
    }

    public void start(AudioRenderer audioRenderer, VideoDecoder streamDecoderRenderer, boolean isFirstStart) {
        // Reading the preference again here lets each session choose its input path; the send loop
        // itself is created later, when the RTSP connection reports connected.
        reliableMode = SPController.getInstance().getBooleanValue("key_reliable_mode", true);

        connectStartTime = System.currentTimeMillis();
        // Cleared here so a send loop started for this session keeps running until stop or
        // reconnect sets it again.
        sendLoopStopped = false;
        this.audioRenderer = audioRenderer;
        this.streamDecoder = streamDecoderRenderer;
        // A closed RtspConnection is replaced and wired to this listener; one kept by a
        // reconnecting stop is reused as it is.
        if (rtspConnectionClosed) {
            rtspConnection = new RtspConnection();
            rtspConnection.setActivity((Activity) this.connectionContext.context);
            rtspConnection.setOnRtspConnectionListener(this);
        }

        // An IP host starts RTSP on the caller's thread; a host name is resolved on a new thread
        // because InetAddress.getByName can block on DNS.
        if (CommonUtil.isIp(hostAddress)) {
            GSLog.info("conn conn NvConnection里 RtsConnection start0");
            rtspConnection.start(hostAddress, connectionContext.controlPort, sessionKey, streamConfiguration, streamAppSub);
        } else {
            //host地址是域名时需要先解析
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        resolvedAddress = InetAddress.getByName(hostAddress);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                    // A failed lookup and a failed RTSP start both end the session through
                    // connectionTerminated with code 2000.
                    if (null != resolvedAddress) {
                        hostAddress = resolvedAddress.getHostAddress();
                        if (!CommonUtil.isIp(hostAddress)) {
                            //ipv6解析后的地址可能没有方括号
                            hostAddress = "[" + hostAddress + "]";
                        }
                        try {
                            GSLog.info("conn conn NvConnection里 RtsConnection start1");
                            rtspConnection.start(hostAddress, connectionContext.controlPort, sessionKey, streamConfiguration, streamAppSub);
                        } catch (Exception e) {
                            GSLog.info("conn conn NvConnection里 connectionTerminated0 2000");
                            NvConnection.this.connectionContext.listener.connectionTerminated(2000);
                        }
                    } else {
                        GSLog.info("conn conn NvConnection里 connectionTerminated1 2000");
                        NvConnection.this.connectionContext.listener.connectionTerminated(2000);
                    }
                }
            }).start();
        }
    }

    /**
     * 暂停控制权
     */
    public void forgoControl() {
        rtspConnection.forgoControl();
    }

    /**
     * 恢复控制权
     */
    public void applayControl() {
        rtspConnection.applyControl();
    }

    /**
     * 获取延迟
     */
    public int getAverageNetworkLatency() {
        return DLStreamBridge.getAverageNetworkLatency();
    }

    /**
     * 获取连接时间
     */
    public long getEstablishConnectionTime() {
        // Time elapsed since the latest start, so the value keeps growing after the connection is
        // up.
        return (System.currentTimeMillis() - connectStartTime);
    }

    /**
     * 获取当前连接的上下文
     */
    public ConnectionContext getContext() {
        return connectionContext;
    }


    /**
     * Posts a move event, then either sends an absolute-position packet at once (reliable mode) or
     * updates the polled mouse state. In reliable mode the cursor hotspot offset is added and the
     * scaled value is capped at 32767: with a content width of 1920, x of 959 and a hot X of 1,
     * 32767/1920*960 gives 16383.5, stored as 16383.
     */
    public void sendRepairMouseMove(float x, float y, int componentTypeId, boolean scale, float touchMajor, float touchMinor) {
        EventBus.getDefault().post(this.mouseMoveEvent);
        if (reliableMode) {
            mouseDeltaX = (short) Math.min(32767.0f / ConstantData.DL_CONTENT_WIDTH * (x + InputHelper.mCursorHotX), 32767);
            mouseDeltaY = (short) Math.min(32767.0f / ConstantData.DL_CONTENT_HEIGHT * (y + InputHelper.mCursorHotY), 32767);
            // touchMajor and touchMinor ride in the relative-axis fields for this one packet, then
            // are zeroed so later button and scroll packets carry 0 there.
            mouseRelativeAxisX = (short) touchMajor;
            mouseRelativeAxisY = (short) touchMinor;

            MousePacket2 mousePacket2 = new MousePacket2((byte) 0, (byte) 0, mouseDeltaX, mouseDeltaY, mouseRelativeAxisX, mouseRelativeAxisY, (byte) 0, (byte) 0);
            mouseRelativeAxisX = 0;
            mouseRelativeAxisY = 0;
            mousePacket2.serialize(mouseBuffer);
            DLStreamBridge.sendInputPacket(mouseBuffer.array(), mousePacket2.getPacketLength());
        } else {
            // Polled mode stores the position without the hotspot offset and puts touchMajor and
            // touchMinor in the scroll fields; nothing is sent until the next loop tick.
            packetLock.lock();
            mousePacket.setPositionX((short) (MAX_SHORT_FLOAT / ConstantData.DL_CONTENT_WIDTH * x));
            mousePacket.setPositionY((short) (MAX_SHORT_FLOAT / ConstantData.DL_CONTENT_HEIGHT * y));
            mousePacket.setScrollX((short) touchMajor);
            mousePacket.setScrollY((short) touchMinor);
            mousePacket.serialize(mouseBuffer);
            packetLock.unlock();
        }
    }

    public void sendKeyboardInput(short keyMap, byte keyDirection, byte modifier) {
        sendKeyboardInput(keyMap, keyDirection, modifier, true);
    }

    /**
     * isSetInterrupt posts the shared interrupt event before the key is handled; the
     * three-argument form always posts it.
     */
    public void sendKeyboardInput(short keyMap, byte keyDirection, byte modifier, boolean isSetInterrupt) {
        if (isSetInterrupt) {
            EventBus.getDefault().post(this.interruptComboKeyEvent);
        }

        if (reliableMode) {
            // Reliable mode sends one KeyboardPacket2 per call, carrying only the low byte of
            // keyMap, so 0x1a2 would go out as 0xa2.
            KeyboardPacket2 keyboardPacket2 = new KeyboardPacket2(keyDirection, (byte) keyMap, modifier, (byte) 0);
            keyboardPacket2.serialize(keyboardBuffer);
            DLStreamBridge.sendInputPacket(keyboardBuffer.array(), keyboardPacket2.getPacketLength());
        } else {

            if (keyMap == 0x8) {//退格键特殊处理
                // Backspace is not added to the packet state; only the send loop sends it, held
                // pressed for 50 ms after this time.
                lastBackspaceTime = System.currentTimeMillis();
                return;
            }

            // Other keys update the held keyboard state, which the loop sends again on every tick
            // until a later call changes it.
            packetLock.lock();
            keyboardPacket.onKeyEvent(keyMap, keyDirection, modifier);
            keyboardPacket.serialize(keyboardBuffer);
            packetLock.unlock();
        }
    }

    public void sendClipboardData(String clipboardString) {
        rtspConnection.sendClipboardData(clipboardString);
    }

    public void sendMouseButtonDown(final byte mouseButton, float cursorX, float cursorY) {
        sendMouseButtonDown(mouseButton, cursorX, cursorY, true);
    }

    /**
     * Button codes 1, 2 and 3 map to left, right and middle. Reliable mode sends a press packet at
     * the position stored by the last reliable move; polled mode sets the matching button and
     * clears the other two.
     */
    public void sendMouseButtonDown(final byte mouseButton, float cursorX, float cursorY, boolean isSetInterrupt) {
        EventBus.getDefault().post(this.mouseDownEvent);

        if (isSetInterrupt) {
            EventBus.getDefault().post(this.interruptComboKeyEvent);
        }

        if (reliableMode) {
            MousePacket2 mousePacket2 = new MousePacket2((byte) 7, mouseButton, mouseDeltaX, mouseDeltaY, mouseRelativeAxisX, mouseRelativeAxisY, (byte) 0, (byte) 0);
            GSLog.info("-sendMouseButtonDown--> mouseButton = " + mouseButton + " ,mDeltaX = " + mouseDeltaX + " ,mDeltaY = " + mouseDeltaY + " ,mRelativeAxisX = " + mouseRelativeAxisX + " ,mRelativeAxisY = " + mouseRelativeAxisY);
            mousePacket2.serialize(mouseBuffer);
            DLStreamBridge.sendInputPacket(mouseBuffer.array(), mousePacket2.getPacketLength());
        } else {
            packetLock.lock();
            mousePacket.setLeftButton(0x1 == mouseButton);
            mousePacket.setMiddleButton(0x3 == mouseButton);
            mousePacket.setRightButton(0x2 == mouseButton);
            mousePacket.serialize(mouseBuffer);
            packetLock.unlock();
        }
    }

    public void sendMouseButtonUp(final byte mouseButton, float cursorX, float cursorY) {
        // Unlike button down, the short form does not post the interrupt event.
        sendMouseButtonUp(mouseButton, cursorX, cursorY, false);
    }

    /**
     * Polled mode clears only the released button, so other held buttons stay down; release posts
     * no mouseDownEvent counterpart.
     */
    public void sendMouseButtonUp(final byte mouseButton, float cursorX, float cursorY, boolean isSetInterrupt) {
        if (isSetInterrupt) {
            EventBus.getDefault().post(this.interruptComboKeyEvent);
        }

        if (reliableMode) {
            MousePacket2 mousePacket2 = new MousePacket2((byte) 8, mouseButton, mouseDeltaX, mouseDeltaY, mouseRelativeAxisX, mouseRelativeAxisY, (byte) 0, (byte) 0);
            GSLog.info("-sendMouseButtonUp--> mouseButton = " + mouseButton + " ,mDeltaX = " + mouseDeltaX + " ,mDeltaY = " + mouseDeltaY + " ,mRelativeAxisX = " + mouseRelativeAxisX + " ,mRelativeAxisY = " + mouseRelativeAxisY);
            mousePacket2.serialize(mouseBuffer);
            DLStreamBridge.sendInputPacket(mouseBuffer.array(), mousePacket2.getPacketLength());
        } else {
            packetLock.lock();
            if (0x1 == mouseButton) {
                mousePacket.setLeftButton(false);
            }

            if (0x3 == mouseButton) {
                mousePacket.setMiddleButton(false);
            }

            if (0x2 == mouseButton) {
                mousePacket.setRightButton(false);
            }

            mousePacket.serialize(mouseBuffer);
            packetLock.unlock();
        }
    }

    public void sendMouseMove(float x, float y, int componentTypeId, boolean scale) {


    }

    public void sendRootedMouseMove(float mouseRelativeAxisY, float mouseRelativeAxisX) {

    }

    public void sendMouseScroll(byte scrollClicks) {
        sendMouseScroll(scrollClicks, true);
    }

    /**
     * Reliable mode sends scrollClicks in a packet at the last reliable position; polled mode
     * stores it as the packet's move flag for the next tick.
     */
    public void sendMouseScroll(byte scrollClicks, boolean isSetInterrupt) {
        if (isSetInterrupt) {
            EventBus.getDefault().post(this.interruptComboKeyEvent);
        }

        if (reliableMode) {
            MousePacket2 mousePacket2 = new MousePacket2((byte) 0, (byte) 0, mouseDeltaX, mouseDeltaY, mouseRelativeAxisX, mouseRelativeAxisY, scrollClicks, (byte) 0);
            mousePacket2.serialize(mouseBuffer);
            DLStreamBridge.sendInputPacket(mouseBuffer.array(), mousePacket2.getPacketLength());
        } else {
            packetLock.lock();
            mousePacket.setMoveFlag(scrollClicks);
            mousePacket.serialize(mouseBuffer);
            packetLock.unlock();
        }
    }

    /**
     * Called by RtspConnection: it stops the send loop, reports termination with the given reason,
     * then asks the listener to reconnect; the bridge and the connection permit are left for stop
     * to release.
     */
    @Override
    public void reconnect(int connReason) {
        sendLoopStopped = true;
        isConnecting = true;

        GSLog.info("-reconnect-> 0");
        if (connectionContext != null && connectionContext.listener != null) {
            GSLog.info("conn conn NvConnection里 回调connectionTerminated");
            connectionContext.listener.connectionTerminated(connReason);
        }

        GSLog.info("-DLStreamBridge-stopConnection-> 0");
        GSLog.info("-reconnect-> 1");
        if (connectionContext != null) {
            NvConnectionListener listener = connectionContext.listener;

            if (listener != null) {
                listener.reconnect();
            }
        }
    }

    @Override
    public void onStage(String stage, int errorCode, int totalTime) {
        if (connectionContext != null) {
            if (connectionContext.listener != null) {
                connectionContext.listener.onStage(stage, errorCode, totalTime);
            }
        }
    }

    @Override
    public void connected(String s) {
        // The RTSP layer reports success along with the client address, which
        // startBridgeConnection passes to the native bridge; this is the only path that starts the
        // bridge.
        connectionContext.clientAddress = s;
        startBridgeConnection(audioRenderer, streamDecoder);
    }

    @Override
    public void setClientId(int clientId) {
        if (connectionContext != null) {
            if (connectionContext.listener != null) {
                connectionContext.listener.setClientId(clientId);
            }
        }
    }

    @Override
    public void changeBitrate(int bitrate) {
        if (connectionContext != null) {
            if (connectionContext.listener != null) {
                // Forwarded as message type 5 with the value multiplied by 1000, so 8000 becomes
                // 8000000.
                connectionContext.listener.notifyMessage(5, bitrate * 1000);
            }
        }
    }

    @Override
    public void multiPTask(String s) {
        if (connectionContext != null) {
            if (connectionContext.listener != null) {
                connectionContext.listener.multiPTask(s);
            }
        }
    }

    public void startRelay() {
        rtspConnection.startRelay();
    }

    public void stopRelay() {
        rtspConnection.stopRelay();
    }

    public void retractControl(List<RtspRoomRes.ClientId> exceptionClientId) {
        rtspConnection.retractControl(exceptionClientId);
    }

    public void processControl(int activeTrPeriod, int direFrameWhenActive, String roomKey) {
        rtspConnection.processControl(activeTrPeriod, direFrameWhenActive, roomKey);
    }

    public void requestIdr() {
        rtspConnection.requestIdr();
    }

    public void updateRoom() {
        rtspConnection.updateRoom();
    }

    public void destroyRoom(String roomStatus, String isForciblyDestroy) {
        rtspConnection.destroyRoom(roomStatus, isForciblyDestroy);
    }

    public boolean isEnableAllowMulti() {
        return rtspConnection.isEnableAllowMulti();
    }

    public void sendControllerInput(short controllerNumber, short activeGamepadMask,
                                    short buttonFlags, byte leftTrigger, byte rightTrigger,
                                    short leftStickX, short leftStickY,
                                    short rightStickX, short rightStickY) {
        // A fresh packet is built per call and sent at once in either mode; controllerNumber and
        // buttonFlags are cut to their low byte, so flags of 0x0104 go out as 0x04.
        MultiControllerPacket multiControllerPacket = new MultiControllerPacket();
        multiControllerPacket.setControllerNumber((byte) controllerNumber);
        multiControllerPacket.setActiveControllers(activeGamepadMask);
        multiControllerPacket.setButtonFlags((byte) buttonFlags);
        multiControllerPacket.setLeftTrigger(leftTrigger);
        multiControllerPacket.setRightTrigger(rightTrigger);
        multiControllerPacket.setLeftStickX(leftStickX);
        multiControllerPacket.setLeftStickY(leftStickY);
        multiControllerPacket.setRightStickX(rightStickX);
        multiControllerPacket.setRightStickY(rightStickY);
        multiControllerPacket.serialize(controllerBuffer);
        DLStreamBridge.sendInputPacket(controllerBuffer.array(), multiControllerPacket.getPacketLength());
    }

    public void sendControllerInput(short buttonFlags, byte leftTrigger, byte rightTrigger,
                                    short leftStickX, short leftStickY,
                                    short rightStickX, short rightStickY) {
    }

    public void sendSpecialOperate(short specialOperate, int reversedValuesOne, int reversedValuesTwo, int reversedValuesThree, int reversedValuesFour) {
        GSLog.info("-sendSpecialOperate--> specialOperate = " + specialOperate + " ,reversedValuesOne = " + reversedValuesOne + " ,reversedValuesTwo = " + reversedValuesTwo);
        // Code 3 goes to the RTSP connection, 0xC sends a controller device packet, 2 types a key
        // chord, and any other code does nothing.
        if (specialOperate == 3) {
            this.rtspConnection.sendSpecialOperate(reversedValuesOne);
        } else if (specialOperate == 0xC) {
            MultiControllerDevicePacket multiControllerDevicePacket = new MultiControllerDevicePacket();
            multiControllerDevicePacket.setDeviceIndex((byte) reversedValuesOne);
            // The device state is sent one higher than given, so 0 becomes 1.
            multiControllerDevicePacket.setDeviceState((byte) (reversedValuesTwo + 1));
            multiControllerDevicePacket.serialize(deviceBuffer);
            DLStreamBridge.sendInputPacket(deviceBuffer.array(), multiControllerDevicePacket.getPacketLength());
        } else if (specialOperate == 2) {
            //依次为 LCtrl、LShift、ESC
            sendKeyboardInput((short) 0xa2, (byte) 0x03, (byte) 0x0);
            sendKeyboardInput((short) 0xa0, (byte) 0x03, (byte) 0x0);
            sendKeyboardInput((short) 0x1b, (byte) 0x03, (byte) 0x0);

            // The 50 ms sleep runs on the caller's thread and keeps the three keys held together
            // before they are released in reverse order; each of these calls also posts the
            // interrupt event.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            sendKeyboardInput((short) 0x1b, (byte) 0x04, (byte) 0x0);
            sendKeyboardInput((short) 0xa0, (byte) 0x04, (byte) 0x0);
            sendKeyboardInput((short) 0xa2, (byte) 0x04, (byte) 0x0);
        }
    }

    public void sendUnicodeKeyboardInput(int score, int survivalTime) {
    }

    public void sendSpecialOperateStr(short nextHeroType, int left, int top, int right, int bottom, byte[] infoArray, short size) {
    }

    public void sendSpecialOperateNew(short operate, short forbidPopCombo, short activeGamepadMask, short activePeriod) {
    }

    public void sendAudioInput(int res, int activeTrPeriod, byte[] infoArray) {
        DLStreamBridge.sendAudioPacket(2, res, activeTrPeriod, 48000, infoArray.length, infoArray);
    }

    public ConnectionContext getConnContext() {
        // Returns the same object as getContext.
        return connectionContext;
    }
}
