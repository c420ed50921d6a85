/*
 * An event that carries a key's identity and whether that key is now selected. Both values are
 * fixed by the constructor unless a setter changes them later.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.event;

/**
 * 按键选中状态Event
 */

public class SelectKeysEvent {

    private boolean isSelected;
    private int identity;


    public SelectKeysEvent(boolean isSelected, int identity) {
        this.isSelected = isSelected;
        this.identity = identity;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }
}
