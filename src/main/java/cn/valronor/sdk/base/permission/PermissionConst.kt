/*
 * Holds custom result codes that a permission screen can return to the dispatcher.
 */
package cn.valronor.sdk.base.permission

class PermissionConst {
    companion object {
        /**
         * 拒绝
         */
        const val RESULT_DENY = 2

        /**
         * 允许，但禁止悬浮窗
         */
        const val RESULT_OK_BUT_DENY_FLOAT_WINDOW = 3
    }
}
