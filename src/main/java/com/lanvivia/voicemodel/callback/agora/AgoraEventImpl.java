/*
 * Gives all eleven IAgoraEvent callbacks empty bodies, so any Agora RTC event delivered to an
 * instance is accepted and does nothing.
 */
package com.lanvivia.voicemodel.callback.agora;

import io.agora.rtc2.IRtcEngineEventHandler;

public class AgoraEventImpl implements IAgoraEvent {
    @Override
    public void onUserOffline(int uid, int reason) {

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakerInfo, int totalVolume) {

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {

    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {

    }

    @Override
    public void onRemoteVideoStateChanged(int user, int state, int reason, int elapsed) {

    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {

    }

    @Override
    public void onRequestToken() {

    }

    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {

    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {

    }

    /**
     * The interface calls the second parameter reason; here it is errorCode, which Java allows
     * because parameter names are not part of a method's signature.
     */
    @Override
    public void onAudioMixingStateChanged(int state, int errorCode) {

    }
}
