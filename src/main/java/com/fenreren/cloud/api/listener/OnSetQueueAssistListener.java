/*
 * Single-method callback reporting a success flag, a SetQueueAssistRes result and a message.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.data.io.user.SetQueueAssistRes;

public interface OnSetQueueAssistListener {
    void onSetQueueAssist(boolean success, SetQueueAssistRes result, String msg);
}
