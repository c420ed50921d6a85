package com.lornelia.base.communication.dlstream.av.audio;

import com.evvovia.gamestream.core.utils.GSLog;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;

/**
 * Opus encoding of the microphone's 16-bit PCM for the uplink (one encoder at a time).
 */
public class OpusDecoder {
    private static OpusEncoder encoder;

    /** Creates the encoder; returns 0 on success, a negative Opus error code otherwise. */
    public static synchronized int pcm_en_init(int sampleRate, int channels) {
        try {
            encoder = new OpusEncoder(sampleRate, channels, OpusApplication.OPUS_APPLICATION_VOIP);
            return 0;
        } catch (OpusException e) {
            GSLog.warning("opus encoder init failed: " + e.getMessage());
            encoder = null;
            return -1;
        }
    }

    /**
     * Encodes frameSize samples per channel of little-endian PCM into out; returns the encoded length,
     * or a negative value on failure.
     */
    public static synchronized int pcm_encoder(byte[] pcm, int frameSize, byte[] out, int maxBytes) {
        if (encoder == null) {
            return -1;
        }
        try {
            return encoder.encode(pcm, 0, frameSize, out, 0, Math.min(maxBytes, out.length));
        } catch (OpusException e) {
            GSLog.warning("opus encode failed: " + e.getMessage());
            return -1;
        }
    }

    public static synchronized void pcm_endestroy() {
        encoder = null;
    }
}
