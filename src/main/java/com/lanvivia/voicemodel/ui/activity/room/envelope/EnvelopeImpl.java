/*
 * No-op IEnvelopeCallback whose three methods all have empty bodies, for places where envelope
 * events need no handling.
 */
package com.lanvivia.voicemodel.ui.activity.room.envelope;

public class EnvelopeImpl implements IEnvelopeCallback {

    @Override
    public void showEnvelope(int pcharging, boolean bDelay, boolean bEnvelopeSend, boolean isRatio) {

    }

    @Override
    public void onFinish(String info) {

    }

    @Override
    public void onTick(String info) {

    }
}
