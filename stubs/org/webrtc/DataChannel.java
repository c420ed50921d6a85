// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): a data channel (opened by
// the remote peer, which never connects here); send works only while it is open.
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
    private State state = State.CONNECTING;
    private Observer observer;

    DataChannel(String label, int id) {
        this.label = label;
        this.id = id;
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
        return state() == State.OPEN;
    }
}
