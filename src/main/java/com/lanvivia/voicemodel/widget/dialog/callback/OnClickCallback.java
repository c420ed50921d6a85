/*
 * Two-button click callback; each handler receives the view that was tapped.
 */
package com.lanvivia.voicemodel.widget.dialog.callback;

import android.view.View;

/**
 * desc  : 点击事件回调
 */
public interface OnClickCallback {

    void onLeftClickListener(View view);

    void onRightClickListener(View view);
}
