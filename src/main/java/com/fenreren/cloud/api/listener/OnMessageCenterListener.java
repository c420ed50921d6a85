/*
 * Single-method callback reporting a success flag, a MessageCenterRes result and a message.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.data.io.message.MessageCenterRes;

public interface OnMessageCenterListener {
    void onMessageCenter(boolean success, MessageCenterRes result, String msg);
}
