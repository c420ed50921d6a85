package cn.valronor.sdk.oauth

import android.content.Context

/**
 * Cache of the last access data until it expires.
 */
object OauthUtils {
    private const val PREFS_NAME = "pref_valronor_oauth"
    private const val KEY_DATA = "access_data"
    private const val KEY_EXPIRES_AT = "expires_at"

    fun saveCache(context: Context, data: String, expiresInSeconds: Long, now: Long = System.currentTimeMillis()) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_DATA, data)
            .putLong(KEY_EXPIRES_AT, now + expiresInSeconds * 1000)
            .apply()
    }

    /**
     * The cached access data, or null when there is none or it has expired.
     */
    fun readCache(context: Context, now: Long = System.currentTimeMillis()): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val data = prefs.getString(KEY_DATA, null) ?: return null
        if (now >= prefs.getLong(KEY_EXPIRES_AT, 0)) {
            clearCache(context)
            return null
        }
        return data
    }

    fun clearCache(context: Context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply()
    }
}
