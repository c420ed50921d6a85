/*
 * Declares the Agora RTC engine events the app listens for and reuses the SDK's
 * IRtcEngineEventHandler types for volume and remote video statistics, so one interface collects
 * them.
 */
package com.lanvivia.voicemodel.callback.agora;

import io.agora.rtc2.IRtcEngineEventHandler;

public interface IAgoraEvent {

    void onUserOffline(int uid, int reason);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakerInfo, int totalVolume);

    void onUserJoined(int uid, int elapsed);

    void onClientRoleChanged(int oldRole, int newRole);

    void onRemoteVideoStateChanged(int user, int state, int reason, int elapsed);

    void onTokenPrivilegeWillExpire(String token);

    void onRequestToken();

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    void onConnectionStateChanged(int state, int reason);

    void onAudioMixingStateChanged(int state, int reason);
}
