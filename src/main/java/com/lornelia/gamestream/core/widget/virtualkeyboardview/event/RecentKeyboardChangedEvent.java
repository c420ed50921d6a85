/*
 * An event reporting a change to the recent-keyboards list. Its single constructor takes position,
 * keyboard bean and type together.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.event;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;

/**
 * 最近键盘有变化的Event
 */

public class RecentKeyboardChangedEvent<T extends IVKeyboardListBean> {

    /**
     * Delete is the only type this event defines.
     */
    public static final int TYPE_DEL = 1;

    /**
     * -1 means no item, but the constructor always overwrites it with the value passed in.
     */
    private int position = -1;//变化item的键盘position，-1为未选中
    private T selectedKeyboard;//变化item的键盘实体

    private int type;//类型   1：删除

    public RecentKeyboardChangedEvent(int position, T selectedKeyboard, int type) {
        this.position = position;
        this.selectedKeyboard = selectedKeyboard;
        this.type = type;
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
