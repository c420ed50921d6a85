package com.fenreren.cloud.app.imwebsocket;

import okhttp3.Response;

/**
 * @description  web socket 监听事件
 */

public interface WebSocketResultListener {
    /**
     * client onMessage ->
     * @param msg
     */
    void onMessageReceive(String msg);

    /**
     * 建立连接时的触发的接口
     */
    void connection();

    /**
     * 当服务端主动断开连接时的监听
     */
    void onClosing(int code,String reason);

    /**
     * onFailure is triggered during an established connection when you've lost communication with the server.
     * Every WebSocket implementation has a set timeout after which point if it sends a ping and doesn't
     * see a ping already queued then it forcefully fails the connection to prevent the potential for a half-open scenario.
     * This doesn't happen as long as you don't call close and ask that it is closed normally.
     * @param t
     */
    void onFail(Throwable t, Response response);
}
