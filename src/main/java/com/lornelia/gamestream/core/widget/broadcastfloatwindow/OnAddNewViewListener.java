package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

/**
 * Switches between the open live window and its closed (folded) form.
 */
public interface OnAddNewViewListener {
    void addBroadView();

    void addClosedBroadView();
}
