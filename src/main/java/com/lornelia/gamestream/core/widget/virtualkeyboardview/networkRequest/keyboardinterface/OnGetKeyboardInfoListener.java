/*
 * Result of one keyboard's info request: the KeyboardInfo on success, otherwise a message.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

public interface OnGetKeyboardInfoListener {
    void onGetKeyboardInfoSuccess(KeyboardInfo keyboardInfo);

    void onGetKeyboardInfoFail(String msg);
}
