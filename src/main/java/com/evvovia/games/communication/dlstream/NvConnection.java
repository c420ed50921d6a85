/*
 * Runs one game-streaming session and turns local input into byte reports for the remote host. The
 * constructor copies launch values into a ConnectionContext and listens to an RtspConnection.
 * start() resolves the host and connects, connected() runs doStart(), which takes a one-permit
 * static semaphore and sets up DLStreamBridge, and stop() cleans up the bridge and returns the
 * permit. With mIsReliable set, keyboard and mouse calls rewrite a shared 21-byte keyData report
 * that a 10 ms Timer sends over the DataChannel. Otherwise they fill MousePacket and
 * KeyboardPacket under mLock for a 30 ms loop thread.
 */
package com.evvovia.games.communication.dlstream;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.evvovia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.base.io.data.SPController;
import org.greenrobot.eventbus.EventBus;
import com.evvovia.games.communication.dlstream.av.audio.AudioRenderer;
import com.evvovia.games.communication.dlstream.av.video.VideoDecoderRenderer;
import com.evvovia.games.communication.dlstream.input.KeyboardPacket;
import com.evvovia.games.communication.dlstream.input.KeyboardPacket2;
import com.evvovia.games.communication.dlstream.input.MousePacket;
import com.evvovia.games.communication.dlstream.input.MousePacket2;
import com.evvovia.games.communication.dlstream.input.MultiControllerDevicePacket;
import com.evvovia.games.communication.dlstream.input.MultiControllerPacket;
import com.evvovia.games.communication.dlstream.input.TouchPackage;
import com.evvovia.games.communication.dlstream.rstp.RtspConnection;
import com.evvovia.games.communication.dlstream.rstp.io.data.RtspRoomRes;
import com.evvovia.games.communication.jni.DLStreamBridge;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.binding.helper.InputHelper;
import com.evvovia.gamestream.core.binding.helper.SignalHelper;
import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.event.InterruptComboKeyEvent;
import com.evvovia.gamestream.core.event.SendMouseEvent;
import com.evvovia.gamestream.core.utils.CommonUtil;
import com.evvovia.gamestream.core.utils.GSLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class NvConnection implements RtspConnection.OnRtspConnectionListener {
    private static final String TAG = "TAG:zhangsan:NvConnecti";
    /**
     * One permit shared by every instance, so only one connection can hold the bridge at a time.
     * doStart() acquires it and stop() returns it, but only when mConnectionAcquired shows this
     * instance took it.
     */
    private static final Semaphore connectionAllowed = new Semaphore(1);
    /**
     * Written to byte 0 of every keyData report built in this class.
     */
    private static final byte MOUSE_PACKET_TYPE = 0x01;

    /**
     * Event objects are created once and reused, so every post on the default EventBus hands
     * subscribers the same instance. The down event is posted on each button press and the move
     * event on each pointer move.
     */
    private final SendMouseEvent mMouseSendDown = new SendMouseEvent(1);
    private final SendMouseEvent mMouseSendMove = new SendMouseEvent(3);
    /**
     * Posted before keyboard, button and wheel input whenever the caller passes interruptCombo as
     * true.
     */
    private final InterruptComboKeyEvent mInterruptComboKey = new InterruptComboKeyEvent(true);
    /**
     * The five 128-byte little-endian buffers are filled by the packets' toWire. Callers then copy
     * only the leading bytes they send: 3 for a controller connection, 15 for controller state, 10
     * for keyboard, 3 + 4 per point for touch.
     */
    private final ByteBuffer mMouseByteBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);    // 鼠标数据包
    private final ByteBuffer mKeyboardBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);   //键盘数据包
    private final ByteBuffer mControllerBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);   //手柄数据包
    private final ByteBuffer mControllerDeviceBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);   //手柄连接包
    private final ByteBuffer mTouchBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);   //触摸数据包

    private final MousePacket mMousePacket = new MousePacket(); //   鼠标包
    private final KeyboardPacket mKeyboardPacket = new KeyboardPacket();    //键盘包
    /**
     * Guards mMousePacket, mKeyboardPacket and their buffers between the input methods on caller
     * threads and the send loop started in doStart() when mIsReliable is false.
     */
    private final Lock mLock = new ReentrantLock(); //子线程循环互斥锁

    private final StreamConfiguration mConfiguration;   //码率帧率等参数配置
    private final GStreamAppSub mGstreamApp;   //启动游戏传的参数
    /**
     * Replaced with a fresh instance in start() after stop(false) has set needResetRtspConnection.
     */
    private RtspConnection mRtspConnection = new RtspConnection(); //对外调用的RTSP 连接

    public float mouseSpeed;  //鼠标速率
    /**
     * Absolute pointer position scaled to at most 32767, written to keyData bytes 4-7.
     */
    private short mDeltaX = 0;      // 鼠标x轴数据
    private short mDeltaY = 0;      // 鼠标y轴数据
    /**
     * Relative motion for the current report, written to bytes 8-11. The move methods put it back
     * to 0 right after building a report, so later reports built by other methods do not repeat
     * the same delta.
     */
    private short mRelativeAxisX = 0;      // 鼠标x轴相对坐标
    private short mRelativeAxisY = 0;      // 鼠标y轴相对坐标
    private String host;   //服务器IP
    private InetAddress mInetAddress = null;
    /**
     * Static, so one stop() or reconnect() ends the send loop of every instance.
     */
    private static boolean isStop = true; // 描述当前的连接的状态
    /**
     * Each non-reliable doStart() increments this and its loop thread keeps the value it saw. An
     * older loop exits once a newer start has bumped the counter, even if isStop was set back to
     * false in between.
     */
    private static volatile int sendLoopGeneration;
    private AudioRenderer mAudioRenderer;   //音频播放
    private VideoDecoderRenderer mVideoDecoderRenderer; //视频播放

    private final String mSessionKey;   // 会话key
    public Activity mActivity;
    private final ConnectionContext context;  //连接上下文
    public static boolean isConnecting = true;
    private IGamesListener mIGListener;  //对外提供的一些接口
    private long mEstablishConnectionTimestamp; //建立链接的时间
    /**
     * 20 shorts hold up to 10 touch points as interleaved x,y pairs. mDeltaXY serves
     * sendTouchMove2() and deltaXY keeps the points that are down for the touch-down and touch-up
     * methods.
     */
    private short[] mDeltaXY = new short[20];  //触摸按压坐标
    private short[] deltaXY = new short[20];  //触摸按压坐标
    private short[] mTouchDeltaXY;
    private short mTouchDeltaX;
    private short mTouchDeltaY;
    private static final float MOUSE_CONST_VALUE = 32767f;
    /**
     * Read from preferences when the class loads and read again at every start(). Because it is
     * static, a change affects all instances.
     */
    private static boolean mIsReliable = SPController.getInstance().getBooleanValue("key_reliable_mode", true);  //是否启动新协议
    /**
     * Set by sedDataChannel(). Every direct send and the polling task skip sending while it is
     * null.
     */
    private DataChannel mDataChannel = null;   //启动新协议使用的
    /**
     * True after stop(false), so the next start() builds a new RtspConnection. stop(true) keeps
     * the current one for the reconnect.
     */
    boolean needResetRtspConnection;  //是否需要重新进行RTSP连接
    /**
     * Set only after this instance acquires the semaphore and cleared before release, so stop()
     * called twice, or called before doStart(), does not add a second permit.
     */
    private volatile boolean mConnectionAcquired = false;
    /**
     * Modifier byte for keyData[12]: 1 left Ctrl, 2 left Shift, 4 left Alt, 16 right Ctrl, 32
     * right Shift, 64 right Alt. A press assigns its value rather than combining bits, so only the
     * latest modifier is shown. Releasing any modifier sets it to 0.
     */
    public byte controlState = 0;  //特殊键(修饰键)状态
    public short specialKeyMap = 0; // 当前按下的特殊键
    /**
     * keyNum is the number of held keys (at most 5) and goes to keyData[14]. keyMaps holds their
     * codes cast to byte and goes to keyData[15..20].
     */
    public int keyNum = 0;
    public byte[] keyMaps = new byte[]{0, 0, 0, 0, 0, 0};
    public boolean isHaveKey = false;
    /**
     * Layout of the 21-byte report: 0 packet type, 1 the value 17, 2 wheel, 3 button bits, 4-5
     * absolute x, 6-7 absolute y, 8-9 relative x, 10-11 relative y (each little-endian), 12
     * modifiers, 13 reserved, 14 key count, 15-20 key codes.
     */
    public byte[] keyData = new byte[21];
    private static final byte EQUIPMENT_TYPE_KEYBOARD = 0x10; //键盘类型
    private static final byte EQUIPMENT_TYPE_MOUSE = 0x01; //鼠标类型
    byte[] data = null;
    /**
     * Daemon timer created by sendKeyData(), which resends keyData every 10 ms.
     */
    private Timer mDataTimer;  //进行鼠标数据的轮询
    private TimerTask mDataTimerTask;
    public boolean isMouseMove = false;
    /**
     * Time of the last key code 8 in non-reliable mode. The send loop reports that key as pressed
     * while fewer than 50 ms have passed since then.
     */
    long timeStamp;

    /**
     * context must be an Activity, because it is cast for mActivity and for the RtspConnection.
     * The ConnectionContext gets the session key, the negotiated ports, the app id and the
     * resolution, frame rate and bitrate from streamConfig.
     */
    public NvConnection(Context context, GStreamAppSub mGstreamApp, String reserved, NvConnectionListener connListener,
                        StreamConfiguration streamConfig, IGamesListener mIGListener) {
        this.mGstreamApp = mGstreamApp;
        host = mGstreamApp.getHost();
        mSessionKey = mGstreamApp.getSessionKey();
        mActivity = (Activity) context;
        this.context = new ConnectionContext(context);
        this.context.connListener = connListener;
        this.context.streamConfig = streamConfig;
        this.context.rtspTcpPort = mGstreamApp.getRtspTcpPort();
        mConfiguration = streamConfig;
        this.mIGListener = mIGListener;
        this.context.sessionKey = mGstreamApp.getSessionKey();
        this.context.negotiateVideoPort = mGstreamApp.getVideoPort();
        this.context.negotiateAudioPort = mGstreamApp.getAudioPort();
        this.context.negotiateControlPort = mGstreamApp.getControlPort();
        this.context.negotiateTestNetDelayPort = mGstreamApp.getTestNetDelayPort();
        this.context.isEnableTestNetDelay = SPController.getInstance()
                .getBooleanValue("key_enable_test_network_delay", true);
        // With network delay testing turned off in preferences, the delay port is sent as 0
        // instead of the value from the launch parameters.
        if (!this.context.isEnableTestNetDelay) {
            this.context.negotiateTestNetDelayPort = 0;
        }
        this.context.appId = mGstreamApp.getAppId();
        mouseSpeed = SPController.getInstance().getMouseSpeed();
        this.context.negotiateMousePort = mGstreamApp.getMousePort();
        this.context.negotiatedWidth = streamConfig.getWidth();
        this.context.negotiatedHeight = streamConfig.getHeight();
        this.context.negotiatedFps = streamConfig.getRefreshRate();
        this.context.negotiatedBitrate = streamConfig.getBitrate();
        // Registering this object as listener routes connected(), reconnect() and the other RTSP
        // callbacks back into this class. start() repeats these three calls whenever it builds a
        // new RtspConnection.
        mRtspConnection.setActivity((Activity) this.context.context);
        mRtspConnection.setRtspConnectionListener(this);
        mRtspConnection.setIGamesListener(this.mIGListener);
    }

    public ConnectionContext getConnContext() {
        return this.context;
    }

    /**
     * Elapsed time since the last start(). Before any start the timestamp is 0, so the result is
     * the current epoch time in milliseconds.
     */
    public long getEstablishConnectionTime() {
        return System.currentTimeMillis() - mEstablishConnectionTimestamp;
    }

    // 停止连接 // isNeedReconnect 是否需要重连
    public void stop(boolean isNeedReconnect) {
        // Setting isStop first ends the non-reliable send loop at its next check.
        Log.i(TAG, "stop：" + isNeedReconnect);
        isStop = true;
        long timeMillis = System.currentTimeMillis();
        GSLog.info("-DLStreamBridge-stopConnection-> ");
        // Taken on the same class lock as setupBridge() in doStart(), so cleanup and setup never
        // run at the same time.
        synchronized (DLStreamBridge.class) {
            GSLog.info("conn conn 底层断开链接 isNeedReconnected = " + isNeedReconnect);
            DLStreamBridge.cleanupBridge();
        }
        GSLog.info("--stop-consume-0> " + (System.currentTimeMillis() - timeMillis) + " ms");
        // A final stop closes the RTSP link and marks it for rebuilding. A stop for reconnecting
        // closes it with true and keeps the same instance for the next start().
        if (!isNeedReconnect) {
            GSLog.info("conn conn 发送connClose 指令");
            mRtspConnection.doCloseConnection(false);
            needResetRtspConnection = true;
            GSLog.info("--stop-consume-1> " + (System.currentTimeMillis() - timeMillis) + " ms");
        } else {
            needResetRtspConnection = false;
            mRtspConnection.doCloseConnection(true);
        }

        if (mConnectionAcquired) {
            mConnectionAcquired = false;
            connectionAllowed.release();
        }
        GSLog.info("--stop-consume-2> " + (System.currentTimeMillis() - timeMillis) + " ms");
    }

    //开始连接
    public void start(AudioRenderer audioRenderer, VideoDecoderRenderer videoDecoderRenderer) {
        Log.i(TAG, "start：");
        start(audioRenderer, videoDecoderRenderer, false);
    }

    //开始连接
    public void start(AudioRenderer audioRenderer, VideoDecoderRenderer videoRenderer, boolean isRetry) {
        if (!isRetry) {
            Log.e(TAG, "start开始链接");
        } else {
            Log.e(TAG, "start开始重连");
        }
        mIsReliable = SPController.getInstance().getBooleanValue("key_reliable_mode", true);
        //保存信息
        mEstablishConnectionTimestamp = System.currentTimeMillis();
        mAudioRenderer = audioRenderer;
        mVideoDecoderRenderer = videoRenderer;
        isStop = false;
        //装备RTSP连接
        if (needResetRtspConnection) {
            mRtspConnection = new RtspConnection();
            mRtspConnection.setActivity((Activity) context.context);
            mRtspConnection.setRtspConnectionListener(this);
            mRtspConnection.setIGamesListener(this.mIGListener);
        }
        //如果host已经是IP
        if (CommonUtil.isIp(host)) {
            GSLog.info("conn conn NvConnection里 RtsConnection start0");
            Log.e(TAG, "start link 1");
            mRtspConnection.connect(host, context.negotiateControlPort, mSessionKey, mConfiguration, mGstreamApp);
        } else {
            //进行IP的转化
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // On UnknownHostException the field keeps its earlier value, which is null
                        // before the first successful lookup.
                        mInetAddress = InetAddress.getByName(host);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                    //进行连接
                    if (null != mInetAddress) {
                        host = mInetAddress.getHostAddress();
                        // When CommonUtil.isIp rejects the resolved text, it is wrapped in square
                        // brackets, the form used for IPv6 literals in host strings.
                        if (!CommonUtil.isIp(host)) {
                            host = '[' + host + ']';
                        }
                        try {
                            GSLog.info("conn conn NvConnection里 RtsConnection start1");
                            Log.e(TAG, "start link 2");
                            mRtspConnection.connect(host, context.negotiateControlPort, mSessionKey, mConfiguration, mGstreamApp);
                        } catch (Exception e) {
                            GSLog.info("conn conn NvConnection里 connectionTerminated0 2000");
                            // Any failure of connect on this thread, and a failed lookup below, is
                            // reported as termination code 2000.
                            context.connListener.connectionTerminated(2000);
                        }
                    } else {
                        GSLog.info("conn conn NvConnection里 connectionTerminated1 2000");
                        context.connListener.connectionTerminated(2000);
                    }
                }
            }).start();
        }
    }

    // 即链接建立后的操作
    private void doStart(AudioRenderer audioRenderer, VideoDecoderRenderer videoDecoderRenderer) {
        Log.i(TAG, "doStart：");
        isConnecting = true;
        //开启一个线程进行数据的发送
        if (!mIsReliable) {
            // The loop runs while the connection is not stopped and no newer doStart() has bumped
            // the generation.
            final int generation = ++sendLoopGeneration;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!isStop && generation == sendLoopGeneration) {
                        try {
                            GSLog.info("---sendInputPacket---> ");
                            mLock.lock();
                            // The report is first built with zero absolute position. Then bytes
                            // 2-11 are overwritten with mMouseByteBuffer bytes 1-10 from the last
                            // mouse packet, so keyData[2] = buf[1], keyData[3] = buf[2] and
                            // keyData[4..11] = buf[3..10]. Bytes 12-20 are then cleared.
                            keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 0,
                                    (short) 0, (short) 0, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
                            keyData[2]=mMouseByteBuffer.array()[1];
                            keyData[3]=mMouseByteBuffer.array()[2];
                            for (int j = 4; j < 12; j++) {
                                keyData[j]=mMouseByteBuffer.array()[j-1];
                            }
                            for (int j=12; j<21; j++){
                                keyData[j]=0;
                            }
                            Log.e(TAG,"键鼠doStart1："+ Arrays.toString(keyData));
                            // Resetting the packet after each copy means a button or motion
                            // written by an input method appears in one iteration and then returns
                            // to neutral.
                            mMousePacket.reset();
                            mMousePacket.toWire(mMouseByteBuffer);
                            // 50ms内有效
                            if(System.currentTimeMillis()-timeStamp<50){
                                mKeyboardPacket.setKeyCode((short)8,(byte)3,(byte)0);
                            }else{
                                mKeyboardPacket.setKeyCode((short)8,(byte)4,(byte)0);
                            }
                            mKeyboardPacket.toWire(mKeyboardBuffer);
                            byte[] keyByte = new byte[10];
                            System.arraycopy(mKeyboardBuffer.array(), 0, keyByte, 0, 10);
                            // The mouse fields are cleared again and keyboard buffer bytes 1-8 go
                            // into keyData[13..20], so the second report carries only keyboard
                            // data.
                            keyData[2]=0;
                            keyData[3]=0;
                            for (int j=4; j<12; j++){
                                keyData[j]=0;
                            }
                            keyData[12]=0;
                            for (int j=0; j<8; j++){
                                keyData[13+j]=keyByte[j+1];
                            }
                            Log.e(TAG,"键鼠doStart2："+ Arrays.toString(keyData));
                            mLock.unlock();
                            // A 30 ms pause gives about 33 iterations a second. An interrupt only
                            // prints the trace and the loop goes on.
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        //继续装备链接
        context.videoCapabilities = videoDecoderRenderer.getCapabilities();
        context.serverAddress = host;
        GSLog.info("---NvConnection---> start 0");
        try {
            // Blocks the callback thread while another connection still holds the permit. On
            // interrupt the stage is reported as failed and the bridge is not set up.
            connectionAllowed.acquire();
        } catch (InterruptedException e) {
            context.connListener.displayMessage(e.getMessage());
            context.connListener.stageFailed("Acquire the connection", 0);
            return;
        }
        // Set only after acquire returns, so stop() releases only a permit this instance really
        // holds.
        mConnectionAcquired = true;
        GSLog.info("---NvConnection---> start 1");
        synchronized (DLStreamBridge.class) {
            DLStreamBridge.setupBridge(videoDecoderRenderer, audioRenderer, context.connListener);
            GSLog.info("-DLStreamBridge-startConnection-> isEnableAllowMulti = " + mRtspConnection.isEnableAllowMulti());
        }
        GSLog.info("---NvConnection---> start 3");
    }

    public ConnectionContext getContext() {
        return this.context;
    }

    //发送特殊值

    /**
     * @param specialOperate    3修改码率，12手柄连接状态，2发送Ctrl+Shift+Esc
     * @param reversedValuesOne 码率 / 手柄动作
     * @param reversedValuesTwo 手柄序号
     */
    public void sendSpecialOperate(short specialOperate, int reversedValuesOne, int reversedValuesTwo, int reversedValuesThree, int reversedValuesFour) {
        Log.i(TAG, "sendSpecialOperate：");
        GSLog.info("-sendSpecialOperate-->" + " specialOperate = " + specialOperate +
                " ,reversedValuesOne = " + reversedValuesOne +
                " ,reversedValuesTwo = " + reversedValuesTwo);

        // Any other value of specialOperate does nothing, and reversedValuesThree and
        // reversedValuesFour are not read.
        if (specialOperate == 3) {
            mRtspConnection.doChangeBitrate(reversedValuesOne);
        } else if (specialOperate == 12) {
            // The controller connection message is the first 3 bytes of the packet's wire form.
            // The device id is the index plus one, so controller index 0 is sent as id 1.
            MultiControllerDevicePacket multiController = new MultiControllerDevicePacket();
            multiController.setDeviceAction((byte) reversedValuesOne);
            multiController.setDeviceId((byte) (reversedValuesTwo + 1));
            multiController.toWire(mControllerDeviceBuffer);
            byte[] controllerByte = new byte[3];
            System.arraycopy(mControllerDeviceBuffer.array(), 0, controllerByte, 0, 3);
            DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(controllerByte), true);
            if (mDataChannel != null) {
                mDataChannel.send(buffer);
            }
            Log.i(TAG, "手柄状态sendSpecialOperate：" + Arrays.toString(controllerByte));
        } else if (specialOperate == 2) {
            // 162 左Ctrl, 160 左Shift, 27 Esc
            sendKeyboardInput((short) 162, (byte) 3, (byte) 0);
            sendKeyboardInput((short) 160, (byte) 3, (byte) 0);
            sendKeyboardInput((short) 27, (byte) 3, (byte) 0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendKeyboardInput((short) 27, (byte) 4, (byte) 0);
            sendKeyboardInput((short) 160, (byte) 4, (byte) 0);
            sendKeyboardInput((short) 162, (byte) 4, (byte) 0);
        }
    }


    //手柄数据发送

    /**
     * @param deviceId         手柄ID
     * @param controllerButton 按键标志
     * @param triggerType      左扳机
     * @param rightTrigger     右扳机
     * @param leftThumbX       左摇杆x轴
     * @param leftThumbY       左摇杆y轴
     * @param rightThumbX      右摇杆x轴
     * @param rightThumbY      右摇杆y轴
     */
    public void sendControllerInput(short controllerNumber, short deviceId, short controllerButton, byte triggerType, byte rightTrigger, short leftThumbX, short leftThumbY, short rightThumbX, short rightThumbY) {
        // A new packet is built for every call and the first 15 bytes of its wire form are sent.
        // controllerNumber is not read; the id comes from deviceId cast to byte.
        MultiControllerPacket multiController = new MultiControllerPacket();
        multiController.setDeviceId((byte) deviceId);
        multiController.setButtonFlags(controllerButton);
        multiController.setLeftTrigger(triggerType);
        multiController.setRightTrigger(rightTrigger);
        multiController.setLeftThumbX(leftThumbX);
        multiController.setLeftThumbY(leftThumbY);
        multiController.setRightThumbX(rightThumbX);
        multiController.setRightThumbY(rightThumbY);
        multiController.toWire(mControllerBuffer);
        byte[] controllerByte = new byte[15];
        System.arraycopy(mControllerBuffer.array(), 0, controllerByte, 0, 15);
        DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(controllerByte), true);
        if (mDataChannel != null) {
            mDataChannel.send(buffer);
        }
        Log.i(TAG, "手柄数据sendControllerInput：" + Arrays.toString(controllerByte));
    }

    //键盘数据发送

    /**
     * @param keyCode A 65 ESC 27
     * @param action  3 按下，4 抬起
     */
    public void sendKeyboardInput(final short keyCode, final byte action, final byte ch) {
        Log.i(TAG, "sendKeyboardInput：");
        sendKeyboardInput(keyCode, action, ch, true);
    }

    public void sendKeyboardInput(final short keyCode, final byte action, final byte ch, boolean interruptCombo) {
        if (interruptCombo) {
            EventBus.getDefault().post(mInterruptComboKey);
        }
        // In reliable mode the key changes only the keyData report, which the polling timer sends.
        // The KeyboardPacket2 wire form is written into mKeyboardBuffer but not sent from here.
        if (mIsReliable) {
            new KeyboardPacket2(action, (byte) keyCode, ch, (byte) 0).toWire(mKeyboardBuffer);
            // Action 3 is a press. Codes are compared after the same byte cast used for storing
            // them, so 162 is kept as -94 and still matches on release.
            if (action == 3) {
                for (int i = 0; i < keyNum; i++) {
                    if (keyMaps[i] == (byte) keyCode) {
                        isHaveKey = true;
                    }
                }
                // A new key goes into the next free slot. Once five keys are held, each further
                // new key overwrites slot 5 and the count stays at 5.
                if (!isHaveKey) {
                    keyMaps[keyNum] = (byte) keyCode;
                    keyNum++;
                    if (keyNum > 5) {
                        keyNum = 5;
                    }
                }
                isHaveKey = false;//重置位
                Log.i(TAG, "键鼠onShowKeyboard：按下");
                // Only the six modifier codes change controlState and specialKeyMap. Other keys
                // leave the modifier byte as it is.
                switch (keyCode) {
                    case 160: // 左Shift
                        controlState = 2;
                        specialKeyMap = keyCode;
                        break;
                    case 161: // 右Shift
                        controlState = 32;
                        specialKeyMap = keyCode;
                        break;
                    case 162: // 左Ctrl
                        controlState = 1;
                        specialKeyMap = keyCode;
                        break;
                    case 163: // 右Ctrl
                        controlState = 16;
                        specialKeyMap = keyCode;
                        break;
                    case 164: // 左Alt
                        controlState = 4;
                        specialKeyMap = keyCode;
                        break;
                    case 165: // 右Alt
                        controlState = 64;
                        specialKeyMap = keyCode;
                        break;
                }
                keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
            } else {
                Log.i(TAG, "键鼠onShowKeyboard：抬起");
                // Release removes the first matching slot and shifts the later slots left. For
                // example, keyMaps {65,66,67,0,0,0} with keyNum 3 becomes {65,67,0,0,0,0} with
                // keyNum 2 when 66 is released. A key that is not held changes nothing.
                for (int i = 0; i < keyNum; i++) {
                    if (keyMaps[i] == (byte) keyCode) {
                        //如果是匹配的则删除这个
                        for (int j = i; j < 5; j++) {
                            keyMaps[j] = keyMaps[j + 1];
                        }
                        keyMaps[5] = (byte) (0);
                        keyNum--;
                        break;
                    }
                }
                if (keyNum < 0) {
                    keyNum = 0;
                }
                // Releasing any modifier clears the whole modifier byte, even if another modifier
                // key is still held.
                switch (keyCode) {
                    case 160:
                    case 161:
                    case 162:
                    case 163:
                    case 164:
                    case 165:
                        controlState = 0;
                        specialKeyMap = (short) 0;
                        break;
                }
                keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
            }
            Log.i(TAG, "键鼠onShowKeyboard1：" + Arrays.toString(keyData));
        } else {
            // In non-reliable mode key code 8 is not written to the packet. Only its time is
            // stored, and the send loop reports it pressed for the next 50 ms.
            if (keyCode == 8) {
                timeStamp = System.currentTimeMillis();
            } else {
                mLock.lock();
                mKeyboardPacket.setKeyCode(keyCode, action, ch);
                mKeyboardPacket.toWire(mKeyboardBuffer);
                mLock.unlock();
            }
        }
    }


    //强制刷新数据
    public synchronized void sendKeyData() {
        //进行轮询数据发送(无论是否有变化)
        cancelDataTimer();
        Log.e(TAG, "轮询开始");
        keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
        Log.e(TAG, "sendKeyData2");
        // firstData writes into the existing keyData array and returns it, so the keyData =
        // firstData(...) assignments in this class keep one array. Cloning it under this object's
        // monitor, the same one firstData holds, keeps a half-written report from being sent.
        mDataTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mDataChannel != null) {
                    byte[] snapshot;
                    synchronized (NvConnection.this) {
                        snapshot = keyData.clone();
                    }
                    DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(snapshot), true);
                    mDataChannel.send(buffer);
                }
            }
        };
        mDataTimer = new Timer(true);
        // Starts at once and repeats every 10 ms, about 100 sends a second whether or not the
        // report changed. Because the Timer is a daemon, it does not keep the process alive on its
        // own.
        mDataTimer.schedule(mDataTimerTask, 0, 10);
    }

    /**
     * Safe to call when nothing is scheduled. Both fields are set back to null so the next
     * sendKeyData() creates a new timer.
     */
    public synchronized void cancelDataTimer() {
        if (mDataTimerTask != null) {
            Log.e(TAG, "轮询结束");
            mDataTimerTask.cancel();
            mDataTimerTask = null;
        }
        if (null != mDataTimer) {
            mDataTimer.cancel();
            mDataTimer = null;
        }
    }

    /**
     * Each short is split little-endian, low byte first. For example, x = 1000 (0x03E8) gives
     * keyData[4] = 0xE8 and keyData[5] = 0x03, and 32767 gives 0xFF then 0x7F. bytes1921 goes to
     * index 13, bytes20 to index 14, and keyMap must hold at least 6 entries.
     */
    public synchronized byte[] firstData(byte bytes0, byte bytes1, byte bytes2, byte bytes3, short bytes456, short bytes789, short bytes101112, short bytes131415, byte bytes161718, byte bytes1921, byte bytes20, byte[] keyMap) {
        keyData[0] = bytes0;
        keyData[1] = bytes1;
        keyData[2] = bytes2;
        keyData[3] = bytes3;
        //公式x : (byte) deltaX & 0x00ff; x : (byte) ((deltaX >> 8) & 0xff);
        keyData[4] = (byte) (bytes456 & 0xff);//x坐标
        keyData[5] = (byte) ((bytes456 >> 8) & 0xff);//x坐标
        keyData[6] = (byte) (bytes789 & 0xff);//y坐标
        keyData[7] = (byte) ((bytes789 >> 8) & 0xff);//y坐标
        keyData[8] = (byte) (bytes101112 & 0xff);//x轴坐标
        keyData[9] = (byte) ((bytes101112 >> 8) & 0xff);//x轴坐标
        keyData[10] = (byte) (bytes131415 & 0xff);//y轴坐标
        keyData[11] = (byte) ((bytes131415 >> 8) & 0xff);//y轴坐标
        keyData[12] = bytes161718;//特殊键和状态
        keyData[13] = bytes1921;//特殊键保留
        keyData[14] = bytes20;//按下的键数
        for (int i = 15; i < 21; i++) {
            keyData[i] = keyMap[i - 15];
        }
        return keyData;
    }


    /**
     * Only logs. The audio data is not forwarded from here.
     */
    public void sendAudioInput(int length, int sampleRate, byte[] audioByteData) {
        Log.i(TAG, "sendAudioInput：");
    }

    /**
     * @return 测量的平均时间延迟
     */
    public int getAverageNetworkLatency() {
        return DLStreamBridge.getAverageNetworkLatency();
    }

    @Override
    public void connected(String negotiateGsClientId) {
        Log.i(TAG, "connected：");
        context.sessionId = negotiateGsClientId;
        doStart(mAudioRenderer, mVideoDecoderRenderer);
    }

    @Override
    public void onStage(String stageName, int step, int total) {
        Log.i(TAG, "onStage：" + stageName);
        if (context != null && context.connListener != null) {
            context.connListener.onStage(stageName, step, total);
        }
    }

    @Override
    public void reconnect(int errorCode) {
        Log.i(TAG, "reconnect：");
        isStop = true;
        isConnecting = true;
        GSLog.info("-reconnect-> 0");
        if (context != null && context.connListener != null) {
            GSLog.info("conn conn NvConnection里 回调connectionTerminated");
            context.connListener.connectionTerminated(errorCode);
        }
        GSLog.info("-DLStreamBridge-stopConnection-> 0");
        GSLog.info("-reconnect-> 1");

        if (context != null && context.connListener != null) {
            context.connListener.reconnect();
        }
    }

    @Override
    public void changeBitrate(int value) {
        Log.i(TAG, "changeBitrate：");
        if (context != null && context.connListener != null) {
            context.connListener.notifyMessage(5, value * 1000);
        }
    }

    @Override
    public void setClientId(int value) {
        Log.i(TAG, "setClientId：");
        if (context != null && context.connListener != null) {
            context.connListener.setClientId(value);
        }
    }

    @Override
    public void multiPTask(String value) {
        Log.i(TAG, "multiPTask：");
        if (context != null && context.connListener != null) {
            context.connListener.multiPTask(value);
        }
    }

    @Override
    public void leaveDesktop(int errorCode) {
        Log.i(TAG, "leaveDesktop：");
        context.connListener.leaveDesktop(errorCode);
    }

    @Override
    public void onNegotiatedResolution(int width, int height) {
        Log.i(TAG, "onNegotiatedResolution: " + width + "x" + height);
        if (context != null && context.connListener != null) {
            context.connListener.onNegotiatedResolution(width, height);
        }

    }

    //强制要求关键帧
    public void requestIdr() {
        Log.i(TAG, "requestIdr：");
        mRtspConnection.doRequestIdr();
    }

    //发送文本信息
    public void sendClipboardData(String text) {
        Log.i(TAG, "sendClipboardData：");
        mRtspConnection.doClipboard(text);
    }

    //解散房间
    public void destroyRoom(String playerId, String sessionKey) {
        Log.i(TAG, "destroyRoom：");
        this.mRtspConnection.destroyRoom(playerId, sessionKey);
    }

    //更新房间
    public void updateRoom() {
        Log.i(TAG, "updateRoom：");
        this.mRtspConnection.updateRoom();
    }

    public void startRelay() {
        Log.i(TAG, "startRelay：");
        this.mRtspConnection.startRelay();
    }

    public void stopRelay() {
        Log.i(TAG, "stopRelay：");
        this.mRtspConnection.stopRelay();
    }

    public void applayControl() {
        Log.i(TAG, "applayControl：");
        this.mRtspConnection.applayControl();
    }

    public void processControl(int operate, int clientId, String msg) {
        Log.i(TAG, "processControl：");
        this.mRtspConnection.processControl(operate, clientId, msg);
    }

    public void retractControl(List<RtspRoomRes.ClientId> processArray) {
        Log.i(TAG, "retractControl：");
        this.mRtspConnection.retractControl(processArray);
    }

    public void forgoControl() {
        Log.i(TAG, "forgoControl：");
        this.mRtspConnection.forgoControl();
    }

    public boolean isEnableAllowMulti() {
        Log.i(TAG, "isEnableAllowMulti：");
        return this.mRtspConnection.isEnableAllowMulti();
    }

    //SDP协议
    public void sendSdpMessage(SessionDescription sdp) {
        this.mRtspConnection.sendSdpMessage(sdp);
    }

    //Candidate
    public void sendCandidateMessage(IceCandidate candidate) {
        this.mRtspConnection.sendCandidateMessage(candidate);
    }

    public void resetHeart() {
        this.mRtspConnection.resetSendHeart();
    }

    public void changeStreamResolution(int width, int height) {
        //分辨率
        this.mRtspConnection.changeResolution(width, height);
    }

    /**
     * Six-byte data-channel message: three bytes of 9, then the flag, frame rate and bitrate each
     * cast to byte. Values above 127 become negative, and above 255 only the low 8 bits remain, so
     * a bitrate of 300 is sent as 44.
     */
    public void sendDataAboutBitRate(int isNeedBack, int frameRate, int bitRate) {
        byte[] dataChannelAboutBitRate = new byte[]{9, 9, 9, (byte) isNeedBack, (byte) frameRate, (byte) bitRate};
        if (mDataChannel != null) {
            DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(dataChannelAboutBitRate), true);
            mDataChannel.send(buffer);
        }
    }

    /**
     * Image quality is sent as a bitrate change on the RTSP link.
     */
    public void setImageQuality(int imageQuality) {
        this.mRtspConnection.changeBitrate(imageQuality);
    }


    public void changeStreamFps(int fps) {
        //帧率
        this.mRtspConnection.changeFps(fps);
    }

    public void leaveDesk() {
        this.mRtspConnection.leaveDesk();
    }

    public void reconnect() {
        this.mRtspConnection.reconnect();
    }

    public void sendSignal(SignalHelper signalHelper) {
        this.mRtspConnection.sendSignal(signalHelper);
    }

    /**
     * A non-null channel starts polling keyData. Passing null does not stop the timer, but its
     * task skips sending while the field is null.
     */
    public void sedDataChannel(DataChannel dataChannel) {
        this.mDataChannel = dataChannel;
        if (mDataChannel != null) {
            sendKeyData();
        }
    }

    /**
     * Only true reaches the listener. false does nothing.
     */
    public void setConnStart(boolean isConnStart) {
        if (isConnStart) {
            context.connListener.connectionStarted();
        }
    }

    /**
     * The cursor image always reaches the listener. A frame height of 7 also sends message 50, the
     * same message setShowKeyboard() sends.
     */
    public void sendMouseData(byte[] bytes, int frame_width, int frame_height, int hotspot_x, int hotspot_y) {
        if (context.connListener != null) {
            context.connListener.notifyMouseCursor(bytes, frame_width, frame_height, hotspot_x, hotspot_y);
            if (frame_height == 7) {
                Log.i(TAG, "自动键盘回调");
                context.connListener.notifyMessage(50, 0);
            }
        }
    }

    //弹出键盘
    public void setShowKeyboard() {
        if (context.connListener != null) {
            Log.i(TAG, "自动键盘回调");
            context.connListener.notifyMessage(50, 0);
        }
    }

    /**
     * The listener is called on the UI thread, so mActivity must be set.
     */
    public void setMouseShow(final boolean isMouseYidong) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.connListener.setMouseShow(isMouseYidong);
            }
        });
    }

    public void sendPacketLossRate(float lossRate) {
        if (context.connListener != null) {
            context.connListener.notifyPacketLossRate(lossRate);
        }
    }

    public void sendFps(int mFps) {
        if (context.connListener != null) {
            context.connListener.notifyRealFps(mFps);
        }
    }

    public void sendHwLatency(int hwLatency) {
        if (context.connListener != null) {
            context.connListener.notifyHwLatency(hwLatency);
        }
    }

    public void sendNetworkDelay(int nwLatency) {
        if (context.connListener != null) {
            context.connListener.notifyNetworkDelay(nwLatency);
        }
    }

    public void sendMouseButtonDown2(final byte mouseButton, final float xPos, final float yPos) {
        sendMouseButtonDown2(mouseButton, xPos, yPos, true);
    }

    /**
     * The button-down event is posted even when interruptCombo is false. In reliable mode button 1
     * sets byte 3 of keyData to 1, button 2 sets 4, and any other button sets 2. The polling timer
     * sends the result.
     */
    public void sendMouseButtonDown2(final byte mouseButton, final float xPos, final float yPos, boolean interruptCombo) {
        EventBus.getDefault().post(mMouseSendDown);
        if (interruptCombo) {
            EventBus.getDefault().post(mInterruptComboKey);
        }
        if (mIsReliable) {
            MousePacket2 mousePacket2 = new MousePacket2((byte) 7, mouseButton, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, (byte) 0, (byte) 0);
            mousePacket2.toWire(mMouseByteBuffer);
            if (mouseButton == 0x01) {
                /**
                 * 公式
                 * x : (byte) deltaX & 0x00ff;
                 * x : (byte) ((deltaX >> 8) & 0xff);
                 */
                keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, mouseButton, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
            } else if (mouseButton == 0x02) {
                keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 4, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
            } else {
                keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 2, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
            }
            Log.i(TAG, "键鼠坐标：mDeltaX=" + mDeltaX + ";mDeltaY=" + mDeltaY + ";mRelativeAxisX=" + mRelativeAxisX + ";mRelativeAxisY=" + mRelativeAxisY);
            Log.i(TAG, "键鼠sendMouseButtonDown2：" + Arrays.toString(keyData));
        } else {
            // Non-reliable mode maps button 1 to left, 3 to right and 2 to middle. Each call sets
            // all three flags, so pressing one button clears the other two.
            mLock.lock();
            mMousePacket.setLeftMouseButton(1 == mouseButton);
            mMousePacket.setRightMouseButton(3 == mouseButton);
            mMousePacket.setMiddleMouseButton(2 == mouseButton);
            mMousePacket.toWire(mMouseByteBuffer);
            mLock.unlock();
        }
    }

    /**
     * Unlike button down, this shorter form passes false, so a button release does not post the
     * combo-interrupt event.
     */
    public void sendMouseButtonUp2(final byte mouseButton, final float xPos, final float yPos) {
        sendMouseButtonUp2(mouseButton, xPos, yPos, false);
    }

    public void sendMouseButtonUp2(final byte mouseButton, final float xPos, final float yPos, boolean interruptCombo) {
        if (interruptCombo) {
            EventBus.getDefault().post(mInterruptComboKey);
        }
        if (mIsReliable) {
            MousePacket2 mousePacket2 = new MousePacket2((byte) 8, mouseButton, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, (byte) 0, (byte) 0);
            mousePacket2.toWire(mMouseByteBuffer);
            // In reliable mode byte 3 is set to 0 whatever button is released, so all buttons read
            // as up.
            keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
            Log.i(TAG, "键鼠sendMouseButtonUp2：" + Arrays.toString(keyData));

        } else {
            mLock.lock();
            // Non-reliable mode clears only the flag of the released button.
            if (1 == mouseButton) {
                mMousePacket.setLeftMouseButton(false);
            }
            if (3 == mouseButton) {
                mMousePacket.setRightMouseButton(false);
            }
            if (2 == mouseButton) {
                mMousePacket.setMiddleMouseButton(false);
            }

            mMousePacket.toWire(mMouseByteBuffer);
            mLock.unlock();
        }
    }

    /**
     * Both branches build the same report, which sets the wheel and button bytes to 0 and keeps
     * position, motion, modifiers and keys.
     */
    public void setNoCoordinate(boolean isChanged) {
        if (isChanged) {
            keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
        } else {
            keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
        }
        Log.i(TAG, "键鼠setNoCoordinate归零：" + Arrays.toString(keyData));
    }

    public void sendRepairMouseMove2(float mX, float mY, int mPointerCount, boolean mIsRight, float mAxisX, float mAxisY) {
        // 鼠标移动的接口
        // Post an mMouseSendMove event
        EventBus.getDefault().post(mMouseSendMove);
        if (mIsReliable) {
            // Scales the content coordinate plus the cursor hotspot into 0..32767 and caps the top
            // at 32767. For a content width W with hotspot 0, x = W/2 gives about 16383. Values
            // above the content size are capped and no lower bound is applied.
            mDeltaX = ((short) Math.min(MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_WIDTH * (mX + InputHelper.mCursorHotX), MOUSE_CONST_VALUE));
            mDeltaY = ((short) Math.min(MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_HEIGHT * (mY + InputHelper.mCursorHotY), MOUSE_CONST_VALUE));
            mRelativeAxisX = (short) mAxisX;
            mRelativeAxisY = (short) mAxisY;
            MousePacket2 mousePacket2 = new MousePacket2((byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, (byte) 0, (byte) 0);
            // This move form sets byte 3 to 1. The relative values are zeroed only afterwards, so
            // keyData keeps this delta until another method rebuilds it.
            keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 1, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
            //不能数值重复变动
            mRelativeAxisX = 0;
            mRelativeAxisY = 0;
            mousePacket2.toWire(mMouseByteBuffer);
            Log.i(TAG, "键鼠sendRepairMouseMove2：" + Arrays.toString(keyData));
        } else {
            mLock.lock();
            // Non-reliable mode scales without the cursor hotspot and without the 32767 cap.
            mMousePacket.setAbsX((short) (MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_WIDTH * mX));
            mMousePacket.setAbsY((short) (MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_HEIGHT * mY));
            mMousePacket.setRelX((short) mAxisX);
            mMousePacket.setRelY((short) mAxisY);
            mMousePacket.toWire(mMouseByteBuffer);
            mLock.unlock();
        }
    }

    //发送鼠标移动事件
    public void sendRepairMouseMove3(float mX, float mY, int mPointerCount, boolean mIsAbnormal, float mAxisX, float mAxisY, boolean mHasLeftClick) {
        // Post an mMouseSendMove event
        EventBus.getDefault().post(mMouseSendMove);
        if (mIsReliable) {
            mDeltaX = ((short) Math.min(MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_WIDTH * (mX + InputHelper.mCursorHotX), MOUSE_CONST_VALUE));
            mDeltaY = ((short) Math.min(MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_HEIGHT * (mY + InputHelper.mCursorHotY), MOUSE_CONST_VALUE));
            mRelativeAxisX = (short) mAxisX;
            mRelativeAxisY = (short) mAxisY;
            MousePacket2 mousePacket2 = new MousePacket2((byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, (byte) 0, (byte) 0);
            keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
            // mHasLeftClick sets byte 3 to 1 in both the report sent here and the one left for the
            // timer.
            if (mHasLeftClick) {
                keyData[3] = 1;
            }
            // This report with the relative delta is sent once, right away. The report rebuilt
            // below without the delta is what the timer then repeats, so the motion is not applied
            // again every 10 ms.
            if (mDataChannel != null) {
                DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(keyData), true);
                mDataChannel.send(buffer);
            }
            Log.i(TAG, "键鼠sendRepairMouseMove3：坐标" + mDeltaX + " " + mDeltaY + " " + mRelativeAxisX + " " + mRelativeAxisY);
            Log.i(TAG, "键鼠sendRepairMouseMove3：" + Arrays.toString(keyData));
            //不能数值重复变动不能去掉
            mRelativeAxisX = 0;
            mRelativeAxisY = 0;
            mousePacket2.toWire(mMouseByteBuffer);
            keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
            if (mHasLeftClick) {
                keyData[3] = 1;
            }
        } else {
            mLock.lock();
            //乘实现 mDeltaX和mDeltaY
            mMousePacket.setAbsX((short) (MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_WIDTH * mX));
            mMousePacket.setAbsY((short) (MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_HEIGHT * mY));
            mMousePacket.setRelX((short) mAxisX);
            mMousePacket.setRelY((short) mAxisY);
            mMousePacket.toWire(mMouseByteBuffer);
            mLock.unlock();
        }
    }

    public void sendMouseMove(float mX, float mY, int mPointerCount, boolean mIsAbnormal) {

    }

    public void sendRootedMouseMove(float mAxisX, float mAxisY) {
    }

    //发送鼠标移动事件
    public void sendRepairMouseMove4(float mX, float mY, int mPointerCount, boolean mIsAbnormal, float mAxisX, float mAxisY) {
        // Post an mMouseSendMove event
        EventBus.getDefault().post(mMouseSendMove);
        if (mIsReliable) {
            mDeltaX = ((short) Math.min(MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_WIDTH * (mX + InputHelper.mCursorHotX), MOUSE_CONST_VALUE));
            mDeltaY = ((short) Math.min(MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_HEIGHT * (mY + InputHelper.mCursorHotY), MOUSE_CONST_VALUE));

            mRelativeAxisX = (short) mAxisX;
            mRelativeAxisY = (short) mAxisY;
            MousePacket2 mousePacket2 = new MousePacket2((byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, (byte) 0, (byte) 0);
            // Same as the second move form except that byte 3 stays 0.
            keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
            //不能数值重复变动
            mRelativeAxisX = 0;
            mRelativeAxisY = 0;
            mousePacket2.toWire(mMouseByteBuffer);
            Log.i(TAG, "键鼠sendRepairMouseMove4：" + Arrays.toString(data));
        } else {
            mLock.lock();
            //乘实现 mDeltaX和mDeltaY
            mMousePacket.setAbsX((short) (MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_WIDTH * mX));
            mMousePacket.setAbsY((short) (MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_HEIGHT * mY));
            mMousePacket.setRelX((short) mAxisX);
            mMousePacket.setRelY((short) mAxisY);
            mMousePacket.toWire(mMouseByteBuffer);
            mLock.unlock();
        }
    }

    public void sendRepairMouseMove5(float mX, float mY, int mPointerCount, boolean mIsAbnormal, float mAxisX, float mAxisY, byte byte17Value) {
        // Post an mMouseSendMove event
        EventBus.getDefault().post(mMouseSendMove);
        if (mIsReliable) {
            mDeltaX = ((short) Math.min(MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_WIDTH * (mX + InputHelper.mCursorHotX), MOUSE_CONST_VALUE));
            mDeltaY = ((short) Math.min(MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_HEIGHT * (mY + InputHelper.mCursorHotY), MOUSE_CONST_VALUE));

            mRelativeAxisX = (short) mAxisX;
            mRelativeAxisY = (short) mAxisY;
            MousePacket2 mousePacket2 = new MousePacket2((byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, (byte) 0, (byte) 0);
            keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
            //不能数值重复变动
            mRelativeAxisX = 0;
            mRelativeAxisY = 0;
            mousePacket2.toWire(mMouseByteBuffer);
            // Byte 3 is set to the caller's value after the report is built, so it overrides the
            // default 0.
            keyData[3] = byte17Value;
            Log.i(TAG, "键鼠sendRepairMouseMove5：" + Arrays.toString(keyData));
        } else {
            mLock.lock();
            //乘实现 mDeltaX和mDeltaY
            mMousePacket.setAbsX((short) (MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_WIDTH * mX));
            mMousePacket.setAbsY((short) (MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_HEIGHT * mY));
            mMousePacket.setRelX((short) mAxisX);
            mMousePacket.setRelY((short) mAxisY);
            mMousePacket.toWire(mMouseByteBuffer);
            mLock.unlock();
        }
    }

    public void sendMouseScroll2(byte mouseScroll) {
        sendMouseScroll2(mouseScroll, true);
    }


    public void sendMouseScroll2(byte mouseScroll, boolean interruptCombo) {
        if (interruptCombo) {
            EventBus.getDefault().post(mInterruptComboKey);
        }
        if (mIsReliable) {
            MousePacket2 mousePacket2 = new MousePacket2((byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, mouseScroll, (byte) 0);
            mousePacket2.toWire(mMouseByteBuffer);
            // In reliable mode the wheel value goes to byte 2 and byte 3 is set to 4. Since the
            // timer repeats the report, the scroll stays in effect until sendScrollCancel() clears
            // it.
            keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, mouseScroll, (byte) 4, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
            Log.i(TAG, "键鼠sendMouseScroll2：" + Arrays.toString(keyData));
        } else {
            mLock.lock();
            mMousePacket.setWheel(mouseScroll);
            mMousePacket.toWire(mMouseByteBuffer);
            mLock.unlock();
        }
    }

    // 取消滚动回调
    public void sendScrollCancel() {
        // Rebuilding the report with bytes 2 and 3 at 0 ends a scroll that the 10 ms timer would
        // otherwise keep resending.
        keyData = firstData(MOUSE_PACKET_TYPE, (byte) 17, (byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, controlState, (byte) 0, (byte) keyNum, keyMaps);
        Log.i(TAG, "键鼠sendScrollCancel：" + Arrays.toString(keyData));
    }

    /**
     * id is the number of touch points, and xArray holds id x,y pairs. Even indexes scale by
     * content width and odd ones by content height, each capped at 32767.
     */
    public void sendTouchMove2(final byte id, final short[] xArray, MotionEvent event) {
        for (int i = 0; i < id * 2; i++) {
            if (i % 2 == 0) {
                mDeltaXY[i] = (short) Math.min(MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_WIDTH * (xArray[i] + InputHelper.mCursorHotX), MOUSE_CONST_VALUE);
            } else {
                mDeltaXY[i] = (short) Math.min(MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_HEIGHT * (xArray[i] + InputHelper.mCursorHotY), MOUSE_CONST_VALUE);
            }
        }
        // Counts non-zero entries across all 20 slots, including any left from an earlier call
        // with more points, then copies that many leading slots. For two points scaled to
        // 100,200,300,400 with the rest 0, count is 4 and all four are copied.
        int count = 0;
        for (int i = 0; i < mDeltaXY.length; i++) {
            if (mDeltaXY[i] != 0) {
                count++;
            }
        }
        mTouchDeltaXY = new short[count];
        for (int i = 0; i < mTouchDeltaXY.length; i++) {
            mTouchDeltaXY[i] = mDeltaXY[i];
        }
        TouchPackage touchPackage = new TouchPackage(id, mTouchDeltaXY, (byte) 0);
        touchPackage.toWire(mTouchBuffer);
        // Each point takes 4 bytes after a 3-byte header, so two points send 11 bytes.
        byte[] touchByte = new byte[3 + id * 4];
        System.arraycopy(mTouchBuffer.array(), 0, touchByte, 0, 3 + id * 4);
        DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(touchByte), true);
        if (mDataChannel != null) {
            mDataChannel.send(buffer);
        }
        Log.i(TAG, "键鼠sendTouchMove2：" + Arrays.toString(touchByte));
    }


    /**
     * Scans the first id*2 entries. Wherever an entry and the one after it are both 0, it writes
     * the new x,y there and skips past that pair, so every empty pair in that range gets this
     * point. The whole deltaXY array is then sent.
     */
    public void sendTouchButtonDown2(final byte id, final float xArray, final float yArray) {
        mTouchDeltaX = (short) Math.min(MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_WIDTH * (xArray + InputHelper.mCursorHotX), MOUSE_CONST_VALUE);
        mTouchDeltaY = (short) Math.min(MOUSE_CONST_VALUE / ConstantData.DL_CONTENT_HEIGHT * (yArray + InputHelper.mCursorHotY), MOUSE_CONST_VALUE);
        for (int i = 0; i < id * 2; i++) {
            if (deltaXY[i] == 0 && deltaXY[i + 1] == 0) {
                deltaXY[i] = mTouchDeltaX;
                deltaXY[i + 1] = mTouchDeltaY;
                i++;
            }

        }
        sendTouchButtonDown2(id, deltaXY, true);
    }


    public void sendTouchButtonDown2(final byte id, final short[] xArray, boolean short2byte) {
        TouchPackage touchPackage = new TouchPackage(id, xArray, (byte) 0);
        touchPackage.toWire(mTouchBuffer);
        byte[] touchByte = new byte[3 + id * 4];
        System.arraycopy(mTouchBuffer.array(), 0, touchByte, 0, 3 + id * 4);
        DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(touchByte), true);
        if (mDataChannel != null) {
            mDataChannel.send(buffer);
        }
        Log.i(TAG, "键鼠sendTouchButtonDown2：" + Arrays.toString(touchByte));
    }

    /**
     * The coordinates are not read. The lift always goes through the array overload, which clears
     * every stored point.
     */
    public void sendTouchButtonOneUp2(final byte id, final float xArray, final float yArray) {
        sendTouchButtonOneUp2(id, deltaXY, true);
    }


    /**
     * All 20 slots are zeroed before sending, so any single lift reports every point at 0 and
     * frees every slot for the next touch-down.
     */
    public void sendTouchButtonOneUp2(final byte id, final short[] xArray, boolean short2byte) {
        for (int i = 0; i < deltaXY.length; i++) {
            deltaXY[i] = 0;
        }
        TouchPackage touchPackage = new TouchPackage(id, deltaXY, (byte) 0);
        touchPackage.toWire(mTouchBuffer);
        byte[] touchByte = new byte[3 + id * 4];
        System.arraycopy(mTouchBuffer.array(), 0, touchByte, 0, 3 + id * 4);
        DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(touchByte), true);
        if (mDataChannel != null) {
            mDataChannel.send(buffer);
        }
        Log.i(TAG, "键鼠sendTouchButtonOneUp2：" + Arrays.toString(touchByte));
    }

    /**
     * Clears the pair at index pointerCount*2 so a later touch-down can use it again. pointerCount
     * must be at most 9 for the 20-slot array.
     */
    public void sendCancelButtonUp2(final byte id, final byte pointerCount, final float xArray, final float yArray) {
        deltaXY[pointerCount * 2] = 0;
        deltaXY[pointerCount * 2 + 1] = 0;
        sendCancelButtonUp2(id, pointerCount, deltaXY, true);
    }

    /**
     * Builds the same 21-byte layout as firstData in a new array, with bytes 12-20 set to 0. It
     * leaves keyData and the key state untouched.
     */
    public byte[] generateData(byte packetType, byte controlByte, byte additionalControlByte, byte buttons,
                               short x, short y, short relAxisX, short relAxisY) {

        byte[] data = new byte[21];
        data[0] = packetType;
        data[1] = controlByte;
        data[2] = additionalControlByte;
        data[3] = buttons;
        data[4] = (byte) (x & 0xFF);
        data[5] = (byte) ((x >> 8) & 0xFF);
        data[6] = (byte) (y & 0xFF);
        data[7] = (byte) ((y >> 8) & 0xFF);
        data[8] = (byte) (relAxisX & 0xFF);
        data[9] = (byte) ((relAxisX >> 8) & 0xFF);
        data[10] = (byte) (relAxisY & 0xFF);
        data[11] = (byte) ((relAxisY >> 8) & 0xFF);
        data[12] = 0;
        data[13] = 0;
        data[14] = 0;
        data[15] = 0;
        data[16] = 0;
        data[17] = 0;
        data[18] = 0;
        data[19] = 0;
        data[20] = 0;

        return data;
    }

    public void sendSpecialOperateNew(short operate, short firstLength, short secondLength, short touchinputFingerDownStart) {
    }

    public void sendSpecialOperateStr(short operate, int valueOne, int valueTwo, int valueThree, int internalMsgTypeBitrateChanged, byte[] objInfo, short objLength) {

    }

    public void sendUnicodeKeyboardInput(int parseUni, int length) {
    }

    public void sendCancelButtonUp2(final byte id, final byte pointerCount, short[] mDeltaXY, boolean short2byte) {

    }

    public void sendControllerInput(short buttonFlags, byte leftTrigger, byte rightTrigger, short leftThumbX, short leftTHumbY, short rightThumbX, short rightThumbY) {

    }
}
