/*
 * Opens the SDK's private SharedPreferences file under a fixed name and exposes a shared tag
 * constant.
 */
package cn.valronor.sdk

import android.content.Context
import android.content.SharedPreferences

class SdkPreferences {
    companion object PrefsCompanion {
        private const val PREFS_NAME = "pref_valronor_sdk"
        const val sdkTag = "DT"

        fun getPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE)
        }
    }
}
