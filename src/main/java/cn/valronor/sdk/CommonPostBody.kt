package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

/**
 * Body of the free-flow server's requests: url-encoded, encrypted json.
 */
data class CommonPostBody(
    @SerializedName("data") val data: String
)
