// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): a data channel; send works only while it is open.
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
    private State state = State.CONNECTING;
    private Observer observer;

    DataChannel(String label) {
        this.label = label;
    }

    public String label() { return label; }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    public synchronized State state() {
        return state;
    }

    void setState(State s) {
        synchronized (this) {
            state = s;
        }
        if (observer != null) observer.onStateChange();
    }

    public boolean send(Buffer buffer) {
        return state() == State.OPEN;
    }

    public void close() {
        if (state() != State.CLOSED) setState(State.CLOSED);
    }
}
