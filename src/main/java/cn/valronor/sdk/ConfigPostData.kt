/*
 * Holds the fields of the free-flow config request and maps each property to its JSON key with
 * Gson's SerializedName, so accessCode goes out as accessToken and appVersionCode as version.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

/**
 * Request of the free-flow config, made with the carrier access code.
 */
data class ConfigPostData(
    @SerializedName("accessToken") val accessCode: String,
    @SerializedName("packageId") val packageId: String,
    @SerializedName("thirdToken") val thirdToken: String?,
    @SerializedName("packageName") val packageName: String,
    @SerializedName("appName") val appName: String,
    @SerializedName("version") val appVersionCode: String,
    @SerializedName("versionName") val appVersionName: String,
    @SerializedName("md5") val appMd5: String
) {
    /**
     * Hands serialization to the package-level toJson2.
     */
    fun toJson(): String = toJson2(this)
}
