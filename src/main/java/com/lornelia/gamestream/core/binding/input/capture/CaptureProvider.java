package com.lornelia.gamestream.core.binding.input.capture;

import android.view.MotionEvent;

/**
 * Mouse capture for the stream (relative motion instead of an on-screen pointer). This base keeps the on/off
 * state and reports no relative axes.
 */
public class CaptureProvider {
    protected boolean capturing;

    public void enableCapture() {
        capturing = true;
    }

    public void disableCapture() {
        capturing = false;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public boolean hasRelativeAxes(MotionEvent event) {
        return false;
    }

    public float getRelativeX(MotionEvent event) {
        return 0;
    }

    public float getRelativeY(MotionEvent event) {
        return 0;
    }

    public void destroy() {
        disableCapture();
    }
}
