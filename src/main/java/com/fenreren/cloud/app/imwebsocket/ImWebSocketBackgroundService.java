/*
 * Keeps the IM websocket alive with a periodic encrypted heartbeat. initAndStartHeartBeat creates
 * the singleton and binds a WebSocketServiceManager once; when the connection callback arrives,
 * startHeartBeat sets the run flag and schedules the first beat one second later on a
 * single-thread scheduler. Each run sends a length-prefixed encrypted heartbeat and reschedules
 * itself 30 seconds later while the flag stays set. stopHeartBeat, called on a disconnect message
 * or from IMCenter, unbinds, shuts the scheduler down and clears the singleton.
 */
package com.fenreren.cloud.app.imwebsocket;

import android.content.Context;

import com.lornelia.dlbaselib.util.WebSocketAESUtil;
import com.fenreren.cloud.log.LogUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description   websocket 保活服务
 */
public class ImWebSocketBackgroundService extends IWebSocketPage implements Runnable {

    private static ImWebSocketBackgroundService instance;

    private ScheduledExecutorService scheduler;

    private Context context;
    private WebSocketServiceManager webSocketServiceManager;
    private boolean runHeartBeat = false;                       //心跳检测状态
    private static final String KEEP_ALIVE_DATA = "{\"cmd\":\"heart\",\"data\":{},\"ext\":{}}";   //心跳数据
    private static final int INIT_TIME = 1;                     //初始化时间
    private static final int HEART_TIME = 30;                   //心跳间隔时间(s)
    private static final int SEND_MESSAGE = 601;                //普通消息
    private static final int DISCONNECT_MESSAGE = 602;                //断开连接
    /**
     * Counts only sends that returned true; reset when the manager is first bound.
     */
    private int sendGeneration;                                //发送心跳的次数

    public static ImWebSocketBackgroundService getInstance(Context context) {
        if (instance == null) {
            synchronized (ImWebSocketBackgroundService.class) {
                if (instance == null) {
                    instance = new ImWebSocketBackgroundService(context);
                }
            }
        }
        return instance;
    }

    //初始化心跳并启动
    public static void initAndStartHeartBeat(Context context) {
        getInstance(context).onCreate();
    }


    private ImWebSocketBackgroundService(Context context) {
        this.context = context;
    }

    private void onCreate() {
        // Binding happens only while no manager exists, so repeated calls reuse the first binding
        // until stopHeartBeat clears it.
        if (webSocketServiceManager == null) {
            webSocketServiceManager = new WebSocketServiceManager(this.context, this);
            webSocketServiceManager.bindService();
            sendGeneration = 0;
        }
    }

    //启动服务
    public void startHeartBeat() {
        LogUtil.d("imWebSocket", "启动心跳");
        runHeartBeat = true;
        // A scheduler that already exists is kept, so a second connection callback does not start
        // a second heartbeat chain.
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1);
            scheduler.schedule(this, INIT_TIME, TimeUnit.SECONDS);
        }
    }

    //停止服务
    public void stopHeartBeat() {
        runHeartBeat = false;
        if (webSocketServiceManager != null) {
            webSocketServiceManager.unbindService();
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        // Clearing the singleton means the next getInstance builds a fresh object with no manager,
        // which must go through onCreate again.
        instance = null;
        webSocketServiceManager = null;
    }

    /**
     * 发送数据
     *
     * @param s
     * @return
     */
    @Override
    public boolean sendText(ByteString s) {
        // The field is copied to a local so a stopHeartBeat on another thread cannot null it
        // between the check and the send.
        WebSocketServiceManager manager = webSocketServiceManager;
        if (runHeartBeat && manager != null) {
            return manager.sendText(s);
        }
        return false;
    }

    //接收服务器返回数据
    @Override
    public void onMessageReceive(String msg) {
        LogUtil.d("imWebSocket", "返回的数据: " + msg);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            LogUtil.d("imWebSocket", "" + jsonObject);
            // Only msgType 601 and 602 are handled: 601 logs the msg field, 602 stops the
            // heartbeat; malformed JSON or a missing field is reported via printStackTrace.
            if (jsonObject.has("msgType")) {
                Integer msgType = null;
                msgType = jsonObject.getInt("msgType");
                if (msgType != null) {
                    int socketType = jsonObject.getInt("msgType");
                    if (socketType == SEND_MESSAGE) {
                        LogUtil.d("imWebSocket", jsonObject.getString("msg"));
                    } else if (socketType == DISCONNECT_MESSAGE) {         //如果收到断开连接，则关闭心跳
                        stopHeartBeat();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //建立连接
    @Override
    public void connection() {
        LogUtil.d("imWebSocket", "连接成功");
        startHeartBeat();
    }

    //发送心跳
    @Override
    public void run() {
        //如果心跳检测可用
        if(runHeartBeat){
            //发送心跳
            if(sendText(testText(KEEP_ALIVE_DATA))){
                sendGeneration ++;
                LogUtil.d("imWebSocket", "发送心跳成功" + sendGeneration);
            }
            // The next beat is scheduled even when the send failed; a null scheduler after
            // stopHeartBeat ends the chain.
            ScheduledExecutorService current = scheduler;
            if (current != null) {
                current.schedule(this, HEART_TIME , TimeUnit.SECONDS);
            }
        }
    }

    private ByteString testText(String msg){
        String s = WebSocketAESUtil.encryptAES(msg);
        // Frames the ciphertext as a four-byte big-endian length followed by its bytes; for a
        // 24-character ciphertext the buffer is 28 bytes and starts 0, 0, 0, 24.
        ByteBuffer byteBuffer = ByteBuffer.allocate(s.length() + 4);
        byteBuffer.putInt(s.length());
        byteBuffer.put(s.getBytes());
        byte[] bytes = byteBuffer.array();
        return ByteString.of(bytes);
    }

}
