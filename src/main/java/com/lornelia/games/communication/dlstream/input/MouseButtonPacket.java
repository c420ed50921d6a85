/*
 * Holds only constants: button identifiers 1 to 5 and the event codes 7 for press and 8 for
 * release.
 */
package com.lornelia.games.communication.dlstream.input;

public class MouseButtonPacket {

    public final static byte BUTTON_LEFT = 0x01;
    public final static byte BUTTON_MIDDLE = 0x02;
    public final static byte BUTTON_RIGHT = 0x03;
    public final static byte BUTTON_X1 = 0x04;
    public final static byte BUTTON_X2 = 0x05;
    public final static byte PRESS_EVENT = 0x07;
    public final static byte RELEASE_RVENT = 0x08;
}
