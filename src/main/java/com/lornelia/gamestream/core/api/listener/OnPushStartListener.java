/*
 * Push-start result: onSuccess with no data, or onFail with a message.
 */
package com.lornelia.gamestream.core.api.listener;

public interface OnPushStartListener {
    void onSuccess();

    void onFail(String msg);
}
