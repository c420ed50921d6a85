package cn.valronor.sdk

import android.content.Context

interface Repository {
    /**
     * Asks the carrier for access data; the callback gets (success, message, masked mobile, access data json).
     */
    fun authorize(context: Context, callback: (Boolean, String?, String?, String?) -> Unit)
}
