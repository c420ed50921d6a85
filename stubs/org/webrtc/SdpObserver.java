// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): callbacks of SDP create/set.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);
    void onSetSuccess();
    void onCreateFailure(String error);
    void onSetFailure(String error);
}
