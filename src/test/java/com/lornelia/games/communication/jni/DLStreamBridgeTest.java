/*
 * Registers a decoder that only records its setup arguments, calls the bridge's video setup
 * callback and checks that the arguments arrive reordered. The callback takes width, height,
 * redraw rate and then format, while the decoder's setup takes format first. cleanupBridge runs
 * after each test so the registered decoder does not carry over.
 */
package com.lornelia.games.communication.jni;

import static org.junit.Assert.assertArrayEquals;

import com.lornelia.games.communication.dlstream.video.decoder.VideoDecoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library's video setup callback (width, height, redraw rate, format) reaches the decoder as its setup takes them. */
@RunWith(RobolectricTestRunner.class)
public class DLStreamBridgeTest {

    @After
    public void cleanup() {
        DLStreamBridge.cleanupBridge();
    }

    @Test
    public void videoSetupReachesTheDecoderInItsOrder() {
        // Slots follow setup's parameter order: format, width, height, redraw rate.
        int[] got = new int[4];
        DLStreamBridge.setupBridge(new VideoDecoder() {
            @Override public int setup(int videoFormat, int width, int height, int redrawRate) {
                got[0] = videoFormat; got[1] = width; got[2] = height; got[3] = redrawRate;
                return 0;
            }
            @Override public void start() { }
            @Override public void stop() { }
            @Override public void cleanup() { }
            @Override public int submitDecodeUnit(byte[] data, int length, int type, int frameNumber, long receiveTimeMs) { return 0; }
            @Override public int getCapabilities() { return 0; }
        }, null, null);

        // Arguments go in the callback's order; the expected array holds them in setup's order.
        DLStreamBridge.bridgeDrSetup(1920, 1080, 60, DLStreamBridge.VIDEO_FORMAT_H265);
        assertArrayEquals(new int[]{DLStreamBridge.VIDEO_FORMAT_H265, 1920, 1080, 60}, got);
    }
}
