// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): receives a stats report.
package org.webrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
