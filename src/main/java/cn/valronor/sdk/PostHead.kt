package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

/**
 * Request head.
 */
data class PostHead(

    /**
     * App identification.
     */
    @SerializedName("appId")
    val appId: String,

    /**
     * 交易编号.
     */
    @SerializedName("transId")
    val transId: String,

    /**
     * Token.
     */
    @SerializedName("token")
    val token: String,

    )
