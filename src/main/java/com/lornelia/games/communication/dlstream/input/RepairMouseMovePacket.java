/*
 * Holds only constants: move flags 0 and 1 and operate type code 8.
 */
package com.lornelia.games.communication.dlstream.input;

public class RepairMouseMovePacket {

    public static final byte NORMAL_MOVE_FLAG = 0x00;
    public static final byte FIRST_MOVE_FLAG = 0x01;
    public final static int REPAIR_MOUSE_OPERATE_TYPE = 8;

}
