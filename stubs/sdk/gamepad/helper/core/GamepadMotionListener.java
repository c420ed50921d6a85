// Stand-in for the private gamepad helper (not served): mouse motion (three packed bytes).
package sdk.gamepad.helper.core;

public interface GamepadMotionListener {
    void motionEventHandler(int b0, int b1, int b2);
}
