package com.fenreren.cloud.constants;

/**
 * 本地存储的键
 */
public class ConstKey {
    /** 截图分享弹窗已显示的次数 */
    public static final String SP_SCREEN_SHOT_SHARE_DIALOG_SHOWED_COUNT = "sp_screen_shot_share_dialog_showed_count";
}
