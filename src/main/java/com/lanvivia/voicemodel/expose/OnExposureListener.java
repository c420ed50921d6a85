package com.lanvivia.voicemodel.expose;

/**
 * Receives a fromType and four string lists, one per bucket.
 */
public interface OnExposureListener {
    void onElementExpose(int fromType, String list1, String list2, String list3, String list4);
}
