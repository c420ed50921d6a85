package com.evvovia.gamestream.core.event;

/** Asks the input helper to move the drawn cursor to the current pointer position. */
public class UpdateCursorEvent {
    private final boolean update;

    public UpdateCursorEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
