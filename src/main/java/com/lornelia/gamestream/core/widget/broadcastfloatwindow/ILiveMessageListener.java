/*
 * Callback through which LiveDataKit delivers each parsed chat message.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

public interface ILiveMessageListener {
    void onReceive(DlLiveChatControlView.Message message);
}
