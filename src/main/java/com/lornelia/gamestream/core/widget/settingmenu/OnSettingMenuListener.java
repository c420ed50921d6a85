/*
 * Lists every action the in-game menu pages can trigger, as one callback interface the stream
 * screen's presenter implements; the menu calls it and does not act on the stream itself. Every
 * method but two is abstract. The resolution and frame-rate methods have empty default bodies, so
 * an implementer may leave them out and those calls then do nothing. getAverageNetworkLatency is
 * the only method that returns a value to the menu.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.view.View;

import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;

/**
 * What the in-game menu pages ask of the stream screen's presenter.
 */
public interface OnSettingMenuListener {
    void onFrameScale(boolean isScale);

    void onClickedFeedback();

    void onClickedSensorSensitivity(int progress);

    void menuClosed(int jump);

    void onClickedTouchLr(boolean isOpen);

    void onClickedProcessSwitchNew(boolean isProgressSwitchHolded, boolean isSelectedOk);

    void onClickedViberate(boolean isChecked);

    void onClickedGaccountAssistant();

    void onClickedReCharge();

    void onClickedExitUse(boolean notCanCancel);

    void onLogoutSuccess(int deley, LogoutServiceRes quitData);

    void onShare(String shareName);

    void onClickedStretchVideo(boolean isFull);

    void onClickedRealTimeMonitor(boolean isOpen);

    void onClickedGameKeyboard();

    void onClickedPictureQuality(int progress);

    void onClickedLeaveDesktop();

    void onClickedMouseMode(boolean isLeftMouse);

    void onClickedGestureInstruction();

    void onClickedProcessSwitch();

    void onClickedTaskManager();

    /**
     * Also passes the clicked view, so the handler can act on it directly.
     */
    void onClickedAudioSwitch(boolean audioSwitch, View v);

    void onClickedWordkeyboardSwitch(boolean isChecked);

    void onClickedSensor(int type);

    void onClickedGameRepair();

    int getAverageNetworkLatency();

    void onClickedSelectAll();

    void onClickedPast();

    void onClickedCloseShortCut();

    void onClickedCopy();

    void onClickWatchMode(int type);

    void onClickedWordKeyboard();

    void onClickedToAnliang(String info);

    void onClickedDiscountPeriodTip(String info);

    void onClickedMouseSpeed();

    /** Resolution page (the cloud stream keeps the resolution the server set). */
    default void onClickedResolution(int width, int height) {
    }

    /** Frame-rate page (the cloud stream keeps the rate the server set). */
    default void onClickedFps(int fps) {
    }
}
