/*
 * Declares the Retrofit endpoints for free-flow login and authentication, together with one
 * shared, lazily built client. Each call returns LiveData of an ApiResponse through
 * LiveDataCallAdapterFactory. Gson converts the request bodies and responses.
 */
package cn.valronor.sdk

import androidx.lifecycle.LiveData
import cn.valronor.sdk.base.network.ApiResponse
import cn.valronor.sdk.base.util.LiveDataCallAdapterFactory
import cn.valronor.sdk.base.util.RetryInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface RemoteApi {

    /**
     * 登录
     */
    @POST("woyoujiang/flow/free/login")
    fun login(@Body data: CommonPostBody): LiveData<ApiResponse<LoginSyncResponseBody>>

    /**
     * 认证
     */
    @POST("woyoujiang/flow/free/authentication")
    fun authenticate(@Body data: CommonPostBody, @HeaderMap headers: Map<String, String>): LiveData<ApiResponse<ConfigResult>>

    companion object FreeFlowApiHolder {

        // Keeps at most 5 idle connections, each for 1 second after its last use.
        private val connectionPool = ConnectionPool(5, 1, TimeUnit.SECONDS)
        // Retrofit requires the base URL to end with a slash. The endpoint paths above resolve
        // relative to it.
        private const val BASE_URL = "https://www.sdk-host.example/"

        // Built on first access and then shared by every caller, so all requests reuse one OkHttp
        // client and its pool.
        val instance by lazy {
            Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(
                    OkHttpClient.Builder()
                        .connectionPool(connectionPool)
                        .addInterceptor(RetryInterceptor(2))
                        .build()
                )
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .build()
                .create(RemoteApi::class.java)
        }
    }
}
