/*
 * Retries an OkHttp request up to max attempts while it throws or returns a non-2xx response. Each
 * discarded response is closed before the next attempt. The last response is returned even if
 * unsuccessful, and the last exception is rethrown only when the final attempt produced no
 * response. For example, with max 3, two 500 responses followed by a thrown IOException end in
 * that IOException.
 */
package cn.valronor.sdk.base.util

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor(private val max: Int) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response: Response? = null
        var error: Throwable? = null
        var tryCount = 0
        // With do-while the request runs at least once, even when max is 0 or negative.
        do {
            tryCount++
            response?.close()
            response = null
            try {
                response = chain.proceed(request)
            } catch (e: Throwable) {
                error = e
            }
        } while ((response == null || !response.isSuccessful) && tryCount < max)
        if (response == null) {
            throw error ?: IOException("No response")
        }
        return response
    }
}
