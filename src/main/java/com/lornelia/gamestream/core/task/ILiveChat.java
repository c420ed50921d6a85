/*
 * Declares what a live-chat and game-relay component offers: starting, ending and returning from a
 * relay, answering a relay request for a client id, sending messages, reconnecting, reporting
 * connection state, and building the RecyclerView adapter and display text for chat messages.
 */
package com.lornelia.gamestream.core.task;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;

import java.util.List;

public interface ILiveChat extends INoProguard {
    void startGameRelay(boolean isRelay);
    void updateClientId(int id);
    void updateConnectState(String time,int errorCode);
    void sendLiveMsg(String msg);
    void reconnect(GStreamApp app);
    void terminateGameRelay(String msg);
    void returnGameRelay();
    void multiPTaskRes(String msg);
    void agreeGameRelay(boolean isYes,String msg,int clientId);
    RecyclerView.Adapter getLiveMsgAdapter(List<DlLiveChatControlView.Message> msgs);
    CharSequence getCoveredMsg(DlLiveChatControlView.Message msg);
    CharSequence getLastReceiveMsg(DlLiveChatControlView.Message msg);
}
