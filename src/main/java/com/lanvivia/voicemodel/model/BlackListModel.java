/*
 * Holds one read-only flag, in_black_list, with no setter.
 */
package com.lanvivia.voicemodel.model;

public class BlackListModel {

    private boolean in_black_list;

    public boolean isIn_black_list() {
        return in_black_list;
    }
}
