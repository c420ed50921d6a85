/*
 * Holds one Retrofit service per backend, each built through RetrofitUtil.createApi from a base
 * URL and the service interface. Every property is lazy, so a client is only created the first
 * time it is read. After that, the same instance is returned on every access.
 */
package com.fenreren.cloud.util

import com.fenreren.cloud.api.connection.BcApi
import com.fenreren.cloud.app.archivemanagement.apiservice.JinglingService
import com.fenreren.cloud.mode.RetrofitUtil
import com.fenreren.cloud.net.api.BaseApi
import com.fenreren.cloud.net.api.BusinessCenterApi
import com.fenreren.cloud.net.api.GatewayApi
import com.fenreren.cloud.net.api.LogApi
import com.fenreren.cloud.net.api.YunApi

object ApiUtil {
    /**
     * Unlike the other services, this base URL is written inline rather than read from a BASE_URL
     * constant on the interface.
     */
    val jinglingApi: JinglingService by lazy {
        RetrofitUtil.createApi(
            "http://api.vendor.example:8808/",
            JinglingService::class.java
        )
    }
    /**
     * Kotlin's default `lazy` is synchronized, so threads that reach this first access at the same
     * time still get one shared instance.
     */
    val gatewayApi: GatewayApi by lazy {
        RetrofitUtil.createApi(
            GatewayApi.BASE_URL,
            GatewayApi::class.java
        )
    }

    val baseApi: BaseApi by lazy {
        RetrofitUtil.createApi(
            BaseApi.BASE_URL,
            BaseApi::class.java
        )
    }

    val yunApi: YunApi by lazy {
        RetrofitUtil.createApi(
            YunApi.BASE_URL,
            YunApi::class.java
        )
    }

    val logApi: LogApi by lazy {
        RetrofitUtil.createApi(
            LogApi.BASE_URL,
            LogApi::class.java
        )
    }

    val businessCenterApi: BusinessCenterApi by lazy {
        RetrofitUtil.createApi(
            BusinessCenterApi.BASE_URL,
            BusinessCenterApi::class.java
        )
    }

    val bcApi: BcApi by lazy {
        RetrofitUtil.createApi(
            BcApi.BASE_URL,
            BcApi::class.java
        )
    }
}
