package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import java.util.ArrayList;

/**
 * The relay room's messages to show in the live window.
 */
public interface IRelayViewListener {
    void setRelayViewMsg(ArrayList<DlLiveChatControlView.Message> data);
}
