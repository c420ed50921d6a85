/*
 * An event that carries whether an edit title should be shown and which kind it is, key or line.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.event;

public class EditShowTitleEvent {
    /**
     * The values the type field is compared against: 1 for a key, 2 for a line.
     */
    public static int TYPE_KEY = 1;
    public static int TYPE_LINE = 2;
    private boolean bshow = false;
    private int type;

    public EditShowTitleEvent(boolean bshow, int type) {
        this.bshow = bshow;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isBshow() {
        return bshow;
    }

    public void setBshow(boolean bshow) {
        this.bshow = bshow;
    }
}
