package com.fenreren.cloud.log.listener;

import com.lornelia.base.io.DLFailLog;
import com.fenreren.cloud.bean.SimpleResult;

/**
 *  日志回调
 */
public interface OnLogListener {
    /**
     *
     * @param single 日志请求结果
     */
    void onLogSuccess(SimpleResult single);

    /**
     * 失败
     */
    void onLogFailed(DLFailLog failLog);
}
