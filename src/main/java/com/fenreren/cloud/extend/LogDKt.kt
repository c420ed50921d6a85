/*
 * Debug-logs any value through LogUtil, passing 6 when no tag is given and otherwise 5.
 */
package com.fenreren.cloud.extend

import com.fenreren.cloud.log.LogUtil

fun Any?.logD(tag: String? = null) {
    LogUtil.d(tag, this, if (tag == null) 6 else 5)
}
