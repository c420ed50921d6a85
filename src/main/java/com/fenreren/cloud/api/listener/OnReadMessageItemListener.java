/*
 * Single-method callback carrying a success flag and a message.
 */
package com.fenreren.cloud.api.listener;

public interface OnReadMessageItemListener {
    void onReadMessageItem(boolean success, String msg);
}
