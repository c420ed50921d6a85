// Stand-in for Agora RTC rtc2 (not served with this API): what a channel member publishes and subscribes.
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Boolean publishCameraTrack, publishScreenTrack, publishAudioTrack, publishCustomAudioTrack,
            publishEncodedVideoTrack, autoSubscribeAudio, autoSubscribeVideo, enableAudioRecordingOrPlayout;
    public Integer clientRoleType;
}
