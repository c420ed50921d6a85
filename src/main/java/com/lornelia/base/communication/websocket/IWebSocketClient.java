/*
 * Operations a websocket client offers: connect to a URL, reconnect, close, cancel and send an
 * object, with ReadyState naming connection phases.
 */
package com.lornelia.base.communication.websocket;

/**
 * A websocket connection: connect, reconnect, close, send.
 */
public interface IWebSocketClient {

    enum ReadyState {
        CONNECTING,
        OPEN,
        CLOSING,
        CLOSED
    }

    void connect(String url);

    void reconnect();

    boolean closeBySelf();

    void cancel();

    boolean sendObject(Object data);
}
