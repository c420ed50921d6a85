/*
 * Runs the VPN service and acts as a LifecycleOwner by passing each service callback to a
 * ServiceLifecycleDispatcher before calling super. It hands itself to the shared VpnStateListener
 * when created, and on start commands whose component names its own package. After startPolling, a
 * Timer posts a StatusReporter for the current session token to the main thread at once and then
 * every three minutes. The listener and session token live in the companion, so all instances
 * share them; onDestroy clears the token, stops the timer and releases the listener.
 */
package cn.valronor.sdk.freeflow.speedway

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.IBinder
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import cn.valronor.sdk.FlowCheckRepository
import cn.valronor.sdk.FreeFlowService
import cn.valronor.sdk.VpnStateListener
import cn.valronor.sdk.base.util.SdkExecutors
import java.util.Timer
import java.util.TimerTask

/**
 * VPN 服务
 */
class SpeedwayService : VpnService(), LifecycleOwner {

	/**
	 * 生命周期分发
	 */
	private val lifecycleDispatcher = ServiceLifecycleDispatcher(this)

	/**
	 * 通过 Timer 每 180s 轮询一次
	 */
	private val timer by lazy { Timer() }

	/**
	 * 轮询的任务
	 */
	private var pollTask: TimerTask? = null

	/**
	 * Stays 0 until set, and is read and written only through the companion's getHandle and
	 * setHandle.
	 */
	private var handle: Int = 0

	private val sequencer = FlowCheckRepository.create(SdkExecutors.getInstance(), FreeFlowService.instance)

	/**
	 * 创建 VPN 配置构建器
	 */
	fun createBuilder() = Builder()

	/**
	 * 开始定时轮询，在主线程上报当前会话
	 */
	fun startPolling() {
		// The null check stops a second call from scheduling a duplicate task.
		if (pollTask == null) {
			object : TimerTask() {
				override fun run() {
					// The token is read on each tick, so setting it to null skips reports without
					// cancelling the task.
					sessionToken?.let {
						val reporter = StatusReporter(this@SpeedwayService, it)
						SdkExecutors.getInstance().mainThread().execute(reporter)
					}
				}
			}.let {
				pollTask = it
				// A delay of 0 sends the first report at once, then one every 180000 ms.
				timer.schedule(it, 0, POLL_INTERVAL_MS)
			}
		}
	}

	/**
	 * 停止轮询并通知监听器
	 */
	private fun notifyListenerStart() {
		// Only stops polling and tells the listener to stop; pollOnce reaches the service through
		// here.
		cancelPolling()
		listener?.stop()
	}

	//取消轮询任务
	private fun cancelPolling() {
		pollTask?.apply {
			cancel()
			pollTask = null
			// purge removes the cancelled task from the timer queue, and pollTask is null again,
			// so startPolling can schedule a new task.
			timer.purge()
		}
	}

	override fun getLifecycle() = lifecycleDispatcher.lifecycle

	override fun onBind(intent: Intent?): IBinder? {
		lifecycleDispatcher.onServicePreSuperOnBind()
		return super.onBind(intent)
	}

	override fun onCreate() {
		listener?.onServiceBound(this)
		lifecycleDispatcher.onServicePreSuperOnCreate()
		super.onCreate()
	}

	override fun onStart(intent: Intent?, startId: Int) {
		lifecycleDispatcher.onServicePreSuperOnStart()
		super.onStart(intent, startId)
	}

	/**
	 * 处理启动命令，只响应本应用发出的启动
	 */
	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		if (intent != null && intent.component != null) {
			// 判断是否为本应用发出的启动
			intent.component!!.run {
				if (packageName == this@SpeedwayService.packageName) {
					listener?.onServiceBound(this@SpeedwayService)
				}
			}
		}
		return super.onStartCommand(intent, flags, startId)
	}

	override fun onDestroy() {
		sessionToken = null
		cancelPolling()
		timer.cancel()
		listener?.release()
		lifecycleDispatcher.onServicePreSuperOnDestroy()
		super.onDestroy()
	}

	companion object {
		/**
		 *  服务状态回调
		 */
		private var listener: VpnStateListener? = null

		/**
		 * 3 * 60 * 1000 = 180000 ms, which is three minutes.
		 */
		private const val POLL_INTERVAL_MS = 3 * 60 * 1000L

		private const val MAX_RETRIES = 3

		private var sessionToken: String? = null

		/**
		 * Returns null when VPN consent is already granted, otherwise an Intent to launch for the
		 * user's consent.
		 */
		fun prepareVpn(context: Context): Intent? {
			return VpnService.prepare(context)
		}


		fun pollOnce(service: SpeedwayService) {
			service.notifyListenerStart()
		}

		fun getSequencer(service: SpeedwayService) = service.sequencer

		fun getHandle(service: SpeedwayService) = service.handle

		fun setHandle(service: SpeedwayService, handle: Int) {
			service.handle = handle
		}

		fun getListener(): VpnStateListener? = listener

		fun setListener(listener: VpnStateListener?) {
			Companion.listener = listener
		}

		fun getSessionToken(): String? = sessionToken

		fun setSessionToken(sessionToken: String?) {
			Companion.sessionToken = sessionToken
		}
	}
}
