/*
 * Gson-decoded result holding config text, return code, message and status, with totalFlow read as
 * a number, unlike FreeFlowResponse's string.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class ConfigResult(
    @SerializedName("configInfo")
    val configInfo: String?,
    @SerializedName("retCode")
    val retCode: String?,
    @SerializedName("retMsg")
    val retMsg: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("totalFlow")
    val totalFlow: Double?,
)
