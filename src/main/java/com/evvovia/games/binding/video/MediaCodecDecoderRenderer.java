/*
 * Picks a hardware AVC decoder when constructed, plus a hardware HEVC decoder unless the
 * preferences turn H.265 off. setup then configures one of them for the requested size and frame
 * rate onto the render target's surface. The expected order is setRenderTarget, setup and start,
 * then one submitDecodeUnit per access unit, then stop and cleanup. submitDecodeUnit runs on the
 * caller's thread and stamps each input with the wall-clock time in microseconds; a separate
 * renderer thread drains the output, renders it and uses that stamp to measure decode time. Both
 * threads add to the latency totals under the instance lock, which the average getters also take.
 */
package com.evvovia.games.binding.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.SurfaceHolder;

import com.evvovia.games.communication.dlstream.av.video.VideoDecoderRenderer;
import com.evvovia.games.preferences.PreferenceConfiguration;
import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;

/**
 * Decodes H.264 / H.265 access units with a hardware MediaCodec onto the render surface and
 * keeps the decode and end-to-end latency averages.
 */
public class MediaCodecDecoderRenderer extends VideoDecoderRenderer {
    public static final int VIDEO_FORMAT_H264 = 0x0001;
    public static final int VIDEO_FORMAT_H265 = 0x0100;

    private final CrashListener crashListener;
    private final MediaCodecInfo avcDecoder;
    private final MediaCodecInfo hevcDecoder;

    private SurfaceHolder renderTarget;
    private MediaCodec videoDecoder;
    private Thread rendererThread;
    /**
     * Volatile because the renderer thread polls it; once it is true, codec exceptions are treated
     * as part of shutdown and not reported as crashes.
     */
    private volatile boolean stopping;
    private boolean legacyFrameDrop;
    private int activeVideoFormat;

    /**
     * Running sums in ms, each paired with its frame count; the averages divide one by the other,
     * so they cover every frame since construction.
     */
    private long totalDecoderTimeMs, totalEndToEndMs;
    private int framesDecoded, framesReceived;

