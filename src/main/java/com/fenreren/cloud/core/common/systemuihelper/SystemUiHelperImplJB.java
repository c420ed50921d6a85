/*
 * Adds layout flags to the ICS flag sets from the hide-status-bar level upward. Content is then
 * laid out behind the bars whether they are shown or hidden, and does not jump when they toggle.
 */
package com.fenreren.cloud.core.common.systemuihelper;

import android.app.Activity;
import android.view.View;

/**
 * Jelly Bean 起：内容铺到系统栏下，隐藏时用全屏标志
 */
class SystemUiHelperImplJB extends SystemUiHelperImplICS {

    SystemUiHelperImplJB(Activity activity, int level, int flags, SystemUiHelper.OnVisibilityChangeListener listener) {
        super(activity, level, flags, listener);
    }

    @Override
    protected int createShowFlags() {
        // At LEVEL_LEAN_BACK, the show flags become the parent flags plus LAYOUT_STABLE,
        // LAYOUT_FULLSCREEN and LAYOUT_HIDE_NAVIGATION. At LEVEL_LOW_PROFILE they stay the
        // parent's.
        int flag = super.createShowFlags();
        if (mLevel >= SystemUiHelper.LEVEL_HIDE_STATUS_BAR) {
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (mLevel >= SystemUiHelper.LEVEL_LEAN_BACK) {
                flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        return flag;
    }

    @Override
    protected int createHideFlags() {
        int flag = super.createHideFlags();
        if (mLevel >= SystemUiHelper.LEVEL_HIDE_STATUS_BAR) {
            // Hide adds SYSTEM_UI_FLAG_FULLSCREEN, which actually hides the status bar. The layout
            // flags are the same as in createShowFlags, so the layout stays put across toggles.
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (mLevel >= SystemUiHelper.LEVEL_LEAN_BACK) {
                flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        return flag;
    }
}
