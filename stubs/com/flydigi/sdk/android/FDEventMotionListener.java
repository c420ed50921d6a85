// Stand-in for the Flydigi gamepad SDK (not served): mouse motion (three packed bytes).
package com.flydigi.sdk.android;

public interface FDEventMotionListener {
    void motionEventHandler(int b0, int b1, int b2);
}
