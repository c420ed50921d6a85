/*
 * Wraps a streaming AudioTrack behind the AudioRenderer lifecycle: setup builds the track, start
 * plays it, stop pauses it and drops queued audio, and cleanup releases it. Every method checks
 * for a missing track. Calls before setup, or after a failed setup or cleanup, are therefore
 * ignored, except that decoded buffers still reach the listener.
 */
package com.evvovia.games.binding.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evvovia.games.communication.dlstream.av.audio.AudioRenderer;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.utils.GSLog;

/**
 * Plays the stream's decoded PCM (48 kHz, 16 bit; stereo, or 5.1 for configuration 1) on an
 * AudioTrack, and hands each buffer to the listener as well.
 */
public class AndroidAudioRenderer implements AudioRenderer {
    public static final int SAMPLE_RATE = 48000;

    private final IGamesListener listener;
    private AudioTrack track;

    public AndroidAudioRenderer(IGamesListener listener) {
        this.listener = listener;
    }

    @Override
    public int setup(int audioConfiguration) {
        // Only configuration 1 selects six channels; any other value, including unknown ones,
        // falls back to stereo.
        int channelConfig = audioConfiguration == 1 ? AudioFormat.CHANNEL_OUT_5POINT1 : AudioFormat.CHANNEL_OUT_STEREO;
        int minBuffer = AudioTrack.getMinBufferSize(SAMPLE_RATE, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code for unsupported parameters, so setup
        // fails with -1 before building a track.
        if (minBuffer <= 0) {
            GSLog.severe("AudioTrack: unsupported format " + audioConfiguration);
            return -1;
        }
        try {
            // Uses twice the minimum buffer: a minimum of 3840 bytes gives 7680.
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, minBuffer * 2, AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            GSLog.severe("AudioTrack: " + e.getMessage());
            track = null;
            return -1;
        }
        return 0;
    }

    @Override
    public void start() {
        if (track != null) {
            track.play();
        }
    }

    @Override
    public void stop() {
        if (track != null) {
            track.pause();
            // Flushing after the pause discards data that hasn't played yet, so a restart doesn't
            // replay stale audio.
            track.flush();
        }
    }

    @Override
    public void cleanup() {
        if (track != null) {
            track.release();
            // Nulling the track turns later start, stop and write calls into no-ops instead of
            // touching a released track.
            track = null;
        }
    }

    @Override
    public void playDecodeAudio(short[] data) {
        if (track != null) {
            // Blocks in stream mode until the data is queued. The length counts shorts, one per
            // sample per channel.
            track.write(data, 0, data.length);
        }
        if (listener != null) {
            // The listener gets the same array after it has been written to the track.
            listener.playDecodeAudio(data);
        }
    }
}