    public MediaCodecDecoderRenderer(PreferenceConfiguration prefs, CrashListener crashListener, int consecutiveCrashCount,
                                     boolean meteredData, boolean requestedHdr, String glRenderer) {
        this.crashListener = crashListener;
        this.avcDecoder = MediaCodecHelper.findProbableSafeDecoder(MediaFormat.MIMETYPE_VIDEO_AVC);
        this.hevcDecoder = prefs.videoFormat == PreferenceConfiguration.FORCE_H265_OFF ? null
                : MediaCodecHelper.findProbableSafeDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC);
        GSLog.info("Decoders: AVC " + (avcDecoder == null ? "none" : avcDecoder.getName())
                + ", HEVC " + (hevcDecoder == null ? "none" : hevcDecoder.getName())
                + ", earlier crashes " + consecutiveCrashCount);
    }

    public void setRenderTarget(SurfaceHolder renderTarget) {
        this.renderTarget = renderTarget;
    }

    public boolean isAvcSupported() {
        return avcDecoder != null;
    }

    public boolean isHevcSupported() {
        return hevcDecoder != null;
    }

    public boolean is49FpsBlacklisted() {
        return avcDecoder != null && MediaCodecHelper.decoderBlacklistedFor49Fps(avcDecoder.getName());
    }

    public void enableLegacyFrameDropRendering() {
        legacyFrameDrop = true;
    }

    public int getActiveVideoFormat() {
        return activeVideoFormat;
    }

    @Override
    public int getCapabilities() {
        return avcDecoder != null && avcDecoder.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC)
                .isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback)
                ? CAPABILITY_ADAPTIVE_RESOLUTION : 0;
    }

    @Override
    public int setup(int width, int height, int redrawRate, int drFlags) {
        // Any bit in 0xFF00 asks for HEVC, e.g. drFlags 0x0100 (VIDEO_FORMAT_H265). When no HEVC
        // decoder was found, the same request falls back to AVC; 0x0001 always gives AVC.
        boolean hevc = (drFlags & 0xFF00) != 0 && hevcDecoder != null;
        MediaCodecInfo decoder = hevc ? hevcDecoder : avcDecoder;
        String mime = hevc ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        // setRenderTarget must have been called first; -1 tells the caller that setup failed.
        if (decoder == null || renderTarget == null) {
            GSLog.severe("No decoder or render target for " + mime);
            return -1;
        }
        activeVideoFormat = hevc ? VIDEO_FORMAT_H265 : VIDEO_FORMAT_H264;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, redrawRate);
            videoDecoder = MediaCodec.createByCodecName(decoder.getName());
            videoDecoder.configure(format, renderTarget.getSurface(), null, 0);
        } catch (Exception e) {
            GSLog.severe("Decoder setup failed: " + e);
            crashListener.notifyCrash(e);
            return -1;
        }
        return 0;
    }

    @Override
    public void start() {
        if (videoDecoder == null) {
            return;
        }
        stopping = false;
        videoDecoder.start();
        rendererThread = new Thread("Video - Renderer") {
            @Override
            public void run() {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (!stopping) {
                    try {
                        // The 50000 µs (50 ms) timeout bounds how long the loop can go without
                        // re-checking stopping.
                        int index = videoDecoder.dequeueOutputBuffer(info, 50000);
                        if (index >= 0) {
                            // presentationTimeUs is the wall-clock time submitDecodeUnit stamped
                            // in µs, so the difference is the time from queueing to output: a
                            // frame queued at 1000 ms and dequeued at 1012 ms adds 12 ms.
                            long presentationMs = info.presentationTimeUs / 1000;
                            synchronized (MediaCodecDecoderRenderer.this) {
                                totalDecoderTimeMs += System.currentTimeMillis() - presentationMs;
                                framesDecoded++;
                            }
                            if (legacyFrameDrop) {
                                // show every frame as soon as it is decoded
                                videoDecoder.releaseOutputBuffer(index, true);
                            } else {
                                // timed release: the display drops what it can't show in time
                                videoDecoder.releaseOutputBuffer(index, System.nanoTime());
                            }
                        }
                    } catch (Exception e) {
                        // Any exception ends the thread; it is reported only if it did not come
                        // from a requested stop.
                        if (!stopping) {
                            crashListener.notifyCrash(e);
                        }
                        return;
                    }
                }
            }
        };
        rendererThread.start();
    }

    @Override
    public int submitDecodeUnit(byte[] decodeUnitData, int decodeUnitLength, int decodeUnitType,
                                int frameNumber, long receiveTimeMs) {
        if (videoDecoder == null) {
            return -1;
        }
        try {
            // Waits at most 10 ms for a free input buffer; if none frees up, the unit is not
            // queued and -1 is returned.
            int index = videoDecoder.dequeueInputBuffer(10000);
            if (index < 0) {
                return -1;
            }
            ByteBuffer buffer = videoDecoder.getInputBuffer(index);
            // clear resets the position and limit left over from the buffer's earlier use before
            // the unit is copied in.
            buffer.clear();
            buffer.put(decodeUnitData, 0, decodeUnitLength);
            long now = System.currentTimeMillis();
            // The µs timestamp doubles as the marker the renderer thread reads back to measure
            // decode time.
            videoDecoder.queueInputBuffer(index, 0, decodeUnitLength, now * 1000, 0);
            synchronized (this) {
                // receiveTimeMs comes from the caller, so this adds the time from receipt to
                // queueing.
                totalEndToEndMs += now - receiveTimeMs;
                framesReceived++;
            }
        } catch (Exception e) {
            if (!stopping) {
                crashListener.notifyCrash(e);
            }
            return -1;
        }
        return 0;
    }

    public synchronized int getAverageDecoderLatency() {
        return framesDecoded == 0 ? 0 : (int) (totalDecoderTimeMs / framesDecoded);
    }

    public synchronized int getAverageEndToEndLatency() {
        // Sum of the two averages: e.g. 300 ms over 10 received frames gives 30, plus a decode
        // average of 12 gives 42. It returns 0 before any frame is received.
        return framesReceived == 0 ? 0 : (int) (totalEndToEndMs / framesReceived) + getAverageDecoderLatency();
    }

    /** The surface is going away: the renderer stops using it, and decoder errors from now on are no crash. */
    public void prepareForStop() {
        stopping = true;
    }

    @Override
    public void stop() {
        // Set before the interrupt so that exceptions the shutdown causes on either thread are not
        // reported as crashes.
        stopping = true;
        if (rendererThread != null) {
            rendererThread.interrupt();
            try {
                // Waiting for the renderer thread means nothing is dequeuing output while the
                // codec is being stopped.
                rendererThread.join();
            } catch (InterruptedException ignored) {
            }
            rendererThread = null;
        }
        if (videoDecoder != null) {
            // The codec is stopped but kept; once cleanup releases it, submitDecodeUnit returns -1
            // and start does nothing until setup runs again.
            videoDecoder.stop();
        }
    }

    @Override
    public void cleanup() {
        if (videoDecoder != null) {
            videoDecoder.release();
            videoDecoder = null;
        }
    }
}
