/*
 * Adapts OauthManager's access check to the four-value Repository callback and keeps a single
 * lazily created instance for the process.
 */
package cn.valronor.sdk

import android.content.Context

/**
 * [Repository] of the order page, backed by [OauthManager].
 */
class OauthHelper private constructor(private val oauthManager: OauthManager) : Repository {

    companion object {
        private var instance: OauthHelper? = null

        /**
         * Double-checked creation: once an instance exists, the manager passed on later calls is
         * ignored.
         */
        fun getOrCreate(oauthManager: OauthManager): OauthHelper {
            return instance ?: synchronized(OauthHelper::class) {
                instance ?: OauthHelper(oauthManager).also { instance = it }
            }
        }
    }

    override fun authorize(context: Context, callback: (Boolean, String?, String?, String?) -> Unit) {
        oauthManager.checkAccessibility { isAccessible, msg, data ->
            if (isAccessible && data != null) {
                // Success needs both the accessible flag and non-null data. A missing masked
                // mobile becomes an empty string, and the whole data object goes out as JSON.
                callback(true, msg, data.fakeMobile ?: "", toJson2(data))
            } else {
                callback(false, msg, null, null)
            }
        }
    }
}
