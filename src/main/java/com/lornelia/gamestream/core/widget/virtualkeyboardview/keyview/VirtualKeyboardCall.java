/*
 * The virtual keys emit input through this interface: key and mouse button presses with a down
 * flag, mouse moves and wheel clicks, joystick angle with length fraction, pad keys by name, combo
 * and switch keys, and a request to open configuration.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;

/**
 * What the virtual keys send: keys, mouse buttons, wheel, joystick angles, pad keys, combos.
 */
public interface VirtualKeyboardCall {
    void onKey(Integer keycode, boolean isDown);

    void onMouse(Byte keycode, boolean isDown);

    void onHandleKey(String key, boolean isHandDown);

    void onMouseMove(boolean isDown, float x, float y);

    void onMouseScroll(byte scrollClicks);

    void onAngle(double radian, float lengthPercent, int rockerType);

    void openConfigKeyboard();

    void onComboKey(String keyName, Integer keycode, boolean isDown, int keyMode);

    void onSwitchKey(KeyConfig keyConfig);
}
