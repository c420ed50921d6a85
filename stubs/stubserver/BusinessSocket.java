// Stub backend (not app code): the business websocket (util/WebSocketHelper: wss://ws.app.example?token=Bearer <t>).
// Frames as CloudPcWebsocketHandleStub reads them: {"cmd":..., "data":{"data":"<payload JSON>"}, "ext":{"msgId":n}}.
//  - a token the server does not know, or an expired one: {"cmd":"invalid"}, then close;
//  - {"cmd":"heart"} from the app: answered with {"cmd":"heart"};  {"cmd":"msgAck"}: the message is marked delivered.
//    The app sends these as text or as binary frames (4-byte length + AES text, WebSocketAESUtil), answered alike;
//  - a message posted to the user (Store.postMessage): {"cmd":"server"} with payload {"type":"message_center","data":{..}};
//  - play time running out (Store.playClock): {"cmd":"server"} with payload {"type":"time-will-over","data":EndOfTimeWsRes};
//  - the user's turn in the cloud-host queue (HostQueue): {"cmd":"single"} (the app reads queue pushes outside "server") with payload
//    {"type":"push_single_queueing","data":WaitSucc};
//  - Store.dropConnections: the user's sockets are cut without a close frame.
// The payload is an object in data.data (WssBean.Data.data is a JsonElement; the stub reads its toString()).
package stubserver;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornelia.dlbaselib.util.WebSocketAESUtil;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.ByteString;

final class BusinessSocket implements Store.Listener {
    private final Store store;
    private final Map<Integer, List<WebSocket>> open = new ConcurrentHashMap<>();
    /** Messages sent and not acknowledged yet, by msgId. */
    final Map<Integer, Store.Message> unacked = new ConcurrentHashMap<>();

    BusinessSocket(Store store) {
        this.store = store;
    }

    MockResponse upgrade(Req r) {
        if (!"GET".equals(r.method) || !"websocket".equalsIgnoreCase(r.raw.getHeader("Upgrade"))) {
            return Req.error(400, "websocket only");
        }
        Store.Token t = store.token(r.token());
        Store.User user = t == null || Store.expired(t) ? null : t.user;
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                if (user == null) {
                    ws.send("{\"cmd\":\"invalid\",\"data\":{},\"ext\":{}}");
                    ws.close(1000, "invalid token");
                    return;
                }
                open.computeIfAbsent(user.id, k -> new CopyOnWriteArrayList<>()).add(ws);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                String answer = answer(text);
                if (answer != null) ws.send(answer);
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                ByteBuffer b = bytes.asByteBuffer();
                if (b.remaining() < 4) return;
                byte[] body = new byte[Math.min(b.getInt(), b.remaining())];
                b.get(body);
                String answer = answer(WebSocketAESUtil.decryptAES(new String(body, StandardCharsets.UTF_8)));
                if (answer != null) ws.send(ImSocket.frame(answer));
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                drop(ws);
                ws.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                drop(ws);
            }
        });
    }

    /** What the server answers to a frame from the app (null: nothing). */
    private String answer(String text) {
        JsonObject frame;
        try {
            frame = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        String cmd = frame.has("cmd") ? frame.get("cmd").getAsString() : "";
        if ("heart".equals(cmd)) {
            return "{\"cmd\":\"heart\",\"data\":{},\"ext\":{}}";
        } else if ("msgAck".equals(cmd) && frame.has("ext") && frame.getAsJsonObject("ext").has("msgId")) {
            Store.Message m = unacked.remove(frame.getAsJsonObject("ext").get("msgId").getAsInt());
            if (m != null) m.delivered = true;
        }
        return null;
    }

    private void drop(WebSocket ws) {
        for (List<WebSocket> l : open.values()) l.remove(ws);
    }

    @Override
    public int connections(Store.User u) {
        return open.getOrDefault(u.id, List.of()).size();
    }

    @Override
    public void messagePosted(Store.User to, Store.Message m) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("type", "message_center");
        payload.put("data", BusinessCenterApiHandler.message(m));
        for (WebSocket ws : open.getOrDefault(to.id, List.of())) {
            unacked.put(m.id, m);
            ws.send(frame(payload, m.id));
        }
    }

    @Override
    public void playTimeEnding(Store.User to, String cId, String txt, int state) {
        int msgId = store.ids.incrementAndGet();
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("uname", to.nickname);
        res.put("txt", txt);
        res.put("msgid", String.valueOf(msgId));
        res.put("c_id", cId);
        res.put("state", state);
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("type", "time-will-over");
        payload.put("data", res);
        for (WebSocket ws : open.getOrDefault(to.id, List.of())) ws.send(frame(payload, msgId));
    }

    @Override
    public void pushed(Store.User to, String type, Object data) {
        int msgId = store.ids.incrementAndGet();
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("type", type);
        payload.put("data", data);
        for (WebSocket ws : open.getOrDefault(to.id, List.of())) ws.send(frame("single", payload, msgId));
    }

    @Override
    public void connectionsDropped(Store.User u) {
        List<WebSocket> l = open.remove(u.id);
        if (l == null) return;
        for (WebSocket ws : l) { // MockWebServer gives no handle on the connection: close its socket through the streams
            try {
                java.lang.reflect.Field f = okhttp3.internal.ws.RealWebSocket.class.getDeclaredField("streams");
                f.setAccessible(true);
                ((okhttp3.internal.ws.RealWebSocket.Streams) f.get(ws)).source.close();
            } catch (ReflectiveOperationException | java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String frame(Map<String, Object> payload, int msgId) {
        return frame("server", payload, msgId);
    }

    private static String frame(String cmd, Map<String, Object> payload, int msgId) {
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("cmd", cmd);
        frame.put("data", Map.of("data", payload));
        frame.put("ext", Map.of("msgId", msgId));
        return Req.GSON.toJson(frame);
    }
}
