package com.evvovia.gamestream.core.event;

/** Posted when a mouse packet goes out (1 button down, 3 move). */
public class SendMouseEvent {
    private final int type;

    public SendMouseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
