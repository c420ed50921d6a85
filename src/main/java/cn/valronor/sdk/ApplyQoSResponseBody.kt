/*
 * Gson decodes a JSON reply into this class; every property is nullable, so a key missing from the
 * reply leaves it null.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class ApplyQoSResponseBody(
    @SerializedName("resultCode")
    val resultCode: String?,
    @SerializedName("msg")
    val resultMessage: String?,
    @SerializedName("customOrderId")
    val customOrderId: String?,
    @SerializedName("correlationId")
    val correlationId: String?,
)
