/*
 * Error outcome of ApiResponse, holding a nullable code and a message.
 */
package cn.valronor.sdk.base.network

data class ApiErrorResponse<T>(val code: Int? = 0, val errorMessage: String) : ApiResponse<T>()
