// Stand-in for the `dlstream` native library (no .so can be had here): DLStreamBridge's native calls land here;
// like the library through JNI, it finds DLStreamBridge's static callbacks by name at run time. Like the library, it
// holds its own connection to the host (the host stand-in streams the session's frames on it; each goes to the
// decoder) and reports what it measures there each second: round trip of its pings, their loss, bytes received.
package com.lornelia.games.communication.jni;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class DLStreamNative {
    /** One input or audio packet as the bridge handed it over. */
    public static final class Packet {
        public final byte[] data;
        public final int type;

        Packet(byte[] data, int type) {
            this.data = data;
            this.type = type;
        }
    }

    private static final int BUFFER_TYPE_PICDATA = 0x00;
    private static final int BUFFER_TYPE_SPS = 0x01;
    private static final int BUFFER_TYPE_PPS = 0x02;
    private static final List<Packet> inputPackets = new ArrayList<>();
    private static final List<Packet> audioPackets = new ArrayList<>();
    private static boolean running;
    private static Socket hostLink;
    private static long receivedBytes;

    private DLStreamNative() {
    }

    /** Calls DLStreamBridge's static callback as JNI's CallStaticMethod would. */
    private static Object callback(String name, Class<?>[] types, Object... args) {
        try {
            Method m = Class.forName("com.lornelia.games.communication.jni.DLStreamBridge").getMethod(name, types);
            return m.invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("dlstream: no callback " + name, e);
        }
    }

    private static final Class<?>[] NONE = {};
    /** The library's code for a stream whose video decoder could not be set up. */
    private static final int VIDEO_DECODER_FAILED_TO_INITIALIZE = 301;

    /** Reports a failed connection stage to the listener the bridge was set up with, as the library does over JNI. */
    private static void stageFailed(String stage, int errorCode) {
        try {
            java.lang.reflect.Field f = DLStreamBridge.class.getDeclaredField("connectionListener");
            f.setAccessible(true);
            Object listener = f.get(null);
            if (listener != null) {
                ((com.lornelia.games.communication.dlstream.NvConnectionListener) listener).stageFailed(stage, errorCode);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("dlstream: no connection listener", e);
        }
    }

    public static void init() {
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    public static synchronized List<Packet> receivedInput() {
        return new ArrayList<>(inputPackets);
    }

    /** Bytes received from the host on the library's connection since the process started. */
    public static synchronized long receivedBytes() {
        return receivedBytes;
    }

    public static synchronized List<Packet> receivedAudio() {
        return new ArrayList<>(audioPackets);
    }

    public static synchronized void sendInputPacket(byte[] data, short length) {
        byte[] copy = new byte[Math.min(length, data.length)];
        System.arraycopy(data, 0, copy, 0, copy.length);
        inputPackets.add(new Packet(copy, length));
    }

    public static synchronized void sendAudioPacket(int streamId, int sequenceNumber, int packetType, int packetIndex, int totalPackets, byte[] payload) {
        audioPackets.add(new Packet(payload.clone(), packetType));
    }

    /**
     * Sets up the decoder and audio renderer as the library does, then sends the stream's first IDR frame;
     * a decoder that cannot be set up fails the video stage.
     * Parameters named as NvConnection passes them (host, client address, fps, width, height, control port, ...).
     */
    public static int startConnection(String host, String clientAddress, int fps, int width, int height, int controlPort,
                                      int maxPacketSize, int streamingRemotely, int audioConfiguration, int streamMode,
                                      boolean snifferEnabled, boolean customizableHdrEnabled, int randomizeAesIv, int optimizeGameSettings,
                                      int encryptionFlags, int forceIdr, int playbackType) {
        synchronized (DLStreamNative.class) {
            inputPackets.clear();
            audioPackets.clear();
        }
        int err = (Integer) callback("bridgeDrSetup", new Class<?>[]{int.class, int.class, int.class, int.class}, width, height, fps, DLStreamBridge.VIDEO_FORMAT_H264);
        if (err != 0) {
            stageFailed("video stream", VIDEO_DECODER_FAILED_TO_INITIALIZE);
            return err;
        }
        err = (Integer) callback("bridgeArInit", new Class<?>[]{int.class}, audioConfiguration);
        if (err != 0) {
            callback("bridgeDrCleanup", NONE);
            return err;
        }
        callback("bridgeDrStart", NONE);
        callback("bridgeArStart", NONE);
        synchronized (DLStreamNative.class) {
            running = true;
            hostLink = new Socket();
        }
        Socket link = hostLink;
        Thread t = new Thread(() -> measure(link, host.replace("[", "").replace("]", ""), controlPort, clientAddress), "dlstream-host");
        t.setDaemon(true);
        t.start();
        sendVideo(new byte[]{0, 0, 0, 1, 0x67}, BUFFER_TYPE_SPS, 0);
        sendVideo(new byte[]{0, 0, 0, 1, 0x68}, BUFFER_TYPE_PPS, 0);
        sendVideo(new byte[]{0, 0, 0, 1, 0x65}, 3, 1);
        return 0;
    }

    /**
     * The connection to the host: hands its frames to the bridge as decode units, sends a ping (its send time) every
     * quarter second, times the echo, and each second reports loss, mean round trip and its mean deviation (ms) to the bridge.
     */
    private static void measure(Socket link, String host, int port, String clientAddress) {
        try (Socket s = link) {
            s.connect(new InetSocketAddress(host, port), 5000);
            s.setTcpNoDelay(true);
            OutputStream out = s.getOutputStream();
            out.write(("{\"cmd\":\"stream\",\"client_addr\":\"" + clientAddress + "\"}\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            DataInputStream in = new DataInputStream(s.getInputStream());
            ArrayDeque<Long> outstanding = new ArrayDeque<>();
            List<Long> rtts = new ArrayList<>();
            int sent = 0;
            int lost = 0;
            int frame = 1;
            long lastPing = 0;
            long lastReport = System.nanoTime();
            while (true) {
                int type = in.read();
                if (type != 1 && type != 2) return; // closed, or the host refused the stream
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                synchronized (DLStreamNative.class) {
                    receivedBytes += 5 + payload.length;
                }
                if (type == 1) sendVideo(payload, BUFFER_TYPE_PICDATA, ++frame);
                long now = System.nanoTime();
                if (type == 2 && !outstanding.isEmpty() && outstanding.peek() == ByteBuffer.wrap(payload).getLong()) {
                    rtts.add((now - outstanding.poll() + 999_999) / 1_000_000);
                }
                if (now - lastPing >= 250_000_000L) {
                    out.write(ByteBuffer.allocate(8).putLong(now).array());
                    out.flush();
                    outstanding.add(now);
                    sent++;
                    lastPing = now;
                }
                if (now - lastReport >= 1_000_000_000L) {
                    while (!outstanding.isEmpty() && now - outstanding.peek() > 1_000_000_000L) {
                        outstanding.poll();
                        lost++;
                    }
                    long sum = 0;
                    for (long r : rtts) sum += r;
                    int rtt = rtts.isEmpty() ? 0 : (int) (sum / rtts.size());
                    long dev = 0;
                    for (long r : rtts) dev += Math.abs(r - rtt);
                    int rttVar = rtts.isEmpty() ? 0 : (int) (dev / rtts.size());
                    if (!rtts.isEmpty() || lost > 0) {
                        callback("bridgeClNotifyNetworkInfo", new Class<?>[]{float.class, int.class, int.class},
                                100f * lost / Math.max(1, sent), rtt, rttVar);
                    }
                    rtts.clear();
                    sent = 0;
                    lost = 0;
                    lastReport = now;
                }
            }
        } catch (IOException | RuntimeException e) {
            // the stream stopped, or the host went away
        }
    }

    /** A decode unit from the host, handed to the bridge as the library does. */
    public static int sendVideo(byte[] unit, int type, int frameNumber) {
        return (Integer) callback("bridgeDrSubmitDecodeUnit", new Class<?>[]{byte[].class, int.class, int.class, int.class, long.class},
                unit, unit.length, type, frameNumber, System.currentTimeMillis());
    }

    /** Decoded PCM from the host. */
    public static void sendAudio(short[] pcm) {
        callback("bridgePlaySample", new Class<?>[]{short[].class}, (Object) pcm);
    }

    public static void stopConnection() {
        synchronized (DLStreamNative.class) {
            if (!running) {
                return;
            }
            running = false;
            try {
                hostLink.close();
            } catch (IOException e) {
                // already closed
            }
        }
        callback("bridgeDrStop", NONE);
        callback("bridgeArStop", NONE);
        callback("bridgeDrCleanup", NONE);
        callback("bridgeArCleanup", NONE);
    }
}
