/*
 * Holds only constants: button numbers 1 to 5 and event codes for press and release.
 */
package com.evvovia.games.communication.dlstream.input;

public class MouseButtonPacket {
    public static final byte BUTTON_LEFT = 0x01;
    public static final byte BUTTON_MIDDLE = 0x02;
    /**
     * Buttons here are numbered in sequence, so right is 3. MousePacket instead uses the bit masks
     * left 0x01, right 0x02, middle 0x04.
     */
    public static final byte BUTTON_RIGHT = 0x03;
    public static final byte BUTTON_X1 = 0x04;
    public static final byte BUTTON_X2 = 0x05;

    public static final byte PRESS_EVENT = 0x07;
    public static final byte RELEASE_RVENT = 0x08;
}
