/*
 * Declares the contract for a module that turns a free-flow mode on and off, reports connect and
 * disconnect events to a listener, answers whether it is currently in free flow, and opens a flow
 * order page. Setup takes an Activity and a Config. Config is built only through its Builder.
 * Results come back through the nested callback interfaces, each with its own success method and,
 * for most, an error code and message.
 */
package cn.valronor.sdk.api.module

import android.app.Activity

interface FreeFlowModule: SdkModule {
    fun setup(activity: Activity, config: Config)
    fun setFreeFlowListener(listener: FreeFlowStateListener)
    fun turnOnFreeFlow(loginToken: String, callback: Callback)
    fun turnOffFreeFlow(callback: Callback)
    fun launchFlowOrderPage(pushId: String, activity: Activity, callback: FlowOrderCallback)

    fun isInFreeFlow(): Boolean

    /**
     * The private constructor leaves Builder as the only way to create a Config.
     */
    class Config private constructor(
        val appId: String,
        val apiKey: String,
        val publicKey: String
    ) {
        class Builder {
            private var _appId: String? = null
            private var _apiKey: String? = null
            private var _publicKey: String? = null

            fun appId(appId: String): Builder {
                _appId = appId
                return this
            }

            fun apiKey(apiKey: String): Builder {
                _apiKey = apiKey
                return this
            }

            fun publicKey(publicKey: String): Builder {
                _publicKey = publicKey
                return this
            }

            /**
             * Each of appId, apiKey and publicKey must be set first, or the matching !! throws a
             * NullPointerException.
             */
            fun build(): Config {
                return Config(
                    appId = _appId!!,
                    apiKey = _apiKey!!,
                    publicKey = _publicKey!!
                )
            }
        }
    }

    interface FreeFlowStateListener: SdkModule.Callback {
        fun onConnected()
        fun onDisconnected()
    }

    interface Callback {
        fun onSuccess()
        fun onFail(errorCode: Int, errorMessage: String)
    }

    interface AccessCallback {
        fun onSuccess(fakeMobile: String, data: String)
        fun onFail(errorCode: Int, errorMessage: String)
    }

    interface FlowOrderCallback {
        fun onOrderSuccess()
    }

}
