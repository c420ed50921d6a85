/*
 * Single callback reporting an integer type as the result of an enable check.
 */
package com.lanvivia.voicemodel.callback;

public interface IBuildRoomEnableCallback {

    void onCheckEnable(int type);
}
