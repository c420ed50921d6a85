/*
 * Holds the data for one service detail page: text, header and carousel images, guide and detail
 * images, banners, a live list, an announcement and loading tips, plus integer booking and apply
 * flags. Every reference field except tags and function_tags is nullable, so readers must handle
 * missing values.
 */
package com.fenreren.cloud.bean

import com.lornelia.gamestream.core.bean.LoadingGif
import com.lornelia.gamestream.core.bean.LoadingImgs
import com.lornelia.gamestream.core.bean.LoadingTips

/**
 * The five integer flags and counters are var with a default of 0, so they can be left out at
 * construction and changed in place later.
 */
data class ServiceInfoBean(
    val id: Integer?,
    val product_info_name: String?,
    val product_info_icon: String?,//详情头部图
    val product_code: String?,
    val desc: String?,
    val product_info_imgs: List<String>?,//轮播图
    val guide_imgs: List<String>?,//游戏攻略
    val guide_name: String?,
    val desc_imgs: List<String>?,//游戏详情
    val banner_info: BannerBean?,
    val float_banner_info: BannerBean?,
    val tags: String,//能力标签
    val function_tags: String,//功能标签
    val video_img_url: String?,
    val social_hot_live: List<HotLive>?,//直播列表
    val announcement: Announcement?,//公告
    val loading_tips: List<LoadingTips>?,
    val loading_tips_img: List<LoadingImgs>?,
    val loading_tips_gif: LoadingGif?,
    val banner_list: List<BannerBean>?,
    var is_order:Int = 0,//是否预约
    var user_order:Int = 0,//当前用户是否预约
    var default_order:Int = 0,
    var chat_apply_count:Int = 0,//沟通申请人数
    var is_apply:Int = 0,//是否申请
)
