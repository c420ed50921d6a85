// Stand-in for the Flydigi gamepad SDK (not served): no Flydigi device is attached here, so a connect
// attempt reports "not connected".
package com.flydigi.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FDGamepad {
    public FDEventStateListener valueChangedHandler;
    public FDEventKM_KeyListener keyBoardMouseEventHandler;
    public FDEventMotionListener mouseEventHandler;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FDGamepad(Context context) {
    }

    public void connectGamepad() {
        main.post(() -> {
            if (valueChangedHandler != null) valueChangedHandler.valueChangedHandler(false);
        });
    }

    public void disconnectGamepad() {
    }

    public void onDestroy() {
        main.removeCallbacksAndMessages(null);
        valueChangedHandler = null;
        keyBoardMouseEventHandler = null;
        mouseEventHandler = null;
    }
}
