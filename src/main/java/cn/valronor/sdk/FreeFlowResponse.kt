/*
 * Gson-decoded body of FreeFlowService.fetchFreeFlow; flow amounts arrive as strings, and each
 * field defaults to empty when built in Kotlin.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

class FreeFlowResponse(
    @SerializedName("respCode")
    val respCode: String? = "",
    @SerializedName("respDesc")
    val respDesc: String? = "",
    @SerializedName("usedFlow")
    val usedFlow: String? = "",
    @SerializedName("totalFlow")
    val totalFlow: String? = "",
)
