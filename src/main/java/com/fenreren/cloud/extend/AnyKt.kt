/*
 * Null-tolerant emptiness checks and JSON conversion for any value; isONotEmpty simply negates
 * isOEmpty, and toJson passes the value to GsonUtil.
 */
package com.fenreren.cloud.extend

import com.lornelia.dlbaselib.util.GsonUtil
import com.fenreren.cloud.util.ListUtil
import com.fenreren.cloud.util.StringUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * Only null and the listed text, list, JSON, map and set types can count as empty; any other
 * value, such as a number or Boolean, yields false.
 */
fun Any?.isOEmpty(): Boolean {
    return when (this) {
        null -> true
        is CharSequence -> StringUtil.isBlank(this)
        is List<*> -> ListUtil.isEmpty(this)
        is JSONObject -> this.length() < 1
        is JSONArray -> this.length() < 1
        is Map<*, *> -> this.isEmpty()
        is Set<*> -> this.isEmpty()
        else -> false
    }
}

fun Any?.isONotEmpty() = !isOEmpty()

fun Any?.toJson() = GsonUtil.ToJsonString(this)
