// Stand-in for the private audio library (not served): makes the stream's audio renderer.
package lib.core.media.audio;

import lib.core.media.audio.render.AudioRenderer;

public class AudioRendererFactory {
    /** listener: the stream's IGamesListener; this renderer reports nothing to it. */
    public static AudioRenderer create(Object listener) {
        return new AudioRenderer();
    }
}
