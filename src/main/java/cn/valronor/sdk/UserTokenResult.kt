package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

//token 数据模型
data class UserTokenResult(
    @SerializedName("data") val data: String,
    @SerializedName("retCode") val retCode: String,
    @SerializedName("retMsg") val retMsg: String,
)
