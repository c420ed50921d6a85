package com.lornelia.gamestream.core.widget.menufloatwindow;

/**
 * Back from the page that customizes the menu's home page.
 */
public interface ICustomizeHomePageClick {
    void customizeReturnClick();
}
