// Stub backend (not app code): the IM websocket (app/imwebsocket WebSocketServiceManager:
// wss://im.app.example/im?token=Bearer <t>). Frames both ways: 4-byte length + AES text (WebSocketAESUtil).
//  - a token the server does not know, or an expired one: {"msgType":602} (disconnect), then close;
//  - {"cmd":"heart"} from the app: counted for the user (Store.imHeartbeats), no answer (the app expects none).
package stubserver;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornelia.dlbaselib.util.WebSocketAESUtil;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.ByteString;

final class ImSocket implements StubServer.Family {
    private final Store store;

    ImSocket(Store store) {
        this.store = store;
    }

    static ByteString frame(String json) {
        byte[] s = WebSocketAESUtil.encryptAES(json).getBytes(StandardCharsets.UTF_8);
        return ByteString.of(ByteBuffer.allocate(s.length + 4).putInt(s.length).put(s).array());
    }

    @Override
    public MockResponse handle(Req r) {
        if (!"GET".equals(r.method) || !"websocket".equalsIgnoreCase(r.raw.getHeader("Upgrade"))) {
            return Req.error(400, "websocket only");
        }
        Store.Token t = store.token(r.token());
        Store.User user = t == null || Store.expired(t) ? null : t.user;
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                if (user == null) {
                    ws.send(frame("{\"msgType\":602,\"msg\":\"invalid token\"}"));
                    ws.close(1000, "invalid token");
                }
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                ByteBuffer b = bytes.asByteBuffer();
                if (user == null || b.remaining() < 4) return;
                byte[] body = new byte[Math.min(b.getInt(), b.remaining())];
                b.get(body);
                JsonObject f;
                try {
                    f = JsonParser.parseString(WebSocketAESUtil.decryptAES(new String(body, StandardCharsets.UTF_8))).getAsJsonObject();
                } catch (RuntimeException e) {
                    return;
                }
                if (f.has("cmd") && "heart".equals(f.get("cmd").getAsString())) store.imHeartbeats.merge(user.id, 1, Integer::sum);
            }
        });
    }
}
