package com.fenreren.cloud.bean

/**
 * 预约结果
 */
class HomeOrderBean {
    var isRet: Boolean = false
}
