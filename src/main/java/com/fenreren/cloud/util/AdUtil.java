package com.fenreren.cloud.util;

import android.app.Activity;
import android.content.Context;

import com.beltetra.matisse.utils.DateEx;
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.BannerBean;
import com.fenreren.cloud.bean.HomeGameBean;
import com.fenreren.cloud.components.ServiceHelper;
import com.fenreren.cloud.log.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 广告位（banner、悬浮、弹窗）与首页模块的点击跳转，以及广告的展示规则。
 * click_type：1 网页；2 App 内页面（类名或链接）；3、5、12 游戏详情（jump_link 为游戏编码）；13 直接进入游戏
 */
public class AdUtil {

    public static final int CLICK_WEB = 1;
    public static final int CLICK_INNER_PAGE = 2;
    public static final int CLICK_GAME_DETAIL = 3;
    public static final int CLICK_GAME_GUIDE = 5;
    public static final int CLICK_GUIDE_DETAIL = 12;
    public static final int CLICK_GUIDE_PLAY = 13;

    public static void clickBanner(Context context, BannerBean banner) {
        clickBanner(context, banner, "", "");
    }

    /**
     * @param position 统计位置
     * @param eventKey 统计事件
     */
    public static void clickBanner(Context context, BannerBean banner, String position, String eventKey) {
        if (banner == null || FastClickUtil.isFastClick()) {
            return;
        }
        TrackTools.trackAd(position, eventKey, TrackTools.TYPE_CLICK);
        handleNewClick(context, toInt(banner.getClick_type()), banner.getJump_link(), banner.getBanner_name(), position,
                toInt(banner.is_share()), banner.getShare_icon(), banner.getShare_title(), banner.getShare_desc());
    }

    /**
     * 首页模块中的游戏：有跳转链接按 click_type 跳转，否则进入游戏详情
     */
    public static void clickHomeModule(Context context, HomeGameBean bean, String moduleName) {
        if (bean == null || FastClickUtil.isFastClick()) {
            return;
        }
        if (StringUtil.isBlank(bean.getJump_link())) {
            NewServiceInfoActivity.lunchActivity(context, bean.getProduct_code());
            return;
        }
        handleNewClick(context, toInt(bean.getClick_type()), bean.getJump_link(), bean.getProduct_name(), moduleName,
                toInt(bean.is_share()), bean.getShare_icon(), bean.getShare_title(), bean.getShare_desc());
    }

    public static void handleClick(Context context, int clickType, String jumpLink, String title) {
        handleNewClick(context, clickType, jumpLink, title, "", 0, "", "", "");
    }

    public static void handleNewClick(Context context, int clickType, String jumpLink, String title, String position,
                                      int isShare, String shareIcon, String shareTitle, String shareDesc) {
        if (context == null || StringUtil.isBlank(jumpLink)) {
            return;
        }
        LogUtil.d("AdUtil click: " + clickType + " " + jumpLink + " position=" + position);
        switch (clickType) {
            case CLICK_WEB:
                WebViewActivity.startActivity(context, title, jumpLink, isShare == 1, shareIcon, shareTitle, shareDesc);
                break;
            case CLICK_INNER_PAGE:
                ActivityStartUtil.startActivity(context, jumpLink);
                break;
            case CLICK_GAME_DETAIL:
            case CLICK_GAME_GUIDE:
            case CLICK_GUIDE_DETAIL:
                NewServiceInfoActivity.lunchActivity(context, jumpLink);
                break;
            case CLICK_GUIDE_PLAY:
                if (context instanceof Activity) {
                    ServiceHelper.getInstance().connect((Activity) context, jumpLink, false);
                } else {
                    NewServiceInfoActivity.lunchActivity(context, jumpLink);
                }
                break;
            default:
                break;
        }
    }

    public static boolean checkIsShow(BannerBean banner, String showedTimeKey, String closeTimeKey) {
        return checkIsShow(banner, showedTimeKey, closeTimeKey, null);
    }

    /**
     * 按 show_rule 判断广告这次是否展示（当天关闭过的不展示），展示时记下日期和次数
     *
     * @param showedTimeKey  上次展示日期（按广告 id 分开记录）
     * @param closeTimeKey   用户关闭 / 勾选不再提醒的日期
     * @param showedCountKey 展示次数，可为空
     */
    public static boolean checkIsShow(BannerBean banner, String showedTimeKey, String closeTimeKey, String showedCountKey) {
        if (banner == null || DateEx.isToday(SPUtils.get(closeTimeKey, ""))) {
            return false;
        }
        String timeKey = showedTimeKey + "_" + banner.getId();
        String countKey = showedCountKey == null ? null : showedCountKey + "_" + banner.getId();
        String showedDate = SPUtils.get(timeKey, "");
        boolean show;
        switch (toInt(banner.getShow_rule())) {
            case BannerBean.SHOW_RULE_EVERY_DAY:
                show = !DateEx.isToday(showedDate);
                break;
            case BannerBean.SHOW_RULE_FIRST:
                show = StringUtil.isBlank(showedDate);
                break;
            case BannerBean.SHOW_RULE_EVERY_DAY_THREE:
                show = daysSince(showedDate) >= 3;
                break;
            default:
                show = true;
                break;
        }
        if (show) {
            SPUtils.put(timeKey, DateEx.getTodayDate());
            if (countKey != null) {
                SPUtils.put(countKey, SPUtils.get(countKey, 0) + 1);
            }
        }
        return show;
    }

    private static long daysSince(String date) {
        if (StringUtil.isBlank(date)) {
            return Long.MAX_VALUE;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(DateEx.DAY_FORMAT, Locale.US);
            Date then = format.parse(date);
            Date today = format.parse(DateEx.getTodayDate());
            return TimeUnit.MILLISECONDS.toDays(today.getTime() - then.getTime());
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    private static int toInt(Integer value) {
        return value == null ? 0 : value;
    }
}
