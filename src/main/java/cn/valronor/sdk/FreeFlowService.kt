/*
 * Declares one Retrofit GET endpoint and a shared client for calling it. Callers use instance,
 * whose OkHttp client reuses one connection pool and sends every request through RetryInterceptor.
 * Gson turns the JSON into FreeFlowResponse, and LiveDataCallAdapterFactory supplies the LiveData
 * of ApiResponse that fetchFreeFlow returns.
 */
package cn.valronor.sdk

import androidx.lifecycle.LiveData
import cn.valronor.sdk.base.network.ApiResponse
import cn.valronor.sdk.base.util.LiveDataCallAdapterFactory
import cn.valronor.sdk.base.util.RetryInterceptor
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

interface FreeFlowService {

    /**
     * The path is relative, so it resolves under the base URL set below, and the token goes out as
     * the accessToken query parameter.
     */
    @GET("woyoujiang/flow/free/get")
    fun fetchFreeFlow(
        @Query("accessToken")
        accessToken: String
    ): LiveData<ApiResponse<FreeFlowResponse>>

    companion object {

        // Keeps at most five idle connections and evicts each one after one second idle.
        private val connectionPool = ConnectionPool(5, 1, TimeUnit.SECONDS)

        // The lazy delegate builds the client once, on first access, and is synchronized, so
        // concurrent first callers share one instance.
        val instance: FreeFlowService by lazy {
            Retrofit.Builder()
                .client(
                    OkHttpClient.Builder()
                        .connectionPool(connectionPool)
                        .addInterceptor(RetryInterceptor(2))
                        .build()
                )
                .baseUrl("https://www.valronor.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .build()
                .create(FreeFlowService::class.java)
        }
    }

}
