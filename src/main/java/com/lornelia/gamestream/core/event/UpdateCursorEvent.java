/*
 * Immutable event carrying one update flag, set when built and read through isUpdate.
 */
package com.lornelia.gamestream.core.event;

public class UpdateCursorEvent {
    private final boolean update;

    public UpdateCursorEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
