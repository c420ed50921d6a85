/*
 * Passes a string-keyed map of values in one callback.
 */
package com.lanvivia.voicemodel.callback;

import java.util.HashMap;

/**
 * 房间状态变化通知宿主
 */
public interface ILiveState {

    void receive(HashMap<String, Object> para);
}
