package com.lornelia.games.communication.dlstream.rstp;

import android.text.TextUtils;

import com.evvovia.games.communication.dlstream.rstp.io.data.TestData;
import com.evvovia.gamestream.core.utils.GsonUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * 文件描述：用于检测 RTSP 连通性
 */
public class RtspConnectionTester {
    /**
     * Set after newWebSocket returns; read by sendServiceRequest and by the reply handler to close
     * the socket.
     */
    private WebSocket mWebSocket;
    /**
     * Shared with the callbacks and replaced by each connect call, so results go to the latest
     * listener.
     */
    private OnRtspConnectionTesterListener mListener;

    public void connect(String hostIp, int port, OnRtspConnectionTesterListener listener) {

        mListener = listener;

        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                connectTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .build();
        WebSocketListener webSocketListener = new WebSocketListener() {
            // Set when onClosing has already reported false, so onClosed does not report the same
            // close again.
            private boolean mClosingReported;

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                // Code 1000 is skipped here because the success path closes with 1000 after
                // reporting true.
                if (mListener != null && code != 1000 && !mClosingReported) {
                    mListener.onTestResult(false);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                if (mListener != null && code != 1000) {
                    mClosingReported = true;
                    mListener.onTestResult(false);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                if (mListener != null) {
                    mListener.onTestResult(false);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                // The "service" substring check cheaply filters messages before the Gson parse is
                // attempted.
                if (!TextUtils.isEmpty(text) && text.contains("service")) {
                    TestData testData = null;
                    try {
                        // A parse exception leaves testData null, so malformed replies report
                        // nothing.
                        testData = GsonUtil.getGson().fromJson(text, TestData.class);
                    } catch (Exception e) {
                        //ignore
                    }
                    if (testData != null) {
                        // A service value of 0 is not treated as success; nothing is reported and
                        // the socket stays open.
                        if (testData.getService() != 0) {
                            if (mListener != null) {
                                mListener.onTestResult(true);
                            }
                            // stop the client
                            if (mWebSocket != null) {
                                mWebSocket.close(1000, "Anormalclosure");
                            }
                        }
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                sendServiceRequest();
            }
        };
        String url = String.format(Locale.ENGLISH, "ws://%s:%d", hostIp, port);
        Request request = new Request.Builder().url(url).build();
        mWebSocket = okHttpClient.newWebSocket(request, webSocketListener);
    }

    /**
     * 发送服务请求
     */
    private void sendServiceRequest() {
        // The request is one JSON object followed by a newline.
        mWebSocket.send("{\"service\":100, \"index\":0}\n");
    }

    public interface OnRtspConnectionTesterListener {
        void onTestResult(boolean success);
    }
}
