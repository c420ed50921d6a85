/*
 * Wraps a single read-only boolean result with no setter.
 */
package com.lanvivia.voicemodel.model;

public class BooleanModel {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
