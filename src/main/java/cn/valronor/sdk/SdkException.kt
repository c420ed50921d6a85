/*
 * An exception carrying an ErrorCode reason and an optional detail object. No message is passed to
 * Exception, so its message is null.
 */
package cn.valronor.sdk

class SdkException : Exception {
    val reason: ErrorCode

    private val detail: Any?

    constructor(reason: ErrorCode, detail: Any? = null) {
        this.reason = reason
        this.detail = detail
    }

    /**
     * Returns the detail given to the constructor, or null.
     */
    fun getData(): Any? {
        return detail
    }

    enum class ErrorCode {
        MISSING_CONFIG,
        PERMISSION_NOT_AUTHORIZED,
        WAY_SERVICE_START_ERROR,
        WAY_CREATION_ERROR,
        ACTIVATION_ERROR_CODE
    }
}
