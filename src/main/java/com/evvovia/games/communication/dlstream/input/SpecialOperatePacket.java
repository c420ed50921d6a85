/*
 * Holds only short constants. The codes are not contiguous: 5 to 7 and 9 are unused, and app
 * launch uses 0x11.
 */
package com.evvovia.games.communication.dlstream.input;

/**
 * 用于IM发送特殊操作消息
 */

public class SpecialOperatePacket{

    public static final short SPECIAL_OPERATE_KEY_ALT_TAB = 1;	// alt + tab

    public static final short SPECIAL_OPERATE_KEY_CTRL_SHIFT_ESC = 2;	// control + shift + esc

    public static final short SPECIAL_OPERATE_KEY_BITRATE = 3;

    public static final short SPECIAL_OPERATE_IM_PACKET = 4;

    public static final short SPECIAL_OPERATE_IM_PACKAET_STRING = 8;

    public static final short SPECIAL_OPERATE_IM_JOYSTICK = 12;
    public static final short SPECIAL_OPERATE_IM_KEYBOARD_STATUS = 13;
    public static final short SPECIAL_OPERATE_IM_PROCESS = 14;
    /**
     * 0x11 is decimal 17, not 11. The value 11 belongs to SPECIAL_OPERATE_IM_MOUSE_MODE below.
     */
    public static final short SPECIAL_OPERATE_APP_RUN = 0x11;		//启动应用

    public static final short SPECIAL_OPERATE_IM_MOUSE = 10;

    public static final short SPECIAL_OPERATE_IM_MOUSE_MODE = 11;

}
