/*
 * Reports full-height changes, a posted type with its share flag, and popup requests.
 */
package com.lanvivia.voicemodel.callback;

public interface IWebCallback {

    void onChangeHeight(boolean full);

    void postSuccessId(int type, boolean friendRelayShare);

    void showPopup();
}
