package com.lanvivia.voicemodel.expose;

/**
 * Callback interface that receives a single status message string.
 */
public interface OnMsgListener {
    void onMsgStatus(String msg);
}
