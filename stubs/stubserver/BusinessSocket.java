// Stub backend (not app code): the business websocket (util/WebSocketHelper: wss://ws.app.example?token=Bearer <t>).
// Frames as CloudPcWebsocketHandleStub reads them: {"cmd":..., "data":{"data":"<payload JSON>"}, "ext":{"msgId":n}}.
//  - a token the server does not know, or an expired one: {"cmd":"invalid"}, then close;
//  - {"cmd":"heart"} from the app: answered with {"cmd":"heart"};  {"cmd":"msgAck"}: the message is marked delivered;
//  - a message posted to the user (Store.postMessage): {"cmd":"server"} with payload {"type":"message_center","data":{..}}.
// The payload is an object in data.data (WssBean.Data.data is a JsonElement; the stub reads its toString()).
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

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
                JsonObject frame;
                try {
                    frame = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    return;
                }
                String cmd = frame.has("cmd") ? frame.get("cmd").getAsString() : "";
                if ("heart".equals(cmd)) {
                    ws.send("{\"cmd\":\"heart\",\"data\":{},\"ext\":{}}");
                } else if ("msgAck".equals(cmd) && frame.has("ext") && frame.getAsJsonObject("ext").has("msgId")) {
                    unacked.remove(frame.getAsJsonObject("ext").get("msgId").getAsInt());
                }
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

    private void drop(WebSocket ws) {
        for (List<WebSocket> l : open.values()) l.remove(ws);
    }

    /** How many sockets the user has open now. */
    int connections(Store.User u) {
        return open.getOrDefault(u.id, List.of()).size();
    }

    @Override
    public void messagePosted(Store.User to, Store.Message m) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("type", "message_center");
        payload.put("data", BusinessCenterApiHandler.message(m));
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("cmd", "server");
        frame.put("data", Map.of("data", payload));
        frame.put("ext", Map.of("msgId", m.id));
        String text = Req.GSON.toJson(frame);
        for (WebSocket ws : open.getOrDefault(to.id, List.of())) {
            unacked.put(m.id, m);
            ws.send(text);
        }
    }
}
