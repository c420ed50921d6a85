/*
 * Turns a Retrofit Response, or a thrown error, into a success, empty or error outcome, so callers
 * branch on the sealed type.
 */
package cn.valronor.sdk.base.network

import cn.valronor.sdk.base.error.ErrorInternal
import java.net.ConnectException
import java.net.SocketTimeoutException

import retrofit2.Response

sealed class ApiResponse<T> {

    companion object {

        /**
         * ConnectException and SocketTimeoutException map to ERR_INTERNET_DISCONNECTED (1001), and
         * any other throwable maps to ERR_UNKNOWN (1000).
         */
        fun <T> create(error: Throwable): ApiResponse<T> {
            val code = when (error) {
                is ConnectException,
                is SocketTimeoutException -> ErrorInternal.ERR_INTERNET_DISCONNECTED
                else -> ErrorInternal.ERR_UNKNOWN
            }
            return ApiErrorResponse(code, error.message ?: error.javaClass.name)
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // Empty body
                if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else {
                    ApiSuccessResponse(body = body)
                }
            } else {
                // Error body text wins over the HTTP reason phrase, and "Error:<code>" is used
                // only if the result is null.
                val msg = response.errorBody()?.string()
                val errorMsg = if (msg.isNullOrEmpty()) {
                    response.message()
                } else {
                    msg
                }
                ApiErrorResponse(response.code(), errorMsg ?: "Error:${response.code()}")
            }
        }
    }
}
