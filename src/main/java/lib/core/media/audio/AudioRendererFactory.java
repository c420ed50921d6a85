package lib.core.media.audio;

import com.lornelia.gamestream.core.base.IGamesListener;

import lib.core.media.audio.render.AudioRenderer;
import lib.core.media.audio.render.AudioTrackRenderer;

/**
 * Makes the cloud stream's audio output.
 */
public class AudioRendererFactory {

    public static AudioRenderer create(IGamesListener listener) {
        return new AudioTrackRenderer(listener);
    }
}
