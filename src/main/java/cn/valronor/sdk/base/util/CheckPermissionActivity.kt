/*
 * Starts a transparent step that asks the user for VPN permission and reports the outcome through
 * a callback kept in the companion object. checkVpnServicePermission stores the callback first and
 * then launches this activity with the system permission intent as an extra. onCreate either
 * forwards that intent for a result or, when it is null, feeds a successful result straight into
 * onActivityResult. onActivityResult delivers the result once, clears the stored callback and
 * finishes the activity. Only one request can be pending at a time, because a second call replaces
 * the stored callback.
 */
package cn.valronor.sdk.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class CheckPermissionActivity : Activity() {

    /**
     * Implemented by callers to receive the single outcome of one permission request.
     */
    interface VpnPermissionCallback {
        /**
         * 权限请求结果的回调
         *
         * @param granted VpnService的权限是否被允许
         */
        fun onPermissionResult(granted: Boolean)
    }

    companion object {
        /**
         * Holds the callback of the one pending request; it is cleared after delivery so it is
         * invoked at most once per launch.
         */
        private var callback: VpnPermissionCallback? = null
        const val EXTRA_CHECK_VPN_SERVICE = "extra_check_vpn_service"
        /**
         * Tags the forwarded request so onActivityResult ignores results with any other request
         * code.
         */
        private const val VPN_REQUEST_CODE = 7

        /**
         * 启动本活动，用传入的 `intent` 发起 VpnService 的权限请求，结果通过 `callback` 返回
         *
         * @param context application context
         * @param vpnIntent VpnService 权限请求的 intent，为空时视为已有权限
         */
        fun checkVpnServicePermission(context: Context, vpnIntent: Intent?, callback: VpnPermissionCallback) {
            // Must be stored before startActivity, because onCreate can deliver the result
            // synchronously when no permission intent is passed.
            this.callback = callback
            val intent = Intent(context, CheckPermissionActivity::class.java)
            intent.putExtra(EXTRA_CHECK_VPN_SERVICE, vpnIntent)
            // NEW_TASK is required to start an activity from a non-activity context such as the
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == VPN_REQUEST_CODE) {
            // Any result other than RESULT_OK, including the user cancelling, is reported as not
            // granted.
            callback?.onPermissionResult(RESULT_OK == resultCode)
            callback = null
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissionIntent: Intent? = intent.getParcelableExtra(EXTRA_CHECK_VPN_SERVICE)
        if (permissionIntent != null) {
            startActivityForResult(permissionIntent, VPN_REQUEST_CODE)
        } else {
            // already has vpn service permission
            onActivityResult(VPN_REQUEST_CODE, RESULT_OK, null)
        }
    }

}
