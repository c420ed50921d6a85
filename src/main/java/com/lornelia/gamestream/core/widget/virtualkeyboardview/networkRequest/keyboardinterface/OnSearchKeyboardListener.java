/*
 * Receives a keyboard search's outcome: the found KeyboardInfo list on success, or a message on
 * failure.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import java.util.List;

public interface OnSearchKeyboardListener {
    void onSearchSuccess(List<KeyboardInfo> keyboardList);

    void onSearchFail(String msg);
}
