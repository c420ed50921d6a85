/*
 * Runs a network check on a background HandlerThread and reschedules it every two seconds, up to
 * ten times, then reports unavailability to a listener on the main thread. The worker handler is
 * created in onCreate, so startWatching must only be called after that. Callers reach the instance
 * through the LocalBinder. startWatching resets the retry count and posts the first check,
 * stopWatching drops every pending check, and onDestroy stops watching and quits the worker
 * looper.
 */
package cn.valronor.sdk

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import cn.valronor.sdk.base.util.logE
import cn.valronor.sdk.base.util.logI
import java.lang.ref.WeakReference

class FlowWatcherService : Service() {
    companion object ServiceCompanion {
        private const val RETRY_DELAY = 2000L
        private const val MAX_RETRIES = 10
    }

    private var watching = false

    private lateinit var _handler: Handler
    private val mainHandler = Handler(Looper.getMainLooper())

    // 当前重试次数
    private var retryCount = 0
    private var callback: FreeFlowManager? = null
    private var unavailableListener: UnavailableListener? = null

    /**
     * Runs on the worker thread. When the network is reachable, the count goes 0, 1, …, 10 with a
     * check every 2 seconds, and the check that finds 10 notifies instead of rescheduling.
     */
    private fun checkNetwork() {
        if (!isNetworkAvailable()) {
            // 网络真实不可用，直接不进行超时重试
            retryCount = MAX_RETRIES
            // Posted to the main handler so the listener always runs on the main thread, not on
            // the worker.
            mainHandler.post { notifyUnavailable() }
            return
        }
        when {
            // 最大重试次数，网络不可用
            retryCount == MAX_RETRIES -> {
                mainHandler.post { notifyUnavailable() }
            }

            retryCount < MAX_RETRIES -> {
                retryCount++
                _handler.postDelayed(checkTask, RETRY_DELAY)
            }
        }
    }

    private fun isNetworkAvailable(): Boolean {
        return false
    }

    private fun notifyUnavailable() {
        logE("on unavailable")
        unavailableListener?.onUnavailable()
    }

    private val checkTask = Runnable { checkNetwork() }

    fun startWatching(manager: FreeFlowManager, listener: UnavailableListener) {
        // While a watch is running, further calls do nothing and keep the first manager and
        // listener.
        if (!watching) {
            watching = true
            callback = manager
            unavailableListener = listener
            retryCount=0
            _handler.post(checkTask)
        }
    }

    fun stopWatching() {
        if (watching) {
            watching = false
            // A null token removes every pending check queued on the worker handler.
            _handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return LocalBinder(this)
    }

    override fun onCreate() {
        super.onCreate()
        val workThread = HandlerThread("flowWatcher").apply { start() }
        _handler = Handler(workThread.looper)
    }

    override fun onDestroy() {
        logI("Service destroyed")
        stopWatching()
        _handler.looper.quit()
        super.onDestroy()
    }

    class LocalBinder(service: FlowWatcherService) : Binder() {
        /**
         * A weak reference keeps the binder from holding the service alive, and getService returns
         * null once the service has been collected.
         */
        private val serviceRef = WeakReference(service)

        fun getService(): FlowWatcherService? = serviceRef.get()
    }

    fun interface UnavailableListener {
        fun onUnavailable()
    }
}
