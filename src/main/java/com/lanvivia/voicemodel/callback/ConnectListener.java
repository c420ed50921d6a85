/*
 * Single callback receiving the activity and a service string to connect with.
 */
package com.lanvivia.voicemodel.callback;

import android.app.Activity;

/**
 * 由宿主连接游戏服务
 */
public interface ConnectListener {

    void connectServiceFlow(Activity activity, String service);
}
