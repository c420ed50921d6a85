/*
 * Runs the signaling side of one streaming session. A WebSocket carries heartbeats and incoming
 * WebRTC signals, while the handshake, SDP answer, ICE candidates and quality changes go out
 * through HttpHelper. connect() stores the configuration and calls startLink(), which arms a
 * handshake watchdog, makes sure the HTTP helper and the peer connection exist, and opens the
 * socket; onOpen then starts the heartbeat and posts the handshake. Incoming text frames are split
 * into single signals and routed to SignalHelper or the listener, and missing heartbeat replies
 * lead to reconnect(). The connected and connecting flags, mHttpInit and several Timer pairs are
 * shared by OkHttp callback threads, Timer threads and callers, and sendSignal() has to be called
 * before connect() because startLink() uses mSignal right away.
 */
package com.evvovia.games.communication.dlstream.rstp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvovia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.base.components.AppInfo;
import com.evvovia.base.io.data.SPController;
import com.evvovia.base.util.MResource;
import com.evvovia.games.communication.dlstream.StreamConfiguration;
import com.evvovia.games.communication.dlstream.rstp.io.data.RtspClipboardReq;
import com.evvovia.games.communication.dlstream.rstp.io.data.RtspCommonReq;
import com.evvovia.games.communication.dlstream.rstp.io.data.RtspNegotiateReq;
import com.evvovia.games.communication.dlstream.rstp.io.data.RtspReq;
import com.evvovia.games.communication.dlstream.rstp.io.data.RtspRoomReq;
import com.evvovia.games.communication.dlstream.rstp.io.data.RtspRoomRes;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.binding.helper.HttpHelper;
import com.evvovia.gamestream.core.binding.helper.SignalHelper;
import com.evvovia.gamestream.core.utils.GSLog;
import com.evvovia.gamestream.core.utils.GsonUtil;
import com.evvovia.gamestream.core.utils.LogToFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class RtspConnection {
    private static final String TAG = "TAG:devuser:RtspConn";
    private static final int TIMEOUT_VALUE = 15;
    /**
     * Close code passed to WebSocket.close in doCloseConnection; 1000 is the normal-closure code
     * of the WebSocket protocol.
     */
    public static final int SOCKET_INITIATIVE_CODE = 1000;
    private static final int RESULT_CODE_OK = 200;
    /**
     * Period in ms of the resetHeartTimer task, which treats a gap of more than 15000 ms since its
     * timestamp as a heartbeat timeout.
     */
    private static final int HEARTBEAT_INTERVAL = 5000;
    /**
     * Period in ms at which the doReconnect task repeats its reconnect callback until the
     * reconnect timer is cancelled.
     */
    private static final int RECONNECT_INTERVAL = 5000;
    private static final int HEARTBEAT_TIMEOUT = 90000;
    /**
     * sendSdpMessage makes one first attempt plus up to this many retries, so a single SDP is sent
     * at most four times.
     */
    private static final int SDP_MAX_RETRY = 3;
    /**
     * The first retry waits this long and each later wait doubles, giving waits of 200, 400 and
     * 800 ms.
     */
    private static final int SDP_RETRY_BASE_DELAY_MS = 200;

    /**
     * Heartbeat frame built once in sendHeart and sent unchanged by every tick of the heart timer.
     */
    public JSONObject heartData;
    /**
     * Holds the last handshake body built in onOpen.
     */
    public JSONObject jsonData;
    public JSONObject logData;
    /**
     * Set once startLink has an HttpHelper. Each close path sends the break message only while
     * this is true and then clears it, so one link sends break at most once.
     */
    public boolean mHttpInit = false;
    /**
     * Public mirror of connected: onFailure, doClose and doCloseConnection clear it, but onClosing
     * and onClosed leave it as it was.
     */
    public boolean isConnected = false;


    private String mHeartBeatStr = null;
    private volatile String sessionId;
    private long mConnectTimestamp;
    private String mHashKey;
    /**
     * Set by disConnect and cleared only in connect; while it is true, doReconnect returns at once
     * and no reconnect loop starts.
     */
    private boolean doDisconnect = false;
    /**
     * connected and connecting together gate connect(); they are written from OkHttp callback
     * threads, Timer threads and caller threads.
     */
    private boolean connected;
    private boolean connecting;
    private StreamConfiguration configuration;
    private OnRtspConnectionListener mListener;
    private TimerTask mHeartTimerTask;
    private TimerTask mReconnectTimerTask;
    private Timer mHeartTimer;
    private Timer mReconnectTimer;
    private long mConnectTimestamp2;

    public IGamesListener mIGListener;

    /**
     * Bitrate last chosen in changeBitrate, or -1 when the gear given was not 1 to 4.
     */
    public int mBitRate;

    /**
     * 记录上次心跳时间和心跳统计
     */
    private int mHeartbeatSentCount = 0;  //已发送心跳次数
    private int mHeartbeatResponseCount = 0;  //已收到响应次数
    private long mLastHeartbeatTime = 0;  //上次心跳时间戳
    private long mLastHeartbeatResponseTime = 0;  //上次心跳响应时间戳
    



    private RtspCommonReq mRtspHeartBeatReq;
    /**
     * Reference time for the 15-second check in resetHeartTimer; set when that timer is started.
     */
    private long mLastHeartbeatTimeStamp;

  

    /**
     * Current step of the link, one of the STAGE_ constants; it is 0 before the first connect,
     * which doSetErrorCode maps to 1012.
     */
    private int mCurrentStage ;
    /**
     * True when the last conn request allowed multiple connections; doRtspNegotiate then asks for
     * video code 2 even when HEVC is supported.
     */
    private boolean mEnableAllowMulti;

    /**
     * Static, so the last Activity passed to setActivity is shared by every instance.
     */
    public static Activity mActivity;


    /**
     * The stages advance in this order during a link, and doSetErrorCode turns the stage in force
     * at a failure into an error code.
     */
    public static final int STAGE_CONNECTING = 1;
    public static final int STAGE_DO_RTSP_REQ = 2;
    public static final int STAGE_RTSP_NEGOTIATE = 3;
    public static final int STAGE_RTSP_RESOLUTION_REQ = 4;
    public static final int STAGE_RTSP_RESOLUTION_CONFIRM = 5;
    public static final int STAGE_CONNECTED = 6;

    private String mHost;
    private String mAddress;
    /**
     * Error code for the latest failure, set from the stage by doSetErrorCode or directly to 1013
     * or 1014 by the heartbeat and reconnect timers.
     */
    private int mCurrentErrorCode = 0;
    private GStreamAppSub gStreamAppSub;
    public int sendType = 0;
    public int resolutionNum = 1;

    /**
     * Set through sendSignal. startLink, disConnect and the end of doClose use it without a null
     * check, so it has to be set before connect.
     */
    private SignalHelper mSignal;


    private int clientId;


    /**
     * WebSocket 相关配置
     */
    private Timer mHandShackTimer;
    /**
     * Volatile because OkHttp callbacks and Timer threads read it; closeSocket and
     * doCloseConnection set it to null, after which sendMessage drops every frame.
     */
    private volatile WebSocket mWebSocket2;
    private TimerTask mHandShackTimerTask;
    private TimerTask mHeartbeatTimeoutTask;  // 心跳超时检测任务
    private Timer mHeartbeatTimeoutTimer;  // 心跳超时检测定时器

   // http实例
    private HttpHelper mHttpHelper = null;

    /**
     * Callbacks run on whichever thread raised the event: OkHttp's listener thread for socket
     * events, Timer threads for the watchdog and the reconnect loop, and the caller's thread for
     * connect.
     */
    public interface OnRtspConnectionListener {
        void connected(String response);

        void reconnect(int requestCode);

        void leaveDesktop(int requestCode);

        void changeBitrate(int bitrate);

        void setClientId(int clientId);

        void multiPTask(String response);

        /**
         * time is the number of milliseconds since the previous stage notice, as computed in
         * notifyStage.
         */
        void onStage(String string, int stage, int time);

        /**
         * Called with the first entry of a negotiated_resolution list, or with 1920x1080 when that
         * entry lacks width or height.
         */
        void onNegotiatedResolution(int width, int height);
    }

    /**
     * Returns at once while a link is open or opening. host, port and sessionId only shape mHost,
     * which is logged and shown as a stage; startLink builds its socket URL from the from UUID of
     * gStreamAppSub instead.
     */
    public void connect(String host, int port,
                        String sessionId, StreamConfiguration configuration, GStreamAppSub gStreamAppSub) {
        Log.i(TAG, "connect链接");
        GSLog.info(TAG + "conn conn connect " + host);
        if (connected || connecting) {
            GSLog.info(TAG + "conn conn 状态判断： connected = " + connected + " ,connecting = " + connecting);
            return;
        }
        this.configuration = configuration;
        this.gStreamAppSub = gStreamAppSub;

        mHost = String.format(Locale.ENGLISH, "ws://%s:%d/?sessionKey=%s", host, port, sessionId);

        mAddress = "ws://" + host + ":" + port;

        LogToFile.d(TAG, "mHost " + mHost);
        // This notice still carries the previous mCurrentStage, because STAGE_CONNECTING is set
        // only after startLink returns.
        notifyStage("mHost = " + mHost);
        GSLog.info(TAG + "-connect -> mHost " + mHost);

        GSLog.info(TAG + "conn conn connect host: " + host);

        mRtspHeartBeatReq = new RtspCommonReq();
        mRtspHeartBeatReq.setType("heartbeat");


        // Clearing doDisconnect lets doReconnect work again after an earlier disConnect.
        doDisconnect = false;
        connecting = true;
        GSLog.info(TAG + "conn conn connecting = " + connecting);

        // Start time for the connect latency logged in onOpen and for the interval of the next
        // notifyStage.
        mConnectTimestamp = System.currentTimeMillis();
        startLink();

        mCurrentStage = STAGE_CONNECTING;

        notifyStage(AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(), "dl_connect")));
    }

    public void setIGamesListener(IGamesListener listener) {
        mIGListener = listener;
    }


    /**
     * Arms the handshake watchdog first, so a socket that never completes the handshake ends in
     * leaveDesk. A new OkHttpClient is built on every call with 5-second connect, read and write
     * timeouts, and retry on connection failure is off, so a failed connect goes straight to
     * onFailure.
     */
    public void startLink() {
        Log.i(TAG, "开始建立WSS连接");
        GSLog.info(TAG + " - 启动WSS连接流程");
        sendHandShack();
        //建立websocket
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();

        // The HttpHelper is built on the first link and reused by later ones.
        if (mHttpHelper == null) {
            Log.e(TAG, "初始化http");
            mHttpHelper = new HttpHelper(gStreamAppSub);
        }
        mHttpInit = true;
        // Creates the peer connection only when SignalHelper has none, so a relink keeps an
        // existing one.
        if (mSignal.getPc() == null) {
            Log.e(TAG, "初始化PCConnect");
            mSignal.initPeerConnection();
        }
        String  wssUrl = "wss://signal.example/device?device="+ gStreamAppSub.getFrom_uuid();
        Log.i(TAG, "startLink开始链接:");
        Log.i(TAG, "WSS连接地址: " + wssUrl);
        GSLog.info(TAG + " - 尝试连接WSS: " + wssUrl);

        Request request = new Request.Builder().url(wssUrl).build();
        Log.d(TAG, "创建WebSocket请求: " + request.toString());

        // newWebSocket returns at once; the outcome arrives later in onOpen or onFailure on
        // OkHttp's thread.
        mWebSocket2 = httpClient.newWebSocket(request, webSocketListener);

        Log.i(TAG, "WebSocket创建完成，等待连接结果...");
        Log.d(TAG, "WebSocket对象: " + (mWebSocket2 != null ? "创建成功" : "创建失败"));

    }

    /**
     * Websocket 监听回调
     */
    private final WebSocketListener webSocketListener = new WebSocketListener() {

        // Cancels the watchdog and any reconnect loop and marks the link connected before starting
        // the heartbeat, because sendHeart starts nothing unless connected is already true.
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Log.i(TAG, "=== WebSocket连接成功 ===");
            cancelHandShackTimer();
            Log.i(TAG, "onOpen回调触发");
            Log.i(TAG, "响应码: " + response.code());
            Log.i(TAG, "响应消息: " + response.message());
            Log.i(TAG, "连接耗时: " + (System.currentTimeMillis() - mConnectTimestamp) + "ms");
            mConnectTimestamp = System.currentTimeMillis();
            connecting = false;
            connected = true;
            isConnected = true;
            cancelReconnectTimer();

            Log.d(TAG, "连接状态更新 - connecting: " + connecting + ", connected: " + connected);

            // Heartbeat period in seconds; 30 makes the heart timer tick every 30000 ms.
            sendHeartInterval = 30;

            sendHeart();

            Log.i(TAG, "发送handshake");
            jsonData = new JSONObject();
            try {
                // 解析帧率和码率
                int mok = SPController.getInstance().getIntValue("glt_key_fps_option", 1);
                // The stored option indexes this table and is capped at the last entry: the
                // default 1 gives 60 fps, 3 gives 120, and 5 also gives 120.
                int[] fpsOptions = new int[]{30, 60, 90, 120};
                int mFpsOption = fpsOptions[Math.min(mok, fpsOptions.length - 1)];
                int mBitrate = SPController.getInstance().getBitrate();
                // A missing or non-positive stored bitrate falls back to 4000, which is logged as
                // kbps.
                if (mBitrate <= 0) mBitrate = 4000;
                Log.i(TAG, "[glt-握手] fps设置=" + mok + " -> fps=" + mFpsOption + " | 码率=" + mBitrate + "kbps");
                jsonData.put("type", "handshake");
                jsonData.put("appcode", 0);
                jsonData.put("bitrate", mBitrate);
                jsonData.put("capslock", 1);
                jsonData.put("channel", "safari");
                jsonData.put("deviceState", 1);
                jsonData.put("deviceType", 3);
                jsonData.put("endpointType", "ios-safari");
                jsonData.put("fps", mFpsOption);
                jsonData.put("from", gStreamAppSub.getFrom_uuid());
                jsonData.put("to", gStreamAppSub.getTo_uuid());
                jsonData.put("numlock", 1);
                jsonData.put("runLevel", 0);
                jsonData.put("sessionKey", gStreamAppSub.getSession_key());
                jsonData.put("version", 200);

                // The handshake goes out over HTTP to the transmit path, not over the socket, and
                // it runs on OkHttp's listener thread.
                mHttpHelper.sendMessage(mHttpHelper.mUrl + mHttpHelper.mTransmit, jsonData, true);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Handshake replies and heartbeat replies are recognized by substring tests before any
        // JSON parsing; only the remaining frames reach the data parsing further down.
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // 记录接收到的消息（调试用）
            Log.d(TAG, "收到WSS文本消息: " + text);
            // A handshake reply marks the link connected and ends the watchdog; it is logged but
            // not routed as a signal.
            if (text.contains("handshake_response")) {
                Log.i(TAG, "✅ 收到握手响应");
                // 尝试格式化 JSON 输出（调试用）
                try {
                    JSONObject jsonMsg = new JSONObject(text);
                    Log.i(TAG, "握手响应完整内容: " + jsonMsg.toString(2));
                } catch (JSONException e) {
                    Log.e(TAG, "握手响应JSON解析失败: " + e.getMessage());
                }

                // 同样将握手标记为完成
                isConnected = true;
                connected = true;
                connecting = false;
                cancelHandShackTimer();
                return;
            }
            // 检查是否是心跳响应
            boolean isHeartbeatResponse = text.contains("\"cmd\":\"heart\"") ||
                    text.contains("heartbeat") ||
                    text.contains("pong");

            // Because this is a substring test, any frame whose text contains heartbeat, pong or
            // the heart cmd counts as a reply and is never parsed as a signal. The response time
            // is measured from the last heartbeat sent.
            if (isHeartbeatResponse) {
                // 收到心跳响应
                mHeartbeatResponseCount++;
                mLastHeartbeatResponseTime = System.currentTimeMillis();

                Log.i(TAG, "💓 收到心跳响应");
                Log.i(TAG, "响应内容: " + text);
                Log.i(TAG, "累计响应次数: " + mHeartbeatResponseCount);

                // 计算响应时间
                if (mLastHeartbeatTime > 0) {
                    long responseTime = System.currentTimeMillis() - mLastHeartbeatTime;
                    Log.i(TAG, "心跳响应时间: " + responseTime + "ms");
                }
                return;
            }
            super.onMessage(webSocket, text);
            try {
                JSONObject receivedMessage = new JSONObject(text);
                // Signals arrive in three shapes: data as an array of signals, data as an object
                // whose package is an array of signals or a single signal, or data itself as the
                // signal. Frames without data are ignored.
                if (receivedMessage.has("data")) {
                    Object dataField = receivedMessage.get("data");
                    if (dataField instanceof JSONArray) {
                        JSONArray dataArray = (JSONArray) dataField;
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject signal = dataArray.getJSONObject(i);
                            processSingleSignal(signal);
                        }
                    } else if (dataField instanceof JSONObject) {
                        JSONObject dataObj = (JSONObject) dataField;
                        if (dataObj.has("package")) {
                            Object packageField = dataObj.get("package");
                            if (packageField instanceof JSONArray) {
                                JSONArray packageArray = (JSONArray) packageField;
                                for (int i = 0; i < packageArray.length(); i++) {
                                    JSONObject signal = packageArray.getJSONObject(i);
                                    processSingleSignal(signal);
                                }
                            } else if (packageField instanceof JSONObject) {
                                JSONObject signal = (JSONObject) packageField;
                                processSingleSignal(signal);
                            }
                        } else {
                            processSingleSignal(dataObj);
                        }
                    }
                }
            } catch (JSONException e) {
                // Text that is not JSON, or an array entry that is not an object, throws here; the
                // rest of that frame is then skipped.
                e.printStackTrace();
            }
        }

        // The first four bytes are dropped, and the rest is turned into a string and passed to
        // WebSocketAESUtil.decryptAES. A frame shorter than four bytes throws inside copyOfRange
        // and is swallowed by the catch. Decrypted frames are only counted as heartbeat replies;
        // nothing else in them is routed.
        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // 记录二进制消息信息
            Log.d(TAG, "收到WSS二进制消息，长度: " + bytes.size());
            super.onMessage(webSocket, bytes);
            try {
                byte[] Req = bytes.toByteArray();
                byte[] appData = Arrays.copyOfRange(Req, 4, Req.length);
                String decstr = WebSocketAESUtil.decryptAES(new String(appData));
                Log.d(TAG, "解密数据：  " + decstr);
                
                // 检查是否是心跳响应
                boolean isHeartbeatResponse = decstr.contains("heart") || 
                                            decstr.contains("pong");
                
                if (isHeartbeatResponse) {
                    mHeartbeatResponseCount++;
                    mLastHeartbeatResponseTime = System.currentTimeMillis();
                    Log.i(TAG, "💓 收到二进制心跳响应");
                    Log.i(TAG, "响应内容: " + decstr);
                    
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Stops both heartbeat timers so that no tick writes to a closing socket; onClosed and
        // onFailure repeat this, and the cancel methods tolerate a second call.
        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Log.i(TAG, "=== WebSocket正在关闭 ===");
            Log.i(TAG, "关闭代码: " + code);
            Log.i(TAG, "关闭原因: " + reason);
            Log.i(TAG, "当前状态 - connecting: " + connecting + ", connected: " + connected);

            cancelHeartTimer();
            cancelHeartbeatTimeoutCheck();
            super.onClosing(webSocket, code, reason);
            connecting = false;
            connected = false;
            Log.e(TAG, "链接ononClosing reason " + reason);
            GSLog.info(TAG + "conn conn onClosing " + code + " reason " + reason);
            LogToFile.d(TAG, "onClosing " + code + " reason " + reason);
        }

        // Records the error code for the stage in force but starts no reconnect on its own.
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Log.i(TAG, "=== WebSocket已关闭，清理资源 ===");
            cancelHeartTimer();
            cancelHeartbeatTimeoutCheck();
            super.onClosed(webSocket, code, reason);
            Log.e(TAG, "链接onClosed reason " + reason);
            GSLog.info(TAG + "conn conn onClosed " + code + " reason " + reason);
            LogToFile.d(TAG, "onClosed " + code + " reason " + reason);
            connecting = false;
            connected = false;
            doSetErrorCode();

            GSLog.info(TAG + "conn conn Rtsp里触发重连回调7");
        }

        // OkHttp also reports failed connect attempts here, and response may be null in that case.
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.i(TAG, "=== WebSocket已关闭，清理资源 ===");
            cancelHeartTimer();
            cancelHeartbeatTimeoutCheck();
            super.onFailure(webSocket, t, response);
            Log.e(TAG, "链接onFailure:" + t.getMessage() + " reason " + response);
            GSLog.info(TAG + "onFailure " + t.getMessage() + " reason " + response);
            LogToFile.d(TAG, "onFailure " + t.getMessage() + " reason " + response);
            connecting = false;
            connected = false;
            isConnected = false;
            doSetErrorCode();
            GSLog.info(TAG + "conn conn Rtsp里触发重连回调8");

            // The break message goes out only when a listener is set and mHttpInit is still true,
            // so it is sent at most once per link.
            if (mListener != null) {
                Log.e(TAG, "离开桌面");
                try {
                    if (mHttpInit) {
                        mHttpHelper.sendMessage(
                                mHttpHelper.mUrl + mHttpHelper.mBreak,
                                null,
                                false);
                        mHttpInit = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.e(TAG, "非正常退出:" + t.getMessage());
            // leaveDesktop fires only for a failure whose message is present and does not contain
            // Socket is closed or Socket closed. A null or empty message ends here without telling
            // the listener.
            if (t.getMessage() != null && t.getMessage() != "" && !t.getMessage().isEmpty()
                    && !t.getMessage().contains("Socket is closed") && !t.getMessage().contains("Socket closed")
            ) {
                Log.e(TAG, "非正常退出");
                if (mListener != null) {
                    mListener.leaveDesktop(0);
                }
            }

        }
    };


    /**
     * 握手超时计时，超时后离开桌面
     */
    public synchronized void sendHandShack() {
        Log.e(TAG, "计时sendHanShack");
        cancelHandShackTimer();

        // The watchdog first fires 13000 ms after it is armed (3000 plus 10000) and then every
        // 10000 ms. Each firing calls leaveDesk until cancelHandShackTimer runs, which onOpen, a
        // handshake reply, resetSendHeart and the close paths do.
        mHandShackTimerTask = new TimerTask() {
            @Override
            public void run() {
                Log.e(TAG, "无数据");
                leaveDesk();
            }
        };
        // A fresh daemon Timer is made each time, since a cancelled Timer cannot schedule again.
        mHandShackTimer = new Timer(true);
        long offsetTime = 3000;

        mHandShackTimer.schedule(mHandShackTimerTask, offsetTime + 10 * 1000, 10 * 1000);

    }

    /**
     * 离开桌面
     */
    public void leaveDesk() {
        // Runs on the watchdog's Timer thread. It ends the link state, records the error code,
        // sends the break message if it has not gone out yet, and then tells the listener.
        Log.e(TAG, "leaveDesk，离开界面");
        connecting = false;
        connected = false;
        doSetErrorCode();

        try {
            if (mHttpInit) {
                mHttpHelper.sendMessage(
                        mHttpHelper.mUrl + mHttpHelper.mBreak,
                        null,
                        false);
                mHttpInit = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mListener.leaveDesktop(0);

    }


    /**
     * 销毁定时器
     */
    private synchronized void cancelHandShackTimer() {
        // Cancelling the Timer as well as the task ends the Timer's background thread, so no
        // watchdog thread lingers after the handshake.
        if (mHandShackTimerTask != null) {
            mHandShackTimerTask.cancel();
            mHandShackTimerTask = null;
        }
        if (mHandShackTimer != null) {
            mHandShackTimer.cancel();
            mHandShackTimer = null;
        }
    }

    /**
     * 处理WebSocket连接中的单个信号消息
     *
     * @param signal 信号消息的JSON对象
     */
    private void processSingleSignal(JSONObject signal) {
        // Routes one signal by its type; an unknown or missing type is ignored, and a missing
        // field such as sdp or resoList throws a JSONException, which is caught and logged.
        try {
            String type = signal.optString("type");
            switch (type) {
                case "negotiated_resolution":
                    Log.i(TAG, "接收分辨率:");
                    // 提取服务端协商的分辨率
                    JSONArray resoList = signal.getJSONArray("resoList");
                    // Only the first list entry is used, and an empty list is ignored.
                    if (resoList.length() > 0) {
                        JSONObject reso = resoList.getJSONObject(0);
                        int negotiatedWidth = reso.optInt("width", 1920);
                        int negotiatedHeight = reso.optInt("height", 1080);
                        Log.i(TAG, "[glt-resolution] negotiated_resolution: " + negotiatedWidth + "x" + negotiatedHeight);
                        // 通过回调通知
                        if (mListener != null) {
                            mListener.onNegotiatedResolution(negotiatedWidth, negotiatedHeight);
                        }
                    }
                    break;
                case "sdp":
                    Log.i(TAG, "接收sdp:");
                    String sdp = signal.getString("sdp");
                    // SignalHelper receives the raw SDP string; the SDP this class sends back is
                    // marked as an answer in sendSdpMessage.
                    mSignal.saveSdp(sdp);
                    break;
                case "candidate":
                    Log.i(TAG, "接收candidate:");
                    JSONArray candidateArray = signal.getJSONArray("candidate");
                    // The whole candidate array is passed on; sendCandidateMessage sends
                    // candidates in the same array shape.
                    mSignal.saveCandidates(candidateArray);
                    break;
                case "PC_disconnect":
                    // Writes pc_disconnect to the glt_flags preferences with apply, which writes
                    // in the background. doClose then stops the timers, sends break and closes
                    // WebRTC before the listener hears leaveDesktop.
                    Log.i(TAG, "收到PC端主动断开消息，执行断开流程");
                    // 保存断开标记
                    AppInfo.getContext()
                            .getSharedPreferences("glt_flags", Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("pc_disconnect", true)
                            .apply();
                    doClose(false);
                    if (mListener != null) {
                        mListener.leaveDesktop(0);
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改码率
     *
     * @param bitrate 档位 1:2000 2:4000 3:6000 4:8000
     */
    public void changeBitrate ( int bitrate){
        // Gears 1 to 4 map to 2000, 4000, 6000 and 8000. Any other value leaves -1, which is
        // stored in mBitRate and sent unchanged.
        int finalBitrate = -1;
        switch (bitrate) {
            case 1:
                finalBitrate = 2000;
                break;
            case 2:
                finalBitrate = 4000;
                break;
            case 3:
                finalBitrate = 6000;
                break;
            case 4:
                finalBitrate = 8000;
                break;
        }
        mBitRate = finalBitrate;
        Log.i(TAG, "修改码率 gear=" + bitrate + " bitrate=" + finalBitrate);
            
        int finalBitrate2 = finalBitrate;
        // The HTTP send runs on a new thread so the caller does not wait for it; a failure is only
        // logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject qualityData = new JSONObject();
                    qualityData.put("type", "client_set_quality");
                    qualityData.put("from", gStreamAppSub.getFrom_uuid());
                    qualityData.put("to", gStreamAppSub.getTo_uuid());
                    qualityData.put("bitrate", finalBitrate2);
                    mHttpHelper.sendMessage(mHttpHelper.mUrl + mHttpHelper.mTransmit, qualityData, true);
                    Log.i(TAG, "✅ 修改码率发送完成: " + qualityData.toString());
                } catch (JSONException e) {
                    Log.e(TAG, "❌ 修改码率 JSON构建失败: " + e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.e(TAG, "❌ 修改码率 HTTP发送失败: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 修改分辨率
     *
     * @param width  目标宽度
     * @param height 目标高度
     */
    public void changeResolution(int width, int height) {
        // Sends the same client_set_quality message as changeBitrate, carrying only width and
        // height, on its own thread.
        Log.i(TAG, "修改分辨率 width=" + width + " height=" + height);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject qualityData = new JSONObject();
                    qualityData.put("type", "client_set_quality");
                    qualityData.put("from", gStreamAppSub.getFrom_uuid());
                    qualityData.put("to", gStreamAppSub.getTo_uuid());
                    qualityData.put("width", width);
                    qualityData.put("height", height);
                    mHttpHelper.sendMessage(mHttpHelper.mUrl + mHttpHelper.mTransmit, qualityData, true);
                    Log.i(TAG, "✅ 修改分辨率发送完成: " + qualityData.toString());
                } catch (JSONException e) {
                    Log.e(TAG, "❌ 修改分辨率 JSON构建失败: " + e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.e(TAG, "❌ 修改分辨率 HTTP发送失败: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 修改帧率
     *
     * @param fps 目标帧率
     */
    public void changeFps(int fps) {
        // Carries only fps, so each quality change goes out as a separate message.
        Log.i(TAG, "修改帧率 fps=" + fps);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject qualityData = new JSONObject();
                    qualityData.put("type", "client_set_quality");
                    qualityData.put("from", gStreamAppSub.getFrom_uuid());
                    qualityData.put("to", gStreamAppSub.getTo_uuid());
                    qualityData.put("fps", fps);
                    mHttpHelper.sendMessage(mHttpHelper.mUrl + mHttpHelper.mTransmit, qualityData, true);
                    Log.i(TAG, "✅ 修改帧率发送完成: " + qualityData.toString());
                } catch (JSONException e) {
                    Log.e(TAG, "❌ 修改帧率 JSON构建失败: " + e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.e(TAG, "❌ 修改帧率 HTTP发送失败: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Called by the heartbeat timeout check on its Timer thread. It records the stage error code
     * before doReconnect, which does nothing after disConnect.
     */
    public void reconnect() {
        connecting = false;
        connected = false;
        doSetErrorCode();
        doReconnect();
    }

    /**
     * Stops all four timer pairs and resets the heartbeat counters, but leaves the socket open.
     * The break message is sent on the caller's thread.
     */
    public void doClose(boolean isFromUser) {
        Log.e(TAG, "关闭doClose");
        Log.e(TAG, "关闭连接，清理心跳资源");
        // 停止心跳定时器
        cancelHeartTimer();
        // 停止心跳超时检测
        cancelHeartbeatTimeoutCheck();
        cancelHandShackTimer();
        cancelReconnectTimer();

        // 重置心跳状态
        mHeartbeatSentCount = 0;
        mHeartbeatResponseCount = 0;
        mLastHeartbeatTime = 0;
        isConnected = false;

        // 重置连接状态
        connected = false;
        connecting = false;
        if (mSignal != null) {
            mSignal.cancelNetInfoTimer();
        }

        // 通知断开 HTTP
        try {
            if (mHttpInit) {
                mHttpHelper.sendMessage(mHttpHelper.mUrl + mHttpHelper.mBreak, null, false);
                mHttpInit = false;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mSignal.closeWebrtc();
        Log.e(TAG, "✅ 所有资源已清理完毕");
    }

    /**
     * Order matters: connClose is queued on the socket first, and clearing connected stops the
     * heart ticks. The break message then goes out on its own thread, close queues the close frame
     * behind connClose, and disConnect blocks further reconnects. The timeout check keeps its
     * Timer, but its task does nothing once connected is false.
     */
    public void doCloseConnection(Boolean b) {
        Log.e(TAG, "doCloseConnection：" + b);
        sendCommand("connClose", 0, 0); //断开连接通知
        isConnected = false;
        connected = false;
        connecting = false;
        cancelHeartTimer();  //断开定时器
        cancelHandShackTimer();

        if (mSignal != null) {
            mSignal.cancelNetInfoTimer();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mHttpInit) {
                        mHttpHelper.sendMessage(
                                mHttpHelper.mUrl + mHttpHelper.mBreak,
                                null,
                                false);
                        mHttpInit = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        if (mWebSocket2 != null) {
            // close 会先发出已排队的 connClose，再发送关闭帧
            mWebSocket2.close(SOCKET_INITIATIVE_CODE, "Anormalclosure");
            // Dropping the reference makes later sendMessage calls do nothing; onClosing and
            // onClosed still arrive for this socket.
            mWebSocket2 = null;
        }
        disConnect();

    }
    
    /**
     * Sets doDisconnect so doReconnect refuses to start until the next connect, cancels any
     * running reconnect loop, and closes the stream view.
     */
    public void disConnect() {
        Log.e(TAG, "断开disConnect");
        doDisconnect = true;
        cancelReconnectTimer();
        mSignal.closeStreamView();
    }
    // 信令处理
    public void sendSignal(SignalHelper signal) {
        // Stores the SignalHelper that startLink, the signal routing and the close paths all use;
        // it has to be called before connect.
        mSignal = signal;
    }
    /**
     * Heartbeat period in seconds; onOpen and resetSendHeart set it to 30 before calling
     * sendHeart.
     */
    public int sendHeartInterval = 30;

    /**
     * Synchronized so that two starts cannot leave two heart Timers running. Does nothing unless
     * the socket exists and connected is true. The first heartbeat goes out at once and then every
     * sendHeartInterval seconds, so 30 gives 30000 ms.
     */
    public synchronized void sendHeart() {
        Log.i(TAG, "=== 启动心跳 ===");
        Log.i(TAG, "当前状态 - connecting: " + connecting + ", connected: " + connected + ", isConnected: " + isConnected);
        Log.i(TAG, "WebSocket: " + (mWebSocket2 != null ? "有效" : "无效"));

        cancelHeartTimer();

        // 停止之前的心跳超时检测
        cancelHeartbeatTimeoutCheck();

        if (mWebSocket2 != null && connected) {
            heartData = new JSONObject();
            try {
                heartData.put("cmd", "heart");
                heartData.put("data", new JSONObject());
                heartData.put("ext", new JSONObject());
            } catch (JSONException e) {
                e.printStackTrace();

                return;
            }
            
            // 重置心跳统计
            mHeartbeatSentCount = 0;
            mHeartbeatResponseCount = 0;
            mLastHeartbeatTime = System.currentTimeMillis();
            // Setting the last response time to now gives the link a full 90 seconds before the
            // timeout check can call reconnect.
            mLastHeartbeatResponseTime = mLastHeartbeatTime;
            
            mHeartTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mWebSocket2 != null && connected) {
                        // 增加心跳发送计数
                        mHeartbeatSentCount++;
                        mLastHeartbeatTime = System.currentTimeMillis();
                        
                        // 记录详细的心跳信息
                        Log.i(TAG, "=== 🫀 发送心跳保活 ===");
                        Log.i(TAG, "心跳时间: " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(mLastHeartbeatTime)));
                        Log.i(TAG, "心跳间隔: " + sendHeartInterval + "s");
                        Log.i(TAG, "心跳统计 - 发送: " + mHeartbeatSentCount + ", 响应: " + mHeartbeatResponseCount);
                        
                        // 发送心跳
                        try {
                            
                            // send only queues the frame; false means OkHttp would not accept it,
                            // and the tick then stops both heartbeat timers without reconnecting.
                            boolean sent = mWebSocket2.send(heartData.toString());
                            if (sent) {
                                Log.i(TAG, "✅ 心跳发送成功");
                            } else {
                                Log.e(TAG, "❌ 心跳发送失败，连接可能已断开");
                                cancelHeartTimer();
                                cancelHeartbeatTimeoutCheck();
                            }
                            
                        } catch (Exception e) {
                            Log.e(TAG, "❌ 心跳发送异常: " + e.getMessage());
                            cancelHeartTimer();
                            cancelHeartbeatTimeoutCheck();
                        }
                    } else {
                        // A tick that finds the link gone cancels its own Timer.
                        Log.e(TAG, "❌ 连接已断开，停止心跳");
                        cancelHeartTimer();
                    }
                }
            };
            mHeartTimer = new Timer(true);
            mHeartTimer.schedule(mHeartTimerTask, 0, sendHeartInterval * 1000);

            startHeartbeatTimeoutCheck();
        } else {
            Log.e(TAG, "❌ 连接无效，不启动心跳");
        }
    }

    /**
     * 启动心跳超时检测
     */
    private void startHeartbeatTimeoutCheck() {
        // 取消之前的超时检测
        cancelHeartbeatTimeoutCheck();
        
        // Checks run 45 s after start and then every 45 s. With the last reply at 0, the 45 s
        // check sees 45000 and stays quiet. The 90 s check sees 90000, which is not over 90000 but
        // is over 60000 (two 30 s periods), so it only warns. The 135 s check calls reconnect.
        mHeartbeatTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                // 检查心跳是否超时（超过90秒）
                if (mLastHeartbeatTime > 0 && mWebSocket2 != null && connected) {
                    long timeSinceLastHeartbeat = System.currentTimeMillis() - mLastHeartbeatResponseTime;
                    if (timeSinceLastHeartbeat > 90000) { // 90秒超时
                        Log.e(TAG, "🚨 心跳超时警报!");
                        Log.e(TAG, "最后心跳时间: " + (timeSinceLastHeartbeat / 1000) + "秒前");
                        Log.e(TAG, "已发送心跳: " + mHeartbeatSentCount + "次");
                        Log.e(TAG, "收到响应: " + mHeartbeatResponseCount + "次");
                        Log.e(TAG, "连接状态: " + (connected ? "已连接" : "已断开"));
                        
                        // 触发重连
                        reconnect();
                    } else if (timeSinceLastHeartbeat > sendHeartInterval * 1000 * 2) {
                        // 超过两个心跳周期，记录警告
                        Log.w(TAG, "⚠️ 心跳响应延迟: " + (timeSinceLastHeartbeat / 1000) + "秒未收到响应");
                    }
                }
            }
        };
        mHeartbeatTimeoutTimer = new Timer(true);
        // 每45秒检查一次超时
        mHeartbeatTimeoutTimer.schedule(mHeartbeatTimeoutTask, 45000, 45000);
    }

    /**
     * 取消心跳超时检测
     */
    private void cancelHeartbeatTimeoutCheck() {
        if (mHeartbeatTimeoutTask != null) {
            mHeartbeatTimeoutTask.cancel();
            mHeartbeatTimeoutTask = null;
        }
        if (mHeartbeatTimeoutTimer != null) {
            mHeartbeatTimeoutTimer.cancel();
            mHeartbeatTimeoutTimer = null;
        }
    }



    /**
     * Marks the link connected from outside the socket callbacks, restarts the heartbeat at 30 s,
     * starts SignalHelper's net info timer and cancels the watchdog. sendHeart starts nothing if
     * mWebSocket2 is null at this point.
     */
    public void resetSendHeart() {
        Log.i(TAG, "修改心跳间隔");
        mConnectTimestamp2 = System.currentTimeMillis();
        isConnected = true;
        connected = true;
        connecting = false;
        sendHeartInterval = 30;
        sendHeart();
        //发送信息
        mSignal.sendNetInfoTimer();
        cancelHandShackTimer();
    }


    /**
     * typevalue is always answer. A JSON failure returns before any thread starts, so nothing is
     * sent.
     */
    public void sendSdpMessage(SessionDescription sdp) {
        Log.i(TAG, "发送sdp");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "sdp");
            jsonObject.put("from", gStreamAppSub.getFrom_uuid());
            jsonObject.put("to", gStreamAppSub.getTo_uuid());
            jsonObject.put("sdp", sdp.description);
            jsonObject.put("typevalue", "answer");
        } catch (JSONException e) {
            Log.e(TAG, "❌ SDP JSON构建失败: " + e.getMessage());
            e.printStackTrace();
            return;
        }

        // 在子线程中发送，失败时重试3次
        final JSONObject sdpJson = jsonObject;
        final int maxRetries = SDP_MAX_RETRY;
        final int baseDelayMs = SDP_RETRY_BASE_DELAY_MS;

        // Trace for a link that keeps failing: the first try fails and attempt becomes 1, then it
        // sleeps 200 ms; the next fails at 2 and sleeps 400; then at 3 it sleeps 800; at 4 it
        // exceeds 3 and stops. That makes four sends in all. An interrupt restores the flag and
        // stops retrying.
        new Thread(() -> {
            int attempt = 0;
            int delayMs = baseDelayMs;
            while (attempt <= maxRetries) {
                try {
                    mHttpHelper.sendMessage(mHttpHelper.mUrl + mHttpHelper.mTransmit, sdpJson, true);
                    Log.i(TAG, "✅ SDP发送成功" + (attempt > 0 ? "（第" + attempt + "次重试）" : ""));
                    return; // 发送成功，直接返回
                } catch (IOException e) {
                    attempt++;
                    if (attempt > maxRetries) {
                        Log.e(TAG, "❌ SDP发送彻底失败，已重试" + maxRetries + "次，放弃: " + e.getMessage());
                        e.printStackTrace();
                        return;
                    }
                    Log.w(TAG, "⚠️ SDP发送失败，" + delayMs + "ms后进行第" + attempt + "次重试: " + e.getMessage());
                    try {
                        Thread.sleep(delayMs);
                        delayMs *= 2; // 指数退避
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        Log.e(TAG, "❌ SDP重试等待被中断，放弃重试");
                        return;
                    }
                }
            }
        }, "SDP-Retry-Thread").start();
    }

    /**
     * Unlike the SDP, the HTTP send runs once on the caller's thread with no retry, and a failure
     * is only logged.
     */
    public void sendCandidateMessage(IceCandidate iceCandidate) {
        Log.i(TAG, "发送candidate: " + iceCandidate.sdp);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "candidate");
            jsonObject.put("from", gStreamAppSub.getFrom_uuid());
            jsonObject.put("to", gStreamAppSub.getTo_uuid());
            
            // candidate 以数组形式发送
            JSONArray candidateArray = new JSONArray();
            JSONObject candidateObj = new JSONObject();
            candidateObj.put("candidate", iceCandidate.sdp);
            candidateObj.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
            candidateObj.put("sdpMid", iceCandidate.sdpMid);
            candidateArray.put(candidateObj);
            jsonObject.put("candidate", candidateArray);
            
            Log.d(TAG, "发送candidate数据: " + jsonObject.toString());
            
            // 同步发送
            mHttpHelper.sendMessage(mHttpHelper.mUrl + mHttpHelper.mTransmit, jsonObject, true);
            
            Log.i(TAG, "✅ candidate发送完成: " + iceCandidate.sdp);
            
        } catch (JSONException e) {
            Log.e(TAG, "❌ candidate JSON构建失败: " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "❌ candidate HTTP发送失败: " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Maps the stage in force to an error code: 1 to 1001, 2 to 1002, 3 to 1004, 4 to 1006, 5 to
     * 1008 and 6 to 1015; any other stage, including 0 before the first connect, gives 1012.
     */
    private void doSetErrorCode() {
        GSLog.info("-doSetErrorCode-> mCurrentStage = " + mCurrentStage);
        switch (mCurrentStage) {
            case STAGE_CONNECTING:
                mCurrentErrorCode = 1001;
                break;
            case STAGE_DO_RTSP_REQ:
                mCurrentErrorCode = 1002;
                break;
            case STAGE_RTSP_NEGOTIATE:
                mCurrentErrorCode = 1004;
                break;
            case STAGE_RTSP_RESOLUTION_REQ:
                mCurrentErrorCode = 1006;
                break;
            case STAGE_RTSP_RESOLUTION_CONFIRM:
                mCurrentErrorCode = 1008;
                break;
            case STAGE_CONNECTED:
                mCurrentErrorCode = 1015;
                break;
            default:
                mCurrentErrorCode = 1012;
                break;
        }

    }


    /**
     * Every 5000 ms a tick compares now with mLastHeartbeatTimeStamp. Past 15000 ms it sets 1013
     * and calls doReconnect, which cancels this timer; otherwise it sends mHeartBeatStr over the
     * socket through sendMessage.
     */
    private synchronized void resetHeartTimer() {
        cancelHeartTimer();
        mHeartTimerTask = new TimerTask() {
            @Override
            public void run() {
                GSLog.info("send heartbeat");
                if (System.currentTimeMillis() - mLastHeartbeatTimeStamp > 15000) {
                    GSLog.info("HeartBeat timeout ");
                    mCurrentErrorCode = 1013;
                    GSLog.info(TAG + "conn conn Rtsp里触发重连回调9");
                    //心跳超时，触发重连
                    doReconnect();
                    return;
                }
                sendMessage(mHeartBeatStr);
            }
        };
        mHeartTimer = new Timer(true);
        mLastHeartbeatTimeStamp = System.currentTimeMillis();
        mHeartTimer.schedule(mHeartTimerTask, 0, HEARTBEAT_INTERVAL);
    }

    /**
     * Synchronized so that two failures cannot start two reconnect loops. It stops the heartbeat,
     * the old loop and the socket before scheduling a new loop, and it returns at once after
     * disConnect.
     */
    private synchronized void doReconnect() {
        if (doDisconnect) {
            GSLog.info(TAG + "conn conn Rtsp里触发重连 return doDisconnect = " + doDisconnect);
            return;
        }
        cancelHeartTimer();
        cancelReconnectTimer();
        closeSocket("Anormalclosure");
        mReconnectTimerTask = new TimerTask() {
            @Override
            public void run() {
                closeSocket("Anormalclosure");
                mCurrentErrorCode = 1014;
                if (mListener != null) {
                    GSLog.info(TAG + "conn conn Rtsp里触发重连回调");
                    mListener.reconnect(mCurrentErrorCode);
                }
                mConnectTimestamp = System.currentTimeMillis();
                mCurrentStage = STAGE_CONNECTING;
                notifyStage(AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(), "dl_connect")));
            }
        };
        mReconnectTimer = new Timer(true);
        // With a delay of 0 the first reconnect callback is immediate. It then repeats every 5000
        // ms, reporting 1014, until cancelReconnectTimer runs, as onOpen, disConnect, doClose and
        // the next doReconnect do.
        mReconnectTimer.schedule(mReconnectTimerTask, 0, RECONNECT_INTERVAL);
    }

    /**
     * cancel drops the socket at once and discards queued frames without sending a close frame,
     * unlike close in doCloseConnection.
     */
    private void closeSocket(String reason) {
        Log.e(TAG, "closeSocket1");
        if (mWebSocket2 != null) {
            GSLog.info("conn conn gamestream-common-c111 主动closeSocket");
            mWebSocket2.cancel();
            mWebSocket2 = null;
            Log.e(TAG, "closeSocket2");
        }
    }

    private synchronized void cancelReconnectTimer() {
        if (mReconnectTimerTask != null) {
            mReconnectTimerTask.cancel();
            mReconnectTimerTask = null;
        }

        if (mReconnectTimer != null) {
            mReconnectTimer.cancel();
            mReconnectTimer = null;
        }

    }

    private synchronized void cancelHeartTimer() {
        if (mHeartTimerTask != null) {
            mHeartTimerTask.cancel();
            mHeartTimerTask = null;
        }

        if (mHeartTimer != null) {
            mHeartTimer.cancel();
            mHeartTimer = null;
        }
    }

    /**
     * Sets the stage before sending, so a failure at this point maps to 1002. mEnableAllowMulti is
     * worked out again on every call: true when the room bean gives any nonzero allowMultiConn,
     * false when there is no bean.
     */
    private void doRtsp() {
        mCurrentStage = STAGE_DO_RTSP_REQ;
        GSLog.info(TAG + "doRtsp0 ");
        LogToFile.d(TAG, "doRtsp0 ");
        RtspReq rtspReq = new RtspReq();
        rtspReq.setClientChannel("tt");
        rtspReq.setClientId(clientId);
        rtspReq.setClientType(1);
        rtspReq.setCpboardShare(0);
        rtspReq.setMultiVersion(1);
        rtspReq.setClientVersion(1);
        rtspReq.setType("conn");
        mEnableAllowMulti = false;
        if (gStreamAppSub != null && gStreamAppSub.getMultiRoomBean() != null) {
            GSLog.info(TAG + " doRtsp11 setAllowMultiConn " + gStreamAppSub.getMultiRoomBean().getAllowMulticonn());
            rtspReq.setMulti(gStreamAppSub.getMultiRoomBean().getMultiBean());
            rtspReq.setAllowMultiConn(gStreamAppSub.getMultiRoomBean().getAllowMulticonn());
        } else {
            GSLog.info(TAG + " doRtsp22 setAllowMultiConn 0 ");
            rtspReq.setAllowMultiConn(0);
        }
        if (rtspReq.getAllowMultiConn() != 0) {
            mEnableAllowMulti = true;
        }
        sendMessage(GsonUtil.getGson().toJson(rtspReq));
        GSLog.info(TAG + "doRtsp1 mEnableAllowMulti = " + mEnableAllowMulti);
        LogToFile.d(TAG, "doRtsp1 ");
    }

    /**
     * The bitrate is the configured value divided by 1000, so 8000000 becomes 8000. The video code
     * is 3 only when HEVC is supported and multi connection is off, and 2 otherwise.
     */
    private void doRtspNegotiate(int clientId) {
        mCurrentStage = STAGE_RTSP_NEGOTIATE;
        RtspNegotiateReq rtspNegotiateReq = new RtspNegotiateReq();
        rtspNegotiateReq.setAudioChannels(1);
        rtspNegotiateReq.setBitrate(configuration.getBitrate() / 1000);
        rtspNegotiateReq.setCapslock(0);
        rtspNegotiateReq.setNumlock(0);
        rtspNegotiateReq.setFps(configuration.getRefreshRate());
        rtspNegotiateReq.setClientId(clientId);
        rtspNegotiateReq.setVideoCode((configuration.getHevcSupported() && (!mEnableAllowMulti)) ? 3 : 2);
        rtspNegotiateReq.setSampleRate(1);
        rtspNegotiateReq.setEncodeWidth(configuration.getWidth());
        rtspNegotiateReq.setEncodeHeight(configuration.getHeight());
        rtspNegotiateReq.setType("initStateSync");
        sendMessage(GsonUtil.getGson().toJson(rtspNegotiateReq));
    }

    /**
     * The stage is set first, so a failure while waiting for the list maps to 1006.
     */
    private void doRtspResolution() {
        mCurrentStage = STAGE_RTSP_RESOLUTION_REQ;
        sendCommand("resolutionListGet", 0, 0);
    }

    /**
     * Sends the configured size as val1 and val2, for example 1920 and 1080; a failure in this
     * stage maps to 1008.
     */
    private void doRtspResolutionConfirm() {
        mCurrentStage = STAGE_RTSP_RESOLUTION_CONFIRM;
        sendCommand("resolutionConfirm", configuration.getWidth(), configuration.getHeight());
    }

    public void doRestConnection() {
        sendCommand("connReset", 0, 0);
    }

    /**
     * Sends the clipboard text over the socket under the current clientId; like every socket
     * message, it is dropped when no socket is open.
     */
    public void doClipboard(String cbData) {

        RtspClipboardReq rtspClipboardReq = new RtspClipboardReq();
        rtspClipboardReq.setClientId(clientId);
        rtspClipboardReq.setData(cbData);
        rtspClipboardReq.setType("cpboard");
        sendMessage(GsonUtil.getGson().toJson(rtspClipboardReq));
    }

    public void doPeripheralStageChange(int type, int state) {
        sendCommand("peripheralStateChange", type, state);
    }

    public void doMouseModeChange(int mode) {
        sendCommand("mouseTypeChange", mode, 0);
    }

    public void doRequestIdr() {
        GSLog.info("-doRequestIdr-> ");
        sendCommand("iFrameReq", 0, 0);

    }

    public void doChangeCursorMode() {
        sendCommand("cursorTypeChange", 0, 0);
    }

    /**
     * Unlike changeBitrate, this goes over the socket as birateChange, with reduceRatio in val1.
     */
    public void doChangeBitrate(int reduceRatio) {
        sendCommand("birateChange", reduceRatio, 0);
    }

    /**
     * val1 and val2 carry type1 and streamType; callers pass 0 for a value they do not use.
     */
    private void sendCommand(String type, int type1, int streamType) {
        RtspCommonReq SendOutReq = new RtspCommonReq();
        SendOutReq.setClientId(clientId);
        SendOutReq.setType(type);
        SendOutReq.setVal1(type1);
        SendOutReq.setVal2(streamType);
        sendMessage(GsonUtil.getGson().toJson(SendOutReq));
    }

    /**
     * Drops the text without notice when no socket is open or the text is null or empty; the
     * result of send is only logged.
     */
    private void sendMessage(String text) {
        if (mWebSocket2 != null && !TextUtils.isEmpty(text)) {
            boolean ret = mWebSocket2.send(text);
            GSLog.info(TAG + "sendMessage " + text + " ,ret = " + ret);
        }
    }

    /**
     * Writes the static field, so the change is seen by every instance.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setRtspConnectionListener(OnRtspConnectionListener listener) {
        mListener = listener;
    }

    /**
     * Reports the milliseconds since the previous notice. For example, a mark of 1000 and a
     * current time of 1350 report 350 and move the mark to 1350. Without a listener nothing is
     * reported and the mark stays where it was.
     */
    private void notifyStage(String str) {

        if (mListener != null) {
            mListener.onStage(str, mCurrentStage, ((int) (System.currentTimeMillis() - mConnectTimestamp)));
            mConnectTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * Each room request is serialized with Gson and sent over the socket, so like any other socket
     * message it is lost when no socket is open.
     */
    public void destroyRoom(String roomId, String hostKey) {
        RtspRoomReq.DestroyRoom destroyRoomReq = new RtspRoomReq.DestroyRoom(roomId, hostKey);
        sendMessage(GsonUtil.getGson().toJson(destroyRoomReq));
    }

    public void updateRoom() {
        RtspRoomReq.UpdateRoom updateRoomReq = new RtspRoomReq.UpdateRoom();
        sendMessage(GsonUtil.getGson().toJson(updateRoomReq));
    }

    public void startRelay() {
        RtspRoomReq.StartRelay startRelayReq = new RtspRoomReq.StartRelay();
        sendMessage(GsonUtil.getGson().toJson(startRelayReq));
        // The local relay flag is set after the request is queued, whether or not the send went
        // out.
        setRelay(true);
    }

    public void stopRelay() {
        RtspRoomReq.StopRelay StopRelayReq = new RtspRoomReq.StopRelay();
        sendMessage(GsonUtil.getGson().toJson(StopRelayReq));
        setRelay(false);
    }

    /**
     * Leaves the flag alone when any link in the room chain is null.
     */
    private void setRelay(boolean relay) {
        if (gStreamAppSub != null && gStreamAppSub.getMultiRoomBean() != null && gStreamAppSub.getMultiRoomBean().getMultiBean() != null && gStreamAppSub.getMultiRoomBean().getMultiBean().getRoom() != null) {
            gStreamAppSub.getMultiRoomBean().getMultiBean().getRoom().setIsRelay(relay);
            gStreamAppSub.getMultiRoomBean().getMultiBean().getRoom().setIsRelay(relay);
        }
    }

    public void applayControl() {
        RtspRoomReq.ApplyControl applyControlReq = new RtspRoomReq.ApplyControl();
        sendMessage(GsonUtil.getGson().toJson(applyControlReq));
    }

    public void processControl(int processClientId, int code, String rejectMsg) {
        RtspRoomReq.ProcessControl processControlReq = new RtspRoomReq.ProcessControl(processClientId, code, rejectMsg);
        sendMessage(GsonUtil.getGson().toJson(processControlReq));
    }

    public void retractControl(List<RtspRoomRes.ClientId> clientIds) {
        RtspRoomReq.RetractControl RetractControlReq = new RtspRoomReq.RetractControl(clientIds);
        sendMessage(GsonUtil.getGson().toJson(RetractControlReq));
    }

    public void forgoControl() {
        RtspRoomReq.ForgoControl ForgoControlReq = new RtspRoomReq.ForgoControl();
        sendMessage(GsonUtil.getGson().toJson(ForgoControlReq));
    }


    /**
     * Reflects the last doRtsp call, and is false before the first one.
     */
    public boolean isEnableAllowMulti() {
        return mEnableAllowMulti;
    }


}
