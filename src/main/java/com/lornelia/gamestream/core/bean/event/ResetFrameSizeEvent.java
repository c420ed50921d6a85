/*
 * Immutable event carrying a frame width, a frame height and a small-screen flag. All three are
 * set once in the constructor and read back through getters, with no checks on the sizes.
 */
package com.lornelia.gamestream.core.bean.event;

public class ResetFrameSizeEvent {
    private final int width;
    private final int height;
    private final boolean smallScreen;

    public ResetFrameSizeEvent(int width, int height, boolean smallScreen) {
        this.width = width;
        this.height = height;
        this.smallScreen = smallScreen;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isSmallScreen() {
        return smallScreen;
    }
}
