/*
 * Immutable event carrying one flag, leave, set when built and read through isLeave.
 */
package com.lornelia.gamestream.core.bean.event;

public class LeaveDesktopEvent {
    private final boolean leave;

    public LeaveDesktopEvent(boolean leave) {
        this.leave = leave;
    }

    public boolean isLeave() {
        return leave;
    }
}
