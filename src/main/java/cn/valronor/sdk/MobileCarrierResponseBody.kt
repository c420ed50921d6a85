/*
 * Maps a JSON response's result, respCode and respDesc to nullable details, code and message.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class MobileCarrierResponseBody(
    @SerializedName("result") val details: Details?,
    @SerializedName("respCode") val code: String?,
    @SerializedName("respDesc") val message: String?,
)
