package com.lornelia.gamestream.core.widget.menufloatwindow;

/**
 * Clicks on the in-game menu's buttons (pages, relay, logout, leave).
 */
public interface IButtonClick {
    void homePageClick();

    void shortcutKeyClick();

    void operationClick();

    void frameClick();

    void functionClick();

    void leftChangeClick();

    void rightChangeClick();

    void rechargeClick();

    void packtimeClick();

    void broadcastClick();

    void logoutClick();

    void leaveClick();
}
