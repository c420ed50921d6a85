/*
 * One finger in mouse mode. The public methods wrap the base class's touch handling, and the three
 * mouse hooks the base calls are overridden to send button and motion packets over the
 * NvConnection given at construction.
 */
package com.lornelia.gamestream.core.binding.input;

import android.view.View;

import com.lornelia.games.communication.dlstream.NvConnection;

/**
 * One finger on the cloud stream in mouse mode (see the local stream's TouchContext), sending
 * over this stream's connection. The mode is the index of the finger.
 */
public class TouchContext extends com.evvovia.gamestream.core.binding.input.TouchContext {

    private final NvConnection conn;

    public TouchContext(NvConnection conn, int mode, int referenceWidth, int referenceHeight, View view) {
        // The base gets null in place of a connection; output reaches the host only through conn
        // in the overrides.
        super(null, mode, referenceWidth, referenceHeight, view);
        this.conn = conn;
    }

    /**
     * Mode is read back from the base's action index rather than from a field of its own.
     */
    public int getMode() {
        return getActionIndex();
    }

    public void setSourceSize(int width, int height) {
        setReferenceSize(width, height);
    }

    public boolean onTouchDown(float x, float y) {
        return touchDownEvent(x, y);
    }

    public void onTouchUp(float x, float y) {
        touchUpEvent(x, y);
    }

    public boolean handleMove(int eventX, int eventY, int cursorX, int cursorY, float deltaX, float deltaY) {
        return touchMoveEvent(eventX, eventY, cursorX, cursorY, deltaX, deltaY);
    }

    public void release() {
        cancelTouch();
    }

    public boolean isReleased() {
        return isCancelled();
    }

    @Override
    protected void mouseButtonDown(byte button, int x, int y) {
        conn.sendMouseButtonDown(button, x, y);
    }

    @Override
    protected void mouseButtonUp(byte button, int x, int y) {
        conn.sendMouseButtonUp(button, x, y);
    }

    @Override
    protected void mouseMove(int x, int y, float deltaX, float deltaY) {
        // The position and deltas pass through unchanged; 8 and false are fixed extra arguments of
        // every move.
        conn.sendRepairMouseMove(x, y, 8, false, deltaX, deltaY);
    }
}
