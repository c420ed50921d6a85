package com.evvovia.games.communication.jni;

import com.evvovia.games.communication.dlstream.NvConnectionListener;
import com.evvovia.games.communication.dlstream.av.audio.AudioRenderer;
import com.evvovia.games.communication.dlstream.av.video.VideoDecoderRenderer;

/**
 * Holds the renderers and listener of the running local session (its media comes over WebRTC,
 * not through a native library) and the network latency samples reported for it.
 */
public class DLStreamBridge {
    private static VideoDecoderRenderer videoRenderer;
    private static AudioRenderer audioRenderer;
    private static NvConnectionListener connectionListener;

    private static long latencySum;
    private static int latencyCount;

    public static void setupBridge(VideoDecoderRenderer videoRenderer, AudioRenderer audioRenderer,
                                   NvConnectionListener connectionListener) {
        DLStreamBridge.videoRenderer = videoRenderer;
        DLStreamBridge.audioRenderer = audioRenderer;
        DLStreamBridge.connectionListener = connectionListener;
        latencySum = 0;
        latencyCount = 0;
    }

    public static void cleanupBridge() {
        videoRenderer = null;
        audioRenderer = null;
        connectionListener = null;
    }

    /** A round-trip sample of the session (ms): averaged, and passed on to the listener. */
    public static void bridgeClNotifyNetworkDelay(int delayMs) {
        latencySum += delayMs;
        latencyCount++;
        if (connectionListener != null) {
            connectionListener.notifyNetworkDelay(delayMs);
        }
    }

    /** Average of the samples of this session, 0 before the first. */
    public static int getAverageNetworkLatency() {
        return latencyCount == 0 ? 0 : (int) (latencySum / latencyCount);
    }
}
