/*
 * Callback contract for mouse motion, button, scroll and keyboard input, with constants naming the
 * left, middle and right buttons.
 */
package com.evvovia.gamestream.core.binding.input.evdev;

public interface EvDevListener {
    void mouseMove(int deltaX, int deltaY);

    int BUTTON_LEFT = 0x01;
    int BUTTON_MIDDLE = 0x02;
    int BUTTON_RIGHT = 0x03;

    void mouseButtonEvent(int eventButton, boolean down);

    void mouseScroll(byte amount);

    void keyboardEvent(boolean buttonDown, short keyCode);
}
