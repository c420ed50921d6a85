/*
 * Callback delivering a MessageBean on success, or a flag and a message on failure.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.bean.MessageBean;

public interface OnLoadMessageListener {
    void onMessageLoad(MessageBean data);
    void onFail(boolean needRedirectLogin, String msg);
}
