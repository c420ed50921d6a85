/*
 * Small JSON helpers built on a new Gson for each call, plus a helper that runs a lambda on a
 * given Executor.
 */
package cn.valronor.sdk

import com.google.gson.Gson
import java.util.concurrent.Executor

fun <T> fromJson(str: String, classOfT: Class<T>): T? {
    val gson = Gson()
    // Any parse exception is caught here and becomes a null result instead of being thrown.
    return runCatching {
        gson.fromJson(str, classOfT)
    }.getOrNull()
}

fun toJson2(any: Any?): String {
    val gson = Gson()
    return gson.toJson(any) ?: ""
}

fun execute(executor: Executor, function: () -> Unit) {
    executor.execute {
        function.invoke()
    }
}
