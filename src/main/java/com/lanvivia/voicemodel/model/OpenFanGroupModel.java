/*
 * Holds one read-only int count, which is 0 until filled.
 */
package com.lanvivia.voicemodel.model;

public class OpenFanGroupModel {

    private int count;

    public int getCount() {
        return count;
    }
}
