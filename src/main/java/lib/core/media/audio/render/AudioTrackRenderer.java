package lib.core.media.audio.render;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.base.IGamesListener;

/**
 * Plays the stream's decoded 48 kHz 16-bit audio through an AudioTrack and passes each sample block on to the
 * stream screen (which shares it with the host app).
 */
public class AudioTrackRenderer implements AudioRenderer {
    public static final int SAMPLE_RATE = 48000;

    private final IGamesListener listener;
    private AudioTrack track;

    public AudioTrackRenderer(IGamesListener listener) {
        this.listener = listener;
    }

    /** audioConfiguration: 0 stereo, 1 5.1 surround. Returns 0, or -1 when no track can be made. */
    @Override
    public int configure(int audioConfiguration) {
        int channels = audioConfiguration == 1 ? AudioFormat.CHANNEL_OUT_5POINT1 : AudioFormat.CHANNEL_OUT_STEREO;
        int minBuffer = AudioTrack.getMinBufferSize(SAMPLE_RATE, channels, AudioFormat.ENCODING_PCM_16BIT);
        if (minBuffer <= 0) {
            GSLog.warning("audio: unsupported configuration " + audioConfiguration);
            return -1;
        }
        try {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, channels, AudioFormat.ENCODING_PCM_16BIT,
                    minBuffer * 2, AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            GSLog.warning("audio: " + e.getMessage());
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
            track.flush();
        }
    }

    @Override
    public void release() {
        if (track != null) {
            track.release();
            track = null;
        }
    }

    @Override
    public void playDecodeAudio(short[] data) {
        if (track != null) {
            track.write(data, 0, data.length);
        }
        if (listener != null) {
            listener.playDecodeAudio(data);
        }
    }
}
