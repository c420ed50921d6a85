/*
 * Runs the free-flow tunnel for the host app. setup must come before any switch: it stores the
 * config and builds the FreeFlowManager over one shared ContextSpeedway. turnOnFreeFlow checks the
 * current state, then asks for VPN permission (a rationale screen first, then the system prompt).
 * Next it fetches the tunnel config through the manager and opens the VPN with it. The manager
 * receives this module as a Switchable, and setAction records the tunnel state and notifies the
 * listener on the main-thread executor. Each failure reaches both the caller's callback and the
 * listener.
 */
package cn.valronor.sdk.freeflow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import cn.valronor.sdk.ContextSpeedway
import cn.valronor.sdk.CryptoUtils
import cn.valronor.sdk.FreeFlowHolder
import cn.valronor.sdk.FreeFlowManager
import cn.valronor.sdk.OauthManager
import cn.valronor.sdk.RemoteApi
import cn.valronor.sdk.Switchable
import cn.valronor.sdk.api.module.FreeFlowModule
import cn.valronor.sdk.base.error.ErrorInternal
import cn.valronor.sdk.base.permission.PermissionRequestDispatcher
import cn.valronor.sdk.base.util.CheckPermissionActivity
import cn.valronor.sdk.base.util.LifecycleModule
import cn.valronor.sdk.base.util.NetworkHelper
import cn.valronor.sdk.base.util.SdkExecutors
import cn.valronor.sdk.base.util.appVersionCode
import cn.valronor.sdk.base.util.appVersionName
import cn.valronor.sdk.base.util.currentAppName
import cn.valronor.sdk.base.vo.Resource
import cn.valronor.sdk.base.vo.Status
import cn.valronor.sdk.freeflow.permission.DefaultVpnPermissionRationale
import cn.valronor.sdk.freeflow.ui.order.FlowOrderActivity

/**
 * The free-flow module, named in R.xml.modules: signs the app's user in to the free-flow server,
 * gets the carrier access data and the tunnel config, and opens the tunnel through [ContextSpeedway].
 */
class FreeFlowModuleImpl : LifecycleModule(), FreeFlowModule, Switchable {

    override val moduleLifecycle = LifecycleRegistry(this)
    override val label: String = "free_flow"

    /**
     * Set in onCreate, and every other method reads it, so onCreate must run first or they throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context
    /**
     * Null until setup; while it is null, both turn-on and turn-off report an error.
     */
    private var manager: FreeFlowManager? = null
    /**
     * Created by the first setup and reused by later ones. It is non-null whenever manager is,
     * because setup sets it before building the manager.
     */
    private var speedway: ContextSpeedway? = null
    private var listener: FreeFlowModule.FreeFlowStateListener? = null

    /**
     * Volatile so that a write from setAction, its only writer, is seen by isInFreeFlow on any
     * thread.
     */
    @Volatile
    private var state = Switchable.SwitchAction.CLOSE
    /**
     * True from the start of a turn-on until its outcome is known. It is cleared when permission
     * is refused, when the config request fails, or once openVpn reports.
     */
    private var switching = false

    override fun onCreate(context: Context) {
        appContext = context.applicationContext
        handleCreateEvent()
    }

    override fun setup(activity: Activity, config: FreeFlowModule.Config) {
        FreeFlowHolder.setConfig(config)
        // Reusing the existing speedway means repeated setup calls share one tunnel object.
        val way = speedway ?: ContextSpeedway(appContext).also { speedway = it }
        manager = FreeFlowManager.getOrCreate(
            SdkExecutors.getInstance(), RemoteApi.instance, way,
            OauthManager.getOrCreate(appContext, config.apiKey, config.publicKey)
        )
    }

    override fun setFreeFlowListener(listener: FreeFlowModule.FreeFlowStateListener) {
        this.listener = listener
    }

    /**
     * The order of checks matters: a missing setup wins over a switch in progress. An already open
     * tunnel succeeds at once, even on Wi-Fi, because the Wi-Fi check comes after it.
     */
    override fun turnOnFreeFlow(loginToken: String, callback: FreeFlowModule.Callback) {
        val manager = this.manager
        when {
            manager == null -> fail(callback, ErrorInternal.ERR_NULL_CONTEXT, "Please invoke setup first")
            switching -> fail(callback, ErrorInternal.ERR_REEDIT_FREE_FLOW, "Free flow is being switched")
            isInFreeFlow() -> callback.onSuccess()
            NetworkHelper.getInstance(appContext).isUsingWifi() ->
                fail(callback, ErrorInternal.ERR_FREE_FLOW_ON_WIFI, "Free flow is not available on Wi-Fi")
            else -> {
                // Set before the permission flow starts, so any call made in the meantime gets
                // ERR_REEDIT_FREE_FLOW.
                switching = true
                // requestVpnPermission treats a null intent as already granted.
                requestVpnPermission(manager.getVpnIntent()) { granted ->
                    if (granted) {
                        openFreeFlow(manager, loginToken, callback)
                    } else {
                        switching = false
                        fail(callback, ErrorInternal.ERR_PERMISSION_NOT_GRANTED, "VPN permission not granted")
                    }
                }
            }
        }
    }

