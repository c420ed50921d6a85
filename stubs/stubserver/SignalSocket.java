// Stub backend (not app code): the local-stream signalling socket (evvovia RtspConnection:
// wss://signal.example/device?device=<uuid>). Frames are AES-encrypted by the two ends (WebSocketAESUtil), so the
// server only relays: a frame from one end of an open session (Store.Session, made by api/device/connect) goes to
// the other end if it is connected. A device may connect before it has a session (a PC agent stays connected):
// its frames go nowhere until a session joins it to the other end. The phone also sends
// over HTTP (HttpHelper: http://service.example/api/device/send_data), relayed here by the business centre.
// No desktop agent runs here: the PC's end is whatever connects as the PC device (a test, or nothing).
// A plain {"cmd":"heart"} text frame is the server's own keep-alive: answered to the sender, not relayed.
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.ByteString;

final class SignalSocket implements StubServer.Family {
    private final Store store;
    private final Map<String, WebSocket> byDevice = new ConcurrentHashMap<>();

    SignalSocket(Store store) {
        this.store = store;
    }

    @Override
    public MockResponse handle(Req r) {
        if (!r.is("GET", "device")) return null;
        String device = r.param("device");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                if (device == null) {
                    ws.close(4001, "no device");
                    return;
                }
                byDevice.put(device, ws);
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                WebSocket other = otherEnd(device);
                if (other != null) other.send(bytes);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                if (text.contains("\"cmd\":\"heart\"")) {
                    ws.send(text);
                    return;
                }
                WebSocket other = otherEnd(device);
                if (other != null) other.send(text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                byDevice.remove(device, ws);
                ws.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                byDevice.remove(device, ws);
            }
        });
    }

    /** Sends a text frame to the device's open signalling socket; false if it has none. */
    boolean deliver(String device, String text) {
        WebSocket ws = byDevice.get(device);
        return ws != null && ws.send(text);
    }

    private String peer(String device) {
        for (Store.Session s : store.sessions) {
            if (s.from.uniqueId.equals(device)) return s.to.uniqueId;
            if (s.to.uniqueId.equals(device)) return s.from.uniqueId;
        }
        return null;
    }

    private WebSocket otherEnd(String device) {
        String p = peer(device);
        return p == null ? null : byDevice.get(p);
    }
}
