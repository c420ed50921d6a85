/*
 * Runs a single encrypted WebSocket session on top of WebSocketClientWrapperIp: it registers
 * itself as the wrapper's stub, opens the URL built from an IP, and turns each incoming frame into
 * a map keyed by push-message type. Binary frames carry a 4-byte length prefix plus AES text,
 * while text frames are parsed as WebSocketBean JSON, acknowledged by msgId, and their package
 * payload mapped to a RadioMsgHelper.MessagBean. Once the socket opens, a keep-alive thread sends
 * a heartbeat every 30 s. It reconnects when writes have failed for over 180 s, and it retries up
 * to six times after close code 7 or 8 is reported through onClseInBackground.
 */
package com.lornelia.base.communication.websocket.business;

import android.text.TextUtils;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.dlbaselib.util.WebSocketAESUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

public class WebSocketHandle extends AbstractWebSocketHandleStub {

    private static final String         TAG                                    = "websocketHandle ";
    private static final String         KEEP_ALIVE_DATA                        =
            "{\"cmd\":\"heart\",\"data\":{},\"ext\":{}}";
    private static final String         REPLY_MSG_ID_DATA                      =
            "{\"cmd\":\"rollAck\", \"data\":{}, \"ext\":{\"msgId\":%s}}";
    private static final int            HEART_INTERVAL_TIME                    = 30 * 1000;
    private static final int            KEEP_ALIVE_TIME_OUT                    = 180 * 1000;
    private static final int            RECONNECT_COUNT                        = 6;
    /**
     * Size in bytes of the int length prefix that send writes and that received binary frames
     * skip.
     */
    private static final int            LENGTH_COUNT                           = 4;
    private WebSocketClientWrapperIp mWebSocketClientWrapper;
    private Thread                      mKeepAliveThread;
    private boolean                     isRunning                              =
            false;
    private String                      mConnectIp;
    /**
     * Despite the name, send updates this on every successful write; 0 means there has been no
     * successful write since the last reset.
     */
    private long                        mLastReceiveKeepAliveTime;
    private long                        mLastSendKeepAliveTime;
    private int                         mCloseCode;
    /**
     * Counts reconnect attempts after close code 7 or 8; disConnect does not clear it, and only
     * the heartbeat branch of the keep-alive loop resets it.
     */
    private int                         mReconectCount;

    public static final String          MSG_TYPE_PUSH_RADIO                    =
            "push-radio";
    public static final String          MSG_TYPE_RECHARGE_GUIDE                =
            "recharge_guide";
    public static final String          MSG_TYPE_TIMESLOT_END                  =
            "push_endtimeslot";
    public static final String          MSG_TYPE_VIP_EXPRIPED                  =
            "vip_expired";//vip到期事件
    public static final String          MSG_TYPE_FREE_EXPIRED                  =
            "free_expired";//免费时长到期事件
    public static final String          MSG_TYPE_USED_WILL_DUE                 = "used_will_become_due";//还剩免费时长事件
    public static final String          MSG_LAST_MIN_RECHARGE                  = "last_min_recharge";

    public static final String          MSG_TYPE_START_TIMESLOT                  = "push_starttimeslot";//分时游戏开始提示

    public static final String          MSG_TYPE_YOUTH_MODEL                  = "push_youthModel";//青少年模式

    public WebSocketHandle() {
        mWebSocketClientWrapper = new WebSocketClientWrapperIp();
        mWebSocketClientWrapper.setWebSocketHandleStub(this);

        OkHttpClient httpClient;
        // Release builds bypass any system proxy with Proxy.NO_PROXY; both variants turn off
        // OkHttp's automatic retry, so a failed connection is not silently retried underneath the
        // reconnect logic here.
        if (GSLog.mIsDebug) {
            httpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(false)
                    .build();
        } else {
            httpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(false)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        }
        mWebSocketClientWrapper.initOkhttpClient(httpClient);
    }

    public WebSocketClientWrapperIp getWebSocketClientWrapper() {
        return mWebSocketClientWrapper;
    }

    public void connect(String connectIp) {
        // Tearing down first stops the old keep-alive thread and clears the receive time, so a
        // stale timestamp cannot trigger needReconnect on the new session.
        disConnect();
        mConnectIp = connectIp;
        mWebSocketClientWrapper.connect(WebSocketHelper.getWssUrl(mConnectIp));
        GSLog.info(TAG + "connect" + " wssUrl : " + WebSocketHelper.getWssUrl(mConnectIp));
    }

    public void disConnect() {
        GSLog.info(TAG + "websocket disconnect");
        mWebSocketClientWrapper.disConnect();
        resetLastReceiveKeepAliveTime();
        isRunning = false;
        if(mKeepAliveThread!=null){
            // The interrupt wakes the thread from sleep and makes it return. When the keep-alive
            // thread calls connect itself, it interrupts itself here and returns right after.
            mKeepAliveThread.interrupt();
        }
        mKeepAliveThread = null;
    }

