package com.lornelia.base.util;

import com.lornelia.gamestream.core.bean.ShareData;

/**
 * Settings the host app receives from its server and hands to the stream module.
 */
public class ConfigFromApp {
    // what the in-game share offers
    public static ShareData SHARE_DATA;
    // whether the in-game menu offers "repair game"
    public static boolean IS_SHOW_GAME_REPAIR;
    // whether the touch-mode prompt may be shown
    public static boolean SHOW_EXTERNAL_DIALOG;
}
