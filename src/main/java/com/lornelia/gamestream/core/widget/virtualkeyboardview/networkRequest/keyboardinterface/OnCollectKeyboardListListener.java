/*
 * Result of the collected keyboards request: the list on success, a message on failure.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import java.util.List;

public interface OnCollectKeyboardListListener {
    void onKeyboardListSuccess(List<KeyboardInfo> keyboardList);

    void onKeyboardListFaile(String msg);
}
