/*
 * Hands out thread pools of two kinds: shared pools that are created lazily and rebuilt whenever
 * the held instance has been shut down, and fresh pools built on each call that the caller alone
 * must shut down. The shared getters are static synchronized methods, so they serialize on the
 * class lock and a check-then-create race cannot build two instances. Shared pools take their
 * threads from named DefaultThreadFactory instances made once in the static block. The helper
 * methods at the end cancel a queued task or shut a pool down, and they do nothing if the pool is
 * already shut down.
 */
package com.lanvivia.voicemodel.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池
 */
public class ExecutorUtils {

    /**
     * Read once at class load. It sets the core thread count of every scheduled pool made here.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final ThreadFactory NETWORK_THREAD_FACTORY;

    private static final ThreadFactory COMMON_THREAD_FACTORY;
    private static final ThreadFactory SINGLE_THREAD_FACTORY;
    private static final ThreadFactory SCHEDULED_THREAD_FACTORY;
    private static final ThreadFactory FIXED_THREAD_FACTORY;
    private static final int COMMON_CORE_POOL_SIZE = 0;
    /**
     * The keep-alive time is in milliseconds and is passed with TimeUnit.MILLISECONDS, so idle
     * threads in the common pool end after 30 seconds.
     */
    private static final long COMMON_KEEP_ALIVE_TIME = 30 * 1000L;
    private static final int COMMON_MAXIMUM_POOL_SIZE;

    private static final int NETWORK_CORE_POOL_SIZE = 0;
    private static final long NETWORK_KEEP_ALIVE_TIME = 60 * 1000L;
    private static final int NETWORK_MAXIMUM_POOL_SIZE;


    private static ExecutorService sCommonCachedExecutor;
    private static ExecutorService sNetworkExecutor;
    private static ExecutorService sSingleExecutor;
    private static ScheduledExecutorService sScheduledExecutor;


    static {
        // The factories are built in this order, so each one takes the next number from the shared
        // counter: network gets 1, common 2, single 3, scheduled 4 and fixed 5. This gives thread
        // names such as "pool-2-common_thread-thread-1".
        NETWORK_MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
        NETWORK_THREAD_FACTORY = new DefaultThreadFactory("network_thread");
        COMMON_THREAD_FACTORY = new DefaultThreadFactory("common_thread");

        SINGLE_THREAD_FACTORY = new DefaultThreadFactory("single_thread");
        SCHEDULED_THREAD_FACTORY = new DefaultThreadFactory("scheduled_thread");
        FIXED_THREAD_FACTORY = new DefaultThreadFactory("fixed_thread");
        COMMON_MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
    }


    /**
     * With a core size of 0, an unbounded maximum and a SynchronousQueue, each task is handed
     * straight to an idle thread, or a new thread is started for it. No task ever waits in a
     * queue, and the pool has no threads after 30 idle seconds.
     */
    public static synchronized ExecutorService cachedThreadExecutor() {
        // A pool that was shut down, for example through shutDown, is replaced instead of
        // returned. Callers that keep an old reference still hold the dead pool.
        if (sCommonCachedExecutor == null || sCommonCachedExecutor.isShutdown()) {
            sCommonCachedExecutor = new ThreadPoolExecutor(COMMON_CORE_POOL_SIZE, COMMON_MAXIMUM_POOL_SIZE, COMMON_KEEP_ALIVE_TIME,
                    TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(), COMMON_THREAD_FACTORY);
        }
        return sCommonCachedExecutor;
    }

    /**
     * 创建一个线程池。根据需要创建新线程，但当以前构造的线程可用时将重用它们。对于执行很长时间异步任务的程序而言，这些线程池的性能很好。
     * 对于创建长期存活的执行很多短期异步任务的程序来说，这些线程池也可提高性能。
     * 调用 execute  将重用以前构造的线程（如果线程可用）。如果现有线程没有可用的，则创建一个新线程并添加到池中。
     * 终止并从缓存中移除那些已有 60 秒钟未被使用的线程。因此，长时间保持空闲的线程池不会使用任何资源
     * 。注意，可以按照 ThreadPoolExecutor 构造方法中所述的方法创建线程池
     * ，但是在高版本中，这些预定义的设置都足够了
     *
     * @return 新创建的线程池
     */
    public static ExecutorService newCachedThreadExecutor() {
        return Executors.newCachedThreadPool();
    }

