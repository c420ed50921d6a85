package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * An entry of the keyboard lists: a keyboard (type 3) or a special entry (type 4).
 */
public interface IVKeyboardListBean {
    int getType();
}
