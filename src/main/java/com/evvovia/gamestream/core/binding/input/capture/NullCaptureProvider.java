/*
 * Input capture provider whose enable and disable calls do nothing at all.
 */
package com.evvovia.gamestream.core.binding.input.capture;

public class NullCaptureProvider extends InputCaptureProvider {
    @Override
    public void enableCapture() {

    }

    @Override
    public void disableCapture() {

    }
}
