package com.evvovia.gamestream.core.bean.event;

/** Posted when the size of the stream frame changes. */
public class ResetFrameSizeEvent {
    private final int width;
    private final int height;

    public ResetFrameSizeEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
