/*
 * An event reporting a change to the user's own keyboard list: a delete or add type, plus an
 * optional list position and keyboard bean. keyBoardId is set only through its setter.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.event;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;

/**
 * 我的键盘有变化的Event
 */

public class MyKeyboardChangedEvent<T extends IVKeyboardListBean> {

    public static final int TYPE_DEL = 0x01;
    public static final int TYPE_ADD = 0x02;

    /**
     * No constructor sets this, so it stays 0 until setKeyBoardId is called.
     */
    private int keyBoardId;//键盘id
    private int position = -1;//变化item的键盘position，-1为未选中
    private T selectedKeyboard;//变化item的键盘实体

    private int type;//类型   1：删除  2：新增

    /**
     * Leaves type 0, which matches neither TYPE_DEL nor TYPE_ADD, and position at -1.
     */
    public MyKeyboardChangedEvent() {
    }

    /**
     * Only the type is set; position stays -1 and the bean stays null.
     */
    public MyKeyboardChangedEvent(int type) {
        this.type = type;
    }

    public MyKeyboardChangedEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public MyKeyboardChangedEvent(int position, T selectedKeyboard, int type) {
        this.position = position;
        this.selectedKeyboard = selectedKeyboard;
        this.type = type;
    }

    public int getKeyBoardId() {
        return keyBoardId;
    }

    public void setKeyBoardId(int keyBoardId) {
        this.keyBoardId = keyBoardId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