    /**
     * 创建一个线程池。根据需要创建新线程，但当以前构造的线程可用时将重用它们。对于执行很长时间异步任务的程序而言，这些线程池的性能很好。
     * 对于创建长期存活的执行很多短期异步任务的程序来说，这些线程池也可提高性能。
     * 调用 execute  将重用以前构造的线程（如果线程可用）。如果现有线程没有可用的，则创建一个新线程并添加到池中。
     * 终止并从缓存中移除那些已有 60 秒钟未被使用的线程。因此，长时间保持空闲的线程池不会使用任何资源
     * 。注意，可以按照 ThreadPoolExecutor 构造方法中所述的方法创建线程池
     * ，但是在高版本中，这些预定义的设置都足够了
     *
     * @param threadFactory 线程工程，出现新线程时被调用
     * @return 新创建的线程池
     */
    public static ExecutorService newCachedThreadExecutor(ThreadFactory threadFactory) {
        return Executors.newCachedThreadPool(threadFactory);
    }

    /**
     * 创建一个线程池，使用固定数量的线程操作一个共享的无边界队列。
     * 在任意点，如果所有线程都处于活动状态（执行任务），则新任务进行排队等待，直到有空闲线程可用。
     * 如果在所有线程都处于活动状态时提交其他任务，则这些任务在队列中等待，直到有线程空闲下来。
     *
     * @param nThreads 线程池中的线程数量
     * @return newFixedThreadPool
     */
    public static ExecutorService newFixedThreadExecutor(int nThreads) {
        // Every fixed pool made here shares one factory, so thread numbers keep counting across
        // pools. With a 2-thread pool followed by a 3-thread pool, the second pool's threads are
        // numbered from 3 upward.
        return Executors.newFixedThreadPool(nThreads, FIXED_THREAD_FACTORY);
    }


    /**
     * 网络线程池，按需创建线程，空闲线程在 60 秒后回收
     *
     * @return 共享的网络线程池
     */
    public static synchronized ExecutorService networkThreadExecutor() {
        if (sNetworkExecutor == null || sNetworkExecutor.isShutdown()) {

            // This is built like the common cached pool, but idle threads live for 60 seconds
            // instead of 30.
            sNetworkExecutor = new ThreadPoolExecutor(NETWORK_CORE_POOL_SIZE,
                    NETWORK_MAXIMUM_POOL_SIZE, NETWORK_KEEP_ALIVE_TIME,
                    TimeUnit.MILLISECONDS, new SynchronousQueue<>(), NETWORK_THREAD_FACTORY);
        }
        return sNetworkExecutor;
    }


    /**
     * 创建一个使用单个 worker 线程操作无界队列的 Executor。（注意，如果因为在关闭前的执行期间出现失败而导致该单个线程终止，那么如果需要，一个新线程将代替它执行后续的任务。）可保证顺序地执行各个任务，并且在任意给定的时间不会有多个线程是活动的。
     *
     * @return 新创建的单线程 Executor
     */
    public static synchronized ExecutorService singleThreadExecutor() {
        if (sSingleExecutor == null || sSingleExecutor.isShutdown()) {
            // Because it runs on one worker thread, tasks submitted to this shared instance run
            // one at a time, in the order they were submitted.
            sSingleExecutor = Executors.newSingleThreadExecutor(SINGLE_THREAD_FACTORY);
        }
        return sSingleExecutor;
    }

    /**
     * 创建一个使用单个 worker 线程操作无界队列的 Executor。（注意，如果因为在关闭前的执行期间出现失败而导致该单个线程终止，那么如果需要，一个新线程将代替它执行后续的任务。）可保证顺序地执行各个任务，并且在任意给定的时间不会有多个线程是活动的。
     *
     * @return 新创建的单线程 Executor
     */
    public static ExecutorService newSingleThreadExecutor() {
        // This uses the library's default thread factory, so its threads do not get the names or
        // the forced priority that DefaultThreadFactory sets.
        return Executors.newSingleThreadExecutor();
    }


