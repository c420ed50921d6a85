// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): the default drawer.
package org.webrtc;

public class GlRectDrawer implements RendererCommon.GlDrawer {
    @Override
    public void release() {
    }
}
