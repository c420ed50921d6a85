/*
 * Callbacks from the menu float window logic to its view: mostly menu-entry clicks, plus
 * online-time text and discount updates.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

public interface OnViewLogicJumpListener {

    void returnClick();
    void shareClick();
    void closeToHomePage();
    /**
     * The online-time classes call this from their timer thread every second while counting.
     */
    void setOnLineTime(String s);
    void pointModeClick();
    void watchModeClicked();
    void frameScaleClicked();
    void mouseSpeedClick();
    void touchLeftRightClick();
    void gameRecoveryClick();
    void pressVibrationClick();
    void voiceBlackClick();
    void resolutionClick();
    void fpsClick();
    void pictureQualityClick();
    void realTimeMonitorClick();
    void fullScreenDisplayClick();
    void bodyFeelAssistClick();
    void bodyFeelSensitiveClick();
    /**
     * The online-time classes pass 1, 2 or 3 as the type.
     */
    void updateDiscount(boolean isShow,int discoutType);
    void smartKeyboardClick();
}
