package com.fenreren.cloud.app.imwebsocket;

import okhttp3.Response;

/**
 * web socket 响应分发器
 */
public interface IWebsocketResponseDispatcher {
    /**
     * 接收响应
     *
     * @param msg
     */
    void onMessageReceive(String msg,SocketResultListenerStorage storage);

    /**
     * 连接准备就绪
     */
    void connection(SocketResultListenerStorage storage);

    /**
     * 主动关闭
     * @param code
     * @param reason
     * @param socketResultListenerStorage
     */
    void onClosing(int code, String reason, SocketResultListenerStorage socketResultListenerStorage);

    /**
     * 连接失败
     * @param t
     * @param response
     * @param socketResultListenerStorage
     */
    void onFail(Throwable t, Response response,SocketResultListenerStorage socketResultListenerStorage);
}
