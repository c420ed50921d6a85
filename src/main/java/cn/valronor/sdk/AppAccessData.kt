/*
 * Holds the fields of an app access request; each SerializedName maps a Kotlin property to a
 * differently named JSON key for Gson, such as accessCode to accessToken.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class AppAccessData(
    @SerializedName("accessToken")
    val accessCode: String,
    @SerializedName("packageName")
    val packageName: String,
    @SerializedName("appName")
    val appName: String,
    @SerializedName("version")
    val appVersionCode: String,
    @SerializedName("versionName")
    val appVersionName: String,
    @SerializedName("md5")
    val appMD5: String,
    @SerializedName("timestamps")
    val timestamp: String,
    @SerializedName("sign")
    val sign: String
)
