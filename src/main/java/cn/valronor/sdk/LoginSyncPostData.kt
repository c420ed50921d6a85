/*
 * Defines a Gson request body mapping appId, loginToken and memberId to appid, accessToken and
 * member_id.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class LoginSyncPostData(
    @SerializedName("appid") private val appId: String,
    @SerializedName("accessToken") private val loginToken: String,
    @SerializedName("member_id") private val memberId: String = ""
)
