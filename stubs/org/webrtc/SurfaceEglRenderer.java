// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): an EglRenderer following its SurfaceView's surface.
package org.webrtc;

import android.view.SurfaceHolder;

public class SurfaceEglRenderer extends EglRenderer implements SurfaceHolder.Callback {
    private boolean hasSurface;

    public SurfaceEglRenderer(String name) {
        super(name);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (hasSurface) super.onFrame(frame);
    }

    @Override public void surfaceCreated(SurfaceHolder holder) { hasSurface = true; }
    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }
    @Override public void surfaceDestroyed(SurfaceHolder holder) { hasSurface = false; }
}
