/*
 * Maps a JSON response's usedFlow, respCode and respDesc to nullable usedFlowInMB, code and
 * message.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class MobileFreeFlowUsedResponseBody(
    @SerializedName("usedFlow") val usedFlowInMB: Double?,
    @SerializedName("respCode") val code: String?,
    @SerializedName("respDesc") val message: String?
)
