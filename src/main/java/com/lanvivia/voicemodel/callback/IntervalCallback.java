/*
 * Receives each Long value as it arrives, then a completion signal.
 */
package com.lanvivia.voicemodel.callback;

public interface IntervalCallback {

    void next(Long aLong);

    void completed();
}
