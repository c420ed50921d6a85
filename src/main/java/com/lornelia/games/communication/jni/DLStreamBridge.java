/*
 * Connects Java to a native streaming library through static methods. Outgoing calls (init,
 * startConnection, packet sends, stopConnection) forward to DLStreamNative, and the bridge*
 * callbacks route audio, video and connection events to the receivers installed by setupBridge.
 * The static initializer tries to load "dlstream" through ReLinker, logs any failure, then calls
 * init. All state is static: the receivers, the last RTT, and a frame counter with a timer.
 * bridgeDrSubmitDecodeUnit increments the counter, and bridgeClNotifyNetworkInfo reports it as fps
 * and resets it. cleanupBridge nulls the receivers, so later callbacks do nothing or return
 * fallback codes.
 */
package com.lornelia.games.communication.jni;

import com.evvovia.base.components.AppInfo;
import com.lornelia.games.communication.dlstream.NvConnection;
import com.lornelia.games.communication.dlstream.NvConnectionListener;
import com.lornelia.games.communication.dlstream.av.audio.AudioRenderer;
import com.lornelia.games.communication.dlstream.video.decoder.VideoDecoder;
import com.evvovia.gamestream.core.utils.GSLog;
import com.getkeepsafe.relinker.ReLinker;

import java.math.BigDecimal;

/**
 * 文件描述：本地方法类(JNI)
 */
public class DLStreamBridge {
    /**
     * Bit flags meant to be combined with OR; CAPABILITY_SLICES_PER_FRAME places a slice count in
     * the top byte so it does not overlap these bits.
     */
    public static final int CAPABILITY_DIRECT_SUBMIT = 0x1;
    public static final int CAPABILITY_REFERENCE_FRAME_INVALIDATION_AVC = 0x2;
    public static final int CAPABILITY_REFERENCE_FRAME_INVALIDATION_HEVC = 0x4;

    public static final int BUFFER_TYPE_PICDATA = 0x00;
    public static final int BUFFER_TYPE_SPS = 0x01;
    public static final int BUFFER_TYPE_PPS = 0x02;
    public static final int BUFFER_TYPE_VPS = 0x03;

    /**
     * H.264 formats sit in the low byte and H.265 formats in the high byte, so the masks tell them
     * apart: 0x0200 & VIDEO_FORMAT_MASK_H265 is nonzero while 0x0200 & VIDEO_FORMAT_MASK_H264 is
     * 0.
     */
    public static final int VIDEO_FORMAT_H264 = 0x0001;
    public static final int VIDEO_FORMAT_H265 = 0x0100;
    public static final int VIDEO_FORMAT_H265_MAIN10 = 0x0200;

    public static final int VIDEO_FORMAT_MASK_H264 = 0x00FF;
    public static final int VIDEO_FORMAT_MASK_H265 = 0xFF00;

    /**
     * Results returned from bridgeDrSubmitDecodeUnit; DR_NEED_IDR also makes it call requestIdr.
     */
    public static final int DR_OK = 0;
    public static final int DR_NEED_IDR = -1;
    private static final String tag = "DLStreamBridge ";

    public static final int NOTIFY_MESSAGE_REQUEST_IRD = 1;

    public static final int AUDIO_CONFIGURATION_STEREO = 0;
    public static final int AUDIO_CONFIGURATION_51_SURROUND = 1;


    // Receivers of the native callbacks, set by setupBridge
    private static VideoDecoder videoRenderer;
    private static AudioRenderer audioRenderer;
    private static NvConnectionListener connectionListener;

    /**
     * Holds only the most recent rtt from bridgeClNotifyNetworkInfo. getAverageNetworkLatency
     * returns it without averaging.
     */
    private static int networkRtt;//网络延迟 ping
    /**
     * Cleared by bridgeDrSetup and set when a decode unit triggers connectionStarted.
     */
    static boolean connectionNotified;


    /**
     * Starts at 0, so the first network-info callback reports fps at once.
     */
    private static long lastFpsTimeMillis;
    private static int frameCount;


    static {

        try {
            ReLinker.loadLibrary(AppInfo.getContext(), "dlstream");
        } catch (Throwable e) { // no native library here: the calls go to DLStreamNative
            GSLog.info(tag + e);
        }

        // Runs whether or not the library load succeeded.
        init();
    }

