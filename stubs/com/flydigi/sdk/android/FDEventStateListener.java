// Stand-in for the Flydigi gamepad SDK (not served): connection, mode and version events.
package com.flydigi.sdk.android;

public interface FDEventStateListener {
    void valueChangedHandler(boolean connected);
    void modeListenerHandler(String mode, int value);
    void value_Gamepad_Version(String version);
}
