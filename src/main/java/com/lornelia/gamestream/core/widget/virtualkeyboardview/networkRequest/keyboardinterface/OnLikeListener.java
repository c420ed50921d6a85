package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;

public interface OnLikeListener {
    void onSuccess(int operate, int status, boolean isForce, String msg);

    /** The server refused the change because of the keyboard's current state. */
    void onStatusFail(int resCode, String keyId, int operate, int status, String msg);

    /** The server only sent back the current like/step state. */
    void onRefreshOnly(LikeOrStepStatus likeOrStepStatus, String msg);

    void onSimpleFail(String msg);
}
