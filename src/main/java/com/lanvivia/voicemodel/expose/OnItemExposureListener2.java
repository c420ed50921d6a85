package com.lanvivia.voicemodel.expose;

/**
 * Callback for an item's visibility by fromType and id, plus an isLast flag.
 */
public interface OnItemExposureListener2 {
    void onItemViewVisible(int fromType, String itemId, boolean isVisible, boolean isLast);
}