    public static void init() { DLStreamNative.init(); }

    public static void sendInputPacket(byte[] data, short type) { DLStreamNative.sendInputPacket(data, type); }

    public static void sendAudioPacket(int streamId, int sequenceNumber, int packetType, int packetIndex, int totalPackets, byte[] payload) { DLStreamNative.sendAudioPacket(streamId, sequenceNumber, packetType, packetIndex, totalPackets, payload); }

    public static int startConnection(
            String rtspSessionUrl,
            String appVersion,
            int width,
            int height,
            int fps,
            int bitrate,
            int maxPacketSize,
            int streamingRemotely,
            int audioConfiguration,
            int supportedVideoFormats,
            boolean snifferEnabled,
            boolean customizableHdrEnabled,
            int randomizeAesIv,
            int optimizeGameSettings,
            int encryptionFlags,
            int forceIdr,
            int playbackType) {
        // Passes every argument through in the same order and returns the native result unchanged.
        return DLStreamNative.startConnection(rtspSessionUrl, appVersion, width, height, fps, bitrate, maxPacketSize, streamingRemotely, audioConfiguration,
                supportedVideoFormats, snifferEnabled, customizableHdrEnabled, randomizeAesIv, optimizeGameSettings, encryptionFlags, forceIdr, playbackType);
    }

    public static void stopConnection() { DLStreamNative.stopConnection(); }

    public static void bridgeArCleanup() {
        GSLog.info(tag + " bridgeArCleanup ");
        // Stop playing audio
        if (audioRenderer != null) {
            audioRenderer.stop();
        }
    }

    public static int bridgeArInit(int audioConfiguration) {
        GSLog.info(tag + " bridgeArInit " + audioConfiguration);
        if (audioRenderer != null) {
            return audioRenderer.configure(audioConfiguration);
        }
        // -2 signals that no audio renderer was installed; otherwise the renderer's own configure
        // result is returned.
        return -2;
    }

    public static void bridgeArStart() {
        GSLog.info(tag + " bridgeArStart ");
        // Start playing audio
        if (audioRenderer != null) {
            audioRenderer.start();
        }
    }

    public static void bridgeArStop() {
        GSLog.info(tag + " bridgeArStop ");
        // Shutdown audio
        if (audioRenderer != null) {
            audioRenderer.release();
        }
    }


    public static void bridgeClNotifyMessage(int status_code, int errorCodeKind) {
        // Status 1, the same value as NOTIFY_MESSAGE_REQUEST_IRD, is the only status acted on.
        if (status_code == 1) {
            if (connectionListener != null) {
                connectionListener.requestIdr();
            }
        }
    }

    public static void bridgeClNotifyNetworkInfo(float lossRate, int rtt, int rttVar) {
        GSLog.info(tag + " bridgeClNotifyNetworkInfo lossRate = " + lossRate + " ,rtt = " + rtt);
        // Stored even when no listener is installed.
        DLStreamBridge.networkRtt = rtt;
        if (connectionListener != null) {

            // Clamped to 0..100: -3.456 becomes 3.456 and 150 becomes 100. A NaN survives both
            // comparisons because they are false for NaN, and the check below maps it to 0.
            float lostRates = Math.abs(lossRate);
            //防止 native 传过来的数量大于 100 或小于 0
            lostRates = lostRates > 100 ? 100 : lostRates;
            lostRates = lostRates < 0 ? 0 : lostRates;
            if (!Double.isInfinite(lostRates) && !Double.isNaN(lostRates)) {
                lostRates = lostRates;
            } else {
                lostRates = 0;
            }

            //保留两位小数
            lostRates = new BigDecimal(lostRates).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            connectionListener.notifyPacketLossRate(lostRates);
            connectionListener.notifyNetworkDelay(rtt);
            // The count covers the whole time since the last report, so it equals frames per
            // second only when this callback arrives about once a second.
            if (System.currentTimeMillis() - lastFpsTimeMillis >= 1000) {
                connectionListener.notifyRealFps(frameCount);
                lastFpsTimeMillis = System.currentTimeMillis();
                frameCount = 0;
            }

        }
    }

