/*
 * Maps a JSON response's retCode and retMsg to nullable code and message.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class LoginSyncResponseBody(
    @SerializedName("retCode") val code: String?,
    @SerializedName("retMsg") val message: String?
)
