/*
 * Result of the category list request: the categories on success, a message on failure.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import java.util.List;

public interface OnKeyboardClassifyListener {
    void onKeyboardClassifySuccess(List<ClassifyData> list);

    void onKeyboardClassifyFailed(String msg);
}