    @Override
    public void handleConnect(WebSocket webSocket, Response response) {
        GSLog.info(TAG + "handleConnect");
        super.handleConnect(webSocket, response);
        startKeepAliveThread();
        // Clearing the close code sends the keep-alive loop back to its heartbeat branch for the
        // new session.
        mCloseCode = 0;
    }

    @Override
    public HashMap<String, Object> preProcessMessage(String text) {
        GSLog.info(TAG + "preProcessMessage0 ：" +
                "originalData = " + text);
        HashMap<String, Object> map = new HashMap<>();
        WebSocketBean webSocketBean = GsonUtil.GsonToBean(text, WebSocketBean.class);
        // Only the wrapper is disconnected here, so isRunning and the keep-alive thread are left
        // as they are.
        if(webSocketBean!=null && "invalid".equals(webSocketBean.getCmd())){//出现什么问题没数据传过来了
            mWebSocketClientWrapper.disConnect();
            return map;
        }
        // Every msgId other than the string 0 gets a rollAck frame before the payload is examined,
        // even when the payload is later discarded.
        if (webSocketBean != null && webSocketBean.getExt() != null && !"0".equals(webSocketBean.getExt().getMsgId())) {
            //回复ID消息
            sendReplyMsg(webSocketBean.getExt().getMsgId());
        }
        if (webSocketBean == null || webSocketBean.getData() == null || webSocketBean.getData().getPackageX() == null) {
            return map;
        }
        String payload = webSocketBean.getData().getPackageX().toString();
        GSLog.info(TAG + "preProcessMessage" + " payload = " + payload);
        try {
            RadioMsgHelper.MessagBean messagBean = (RadioMsgHelper.MessagBean) new Gson()
                    .fromJson(
                            payload, new TypeToken<RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>>() {
                            }.getType());
            if(messagBean == null || TextUtils.isEmpty(messagBean.getType())){
                return map;
            }
            // Unknown or empty types, parse errors and a missing package all return an empty map;
            // a known type yields a map with exactly one entry whose key is the type string
            // itself.
            switch (messagBean.getType()) {
                case MSG_TYPE_PUSH_RADIO://广播类型
                    map.put(MSG_TYPE_PUSH_RADIO, messagBean);
                    break;
                case MSG_TYPE_FREE_EXPIRED:
                    map.put(MSG_TYPE_FREE_EXPIRED, messagBean);
                    break;
                case MSG_TYPE_VIP_EXPRIPED:
                    map.put(MSG_TYPE_VIP_EXPRIPED, messagBean);
                    break;
                case MSG_TYPE_RECHARGE_GUIDE:
                    map.put(MSG_TYPE_RECHARGE_GUIDE, messagBean);
                    break;
                case MSG_TYPE_TIMESLOT_END:
                    map.put(MSG_TYPE_TIMESLOT_END, messagBean);
                    break;
                case MSG_TYPE_USED_WILL_DUE:
                    map.put(MSG_TYPE_USED_WILL_DUE, messagBean);
                    break;
                case MSG_LAST_MIN_RECHARGE:
                    map.put(MSG_LAST_MIN_RECHARGE, messagBean);
                    break;
                case MSG_TYPE_START_TIMESLOT:
                    map.put(MSG_TYPE_START_TIMESLOT, messagBean);
                    break;
                case MSG_TYPE_YOUTH_MODEL:
                    map.put(MSG_TYPE_YOUTH_MODEL, messagBean);
                    break;
            }
        } catch (Exception e) {
            GSLog.info(TAG + "preProcessMessage" + " exception : " + e.getMessage());
        }
        return map;
    }

    @Override
    public HashMap<String, Object> preProcessMessage(ByteString byteString) {
        GSLog.info(TAG + "preProcessMessage1 : "
                + byteString);
        // The frame is a 4-byte length followed by the ciphertext, and the length is skipped
        // rather than checked. For example, a 68-byte frame decrypts bytes 4 to 67, turned into a
        // String with the platform default charset.
        byte[] bytes = byteString.toByteArray();
        return preProcessMessage(
                WebSocketAESUtil.decryptAES(new String(Arrays.copyOfRange(bytes, LENGTH_COUNT, bytes.length))));
    }

    @Override
    public HashMap<String, Object> onClseInBackground(int code) {
        GSLog.info(TAG + "onClseInBackground"
                + " code = " + code);
        // Stored for the keep-alive thread, which treats codes 7 and 8 as reconnect triggers; the
        // null return passes no message map back.
        mCloseCode = code;
        return null;
    }

