/*
 * A check first returns the OauthUtils cached access data while it is valid. Otherwise it posts a
 * signed JSON request to baseUrl plus oauth/access with a per-call timeout. On success it caches
 * the data object for its expiresIn. Every outcome is posted to the main handler. A fresh UUID seq
 * goes into the request and comes back in whichever callback fires.
 */
package cn.valronor.sdk.oauth

import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.valronor.sdk.CryptoUtils
import cn.valronor.sdk.FreeflowConfig
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Carrier OAuth: gets the access data of the mobile number the device is on.
 * The request is signed with the app key and the public key given in the sdk config.
 * Callbacks come on the main thread.
 */
class OauthService(context: Context, private val appKey: String, private val publicKey: String) {

    interface Callback<T> {
        /**
         * Both calls here pass index 0, and body is the access data as a JSON string.
         */
        fun onSuccess(code: Int, msg: String?, index: Int, body: T?, seq: String?)
        /**
         * status is the HTTP code, or -1 when no response arrived.
         */
        fun onFail(code: Int, status: Int, message: String?, seq: String?)
    }

    companion object {
        const val CODE_OK = 0
        /**
         * Used for transport failures, and also as the code when a reply has no code or cannot be
         * parsed.
         */
        const val CODE_NETWORK_ERROR = -1
        internal var baseUrl = FreeflowConfig.omsBaseUrl
        /**
         * One client built on first use. Each call derives a copy with its own call timeout, and
         * OkHttp's newBuilder shares the connection pool.
         */
        private val client by lazy { OkHttpClient() }
    }

    private val appContext = context.applicationContext
    /**
     * Every callback goes through this handler, the cached one included, so callers are never
     * called back synchronously.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns the cached access data while it is valid, else asks the carrier for new data.
     *
     * @param timeout seconds to wait for the carrier
     */
    fun checkAccessibility(timeout: Int, callback: Callback<String>) {
        val seq = UUID.randomUUID().toString()
        val cached = OauthUtils.readCache(appContext)
        if (cached != null) {
            mainHandler.post { callback.onSuccess(CODE_OK, "cached", 0, cached, seq) }
            return
        }
        val packageName = appContext.packageName
        val timestamp = System.currentTimeMillis().toString()
        val json = JSONObject()
            .put("appKey", appKey)
            .put("packageName", packageName)
            .put("timestamp", timestamp)
            .put("seq", seq)
            .put("sign", CryptoUtils.md5Hex(appKey + packageName + timestamp + seq + publicKey))
        val request = Request.Builder()
            .url(baseUrl + "oauth/access")
            .post(RequestBody.create(MediaType.parse("application/json"), json.toString()))
            .build()
        // callTimeout bounds the whole call, body read included; in OkHttp a timeout of 0 means no
        // limit.
        client.newBuilder().callTimeout(timeout.toLong(), TimeUnit.SECONDS).build()
            .newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    mainHandler.post { callback.onFail(CODE_NETWORK_ERROR, -1, e.message, seq) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response even if reading the body throws.
                    val text = response.use { it.body()?.string() }
                    val reply = text?.let { runCatching { JSONObject(it) }.getOrNull() }
                    // A missing code or an unparsable body gives CODE_NETWORK_ERROR, so such
                    // replies fail even on HTTP 200.
                    val code = reply?.optInt("code", CODE_NETWORK_ERROR) ?: CODE_NETWORK_ERROR
                    val data = reply?.optJSONObject("data")
                    // Success needs all three: a 2xx status, code 0, and a data object.
                    if (!response.isSuccessful || code != CODE_OK || data == null) {
                        // Falls back to the HTTP reason phrase only when the body did not parse. A
                        // parsed reply with no msg gives an empty string.
                        val msg = reply?.optString("msg") ?: response.message()
                        mainHandler.post { callback.onFail(code, response.code(), msg, seq) }
                    } else {
                        // Caches the data for expiresIn seconds. A missing expiresIn gives 0, so
                        // the entry has already expired by the next readCache.
                        OauthUtils.saveCache(appContext, data.toString(), data.optLong("expiresIn"))
                        val msg = reply.optString("msg")
                        mainHandler.post { callback.onSuccess(code, msg, 0, data.toString(), seq) }
                    }
                }
            })
    }
}
