// Stand-in for the Flydigi gamepad SDK (not served): keyboard/mouse key events.
package com.flydigi.sdk.android;

import java.util.ArrayList;

public interface FDEventKM_KeyListener {
    void keyBoardMouseEventHandler(ArrayList<FDKMButton> buttons);
}
