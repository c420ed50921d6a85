/*
 * Holds four non-null config values: three strings and an integer reward.
 */
package com.fenreren.cloud.bean

data class RealNameConfigBean(val copywriting : String,val reward : Int,val type : String,val config : String)
