/*
 * Serializable Steam account profile; both fields default to null.
 */
package com.fenreren.cloud.bean

import android.text.TextUtils

import java.io.Serializable

/**
 * steam 账户
 */
data class SteamAccountInfo(
    val avatar:String? = null,
    val realname:String? = null
): Serializable{
    /**
     * Returns true only when realname and avatar are both null or empty.
     */
    fun isNull(): Boolean {
        if (TextUtils.isEmpty(realname)&& TextUtils.isEmpty(avatar)){
            return true
        }
        return false
    }
}
