/*
 * Abstract base for a video sink. It is set up with a size, redraw rate and flags, started, handed
 * units as byte arrays with length, type, frame number and receive time, then stopped and cleaned
 * up.
 */
package com.evvovia.games.communication.dlstream.av.video;

public abstract class VideoDecoderRenderer {

    /**
     * A bit in the mask that getCapabilities returns; test it with a bitwise AND.
     */
    public static final int CAPABILITY_ADAPTIVE_RESOLUTION = 0x1;

    public abstract int setup(int width, int height, int redrawRate, int drFlags);

    public abstract void start();

    public abstract void stop();

    public abstract void cleanup();

    public abstract int submitDecodeUnit(byte[] decodedUnitBuffer, int decodedUnitLength, int decodedUnitType,
                                         int frameNumber, long receiveTimeMs);

    public abstract int getCapabilities();
}
