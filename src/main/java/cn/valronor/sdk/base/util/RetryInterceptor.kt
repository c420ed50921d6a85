package cn.valronor.sdk.base.util

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor(private val max: Int) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response: Response? = null
        var tryCount = 0
        do {
            tryCount++
            try {
                response = chain.proceed(request)
            } catch (ignored: Throwable) {
            }
        } while ((response == null || !response.isSuccessful) && tryCount < max)
        if (response == null) {
            return chain.proceed(request)
        }
        return response
    }
}
