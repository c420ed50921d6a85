/*
 * Flat holder in which live, focus and room_id are ints that default to 0 and the rest are
 * nullable strings.
 */
package com.fenreren.cloud.bean

/**
 * 口令识别结果：分享者与其直播间
 */
class SecretBean {
    var uid: String? = null
    var user_name: String? = null
    var cover: String? = null
    var live: Int = 0
    var focus: Int = 0
    var room_id: Int = 0
    var invite_code: String? = null
}
