package com.lornelia.gamestream.core.widget.menufloatwindow;

/**
 * A click on an item of the menu's home page, by item id.
 */
public interface IHomePageClick {
    void itemsClick(int id);
}
