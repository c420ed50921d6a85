/*
 * Single no-argument callback fired when the right-side button is pressed.
 */
package com.lanvivia.voicemodel.widget.dialog.callback;

/**
 * desc  : 右侧按钮事件回调
 */
public interface OnRightClickListener {

    void onRightClickEvent();
}
