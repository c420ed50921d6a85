/*
 * Decides, from a real-name check result, whether to continue into the stream desktop.
 * forceRealName picks one of four branches: a blocking real-name dialog, an optional real-name
 * dialog whose listener resumes the connection, an anti-addiction notice, or a direct call to
 * ConnectionHelper.entrySteamDesktop. The constructor stores every argument entrySteamDesktop
 * needs, so either resume path passes them on unchanged.
 */
package com.fenreren.cloud.api.connection

import android.content.Context
import com.fenreren.cloud.data.io.connection.ServerConnectionRes
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.RealNameCheckUtil
import com.fenreren.cloud.wiget.dialog.MinorsLimitDialog

class PrepareEntrySteamDesktopListener(
    private val context: Context,
    private val connInfo: RespResult<ServerConnectionRes>,
    private val isFirstSendFastData: Boolean,
    private val isConnectByAssist: Boolean,
    private val serviceUnconnect: Boolean,
    private val useDuration: Boolean
) :
    RealNameCheckUtil.RealNameStateListener {
    override fun forceRealName(
        show: Boolean,
        force: Boolean,
        realName: Boolean,
        content: String?,
        homeShow: Boolean
    ) {
        // Order matters: force is tested before realName, so show=true with both force and
        // realName true yields the blocking dialog, not the optional one.
        if (show && force) {
            // 强制实名认证
            val mMinorsDialog8 = MinorsLimitDialog(context)
            mMinorsDialog8.show()
            mMinorsDialog8.setTitle("实名认证")
            mMinorsDialog8.setContent(content)
            mMinorsDialog8.setClickStr(0)
            mMinorsDialog8.setCancelSetting(false, true)
        } else if (show && realName) {
            // 显示实名认证弹框
            val mMinorsDialog9 = MinorsLimitDialog(context)
            mMinorsDialog9.show()
            mMinorsDialog9.setTitle("实名认证")
            mMinorsDialog9.setContent(content)
            mMinorsDialog9.showDismissTv()
            mMinorsDialog9.setClickStr(0)
            mMinorsDialog9.setCancelSetting(false, true)
            // Only this dialog resumes the connection, and only when its listener fires; the
            // forced and anti-addiction dialogs never call entrySteamDesktop here.
            mMinorsDialog9.setMinorsListener {
                ConnectionHelper.entrySteamDesktop(
                    context,
                    connInfo,
                    isFirstSendFastData,
                    isConnectByAssist,
                    serviceUnconnect,
                    useDuration
                )
            }
        } else if (show) { //显示防沉迷弹窗
            val minorsLimitDialog = MinorsLimitDialog(context)
            minorsLimitDialog.show()
            minorsLimitDialog.setTitle("未成年人防沉迷保护说明")
            minorsLimitDialog.setContent(content)
            minorsLimitDialog.setClickStr(1)
            minorsLimitDialog.setCancelSetting(false, true)
        } else {
            // Reached whenever show is false, whatever force and realName hold.
            ConnectionHelper.entrySteamDesktop(
                context,
                connInfo,
                isFirstSendFastData,
                isConnectByAssist,
                serviceUnconnect,
                useDuration
            )
        }
    }
}
