/*
 * Decides whether a banner may be shown, and routes clicks from banners and home modules to a web
 * page, a local page, a game detail page or a direct game connect. checkIsShow reads and writes
 * dates in SPUtils under keys built from the caller's key names plus the banner id, so each banner
 * keeps its own history. clickBanner and clickHomeModule map their beans onto handleNewClick, the
 * one place that switches on click type.
 */
package com.fenreren.cloud.util

import android.app.Activity
import android.content.Context
import com.beltetra.matisse.utils.DateEx
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity
import com.fenreren.cloud.app.webview.WebViewActivity
import com.fenreren.cloud.bean.BannerBean
import com.fenreren.cloud.bean.HomeGameBean
import com.fenreren.cloud.components.ServiceHelper

/**
 * 广告位（轮播、悬浮窗、弹窗）的展示规则，以及广告位和首页模块的点击跳转
 */
object AdUtil {
    /** click_type：网页 */
    const val CLICK_WEB = 1
    /** click_type：本地页面（类名或 scheme 链接） */
    const val CLICK_LOCAL = 2
    /** click_type：游戏详情（jump_link 或 product_code 为游戏编码） */
    const val CLICK_GAME_DETAIL = 3
    /** click_type：游戏引导 Banner，整张点击进详情 */
    const val CLICK_GAME_GUIDE = 5
    /** 游戏引导 Banner 上的攻略区 */
    const val CLICK_GUIDE_DETAIL = 12
    /** 游戏引导 Banner 上的"进入游戏" */
    const val CLICK_GUIDE_PLAY = 13

    /**
     * One day in milliseconds, used below to step back three days.
     */
    private const val DAY_MS = 24 * 60 * 60 * 1000L

    /**
     * 按 banner 的 show_rule 判断这次是否展示；展示时记下日期（及当天展示次数）
     * @param closeTimeKey 用户关闭或勾选"今日不再提醒"的日期
     */
    @JvmStatic
    @JvmOverloads
    fun checkIsShow(banner: BannerBean, showedTimeKey: String, closeTimeKey: String, showedCountKey: String? = null): Boolean {
        // A close date of today blocks every banner that shares this key, before any rule is
        // checked.
        if (DateEx.isToday(SPUtils.get(closeTimeKey, ""))) return false
        // A per-banner key: showedTimeKey "ad_time" with id 7 gives "ad_time_7".
        val bannerKey = "${showedTimeKey}_${banner.id}"
        val showed: String = SPUtils.get(bannerKey, "")
        // Any rule not listed, including null, always shows.
        val show = when (banner.show_rule) {
            // Every-day rule: show unless this banner was already shown today.
            BannerBean.SHOW_RULE_EVERY_DAY -> !DateEx.isToday(showed)
            BannerBean.SHOW_RULE_FIRST -> showed.isEmpty()
            // A banner never shown passes at once. Otherwise the date three days before now, in
            // DAY_FORMAT, is compared with the stored date.
            BannerBean.SHOW_RULE_EVERY_DAY_THREE -> showed.isEmpty() ||
                    DateEx(DateEx.DAY_FORMAT, System.currentTimeMillis() - 3 * DAY_MS).compare(showed) >= 0
            else -> true
        }
        if (show) {
            if (showedCountKey != null) {
                // The count restarts at 0 when the shared last-shown date is not today. So the
                // stored value counts today's shows across all banners using these keys; for
                // example, the third banner shown today stores 3.
                val count: Int = if (DateEx.isToday(SPUtils.get(showedTimeKey, ""))) SPUtils.get(showedCountKey, 0) else 0
                SPUtils.put(showedCountKey, count + 1)
            }
            // This must run after the count check above. Written first, it would make the today
            // check always pass, and the count would never reset.
            SPUtils.put(showedTimeKey, DateEx.getTodayDate())
            SPUtils.put(bannerKey, DateEx.getTodayDate())
        }
        return show
    }

    /**
     * 点击广告位
     * @param position 埋点的广告位置
     * @param source 埋点的事件名
     */
    @JvmStatic
    @JvmOverloads
    fun clickBanner(context: Context, banner: BannerBean, position: String = "", source: String = "") {
        // The click is tracked before the link is checked, so a banner with no link still counts a
        // click.
        TrackTools.trackAd(position, source, TrackTools.TYPE_CLICK)
        // A click on a whole guide banner is handled as its detail area and opens the detail page.
        // A null type becomes 0, which matches no branch.
        val clickType = if (banner.click_type == CLICK_GAME_GUIDE) CLICK_GUIDE_DETAIL else banner.click_type ?: 0
        handleNewClick(context, clickType, banner.jump_link, banner.banner_name, source, banner.is_share ?: 0,
                banner.share_icon, banner.share_title, banner.share_desc)
    }

    /**
     * 点击首页模块里的游戏
     */
    @JvmStatic
    fun clickHomeModule(context: Context, game: HomeGameBean, moduleName: String) {
        // A null click type defaults to game detail, so home games open their detail page by
        // product code unless another type is set.
        if ((game.click_type ?: CLICK_GAME_DETAIL) == CLICK_GAME_DETAIL) {
            NewServiceInfoActivity.lunchActivity(context, game.product_code, game)
            return
        }
        // Other types go through the shared switch, with the module name as the tracking source.
        handleNewClick(context, game.click_type ?: 0, game.jump_link, game.product_info_name, moduleName, game.is_share ?: 0,
                game.share_icon, game.share_title, game.share_desc)
    }

    @JvmStatic
    fun handleClick(context: Context, clickType: Int, jumpLink: String?, title: String?) {
        // A shortcut with an empty tracking source and sharing off.
        handleNewClick(context, clickType, jumpLink, title, "", 0, "", "", "")
    }

    /**
     * 按点击类型跳转
     * @param source 来源（埋点）
     * @param isShare 网页是否可分享，1 可分享
     */
    @JvmStatic
    fun handleNewClick(context: Context, clickType: Int, jumpLink: String?, title: String?, source: String?, isShare: Int,
                       shareIcon: String?, shareTitle: String?, shareDesc: String?) {
        // Nothing happens without a link, whatever the type.
        if (jumpLink.isNullOrEmpty()) return
        // Types not listed, including CLICK_GAME_GUIDE when passed here directly, do nothing.
        when (clickType) {
            // Only isShare 1 turns sharing on; any other value leaves it off.
            CLICK_WEB -> WebViewActivity.startActivity(context, title ?: "", jumpLink, isShare == 1, shareIcon, shareTitle, shareDesc)
            CLICK_LOCAL -> ActivityStartUtil.startActivity(context, jumpLink)
            CLICK_GAME_DETAIL, CLICK_GUIDE_DETAIL -> NewServiceInfoActivity.lunchActivity(context, jumpLink)
            // Connecting needs an Activity. From any other context this type does nothing and is
            // not tracked.
            CLICK_GUIDE_PLAY -> if (context is Activity) {
                ServiceHelper.getInstance().connect(context, jumpLink, false)
                TrackUtil.trackConnect(title, "1", source, jumpLink)
            }
        }
    }
}
