// Stub backend (not app code): the stream screen's own business socket (lornelia WebSocketHandle:
// wss://ws.service.example/ipClient?ip=<the stream server's inner ip>). The operator's broadcasts (radio) go to every
// client connected to it as text frames {"cmd":"server","ext":{"msgId":n},"data":{"package":{"type":"push-radio",
// "data":{title, content, click_type}}}}; a session's own events (push: "free_expired", PlayClock's last minute) go as
// {"package":{"type":...}} to the clients connected with its host's ip only; the client's replies (message acks,
// keep-alives: 4-byte length + AES text) are taken and not answered.
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonObject;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

public final class IpClientSocket implements StubServer.Family {
    /** This sandbox's server's socket (each Robolectric sandbox loads its own copy of the stub server). */
    private static IpClientSocket current;
    /** The open sockets, each with the ip it connected with. */
    private final Map<WebSocket, String> open = new ConcurrentHashMap<>();
    private final AtomicInteger msgIds = new AtomicInteger();

    IpClientSocket() {
        current = this;
    }

    @Override
    public MockResponse handle(Req r) {
        String ip = r.param("ip");
        if (!r.is("GET", "ipClient") || ip == null) return null;
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                open.put(ws, ip);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                open.remove(ws);
                ws.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                open.remove(ws);
            }
        });
    }

    /** Broadcasts a radio message to every connected stream screen; answers how many it reached. */
    public static int radio(String title, String content) {
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("content", content);
        data.addProperty("click_type", 1);
        return push(null, "push-radio", data);
    }

    /** Sends a message of the type to the stream screens connected with the ip (all when null); answers how many it reached. */
    public static int push(String ip, String type, JsonObject data) {
        IpClientSocket s = current;
        if (s == null) return 0;
        JsonObject pkg = new JsonObject();
        pkg.addProperty("type", type);
        if (data != null) pkg.add("data", data);
        JsonObject body = new JsonObject();
        body.add("package", pkg);
        JsonObject ext = new JsonObject();
        ext.addProperty("msgId", String.valueOf(s.msgIds.incrementAndGet()));
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd", "server");
        frame.add("ext", ext);
        frame.add("data", body);
        int sent = 0;
        for (Map.Entry<WebSocket, String> e : s.open.entrySet()) {
            if ((ip == null || ip.equals(e.getValue())) && e.getKey().send(frame.toString())) sent++;
        }
        return sent;
    }
}
