// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): the default encoder factory.
package org.webrtc;

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context context, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
