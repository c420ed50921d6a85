// Stub backend (not app code): the cloud stream host's control channel (lornelia RtspConnection: TCP, one JSON
// object a line) on this server's loopback address. The connect answer (ServiceInfoHandler) opens a session here and
// names this port as its control port; the handshake is accepted only for a session key so issued (else code 201,
// "verification failed"), answers the client's address and id, confirms a bitrate change ("special_operate") with
// "bitrate", and the session ends on "conn_close" or when the site API quits it (close).
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class StreamHostSocket {
    private static StreamHostSocket host;
    private final ServerSocket server;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final Map<String, Socket> live = new ConcurrentHashMap<>();
    private final AtomicInteger clientIds = new AtomicInteger();

    private StreamHostSocket(String address) throws IOException {
        server = new ServerSocket(0, 8, InetAddress.getByName(address));
        Thread t = new Thread(this::accept, "stub-stream-host");
        t.setDaemon(true);
        t.start();
    }

    /** Opens a stream session for the key; answers the control port it is served on. */
    static synchronized int open(String address, String sessionKey) {
        try {
            if (host == null || !host.server.getInetAddress().getHostAddress().equals(address)) {
                host = new StreamHostSocket(address);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        host.sessions.add(sessionKey);
        return host.server.getLocalPort();
    }

    /** Ends the key's session: it is no longer accepted and its open control connection is closed. */
    static synchronized void close(String sessionKey) {
        if (host == null) return;
        host.sessions.remove(sessionKey);
        Socket s = host.live.remove(sessionKey);
        try {
            if (s != null) s.close();
        } catch (IOException e) {
            // already gone
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                new Thread(() -> serve(s), "stub-stream-session").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            String line = in.readLine();
            JsonObject hello = line == null ? null : JsonParser.parseString(line).getAsJsonObject();
            if (hello == null || !"handshake".equals(str(hello, "cmd")) || !sessions.contains(str(hello, "session_key"))) {
                out.write("{\"code\":201}\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.addProperty("client_addr", socket.getInetAddress().getHostAddress());
            reply.addProperty("client_id", clientIds.incrementAndGet());
            reply.addProperty("allow_multi", 0);
            out.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            live.put(str(hello, "session_key"), socket);
            while ((line = in.readLine()) != null) {
                JsonObject cmd = JsonParser.parseString(line).getAsJsonObject();
                if ("conn_close".equals(str(cmd, "cmd"))) {
                    sessions.remove(str(hello, "session_key"));
                    live.remove(str(hello, "session_key"));
                    return;
                }
                if ("special_operate".equals(str(cmd, "cmd"))) {
                    // the host now streams at the asked bitrate and tells the client so
                    out.write(("{\"cmd\":\"bitrate\",\"value\":" + cmd.get("value").getAsInt() + "}\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
