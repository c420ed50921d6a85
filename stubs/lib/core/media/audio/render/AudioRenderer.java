// Stand-in for the private audio library (not served): plays the stream's decoded 48 kHz 16-bit PCM on an AudioTrack.
package lib.core.media.audio.render;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

public class AudioRenderer implements com.lornelia.games.communication.dlstream.av.audio.AudioRenderer {
    private static final int SAMPLE_RATE = 48000;
    private AudioTrack track;

    @Override
    public int configure(int channelCount) {
        int mask = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO
                : channelCount == 6 ? AudioFormat.CHANNEL_OUT_5POINT1 : AudioFormat.CHANNEL_OUT_STEREO;
        int min = AudioTrack.getMinBufferSize(SAMPLE_RATE, mask, AudioFormat.ENCODING_PCM_16BIT);
        try {
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(SAMPLE_RATE).setChannelMask(mask)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                    .setBufferSizeInBytes(Math.max(min, SAMPLE_RATE / 10 * channelCount * 2))
                    .build();
        } catch (RuntimeException e) {
            track = null;
            return -1;
        }
        return 0;
    }

    @Override
    public void start() {
        if (track != null) track.play();
    }

    @Override
    public void playDecodeAudio(short[] data) {
        if (track != null) track.write(data, 0, data.length);
    }

    @Override
    public void stop() {
        if (track != null) {
            track.pause();
            track.flush();
        }
    }

    @Override
    public void release() {
        if (track != null) track.release();
        track = null;
    }
}
