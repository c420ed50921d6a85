/*
 * Holds only constants: operation type code 8 and move flags with the same values as
 * MouseMovePacket's.
 */
package com.evvovia.games.communication.dlstream.input;

public class RepairMouseMovePacket {

    public static final int REPAIR_MOUSE_OPERATE_TYPE = 0x8;

    public static final byte FIRST_MOVE_FLAG = 0x1;
    public static final byte NORMAL_MOVE_FLAG = 0x0;

}
