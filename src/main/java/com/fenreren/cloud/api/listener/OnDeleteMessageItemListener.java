/*
 * Single-method callback carrying a success flag and a message.
 */
package com.fenreren.cloud.api.listener;

public interface OnDeleteMessageItemListener {
    void onDeleteMessageItem(boolean success, String msg);
}
