/*
 * Holds only constants: operation type codes for mouse and touch movement, plus a flag that tells
 * the first move from later ones.
 */
package com.evvovia.games.communication.dlstream.input;

public class MouseMovePacket {
    public static final int MOUSE_OPERATE_TYPE = 0x7;

    public static final int TOUCH_OPERATE_TYPE = 0x6;

    public static final byte FIRST_MOVE_FLAG = 0x1;
    public static final byte NORMAL_MOVE_FLAG = 0x0;
}
