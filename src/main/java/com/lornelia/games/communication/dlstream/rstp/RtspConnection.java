/*
 * start records the session key and runs the channel on a new thread. That thread connects with a
 * 5s timeout, sends a handshake line, waits up to 10s for a reply whose code must be 0, then reads
 * notices until the socket ends and routes each one by its cmd. Requests go through send, which
 * builds a JSON line and queues it on a single writer thread, so they keep their call order. The
 * listener gets onStage calls with elapsed milliseconds, and a failed connect or handshake or a
 * dropped link asks it to reconnect unless sendConnClose set closing.
 */
package com.lornelia.games.communication.dlstream.rstp;

import android.app.Activity;

import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.base.communication.dlstream.http.GStreamAppSub;
import com.lornelia.games.communication.dlstream.StreamConfiguration;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspRoomRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stream's control channel to the host (TCP, one JSON object a line): the session handshake, then
 * requests (close, control, relay room, clipboard, IDR) and the host's notices (bitrate, room tasks).
 */
public class RtspConnection {
    public static final String STAGE_CONNECT = "rtsp_connect";
    public static final String STAGE_HANDSHAKE = "rtsp_handshake";

    /**
     * Codes passed to onStage and reconnect. A handshake failure passes the host's own nonzero
     * code and uses ERROR_HANDSHAKE only when the reply is missing or has no code.
     */
    public static final int ERROR_CONNECT = 2001;
    public static final int ERROR_HANDSHAKE = 2002;
    public static final int ERROR_LOST = 2003;

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int HANDSHAKE_TIMEOUT_MS = 10000;

    public interface OnRtspConnectionListener {
        void connected(String clientAddress);

        void reconnect(int connReason);

        void changeBitrate(int bitrate);

        void setClientId(int clientId);

        void multiPTask(String response);

        void onStage(String stage, int errorCode, int totalTime);
    }

    /**
     * A single thread for all outgoing requests, so they leave in the order send was called and
     * the caller never blocks on the socket.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private OnRtspConnectionListener listener;
    private Activity activity;
    /**
     * The socket of the latest run that connected. send reads it without locking, and run compares
     * it with its own socket at the end to tell whether it is still the current run.
     */
    private volatile Socket socket;
    /**
     * Set by sendConnClose and cleared by start; while it is set, failures and disconnects do not
     * ask for a reconnect.
     */
    private volatile boolean closing;
    /**
     * Taken from the handshake reply and true only when allow_multi is 1.
     */
    private volatile boolean enableAllowMulti;
    private String sessionKey;
    /**
     * Set by the handshake and updated by client_id notices; the control requests send it.
     */
    private int clientId;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnRtspConnectionListener(OnRtspConnectionListener listener) {
        this.listener = listener;
    }

    public boolean isEnableAllowMulti() {
        return enableAllowMulti;
    }

    public void start(final String host, final int port, final String sessionKey,
                      final StreamConfiguration config, final GStreamAppSub appSub) {
        this.sessionKey = sessionKey;
        closing = false;
        // Each call starts a new thread. A previous run is not stopped here; it keeps its own
        // socket until that socket ends.
        new Thread(() -> run(host, port, config, appSub), "rtsp-control").start();
    }

