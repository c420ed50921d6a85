// Stand-in for the HMS Agent kit's ThreadUtil (never published): runs tasks on a background pool.
package com.huawei.android.hms.agent.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ThreadUtil {
    INST;

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
