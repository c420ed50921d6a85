/*
 * Read-only int field yundou; it stays 0 unless set reflectively.
 */
package com.lanvivia.voicemodel.model;

public class YundouModel {

    private int yundou;

    public int getYundou() {
        return yundou;
    }
}
