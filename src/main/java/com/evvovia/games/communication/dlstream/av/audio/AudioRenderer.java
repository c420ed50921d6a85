/*
 * Contract for an audio sink that is set up, started, fed decoded samples as short arrays, then
 * stopped and cleaned up.
 */
package com.evvovia.games.communication.dlstream.av.audio;

public interface AudioRenderer {
    int setup(int audioConfiguration);

    void start();

    void stop();

    void cleanup();

    void playDecodeAudio(short[] data);
}
