// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): a renderer for frames; it reports the first frame and size changes (no GL drawing).
package org.webrtc;

import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.List;

public class EglRenderer implements VideoSink {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    protected final String name;
    private final List<FrameListener> frameListeners = new ArrayList<>();
    private RendererCommon.RendererEvents events;
    private boolean paused, firstFrameRendered, mirror;
    private int width, height, rotation;
    private float fpsReduction = Float.POSITIVE_INFINITY, layoutAspectRatio;

    public EglRenderer(String name) {
        this.name = name;
    }

    /**
     * The context, config and drawer are ignored; nothing is drawn.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events, int[] configAttributes,
                     RendererCommon.GlDrawer drawer) {
        this.events = events;
        firstFrameRendered = false;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents e;
        boolean first, resized;
        synchronized (this) {
            if (paused || fpsReduction == 0) return;
            first = !firstFrameRendered;
            firstFrameRendered = true;
            resized = frame.getRotatedWidth() != width || frame.getRotatedHeight() != height || frame.getRotation() != rotation;
            width = frame.getRotatedWidth();
            height = frame.getRotatedHeight();
            rotation = frame.getRotation();
            e = events;
        }
        if (e == null) return;
        if (first) e.onFirstFrameRendered();
        if (resized) e.onFrameResolutionChanged(width, height, rotation);
    }

    public void addFrameListener(FrameListener listener, float scale) {
        addFrameListener(listener, scale, null);
    }

    /**
     * Listeners are stored but never called, whereas the library hands each one a bitmap of the
     * next frame.
     */
    public synchronized void addFrameListener(FrameListener listener, float scale, RendererCommon.GlDrawer drawer) {
        frameListeners.add(listener);
    }

    public synchronized void removeFrameListener(FrameListener listener) {
        frameListeners.remove(listener);
    }

    public synchronized void setMirror(boolean mirror) { this.mirror = mirror; }
    public synchronized void setLayoutAspectRatio(float ratio) { layoutAspectRatio = ratio; }

    /**
     * Only 0 matters, dropping all frames; other values don't cap the rate as the library does.
     */
    public synchronized void setFpsReduction(float fps) {
        fpsReduction = fps;
        paused = fps == 0;
    }

    public void disableFpsReduction() { setFpsReduction(Float.POSITIVE_INFINITY); }
    public void pauseVideo() { setFpsReduction(0); }

    public synchronized void clearImage() {
        firstFrameRendered = false;
    }

    public synchronized void release() {
        events = null;
        frameListeners.clear();
    }
}
