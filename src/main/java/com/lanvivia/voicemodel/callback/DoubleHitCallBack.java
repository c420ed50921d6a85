/*
 * Single callback that delivers a frequency, a type, a string list and a uid together.
 */
package com.lanvivia.voicemodel.callback;

import java.util.List;

public interface DoubleHitCallBack {

    void callback(int frequency, int type, List<String> micList, String uid);
}
