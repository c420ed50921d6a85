package com.evvovia.gamestream.core.constant;

/**
 * Values the local stream shares at run time (screen size, user and control type, modes).
 */
public class ConstantData {
    /** Size of the content area the stream is drawn in (landscape: width is the long side). */
    public static int DL_CONTENT_WIDTH = 0;
    public static int DL_CONTENT_HEIGHT = 0;
    public static int DL_SCREEN_HEIGHT = 0;
    public static int DL_BOTTOM_STATUS_BAR_HEIGHT = 0;
    public static boolean DL_IS_SMALL_SCREEN = false;
    /** 0 normal user; 1 room master; 2 watcher (relay). */
    public static int DL_USER_TYPE = 0;
    /** Relay control type: 1 full, 2 keyboard/mouse only, 3 none. */
    public static int DL_CONTROL_TYPE = 0;
    public static boolean IS_TOUCH_MODE = false;
    public static boolean IS_SHOW_CUSTOM_KEYBOARD = false;
    public static boolean IS_ZSWK = false;
    public static boolean IS_ENABLE_FRAME_SCALE = false;
    public static String WSS_TOKEN = "";
    public static float streamViewScale_Float = 1.0f;
    /** Joystick sensitivity levels: factor = 0.5 + level * 0.05. */
    public static int LEFTROCKER_SENSITIVITY_LEVEL = 10;
    public static int RIGHTROCKER_SENSITIVITY_LEVEL = 10;
    /** Key size range of the virtual keyboard (dp * 2). */
    public static final float VK_NORMAL_MIN_SIZE = 80f;
    public static final float VK_NORMAL_MAX_SIZE = 200f;
}
