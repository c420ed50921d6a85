package com.evvovia.gamestream.core.binding.input;

import android.view.View;

import com.evvovia.games.communication.dlstream.NvConnection;

/**
 * One finger on the stream in mouse mode: moves of the first finger move the cursor, a short tap
 * clicks (first finger: left button, second finger: right button), a long press holds the
 * button down for dragging until the finger is lifted.
 */
public class TouchContext {
    private static final int TAP_MOVEMENT_THRESHOLD = 20;
    private static final int TAP_TIME_THRESHOLD = 250;
    private static final int DRAG_TIME_THRESHOLD = 650;

    private final NvConnection conn;
    private final int actionIndex;
    private final View targetView;
    private int referenceWidth;
    private int referenceHeight;

    private float originalTouchX, originalTouchY;
    private long originalTouchTime;
    private int lastCursorX, lastCursorY;
    private boolean cancelled;
    private boolean confirmedMove;
    private boolean buttonHeld;

    public TouchContext(NvConnection conn, int actionIndex, int referenceWidth, int referenceHeight, View view) {
        this.conn = conn;
        this.actionIndex = actionIndex;
        this.referenceWidth = referenceWidth;
        this.referenceHeight = referenceHeight;
        this.targetView = view;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public void setReferenceSize(int width, int height) {
        referenceWidth = width;
        referenceHeight = height;
    }

    private byte getMouseButton() {
        return actionIndex == 0 ? (byte) 1 : (byte) 3;
    }

    private boolean isTap(float x, float y) {
        return !confirmedMove
                && Math.abs(x - originalTouchX) <= TAP_MOVEMENT_THRESHOLD
                && Math.abs(y - originalTouchY) <= TAP_MOVEMENT_THRESHOLD
                && System.currentTimeMillis() - originalTouchTime <= TAP_TIME_THRESHOLD;
    }

    public boolean touchDownEvent(float eventX, float eventY) {
        originalTouchX = eventX;
        originalTouchY = eventY;
        originalTouchTime = System.currentTimeMillis();
        cancelled = confirmedMove = buttonHeld = false;
        return true;
    }

    public void touchUpEvent(float eventX, float eventY) {
        if (cancelled) {
            return;
        }
        if (buttonHeld) {
            mouseButtonUp(getMouseButton(), lastCursorX, lastCursorY);
            buttonHeld = false;
        } else if (isTap(eventX, eventY)) {
            mouseButtonDown(getMouseButton(), lastCursorX, lastCursorY);
            mouseButtonUp(getMouseButton(), lastCursorX, lastCursorY);
        }
    }

    /**
     * A move of this finger: (eventX, eventY) where it is, (cursorX, cursorY) the cursor on the
     * remote frame, (deltaX, deltaY) the relative move.
     */
    public boolean touchMoveEvent(int eventX, int eventY, int cursorX, int cursorY, float deltaX, float deltaY) {
        if (cancelled) {
            return true;
        }
        lastCursorX = cursorX;
        lastCursorY = cursorY;
        if (!confirmedMove && (Math.abs(eventX - originalTouchX) > TAP_MOVEMENT_THRESHOLD
                || Math.abs(eventY - originalTouchY) > TAP_MOVEMENT_THRESHOLD)) {
            confirmedMove = true;
            if (System.currentTimeMillis() - originalTouchTime >= DRAG_TIME_THRESHOLD) {
                // held still long enough: drag with the button down
                mouseButtonDown(getMouseButton(), cursorX, cursorY);
                buttonHeld = true;
            }
        }
        if (actionIndex == 0 && confirmedMove) {
            mouseMove(cursorX, cursorY, deltaX, deltaY);
        }
        return true;
    }

    public void cancelTouch() {
        cancelled = true;
        if (buttonHeld) {
            mouseButtonUp(getMouseButton(), lastCursorX, lastCursorY);
            buttonHeld = false;
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Sends to the host; a context of another stream overrides these three. */
    protected void mouseButtonDown(byte button, int x, int y) {
        conn.sendMouseButtonDown2(button, x, y);
    }

    protected void mouseButtonUp(byte button, int x, int y) {
        conn.sendMouseButtonUp2(button, x, y);
    }

    protected void mouseMove(int x, int y, float deltaX, float deltaY) {
        conn.sendRepairMouseMove2(x, y, 8, false, deltaX, deltaY);
    }
}
