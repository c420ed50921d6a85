package com.evvovia.gamestream.core.bean.event;

/** Posted when the stream must be left (decoder crash, session end). */
public class LeaveDesktopEvent {
    private final boolean leave;

    public LeaveDesktopEvent(boolean leave) {
        this.leave = leave;
    }

    public boolean isLeave() {
        return leave;
    }
}
