/*
 * Result of the keyboard count request: the KeyboardNum on success, otherwise a message.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;

public interface OnGetKeyboardNumListener {
    void onGetKeyboardNumSuccess(KeyboardNum keyboardNum);

    void onGetKeyboardNumFail(String msg);
}
