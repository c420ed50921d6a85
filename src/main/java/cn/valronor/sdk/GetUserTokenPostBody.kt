/*
 * Defines a Gson request body whose three private strings serialize as data, packageId and login.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class GetUserTokenPostBody(
    @SerializedName("data") private val data: String,
    @SerializedName("packageId") private val packageId: String,
    @SerializedName("login") private val login: String
)
