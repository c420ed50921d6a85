/*
 * Keeps a single OauthService for the process, created by the first getOrCreate call. It exposes
 * an accessibility check with lambda results and a cache-clearing helper.
 */
package cn.valronor.sdk

import android.content.Context
import cn.valronor.sdk.oauth.AccessData
import cn.valronor.sdk.oauth.OauthService
import cn.valronor.sdk.oauth.OauthUtils
import java.lang.ref.WeakReference

/**
 * Singleton wrapper of [OauthService].
 */
class OauthManager private constructor(context: Context, appKey: String, publicKey: String) {
    companion object {
        private var instance: OauthManager? = null

        fun getOrCreate(context: Context, appKey: String, publicKey: String): OauthManager {
            // Double-checked locking creates the instance once. Arguments passed on any later call
            // are ignored.
            return instance ?: synchronized(OauthManager::class) {
                instance ?: OauthManager(context, appKey, publicKey).also { instance = it }
            }
        }
    }

    private val oauthService = OauthService(context, appKey, publicKey)
    private val contextRef = WeakReference(context.applicationContext)

    fun checkAccessibility(callback: (Boolean, String?, AccessData?) -> Unit) {
        // The fixed value 30 is passed to the service, and results reach the callback through
        // OauthCallbackAdapter.
        oauthService.checkAccessibility(30, OauthCallbackAdapter(callback))
    }

    fun clearCache() {
        // This does nothing once the application context has been garbage collected.
        contextRef.get()?.let(OauthUtils::clearCache)
    }
}
