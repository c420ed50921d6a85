/*
 * An event naming which keyboard to show, game or soft, using the two string constants. The
 * two-argument form also carries the soft keyboard's subtype.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.event;

/**
 * 键盘类型显示Event
 */

public class KeyboardTypeShowEvent {

    public static final String GAME_KEYBOARD = "gameKeyboard";//游戏键盘
    public static final String SOFT_KEYBOARD = "softKeyboard";//软键盘


    private String type;//游戏键盘还是软键盘
    private String wordkeyboardtype;//软键盘的类型

    /**
     * wordkeyboardtype stays null with this constructor.
     */
    public KeyboardTypeShowEvent(String type) {
        this.type = type;
    }

    public KeyboardTypeShowEvent(String type, String wordkeyboardtype) {
        this.type = type;
        this.wordkeyboardtype = wordkeyboardtype;
    }

    /**
     * Holds one of the constant strings; compare it with equals, because a string built elsewhere
     * may be a different object.
     */
    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWordkeyboardtype() {
        return wordkeyboardtype;
    }

    public void setWordkeyboardtype(String wordkeyboardtype) {
        this.wordkeyboardtype = wordkeyboardtype;
    }
}
