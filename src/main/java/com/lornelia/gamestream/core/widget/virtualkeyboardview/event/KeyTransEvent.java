/*
 * Carries one fixed transparency value for the virtual keys; the value is stored as given, with no
 * range check.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.event;

/**
 * New transparency (0-255) of the virtual keys.
 */
public class KeyTransEvent {
    private final int transparency;

    public KeyTransEvent(int transparency) {
        this.transparency = transparency;
    }

    public int getTransparency() {
        return transparency;
    }
}
