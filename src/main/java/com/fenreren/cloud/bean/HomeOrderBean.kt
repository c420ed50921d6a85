/*
 * SerializedName maps the JSON key ret onto isRet, which defaults to false.
 */
package com.fenreren.cloud.bean

import com.google.gson.annotations.SerializedName

/**
 * 预约结果
 */
class HomeOrderBean {
    @SerializedName("ret")
    var isRet: Boolean = false
}
