// Stand-in for the private gamepad helper (not served): connection, mode and version events.
package sdk.gamepad.helper.core;

public interface GamepadConnectionListener {
    void valueChangedHandler(boolean connected);
    void value_Gamepad_Version(String version);
    void modeListenerHandler(String mode, int value);
}
