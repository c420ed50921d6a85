/*
 * Holds one read-only available flag with no setter.
 */
package com.lanvivia.voicemodel.model;

public class FirstRechargeModel {

    private boolean available;

    public boolean isAvailable() {
        return available;
    }
}
