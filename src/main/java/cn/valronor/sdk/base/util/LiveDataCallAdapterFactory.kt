/*
 * Retrofit asks this factory about each service method. It claims only methods that return
 * LiveData<ApiResponse<X>>, and hands X to LiveDataCallAdapter as the response body type.
 */
package cn.valronor.sdk.base.util

import androidx.lifecycle.LiveData
import cn.valronor.sdk.base.network.ApiResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Makes Retrofit return `LiveData<ApiResponse<T>>` through [LiveDataCallAdapter].
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other adapter factories for return types that are
        // not LiveData.
        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        require(getRawType(observableType) == ApiResponse::class.java) { "type must be an ApiResponse" }
        require(observableType is ParameterizedType) { "ApiResponse must be parameterized" }
        // For LiveData<ApiResponse<Foo>> the adapter gets Foo. A raw ApiResponse fails the require
        // above with an IllegalArgumentException.
        return LiveDataCallAdapter<Any>(getParameterUpperBound(0, observableType))
    }
}
