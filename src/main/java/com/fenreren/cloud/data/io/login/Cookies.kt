/*
 * Holds three strings as an immutable data class, so Kotlin generates equality and copy.
 */
package com.fenreren.cloud.data.io.login

data class Cookies(val lCoH_2132_saltkey:String,val lCoH_2132_auth:String,val dms_umid_token:String)
