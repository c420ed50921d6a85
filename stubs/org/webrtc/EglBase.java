// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): the EGL context holder (no GL on the JVM: a token context).
package org.webrtc;

public interface EglBase {
    int[] CONFIG_PLAIN = {};

    interface Context {
    }

    Context getEglBaseContext();

    void release();

    static EglBase create() {
        Context context = new Context() { };
        return new EglBase() {
            @Override public Context getEglBaseContext() { return context; }
            @Override public void release() { }
        };
    }
}
