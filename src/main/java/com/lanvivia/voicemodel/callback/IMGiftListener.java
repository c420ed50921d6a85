/*
 * Single callback passing an integer code named what.
 */
package com.lanvivia.voicemodel.callback;

public interface IMGiftListener {

    void onGiftBack(int what);
}
