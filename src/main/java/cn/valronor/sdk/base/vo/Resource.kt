/*
 * Wraps a request result as a status, optional data, message and error code; the companion
 * factories build each status, and asLiveData hands successful data to a follow-up LiveData step.
 */
package cn.valronor.sdk.base.vo

import androidx.lifecycle.LiveData
import cn.valronor.sdk.base.error.ErrorInternal
import cn.valronor.sdk.base.util.WrapLiveData

/**
 * 对请求结果的封装，内部含有状态，数据和错误信息。
 * 处理错误码
 */
data class Resource<out T>(
    val status: Status,
    val data: T?,
    val message: String?,
    val errorCode: Int? = null
) {
    companion object {
        fun <T> success(data: T?) = Resource(Status.SUCCESS, data, null)
        fun <T> error(code: Int? = ErrorInternal.ERR_UNKNOWN, msg: String = "Unknown error", data: T? = null) =
            Resource(Status.ERROR, data, msg, code)
        /**
         * Same as the coded overload, with the code fixed to ErrorInternal.ERR_UNKNOWN.
         */
        fun <T> error(msg: String = "Unknown error", data: T? = null) =
            error(ErrorInternal.ERR_UNKNOWN, msg, data)
        fun <T> loading(data: T? = null) = Resource(Status.LOADING, data, null)
    }

    /**
     * 成功时交给 onSuccess 处理数据，其他状态直接包装当前结果
     */
    @Suppress("UNCHECKED_CAST")
    fun <P : Any> asLiveData(onSuccess: (data: T) -> LiveData<Resource<P>>): LiveData<Resource<P>> {
        return when (status) {
            // Only SUCCESS reaches onSuccess; LOADING and ERROR skip it and keep their own message
            // and code.
            Status.SUCCESS -> onSuccess(this.data as T)
            else -> WrapLiveData.create(this)
        }
    }
}
