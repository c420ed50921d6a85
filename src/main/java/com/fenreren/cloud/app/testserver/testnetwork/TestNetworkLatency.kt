/*
 * Measures latency to a list of servers by starting one background task per server; each task
 * pings the server's address 20 times and writes an averaged delay and a fluctuation percentage
 * back into the same IdcListResponse. setData replaces the pending queue and cancels running
 * tasks, and start then drains the queue into tasks on the shared AsyncTask thread pool. Each
 * finished task that was not cancelled hands its response to mListener on the main thread. Every
 * task reads the outer mIsTurnSpeed flag to choose which address to ping.
 */
package com.fenreren.cloud.app.testserver.testnetwork

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.SystemClock
import android.util.Log
import com.evvovia.base.components.AppInfo
import com.fenreren.cloud.R
import com.fenreren.cloud.data.io.connection.SpeedListRes.IdcListResponse
import java.net.InetAddress
import java.util.Arrays
import java.util.LinkedList
import kotlin.math.pow
import kotlin.math.sqrt

class TestNetworkLatency {

    val TAG = "TestNetworkLatency"

    /**
     * 是否是turn服务器的测速
     */
    var mIsTurnSpeed = false

    /**
     * Servers still waiting for a task; start empties it, so a second start without a new setData
     * launches nothing.
     */
    val mServerQueue = LinkedList<IdcListResponse>()
    /**
     * Tasks launched by start; only cancel empties this list, so without it tasks from earlier
     * rounds accumulate.
     */
    val mTestNetworkThreads = ArrayList<TestNetworkTask>()

    var mStartTestTime: Long? = 0L
    /**
     * Number of tasks that reached onPostExecute since the last start, whether or not the listener
     * was notified.
     */
    var mTestServerCount = 0

    var mListener: OnTestNetworkLatencyListener? = null

    /**
     * setData runs first so old tasks are cancelled before the flag changes, because running tasks
     * read mIsTurnSpeed live.
     */
    fun setDataAndStart(data: List<IdcListResponse>, isTurnSpeed: Boolean = false) {
        setData(data)
        mIsTurnSpeed = isTurnSpeed
        start()
    }

    fun setData(data: List<IdcListResponse>) {
        Log.d(
            "PING_SPEED_TEST", "--setData-> ${data.size}"
        )
        mServerQueue.clear()
        mServerQueue.addAll(data)
        // Cancelling here stops any earlier round from reporting results once the queue holds a
        // new list.
        cancel()
    }

    @SuppressLint("NewApi")
    fun start() {
        mStartTestTime = System.currentTimeMillis()
        mTestServerCount = 0
        while (true) {
            val poll = mServerQueue.poll() ?: break
            val task = TestNetworkTask()
            mTestNetworkThreads.add(task)
            // Each server gets its own task, so all servers are pinged concurrently on the shared
            // pool.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,poll)
        }
    }

    fun cancel() {
        for (task in mTestNetworkThreads) {
            task ?: continue
            task.cancel()
        }
        mTestNetworkThreads.clear()
    }

    /**
     * 单服务器/线路 测速结果回调
     */
    interface OnTestNetworkLatencyListener {
        /**
         * Receives the same object that was queued, with delay and netFluctuate filled in, or
         * delay set to an empty string when no measurement was possible.
         */
        fun onResult(info: IdcListResponse)
    }

