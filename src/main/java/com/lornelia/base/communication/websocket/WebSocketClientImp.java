/*
 * Wraps an OkHttp WebSocket and tracks its ReadyState. connect builds the request from the
 * optional builder or a new one and opens the socket with a WebSocketListenerWrapper, moving to
 * CONNECTING. OkHttp drives the wrapper, which moves the state to OPEN, CLOSING or CLOSED and
 * forwards every event to the WebSocketHandler. reconnect, closeBySelf, cancel and sendObject act
 * on whichever socket is currently held.
 */
package com.lornelia.base.communication.websocket;

import com.evvovia.gamestream.core.utils.GSLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketClientImp implements IWebSocketClient {

    private final static String TAG = "WebSocketClientImp ";
    private final OkHttpClient mClient;
    private Request.Builder mRequestBuilder;
    private WebSocket mWebSocket;
    private WebSocketListener mWebSocketListener;
    private IWebSocketClient.ReadyState mReadyState = IWebSocketClient.ReadyState.CLOSED;
    private WebSocketClient.WebSocketHandler mWebSocketHandler;
    /**
     * Counts failed attempts in connect; it is set to 0 only by the constructor, so the limit
     * spans the whole life of this instance.
     */
    int connectIndex = 0;


    public WebSocketClientImp(OkHttpClient okHttpClient, WebSocketClient.WebSocketHandler handler) {
        this.mClient = okHttpClient;
        mWebSocketHandler = handler;
        connectIndex = 0;
    }

    /**
     * Set before connect to supply request settings such as headers; connect then sets the URL on
     * this builder.
     */
    public WebSocketClientImp resetRequestBuilder(Request.Builder requestBuilder) {
        mRequestBuilder = requestBuilder;
        return this;
    }

    @Override
    public void connect(String url) {
        try {
            mWebSocketListener = new WebSocketListenerWrapper();
            if (mRequestBuilder == null) {
                mWebSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), mWebSocketListener);
            } else {
                mWebSocket = mClient.newWebSocket(mRequestBuilder.url(url).build(), mWebSocketListener);
            }
            mReadyState = ReadyState.CONNECTING;
        } catch (Exception e) {
            // Three attempts in all: the first and second failures raise the count to 1 and 2,
            // both below 3, so connect retries; the third raises it to 3 and reports the exception
            // with whatever socket is held.
            connectIndex++;
            if (connectIndex < 3) {
                mWebSocketListener = null;
                // Stops any socket still held before the next attempt.
                cancel();
                connect(url);
            } else {
                GSLog.warning(TAG + "webSocket: connect failed: " + e.getMessage());
                mReadyState = ReadyState.CLOSED;
                mWebSocketHandler.preParseOnFailure(mWebSocket, e, null);
            }
        }
    }

    @Override
    public void reconnect() {
        // Allowed only from CLOSED, and needs an earlier connect to have stored a socket and
        // listener, since the old request and listener are reused.
        if (mReadyState == ReadyState.CLOSED) {
            mWebSocket = mClient.newWebSocket(mWebSocket.request(), mWebSocketListener);
            mReadyState = ReadyState.CONNECTING;
        } else {
            GSLog.warning(TAG + "Cannot reconnect because status is error!");
        }
    }

    @Override
    public boolean closeBySelf() {
        // Sends close code 1000, the normal-closure status; false comes back when no socket is
        // held or OkHttp refuses because a close is under way or the socket is gone.
        return mWebSocket != null && mWebSocket.close(1000, "Anormalclosure");
    }

    @Override
    public void cancel() {
        if (mWebSocket != null) {
            // Unlike closeBySelf, drops the connection at once with no close handshake.
            mWebSocket.cancel();
        }
    }

    @Override
    public boolean sendObject(Object data) {
        // Returns false when no socket is held or OkHttp refuses the frame; other types throw.
        if (data instanceof String) {
            return mWebSocket != null && mWebSocket.send((String) data);
        } else if (data instanceof ByteString) {
            return mWebSocket != null && mWebSocket.send((ByteString) data);
        } else {
            throw new IllegalArgumentException("OkhttpWebSocketClient can only send String or ByteString");
        }
    }

    public IWebSocketClient.ReadyState getReadyState() {
        return mReadyState;
    }

    public class WebSocketListenerWrapper extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            GSLog.info(TAG + "webSocket: onOpen: " + response);
            // Keeps the socket OkHttp reports as open, so later sends and closes go to it.
            mWebSocket = webSocket;
            mReadyState = IWebSocketClient.ReadyState.OPEN;
            mWebSocketHandler.preParseOnOpen(webSocket, response);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            GSLog.info(TAG + "webSocket: onMessage bytes: " + bytes);
            mWebSocketHandler.preParseOnMessage(webSocket, bytes);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            GSLog.info(TAG + "webSocket: onMessage text: " + text);
            mWebSocketHandler.preParseOnMessage(webSocket, text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            GSLog.info(TAG + "webSocket: onClosing reason: " + reason);
            mReadyState = IWebSocketClient.ReadyState.CLOSING;
            mWebSocketHandler.preParseOnClosing(webSocket, code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            GSLog.info(TAG + "webSocket: onClosed reason: " + reason);
            mReadyState = IWebSocketClient.ReadyState.CLOSED;
            mWebSocketHandler.preParseOnClosed(webSocket, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // The state is CLOSED before the handler runs, so the handler may call reconnect
                // from here.
                mReadyState = IWebSocketClient.ReadyState.CLOSED;
                mWebSocketHandler.preParseOnFailure(webSocket, t, response);
            String throwable = t == null ? "" : " " + t.getMessage();
            GSLog.warning(TAG + "webSocket: onFailure response: " + response + " message: " + throwable);
        }
    }
}
