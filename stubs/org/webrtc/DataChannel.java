// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): a data channel the remote
// peer opened, carried on its PeerConnection's selected UDP path; send works only while it is open.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);
        void onStateChange();
        void onMessage(Buffer buffer);
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    private final String label;
    private final int id;
    private final PeerConnection pc;
    private State state = State.OPEN;
    private Observer observer;

    DataChannel(String label, int id, PeerConnection pc) {
        this.label = label;
        this.id = id;
        this.pc = pc;
    }

    void deliver(ByteBuffer data) {
        Observer o = observer;
        if (o != null && state() == State.OPEN) o.onMessage(new Buffer(data, true));
    }

    void close() {
        synchronized (this) {
            if (state == State.CLOSED) return;
            state = State.CLOSED;
        }
        if (observer != null) observer.onStateChange();
    }

    public String label() { return label; }
    public int id() { return id; }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public synchronized State state() {
        return state;
    }

    public boolean send(Buffer buffer) {
        return state() == State.OPEN && pc.send(id, buffer.data);
    }
}
