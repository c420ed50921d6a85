// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): a peer connection that
// runs the offer/answer states, answers an offer, gathers one host candidate on a real local UDP port and checks
// the remote candidates from it (no ICE/DTLS/SCTP/media stack; datagrams, first byte: 1 check, 2 check answered,
// 3 data channel open [id:2][label], 4 data channel message [id:2][payload]). A peer that answers a check is
// CONNECTED; one that never does fails after the usual timeout. Channels the remote opens come to onDataChannel.
package org.webrtc;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeerConnection {
    static final long ICE_FAILED_AFTER_MS = 30_000;

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }
    public enum TcpCandidatePolicy { ENABLED, DISABLED }
    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public static class IceServer {
        public final String uri, username, password;

        IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "", password = "";

            Builder(String uri) { this.uri = uri; }
            public Builder setUsername(String username) { this.username = username; return this; }
            public Builder setPassword(String password) { this.password = password; return this; }
            public IceServer createIceServer() { return new IceServer(uri, username, password); }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);
        void onIceConnectionChange(IceConnectionState newState);
        void onIceConnectionReceivingChange(boolean receiving);
        void onIceGatheringChange(IceGatheringState newState);
        void onIceCandidate(IceCandidate candidate);
        void onIceCandidatesRemoved(IceCandidate[] candidates);
        default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) { }
        void onAddStream(MediaStream stream);
        void onRemoveStream(MediaStream stream);
        void onDataChannel(DataChannel dataChannel);
        void onRenegotiationNeeded();
        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) { }
    }

    private final Observer observer;
    private final ScheduledExecutorService signaling = Executors.newSingleThreadScheduledExecutor();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private SessionDescription localDescription, remoteDescription;
    private DatagramSocket socket;
    private volatile SocketAddress selected;
    private final HashMap<Integer, DataChannel> channels = new HashMap<>();

    /**
     * The configuration is ignored: no ICE servers are contacted, and the TCP and gathering
     * policies have no effect.
     */
    PeerConnection(RTCConfiguration config, Observer observer) {
        this.observer = observer;
    }

    public synchronized IceConnectionState iceConnectionState() { return iceState; }
    public synchronized SignalingState signalingState() { return signalingState; }
    public synchronized SessionDescription getRemoteDescription() { return remoteDescription; }

    private void run(Runnable r) {
        if (!signaling.isShutdown()) signaling.execute(r);
    }

    private void setSignaling(SignalingState s) {
        synchronized (this) {
            signalingState = s;
        }
        observer.onSignalingChange(s);
    }

    private void setIce(IceConnectionState s) {
        synchronized (this) {
            if (iceState == s || iceState == IceConnectionState.CLOSED) return;
            iceState = s;
        }
        observer.onIceConnectionChange(s);
    }

    /**
     * Only the type and signaling state are checked; the SDP text is never parsed, so malformed
     * SDP succeeds, and PRANSWER descriptions always fail.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        run(() -> {
            SignalingState s = signalingState();
            if (sdp.type == SessionDescription.Type.OFFER && s == SignalingState.STABLE) {
                synchronized (this) { remoteDescription = sdp; }
                setSignaling(SignalingState.HAVE_REMOTE_OFFER);
            } else if (sdp.type == SessionDescription.Type.ANSWER && s == SignalingState.HAVE_LOCAL_OFFER) {
                synchronized (this) { remoteDescription = sdp; }
                setSignaling(SignalingState.STABLE);
            } else {
                sdpObserver.onSetFailure("Failed to set remote " + sdp.type + " sdp: Called in wrong state: " + s);
                return;
            }
            sdpObserver.onSetSuccess();
        });
    }

    /**
     * The constraints are ignored.
     */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        run(() -> {
            SessionDescription offer = getRemoteDescription();
            if (signalingState() != SignalingState.HAVE_REMOTE_OFFER || offer == null) {
                sdpObserver.onCreateFailure("CreateAnswer called when PeerConnection is in a wrong state.");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, answerFor(offer.description)));
        });
    }

    /** The offer's media sections answered: receive what is sent, active DTLS role, our own ICE credentials. */
    private static String answerFor(String offer) {
        SecureRandom random = new SecureRandom();
        String ufrag = Long.toString(random.nextLong() & Long.MAX_VALUE, 36).substring(0, 4);
        String pwd = Long.toString(random.nextLong() & Long.MAX_VALUE, 36) + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
        StringBuilder fp = new StringBuilder();
        // The fingerprint is random bytes with no certificate behind it, since no DTLS runs.
        for (int i = 0; i < 32; i++) fp.append(i == 0 ? "" : ":").append(String.format("%02X", random.nextInt(256)));
        StringBuilder out = new StringBuilder();
        for (String line : offer.split("\r?\n")) {
            if (line.startsWith("a=candidate:") || line.startsWith("a=end-of-candidates") || line.isEmpty()) continue;
            if (line.startsWith("a=ice-ufrag:")) line = "a=ice-ufrag:" + ufrag;
            else if (line.startsWith("a=ice-pwd:")) line = "a=ice-pwd:" + pwd;
            else if (line.startsWith("a=fingerprint:")) line = "a=fingerprint:sha-256 " + fp;
            else if (line.startsWith("a=setup:")) line = "a=setup:active";
            else if (line.equals("a=sendonly")) line = "a=recvonly";
            else if (line.equals("a=recvonly")) line = "a=sendonly";
            out.append(line).append("\r\n");
        }
        return out.toString();
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        run(() -> {
            SignalingState s = signalingState();
            if (sdp.type == SessionDescription.Type.ANSWER && s == SignalingState.HAVE_REMOTE_OFFER) {
                synchronized (this) { localDescription = sdp; }
                setSignaling(SignalingState.STABLE);
            } else if (sdp.type == SessionDescription.Type.OFFER && s == SignalingState.STABLE) {
                synchronized (this) { localDescription = sdp; }
                setSignaling(SignalingState.HAVE_LOCAL_OFFER);
            } else {
                sdpObserver.onSetFailure("Failed to set local " + sdp.type + " sdp: Called in wrong state: " + s);
                return;
            }
            sdpObserver.onSetSuccess();
            gather(sdp.description);
        });
    }

    private synchronized DatagramSocket socket() throws java.io.IOException {
        if (socket == null) {
            socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
            DatagramSocket s = socket;
            Thread t = new Thread(() -> receive(s), "PeerConnection-udp");
            t.setDaemon(true);
            t.start();
        }
        return socket;
    }

    private boolean gathered;

    private void gather(String sdp) {
        if (gathered) return;
        gathered = true;
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        try {
            DatagramSocket socket = socket();
            String mid = "0";
            for (String line : sdp.split("\r?\n")) {
                if (line.startsWith("a=mid:")) { mid = line.substring(6).trim(); break; }
            }
            // The only candidate is on loopback, so only peers on the same machine can reach it;
            // gathering happens once, on the first successful local description.
            observer.onIceCandidate(new IceCandidate(mid, 0, "candidate:1 1 udp 2122260223 127.0.0.1 "
                    + socket.getLocalPort() + " typ host generation 0"));
        } catch (Exception ignored) {
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        synchronized (this) {
            if (remoteDescription == null || iceState == IceConnectionState.CLOSED) return false;
            remoteCandidates.add(candidate);
        }
        run(() -> {
            if (iceConnectionState() != IceConnectionState.NEW) return;
            setIce(IceConnectionState.CHECKING);
            signaling.schedule(() -> {
                if (iceConnectionState() == IceConnectionState.CHECKING) setIce(IceConnectionState.FAILED);
            }, ICE_FAILED_AFTER_MS, TimeUnit.MILLISECONDS);
        });
        run(() -> check(candidate, 0));
        return true;
    }

    /** Sends a check to the candidate's address every 500 ms while checking. */
    private void check(IceCandidate candidate, int attempt) {
        IceConnectionState s = iceConnectionState();
        if (s != IceConnectionState.NEW && s != IceConnectionState.CHECKING) return;
        String[] f = candidate.sdp.split(" ");
        // Only UDP candidates are checked, with the address and port read from the fifth and sixth
        // fields; TCP and malformed candidates are dropped without notice.
        if (f.length < 6 || !"udp".equalsIgnoreCase(f[2])) return;
        try {
            socket().send(new DatagramPacket(new byte[]{1}, 1, new InetSocketAddress(f[4], Integer.parseInt(f[5]))));
        } catch (Exception e) {
            return;
        }
        if (!signaling.isShutdown()) signaling.schedule(() -> check(candidate, attempt + 1), 500, TimeUnit.MILLISECONDS);
    }

    private void receive(DatagramSocket s) {
        byte[] buf = new byte[65536];
        while (!s.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                s.receive(p);
            } catch (Exception e) {
                return;
            }
            if (p.getLength() == 0) continue;
            byte kind = buf[0];
            SocketAddress from = p.getSocketAddress();
            if (kind == 1) {
                try {
                    s.send(new DatagramPacket(new byte[]{2}, 1, from));
                } catch (Exception ignored) {
                }
            } else if (kind == 2 && selected == null) {
                // The first answered check fixes the path for good; no COMPLETED or DISCONNECTED
                // state follows, and onSelectedCandidatePairChanged,
                // onIceConnectionReceivingChange, onAddStream and onAddTrack are never called.
                selected = from;
                run(() -> setIce(IceConnectionState.CONNECTED));
            } else if ((kind == 3 || kind == 4) && p.getLength() >= 3 && from.equals(selected)) {
                int id = ((buf[1] & 0xFF) << 8) | (buf[2] & 0xFF);
                byte[] body = java.util.Arrays.copyOfRange(buf, 3, p.getLength());
                run(() -> {
                    DataChannel dc;
                    synchronized (this) {
                        dc = channels.get(id);
                        if (kind == 3 && dc == null) channels.put(id, dc = new DataChannel(new String(body, StandardCharsets.UTF_8), id, this));
                    }
                    if (kind == 3) observer.onDataChannel(dc);
                    else if (dc != null) dc.deliver(ByteBuffer.wrap(body));
                });
            }
        }
    }

    /** A data channel message to the selected remote address. */
    boolean send(int id, ByteBuffer data) {
        SocketAddress to = selected;
        if (to == null || socket == null) return false;
        // Each message is one raw datagram with no retransmission or ordering, unlike the
        // library's SCTP data channels.
        byte[] out = new byte[3 + data.remaining()];
        out[0] = 4;
        out[1] = (byte) (id >> 8);
        out[2] = (byte) id;
        data.duplicate().get(out, 3, out.length - 3);
        try {
            socket.send(new DatagramPacket(out, out.length, to));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void getStats(RTCStatsCollectorCallback callback) {
        run(() -> {
            // Timestamps are in microseconds as in the library, but the report holds just one
            // entry.
            long now = System.currentTimeMillis() * 1000;
            HashMap<String, RTCStats> map = new HashMap<>();
            HashMap<String, Object> members = new HashMap<>();
            members.put("remoteCandidates", remoteCandidates.size());
            map.put("P", new RTCStats(now, "peer-connection", "P", members));
            callback.onStatsDelivered(new RTCStatsReport(now, map));
        });
    }

    /**
     * Unlike the library's blocking close, this only queues the work, so the CLOSED callbacks
     * arrive after it returns.
     */
    public void close() {
        run(() -> {
            setIce(IceConnectionState.CLOSED);
            if (signalingState() != SignalingState.CLOSED) setSignaling(SignalingState.CLOSED);
            synchronized (this) {
                for (DataChannel dc : channels.values()) dc.close();
                if (socket != null) socket.close();
            }
        });
    }

    public void dispose() {
        close();
        signaling.shutdown();
    }
}
