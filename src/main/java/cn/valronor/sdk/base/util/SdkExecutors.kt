package cn.valronor.sdk.base.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Supplies three shared executors: one thread for disk work, six threads for network work, and the
 * main thread through a Handler. The no-argument constructor builds these defaults, and
 * getInstance returns one lazily created, process-wide set. Because the disk executor has a single
 * thread, disk tasks run one at a time in submission order.
 */
class SdkExecutors(
    private val diskIOExecutor: Executor,
    private val networkIOExecutor: Executor,
    private val mainThreadExecutor: Executor
) {

    constructor() : this(
        Executors.newSingleThreadExecutor(),
        Executors.newFixedThreadPool(6),
        MainThreadExecutor()
    )

    class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // Posting to the main Looper queues the command, so it runs after the current
            // main-thread work even when execute is called from the main thread.
            mainThreadHandler.post(command)
        }
    }

    fun diskIO(): Executor {
        return diskIOExecutor
    }

    fun networkIO(): Executor {
        return networkIOExecutor
    }

    fun mainThread(): Executor {
        return mainThreadExecutor
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
         * set of executors.
         */
        private val instanceHolder = lazy { SdkExecutors() }

        fun getInstance(): SdkExecutors {
            return instanceHolder.value
        }
    }

}
