/*
 * Callback delivering a MessageData on success, or a flag and a message on failure.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.bean.MessageData;

/**
 * 消息列表接口
 */

public interface OnMessageDataListener {
    void onSuccess(MessageData messageData);
    void onFail(boolean needRedirectLogin, String msg);
}
