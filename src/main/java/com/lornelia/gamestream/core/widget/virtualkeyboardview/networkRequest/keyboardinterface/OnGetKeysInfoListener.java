/*
 * Result of loading keys: success brings the keys, keyboard info, entry type and source; failure
 * brings a toast flag, a message and a code.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

public interface OnGetKeysInfoListener {
    void onSuccess(KeysInfo keysInfo, KeyboardInfo keyboardInfo, int entryType, String openFrom);

    void onFail(boolean isShowErrorToast, String msg, int resCode);
}
