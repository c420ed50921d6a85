/*
 * Base listener giving empty connection, closing and failure callbacks; subclasses supply sendText
 * and onMessageReceive.
 */
package com.fenreren.cloud.app.imwebsocket;

import okhttp3.Response;

import okio.ByteString;

public abstract class IWebSocketPage implements WebSocketResultListener{

    abstract boolean sendText(ByteString s);

    @Override
    public void connection() {

    }

    @Override
    public void onClosing(int code, String reason) {

    }

    @Override
    public void onFail(Throwable t, Response response) {

    }
}
