/*
 * Holds two ints, need and crystal, with setters that return this so both can be set in one
 * chained expression.
 */
package com.lanvivia.voicemodel.model;

public class NamingInfo {
    private int need;
    private int crystal;

    public int getNeed() {
        return need;
    }

    public NamingInfo setNeed(int need) {
        this.need = need;
        return this;
    }

    public int getCrystal() {
        return crystal;
    }

    public NamingInfo setCrystal(int crystal) {
        this.crystal = crystal;
        return this;
    }
}
