// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): the selected local/remote candidate pair.
package org.webrtc;

public final class CandidatePairChangeEvent {
    public final IceCandidate local, remote;
    public final int lastDataReceivedMs;
    public final String reason;

    CandidatePairChangeEvent(IceCandidate local, IceCandidate remote, int lastDataReceivedMs, String reason) {
        this.local = local;
        this.remote = remote;
        this.lastDataReceivedMs = lastDataReceivedMs;
        this.reason = reason;
    }
}
