/*
 * Gson model of connection settings. mtu defaults to 1280 when built in Kotlin without it, and the
 * other fields may be null.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class UserSettings(
    // wg 需要的数据
    @SerializedName("endpoint") val endpoint: String?, // 服务器地址
    @SerializedName("mtu") val mtu: Int = 1280,
    @SerializedName("address") val address: String?,// 虚拟地址
    @SerializedName("dnsServer") val dnsServer: String?, // dns
)
