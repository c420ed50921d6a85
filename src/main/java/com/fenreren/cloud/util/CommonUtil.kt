/*
 * Checks whether the app a share target needs is installed.
 */
package com.fenreren.cloud.util

import android.app.Activity
import android.content.pm.PackageManager
import android.widget.Toast
import com.fenreren.cloud.R
import com.umeng.socialize.bean.SHARE_MEDIA

object CommonUtil {

    /** 分享目标应用未安装时提示并返回 true */
    fun shareAppNoInstall(activity: Activity, media: SHARE_MEDIA?): Boolean {
        // WeChat targets map to com.tencent.mm and QQ targets to com.tencent.mobileqq. Any other
        // media, including null, returns false without a check.
        val (pkg, hint) = when (media) {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE -> "com.tencent.mm" to R.string.foundation_wechat_not_installed
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE -> "com.tencent.mobileqq" to R.string.foundation_qq_not_installed
            else -> return false
        }
        return try {
            // getPackageInfo throws NameNotFoundException for a missing package. So reaching the
            // next line means the app is installed and no toast is shown.
            activity.packageManager.getPackageInfo(pkg, 0)
            false
        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show()
            true
        }
    }
}
