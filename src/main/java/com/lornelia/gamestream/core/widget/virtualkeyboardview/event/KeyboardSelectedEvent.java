/*
 * A generic event that pairs a selected keyboard's list position with its IVKeyboardListBean
 * entry.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.event;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;

/**
 * 键盘选中Event
 */

public class KeyboardSelectedEvent<T extends IVKeyboardListBean> {

    private int position = -1;//选中item的键盘position，-1为未选中
    private T selectedKeyboard;//选中item的键盘

    /**
     * Leaves position at -1 and the keyboard null, meaning nothing is selected.
     */
    public KeyboardSelectedEvent() {
    }

    public KeyboardSelectedEvent(int position, T selectedKeyboard) {
        this.position = position;
        this.selectedKeyboard = selectedKeyboard;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public T getSelectedKeyboard() {
        return this.selectedKeyboard;
    }

    public void setSelectedKeyboard(T selectedKeyboard) {
        this.selectedKeyboard = selectedKeyboard;
    }
}
