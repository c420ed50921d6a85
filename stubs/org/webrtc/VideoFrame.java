// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): a decoded frame's size and rotation.
package org.webrtc;

public class VideoFrame {
    private final int width, height, rotation;

    public VideoFrame(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getRotation() { return rotation; }
    public int getRotatedWidth() { return rotation % 180 == 0 ? width : height; }
    public int getRotatedHeight() { return rotation % 180 == 0 ? height : width; }
}
