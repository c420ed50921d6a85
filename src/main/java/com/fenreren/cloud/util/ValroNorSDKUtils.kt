/*
 * Turns on free-flow data for the signed-in user through the SDK's FreeFlowModule, keeping the
 * module and two progress flags in process-wide state. initValroNorFree filters out devices and
 * screens, configures the module, attaches a state listener and calls openFree.
 * launchFlowOrderPage opens the order page and calls openFree after a successful order. The
 * callbacks in openFree are the only place that clear isFreeLoading or set isFreeSuccess, and
 * those flags stop initValroNorFree from starting twice.
 */
package com.fenreren.cloud.util

import android.app.Activity
import android.util.Log
import android.text.TextUtils
import cn.valronor.sdk.ValroNorSdk
import cn.valronor.sdk.api.module.FreeFlowModule
import com.evvovia.base.components.AppInfo
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.fenreren.cloud.app.appstarter.AppStarterActivity
import com.fenreren.cloud.app.quicklogin.QuickLoginActivity

import com.fenreren.cloud.data.io.user.DLUserManager

object ValroNorSDKUtils {
    const val TAG = "ValroNorSDKUtils"
    /**
     * Null until initValroNorFree fetches it; openFree and launchFlowOrderPage do nothing while it
     * is null.
     */
    var mModule: FreeFlowModule? =null

    /**
     * Set just before setup and held true until turnOnFreeFlow reports success or failure.
     */
    var isFreeLoading = false
    var isFreeSuccess = false

    @JvmStatic
    fun initValroNorFree(activity: Activity?) {
        // Any exception thrown in these steps is swallowed, so callers never see a failure.
        try {
            // A SIM card is required and no serial port device may be present; the pending or
            // succeeded flags also end the call early.
            val isSim = Tool.ishasSimCard(activity)
            if (!isSim) return
            val ishasPort = Tool.getPort()
            if (ishasPort) return
            if (isFreeLoading || isFreeSuccess) return
            // Skipped on the starter and quick-login screens, and without a user token, because
            // openFree sends that token as a Bearer header.
            if (activity !== null && activity !is AppStarterActivity && activity !is QuickLoginActivity) {
                if(TextUtils.isEmpty(DLUserManager.getToken()))return
                // If the fetched module already reports free flow, setup is skipped.
                mModule = ValroNorSdk.getModule(2) as FreeFlowModule?
                if (mModule?.isInFreeFlow() == true) return

                val config = FreeFlowModule.Config.Builder()
                    .appId("YOUR_VALRONOR_APP_ID")
                    .apiKey("YOUR_VALRONOR_API_KEY")
                    .publicKey("YOUR_VALRONOR_PUBLIC_KEY")
                    .build()
                // Returns before isFreeLoading is set, so a later call can still try.
                if(activity?.isFinishing == true)return
                isFreeLoading = true
                mModule?.setup(activity, config)
                // The listener only logs connection changes; the flags are driven by the openFree
                // callback instead.
                mModule?.setFreeFlowListener(object : FreeFlowModule.FreeFlowStateListener {
                    override fun onConnected() {
                        Log.d(TAG, "setFreeFlowListener: onConnected")
                    }
                    override fun onDisconnected() {
                        Log.d(TAG, "setFreeFlowListener: onDisconnected")
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        Log.d(TAG, "setFreeFlowListener: onError $errorMessage-------$errorCode")
                    }
                })
                openFree(activity)
            }
        } catch (e: Exception) {
            // 免流初始化失败时忽略
        }
    }

    /**
     * Creates the module on demand through initValroNorFree, which can return before fetching it,
     * and then no page opens. A successful order calls openFree to turn free flow on with the
     * current token.
     */
    @JvmStatic
    fun launchFlowOrderPage(activity: Activity?) {
        activity?:return
        if (mModule == null) initValroNorFree(activity)
        mModule?.launchFlowOrderPage("101", activity, object : FreeFlowModule.FlowOrderCallback {
            override fun onOrderSuccess() {
                openFree(activity)
                Log.d(TAG, "launchFlowOrderPage: onOrderSuccess ")
            }
        })
    }

    /**
     * Sends the token as "Bearer <token>". On failure both flags are cleared so initValroNorFree
     * may retry. On success a toast is shown on the given activity, or on the app context when it
     * is null.
     */
    fun openFree(activity: Activity?) {
        mModule?.turnOnFreeFlow(
            "Bearer " + DLUserManager.getToken(),
            object : FreeFlowModule.Callback {
                override fun onFail(errorCode: Int, errorMessage: String) {
                    Log.d(
                        TAG,
                        "turnOnFreeFlow: onFail $errorMessage-------$errorCode"
                    )
                    isFreeLoading = false
                    isFreeSuccess = false
                }

                override fun onSuccess() {
                    isFreeSuccess = true
                    Log.d(TAG, "turnOnFreeFlow:onSuccess ")
                    isFreeLoading = false
                    XToastUtil.getInstance().show(activity ?: AppInfo.getContext(), "正在免流使用中...")
                }
            })
    }
}
