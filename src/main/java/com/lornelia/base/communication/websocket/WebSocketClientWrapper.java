/*
 * Process-wide singleton that joins an OkHttpClient, a WebSocketClient and an
 * AbstractWebSocketHandleStub. Callers first call initOkhttpClient and setWebSocketHandleStub,
 * then connect(url). OkHttp events pass through the inner WebSocketHandler to the stub, and that
 * handler also keeps the isConnected and hasConnected flags. With no stub set, no socket is opened
 * and events are dropped.
 */
package com.lornelia.base.communication.websocket;

import android.util.Log;

import com.evvovia.gamestream.core.utils.GSLog;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * 建立Websocket客户端连接并且存储客户端实例
 */
public class WebSocketClientWrapper {
    private final static WebSocketClientWrapper INSTANCE = new WebSocketClientWrapper();
    /**
     * Static, set on an open and cleared only by disConnect, so unlike isConnected it stays true
     * after close or failure events.
     */
    private static boolean hasConnected;
    private boolean isConnected = false;
    private final static String TAG = "WebSocket ClientWrapper ";
    private OkHttpClient innerOkhttpClient;
    private WebSocketClient mWebSocketClient;
    private AbstractWebSocketHandleStub mWebSocketHandleStub = null;
    private WebSocketClient.WebSocketHandler mWebSocketHandler = new WebSocketClient.WebSocketHandler() {
        @Override
        public void preParseOnOpen(WebSocket webSocket, Response response) {
            // The flags change only when a stub exists, so an open with no stub leaves isConnected
            // false.
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleConnect(webSocket, response);
                isConnected = true;
                hasConnected = true;
                Log.i("新通讯", "isconnect0 = " + isConnected);
            }
        }

        @Override
        public void preParseOnMessage(WebSocket webSocket, String text) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleMessage(webSocket, text);
            }
        }

        @Override
        public void preParseOnMessage(WebSocket webSocket, ByteString bytes) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleMessage(webSocket, bytes);
            }
        }

        @Override
        public void preParseOnClosing(WebSocket webSocket, int code, String reason) {
            if (mWebSocketHandleStub != null) {
                // A graceful close reaches handleCloseInfo twice, here from onClosing and again
                // from onClosed.
                mWebSocketHandleStub.handleCloseInfo(webSocket, code, reason);
            }
        }

        @Override
        public void preParseOnClosed(WebSocket webSocket, int code, String reason) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleCloseInfo(webSocket, code, reason);
            }
            // Cleared whether or not a stub is set.
            isConnected = false;
            Log.i("新通讯", "isconnect1 = " + isConnected);
        }

        @Override
        public void preParseOnFailure(WebSocket webSocket, Throwable throwable, Response response) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleFailure(webSocket, throwable, response);
            }
            isConnected = false;
            Log.i("新通讯", "isconnect2 = " + isConnected);
        }
    };

    public static WebSocketClientWrapper getInstance() {
        return INSTANCE;
    }

    public void connect(String url, boolean needEncrypt) {
    }

    public void initOkhttpClient(OkHttpClient okHttpClient) {
        innerOkhttpClient = okHttpClient;
    }

    /**
     * @param handleStub 设置处理逻辑
     */
    public void setWebSocketHandleStub(AbstractWebSocketHandleStub handleStub) {
        this.mWebSocketHandleStub = handleStub;
        if (handleStub != null) {
            // Builds the stub's task listeners before any connection can send it events.
            handleStub.initListener();
        }
    }

    public AbstractWebSocketHandleStub getWebSocketHandleStub() {
        return mWebSocketHandleStub;
    }

    public void connect(String url) {
        if (innerOkhttpClient == null) {
            // initOkhttpClient must have been called first.
            throw new IllegalStateException("Not initialized OkhttpClient");
        }
        // Each call replaces the stored client; with no stub it is kept but never connects, so
        // isSocketExist stays false and send returns false.
        mWebSocketClient = new WebSocketClient(innerOkhttpClient, url, mWebSocketHandler);
        //判断是否有监听，以此来判断是否需要链接
        if (mWebSocketHandleStub != null) {
            mWebSocketClient.connect();
        }
    }

    public boolean send(Object data) {
        GSLog.info(TAG + " send: " + data);
        return mWebSocketClient != null && mWebSocketClient.send(data);
    }

    public void disConnect() {
        if (mWebSocketClient != null) {
            mWebSocketClient.disConnect();
        }
        // Both flags clear at once, before the close handshake ends; the later onClosed sets
        // isConnected false again.
        isConnected = false;
        Log.i("新通讯", "isconnect3 = " + isConnected);
        hasConnected = false;

    }

    public boolean isSocketExist() {
        return mWebSocketClient != null && mWebSocketClient.isSocketExist();
    }

    public boolean isConnected() {
        Log.i("新通讯", "isconnect4 = " + isConnected);
        return isConnected;
    }

    public boolean hasConnected() {
        return hasConnected;
    }

}
