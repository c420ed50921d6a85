/*
 * Reply wrapper around a list of banner entries; each entry may carry a bulletin whose event is
 * kept as raw text, and success is read from the JSON key success.
 */
package com.fenreren.cloud.bean

import com.google.gson.annotations.SerializedName

/**
 * 旧接口的广告位与公告
 */
class BannerInfo {
    @SerializedName("success")
    var isSuccess: Boolean = false
    var msg: String? = null
    var data: List<BannerInfoDetial>? = null

    /**
     * One banner entry; unlike its nullable strings, show_rule defaults to an empty string and
     * visual_group defaults to 0.
     */
    class BannerInfoDetial {
        var title: String? = null
        var ad_image: String? = null
        var click_type: String? = null
        var click_url: String? = null
        /**
         * JvmName fixes the Java getter name as getIs_share.
         */
        @get:JvmName("getIs_share")
        var is_share: String? = null
        var share_title: String? = null
        var share_desc: String? = null
        var share_icon: String? = null
        var bulletin: Bulletin? = null
        /** 展示规则：1 每次，2 每天一次，4 每天最多三次 */
        var show_rule: String = ""
        /** 可见人群：0 所有人，1 有权限的用户，其他 无权限的用户 */
        var visual_group: Int = 0
    }

    class Bulletin {
        var ad_title: String? = null
        var ad_content: String? = null
        var ad_image: String? = null
        /** JSON 串，解析为 AdEvent */
        var ad_event: String? = null
    }

    /**
     * Target type for the parsed Bulletin.ad_event text; its three string lists start null.
     */
    class AdEvent {
        var click_name: List<String>? = null
        var click_type: List<String>? = null
        var click_url: List<String>? = null
    }
}
