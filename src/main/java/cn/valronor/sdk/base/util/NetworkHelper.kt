/*
 * Answers whether the active network is Wi-Fi or a VPN, and registers network change callbacks,
 * through one shared ConnectivityManager. API 23 and above read NetworkCapabilities of the active
 * network, while older versions fall back to NetworkInfo types. If the ConnectivityManager cannot
 * be obtained, both queries return false and callback registration does nothing.
 */
package cn.valronor.sdk.base.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi

class NetworkHelper private constructor(context: Context) {
    companion object {
        private var instance: NetworkHelper? = null

        /**
         * Lazily creates the single instance. Only the context passed on the first call is used,
         * and later contexts are ignored.
         */
        fun getInstance(context: Context): NetworkHelper {
            if (null == instance) {
                instance = NetworkHelper(context)
            }
            return instance!!
        }
    }

    private var connectivityManager: ConnectivityManager? = null

    init {
        this.connectivityManager = obtainConnectivityManager(context)
    }

    private fun obtainConnectivityManager(context: Context): ConnectivityManager? {
        val serviceObj = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        if (serviceObj == null) {
            logE("Fail getting network state")
            return null
        }
        return serviceObj as ConnectivityManager
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun hasWifiTransport(connectivityManager: ConnectivityManager): Boolean {
        // A missing active network, or one without capabilities, counts as not Wi-Fi.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    @Suppress("deprecation")
    private fun hasWifiLegacy(connectivityManager: ConnectivityManager): Boolean {
        val networkInfo = connectivityManager.activeNetworkInfo
                ?: return false
        return ConnectivityManager.TYPE_WIFI == networkInfo.type
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun hasVpnTransport(connectivityManager: ConnectivityManager): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager
                .activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    @Suppress("deprecation")
    private fun hasVpnLegacy(connectivityManager: ConnectivityManager): Boolean {
        connectivityManager.activeNetworkInfo?.apply {
            if (ConnectivityManager.TYPE_VPN == type) {
                // Under the legacy API a VPN counts only when its NetworkInfo also reports it as
                // available. The Wi-Fi check has no such condition.
                return isAvailable
            }
            return false
        }
        return false
    }

    fun isUsingWifi(): Boolean {
        // The return inside apply exits isUsingWifi itself, so the trailing false is reached only
        // when the manager is null.
        connectivityManager?.apply {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasWifiTransport(this)
            } else {
                hasWifiLegacy(this)
            }
        }
        return false
    }

    fun isVpnConnected(): Boolean {
        connectivityManager?.apply {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasVpnTransport(this)
            } else {
                hasVpnLegacy(this)
            }
        }
        return false
    }

    fun registerNetworkCallback(networkCallback: NetworkCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above the callback follows the system default network. Older versions
            // register a plain NetworkRequest instead.
            this.connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        } else {
            val request = NetworkRequest.Builder().build()
            this.connectivityManager?.registerNetworkCallback(request, networkCallback)
        }
    }

    /**
     * Must receive the same callback object that was registered. With a null manager this call
     * does nothing.
     */
    fun unregisterNetworkCallback(networkCallback: NetworkCallback) {
        this.connectivityManager?.unregisterNetworkCallback(networkCallback)
    }
}
