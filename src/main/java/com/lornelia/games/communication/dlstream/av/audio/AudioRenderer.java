/*
 * Declares an audio output that is configured by channel count and fed decoded samples as short
 * arrays.
 */
package com.lornelia.games.communication.dlstream.av.audio;

public interface AudioRenderer {

    int configure(int channelCount);

    void start();

    void stop();

    void release();

    void playDecodeAudio(short[] data);
	
}
