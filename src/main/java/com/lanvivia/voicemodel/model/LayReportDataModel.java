/*
 * Bundles a list of LayData entries with nonce, sign and timestamp strings. All four are only set
 * by callers, and none of them is computed here.
 */
package com.lanvivia.voicemodel.model;

import java.util.ArrayList;

public class LayReportDataModel {

    private ArrayList<LayData> data;
    private String nonce;
    private String sign;
    private String timestamp;

    public void setData(ArrayList<LayData> data) {
        this.data = data;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
