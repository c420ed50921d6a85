/*
 * Groups the callback types the setting panel uses toward its host. DLUserInfoCallBack is a
 * receiver type declared here with no methods. OnGetUserInfo asks for the user's price and reports
 * each panel choice and control change.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.widget.SeekBar;

/**
 * What the host answers for the setting panel ({@link DLSettingManager}).
 */
public interface DLSettingCallback {

    /**
     * Receives the user's price information from the host.
     */
    interface DLUserInfoCallBack {
    }

    interface OnGetUserInfo {
        /**
         * The host answers through the given DLUserInfoCallBack rather than through a return
         * value.
         */
        void getUserPrice(DLUserInfoCallBack userInfoCallBack);

        void onTaskSelected();

        void onSwitchSelected();

        void onFullSceenSelected();

        void onUserHelpSelected();

        void onRechargeSelected();

        void onLogoutSelected();

        void onBackHomeSelected();

        void onDiscountSelected();

        void onKeyBordSelected();

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int value);

        void onUseMode(int modeMum);

        void onPrictueQui(int prictueQui);

        void onFellState(int prictueQui);

        /**
         * Receives a value alongside the SeekBar when the user lets go, as well as on each change
         * through onProgressChanged.
         */
        void onStopTrackingTouch(SeekBar seekBar, int value);

        void onGuideUseType(int type);

        void onRealTimeMonitor(boolean visible);

        void onAvdioSelected(boolean open);

        void onViberateSelcted(boolean open);

        void onAiKeyBordSelcted(boolean open);
    }
}
