package com.lornelia.gamestream.core.widget.textkeyboard.listener;

/**
 * What the text keyboard reports: key codes pressed and released, its closing, its function buttons.
 */
public interface KeyListener {
    void onPress(int code);

    void onRelease(int code);

    /** hideType: 0 closed by the app, 1 by its close button, 2 by a tap beside the keys. */
    void onHide(int hideType);

    void onKeyClickEvent(String eventCode);

    void onClickPaste();

    void onClickAccountAssist();

    void transparency();
}
