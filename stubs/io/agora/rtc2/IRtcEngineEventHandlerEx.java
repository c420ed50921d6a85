// Stand-in for Agora RTC rtc2 (not served with this API): the extended event handler (transport quality, recap).
package io.agora.rtc2;

public abstract class IRtcEngineEventHandlerEx extends IRtcEngineEventHandler {
    public void onAudioTransportQuality(int uid, int delay, short lost, short rxKBitRate) { }
    public void onVideoTransportQuality(int uid, int delay, short lost, short rxKBitRate) { }
    public void onRecap(byte[] message) { }
}
