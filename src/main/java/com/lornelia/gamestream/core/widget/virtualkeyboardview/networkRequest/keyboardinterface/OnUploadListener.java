/*
 * Receives an upload's outcome: on success the ApiResponse with the save type, option type and
 * UpLoadKeyboardEvent; on failure only a message.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.UpLoadKeyboardEvent;

public interface OnUploadListener {
    void onUploadSuccess(ApiResponse apiResponse, String saveType, String optionType, UpLoadKeyboardEvent upLoadKeyboardEvent);

    void onUploadFaile(String msg);
}