    private fun requestVpnPermission(vpnIntent: Intent?, onResult: (Boolean) -> Unit) {
        // With no intent there is nothing to ask, so the result is granted at once and the
        // rationale screen is skipped.
        if (vpnIntent == null) {
            onResult(true)
            return
        }
        // explain first, then ask the system
        PermissionRequestDispatcher.requestPermission(
            VPN_RATIONALE_REQUEST, appContext, Intent(appContext, DefaultVpnPermissionRationale::class.java)
        ) { agreed, _ ->
            if (!agreed) {
                // Declining the rationale ends the flow without the system prompt ever being
                // shown.
                onResult(false)
            } else {
                // The system VPN consent runs only after the user agrees to the rationale, and its
                // answer is passed on unchanged.
                CheckPermissionActivity.checkVpnServicePermission(appContext, vpnIntent,
                    object : CheckPermissionActivity.VpnPermissionCallback {
                        override fun onPermissionResult(granted: Boolean) = onResult(granted)
                    })
            }
        }
    }

    /**
     * Two steps, each awaited with observeOnce: switchToFreeFlow yields the name of a tunnel
     * config, then openVpn starts the tunnel with that config's index in the speedway.
     */
    private fun openFreeFlow(manager: FreeFlowManager, loginToken: String, callback: FreeFlowModule.Callback) {
        val context = appContext
        // The manager gets a null first argument, the login token, and this app's package name,
        // display name, version name (empty if missing), version code and signing-certificate MD5.
        observeOnce(
            manager.switchToFreeFlow(
                null, loginToken, context.packageName, context.currentAppName,
                context.appVersionName ?: "", context.appVersionCode, signatureMd5(context)
            )
        ) { config ->
            if (config.status == Status.ERROR) {
                switching = false
                // A missing error code falls back to ERR_UNKNOWN and a missing message to an empty
                // string.
                fail(callback, config.errorCode ?: ErrorInternal.ERR_UNKNOWN, config.message ?: "")
                return@observeOnce
            }
            // The config data is a config name, and openVpn takes that config's index as found in
            // the speedway.
            val configId = speedway!!.findIndexByName(config.data!!)
            observeOnce(manager.openVpn(this, configId)) { opened ->
                switching = false
                if (opened.status == Status.SUCCESS) {
                    callback.onSuccess()
                } else {
                    fail(callback, opened.errorCode ?: ErrorInternal.ERR_CHANGE_VPN_STATE, opened.message ?: "")
                }
            }
        }
    }

    override fun turnOffFreeFlow(callback: FreeFlowModule.Callback) {
        val manager = this.manager
        // Turning off is allowed only after setup and while state is OPEN; anything else reports
        // ERR_EDIT_FREE_FLOW_IN_WRONG_STATE.
        if (manager == null || !isInFreeFlow()) {
            fail(callback, ErrorInternal.ERR_EDIT_FREE_FLOW_IN_WRONG_STATE, "Free flow is not on")
            return
        }
        // state is not changed here; only the speedway's setAction call flips it.
        observeOnce(manager.closeVpn(this)) { closed ->
            if (closed.status == Status.SUCCESS) {
                callback.onSuccess()
            } else {
                fail(callback, closed.errorCode ?: ErrorInternal.ERR_CHANGE_VPN_STATE, closed.message ?: "")
            }
        }
    }

    override fun launchFlowOrderPage(pushId: String, activity: Activity, callback: FreeFlowModule.FlowOrderCallback) {
        // Goes straight to the order page and needs neither setup nor the manager.
        FlowOrderActivity.startOrder(pushId, activity, callback)
    }

    /**
     * Shows only what setAction last recorded, not whether a switch is under way.
     */
    override fun isInFreeFlow(): Boolean = state == Switchable.SwitchAction.OPEN

    /**
     * Called by the speedway once the tunnel has changed state.
     */
    override fun setAction(action: Switchable.SwitchAction) {
        // The listener fires only on a real change: setting OPEN twice notifies once.
        val changed = state != action
        state = action
        if (changed) {
            // Handed to the main-thread executor, so listener callbacks do not run on the caller's
            // thread.
            SdkExecutors.getInstance().mainThread().execute {
                // Any action other than OPEN counts as a disconnect.
                if (action == Switchable.SwitchAction.OPEN) listener?.onConnected() else listener?.onDisconnected()
            }
        }
    }

    /**
     * Every failure reaches both the caller's callback and, when one is set, the listener's
     * onError.
     */
    private fun fail(callback: FreeFlowModule.Callback, code: Int, message: String) {
        callback.onFail(code, message)
        listener?.onError(code, message)
    }

    /**
     * Observes without a lifecycle, skips LOADING, and detaches on the first SUCCESS or ERROR, so
     * each result is handled once. A source that never leaves LOADING keeps its observer.
     * observeForever must be called on the main thread.
     */
    private fun <T> observeOnce(source: LiveData<Resource<T>>, onResult: (Resource<T>) -> Unit) {
        source.observeForever(object : Observer<Resource<T>> {
            override fun onChanged(value: Resource<T>) {
                if (value.status == Status.LOADING) return
                source.removeObserver(this)
                onResult(value)
            }
        })
    }

    @Suppress("DEPRECATION")
    private fun signatureMd5(context: Context): String {
        val info = runCatching {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        }.getOrNull()
        // Uses the first signer's certificate. A failed lookup or a missing signature gives an
        // empty string, and that empty string is still sent.
        val signature = info?.signatures?.firstOrNull() ?: return ""
        // Hashes the certificate's hex character form, not its raw bytes.
        return CryptoUtils.md5Hex(signature.toCharsString())
    }

    private companion object {
        /**
         * Request code passed to PermissionRequestDispatcher for the rationale screen.
         */
        private const val VPN_RATIONALE_REQUEST = 0x5650
    }
}
