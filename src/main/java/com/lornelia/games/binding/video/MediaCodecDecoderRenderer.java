/*
 * Adapts the shared MediaCodec decoder to the cloud stream's VideoDecoder by delegation. The
 * constructor builds one inner decoder from the same arguments, and every method forwards to it,
 * with only setup reordering its arguments. Lifecycle, decode and capability calls on this object
 * therefore reach the inner decoder one-to-one.
 */
package com.lornelia.games.binding.video;

import android.view.SurfaceHolder;

import com.evvovia.games.binding.video.CrashListener;
import com.evvovia.games.preferences.PreferenceConfiguration;
import com.lornelia.games.communication.dlstream.video.decoder.VideoDecoder;

/**
 * The cloud stream's video decoder: the MediaCodec decoder the local stream uses, seen as the cloud stream's
 * {@link VideoDecoder} (what the native bridge feeds).
 */
public class MediaCodecDecoderRenderer extends VideoDecoder {
    /**
     * The inner decoder does all the work and is the wrapper's only state.
     */
    private final com.evvovia.games.binding.video.MediaCodecDecoderRenderer decoder;

    public MediaCodecDecoderRenderer(PreferenceConfiguration prefs, CrashListener crashListener, int consecutiveCrashCount,
                                     boolean meteredData, boolean requestedHdr, String glRenderer) {
        decoder = new com.evvovia.games.binding.video.MediaCodecDecoderRenderer(prefs, crashListener,
                consecutiveCrashCount, meteredData, requestedHdr, glRenderer);
    }

    public void setRenderTarget(SurfaceHolder renderTarget) {
        decoder.setRenderTarget(renderTarget);
    }

    public boolean isAvcSupported() {
        return decoder.isAvcSupported();
    }

    public boolean isHevcSupported() {
        return decoder.isHevcSupported();
    }

    public boolean is49FpsBlacklisted() {
        return decoder.is49FpsBlacklisted();
    }

    public void enableLegacyFrameDropRendering() {
        decoder.enableLegacyFrameDropRendering();
    }

    public int getActiveVideoFormat() {
        return decoder.getActiveVideoFormat();
    }

    public int getAverageDecoderLatency() {
        return decoder.getAverageDecoderLatency();
    }

    public int getAverageEndToEndLatency() {
        return decoder.getAverageEndToEndLatency();
    }

    /** The bridge passes the video format, width, height and frame rate, in that order. */
    @Override
    public int setup(int videoFormat, int width, int height, int redrawRate) {
        // The inner decoder takes width, height and frame rate first and the format last, so the
        // arguments are reordered here; e.g. setup(fmt, 1920, 1080, 60) becomes
        // decoder.setup(1920, 1080, 60, fmt).
        return decoder.setup(width, height, redrawRate, videoFormat);
    }

    @Override
    public void start() {
        decoder.start();
    }

    public void prepareForStop() {
        decoder.prepareForStop();
    }

    @Override
    public void stop() {
        decoder.stop();
    }

    @Override
    public void cleanup() {
        decoder.cleanup();
    }

    @Override
    public int submitDecodeUnit(byte[] decodeUnitData, int decodeUnitLength, int decodeUnitType, int frameNumber,
                                long receiveTimeMs) {
        // Passes the decode unit through, and returns the inner decoder's result, unchanged.
        return decoder.submitDecodeUnit(decodeUnitData, decodeUnitLength, decodeUnitType, frameNumber, receiveTimeMs);
    }

    @Override
    public int getCapabilities() {
        return decoder.getCapabilities();
    }
}
