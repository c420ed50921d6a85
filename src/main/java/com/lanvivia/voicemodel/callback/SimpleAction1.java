/*
 * Single callback carrying only a success flag.
 */
package com.lanvivia.voicemodel.callback;

public interface SimpleAction1 {

    void callback(boolean success);
}
