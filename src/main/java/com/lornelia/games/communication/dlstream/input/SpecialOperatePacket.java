/*
 * Holds only short operation codes, not sorted and with gaps: 1 to 4, 8, 10 to 14, and 0x11, which
 * is 17.
 */
package com.lornelia.games.communication.dlstream.input;

public class SpecialOperatePacket {
    public final static short SPECIAL_OPERATE_KEY_ALT_TAB = 1;
    public final static short SPECIAL_OPERATE_KEY_CTRL_SHIFT_ESC = 2;
    public final static short SPECIAL_OPERATE_KEY_BITRATE = 3;
    public final static short SPECIAL_OPERATE_IM_PACKET = 4;
    public final static short SPECIAL_OPERATE_IM_PACKAET_STRING = 8;
    public final static short SPECIAL_OPERATE_IM_JOYSTICK = 12;
    public final static short SPECIAL_OPERATE_IM_KEYBOARD_STATUS = 13;
    /**
     * 10 and 11 are declared after 13, so scan the whole list before reusing a value.
     */
    public final static short SPECIAL_OPERATE_IM_MOUSE = 10;
    public final static short SPECIAL_OPERATE_IM_MOUSE_MODE = 11;
    public final static short SPECIAL_OPERATE_IM_PROCESS = 14;
    public final static short SPECIAL_OPERATE_APP_RUN = 0x11;
}
