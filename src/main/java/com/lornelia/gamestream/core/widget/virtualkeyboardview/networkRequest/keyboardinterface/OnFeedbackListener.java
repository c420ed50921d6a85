/*
 * Result of a feedback request, with a message either way.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

public interface OnFeedbackListener {
    void onSimpleSuccess(String msg);

    void onSimpleFail(String msg);
}
