/*
 * Holds only constants: move flag values 0 and 1 and operate type codes 6 and 7.
 */
package com.lornelia.games.communication.dlstream.input;

public class MouseMovePacket {

    public static final byte NORMAL_MOVE_FLAG = 0x00;
    public static final byte FIRST_MOVE_FLAG = 0x01;
    public final static int TOUCH_OPERATE_TYPE = 6;//> 触屏
    public final static int MOUSE_OPERATE_TYPE = 7;//> 鼠标

}
