// Stand-in for the private gamepad helper (not served): keyboard/mouse key events.
package sdk.gamepad.helper.core;

import java.util.ArrayList;

public interface KeyMouseEventListener {
    void keyBoardMouseEventHandler(ArrayList<KeyMouseEvent> events);
}
