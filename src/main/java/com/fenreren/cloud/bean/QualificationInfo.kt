/*
 * type and preSell default to 0; expire_time stays a string, not a parsed date.
 */
package com.fenreren.cloud.bean

/**
 * 远程电脑的使用资格：类型与到期时间
 */
class QualificationInfo {
    var type: Int = 0
    var expire_time: String? = null
    var preSell: Int = 0
    var vipGrade: String? = null
    var uname: String? = null
    var nickname: String? = null
}
