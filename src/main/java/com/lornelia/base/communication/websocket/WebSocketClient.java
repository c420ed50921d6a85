/*
 * Runs one connection to a fixed URL with a given OkHttpClient. connect builds a fresh
 * WebSocketClientImp and starts it, disConnect closes and drops it, and send forwards frames while
 * a socket object is held. Events come back through the WebSocketHandler passed in, and a connect
 * that throws is reported through its preParseOnFailure.
 */
package com.lornelia.base.communication.websocket;

import com.evvovia.gamestream.core.utils.GSLog;

import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

public class WebSocketClient {
    private static final String TAG = "WebSocketClient";
    private static TrustManager[] sTrustManager;
    private final String mUrl;
    private final WebSocketHandler mWebSocketHandler;
    private OkHttpClient mOkhttpClient;
    private WebSocketClientImp mSocket;

    public static void setTrustManager(TrustManager[] trustManager) {
       sTrustManager = trustManager;
    }

    public WebSocketClient(OkHttpClient okHttpClient, String url, WebSocketHandler webSocketHandler) {
        this.mOkhttpClient = okHttpClient;
        mUrl = url;
        mWebSocketHandler = webSocketHandler;
    }

    public WebSocketHandler getListener() {
        return mWebSocketHandler;
    }


    public void connect() {
        Throwable connectException = null;
        // NONE doubles as the success marker; any exception turns into UNKNOWN and a
        // preParseOnFailure call with a null socket and response.
        int code = ConnectFailCode.NONE;
        try {
            mSocket = new WebSocketClientImp(mOkhttpClient, mWebSocketHandler);
            mSocket.connect(mUrl);
        } catch (Exception e) {
            connectException = new Throwable(e);
            code = ConnectFailCode.UNKNOWN;
        }

        if (code != ConnectFailCode.NONE) {
            mWebSocketHandler.preParseOnFailure(null, connectException, null);
        }
    }

    //关闭连接并清除socket
    public void disConnect() {
        // The field is nulled right after asking for a normal close, so isSocketExist and send
        // return false at once, even while the close handshake is still running.
        if (mSocket != null) {
            mSocket.closeBySelf();
            mSocket = null;
        }
    }

    public boolean isSocketExist() {
        return mSocket != null;
    }

    public boolean send(Object data) {
        if (mSocket != null) {
            // Any data other than a String or ByteString makes WebSocketClientImp.sendObject throw
            // IllegalArgumentException.
            return mSocket.sendObject(data);
        } else {
            GSLog.info(TAG + "Socket not connected");
        }
        return false;
    }

    /**
     * WebSocketClientImp's listener calls one method here for each OkHttp event, and failures
     * thrown inside connect also arrive at preParseOnFailure.
     */
    public interface WebSocketHandler {
        void preParseOnOpen(WebSocket webSocket, Response response);

        //文本消息
        void preParseOnMessage(WebSocket webSocket, String text);

        //二进制消息
        void preParseOnMessage(WebSocket webSocket, ByteString bytes);

        void preParseOnClosing(WebSocket webSocket, int code, String reason);

        void preParseOnClosed(WebSocket webSocket, int code, String reason);

        void preParseOnFailure(WebSocket webSocket, Throwable t, Response response);

    }

    public static class ConnectFailCode {
        /**
         * Codes 0 to 9 are keys of the table that AbstractWebSocketHandleStub.getCloseCodeDetail
         * turns into messages.
         */
        public static final int NONE = 0;
        public static final int RECEIVE_NO_REPLAY_FROM_SERVER = 1;
        public static final int BAD_HEADER = 2;
        public static final int NO_HEADER = 3;
        public static final int EOF_EXCEPTION = 4;
        public static final int SSL_EXCEPTION = 5;
        public static final int SOCKET_TIME_OUT = 6;
        public static final int HTTP_STATUS_ERROR = 7;
        public static final int CLOSE_BY_SELF = 8;
        public static final int UNKNOWN = 9;

        public static final int CONNECTION_REFUSE = 744;
        public static final int EXIST_CONNECTION = 747;//已有相同的链接。
        public static final int LOGIN_FAIL = 751;                                    //登录校验失败；
    }
}
