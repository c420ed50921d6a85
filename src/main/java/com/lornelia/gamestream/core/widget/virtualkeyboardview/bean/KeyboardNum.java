package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * How many keyboards the keyboard API holds.
 */
public class KeyboardNum {
    private String key_num;

    public String getKey_num() {
        return key_num;
    }
}
