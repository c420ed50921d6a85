/*
 * Request payload that Gson writes as a JSON object with head and body fields.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class MobileMessagePostBody(
    @SerializedName("head") val head: PostHead,
    @SerializedName("body") val body: PostBody,
)
