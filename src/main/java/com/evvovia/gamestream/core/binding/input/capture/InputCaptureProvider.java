package com.evvovia.gamestream.core.binding.input.capture;

import android.view.MotionEvent;

/**
 * Captures the mouse for the stream (relative motion instead of an on-screen pointer).
 * The base keeps the on/off state and reports no relative axes.
 */
public abstract class InputCaptureProvider {
    protected boolean isCapturing;

    public void enableCapture() {
        isCapturing = true;
    }

    public void disableCapture() {
        isCapturing = false;
    }

    public boolean isCapturingEnabled() {
        return isCapturing;
    }

    public boolean eventHasRelativeMouseAxes(MotionEvent event) {
        return false;
    }

    public float getRelativeAxisX(MotionEvent event) {
        return 0;
    }

    public float getRelativeAxisY(MotionEvent event) {
        return 0;
    }

    public void destory() {
        disableCapture();
    }
}
