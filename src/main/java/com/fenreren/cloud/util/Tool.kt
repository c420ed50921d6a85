/*
 * Static helpers callable from Java through @JvmStatic. They cover a runtime check-and-request for
 * the Android 12 Bluetooth permissions, readings of this app's signing certificate (a hash code, a
 * colon-separated SHA-1 fingerprint, and a comparison of that fingerprint's MD5 against an
 * expected value), hiding the navigation bar, and probes for a SIM card and for serial port
 * devices. The signature helpers chain: checkSHA1 calls getCertificateSHA1Fingerprint, which
 * formats its digest with byte2HexFormatted. ValroNorSDKUtils reads the SIM and serial-port probes
 * before it starts free flow.
 */
package com.fenreren.cloud.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.lornelia.dlbaselib.util.EncryptUtil
import com.fenreren.cloud.core.common.lifecycle.ActivityMgr
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

object Tool {
    /**
     * Passed with the Bluetooth permission request so the activity's permission-result callback
     * can tell this request apart from others.
     */
    const val BLUETOOTH_PERMISSION_REQUEST_CODE = 100; // 可以根据需要设置为任意唯一的请求码
    /**
     * Returns true when nothing has to be asked for. That is the case below Android 6.0, and on
     * Android 6 through 11, where the list stays empty. On Android 12 and later it checks the
     * three Bluetooth permissions, requests only the missing ones on the latest activity held by
     * ActivityMgr, and returns false. The grant then arrives later in that activity's permission
     * callback.
     */
    @JvmStatic
    fun initializeBluetoothOrRequestPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Android 6.0 以下版本不需要在运行时请求蓝牙权限
            return true;
        }

        // 定义需要检查权限的列表，依 Android 版本而异
        val permissions = mutableListOf<String>().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12 及更高版本
                add(Manifest.permission.BLUETOOTH_CONNECT);
                add(Manifest.permission.BLUETOOTH_SCAN);
                add(Manifest.permission.BLUETOOTH_ADVERTISE);
            }
        };

        // 过滤出哪些权限未被授予
        val permissionsToRequest = permissions.filter {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }

        if (permissionsToRequest.isNotEmpty()) {
            // 如果有权限未被授予，则请求它们
            ActivityMgr.INST.lastActivity.requestPermissions(permissionsToRequest.toTypedArray(), BLUETOOTH_PERMISSION_REQUEST_CODE);
            return false;
        } else {
            // 所有必要的权限都已被授予
            return true;
        }
    }
    public var AVOID_IS_QUEUE: Boolean = false

    /**
     * Looks up the named package with GET_SIGNATURES and returns the hashCode of its first
     * signature, or 0 when the package is not found. A null packageName throws from the !!, which
     * is not caught because only NameNotFoundException is handled.
     */
    @JvmStatic
    fun getSignature(activity: Activity, packageName: String?): Int {
        val pm: PackageManager = activity.packageManager
        var mi = 0
        try {
            val packageInfo = pm.getPackageInfo(
                packageName!!,
                PackageManager.GET_SIGNATURES
            )
            val signatures = packageInfo.signatures
            val cert = signatures[0]

            mi = cert.hashCode()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return mi
    }

    /**
     * Parses this app's first signing certificate as X.509, takes the SHA-1 of its encoded form
     * and returns it as uppercase hex pairs joined by colons. Each stage logs its checked
     * exception and continues with null, so a failure surfaces as a NullPointerException at the
     * next !!.
     */
    @JvmStatic
    fun getCertificateSHA1Fingerprint(context: Activity): String? {
        val pm: PackageManager = context.packageManager
        val packageName = context.packageName
        val flags = PackageManager.GET_SIGNATURES
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = pm.getPackageInfo(packageName, flags)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val cert = packageInfo!!.signatures[0].toByteArray()
        val input: InputStream = ByteArrayInputStream(cert)
        var cf: CertificateFactory? = null
        try {
            cf = CertificateFactory.getInstance("X509")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var c: X509Certificate? = null
        try {
            c = cf!!.generateCertificate(input) as X509Certificate
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var hexString: String? = null
        try {
            val md = MessageDigest.getInstance("SHA1")
            val publicKey = md.digest(c!!.encoded)
            hexString = byte2HexFormatted(publicKey)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: CertificateEncodingException) {
            e.printStackTrace()
        }
        return hexString
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff" and only the last
     * two digits "FF" are kept. A single digit such as 0x0A gives "a", which becomes "0A". Bytes
     * 0x0A, 0xFF therefore produce "0A:FF", and an empty array gives an empty string.
     */
    private fun byte2HexFormatted(arr: ByteArray): String {
        val str = StringBuilder(arr.size * 2)
        var i = 0
        var h: String
        while (i < arr.size) {
            h = Integer.toHexString(arr[i].toInt())
            var l = h.length
            if (l == 1) h = "0$h"
            if (l > 2) h = h.substring(l - 2, l)
            h = h.uppercase()
            str.append(h)
            if (i < arr.size - 1) str.append(':')
            i++
        }
        return str.toString()
    }

    //比较SHA-1
    @JvmStatic
    fun checkSHA1(activity: Activity, realCer: String?): Boolean {
        // The MD5 of the trimmed fingerprint text is compared with realCer, so realCer must hold
        // that MD5 string rather than the raw fingerprint. A null or empty realCer logs an error
        // and returns false.
        if (!TextUtils.isEmpty(realCer)) {
            val cer = getCertificateSHA1Fingerprint(activity)
            return EncryptUtil.MD5(cer!!.trim { it <= ' ' }) == realCer
        } else {
            Log.e("签名", "未给定真实的签名 SHA-1 值")
            return false
        }
    }

    /**
     * 隐藏虚拟导航栏
     */
    @JvmStatic
    fun hideNavigationBars(activity: Activity) {
        // If no insets controller is returned for the content view, nothing happens. The swipe
        // behavior lets the user reveal the bar briefly before it hides again.
        ViewCompat.getWindowInsetsController(activity.findViewById(android.R.id.content))?.let { windowInsetsController ->
            windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    /**
     * 判断手机是否有sim卡
     */
    @JvmStatic
    fun ishasSimCard(context: Context?): Boolean {
        context?:return false
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simState = telephonyManager.simState
        // Only ABSENT and UNKNOWN count as no card, so any other state, such as a locked or
        // not-ready card, is reported as present. A null context returns false.
        var result = true
        when (simState) {
            TelephonyManager.SIM_STATE_ABSENT -> result = false // 没有SIM卡
            TelephonyManager.SIM_STATE_UNKNOWN -> result = false
        }
        Log.d("ssssssssssssim",if(result) "有SIM卡" else "无SIM卡")

        return result
    }

    /**
     * True when SerialPortFinder reports at least one device path; the loop only copies the paths
     * so they can be counted.
     */
    @JvmStatic
    fun getPort(): Boolean {
        val serialPortFinder = SerialPortFinder()
        val allDevicesPath = serialPortFinder.getAllDevicesPath()
        val mDevieList: MutableList<String?> = java.util.ArrayList<String?>()
        for (port in allDevicesPath) {
            mDevieList.add(port)
        }
        return mDevieList.size > 0
    }
}
