// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): a received audio track.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
