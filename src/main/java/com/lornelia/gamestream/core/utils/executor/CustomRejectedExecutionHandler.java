/*
 * Logs a task the pool refused at error level, then throws RejectedExecutionException naming the
 * task and executor, so the refusal reaches whoever called execute or submit.
 */
package com.lornelia.gamestream.core.utils.executor;

import android.util.Log;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 自定义拒绝任务执行器
 */
public class CustomRejectedExecutionHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        Log.e("task reject : " , r.toString());
        throw new RejectedExecutionException("Task " + r.toString() + " rejected from " + executor.toString());
    }

}
