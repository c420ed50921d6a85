/*
 * Adapts an OauthService string callback to a three-argument lambda, turning a successful response
 * body into AccessData.
 */
package cn.valronor.sdk

import cn.valronor.sdk.oauth.AccessData
import cn.valronor.sdk.oauth.OauthService

class OauthCallbackAdapter(private val callback: (success: Boolean, msg: String?, data: AccessData?) -> Unit) :
    OauthService.Callback<String> {
    override fun onSuccess(code: Int, msg: String?, index: Int, body: String?, seq: String?) {
        val data = body?.let { fromJson(it, AccessData::class.java) }
        // A null body, or one that Gson cannot parse, is reported as failure with the server
        // message kept.
        if (data == null) {
            callback.invoke(false, msg, null)
        } else {
            callback.invoke(true, msg, data)
        }
    }

    override fun onFail(code: Int, status: Int, message: String?, seq: String?) {
        // Only the message is forwarded. The code, status and seq are dropped.
        callback.invoke(false, message, null)
    }
}
