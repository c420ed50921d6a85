/*
 * Thread pool that keeps up to one core thread per available processor. Because a SynchronousQueue
 * holds no tasks, a new thread is started whenever none is idle, with no upper limit. The
 * overrides only delegate.
 */
package com.fenreren.cloud.util.thread;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DlThreadPool extends ThreadPoolExecutor {
    private final static String TAG = "DlThreadPool";

    public DlThreadPool() {
        // On an 8-processor device, up to 8 threads stay alive. A ninth concurrent task gets an
        // extra thread, which is reclaimed after 30 idle seconds.
        super(Runtime.getRuntime().availableProcessors(),
                //线程池支持的线程数 为固定值Integer.MAX_VALUE
                Integer.MAX_VALUE,
                //非核心线程允许的空闲时间，超过这个时间就会回收线程
                30,
                //空闲时间 等级(秒,分钟等)
                TimeUnit.SECONDS,
                //使用直接移交的同步队列，核心线程忙时创建新线程
                new SynchronousQueue<>()
        );
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
    }
}
