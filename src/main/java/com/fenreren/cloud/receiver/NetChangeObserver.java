package com.fenreren.cloud.receiver;

/**
 * desc 网络监听类
 */

public interface NetChangeObserver {
    /**
     * 网络状态发生变化时
     *
     * @param netStatus
     */
    void onNetChangeListener(int netStatus);
}
