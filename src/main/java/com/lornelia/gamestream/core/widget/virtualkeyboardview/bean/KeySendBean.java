package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * One queued key event of a combo/analog key: key code, send mode, down or up.
 */
public class KeySendBean {
    private final String keyCode;
    private final int keyMode;
    private final boolean down;

    public KeySendBean(String keyCode, int keyMode, boolean down) {
        this.keyCode = keyCode;
        this.keyMode = keyMode;
        this.down = down;
    }

    public String getKeyCode() {
        return keyCode;
    }

    public int getKeyMode() {
        return keyMode;
    }

    public boolean isDown() {
        return down;
    }
}
