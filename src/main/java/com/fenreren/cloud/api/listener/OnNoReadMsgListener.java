/*
 * Callback delivering a MessageData.NotRead on success, or a flag and a message on failure.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.bean.MessageData;

/**
 * 未读消息的数量
 */

public interface OnNoReadMsgListener {
    void onSuccess(MessageData.NotRead data);
    void onFail(boolean needRedirectLogin, String msg);
}
