// Stand-in for the Flydigi gamepad SDK (not served): one key and whether it is down.
package com.flydigi.sdk.android;

public class FDKMButton {
    private final int keyId;
    private final boolean pressed;

    public FDKMButton(int keyId, boolean pressed) {
        this.keyId = keyId;
        this.pressed = pressed;
    }

    public int getKeyId() { return keyId; }
    public boolean getPressed() { return pressed; }
}
