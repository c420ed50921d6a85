/*
 * Opens and closes one VPN tunnel for Switchable ways, doing each request on the network IO
 * executor. connect resolves the target state and calls applyState, which waits for the
 * SpeedwayService held in the shared serviceHolder, builds the interface from the UserSettings of
 * a config and passes its descriptor to open. way, wayHandle and configId together describe the
 * one open tunnel and are reset together. onServiceUnbound and release replace serviceHolder, so a
 * later OPEN starts the service again.
 */
package cn.valronor.sdk

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.system.OsConstants
import cn.valronor.sdk.Switchable.SwitchAction
import cn.valronor.sdk.Switchable.SwitchAction.CLOSE
import cn.valronor.sdk.Switchable.SwitchAction.OPEN
import cn.valronor.sdk.Switchable.SwitchAction.TOGGLE
import cn.valronor.sdk.SdkException.ErrorCode
import cn.valronor.sdk.base.util.CommonUtils
import cn.valronor.sdk.base.util.SdkExecutors
import cn.valronor.sdk.base.util.logE
import cn.valronor.sdk.base.util.logT
import cn.valronor.sdk.base.util.logW
import cn.valronor.sdk.freeflow.speedway.AbsSpeedway
import cn.valronor.sdk.freeflow.speedway.SpeedwayService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal class ContextSpeedway(private val context: Context) : AbsSpeedway(), VpnStateListener {

    companion object {
        /**
         * Shared by every instance and filled by onServiceBound; applyState blocks on it for up to
         * two seconds.
         */
        private var serviceHolder = SingleValueFuture<SpeedwayService>()
    }

    init {
        SpeedwayService.setListener(this)
    }

    private var way: Switchable? = null
    private var wayHandle = -1
    private var configId = -1

    /**
     * A way counts as OPEN only when it is the very one currently held, so any other way reads as
     * CLOSE.
     */
    private fun stateOf(way: Switchable?) = if (way == this.way) OPEN else CLOSE

    private fun applyState(way: Switchable, state: SwitchAction, configId: Int) {
        if (state == OPEN) {
            if (configId == -1) throw SdkException(ErrorCode.MISSING_CONFIG)

            // A non-null intent from prepareVpn means VPN consent has not been granted yet; the
            // caller can fetch the same intent through prepareIntent.
            if (SpeedwayService.prepareVpn(context) != null) {
                throw SdkException(ErrorCode.PERMISSION_NOT_AUTHORIZED)
            }

            // The service is started only when no instance is held; the wait below then depends on
            // onServiceBound offering it.
            if (!serviceHolder.hasValue())
                context.startService(Intent(context, SpeedwayService::class.java))

            val serviceResult = runCatching {
                serviceHolder.getResultWithTimeout(2, TimeUnit.SECONDS)
            }.onFailure {
                if (it is TimeoutException)
                    throw SdkException(ErrorCode.WAY_SERVICE_START_ERROR).apply { initCause(it) }
            }

            val service = serviceResult.getOrThrow()

            // A second OPEN while a handle exists returns here, after the service is ready but
            // before any builder is created.
            if (wayHandle != -1) {
                logW("Way already open")
                return
            }

            val settings = getSettings(configId)
            if (settings == null) {
                logW("No valid user settings")
                throw SdkException(ErrorCode.MISSING_CONFIG)
            }

            logT("speedway settings: $settings")

            val builder = service.createBuilder()
            builder.setSession(way.label)
            configureBuilder(settings, builder, service)
            val descriptor = builder.establish() ?: throw SdkException(ErrorCode.WAY_CREATION_ERROR)

            // detachFd hands ownership of the raw descriptor to open, so closing the
            // ParcelFileDescriptor in use leaves the tunnel fd intact.
            this.wayHandle = descriptor.use { fd ->
                open(
                    way.label,
                    fd.detachFd(),
                    configId
                )
            }

            if (wayHandle < 0) {
                logE("Fail active way")
                throw SdkException(ErrorCode.ACTIVATION_ERROR_CODE, wayHandle)
            }

            this.way = way
            this.configId = configId
            // Protecting these sockets keeps their own traffic off the tunnel, which carries all
            // of this app's traffic.
            service.protect(socketV4(wayHandle))
            service.protect(socketV6(wayHandle))

            service.startPolling()

        } else if (state == CLOSE) {
            if (wayHandle == -1) logW("Way already close")
            val handle = wayHandle
            this.wayHandle = -1
            this.way = null
            this.configId = -1
            close(handle)
        }
        way.setAction(state)
    }

    private fun configureBuilder(
        settings: UserSettings,
        builder: VpnService.Builder,
        service: SpeedwayService
    ) {
        builder.setMtu(settings.mtu)
        builder.addDnsServer(settings.dnsServer!!)

        val addrNetmask = settings.address!!.split("/")

        if (addrNetmask.size != 2) throw SdkException(ErrorCode.MISSING_CONFIG)

        builder.addAddress(addrNetmask[0], addrNetmask[1].toInt())

        builder.allowFamily(OsConstants.AF_INET)

        builder.allowFamily(OsConstants.AF_INET6)

        // route all IPv4 and IPv6 traffic of this app through the tunnel
        builder.addRoute("0.0.0.0", 0)

        builder.addRoute("::", 0)

        builder.addAllowedApplication(CommonUtils.getCurrentPackageName(context))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) builder.setMetered(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) service.setUnderlyingNetworks(null)

        builder.setBlocking(true)
    }

    override fun findIndexByName(it: String): Int = compileSettings(it, "SETTINGS_SECRET")

    override fun getSettings(configId: Int): UserSettings? {
        if (configId == -1) return null
        return getUserSettings(configId)
            ?.let { fromJson(it, UserSettings::class.java) }
    }

    override fun stop() {
        way?.let {
            connect(it, CLOSE, -1, callback = { _, ex ->
                if (ex != null) logE("Fail close speedway", ex)
            })
        }
    }

    override fun connect(
        way: Switchable,
        state: SwitchAction,
        configId: Int,
        callback: (SwitchAction, Throwable?) -> Unit
    ) {
        execute(SdkExecutors.getInstance().networkIO()) {

            var oldState = stateOf(way)

            var newState = state
            // TOGGLE flips the state from stateOf: a way that is currently held becomes CLOSE, any
            // other way becomes OPEN.
            if (newState == TOGGLE) newState = if (oldState == OPEN) CLOSE else OPEN

            // Same way, same state and same config is a no-op; the same way with a different
            // configId falls through and is reopened.
            if (newState == oldState && way == this.way && configId == this.configId) {
                callback(oldState, null)
                return@execute
            }

            if (newState == OPEN) {

                val oldWay = this.way
                val oldConfig = this.configId

                // Only one tunnel can be held, so the current way is closed before the new one is
                // opened, and it is kept for rollback.
                oldWay?.let { applyState(it, CLOSE, -1) }
                runCatching { applyState(way, newState, configId) }
                    .onFailure {
                        // reopen the previous way when the new one cannot be opened
                        oldWay?.let { applyState(it, OPEN, oldConfig) }

                        callback(stateOf(way), it)
                        return@execute
                    }

            } else if (newState == CLOSE && way == this.way) applyState(way, newState, configId)

            callback(stateOf(way), null)
        }
    }

    override fun onServiceBound(service: SpeedwayService) {
        serviceHolder.offer(service)
    }

    override val prepareIntent: Intent? get() {
        return SpeedwayService.prepareVpn(context)
    }

    override fun onServiceUnbound(service: SpeedwayService) {
        serviceHolder = serviceHolder.createFresh()
    }

    override fun release() {
        if (wayHandle != -1) {
            close(wayHandle)
            wayHandle = -1
            way?.setAction(CLOSE)
            way = null
            configId = -1
        }
        serviceHolder = serviceHolder.createFresh()
    }
}
