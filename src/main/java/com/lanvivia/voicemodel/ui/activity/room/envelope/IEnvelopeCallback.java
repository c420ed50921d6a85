/*
 * Callback contract for showing an envelope and for receiving its countdown tick and finish text.
 */
package com.lanvivia.voicemodel.ui.activity.room.envelope;

public interface IEnvelopeCallback {
    void showEnvelope(int type, boolean isSorts, boolean isPrivate, boolean isLucky);
    void onFinish(String result);
    void onTick(String result);
}
