// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): the default decoder factory.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context context) {
    }
}
