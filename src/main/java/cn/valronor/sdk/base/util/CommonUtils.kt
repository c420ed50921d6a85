/*
 * Groups small static helpers for the process package name, the device's local IPv4 address,
 * formatted timestamps, masking of phone numbers, the SDK's preference file name and a Base64
 * shape check. Every helper is independent and keeps no state between calls, apart from the
 * constant regex and preference name.
 */
package cn.valronor.sdk.base.util

import android.app.ActivityManager
import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

class CommonUtils {

    companion object {

        /**
         * Accepts only whole 4-character groups, with padding allowed only in the last group, so
         * the length must be a multiple of 4. For example "abcd" and "ab==" match, but "abc" and
         * "a=bc" do not.
         */
        private const val BASE64_REGEX = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$"

        /**
         * Returns the package part of the calling process's name. Running processes are searched
         * for the current pid, and any ":suffix" is stripped, so a process named "pkg:worker"
         * gives "pkg". Context.packageName is used when the process list is unavailable or has no
         * match.
         */
        fun getCurrentPackageName(context: Context): String {
            val pid = android.os.Process.myPid()
            val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processInfos: MutableList<ActivityManager.RunningAppProcessInfo>? = mActivityManager.runningAppProcesses
            var psp: String
            if (null == processInfos) {
                // 取不到进程信息，使用context获取本app的packageName
                return context.packageName
            }
            for (info in processInfos) {
                if (info.pid == pid) {
                    psp = info.processName
                    if (psp.contains(":")) {
                        val index = psp.indexOf(":")
                        psp = psp.substring(0, index)
                    }
                    return psp
                }
            }
            // 没有匹配的进程，使用context获取本app的packageName
            return context.packageName
        }

        /**
         * 获取设备私有IP地址，即第一个非回环的IPv4地址；
         * 没有或异常情况下，返回将为空。
         *
         * @return 获取设备私有IP地址
         */
        val privateIP: String?
            get() {
                try {
                    // Returns null when the system exposes no network interfaces at all.
                    val enNetI = NetworkInterface.getNetworkInterfaces() ?: return null
                    while (enNetI.hasMoreElements()) {
                        val netI = enNetI.nextElement()
                        val enumIpAddress = netI.inetAddresses
                        while (enumIpAddress.hasMoreElements()) {
                            val mInetAddress = enumIpAddress.nextElement()
                            // Interfaces and addresses are scanned in the order the system gives
                            // them, and the first non-loopback IPv4 wins. IPv6 addresses are
                            // skipped even when they are the only ones present.
                            if (mInetAddress is Inet4Address && !mInetAddress.isLoopbackAddress) {
                                return mInetAddress.getHostAddress()
                            }
                        }
                    }
                } catch (e: SocketException) {
                    e.printStackTrace()
                }
                return null
            }

        /**
         * Formats the current local time with the caller's SimpleDateFormat pattern. An invalid
         * pattern makes the SimpleDateFormat constructor throw.
         */
        fun getTimestamp(pattern: String?): String {
            val format = SimpleDateFormat(pattern, Locale.getDefault())
            val date = Date()
            return format.format(date)
        }

        /**
         * Minute-precision UTC time with a literal 'Z', for example "2000-01-01T08:30Z". A new
         * formatter is built on each read because SimpleDateFormat is not thread-safe.
         */
        val isoTimestamp: String
            get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.getDefault())
                .apply { timeZone = TimeZone.getTimeZone("UTC") }
                .format(Date())

        /**
         * Masks the middle four characters of an 11-character number, so "12345678901" becomes
         * "123****8901". Other lengths are returned unchanged, and null or blank input gives an
         * empty string. An 11-character value that is not all digits does not match the regex and
         * is also returned unchanged.
         */
        fun hideMobile(mobile: String?): String {
            var result = ""
            if (mobile == null || mobile.isBlank()) {
                result = ""
            } else if (11 == mobile.length) {
                result = mobile.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")
            } else {
                result = mobile
            }
            return result
        }

        val sdkDefaultPreferencesName: String
            get() = "pref_valronor_sdk"

        /**
         * 判断是否为base64编码
         *
         * @param source 原字符串
         *
         * @return true：是，false：否
         */
        fun isBase64String(source: String): Boolean {
            return Pattern.matches(BASE64_REGEX, source)
        }
    }
}
