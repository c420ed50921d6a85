/*
 * Factory for the Android audio renderer: each call creates a new AndroidAudioRenderer bound to
 * the given listener.
 */
package com.evvovia.games.binding;

import com.evvovia.games.binding.audio.AndroidAudioRenderer;
import com.evvovia.gamestream.core.base.IGamesListener;

/**
 * The Android implementations of the stream's renderers.
 */
public class PlatformBinding {

    public static AndroidAudioRenderer getAudioRenderer(IGamesListener listener) {
        return new AndroidAudioRenderer(listener);
    }
}
