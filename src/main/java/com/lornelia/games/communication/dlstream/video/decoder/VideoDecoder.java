/*
 * Abstract decoder contract: setup by format, size and redraw rate, then start, stop and cleanup.
 * Decode units are submitted with length, type, frame number and receive time in milliseconds, and
 * capabilities are reported as an int.
 */
package com.lornelia.games.communication.dlstream.video.decoder;

public abstract class VideoDecoder {

    public static final int CAPABILITY_DIRECT_SUBMIT = 0x1;

    public abstract int setup(int videoFormat, int width, int height, int redrawRate);

    public abstract void start();

    public abstract void stop();

    public abstract void cleanup();

    public abstract int submitDecodeUnit(byte[] decodeUnitData,
                                         int decodeUnitLength,
                                         int decodeUnitType,
                                         int frameNumber,
                                         long receiveTimeMs);

    public abstract int getCapabilities();

}
