package com.lornelia.gamestream.core.widget.virtualkeyboardview.event;

/**
 * The virtual keyboard entered (true) or left (false) edit mode.
 */
public class KeyboardEditStateEvent {
    private final boolean edit;

    public KeyboardEditStateEvent(boolean edit) {
        this.edit = edit;
    }

    public boolean isEdit() {
        return edit;
    }
}