    private void run(String host, int port, StreamConfiguration config, GStreamAppSub appSub) {
        long start = System.currentTimeMillis();
        Socket s = new Socket();
        try {
            // Strips square brackets, so an IPv6 literal such as [fe80::1] is passed as fe80::1.
            s.connect(new InetSocketAddress(host.replace("[", "").replace("]", ""), port), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            GSLog.warning("rtsp connect " + host + ":" + port + " failed: " + e.getMessage());
            fail(STAGE_CONNECT, ERROR_CONNECT, start);
            return;
        }
        // Published only after the connect succeeds, so send drops requests made while connecting.
        socket = s;
        stage(STAGE_CONNECT, 0, start);
        try {
            // With no config, the size, rate and bitrate fields are all sent as 0; with no appSub,
            // the user is sent empty.
            JSONObject hello = new JSONObject()
                    .put("cmd", "handshake")
                    .put("session_key", sessionKey)
                    .put("user", appSub == null ? "" : appSub.getUserName())
                    .put("width", config == null ? 0 : config.getWidth())
                    .put("height", config == null ? 0 : config.getHeight())
                    .put("fps", config == null ? 0 : config.getRefreshRate())
                    .put("bitrate", config == null ? 0 : config.getBitrate());
            write(s, hello);
            // The 10s timeout covers only the handshake reply; it is reset to 0 below so the
            // notice loop can wait indefinitely.
            s.setSoTimeout(HANDSHAKE_TIMEOUT_MS);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line = in.readLine();
            JSONObject reply = line == null ? null : new JSONObject(line);
            // A missing line (the host closed the socket) or a reply without a code counts as
            // ERROR_HANDSHAKE; e.g. {"code":0} succeeds, while {"code":7} fails with 7.
            int code = reply == null ? ERROR_HANDSHAKE : reply.optInt("code", ERROR_HANDSHAKE);
            if (code != 0) {
                close(s);
                fail(STAGE_HANDSHAKE, code, start);
                return;
            }
            s.setSoTimeout(0);
            enableAllowMulti = reply.optInt("allow_multi", 0) == 1;
            clientId = reply.optInt("client_id", 0);
            stage(STAGE_HANDSHAKE, 0, start);
            // setClientId is called before connected, so the listener already has the id when it
            // learns the link is up.
            if (listener != null) {
                listener.setClientId(clientId);
                listener.connected(reply.optString("client_addr", ""));
            }
            // Each line is one JSON notice; a malformed line throws JSONException and ends the
            // loop just like a dropped link.
            while ((line = in.readLine()) != null) {
                dispatch(line);
            }
        } catch (IOException | JSONException e) {
            GSLog.warning("rtsp control channel: " + e.getMessage());
        }
        close(s);
        // Asks for a reconnect only from the run whose socket is still current and only when no
        // close was requested; ERROR_LOST is used whatever ended the loop.
        if (!closing && socket == s && listener != null) {
            listener.reconnect(ERROR_LOST);
        }
    }

    /**
     * The line is parsed before the listener check, so a bad line still ends the channel; with no
     * listener, notices are dropped.
     */
    private void dispatch(String line) throws JSONException {
        JSONObject msg = new JSONObject(line);
        String cmd = msg.optString("cmd");
        if (listener == null) {
            return;
        }
        switch (cmd) {
            case "bitrate":
                listener.changeBitrate(msg.optInt("value"));
                break;
            case "client_id":
                clientId = msg.optInt("value");
                listener.setClientId(clientId);
                break;
            // Both room and multip notices pass the raw line to multiPTask, which leaves the
            // parsing to the listener.
            case "room":
            case "multip":
                listener.multiPTask(line);
                break;
            default:
                GSLog.info("rtsp notice ignored: " + line);
        }
    }

    private void stage(String stage, int code, long start) {
        if (listener != null) {
            // totalTime counts milliseconds since run began, so the handshake stage includes the
            // connect time.
            listener.onStage(stage, code, (int) (System.currentTimeMillis() - start));
        }
    }

    private void fail(String stage, int code, long start) {
        stage(stage, code, start);
        // The stage is always reported, but the reconnect request is suppressed once closing is
        // set.
        if (!closing && listener != null) {
            listener.reconnect(code);
        }
    }

    /**
     * Locks on the socket so one message is never interleaved with another write; the trailing
     * newline separates messages on this channel.
     */
    private static void write(Socket s, JSONObject msg) throws IOException {
        OutputStream out = s.getOutputStream();
        synchronized (s) {
            out.write((msg.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /**
     * Extra arguments come as key, value pairs after the command, and a lone trailing key is
     * ignored; every request also carries session_key. Example: send("clipboard", "data", "hi")
     * queues {"cmd":"clipboard","session_key":…,"data":"hi"}. Nothing is sent until a socket has
     * connected.
     */
    private void send(String cmd, Object... keyValues) {
        // Captures the socket at call time, so a queued write still goes to that socket even if a
        // later run replaces the field.
        final Socket s = socket;
        if (s == null) {
            return;
        }
        try {
            final JSONObject msg = new JSONObject().put("cmd", cmd).put("session_key", sessionKey);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                msg.put((String) keyValues[i], keyValues[i + 1]);
            }
            writer.execute(() -> {
                try {
                    write(s, msg);
                } catch (IOException e) {
                    GSLog.warning("rtsp send " + msg.optString("cmd") + " failed: " + e.getMessage());
                }
            });
        } catch (JSONException e) {
            GSLog.warning("rtsp request " + cmd + ": " + e.getMessage());
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /** Ends the session on the host and closes the channel. */
    public void sendConnClose() {
        // closing is set first so the end of the read loop caused by this close does not request a
        // reconnect.
        closing = true;
        final Socket s = socket;
        send("conn_close");
        if (s != null) {
            // The close goes through the writer queue, so conn_close is written before the socket
            // closes.
            writer.execute(() -> close(s));
        }
    }

    public void forgoControl() {
        send("forgo_control", "client_id", clientId);
    }

    public void applyControl() {
        send("apply_control", "client_id", clientId);
    }

    public void sendClipboardData(String text) {
        send("clipboard", "data", text == null ? "" : text);
    }

    public void startRelay() {
        send("start_relay");
    }

    public void stopRelay() {
        send("stop_relay");
    }

    public void updateRoom() {
        send("update_room");
    }

    public void requestIdr() {
        send("request_idr");
    }

    /**
     * Both values are sent as the strings given.
     */
    public void destroyRoom(String roomStatus, String isForciblyDestroy) {
        send("destroy_room", "room_status", roomStatus, "forcibly", isForciblyDestroy);
    }

    /**
     * Builds the except list as objects holding client_id and token; a null list sends an empty
     * array, and an entry that fails to serialise is skipped.
     */
    public void retractControl(List<RtspRoomRes.ClientId> exceptClientIds) {
        JSONArray ids = new JSONArray();
        if (exceptClientIds != null) {
            for (RtspRoomRes.ClientId id : exceptClientIds) {
                try {
                    ids.put(new JSONObject().put("client_id", id.getClient_id()).put("token", id.getToken()));
                } catch (JSONException ignored) {
                }
            }
        }
        send("retract_control", "except", ids);
    }

    public void processControl(int activeTrPeriod, int direFrameWhenActive, String roomKey) {
        send("process_control", "active_period", activeTrPeriod, "dire_frame", direFrameWhenActive, "room_key", roomKey);
    }

    public void sendSpecialOperate(int value) {
        send("special_operate", "value", value);
    }
}
