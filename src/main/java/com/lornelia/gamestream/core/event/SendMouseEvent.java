package com.lornelia.gamestream.core.event;

/**
 * A mouse packet went to the stream (1 button down, 3 move).
 */
public class SendMouseEvent {
    private final int type;

    public SendMouseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
