/*
 * Converts a Resource of one data type into a LiveData holding a Resource of another, or builds
 * one directly from an error code and message. The init block maps the source status to a new
 * Resource and posts it once, so observers receive it asynchronously. The SUCCESS data is cast
 * unchecked, so a wrong target type fails only when the data is read. ERROR keeps the code and
 * message but drops any data, and LOADING always carries null.
 */
package cn.valronor.sdk.base.util

import androidx.lifecycle.LiveData
import cn.valronor.sdk.base.error.ErrorInternal
import cn.valronor.sdk.base.vo.Resource
import cn.valronor.sdk.base.vo.Status

class WrapLiveData<Dst : Any, Src>
private constructor(src: Resource<Src>) : LiveData<Resource<Dst>>() {

    /**
     * A null message is replaced with "Unknown error" before the error Resource is built.
     */
    private constructor(errorCode: Int, errorMsg: String?) : this(Resource.error(errorCode, errorMsg ?: "Unknown error", null))

    companion object {
        // Builds an error-only LiveData. When no code is given it defaults to
        // ErrorInternal.ERR_UNKNOWN.
        fun <D : Any> create(errorCode: Int = ErrorInternal.ERR_UNKNOWN, errorMsg: String?):
                LiveData<Resource<D>> {
            return WrapLiveData<D, Any?>(errorCode, errorMsg)
        }

        fun <D : Any, S> create(src: Resource<S>): LiveData<Resource<D>> {
            return WrapLiveData(src)
        }
    }

    init {
        @Suppress("UNCHECKED_CAST")
        val data: Resource<Dst>? = when (src.status) {
            Status.SUCCESS -> {
                if (src.data == null) {
                    Resource.success(null)
                } else {
                    Resource.success(src.data as Dst)
                }
            }
            Status.LOADING -> Resource.loading(null)
            Status.ERROR -> Resource.error(src.errorCode,
                    src.message ?: "Unknown error", null)
        }
        data?.run {
            // postValue lets the value be set during construction from any thread, with delivery
            // on the main thread.
            postValue(this)
        }
    }

}
