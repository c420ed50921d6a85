// Stub backend (not app code): the cloud stream host's control channel (lornelia RtspConnection: TCP, one JSON
// object a line) on this server's loopback address. The connect answer (ServiceInfoHandler) opens a session here and
// names this port as its control port; the handshake is accepted only for a session key so issued (else code 201,
// "verification failed"), answers the client's address and id, confirms a bitrate change ("special_operate", kbit/s)
// with "bitrate", and the session ends on "conn_close" or when the site API quits it (close). The stream library's own
// connection ({"cmd":"stream","client_addr":...} from a session's client) gets the session's frames, each the size its
// bitrate (bits/s; none asked = auto: the host's normal 4 Mbit/s) and frame rate give, in time; pings (8 bytes) are
// echoed with the next frame. Packets: type byte, length, payload.
package stubserver;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class StreamHostSocket {
    private static StreamHostSocket host;
    private final ServerSocket server;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final Map<String, Socket> live = new ConcurrentHashMap<>();
    /** Each live control connection's stream: frame rate and bitrate (bits/s, 0: auto). */
    private final Map<Socket, int[]> streams = new ConcurrentHashMap<>();
    private static final int AUTO_BITRATE = 4_000_000;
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
            if (hello != null && "stream".equals(str(hello, "cmd"))) {
                stream(socket, str(hello, "client_addr"));
                return;
            }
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
            streams.put(socket, new int[]{Math.max(1, num(hello, "fps")), num(hello, "bitrate")});
            while ((line = in.readLine()) != null) {
                JsonObject cmd = JsonParser.parseString(line).getAsJsonObject();
                if ("conn_close".equals(str(cmd, "cmd"))) {
                    sessions.remove(str(hello, "session_key"));
                    live.remove(str(hello, "session_key"));
                    return;
                }
                if ("special_operate".equals(str(cmd, "cmd"))) {
                    // the host now streams at the asked bitrate (kbit/s) and tells the client so
                    streams.get(socket)[1] = cmd.get("value").getAsInt() * 1000;
                    out.write(("{\"cmd\":\"bitrate\",\"value\":" + cmd.get("value").getAsInt() + "}\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        } finally {
            streams.remove(s);
        }
    }

    /** Streams a live session of the client at that address to the library's connection until either ends. */
    private void stream(Socket socket, String clientAddr) throws IOException {
        Socket control = null;
        for (Socket c : live.values()) {
            if (c.getInetAddress().getHostAddress().equals(clientAddr) && streams.containsKey(c)) control = c;
        }
        socket.setTcpNoDelay(true);
        DataOutputStream out = new DataOutputStream(new java.io.BufferedOutputStream(socket.getOutputStream(), 1 << 16));
        if (control == null) {
            out.write("{\"code\":201}\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            return;
        }
        ConcurrentLinkedQueue<byte[]> pings = new ConcurrentLinkedQueue<>();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    byte[] ping = new byte[8];
                    in.readFully(ping);
                    pings.add(ping);
                }
            } catch (IOException e) {
                // the library closed its connection
            }
        }, "stub-stream-pings");
        reader.setDaemon(true);
        reader.start();
        while (reader.isAlive() && !control.isClosed() && streams.containsKey(control)) {
            int[] st = streams.get(control);
            if (st == null) break;
            for (byte[] ping; (ping = pings.poll()) != null; ) packet(out, 2, ping);
            packet(out, 1, new byte[(st[1] > 0 ? st[1] : AUTO_BITRATE) / 8 / st[0]]);
            out.flush();
            try {
                Thread.sleep(1000 / st[0]);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void packet(DataOutputStream out, int type, byte[] payload) throws IOException {
        out.writeByte(type);
        out.writeInt(payload.length);
        out.write(payload);
    }

    private static int num(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : 0;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
