package com.evvovia.gamestream.core.binding.helper;

import com.evvovia.games.communication.dlstream.NvConnectionListener;

/**
 * 连接采集流回调
 */
public interface DlConnectionListener extends NvConnectionListener {

}
