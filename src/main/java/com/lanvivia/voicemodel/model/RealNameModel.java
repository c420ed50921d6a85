/*
 * Holds is_real_name as an int flag rather than a boolean; it is 0 until filled.
 */
package com.lanvivia.voicemodel.model;

public class RealNameModel {

    private int is_real_name;

    public int getIs_real_name() {
        return is_real_name;
    }
}