    /**
     * 单服务器/线路 测速任务
     */
    @SuppressLint("StaticFieldLeak")
    inner class TestNetworkTask : AsyncTask<IdcListResponse, Int, IdcListResponse>() {
        /**
         * Set by our cancel so onPostExecute can suppress the listener even if the framework still
         * delivers a result.
         */
        var mIsCanceled = false

        /**
         * 获取当前服务器延迟结果 次数
         */
        var mTestNetworkCount = 0
        
        /**
         * 连接超时时间（毫秒）
         */
        val mConnectTimeout = 2000
        
        /**
         * Ping间隔时间（毫秒）
         */
        val mSleepInterval = 100L

        // 测速次数（总）20
        val mTotalTestNetworkCount = 20

        // 每组测速次数
        val mDelayGroupCount = 5

        /**
         * 记录20次缓存并！从小到大排序！[0 ~ 19]
         */
        val mTestNetworkLatencies = IntArray(mTotalTestNetworkCount)

        // 最大延迟值（毫秒）
        val DEFAULT_MAX_LATENCY = mConnectTimeout

        /**
         * 取消处理
         */
        fun cancel() {
            cancel(true)
            mIsCanceled = true
        }

        // 测试任务
        protected override fun doInBackground(vararg params: IdcListResponse): IdcListResponse {
            // The input object itself is mutated and returned; no copy is made.
            val result = params[0]
            
            Log.w("PING_SPEED_TEST", "=== 开始Ping测速任务 ===")
            Log.w("PING_SPEED_TEST", "服务器类型: ${if (mIsTurnSpeed) "TURN服务器" else "测速服务器"}")
            Log.w("PING_SPEED_TEST", "服务器: ${result.realip ?: result.ip}")
            Log.w("PING_SPEED_TEST", "服务器ID: ${result.id}, 名称: ${result.name}")
            Log.w("PING_SPEED_TEST", "Ping次数: $mTotalTestNetworkCount")
            
            mTestNetworkCount = 0
            // The outer catch covers address resolution failures from getByName, which leave delay
            // empty.
            try {
                // 使用实际IP地址进行ping测试
                val targetIp = if (mIsTurnSpeed) result.realip ?: result.ip else result.ip ?: result.realip
                
                // TURN measurements prefer realip and fall back to ip, while other measurements
                // use the reverse order; if both are empty, no ping is attempted.
                if (targetIp.isNullOrEmpty()) {
                    Log.e("PING_SPEED_TEST", "IP地址为空")
                    result.delay = ""
                    return result
                }
                
                Log.w("PING_SPEED_TEST", "目标IP: $targetIp")
                
                // 创建InetAddress对象
                val inetAddress = InetAddress.getByName(targetIp)
                
                // 进行多次ping测试
                var successCount = 0
                var failCount = 0
                
                // Every completed iteration stores exactly one sample: the measured time on
                // success and 2000 on timeout or exception. An uncancelled run therefore fills all
                // 20 slots.
                for (x in 0 until mTotalTestNetworkCount) {
                    if (isCancelled || mIsCanceled) {
                        Log.w("PING_SPEED_TEST", "测速任务被取消")
                        break
                    }
                    
                    try {
                        // Wall-clock time around isReachable is the latency, so an unreachable
                        // host costs the full 2000 ms. The worst case is 20 × 2000 + 19 × 100 =
                        // 41900 ms per server.
                        val startTime = System.currentTimeMillis()
                        
                        // 执行ping测试
                        val isReachable = inetAddress.isReachable(mConnectTimeout)
                        
                        val endTime = System.currentTimeMillis()
                        
                        if (isReachable) {
                            val latency = (endTime - startTime).toInt()
                            mTestNetworkLatencies[mTestNetworkCount] = latency
                            mTestNetworkCount++
                            successCount++
                            
                            Log.d("PING_SPEED_TEST", "Ping #${x+1}: ${latency}ms 成功")
                        } else {
                            // 超时或不可达，使用最大延迟值
                            mTestNetworkLatencies[mTestNetworkCount] = DEFAULT_MAX_LATENCY
                            mTestNetworkCount++
                            failCount++
                            
                            Log.w("PING_SPEED_TEST", "Ping #${x+1}: 超时 (${DEFAULT_MAX_LATENCY}ms)")
                        }
                        
                        // 更新进度
                        if ((x + 1) % 5 == 0 || x == mTotalTestNetworkCount - 1) {
                            Log.d("PING_SPEED_TEST", "测速进度: ${(x + 1) * 100 / mTotalTestNetworkCount}% (${x+1}/$mTotalTestNetworkCount)")
                        }
                        
                        // 如果不是最后一次ping，稍微等待一下
                        if (x < mTotalTestNetworkCount - 1) {
                            SystemClock.sleep(mSleepInterval)
                        }
                        
                    } catch (e: Exception) {
                        Log.e("PING_SPEED_TEST", "Ping #${x+1} 异常: ${e.message}")
                        // 发生异常时使用最大延迟值
                        mTestNetworkLatencies[mTestNetworkCount] = DEFAULT_MAX_LATENCY
                        mTestNetworkCount++
                        failCount++
                    }
                }
                
                // calculateDelay must run before calculateNetFluctuate, because the latter sorts
                // mTestNetworkLatencies in place and would break the ping-order grouping the
                // former relies on.
                if (mTestNetworkCount > 0) {
                    Log.w("PING_SPEED_TEST", "测速完成统计:")
                    Log.w("PING_SPEED_TEST", "  成功: $successCount/$mTotalTestNetworkCount")
                    Log.w("PING_SPEED_TEST", "  失败: $failCount/$mTotalTestNetworkCount")
                    Log.w("PING_SPEED_TEST", "  丢包率: ${failCount * 100 / mTotalTestNetworkCount}%")
                    
                    // 计算平均延迟
                    result.delay = calculateDelay(result).toString()
                    
                    // 计算网络波动系数
                    result.netFluctuate = calculateNetFluctuate(result)
                    
                    Log.w("PING_SPEED_TEST", "最终结果:")
                    Log.w("PING_SPEED_TEST", "  平均延迟: ${result.delay}ms")
                    Log.w("PING_SPEED_TEST", "  网络波动: ${result.netFluctuate}")
                    // By this point the array has been sorted ascending by calculateNetFluctuate,
                    // so these values are no longer in ping order.
                    Log.w("PING_SPEED_TEST", "  延迟数据: [${mTestNetworkLatencies.take(mTestNetworkCount).joinToString(", ")}]")
                } else {
                    Log.e("PING_SPEED_TEST", "没有收集到任何测速数据")
                    result.delay = ""
                }
                
            } catch (e: Exception) {
                Log.e("PING_SPEED_TEST", "Ping测速异常: ${e.message}")
                e.printStackTrace()
                result.delay = ""
            }
            
            Log.w("PING_SPEED_TEST", "测速任务结束，返回延迟: ${result.delay}")
            return result
        }

        override fun onPostExecute(result: IdcListResponse?) {
            super.onPostExecute(result)
            mTestNetworkCount = 0

            // 结果通知
            if (mListener != null && !mIsCanceled && result != null) {
                // The listener is only notified on the main thread and only for tasks not
                // cancelled through our cancel.
                mListener?.onResult(result)
            }
            ++mTestServerCount
        }

        /**
         * 计算平均值
         */
        private fun calculateAverage(delayList: IntArray?, isRemoveMax: Boolean): Int {
            // With isRemoveMax, the caller's array is sorted in place and the largest value is
            // left out, using integer division. For example, 29,30,31,32,50 gives (29+30+31+32)/4
            // = 30. A null or empty array returns 0.
            var sum = 0
            if (delayList == null || delayList.isEmpty()) {
                return sum
            }
            
            // 排序 去除最大值
            if (isRemoveMax) {
                Arrays.sort(delayList)
            }
            
            var resultStr = ""

            // 求和
            for (i in 0 until delayList.size) {
                resultStr += (delayList[i].toString() + " ")

                // After sorting, the last index holds the maximum, which is skipped.
                if (isRemoveMax && i == delayList.size - 1) {
                    continue
                }

                sum += delayList[i]
            }
            
            val average = if (isRemoveMax) sum / (delayList.size - 1) else sum / delayList.size
            return average
        }

        /**
         * Splits the samples in ping order into groups of five. Each group is averaged without its
         * largest value, and then the four group averages are averaged without their largest. For
         * example, group averages 30,35,33,40 give (30+33+35)/3 = 32.
         */
        private fun calculateDelay(result: IdcListResponse): Int {
            var delay = 0

            //只显示20组里面的4个组的数值
            val groupedCollection = IntArray(mTotalTestNetworkCount / mDelayGroupCount)
            // 每组数值数组，用来计算延迟
            val numbers = IntArray(mDelayGroupCount)

            var log: String = """

                ${result.title}(${result.ip})${AppInfo.getContext().getString(R.string.test_net_delay_data)}(${mTestNetworkLatencies.size}):
                """.trimIndent()

            var delayLog = AppInfo.getContext().getString(R.string.test_net_average_num)
            // The range runs through mTestNetworkCount so that the group ending with the last
            // sample is averaged when i equals the count.
            for (i in 0..mTestNetworkCount) {
                if (i != 0 && i % mDelayGroupCount == 0) {
                    val groupAverage =
                        calculateAverage(numbers, true)
                    // For example, i = 5 stores group 0 and i = 20 stores group 3.
                    groupedCollection[i / mDelayGroupCount - 1] = groupAverage
                    delayLog += "  $groupAverage"
                }
                if (i < mTestNetworkCount) {
                    // numbers is reused for each group; its five slots are fully overwritten
                    // before the next average, so sorting it in place does no harm.
                    numbers[i % mDelayGroupCount] = mTestNetworkLatencies[i]
                    log += "  " + mTestNetworkLatencies[i]
                }
            }

            // 去除最大值
            delay = calculateAverage(groupedCollection, true)
            Log.w("PING_SPEED_TEST", "计算出的延迟: ${delay}ms")

            return delay
        }

        /**
         * 网络波动计算
         */
        private fun calculateNetFluctuate(result: IdcListResponse): Double {
            // Returns the spread of the samples as a percentage of their mean, leaving out the
            // largest sample.
            if (mTestNetworkCount == 0) {
                return 0.0
            }
            // 平均延迟
            // 使用计算的平均值
            val averageDelay = calculateAverage(mTestNetworkLatencies, true)
            // calculateAverage has just sorted the whole latency array, so indices 0 to count-2
            // are the smallest count-1 samples, the same set the average used.
            if (averageDelay == 0) {
                return 0.0
            }
            var variance = 0.0
            /**
             * 方差，标准差
             */
            for (i in 0 until mTestNetworkCount - 1) {
                variance += (mTestNetworkLatencies[i] - averageDelay).toDouble().pow(2)
            }
            //标准差 sqrt:开方
            val stddev = sqrt(variance / (mTestNetworkCount - 1))
            //相对波动系数
            val netFluctuate = 100 * stddev / averageDelay
            
            // For example, a mean of 40 ms with a standard deviation of 4 ms gives a fluctuation
            // of 10.0.
            Log.d("PING_SPEED_TEST", "网络波动计算:")
            Log.d("PING_SPEED_TEST", "  平均值: ${averageDelay}ms")
            Log.d("PING_SPEED_TEST", "  标准差: $stddev")
            Log.d("PING_SPEED_TEST", "  波动系数: $netFluctuate")
            
            return netFluctuate
        }
    }
}
