/*
 * Reply wrapper in which success maps from the key success and Data carries only uname, null until
 * set.
 */
package com.fenreren.cloud.bean

import com.google.gson.annotations.SerializedName

/**
 * 游客账号（create_tourists_system）
 */
class TouristsAccount {
    @SerializedName("success")
    var isSuccess: Boolean = false
    var msg: String? = null
    var data: Data? = null

    class Data {
        var uname: String? = null
    }
}
