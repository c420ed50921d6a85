package cn.valronor.sdk.base.network

/**
 * Successful response without a body (HTTP 204 or an empty body).
 */
class ApiEmptyResponse<T> : ApiResponse<T>()
