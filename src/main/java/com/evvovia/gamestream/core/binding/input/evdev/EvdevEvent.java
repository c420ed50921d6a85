package com.evvovia.gamestream.core.binding.input.evdev;

/**
 * One Linux input event (type, code, value) as read from an evdev device.
 */
public class EvdevEvent {
    public final short type;
    public final short code;
    public final int value;

    public EvdevEvent(short type, short code, int value) {
        this.type = type;
        this.code = code;
        this.value = value;
    }
}
