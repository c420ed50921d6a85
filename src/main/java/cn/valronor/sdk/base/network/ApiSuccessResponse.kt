/*
 * Success outcome of ApiResponse, built only with a non-null body.
 */
package cn.valronor.sdk.base.network

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()
