/*
 * Holds one read-only status string, which is null until filled.
 */
package com.lanvivia.voicemodel.model;

public class PayOrderResultModel {

    private String status;

    public String getStatus() {
        return status;
    }
}
