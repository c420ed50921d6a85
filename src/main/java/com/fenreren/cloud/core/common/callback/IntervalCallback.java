/*
 * Receives a count on each tick of a repeating task, then a final call.
 */
package com.fenreren.cloud.core.common.callback;

/**
 * 定时任务：每次触发与结束
 */
public interface IntervalCallback {
    void next(long count);

    void completed();
}
