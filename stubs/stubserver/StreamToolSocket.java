// Stub backend (not app code): the cloud desktop's side services on the stream host's loopback address.
// The tool service (the connect answer's "toolport"): frames of [length int LE][type short LE][AES text + NUL];
// length 0 is a heartbeat. Each message is decrypted with the tool key (an account handed on after a fast entry: the
// drive key); the service answers FastStartReplay
// {"state"} frames the same way under the reply key, ending with 0 done, 11 no account in an account message (type 0/1)
// or 21 text it cannot read. The desktop's config (ConfigInfo, sent as the stream starts) starts the game, reported in
// stages before the 0: 31 save loading (a gameArchiveId), 32 game starting (hasGame 1), 34 desktop ready, 35 loading over;
// an account message with an account is logged in first (33). The statistics collector on port 5805: frames of [length int LE][0x0A00][kind][JSON].
// What each service received is kept whole, frame by frame.
package stubserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class StreamToolSocket {
    private static final String TOOL_KEY = "YOUR_AES_TOOL_KEY";
    private static final String REPLY_KEY = "YOUR_AES_KEY";
    private static final String DRIVE_KEY = "TYPE_DRIVE_SECRET_PLACEHOLDER";
    static final int STATISTICS_PORT = 5805;

    private static final List<byte[]> toolFrames = new ArrayList<>();
    private static final List<byte[]> statistics = new ArrayList<>();
    private static ServerSocket tool;

    private StreamToolSocket() {
    }

    /** Serves the tool service (and the statistics collector) on the address; answers the tool port. */
    static synchronized int open(String address) {
        try {
            InetAddress a = InetAddress.getByName(address);
            if (tool == null || !tool.getInetAddress().equals(a)) {
                tool = listen(new ServerSocket(0, 8, a), StreamToolSocket::serveTool);
                try {
                    listen(new ServerSocket(STATISTICS_PORT, 8, a), StreamToolSocket::collect);
                } catch (IOException e) {
                    // the port is held on this address already
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return tool.getLocalPort();
    }

    public static synchronized List<byte[]> toolFrames() {
        return new ArrayList<>(toolFrames);
    }

    public static synchronized List<byte[]> statistics() {
        return new ArrayList<>(statistics);
    }

    private interface Serve {
        void serve(Socket s) throws IOException;
    }

    private static ServerSocket listen(ServerSocket server, Serve serve) {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> {
                        try (Socket socket = s) {
                            serve.serve(socket);
                        } catch (IOException | RuntimeException e) {
                            // the client went away
                        }
                    }, "stub-tool-session").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-tool-" + server.getLocalPort());
        t.setDaemon(true);
        t.start();
        return server;
    }

    private static void serveTool(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        byte[] head = new byte[6];
        while (true) {
            in.readFully(head);
            ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
            int length = h.getInt();
            short type = h.getShort();
            if (length == 0) continue; // heartbeat
            byte[] body = new byte[length];
            in.readFully(body);
            byte[] frame = Arrays.copyOf(head, 6 + length);
            System.arraycopy(body, 0, frame, 6, length);
            synchronized (StreamToolSocket.class) {
                toolFrames.add(frame);
            }
            for (int state : states(new String(body, StandardCharsets.UTF_8).trim())) {
                JsonObject reply = new JsonObject();
                reply.addProperty("state", state);
                byte[] text = aes(Cipher.ENCRYPT_MODE, reply.toString().getBytes(StandardCharsets.UTF_8), REPLY_KEY);
                byte[] replyText = Base64.getEncoder().encode(text);
                ByteBuffer r = ByteBuffer.allocate(6 + replyText.length).order(ByteOrder.LITTLE_ENDIAN);
                r.putInt(replyText.length).putShort(type).put(replyText);
                out.write(r.array());
                out.flush();
                if (state != 0) pause(); // the desktop works on the next stage
            }
        }
    }

    private static int[] states(String text) {
        try {
            byte[] sealed = Base64.getDecoder().decode(text);
            byte[] plain;
            try {
                plain = aes(Cipher.DECRYPT_MODE, sealed, TOOL_KEY);
            } catch (IOException e) {
                plain = aes(Cipher.DECRYPT_MODE, sealed, DRIVE_KEY); // the account handed on after a fast entry
            }
            JsonObject msg = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
            if (msg.has("productCode") || msg.has("uuid")) { // the desktop's config: start its game
                List<Integer> stages = new ArrayList<>();
                if (msg.has("gameArchiveId") && !msg.get("gameArchiveId").getAsString().isEmpty()) stages.add(31);
                if (msg.has("hasGame") && msg.get("hasGame").getAsInt() == 1) stages.add(32);
                stages.addAll(List.of(34, 35, 0));
                return stages.stream().mapToInt(Integer::intValue).toArray();
            }
            int type = msg.has("type") ? msg.get("type").getAsInt() : -1;
            JsonElement data = msg.get("data");
            boolean noAccount = data == null || data.isJsonNull() || data.isJsonArray() && data.getAsJsonArray().size() == 0
                    || data.isJsonPrimitive() && data.getAsString().isEmpty();
            if (type == 0 || type == 1 || type == 4) return noAccount ? new int[]{11} : new int[]{33, 0};
            return new int[]{0};
        } catch (RuntimeException | IOException e) {
            return new int[]{21};
        }
    }

    private static void pause() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] aes(int mode, byte[] data, String key) throws IOException {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return c.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void collect(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        byte[] all = in.readAllBytes();
        synchronized (StreamToolSocket.class) {
            statistics.add(all);
        }
    }
}
