// Stand-in for the private gamepad helper (not served): one key and whether it is down.
package sdk.gamepad.helper.core;

public class KeyMouseEvent {
    private final int keyCode;
    private final boolean down;

    public KeyMouseEvent(int keyCode, boolean down) {
        this.keyCode = keyCode;
        this.down = down;
    }

    public int getKeyCode() { return keyCode; }
    public boolean isDown() { return down; }
}
