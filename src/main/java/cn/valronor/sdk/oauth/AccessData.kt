package cn.valronor.sdk.oauth

import com.google.gson.annotations.SerializedName

/**
 * Carrier access data: a one-time access code for the current mobile number.
 */
data class AccessData(
    @SerializedName("accessCode") val accessCode: String,
    @SerializedName("mobile") val fakeMobile: String?,
    @SerializedName("expiresIn") val expiresIn: Long
)
