/*
 * Builds one shared thread pool sized from the number of CPU directories under
 * /sys/devices/system/cpu. The object's properties initialize top to bottom on first access: the
 * filter, then the core count, the pool sizes, the queue and the thread factory, and last
 * eventExecutor, which uses all of them. The pool has a 1024-slot bounded queue, daemon threads
 * named with a running counter, and a custom rejection handler.
 */
package com.lornelia.gamestream.core.utils.executor

import java.io.File
import java.io.FileFilter
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object ExecutorManager {
    // 必须在 CPU_COUNT 之前初始化，否则统计时过滤器为空
    private val CPU_FILTER = FileFilter { pathname ->
        isCpuDir(pathname)
    }

    //获取当前手机CPU核数
    private val CPU_COUNT: Int = countOfCPU()
    /**
     * Example: eight cpuN directories give a core size of 8 and a maximum of 64, while the
     * fallback count of two gives 2 and 16.
     */
    private val CORE_POOL_SIZE: Int = CPU_COUNT
    private val MAXIMUM_POOL_SIZE: Int = CORE_POOL_SIZE * 8


    //线程池等待队列
    private val eventPoolWaitQueue: BlockingQueue<Runnable> = LinkedBlockingQueue(1024)

    // 线程工厂
    private val eventThreadFactory: ThreadFactory = object : ThreadFactory {
        private val count = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread {
            val thread = Thread(r, "eventAsyncAndBackground #" + count.getAndIncrement())
            // Daemon threads do not keep the JVM alive once only they remain.
            thread.isDaemon = true
            return thread
        }
    }

    //统计当前手机CPU核心数
    private fun countOfCPU(): Int {
        return try {
            // listFiles returns null if the directory cannot be listed, and the !! then throws
            // NullPointerException, which falls back to two.
            File("/sys/devices/system/cpu/").listFiles(CPU_FILTER)!!.size
        } catch (e: SecurityException) {
            DEVICE_INFO_CPU
        } catch (e: NullPointerException) {
            DEVICE_INFO_CPU
        }.coerceAtLeast(DEVICE_INFO_CPU)
        //如果返回数小于2 则保底两个核心
    }

    private fun isCpuDir(file: File): Boolean {
        val name = file.getName()
        //判断当前文件名是否是cpu文件夹
        if (!name.startsWith("cpu")) {
            return false
        }
        val length = name.length
        // A bare "cpu" passes because the loop never runs, while "cpufreq" fails at 'f'.
        var i = 3
        // "cpu".length -> 3
        while (i < length) {
            val c = name[i]
            if (c < '0' || c > '9') {
                //只要cpu开头数字结尾
                return false
            }
            i++
        }
        return true
    }

    /**
     * 线程池执行器
     */
    @JvmField
    var eventExecutor: ExecutorService = MonitorThreadPoolExecutor(
        CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 0, TimeUnit.SECONDS,
        eventPoolWaitQueue, eventThreadFactory, CustomRejectedExecutionHandler()
    )


    //设备默认核心数为2
    private const val DEVICE_INFO_CPU = 2

}