    public static void bridgeClNotifyMouseCursor(byte[] data, int hasCursor, int point_x, int point_y, int cursorId) {
        if (connectionListener != null) {
            connectionListener.notifyMouseCursor(data, hasCursor, point_x, point_y, cursorId);
            // An x value of 7 also sends notifyMessage(50, 0) after the cursor update.
            if (point_x == 7) {
                connectionListener.notifyMessage(50, 0);
            }
        }
    }

    public static void bridgeDrCleanup() {
        GSLog.info(tag + " bridgeDrCleanup ");
        if (videoRenderer != null) {
            videoRenderer.cleanup();
        }
    }

    public static int bridgeDrSetup(int mDecodeVideoWidth, int mDecodeVideoHeight, int redrawRate, int videoFormat) {
        GSLog.info(tag + " bridgeDrSetup " + mDecodeVideoWidth + " " + mDecodeVideoHeight + " " + redrawRate + " " + videoFormat);
        // Cleared so the next stream's first qualifying decode unit can fire connectionStarted
        // again.
        connectionNotified = false;
        if (videoRenderer != null) {
            // The arguments are reordered here: videoFormat is passed first to setup. The method
            // returns -1 when no decoder is installed.
            return videoRenderer.setup(videoFormat, mDecodeVideoWidth, mDecodeVideoHeight, redrawRate);
        }
        return -1;
    }

    public static void bridgeDrStart() {
        GSLog.info(tag + " bridgeDrStart ");
        if (videoRenderer != null) {
            videoRenderer.start();
        }
    }

    public static void bridgeDrStop() {
        GSLog.info(tag + " bridgeDrStop ");
        if (videoRenderer != null) {
            videoRenderer.stop();
        }
    }

    public static int bridgeDrSubmitDecodeUnit(byte[] decodeUnitData, int decodeUnitLength, int decodeUnitType, int frameNumber, long receiveTimeMs) {

        // Counted before the renderer check, so units are counted even without a decoder.
        frameCount++;
        // connectionStarted fires only while NvConnection.isConnecting is set. Type 3 also
        // requires that no notification was made since setup; type 11 (10 + 1) does not. Both
        // paths clear isConnecting, so later units do not fire it again.
        if (NvConnection.isConnecting && decodeUnitType == 3 && !connectionNotified && null != connectionListener) {
            NvConnection.isConnecting = false;
            connectionListener.connectionStarted();
            GSLog.info(tag + " connectionStarted");
            connectionNotified = true;
        } else if (NvConnection.isConnecting && decodeUnitType - 10 == 1 && null != connectionListener) {
            NvConnection.isConnecting = false;
            connectionListener.connectionStarted();
            GSLog.info(tag + " connectionStarted");
            connectionNotified = true;
        }

        if (videoRenderer != null) {
            int drResult = videoRenderer.submitDecodeUnit(decodeUnitData, decodeUnitLength, decodeUnitType, frameNumber, receiveTimeMs);
            // The renderer asked for an IDR frame. The request goes to the listener, and the
            // result is still returned to native.
            if (drResult == DR_NEED_IDR) {
                GSLog.info("--requestIdr-> ");
                connectionListener.requestIdr();
            }

            return drResult;
        }

        // Without a decoder the unit is dropped but still reported as DR_OK.
        return DR_OK;
    }

    public static void bridgePlaySample(short[] audioData) {
        if (audioRenderer != null) {
            audioRenderer.playDecodeAudio(audioData);
        }
    }


    public static void cleanupBridge() {
        // After this, callbacks find null receivers: the Ar and Dr setup callbacks return -2 and
        // -1, and the rest do nothing.
        videoRenderer = null;
        audioRenderer = null;
        connectionListener = null;
    }

    public static int getAverageNetworkLatency() {
        return networkRtt;
    }

    public static int CAPABILITY_SLICES_PER_FRAME(byte slices) {
        // Moves the slice count into bits 24 to 31, e.g. 4 gives 0x04000000, ready to OR with the
        // CAPABILITY flags.
        return (int) slices << 24;
    }

    public static void setupBridge(VideoDecoder decoder, AudioRenderer renderer, NvConnectionListener connListener) {
        // Until this runs, the callbacks find null receivers and do nothing or return fallback
        // codes.
        videoRenderer = decoder;
        audioRenderer = renderer;
        connectionListener = connListener;
    }
}
