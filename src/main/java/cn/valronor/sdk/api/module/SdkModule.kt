package cn.valronor.sdk.api.module

import android.content.Context

/**
 * A module of the sdk, created by [cn.valronor.sdk.ModuleFactory] from the class name in R.xml.modules.
 */
interface SdkModule {
    fun onCreate(context: Context)

    interface Callback {
        fun onError(errorCode: Int, errorMessage: String)
    }
}
