package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

/**
 * Login state sync: the app's user and its login token.
 */
data class SyncRequest(
    @SerializedName("userId") val userId: String?,
    @SerializedName("thirdToken") val thirdToken: String?
) {
    fun toJson(): String = toJson2(this)
}
