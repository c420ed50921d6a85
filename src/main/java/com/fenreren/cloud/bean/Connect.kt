/*
 * A namespace class with no members of its own; it groups the nested types of a connect result,
 * and DataBean ties them together.
 */
package com.fenreren.cloud.bean

/**
 * 旧版连接游戏的结果
 */
class Connect {

    /** 进入服务的结果：会话编号与游戏 */
    class Meal {
        var cid: String? = null
        var c_type: String? = null
        /**
         * Meal keeps productcode and product_code as two distinct fields.
         */
        var productcode: String? = null
        var paycode: String? = null
        var title: String? = null
        var url: String? = null
        var ext: String? = null
        var order: Int = 0
        var queue_assist: Int = 0
        var vip_status: Int = 0
        var game_mark: String? = null
        var startMode: Int = 0
        var game_list: String? = null
        var product_code: String? = null
    }

    /** 排队信息 */
    class QueBean {
        var title: String? = null
        var url: String? = null
        var ext: String? = null
        var order: Int = 0
        var queue_assist: Int = 0
        var vip_status: Int = 0
        var cid: String? = null
        var product_code: String? = null
        var not_bean: Int = 0
        var btn_msg: String? = null
    }

    /** 连接结果：服务器、排队、用户、提示 */
    class DataBean {
        /**
         * A list of Meal entries, while que_data, user_data and tips_data all reuse QueBean;
         * c_data stays a raw string.
         */
        var ser_data: List<Meal>? = null
        var que_data: QueBean? = null
        var user_data: QueBean? = null
        var tips_data: QueBean? = null
        var c_data: String? = null
        var idc_data: List<TestServerInfo>? = null
    }

    class CdataBean {
        var login_name: String? = null
    }

    /** 游戏与启动方式 */
    class GameMode {
        /**
         * Two ints, both 0 until set.
         */
        var g_mark: Int = 0
        var startMode: Int = 0
    }
}
