package cn.valronor.sdk.base.network

import java.net.ConnectException
import java.net.SocketTimeoutException

import retrofit2.Response

sealed class ApiResponse<T> {

    companion object {

        fun <T> create(error: Throwable): ApiResponse<T> {
            val code = when (error) {
                is ConnectException,
                is SocketTimeoutException -> 1001
                else -> 1000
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
