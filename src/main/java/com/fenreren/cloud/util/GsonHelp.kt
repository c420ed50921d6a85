/*
 * Wraps one lazily created Gson instance for converting between JSON strings and objects.
 */
package com.fenreren.cloud.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonHelp {

    val gson by lazy {
        Gson()
    }

    @JvmStatic
    inline fun <reified T>toBean(json:String?):T?{
        return try {
            gson.fromJson<T>(json, object :TypeToken<T>(){}.type)
        }catch (e:Throwable){
            null
        }
    }

    fun toJson(bean:Any?):String{
        return gson.toJson(bean)
    }
}
