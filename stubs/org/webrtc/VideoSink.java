// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): receives video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
