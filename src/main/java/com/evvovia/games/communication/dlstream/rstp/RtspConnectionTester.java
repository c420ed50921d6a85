/*
 * Probes whether a host and port answer a WebSocket service query, giving each connect, read and
 * write step two seconds. connect stores the listener, then opens the socket; onOpen sends a JSON
 * request for service 100. A text reply that contains "service" and parses to a TestData with a
 * nonzero service reports true and closes the socket with code 1000. A close code other than 1000,
 * or any failure, reports false. mWebSocket and mListener are shared fields, so a second connect
 * replaces them for sockets that are still running.
 */
package com.evvovia.games.communication.dlstream.rstp;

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

public class RtspConnectionTester {

    private WebSocket mWebSocket;
    private OnRtspConnectionTesterListener mListener;

    public void connect(String host, int port, OnRtspConnectionTesterListener listener){
        mListener = listener;

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .build();

        WebSocketListener webSocketListener = new WebSocketListener() {
            // Kept per listener instance, so each connect call tracks its own closing report.
            private boolean mClosingReported;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                doTest();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                // The substring check skips Gson for unrelated text; a parse error leaves testData
                // null, so a malformed reply reports nothing rather than false.
                if(!TextUtils.isEmpty(text) && text.contains("service")){
                    TestData testData = null;
                    try {
                        testData = GsonUtil.getGson().fromJson(text, TestData.class);
                    }catch (Exception e){

                    }
                    // A zero service value is ignored, not treated as failure, so the test waits
                    // for a later message, a close or a failure.
                    if(testData != null && testData.getService() != 0){
                        if(mListener != null){
                            mListener.onTestResult(true);
                        }
                        if (mWebSocket != null){
                            // Code 1000 is the one both close handlers skip. If the peer closes
                            // with the same code, no false result follows the success.
                            mWebSocket.close(1000, "Anormalclosure");
                        }
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                // The flag is set before the callback so onClosed, which runs after onClosing for
                // the same socket, does not deliver a second false.
                if(mListener != null && code != 1000){
                    mClosingReported = true;
                    mListener.onTestResult(false);
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                // This covers closes that reach onClosed without onClosing having reported, or
                // whose onClosing call found no listener.
                if(mListener != null && code != 1000 && !mClosingReported){
                    mListener.onTestResult(false);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                // No flag is checked here, so a failure reports false even if a true result was
                // already delivered.
                if(mListener != null){
                    mListener.onTestResult(false);
                }
            }
        };

        String url = String.format(Locale.ENGLISH, "ws://%s:%d", host ,port);

        Request request = new Request.Builder()
                .url(url)
                .build();

        // newWebSocket returns at once while the handshake runs in the background, and all
        // outcomes arrive through webSocketListener.
        mWebSocket = okHttpClient.newWebSocket(request, webSocketListener);
    }

    private void doTest() {
        // Sends one newline-terminated JSON text frame asking for service 100 at index 0. It is
        // called only from onOpen, after mWebSocket is assigned.
        mWebSocket.send("{\"service\":100, \"index\":0}\n");
    }

    public interface OnRtspConnectionTesterListener {
        void onTestResult(boolean result);
    }

}
