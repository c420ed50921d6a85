/*
 * Checks for the fine location permission and asks for it through a prompt dialog shown before the
 * system request. showRequestPermissionDialog builds the dialog text from two flags: the
 * "key_is_sdk" preference, read from the local or the regular preference store depending on
 * GameStreamActivity.IS_LOCAL, and ConstantData.IS_ZSWK. It calls requestLoactionPermission only
 * when the user presses the confirm button. The grant or denial then reaches the activity's
 * permission-result callback under ACCESS_FINE_LOCATION_REQUEST_CODE.
 */
package com.lornelia.gamestream.core.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.lornelia.base.db.SPController
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity

object PermissionUtil {
    private const val ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION"

    // 权限请求code
    // Permission request code
    const val ACCESS_FINE_LOCATION_REQUEST_CODE = 10000

    /**
     * 是否拥有定位权限
     * Whether to have location permission
     */
    fun isHasLocationPermission(context: Context?): Boolean {
        // The context must be non-null, because the !! throws NullPointerException otherwise; only
        // PERMISSION_GRANTED yields true.
        return ActivityCompat.checkSelfPermission(context!!,ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 请求定位权限
     * Request location permission
     */
    private fun requestLoactionPermission(activity: Activity){
        // Reached only from the dialog's confirm listener; Android delivers the result later to
        // the activity, tagged with ACCESS_FINE_LOCATION_REQUEST_CODE.
        ActivityCompat.requestPermissions(activity, arrayOf(ACCESS_FINE_LOCATION), ACCESS_FINE_LOCATION_REQUEST_CODE);
    }

    /**
     * The dialog always gets cancel and settings buttons, but only
     * ACCESS_FINE_LOCATION_REQUEST_CODE gets content text here and triggers a permission request
     * on confirm; any other code just shows the bare dialog.
     */
    fun showRequestPermissionDialog(activity: Activity, requestCode: Int){
        val promptDialog =
            PromptDialog(activity)
        var isSDK: Boolean
        // Both preference stores default to false when "key_is_sdk" has never been written.
        if (GameStreamActivity.IS_LOCAL) {
            isSDK = SPControllerLocal.getInstance().getBooleanValue("key_is_sdk", false)
        } else {
            isSDK = SPController.getInstance().getBooleanValue("key_is_sdk", false)
        }
        if (requestCode == ACCESS_FINE_LOCATION_REQUEST_CODE) {
            // There are three outcomes for the same format string: IS_ZSWK inserts the zswk tip
            // and wins even when isSDK is true; SDK mode alone inserts no tip; everything else
            // inserts the cloud PC tip.
            if (isSDK || ConstantData.IS_ZSWK) {
                if (ConstantData.IS_ZSWK) {
                    val m_str =
                        activity.resources.getString(R.string.dl_want_to_request_location_permission)
                    promptDialog.setContentText(
                        String.format(
                            m_str,
                            activity.resources.getString(R.string.dl_zswk_tip)
                        )
                    )
                } else {
                    val m_str =
                        activity.resources.getString(R.string.dl_want_to_request_location_permission)
                    promptDialog.setContentText(String.format(m_str, ""))
                }
            } else {
                val m_str =
                    activity.resources.getString(R.string.dl_want_to_request_location_permission)
                promptDialog.setContentText(
                    String.format(
                        m_str,
                        activity.resources.getString(R.string.dl_cloud_pc_tip)
                    )
                )
            }
        }
        promptDialog.setCancelText(activity.resources.getString(R.string.dl_action_cancel))
        promptDialog.setConfirmText(activity.resources.getString(R.string.dl_to_setting))
        promptDialog.showCancelButton(true)
        // The prompt is dismissed before the system request is fired, and the requestCode check is
        // repeated so that other codes only close the dialog.
        promptDialog.setConfirmListener { sDialog ->
            sDialog.dismiss()
            if (requestCode == ACCESS_FINE_LOCATION_REQUEST_CODE) {
                PermissionUtil.requestLoactionPermission(activity)
            }
        }
        promptDialog.show()
        promptDialog.showCancelButton(true)
        promptDialog.setNoTitle()
    }

}
