// Stand-in for Agora RTC rtc2 (not served with this API): the engine's event handler, every callback a no-op by default.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public enum LOCAL_AUDIO_STREAM_STATE {
        LOCAL_AUDIO_STREAM_STATE_STOPPED, LOCAL_AUDIO_STREAM_STATE_RECORDING,
        LOCAL_AUDIO_STREAM_STATE_ENCODING, LOCAL_AUDIO_STREAM_STATE_FAILED
    }

    public enum LOCAL_AUDIO_STREAM_ERROR { LOCAL_AUDIO_STREAM_ERROR_OK, LOCAL_AUDIO_STREAM_ERROR_FAILURE }

    public enum REMOTE_AUDIO_STATE {
        REMOTE_AUDIO_STATE_STOPPED, REMOTE_AUDIO_STATE_STARTING, REMOTE_AUDIO_STATE_DECODING,
        REMOTE_AUDIO_STATE_FROZEN, REMOTE_AUDIO_STATE_FAILED
    }

    public enum REMOTE_AUDIO_STATE_REASON {
        REMOTE_AUDIO_REASON_INTERNAL, REMOTE_AUDIO_REASON_NETWORK_CONGESTION, REMOTE_AUDIO_REASON_NETWORK_RECOVERY,
        REMOTE_AUDIO_REASON_LOCAL_MUTED, REMOTE_AUDIO_REASON_LOCAL_UNMUTED, REMOTE_AUDIO_REASON_REMOTE_MUTED,
        REMOTE_AUDIO_REASON_REMOTE_UNMUTED, REMOTE_AUDIO_REASON_REMOTE_OFFLINE
    }

    public static class AudioVolumeInfo {
        public int uid, volume, vad;
    }

    /**
     * These stats classes carry only the fields listed here, while the SDK's versions have many
     * more.
     */
    public static class RtcStats {
        public int totalDuration, users;
    }

    public static class LocalVideoStats {
        public int sentBitrate, sentFrameRate;
    }

    public static class RemoteVideoStats {
        public int uid, width, height, receivedBitrate, decoderOutputFrameRate;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) { }
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) { }
    public void onLeaveChannel(RtcStats stats) { }
    public void onUserJoined(int uid, int elapsed) { }
    public void onUserOffline(int uid, int reason) { }
    public void onConnectionStateChanged(int state, int reason) { }
    public void onClientRoleChanged(int oldRole, int newRole) { }
    public void onTokenPrivilegeWillExpire(String token) { }
    public void onRequestToken() { }
    public void onAudioRouteChanged(int routing) { }
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) { }
    public void onAudioMixingStateChanged(int state, int reason) { }
    public void onAudioMixingFinished() { }
    public void onLocalAudioStateChanged(LOCAL_AUDIO_STREAM_STATE state, LOCAL_AUDIO_STREAM_ERROR error) { }
    public void onRemoteAudioStateChanged(int uid, REMOTE_AUDIO_STATE state, REMOTE_AUDIO_STATE_REASON reason, int elapsed) { }
    public void onFirstLocalAudioFramePublished(int elapsed) { }
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) { }
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) { }
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) { }
    public void onLocalVideoStateChanged(int state, int error) { }
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) { }
    public void onLocalVideoStats(LocalVideoStats stats) { }
    public void onRemoteVideoStats(RemoteVideoStats stats) { }
}
