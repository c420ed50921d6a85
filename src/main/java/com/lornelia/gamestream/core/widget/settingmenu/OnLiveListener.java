package com.lornelia.gamestream.core.widget.settingmenu;

public interface OnLiveListener {
    /**
     * The user asked to go back to the live room.
     */
    void backRoom();
}
