package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

/**
 * A relay room message to act on (actionType) for a client.
 */
public interface IRelayMsgListener {
    void relayMessage(DlLiveChatControlView.Message msg, int actionType, String clientId);
}
