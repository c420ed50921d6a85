/*
 * A ThreadPoolExecutor that logs a snapshot of its own counters at debug level around each task,
 * on the worker thread that runs it. The four constructors pass their arguments unchanged to the
 * matching superclass ones, so sizing, queueing, thread creation and rejection work as in the
 * plain executor. Both hooks build their message through one helper that reads the executor's live
 * getters.
 */
package com.lornelia.gamestream.core.utils.executor;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 在任务执行前后记录线程池状态
 */
public class MonitorThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * With no handler argument, the superclass default policy applies, which throws on rejection;
     * the handler in this package can be passed through the overloads that take one.
     */
    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        // The calling worker already holds its task, so the current task is counted in
        // ActiveTaskCount here.
        Log.d("thread monitor", stateThreadInfo("task before execute:"));
    }

    /**
     * Each counter is read separately without a common lock, so one line can mix values from
     * slightly different moments while other workers run.
     */
    private String stateThreadInfo(String msg) {
        StringBuffer sb = new StringBuffer(msg);
        return sb.append(" - CurrentPoolSize : ").append(getPoolSize())
            .append(" - CorePoolSize : ").append(getCorePoolSize())
            .append(" - MaximumPoolSize : ").append(getMaximumPoolSize())
            .append(" - ActiveTaskCount : ").append(getActiveCount())
            .append(" - CompletedTaskCount : ").append(getCompletedTaskCount())
            .append(" - TotalTaskCount : ").append(getTaskCount())
            .append(" - isTerminated : ").append(isTerminated()).toString();
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // The finishing task is still counted as active and not yet as completed at this point; t,
        // the exception that ended the task or null, is not logged.
        Log.d("thread monitor", stateThreadInfo("task before after:"));
    }
}
