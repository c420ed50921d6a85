package com.lornelia.gamestream.core.constant;

/**
 * State of the running stream shared by its views (sizes in px unless named dp).
 */
public class ConstantData {
    public static int DL_CONTENT_WIDTH;
    public static int DL_CONTENT_HEIGHT;
    public static int DL_BOTTOM_STATUS_BAR_HEIGHT;
    public static boolean DL_IS_SMALL_SCREEN;
    // 1 master, 2 relay viewer
    public static int DL_USER_TYPE;
    // 1 full control, 2 keyboard/mouse only, 3 watch only
    public static int DL_CONTROL_TYPE = 1;
    public static boolean IS_ZSWK;
    public static boolean IS_TOUCH_MODE;
    public static boolean IS_SHOW_CUSTOM_KEYBOARD;
    public static boolean IS_HAVE_GAME_ACCOUNT;
    public static boolean IS_ENABLE_FRAME_SCALE = true;
    public static String WSS_TOKEN = "";
    public static int LEFTROCKER_SENSITIVITY_LEVEL = 5;
    public static int RIGHTROCKER_SENSITIVITY_LEVEL = 5;

    // virtual key sizes, dp
    public static final float VK_NORMAL_MIN_SIZE = 40f;
    public static final float VK_NORMAL_MAX_SIZE = 100f;
    public static final float VK_SQUARE_MIN_SIZE = 40f;
    public static final float VK_SQUARE_MAX_SIZE = 100f;
    public static final float VK_ROCKER_MIN_SIZE = 100f;
    public static final float VK_ROCKER_MAX_SIZE = 200f;
    public static final float VK_SKILL_CIRCLE_MIN_SIZE = 100f;
    public static final float VK_SKILL_CIRCLE_MAX_SIZE = 240f;
}
