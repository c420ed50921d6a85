/*
 * Context extensions for version, label and process package name, plus logging wrappers under one
 * tag, plus byte-to-kilobyte conversion.
 */
package cn.valronor.sdk.base.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log
import java.math.BigDecimal

val LOG_TAG: String = "<wo_sdk>"

/**
 * Uses longVersionCode on API 28 and above, and the older int versionCode widened to Long below
 * that.
 */
val Context.appVersionCode: Long
    get() {
        val info = packageManager.getPackageInfo(this.packageName, 0)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode
        } else {
            info.versionCode.toLong()
        }
    }

val Context.appVersionName: String?
    get() {
        val info = packageManager.getPackageInfo(this.packageName, 0)
        return info.versionName
    }

val Context.currentAppName: String
    get() {
        val label = packageManager.getApplicationLabel(applicationInfo)
        return label.toString()
    }

/**
 * Same lookup as CommonUtils.getCurrentPackageName: the current pid's process name with any
 * ":suffix" removed, or packageName when no process info matches.
 */
val Context.realPackageName: String
    get() {
        val pid = android.os.Process.myPid()
        val mActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val currentPkgName: String
        val processInfos: MutableList<ActivityManager.RunningAppProcessInfo>? = mActivityManager.runningAppProcesses
        if (null == processInfos) {
            // 取不到进程信息，使用context获取本app的packageName
            return packageName
        }
        for (info in processInfos) {
            if (info.pid == pid) {
                var processName = info.processName
                if (processName.contains(":")) {
                    val index = processName.indexOf(":")
                    processName = processName.substring(0, index)
                }
                currentPkgName = processName
                return currentPkgName
            }
        }
        // 没有匹配的进程，使用context获取本app的packageName
        return packageName
    }

inline fun logT(msg: String) {
}

inline fun logD(msg: String): Int {
    return Log.d(LOG_TAG, msg)
}

inline fun logI(msg: String): Int {
    return Log.i(LOG_TAG, msg)
}

inline fun logW(msg: String): Int {
    return Log.w(LOG_TAG, msg)
}

/**
 * Picks the Log.e overload that carries the stack trace only when a throwable is given.
 */
inline fun logE(msg: String, tr: Throwable? = null): Int {
    return tr?.run {
        Log.e(LOG_TAG, msg, this)
    } ?: run {
        Log.e(LOG_TAG, msg)
    }
}

inline fun logV(msg: String): Int {
    return Log.v(LOG_TAG, msg)
}

/**
 * Divides by 1024 and rounds to scale decimals. The exact divide cannot throw, because division by
 * a power of two always terminates. For example, 1536 gives 1.5, and 1000 (0.9765625) gives 1.0
 * with the defaults.
 */
fun Long.toKiloBytes(scale: Int = 1, roundingMode: Int = BigDecimal.ROUND_HALF_EVEN): Double {
    return BigDecimal(this).divide(BigDecimal(1024)).setScale(scale, roundingMode).toDouble()
}
