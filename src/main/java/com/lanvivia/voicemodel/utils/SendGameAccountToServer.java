/*
 * Keeps one TCP connection to a relay server for a voice room and exchanges framed JSON commands
 * over it. Each packet is the ASCII marker "beltetra", a 4-byte length field, and URL-safe Base64
 * JSON. start launches a thread that connects, starts a ReadThread for replies, and runs a
 * Looper-backed handler that carries every write: queued packets plus a heartbeat every 3 seconds.
 * Command methods build a packet into sendData and post it to that handler, while replies drive
 * role-specific callbacks on the relay event engine. Flags such as mReconnectState, mAudienceOnMic
 * and mSyncFinish are shared across these threads, and failures feed a retry path capped by
 * reconnectCount and resendCount.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.lornelia.dlbaselib.util.GsonUtil;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.relay.IRelayEventEngine;
import com.lanvivia.voicemodel.callback.relay.RelayEventEngineImpl;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.RelaySocketBean;
import com.lanvivia.voicemodel.model.TransferControlBean;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class SendGameAccountToServer {

    private String host;
    private int port;
    private int mRoomId;
    /**
     * 用户角色
     */
    private boolean mOwner;
    /**
     * 重连信号
     */
    private volatile boolean mReconnectState;

    /**
     * socket不被允许连接
     */
    private boolean mSocketRefuseState;
    private short sendType;
    // socket重连次数
    private int reconnectCount = 0;
    /**
     * Counts failed sessions after a successful connect (write errors or setup exceptions); start
     * stops retrying once this or reconnectCount reaches 3.
     */
    private int resendCount = 0;
    // 心跳包的数据
    private ByteBuffer heardBeatData;
    /**
     * Most recently built outgoing packet; every command allocates a new buffer before posting, so
     * a message already queued keeps its own buffer.
     */
    private volatile ByteBuffer sendData;
    // 启动该类中线程的标志，如需立即停止全部线程，将该标志改为false
    private boolean isRunning = true;
    private Socket taskSocket;
    private BufferedInputStream bis;
    private BufferedOutputStream bos;
    private Thread readThread;
    private int mControlSeat = 0;//控制权位置
    private int mMicId;//声音麦位，0，1，2
    private boolean mAudienceOnMic;//观众是否在麦上
    private Handler mSendDataHandler;
    private Thread heartThread;

    /**
     * Set when a syn.data reply arrives; the audience sync check keeps resending until it is true,
     * and an audience disconnect clears it again.
     */
    private volatile boolean mSyncFinish = false;
    /**
     * Prevents a second sync check from being scheduled while one is pending.
     */
    private boolean mScheduleCheckSyn = false;
    private boolean mExitState;//是否退出
    private boolean mRelayEnable;//是否此时能连接服务器（房间状态加权限）
    /**
     * Lets the owner push its relay flag to the server only on the first update.room reply; that
     * first reply clears it either way.
     */
    private volatile boolean mOwnerFirstConnect = true;
    private final boolean mTestFlag = false;//测试用

    private Runnable mCheckSyncTask;
    private String uid;
    /**
     * Kept because the process.control reply's userId is replaced with this value before it
     * reaches the callback.
     */
    private String mTransferControlUid;//转发控制权的uid，用于判断转发反应
    private SocketThread taskThread;

    private VoiceContract.View mVoiceView;

    public boolean isOwner() {
        return mOwner;
    }

    public SendGameAccountToServer setMicId(int micId) {
        mMicId = micId;
        return this;
    }

    /**
     * mReconnectState is seeded from the bridge's relay state for this room; it is passed to
     * initHandlerFinish and decides whether the audience applies for control after syn.data.
     */
    public SendGameAccountToServer(String host, int port, int roomId, VoiceContract.View view) {
        LogUtil.d1(TAG, "SendGameAccountToServer new host = " + host + " ,port = " + port);
        this.host = host;
        this.port = port;
        LogUtil.d1(TAG, "host = %s,port = %d", host, port);
        mRoomId = roomId;
        uid = App.getUid();
        mVoiceView = view;
        mReconnectState = SocialBridge.getInstance().isRelayNormalState(mRoomId + "");
        mOwner = mVoiceView.isOwner();
        mRelayEnable = mVoiceView.getRoomInfo().getReplay_status() == 1;
        initHeardBeatData();
        LogUtil.d1(TAG, "接力可用 = %b", mRelayEnable);
    }

    /**
     * An owner is always on mic id 0; switching to audience keeps the current mic id.
     */
    public SendGameAccountToServer setOwner(boolean owner) {
        mOwner = owner;
        if (mOwner) {
            mMicId = 0;
        }
        return this;
    }

    /**
     * Built once and reused: marker, four header bytes written literally, then the Base64 of the
     * heart JSON; the handler writes its whole backing array on each heartbeat.
     */
    private void initHeardBeatData() {
        // beltetra
        byte[] beltetra = "beltetra".getBytes();
        //type.heart/data
        byte[] base64Data = Base64.encode("{\"type\":\"heart\"}".getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        LogUtil.d1(TAG, "加密后的json = %s,长度 = %d", new String(base64Data), base64Data.length);
        byte[] lenBytes = ByteBuffer.allocate(4).putInt(base64Data.length)
                .order(ByteOrder.LITTLE_ENDIAN).array();

        heardBeatData = ByteBuffer.allocate(beltetra.length + lenBytes.length + base64Data.length);
        heardBeatData.put(beltetra);
        heardBeatData.put((byte) 24);
        heardBeatData.put((byte) 0);
        heardBeatData.put((byte) 0);
        heardBeatData.put((byte) 0);
        heardBeatData.put(base64Data);
        LogUtil.d1(TAG, "心跳包数据" + Arrays.toString(heardBeatData.order(ByteOrder.LITTLE_ENDIAN).array()));
    }

    /**
     * Unlike wrapSendData, the length here is a full little-endian int: a 300-byte body gives
     * header bytes 2C 01 00 00.
     */
    public void onMic() {
        byte[] beltetra = "beltetra".getBytes();
        byte[] base64Data = Base64.encode("{\"type\":\"on.mike\"}".getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        LogUtil.d1(TAG, "加密后的json = %s,发送内容长度 = %d", new String(base64Data), base64Data.length);
        ByteBuffer dataLength = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(base64Data.length);
        sendData = ByteBuffer.allocate(beltetra.length + dataLength.array().length + base64Data.length)
                .order(ByteOrder.LITTLE_ENDIAN);
        sendData.put(beltetra);
        sendData.put(dataLength.array());
        sendData.put(base64Data);
        notifySendData();
    }

    /**
     * reconnect selects connect 2 instead of 1, so the server can tell a resync after a drop from
     * a first join.
     */
    public void sendSyncData(boolean reconnect) {
        // An audience already marked on mic is not resynced; the sync check clears mAudienceOnMic
        // first so its resend passes this guard.
        if (!mOwner && mAudienceOnMic) return;
        // beltetra
        byte[] beltetra = "beltetra".getBytes();
        // Reread on every sync so the server receives the current relay status, not the one from
        // construction.
        mRelayEnable = mVoiceView.getRoomInfo().getReplay_status() == 1;
        RelaySocketBean.SyncSocketBean.SyncRoom room = new RelaySocketBean.SyncSocketBean.SyncRoom();
        room.setNo(String.valueOf(mRoomId))
                .setRelay(mRelayEnable);
        RelaySocketBean.SyncSocketBean mDataModel = new RelaySocketBean.SyncSocketBean();
        // Identity is 1 for the owner and 2 for the audience.
        mDataModel.setIdentity(mOwner ? 1 : 2)
                .setUserId(uid)
                .setMikeId(mMicId)
                .setRoom(room)
                .setConnect(reconnect ? 2 : 1)
                .setType("syn.data");
        String ToJsonString = GsonUtil.ToJsonString(mDataModel);
        byte[] bytes = ToJsonString.getBytes();

        LogUtil.d1(TAG, "sendSyncData = %s", ToJsonString);

        byte[] base64Data = Base64.encode(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
        LogUtil.d1(TAG, " sendSyncData-加密后的json = %s,长度 = %d", new String(base64Data), base64Data.length);
        sendData = ByteBuffer.allocate(beltetra.length + 4 + base64Data.length).order(ByteOrder.LITTLE_ENDIAN);
        sendData.put(beltetra);
        // Same framing as wrapSendData: a 200-byte body gives header bytes C8 00 00 00.
        byte len = 0;
        len = (byte) (base64Data.length);
        len = (byte) (len & 0xFF);
        sendData.put(len);
        sendData.put((byte) 0);
        sendData.put((byte) 0);
        sendData.put((byte) 0);
        sendData.put(base64Data);

        notifySendData();
        // For the audience, marking on mic and starting the 1-second check means the sync is
        // resent until a syn.data reply sets mSyncFinish.
        if (!mOwner) {
            mAudienceOnMic = true;
            checkSyncFinish();

        }
    }

    public void applyControl() {
        // Clearing mExitState lets start connect again after an earlier stopConnect.
        mExitState = false;
        byte[] bytes = "{\"type\":\"apply.control\"}".getBytes();
        byte[] base64Data = Base64.encode(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
        wrapSendData(base64Data);
    }

    public void destroyRoom(String no) {
        String str = "{\"type\":\"destroy.room\",\"no\":\"%s\"}";
        // no is inserted as-is between the quotes of the JSON string.
        String format = String.format(str, no);
        LogUtil.d1(TAG, "销毁房间 json = %s", format);
        byte[] bytes = format.getBytes();

        byte[] base64Data = Base64.encode(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
        LogUtil.d1(TAG, "销毁房间 %s", Arrays.toString(base64Data));
        wrapSendData(base64Data);
        // The bridge's last relay room id is cleared as soon as the packet is queued, without
        // waiting for the server's destroy.room reply.
        SocialBridge.getInstance().setLastRelayRoomId("");
    }

    public void retractControl() {
        byte[] bytes = "{\"type\":\"retract.control\"}".getBytes();
        byte[] base64Data = Base64.encode(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
        wrapSendData(base64Data);
    }

    // 包格式: "beltetra" + 4字节长度(仅低位字节) + base64数据
    public void wrapSendData(byte[] base64Data) {
        byte[] beltetra = "beltetra".getBytes();
        sendData = ByteBuffer.allocate(beltetra.length + 4 + base64Data.length)
                .order(ByteOrder.LITTLE_ENDIAN);
        sendData.put(beltetra);
        byte len = 0;
        len = (byte) (base64Data.length);
        len = (byte) (len & 0xFF);
        sendData.put(len);
        sendData.put((byte) 0);
        sendData.put((byte) 0);
        sendData.put((byte) 0);
        sendData.put(base64Data);
        notifySendData();
    }

    public void offMic() {
        // Sent only after a sync has marked the audience on mic; the flag is cleared right after
        // queuing, whether or not the write succeeds.
        if (!mAudienceOnMic) return;
        byte[] bytes = "{\"type\":\"off.mike\"}".getBytes();
        byte[] base64Data = Base64.encode(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
        wrapSendData(base64Data);
        mAudienceOnMic = false;
    }

    /**
     * The owner calls this on the first update.room when the server's relay flag differs from the
     * room info; true sends start.relay, false stop.relay.
     */
    public void dispatchRelayOpenState(boolean relayState) {
        byte[] beltetra = "beltetra".getBytes();

        byte[] string = (relayState ? "{\"type\":\"start.relay\"}" : "{\"type\":\"stop.relay\"}").getBytes();
        byte[] base64Data = Base64.encode(string, Base64.NO_WRAP | Base64.URL_SAFE);
        LogUtil.d1(TAG, "dispatchRelayOpenState-加密后的json = %s,长度 = %d" + (byte) base64Data.length,
                new String(base64Data), base64Data.length);
        // No byte order is set, but only single bytes and arrays are written, so the packet is the
        // same as with little-endian order.
        sendData = ByteBuffer.allocate(beltetra.length + 4 + base64Data.length);
        sendData.put(beltetra);
        byte len = 0;
        len = (byte) (base64Data.length);
        len = (byte) (len & 0xFF);
        sendData.put(len);
        sendData.put((byte) 0);
        sendData.put((byte) 0);
        sendData.put((byte) 0);
        sendData.put(base64Data);
        LogUtil.d1(TAG, "dispatchRelayOpenState" + Arrays.toString(heardBeatData.order(ByteOrder.LITTLE_ENDIAN).array()));
        LogUtil.d1(TAG, "消息可以发送 == %b", isRunning && sendData != null && sendData.array() != null && sendData.array().length > 0);
        notifySendData();
    }

    /**
     * The message keeps what 0, so the handler treats it as data rather than a heartbeat; with no
     * handler yet, nothing is sent.
     */
    public void notifySendData() {
        if (mSendDataHandler != null) {
            Message message = Message.obtain();
            message.obj = sendData;
            mSendDataHandler.sendMessage(message);
        }
    }

    public boolean isAudienceOnMic() {
        return mAudienceOnMic;
    }

    /**
     * type maps to status 1 or 0; userId is remembered for matching the process.control reply.
     */
    public void transferControl(String userId, String extra, boolean type) {
        byte[] beltetra = "beltetra".getBytes();
        mTransferControlUid = userId;
        TransferControlBean controlBean = new TransferControlBean();
        controlBean.setUserId(userId);
        controlBean.setExtra(extra);
        controlBean.setStatus(type ? 1 : 0);
        String json = JsonUtil.toJson(controlBean);
        LogUtil.d1(TAG, "转发控制权 = %s", json);
        byte[] base64Data = Base64.encode(json.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        sendData = ByteBuffer.allocate(beltetra.length + 4 + base64Data.length).order(ByteOrder.LITTLE_ENDIAN);
        sendData.put(beltetra);
        // Full little-endian int length, as in onMic.
        sendData.putInt(base64Data.length);
        sendData.put(base64Data);
        LogUtil.d1(TAG, "转让控制权完整 = %s", Arrays.toString(sendData.array()));
        notifySendData();
    }

    /**
     * Same one-low-byte framing as wrapSendData, built inline.
     */
    public void audienceForgoControl() {
        byte[] beltetra = "beltetra".getBytes();
        byte[] string = "{\"type\":\"forgo.control\"}".getBytes();
        byte[] base64Data = Base64.encode(string, Base64.NO_WRAP | Base64.URL_SAFE);
        LogUtil.d1(TAG, " sendSyncData-加密后的json = %s,长度 = %d", new String(base64Data), base64Data.length);
        sendData = ByteBuffer.allocate(beltetra.length + 4 + base64Data.length);
        sendData.put(beltetra);
        byte len = 0;
        len = (byte) (base64Data.length);
        len = (byte) (len & 0xFF);
        sendData.put(len);
        sendData.put((byte) 0);
        sendData.put((byte) 0);
        sendData.put((byte) 0);
        sendData.put(base64Data);
        notifySendData();
    }

    /**
     * run calls super.run, which executes the TaskThread target, so the start log appears only
     * after that session returns.
     */
    private class SocketThread extends Thread {

        public SocketThread(Runnable target) {
            super(target);
        }

        @Override
        public void run() {
            super.run();
            LogUtil.d1(TAG, "socket thread start");
        }

        @Override
        public synchronized void start() {
            super.start();
        }
    }

    /**
     * Runs one whole connection session on its own thread: connect, open streams, start the
     * reader, create the write handler, then block in Looper.loop until disconnect quits the
     * looper.
     */
    private class TaskThread implements Runnable {
        private final IRelayEventEngine mSimpleCallback;

        public TaskThread(IRelayEventEngine mSimpleCallback) {
            this.mSimpleCallback = mSimpleCallback;
        }

        @Override
        public void run() {
            try {
                // Blocking connect; any failure goes to the retry path below.
                taskSocket = new Socket(host, port);
                LogUtil.d1(TAG, "TaskThread connect socket");
            } catch (Exception e) {
                // A failed connect counts toward reconnectCount, and disconnect tears down the
                // partial session before the retry.
                reconnectCount++;
                disconnect();
                LogUtil.d1(TAG, "SendGameAccountToServer connect error : 是不是refuse = %b " + e.getMessage(), e instanceof ConnectException);
                // Refusal is handled once while mSocketRefuseState is set: the audience's view
                // gets onServiceRelease, and owner machine release is notified unless the top
                // activity's simple name is GameStreamActivity.
                if ((e instanceof ConnectException) && (!mSocketRefuseState)) {
                    mSocketRefuseState = true;
                    App.execute(() -> {
                        VoiceContract.View view = SocialBridge.getInstance().getVoiceView();
                        if (view != null && !mOwner) {
                            LogUtil.d1(TAG, "socket refuse被认定为注销---");
                            view.onServiceRelease();
                        }
                        if (!mOwner) {
                            Activity lastActivity = ActivityMgr.INST.getLastActivity();
                            if (lastActivity != null && !TextUtils.equals(lastActivity.getClass().getSimpleName(), "GameStreamActivity")) {
                                ImKit.getInstance().notifyOwnerMachineRelease();
                            }
                        }
                    });
                }
                // Retries by starting a new session through start, which applies the retry limit;
                // this thread then ends.
                start(mSimpleCallback);
                return;
            }
            // A good connect resets connect failures and re-enables the read loop, which
            // closeSocket had turned off.
            reconnectCount = 0;
            isRunning = true;

            LogUtil.d1(TAG, "TaskThread isRunning = true");
            try {
                bis = new BufferedInputStream(taskSocket.getInputStream());
                bos = new BufferedOutputStream(taskSocket.getOutputStream());

                // A Handler needs a Looper on its thread; each session runs on a new thread, so it
                // is normally prepared here.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                    LogUtil.d1(TAG, "init looper");
                }

                readThread = new ReadThread(mSimpleCallback);
                readThread.start();
                // Bound to this thread's looper, the handler keeps all writes to bos on one
                // thread; message what 2 is the heartbeat, anything else with an obj is a packet.
                mSendDataHandler = new Handler((message) -> {
                    if (message.what == 2) {
                        try {
                            LogUtil.d1(TAG, "heart enter");
                            bos.write(heardBeatData.array());
                            bos.flush();
                            LogUtil.d1(TAG, "send heart success");
                            // The heartbeat reschedules itself every 3000 ms until a write fails
                            // or the handler is cleared.
                            mSendDataHandler.sendMessageDelayed(Message.obtain(mSendDataHandler, 2), 3000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.d1(TAG, "heart error--" + e.getMessage());
                            onSocketDisconnect();
                        }

                    } else {
                        if (message.obj != null) {
                            ByteBuffer bytes = (ByteBuffer) message.obj;
                            try {
                                // The whole backing array is written, since each packet buffer is
                                // allocated at exactly the packet size.
                                bos.write(bytes.array());
                                bos.flush();
                                LogUtil.d1(TAG, "send data success");
                            } catch (Exception e) {
                                e.printStackTrace();
                                onSocketDisconnect();
                            }
                        }
                    }
                    return true;
                });
                // The first heartbeat goes out 3 seconds after setup.
                mSendDataHandler.sendMessageDelayed(Message.obtain(mSendDataHandler, 2), 3000);
                mSimpleCallback.initHandlerFinish(mReconnectState);
                LogUtil.d1(TAG, "init looper loop notify handler with reconnect = %b", mReconnectState);

                // resendCount resets only once a session is fully set up.
                resendCount = 0;

                // Blocks here until disconnect or interruptThread quits the looper.
                Looper.loop();

            } catch (Exception e) {
                // A setup failure after connecting counts as a resend, then a new session is
                // attempted.
                resendCount++;
                disconnect();
                start(mSimpleCallback);
                LogUtil.d1(TAG, "SendGameAccountToServer Exception = " + e.getMessage());
            }
        }

        /**
         * Called on a failed write from inside the handler: marks the next session as a reconnect,
         * clears queued heartbeats and packets, tears down, then restarts through start.
         */
        public void onSocketDisconnect() {
            mReconnectState = true;
            resendCount++;
            mSendDataHandler.removeCallbacksAndMessages(null);
            disconnect();
            start(mSimpleCallback);
            if (mSimpleCallback != null && !mOwner) {
                App.execute(() -> {
                    mSimpleCallback.onServerDisconnect(false);
                });
                //断开后，清空音频状态，需要重新通信
                mAudienceOnMic = false;
                mSyncFinish = false;
            }
        }
    }

    public void start(IRelayEventEngine simpleCallback) {
        // No reconnect after stopConnect or when the owner is not live.
        if (mExitState || !ownerLiveState()) {
            LogUtil.d1(TAG, "mExitState || 不在直播 不用重连");
            return;
        }
        LogUtil.d1(TAG, "开始链接 reconnectCount = %d,resendCount = %d", reconnectCount, resendCount);
        // Each counter climbs by one per consecutive failure; at 3 this branch stops retrying
        // instead of starting a new session.
        if (reconnectCount < 3 && resendCount < 3) {
            mSocketRefuseState = false;
            taskThread = new SocketThread(new TaskThread(simpleCallback));
            taskThread.start();
        } else {
            //断开并停止重连
            disconnect();
            // interruptThread sets resendCount to 0, so it is saved and restored to keep the value
            // 3 that onNetAvailable checks.
            int count = resendCount;
            interruptThread();
            resendCount = count;
        }
    }

    private boolean ownerLiveState() {
        return RtcLiveManager.getInstance().isLiveState();
    }

    /**
     * Closing the socket and clearing isRunning ends the read loop, and quitting the looper lets
     * the session thread return from Looper.loop.
     */
    private void disconnect() {
        closeSocket();
        if (mSendDataHandler != null) {
            mSendDataHandler.getLooper().quit();
        }
        if (taskThread != null) {
            taskThread.interrupt();
            taskThread = null;
        }
    }

    private void interruptReadThread() {
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
    }

    private void interruptHeartThread() {
        if (heartThread != null) {
            heartThread.interrupt();
            heartThread = null;
        }
    }

    /**
     * 关闭socket
     */
    public void closeSocket() {
        if (taskSocket != null) {
            try {
                taskSocket.close();
                taskSocket = null;
            } catch (IOException e) {
                LogUtil.d1(TAG, "close socket" + e.getMessage());
            }
        }
        // isRunning is cleared even when there is no socket, so the read loop stops either way.
        isRunning = false;
        LogUtil.d1(TAG, "closeSocket isRunning false with resendCount = %d", resendCount);
    }

    /***
     * 中断所有线程
     */
    public void interruptThread() {
        // Cancels the sync check, drops queued heartbeats and packets, quits the write looper and
        // stops the reader; reconnectCount is left as is.
        removeSyncCheck();
        if (mSendDataHandler != null) {
            mSendDataHandler.removeCallbacksAndMessages(null);
            LogUtil.d1(TAG, "mSendDataHandler remove callbacks");
            mSendDataHandler.getLooper().quit();
        }
        interruptHeartThread();
        interruptReadThread();
        isRunning = false;
        resendCount = 0;
    }

    public void stopConnect() {
        // With mExitState set, start returns at once until applyControl clears it; mVoiceView is
        // nulled, and the update.room path checks for that.
        mExitState = true;
        removeSyncCheck();
        interruptThread();
        closeSocket();
        mVoiceView = null;
    }

    private static final String TAG = "SendGameAccountToServer";

    private class ReadThread extends Thread {
        private final IRelayEventEngine mSimpleCallback;

        public ReadThread(IRelayEventEngine simpleCallback) {
            mSimpleCallback = simpleCallback;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            int len = -1;
            ByteBuffer datas;
            LogUtil.d1(TAG, "ReadThread start success");
            try {
                // Each read of up to 1024 bytes is handled as one whole packet.
                while (bis != null && isRunning) {
                    len = bis.read(buffer);
                    if (len == -1) {
                        //接收到结束标记退出读数据线程
                        return;
                    }
                    datas = ByteBuffer.allocate(1024 + 1).order(ByteOrder.LITTLE_ENDIAN);
                    datas.put(buffer);
                    datas.position(0);
                    LogUtil.d1(TAG, "长连接回复-------");
                    boolean equals = TextUtils.equals(new String(Arrays.copyOfRange(buffer, 0, 8)), "beltetra");
                    // A read that does not start with the marker ends the reader thread.
                    if (!equals) return;
                    // 包头后的长度字段，数据体从第12字节开始
                    short size = datas.getShort(8);
                    // A body must fit within this read: with len 40 the header uses 12 bytes, so
                    // size 28 reads bytes 12 to 40, while size 30 is logged and skipped.
                    if (len < 12 || size < 0 || size > len - 12) {
                        LogUtil.d1(TAG, "socket 数据长度不符 size = %d,len = %d", size, len);
                        continue;
                    }
                    byte[] bodyData = Arrays.copyOfRange(buffer, 12, size + 12);
                    String jsonConfirm = new String(Base64.decode(bodyData, Base64.NO_WRAP | Base64.URL_SAFE));
                    LogUtil.d1(TAG, "socket 返回数据 = %s", jsonConfirm);
                    RelaySocketBean entity = JsonUtil.fromJson(jsonConfirm, RelaySocketBean.class);
                    if (entity != null && !TextUtils.isEmpty(entity.getType())) {
                        switch (entity.getType()) {
                            case "off.mike":
                                LogUtil.d1(TAG, "下麦成功----");
                                // off.mike and destroy.room both end the whole connection before
                                // notifying the callback.
                                stopConnect();
                                mSimpleCallback.onDestroyClient();
                                break;
                            case "destroy.room":
                                LogUtil.d1(TAG, "通信断开房间");
                                stopConnect();
                                mSimpleCallback.onDestroyClient();
                                if (mOwner) {
                                    // The owner's stored relay_normal room is cleared when the
                                    // room is destroyed; syn.data below sets it.
                                    SPUtils.put("relay_normal", "");
                                }
                                break;
                            case "process.control":
                                //转让控制权回复
                                TransferControlBean jsonBean = JsonUtil.fromJson(jsonConfirm, TransferControlBean.class);
                                if (jsonBean != null) {
                                    String confirmUserId = mTransferControlUid;
                                    mTransferControlUid = "";
                                    jsonBean.setUserId(confirmUserId);
                                    App.execute(() -> {
                                        mSimpleCallback.receiveTransferControl(jsonBean);
                                    });
                                }
                                break;
                            case "syn.data":
                                // The audience applies for control only on a fresh connection;
                                // after a reconnect it waits instead. The owner stores the room id
                                // under relay_normal.
                                mSyncFinish = true;
                                if (!mOwner) {
                                    if (!mReconnectState) {
                                        applyControl();
                                    }
                                } else {
                                    SPUtils.put("relay_normal", mVoiceView.getRoomId() + "");
                                }
                                break;
                            case "retract.control":
                                App.execute(mSimpleCallback::retractControl);
                                break;
                            case "forgo.control":
                                App.execute(mSimpleCallback::onAudienceForgoControl);
                                break;
                            case "update.room":
                                RelaySocketBean.RelaySocketUpdateBean updateDataBean = JsonUtil.fromJson(jsonConfirm, RelaySocketBean.RelaySocketUpdateBean.class);
                                if (updateDataBean != null) {
                                    App.execute(() -> {
                                        boolean relay = updateDataBean.isRelay();
                                        if (mOwner && mVoiceView != null) {
                                            LogUtil.d1(TAG, "房主更新房间---控制系统 = %b,当前 = %b,info里面 = %b"
                                                    , relay, mRelayEnable, mVoiceView.getRoomInfo().getReplay_status() == 1);
                                        }
                                        // Recomputed from the room info on the posted task, and
                                        // false once the view has been released.
                                        mRelayEnable = mVoiceView != null && mVoiceView.getRoomInfo().getReplay_status() == 1;
                                        // For the owner's first update only, a mismatch between
                                        // the server flag and the room info sends start.relay or
                                        // stop.relay to correct the server.
                                        if ((relay != mRelayEnable) && mOwner && mOwnerFirstConnect) {
                                            mOwnerFirstConnect = false;
                                            dispatchRelayOpenState(mRelayEnable);
                                        } else {
                                            mOwnerFirstConnect = false;
                                        }
                                        mSimpleCallback.updateRoom(updateDataBean, mReconnectState);
                                    });
                                    LogUtil.d1(TAG, " receive update");
                                }

                                // Cleared after the first update.room, so later syn.data replies
                                // lead the audience to apply for control.
                                if (mReconnectState) {
                                    mReconnectState = false;
                                }
                                break;
                        }
                        LogUtil.d1(TAG, "通信 success");
                    }
                }
            } catch (Exception e) {
                LogUtil.d1(TAG, "SendGameAccountToServer ReadThread IOException = " + e.getMessage() + " , " + e.toString());
            }
        }

    }

    /**
     * Lets a caller mark the audience as off mic without sending off.mike.
     */
    public void resetAudienceOption() {
        mAudienceOnMic = false;
    }

    private void checkSyncFinish() {
        // Only one check runs at a time; removeSyncCheck clears the guard.
        if (mScheduleCheckSyn) return;
        initCheckSyncTask();
        mScheduleCheckSyn = true;
        App.execute(mCheckSyncTask, 1000);
    }

    private void removeSyncCheck() {
        if (mCheckSyncTask != null) {
            App.remove(mCheckSyncTask);
            LogUtil.d1(TAG, "removeSyncCheck");
        }
        mScheduleCheckSyn = false;
    }

    /**
     * Created once and reused, so removeSyncCheck can cancel the same Runnable through App.remove.
     */
    private void initCheckSyncTask() {
        if (mCheckSyncTask == null) {
            mCheckSyncTask = () -> {
                LogUtil.d1(TAG, "mCheckSyncTask execute with syncFinish = %b,mReconnectState = %b", mSyncFinish, mReconnectState);
                // Without a syn.data reply, clears mAudienceOnMic so sendSyncData's guard passes,
                // resends with the current reconnect flag, and checks again in 1000 ms.
                if (!mSyncFinish) {
                    mAudienceOnMic = false;
                    sendSyncData(mReconnectState);
                    App.execute(mCheckSyncTask, 1000);
                } else {
                    mScheduleCheckSyn = false;
                }
            };
        }
    }

    /**
     * 网络可用
     */
    public void onNetAvailable(RelayEventEngineImpl mSimpleCallback, boolean available) {
        // Restarts only when the session is down and a counter stopped exactly at 3; both counters
        // are reset first so start allows new attempts. When the network drops, an owner with a
        // view stops the audience relay instead.
        if (!isRunning && (reconnectCount == 3 || resendCount == 3) && available) {
            LogUtil.d1(TAG, "网络可用重新唤起");
            reconnectCount = 0;
            resendCount = 0;
            start(mSimpleCallback);
        } else if (!available && mOwner && mVoiceView != null) {
            //停止接力
            mVoiceView.getLiveView().onAudienceStopRelay();
        }
    }
}
