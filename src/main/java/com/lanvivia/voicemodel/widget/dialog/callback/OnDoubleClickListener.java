/*
 * Callback with separate left and right handlers, each receiving the clicked view.
 */
package com.lanvivia.voicemodel.widget.dialog.callback;

import android.view.View;

/**
 * desc  : 点击事件回调
 */
public interface OnDoubleClickListener {

    void onLeftClickListener(View view);

    void onRightClickListener(View view);
}