    /**
     * 创建一个使用单个 worker 线程操作无界队列的 Executor。（注意，如果因为在关闭前的执行期间出现失败而导致该单个线程终止，那么如果需要，一个新线程将代替它执行后续的任务。）可保证顺序地执行各个任务，并且在任意给定的时间不会有多个线程是活动的。
     *
     * @param threadFactory 线程工程，出现新线程时被调用
     *
     * @return 新创建的单线程 Executor
     */
    public static ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory) {
        return Executors.newSingleThreadExecutor(threadFactory);
    }

    /**
     * 共享的定时任务线程池，核心线程数为 CPU 核心数
     */
    public static synchronized ScheduledExecutorService scheduledThreadExecutor() {
        if (sScheduledExecutor == null || sScheduledExecutor.isShutdown()) {
            // Core threads in a scheduled pool do not time out, so CPU_COUNT threads stay alive
            // here until the pool is shut down.
            sScheduledExecutor = Executors.newScheduledThreadPool(CPU_COUNT, SCHEDULED_THREAD_FACTORY);
        }
        return sScheduledExecutor;
    }

    /**
     * 创建一个新的 ScheduledThreadPoolExecutor，核心线程数为 CPU 核心数。
     *
     * @return newScheduledThreadPool
     */
    public static ScheduledExecutorService newScheduledThreadExecutor() {
        return Executors.newScheduledThreadPool(CPU_COUNT);
    }

    /**
     * 创建一个新的 ScheduledThreadPoolExecutor，核心线程数为 CPU 核心数，
     * 创建新线程时使用给定的线程工厂。
     *
     * @param threadFactory  线程工程，出现新线程时被调用
     *
     * @return 新创建的其线程可安排命令在给定延迟之后运行或定期执行的新 ScheduledThreadPoolExecutor
     */
    public static ScheduledExecutorService newScheduledThreadExecutor(ThreadFactory threadFactory) {
        return Executors.newScheduledThreadPool(CPU_COUNT, threadFactory);
    }




    /**
     * 取消任务
     * @param runnable 任务
     */
    public static boolean cancelTask(Executor executor,Runnable runnable) {
        // ScheduledThreadPoolExecutor extends ThreadPoolExecutor, so scheduled pools also pass
        // this check. Any other Executor returns false.
        if (executor instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor poolExecutor = (ThreadPoolExecutor) executor;
            if (!poolExecutor.isShutdown()) {
                // remove only takes out a task that is still waiting in the queue, matched by the
                // object itself. A task that is already running is not stopped. Pools backed by a
                // SynchronousQueue never hold queued tasks, so for them this returns false.
                return poolExecutor.remove(runnable);
            }
        }
        return false;
    }

    /**
     * 停止工人，此方法无需调用者也可以调用{@link ExecutorService#shutdownNow()}  尝试停止所有正在执行的任务
     * 暂停等待任务的处理，并返回等待执行的任务列表列表{@link Runnable}
     * @return 正在等待执行的任务列表{@link Runnable}
     */
     public static List<Runnable> shutDownNow(ExecutorService service) {
        // A null service throws NullPointerException here. An already shut-down service gives a
        // new empty list instead of a second shutdownNow call.
        if (!service.isShutdown()) {
           return service.shutdownNow();
        } else {
            return new ArrayList<>();
        }

    }


    /**
     * 停止工人，此方法无需调用者也可以调用{@link ExecutorService#shutdown()}  关闭线程池。此调用没有任何影响以前提交的任务正在执行中
     */
    public static void shutDown(ExecutorService service) {
        // After shutdown, tasks already submitted still run, but new ones are rejected. The shared
        // getters will build a replacement pool on their next call.
        if (!service.isShutdown()) {
           service.shutdown();
        }
    }


    /**
     * 线程工厂类
     */
    private static class DefaultThreadFactory implements ThreadFactory {
        /**
         * This counter is static, so every factory instance draws from it and each gets a distinct
         * pool number in its name prefix.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        DefaultThreadFactory(String poolType) {
            SecurityManager s = System.getSecurityManager();
            // The group is fixed when the factory is constructed. For the shared factories that
            // happens on the thread that first loads ExecutorUtils.
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "pool-" +
                    poolNumber.getAndIncrement() +
                    "-" + poolType + "-thread-";
        }

        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the JVM use its default. Thread numbers start at 1 for each
            // factory.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // Each new thread's name is printed to standard output when it is created.
            System.out.println(t.getName());
            // Threads are forced to be non-daemon, so a live pool thread keeps the JVM running.
            // The pools with a core size of 0 let their threads expire, but scheduled and fixed
            // pools must be shut down.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
