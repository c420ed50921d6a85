/*
 * Groups one EnvelopeModel under redEnvelope with a list of EnvelopeModel under
 * receiveRedEnvelope. It only stores and returns them, and each stays null until set.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class EnvelopeInfoModel {

    private List<EnvelopeModel> receiveRedEnvelope;
    private EnvelopeModel redEnvelope;

    public List<EnvelopeModel> getReceiveRedEnvelope() {
        return receiveRedEnvelope;
    }

    public void setReceiveRedEnvelope(List<EnvelopeModel> receiveRedEnvelope) {
        this.receiveRedEnvelope = receiveRedEnvelope;
    }

    public EnvelopeModel getRedEnvelope() {
        return redEnvelope;
    }

    public void setRedEnvelope(EnvelopeModel redEnvelope) {
        this.redEnvelope = redEnvelope;
    }
}
