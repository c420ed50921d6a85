/*
 * Declares the Retrofit endpoints for querying carrier information and flow usage, together with
 * one shared, lazily built client. Both calls POST a MobileMessagePostBody as JSON through Gson
 * and return LiveData that wraps an ApiResponse, which LiveDataCallAdapterFactory produces. The
 * first read of instance builds the OkHttp client, then Retrofit, then the interface proxy; every
 * later read reuses that object.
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
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.concurrent.TimeUnit

interface FlowApi {

    companion object ApiHolder {

        private val client: OkHttpClient by lazy {
            // Keeps at most 5 idle connections, and each one is evicted after 1 second of
            // idleness.
            val connectionPool = ConnectionPool(5, 1L, TimeUnit.SECONDS)
            val builder = OkHttpClient.Builder()
                .connectionPool(connectionPool)
            builder.addInterceptor(RetryInterceptor(2))
            builder.build()
        }

        val instance: FlowApi by lazy {
            Retrofit.Builder()
                .client(client)
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .build()
                .create(FlowApi::class.java)
        }
    }

    @POST("server/shouting/upsteam/mobile/info")
    fun queryMobileInfo(@Body body: MobileMessagePostBody): LiveData<ApiResponse<MobileCarrierResponseBody>>

    // 获取流量使用情况
    @POST("server/shouting/upsteam/flow/used")
    fun queryFlowUsed(@Body body: MobileMessagePostBody): LiveData<ApiResponse<MobileFreeFlowUsedResponseBody>>
}
