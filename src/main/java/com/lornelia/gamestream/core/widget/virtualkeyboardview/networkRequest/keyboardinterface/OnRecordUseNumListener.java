/*
 * Receives a request's outcome: a success or a failure, each with a message.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

public interface OnRecordUseNumListener {
    void onSimpleSuccess(String msg);

    void onSimpleFail(String msg);
}
