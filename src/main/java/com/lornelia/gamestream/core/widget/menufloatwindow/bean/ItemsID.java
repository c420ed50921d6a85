/*
 * Integer ids for floating-menu entries, grouped by tens: 11 to 16, 21 to 26, 31 to 34 and 41 to
 * 48. HomePageItem stores one of them and code compares ids by value, so each value must stay
 * distinct.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.bean;

public class ItemsID {
    public static final int WINDOW_SWITCH              = 11;
    public static final int TASK_MANAGER               = 12;
    public static final int COPYING_VIEW               = 13;
    public static final int PASTE_VIEW                 = 14;
    public static final int SELECT_ALL                 = 15;
    public static final int CLOSE_VIEW                 = 16;


    public static final int GAME_KEYBOARD              = 21;//游戏键盘
    /**
     * DefaultCHPItems puts this id on its single default home page entry.
     */
    public static final int TEXT_KEYBOARD              = 22;
    public static final int POINT_MODE                 = 23;
    public static final int TOUCH_LEFTRIGHT            = 24;
    public static final int MOUSE_SPEED                = 25;
    public static final int PRESS_VIBRATION            = 26;
    public static final int PICTURE_QUALITY_SELECTION  = 31;
    public static final int FULL_SCREEN_DISPLAY        = 32;
    public static final int FRAME_SCALE                = 33;//宽高比
    public static final int WATCH_MODE                 = 34;//播放相关

    /**
     * DefaultCHPItems drops entries with this id when GameStreamActivity.IS_LOCAL is set, so an
     * entry with this id would appear only in the non-local list.
     */
    public static final int GAME_RECOVERY              = 41;
    public static final int BODY_FEEL_ASSIST           = 42;
    public static final int BODY_FEEL_SENSITIVE        = 43;
    public static final int REALTIME_MONITOR           = 44;
    public static final int SMART_KEYBOARD             = 45;
    public static final int VOICE_BLACK                = 46;
    public static final int SHARE_VIEW                 = 47;
    public static final int FEEDBACK_QUESTION          = 48;
}
