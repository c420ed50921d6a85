package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * The id the keyboard API gives a keyboard it saved.
 */
public class KeyboardPart {
    private int key_id = -1;

    public int getKey_id() {
        return key_id;
    }
}
