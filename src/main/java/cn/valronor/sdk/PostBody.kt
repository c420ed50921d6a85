/*
 * Gson-serialized request body that carries only a mobile number.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class PostBody(
    /**
     * mobile number.
     */
    @SerializedName("mobile")
    val mobile: String
)
