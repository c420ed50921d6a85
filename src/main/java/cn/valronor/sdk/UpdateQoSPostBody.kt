package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

/**
 * Request body of updating network quality of service.
 */
data class UpdateQoSPostBody(

    /**
     * 手机号.
     */
    @SerializedName("mobile")
    val mobile: String,

    /**
     * Quality of service duration.
     */
    @SerializedName("duration")
    val duration: String,

    /**
     * Target ip address.
     */
    @SerializedName("targetIp")
    val targetIp: String,

    /**
     * private AppIp
     */
    @SerializedName("privateIp")
    val privateIp: String,

    /**
     * public AppIp
     */
    @SerializedName("publicIp")
    val publicIp: String,

    /**
     * 调用QoS接口标识
     */
    @SerializedName("correlationId")
    val correlationId: String,

    /**
     * 签名
     */
    @SerializedName("sign")
    val sign: String
)
