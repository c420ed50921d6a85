/*
 * Reports a failed join, with a flag for whether it came from being kicked.
 */
package com.lanvivia.voicemodel.callback;

public interface RongErrorInterface {

    void onJoinFail(boolean kicked);
}
