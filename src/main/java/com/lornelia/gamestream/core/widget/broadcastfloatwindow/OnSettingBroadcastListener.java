package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

/**
 * The live window's buttons: lock, live, voice, brightness and home.
 */
public interface OnSettingBroadcastListener {
    void lockClick(boolean isLocked);

    void liveClick(boolean isCheck);

    void voiceClick(boolean isCheck);

    void bulbClick(int degree);

    void homeClick(boolean isClick);
}
