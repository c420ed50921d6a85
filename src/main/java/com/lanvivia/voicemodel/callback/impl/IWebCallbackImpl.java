/*
 * Implements IWebCallback's showPopup, onChangeHeight and postSuccessId with empty bodies, so
 * these calls on an instance have no effect.
 */
package com.lanvivia.voicemodel.callback.impl;

import com.lanvivia.voicemodel.callback.IWebCallback;

public class IWebCallbackImpl implements IWebCallback {
    @Override
    public void showPopup() {

    }

    @Override
    public void onChangeHeight(boolean full) {

    }

    @Override
    public void postSuccessId(int type, boolean friendRelayShare) {

    }
}