    private void sendReplyMsg(String msgId) {
        GSLog.info(
                TAG + "sendReplyMsg" + " : " + String.format(REPLY_MSG_ID_DATA, msgId));
        send(String.format(REPLY_MSG_ID_DATA, msgId));
    }

    private void send(String msg) {
        GSLog.info(TAG + "send msg = " + msg);
        String encryptAes = WebSocketAESUtil.encryptAES(msg);
        // The buffer is sized from the string's char count but filled with getBytes, so the two
        // sizes match only while every character encodes to one byte. ByteBuffer writes the prefix
        // big-endian, so a 44-char ciphertext gives a 48-byte frame starting 00 00 00 2C.
        ByteBuffer buffer = ByteBuffer.allocate(encryptAes.length() + LENGTH_COUNT);
        buffer.putInt(encryptAes.length());
        buffer.put(encryptAes.getBytes());
        boolean connect = mWebSocketClientWrapper.send(ByteString.of(buffer.array()));
        GSLog.info(TAG + "send" + " isConnect = " + connect);
        if(connect){
            // A successful write counts as proof of liveness for needReconnect.
            mLastReceiveKeepAliveTime = System.currentTimeMillis();
        }
    }

    public void sendKeepAliveMessage() {
        send(KEEP_ALIVE_DATA);
        // Set after every heartbeat attempt, successful or not, so failed sends widen the gap
        // against mLastReceiveKeepAliveTime.
        mLastSendKeepAliveTime = System.currentTimeMillis();
    }

    public boolean needReconnect() {
        GSLog.info(TAG + " websocket keepAlive diffTime " + (mLastSendKeepAliveTime
                - mLastReceiveKeepAliveTime));
        // True only after at least one successful write since the reset, and only when the gap
        // exceeds 180000 ms. With the last success at t=1000000 and heartbeats failing every 30 s,
        // the gap is 180000 at the sixth failure, which is not enough, and 210000 at the seventh,
        // which triggers a reconnect.
        return mLastReceiveKeepAliveTime != 0 && Math.abs(
                mLastSendKeepAliveTime - mLastReceiveKeepAliveTime) > KEEP_ALIVE_TIME_OUT;
    }

    public void resetLastReceiveKeepAliveTime() {
        mLastReceiveKeepAliveTime = 0;
    }

    private void startKeepAliveThread() {
        if (mKeepAliveThread == null) {
            mKeepAliveThread = new Thread() {
                @Override
                public void run() {
                    while (isRunning) {
                        try {
                            Thread.sleep(HEART_INTERVAL_TIME);
                        } catch (InterruptedException e) {
                            return;
                        }
                        // Read once per wake-up so both checks below see the same value.
                        int closeCode = mCloseCode;
                        // close codes 7 and 8 trigger a reconnect once the socket is down
                        if (closeCode != 8 && closeCode != 7) {
                            // hasConnected is static and survives closes, so this branch keeps
                            // sending heartbeats and checking for failure after a drop.
                            if (mWebSocketClientWrapper.hasConnected()) {
                                if (needReconnect()) {
                                    // connect calls disConnect, which nulls mKeepAliveThread and
                                    // interrupts this thread, so the thread returns; handleConnect
                                    // starts a new thread once the new socket opens.
                                    connect(mConnectIp);
                                    GSLog.info(TAG + " needReconnect" +
                                            " websocket reconnecting......"
                                            + closeCode);
                                    return;
                                }
                                sendKeepAliveMessage();
                                mReconectCount = 0;
                            }
                            continue;
                        }
                        if (mWebSocketClientWrapper.isConnected()) {
                            continue;
                        }
                        GSLog.info(TAG + " HTTP_STATUS_ERROR " +
                                "websocket reconnecting......"
                                + closeCode);
                        connect(mConnectIp);
                        mReconectCount++;
                        // Retries stop at the sixth consecutive attempt, and the count carries
                        // across threads because disConnect leaves it alone. Otherwise a fresh
                        // thread is built and started, since connect has already nulled
                        // mKeepAliveThread and cleared isRunning.
                        if (mReconectCount == RECONNECT_COUNT) {
                            isRunning = false;
                            GSLog.info(TAG + " connect" +
                                    " beyond max reconnect count");
                        } else {
                            startKeepAliveThread();
                        }
                        return;
                    }
                }
            };
            mKeepAliveThread.setName(("keepAliveThread"));
        }
        // The thread starts only if the loop is not marked running or the thread is not alive, so
        // a call from handleConnect while a thread is already running changes nothing.
        if (!isRunning || !mKeepAliveThread.isAlive()) {
            isRunning = true;
            mKeepAliveThread.start();
        }
    }

}
