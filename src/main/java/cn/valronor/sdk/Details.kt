/*
 * Gson-decoded record where the JSON keys city and prov land in cityCode and provinceCode; every
 * value stays a nullable string.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class Details(
    @SerializedName("carrier")
    val carrier: String?,
    @SerializedName("city")
    val cityCode: String?,
    @SerializedName("prov")
    val provinceCode: String?,
    @SerializedName("result")
    val result: String?,
    @SerializedName("code")
    val code: String?,
)
