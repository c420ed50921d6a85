/*
 * Adds a lookup of the status bar height in pixels from the system's status_bar_height dimen,
 * returning 0 when that resource is missing.
 */
package com.fenreren.cloud.core.common.component.tools;

import android.content.res.Resources;

/**
 * 状态栏工具：沿用串流模块的实现，另加不需 Context 的状态栏高度
 */
public class StatusBarTools extends com.lornelia.gamestream.core.utils.StatusBarTools {

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }
}
