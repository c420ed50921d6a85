package com.lornelia.gamestream.core.bean;

/**
 * A reply holding only a result code (0 success, -1 failure).
 */
public class SimpleRes implements INoProguard {
    private int res;

    public int getRes() {
        return res;
    }
}
