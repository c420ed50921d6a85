/*
 * Holds three read-only int counts, attention, crystal and fans, each 0 until filled.
 */
package com.lanvivia.voicemodel.model;

public class MineDataInfo {

    private int attention;
    private int crystal;
    private int fans;

    public int getAttention() {
        return attention;
    }

    public int getCrystal() {
        return crystal;
    }

    public int getFans() {
        return fans;
    }
}
