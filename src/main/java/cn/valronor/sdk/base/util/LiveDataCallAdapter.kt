/*
 * Adapts a Retrofit Call into a LiveData that runs the request once and publishes its outcome as
 * an ApiResponse. The request is enqueued lazily, the first time the LiveData gains an active
 * observer. A success or a failure is then posted as its single value, which later observers also
 * receive.
 */
package cn.valronor.sdk.base.util

import androidx.lifecycle.LiveData
import cn.valronor.sdk.base.network.ApiResponse
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {
    /**
     * Tells Retrofit which body type to convert, which is the R wrapped inside ApiResponse.
     */
    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {
        return object : LiveData<ApiResponse<R>>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                // compareAndSet guarantees that the call is enqueued only on the first activation.
                // Later reactivations reuse the posted value and do not repeat the request.
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<R> {
                        override fun onResponse(call: Call<R>, response: Response<R>) {
                            // postValue can be called from any thread and hands the value to
                            // observers on the main thread.
                            postValue(ApiResponse.create<R>(response))
                        }

                        override fun onFailure(call: Call<R>, throwable: Throwable) {
                            postValue(ApiResponse.create<R>(throwable))
                        }
                    })
                }
            }
        }
    }
}
