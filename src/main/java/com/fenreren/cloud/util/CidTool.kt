/*
 * Keeps a single cid string in process memory, starting empty until saveCid is called.
 */
package com.fenreren.cloud.util

/**
 * 保存cid
 */
object CidTool {
    var mCid: String = ""

    @JvmStatic
    fun saveCid(cid: String) {
        mCid = cid
    }

    @JvmStatic
    fun getCid(): String {
        return mCid
    }
}
