/*
 * Drives the control connection against a local ServerSocket that plays the host, recording each
 * listener callback as a string in a blocking queue. Each test reads events in order with a
 * five-second wait. The cases are a closed port, a handshake answered with a nonzero code, and an
 * accepted session that gets a bitrate notice and is closed by the client. Both sides exchange
 * newline-terminated JSON lines.
 */
package com.lornelia.games.communication.dlstream.rstp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lornelia.games.communication.dlstream.StreamConfiguration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The control channel's stages: refused, rejected handshake, and a session that ends by request. */
@RunWith(RobolectricTestRunner.class)
public class RtspConnectionTest {

    /**
     * Filled from the connection's own threads; the blocking queue lets the test thread wait for
     * each event.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private final RtspConnection.OnRtspConnectionListener listener = new RtspConnection.OnRtspConnectionListener() {
        @Override
        public void connected(String clientAddress) {
            events.add("connected " + clientAddress);
        }

        @Override
        public void reconnect(int connReason) {
            events.add("reconnect " + connReason);
        }

        @Override
        public void changeBitrate(int bitrate) {
            events.add("bitrate " + bitrate);
        }

        @Override
        public void setClientId(int clientId) {
            events.add("client " + clientId);
        }

        @Override
        public void multiPTask(String response) {
            events.add("multi " + response);
        }

        @Override
        public void onStage(String stage, int errorCode, int totalTime) {
            events.add("stage " + stage + " " + errorCode);
        }
    };

    /**
     * Returns null instead of hanging when no event arrives within five seconds, so a missing
     * callback fails as an unequal value.
     */
    private String next() throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }

    private RtspConnection start(int port) {
        RtspConnection connection = new RtspConnection();
        connection.setOnRtspConnectionListener(listener);
        StreamConfiguration config = new StreamConfiguration.Builder().setResolution(1280, 720).setRefreshRate(60)
                .setBitrate(4000).build();
        // Connects to loopback with session key "key-1"; the handshake test checks that this key
        // and the 1280 width arrive.
        connection.start("127.0.0.1", port, "key-1", config, null);
        return connection;
    }

    /**
     * Writes one newline-terminated UTF-8 line and flushes it, so the connection's reader gets it
     * at once.
     */
    private static void send(Socket s, String line) throws Exception {
        OutputStream out = s.getOutputStream();
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Test
    public void refusedConnectionFailsTheConnectStage() throws Exception {
        int port;
        // Port 0 gets a free port, and closing the socket at once leaves nothing listening there,
        // so the connect is refused.
        try (ServerSocket server = new ServerSocket(0)) {
            port = server.getLocalPort();
        }
        start(port);

        // A refused connect reports the connect stage with 2001, then asks to reconnect with the
        // same code.
        assertEquals("stage rtsp_connect 2001", next());
        assertEquals("reconnect 2001", next());
    }

    @Test
    public void rejectedHandshakeFailsWithTheHostsCode() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            start(server.getLocalPort());
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                // The first line the client sends is the handshake JSON.
                JSONObject hello = new JSONObject(in.readLine());
                assertEquals("handshake", hello.getString("cmd"));
                assertEquals("key-1", hello.getString("session_key"));
                assertEquals(1280, hello.getInt("width"));
                send(s, "{\"code\":201}");

                // Code 0 on the connect stage means the socket opened; the host's 201 is then
                // reported on the handshake stage and passed on to reconnect.
                assertEquals("stage rtsp_connect 0", next());
                assertEquals("stage rtsp_handshake 201", next());
                assertEquals("reconnect 201", next());
            }
        }
    }

    @Test
    public void acceptedSessionReportsNoticesAndClosesWithoutReconnect() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            RtspConnection connection = start(server.getLocalPort());
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                in.readLine();
                // Code 0 accepts the session; the reply also carries the client address, client id
                // and allow_multi flag that the following assertions expect.
                send(s, "{\"code\":0,\"client_addr\":\"10.0.0.5\",\"client_id\":7,\"allow_multi\":1}");

                assertEquals("stage rtsp_connect 0", next());
                assertEquals("stage rtsp_handshake 0", next());
                // The client id is reported before connected.
                assertEquals("client 7", next());
                assertEquals("connected 10.0.0.5", next());
                assertTrue(connection.isEnableAllowMulti());

                send(s, "{\"cmd\":\"bitrate\",\"value\":3000}");
                assertEquals("bitrate 3000", next());

                // Once conn_close is read, the next readLine returns null, meaning the client
                // closed its end of the socket.
                connection.sendConnClose();
                JSONObject close = new JSONObject(in.readLine());
                assertEquals("conn_close", close.getString("cmd"));
                assertNull(in.readLine());
            }
            // Half a second with no event: a requested close is followed by neither a stage nor a
            // reconnect.
            assertNull(events.poll(500, TimeUnit.MILLISECONDS));
        }
    }
}
