/*
 * Keeps one IM websocket open with the user's token in the URL and forwards its events to a
 * WebSocketResultListener. bindService opens a socket only when none is held and unbindService
 * closes and forgets it. The callbacks clear the field when their socket closes or fails, so a
 * later bindService reconnects. Binary frames carry a 4-byte length and an AES payload that is
 * decrypted before delivery.
 */
package com.fenreren.cloud.app.imwebsocket;

import android.content.Context;

import com.fenreren.cloud.data.io.user.DLUserManager;
import com.lornelia.dlbaselib.util.WebSocketAESUtil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * IM websocket 客户端：连接、收发帧（4 字节长度 + AES 密文）、断开
 */
public class WebSocketServiceManager {

    private static final String IM_WS_URL = "wss://im.app.example/im?token=Bearer ";

    private final Context context;
    private final WebSocketResultListener listener;
    private OkHttpClient client;
    private WebSocket webSocket;

    public WebSocketServiceManager(Context context, WebSocketResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void bindService() {
        if (webSocket != null) {
            return;
        }
        if (client == null) {
            // Built once and reused across reconnects; the 30-second ping keeps an idle connection
            // checked.
            client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
        }
        String token = DLUserManager.getInstance().getUserToken();
        Request request = new Request.Builder().url(IM_WS_URL + token).build();
        // OkHttp calls this listener on its own background thread, not the main thread.
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                listener.connection();
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                listener.onMessageReceive(text);
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                ByteBuffer buffer = bytes.asByteBuffer();
                if (buffer.remaining() < 4) {
                    return;
                }
                // ByteBuffer reads big-endian; the body is capped at the bytes left, so a header
                // of 50 followed by 10 bytes reads 10.
                int length = buffer.getInt();
                byte[] body = new byte[Math.min(length, buffer.remaining())];
                buffer.get(body);
                listener.onMessageReceive(WebSocketAESUtil.decryptAES(new String(body, StandardCharsets.UTF_8)));
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(code, reason);
                // The identity check stops a stale socket's callback from clearing a newer socket
                // opened by a later bindService.
                if (webSocket == ws) {
                    webSocket = null;
                }
                listener.onClosing(code, reason);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                if (webSocket == ws) {
                    webSocket = null;
                }
                listener.onFail(t, response);
            }
        });
    }

    public boolean sendText(ByteString s) {
        // False when no socket is held; otherwise OkHttp's send result, which is false once the
        // socket is closing or its queue is full.
        return webSocket != null && webSocket.send(s);
    }

    public void unbindService() {
        if (webSocket != null) {
            // 1000 is the normal-closure code; the field is cleared at once so bindService can
            // open a new socket while the old one finishes closing.
            webSocket.close(1000, "unbind");
            webSocket = null;
        }
    }
}
