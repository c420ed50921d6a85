package com.lanvivia.voicemodel.expose;

/**
 * Callback for an item's visibility at a position, with a boolean isVoice flag.
 */
public interface OnItemExposureListener {

    void onItemViewVisible(boolean isVisible, int position, boolean isVoice);
}
