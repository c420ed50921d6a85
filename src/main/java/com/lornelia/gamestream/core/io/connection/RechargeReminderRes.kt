package com.lornelia.gamestream.core.io.connection

import com.lornelia.gamestream.core.bean.INoProguard

/**
 *  充值提醒 返回bean
 */
data class RechargeReminderRes(
    val is_show_box: Boolean? = false,//是否需要弹出提醒框
    val is_vip: Boolean? = false,//是否是vip用户
    val is_show_close: Boolean? = false,//是否显示关闭按钮
) : INoProguard
