// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): a media track that can be switched on and off.
package org.webrtc;

public class MediaStreamTrack {
    private final String id;
    private boolean enabled = true;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}
