/*
 * Defines the exception that carries a numeric server error code alongside its message, and the
 * table of known code values that callers compare `code` against. Most values sit in the 100000
 * range, but SERVICE_HAS_BEEN_REMOVED is 102. The constants are not in numeric order.
 * IDC_HAVE_NO_SERVER and EXIT_SERVER_FAILED_TIME_SLOT_IN both equal 100035, so a check on `code`
 * alone cannot tell those two cases apart. `code` is kept as a public property, while the message
 * goes to Exception, so handlers can branch on the number and still show the text.
 */
package com.fenreren.cloud.net.exception

/**
 * 服务端错误异常
 */
class CommonHttException(val code: Int, message: String?) : Exception(message) {
    /**
     * Each entry is a const val, so Kotlin inlines its value at every use site and Java sees it as
     * a static final field. Matching a server reply is therefore a plain integer comparison, for
     * example `e.code == CommonHttException.USER_IN_QUEUE` is true when code is 100003.
     */
    companion object {

        /**
         * 获取客户端ip异常
         */
        const val GET_CLIENT_IP_FAILED = 100000

        /**
         * 使用服务器异常
         */
        const val USE_SERVER_FAILED = 100001

        /**
         * 用户没有服务器
         */
        const val USER_HAVE_NO_SERVER = 100004

        /**
         * 退出云游戏失败
         */
        const val EXIT_SERVER_FAILED = 100005
        /**
         * 完成订单异常
         */
        const val ORDER_FINISHED_FAILED = 100006

        /**
         * 订单扣费失败
         */
        const val ORDER_DEDUCT_FAIL = 100008

        /**
         * 时间已到期等异常
         */
        const val SERVICE_HAS_BEEN_REMOVED = 102
        /**
         * 正在排队中
         */
        const val USER_IN_QUEUE = 100003

        /**
         * 已有服务器
         */
        const val ALREADY_HAVE_SERVER = 100007
        /**
         * 请先添加会话
         */
        const val FIND_CLIENT_FAIL = 100009
        /**
         * 资源不可用
         */
        const val RESOURCE_UN_USE_ABLE = 100010
        /**
         * 获取服务器失败
         */
        const val GET_SERVER_FAILED = 100002
        /**
         * 会话正在排队中
         */
        const val IN_QUEUE = 100018
        /**
         * 已有服务器无需切换会话
         */
        const val ALREADY_IN_OTHER_SERVICE = 100015
        /**
         * IDC没有服务器
         */
        const val IDC_HAVE_NO_SERVER = 100035

        /**
         * 需要切换到特定速率
         */
        const val NEED_SPEED = 100011

        /**
         *个人会员不允许多开游戏
         */
        const val FREQUENT_CONNECTION = 100300

        /**
         * 退出服务器失败 ,常规用户已退出云游戏
         */
        const val EXIT_SERVER_FAILED_TIME_SLOT_IN = 100035

        /**
         * 时段内操作失败
         */
        const val TIME_SLOT_IN_FAILED = 100016

        /**
         * 需要VIP才能使用获取服务器
         */
        const val VIP_ONLY = 100017

        /**
         * vip状态过期，无法使用获取服务器
         */
        const val FREE_TIME_OVER = 100019

        /**
         * 余额过低等原因，获取服务器失败
         */
        const val MONEY_NOT_ENOUGH = 100020

        /**
         * 不支持体验卡切版本
         */
        const val PRODUCT_NOT_SUPPORT_RENT_ACCOUNT = 100021

        /**
         * 需要租用csgo等账号
         */
        const val RENT_ACCOUNT_EMPTY = 100022

        /**
         * 切版本失败
         */
        const val SWITCH_PACKAGE_FAILED = 100023

        /**
         * 缺少饭卡code信息
         */
        const val PRODUCT_CODE_EMPTY = 100024

        /**
         * code与饭卡不匹配
         */
        const val PRODUCT_CODE_NOT_FIND = 100025

        /**
         * 第一次使用青少年模式
         */
        const val YOUTH_MODEL_CODE_ONE = 100026

        /**
         * 第二次使用青少年模式
         */
        const val YOUTH_MODEL_CODE_TWO = 100027
        /**
         * 第三次使用青少年模式
         */
        const val YOUTH_MODEL_CODE_THREE = 100028
        /**
         * 服务器检修暂时不能使用
         */
        const val SERVER_REPAIR = 100012
        /**
         * 服务器维护暂时不能使用
         */
        const val SERVER_RESET = 100013
        /**
         * 服务器维护暂时不能使用
         */
        const val SERVER_RESET_SYSTEM = 100014

        /**
         *进入服务器失败，有排队信息
         */
        const val CONNECT_SERVER_FAIL = 100029
        /**
         *用户顺序变化
         */
        const val IN_OTHER_QUEUE= 100037

        /**
         *取消已有排队失败
         */
        const val CANCEL_QUEUE_FAILED = 100030

        /**
         *获取当前队列顺序失败
         */
        const val GET_QUEUE_INFO_FAILED = 100031
        /**
         *修复服务器失败
         */
        const val REPAIR_SERVER_FAILED= 100032

        /**
         *切换服务器失败
         */
        const val SWITCH_SERVER_FAILED= 100033

        /**
         *余额不足，不可以进入设备
         */
        const val USE_INSUFFICIENT_BALANCE= 100040

        /**
         *仅vip可用
         */
        const val USE_VIP_ONLY= 100039
    }
}
