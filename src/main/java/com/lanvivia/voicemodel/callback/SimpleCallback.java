/*
 * Single callback with no arguments.
 */
package com.lanvivia.voicemodel.callback;

public interface SimpleCallback {

    void callback();
}
