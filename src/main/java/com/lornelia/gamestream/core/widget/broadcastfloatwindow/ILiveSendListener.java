package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

/**
 * Result of sending a live chat message.
 */
public interface ILiveSendListener {
    void sendLiveMsgRes(int state, String msg);
}
