/*
 * Profile holder that mixes nullable strings with int flags defaulting to 0; balances such as ext
 * and points are strings, not numbers.
 */
package com.fenreren.cloud.bean

/**
 * 用户资料
 */
class UserInfo {
    var uname: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var phone: String? = null
    var gender: String? = null
    var game_signature: String? = null
    var birth_city: String? = null
    var is_identify: Int = 0
    /**
     * isHead_frame is a string despite its is prefix.
     */
    var isHead_frame: String? = null
    var preSell: Int = 0
    var vipGrade: String? = null
    var vip_status: Int = 0
    var type: Int = 0
    var expire_time: String? = null
    /**
     * qq_bind and wx_bind are ints, 0 by default.
     */
    var qq_bind: Int = 0
    var qq_nickname: String? = null
    var wx_bind: Int = 0
    var wx_nickname: String? = null
    /** 云豆 */
    var ext: String? = null
    /** 积分 */
    var points: String? = null
    var growUpValue: String? = null
}
