// Stand-in for the private gamepad helper over the Flydigi SDK (not served): no such device is attached
// here, so a connect attempt reports "not connected".
package sdk.gamepad.helper.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GamepadSdkHelper {
    public GamepadConnectionListener connectionListener;
    public KeyMouseEventListener keyMouseListener;
    public GamepadMotionListener motionListener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public GamepadSdkHelper(Activity activity) {
    }

    public void connect() {
        main.post(() -> {
            if (connectionListener != null) connectionListener.valueChangedHandler(false);
        });
    }

    public void disconnect() {
    }

    public void release() {
        main.removeCallbacksAndMessages(null);
        connectionListener = null;
        keyMouseListener = null;
        motionListener = null;
    }
}
