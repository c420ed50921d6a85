/*
 * Keeps one process-wide configuration and builds an OauthHelper from its apiKey and publicKey.
 * getConfig and createRepository throw IllegalStateException until setConfig has run.
 */
package cn.valronor.sdk

import android.content.Context
import cn.valronor.sdk.api.module.FreeFlowModule

object FreeFlowHolder {

    private var config: FreeFlowModule.Config? = null

    fun setConfig(c: FreeFlowModule.Config) {
        config = c
    }

    fun getConfig(): FreeFlowModule.Config {
        return this.config ?: throw IllegalStateException("Please invoke setup first")
    }

    fun createRepository(context: Context): OauthHelper {
        return OauthHelper.getOrCreate(
            OauthManager.getOrCreate(
                context,
                getConfig().apiKey,
                getConfig().publicKey
            )
        )
    }
}
