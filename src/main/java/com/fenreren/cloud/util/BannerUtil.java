/*
 * Handles clicks on banners and pop-ups placed at the numbered POSITION_ slots. handleBannerClick
 * branches on the banner's click type: a web page opened through WebViewActivity with tracking
 * codes taken from the slot, an announcement dialog built from the banner's bulletin, or a local
 * screen opened through ActivityStartUtil. The private switch methods turn a slot into fixed
 * string codes, each falling back to a default for slots they do not list.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.util.GsonHelper;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.AnnouncementInfo;
import com.fenreren.cloud.bean.BannerInfo;
import com.fenreren.cloud.wiget.dialog.AnnouncementDialog;

import java.util.List;

/**
 * Banner工具类
 */
public class BannerUtil {
    // 首页-弹窗
    public static final int POSITION_HOME_DIALOG = 1;
    // 首页-轮播图
    public static final int POSITION_HOME_BANNER = 2;
    // 首页-悬浮广告
    public static final int POSITION_HOME_SUSPEND = 3;
    // 发现-弹窗
    public static final int POSITION_FIND_DIALOG = 4;
    // 发现-轮播图
    public static final int POSITION_FIND_BANNER = 5;
    // 发现-悬浮广告
    public static final int POSITION_FIND_SUSPEND = 6;
    // 我的-弹窗
    public static final int POSITION_MINE_DIALOG = 7;
    // 我的-banner
    public static final int POSITION_MINE_BANNER = 8;
    // 我的-悬浮广告
    public static final int POSITION_MINE_SUSPEND = 9;
    // 排队页
    public static final int POSITION_QUEUE = 10;
    // 设备内页（连接完成页）-悬浮广告
    public static final int POSITION_SERVICE_SUSPEND = 11;

    public static void handleBannerClick(Context context, BannerInfo.BannerInfoDetial bannerInfoDetial, int position) {
        // A click FastClickUtil flags as too fast is dropped, as is a null banner; click types
        // other than "1", "2" and "4" fall through without action.
        if (FastClickUtil.isFastClick() || bannerInfoDetial == null) {
            return;
        }
        if ("1".equals(bannerInfoDetial.getClick_type())) { // click_type为1是打开新界面
            // The URL passed on is built by WebViewActivity.getFinalUrl from the title, the slot's
            // CE code and trigger number, and the click URL; for example POSITION_HOME_BANNER
            // supplies "11" and "71". Sharing is turned on only when is_share is "1".
            WebViewActivity.startActivity(context, bannerInfoDetial.getTitle(), WebViewActivity.getFinalUrl(bannerInfoDetial.getTitle(), getCePosition(position), getTriggerNumber(position), bannerInfoDetial.getClick_url()), "1".equals(bannerInfoDetial.getIs_share()), bannerInfoDetial.getShare_icon(), bannerInfoDetial.getShare_title(), bannerInfoDetial.getShare_desc());
        } else if ("4".equals(bannerInfoDetial.getClick_type())) {
            showAnnouncement(context, bannerInfoDetial.getBulletin());
        } else if (StringUtil.equals("2", bannerInfoDetial.getClick_type())) { // click_type为2为本地跳转
            // For type "2" the click URL is treated as a path, so it may be a URI or a class name
            // in this app's package.
            ActivityStartUtil.startActivity(context, bannerInfoDetial.getClick_url());
        }
    }

    private static void showAnnouncement(Context context, BannerInfo.Bulletin bulletin) {
        // The announcement's buttons come from a JSON string; without it, or when it does not
        // parse, no dialog is shown.
        if (TextUtils.isEmpty(bulletin.getAd_event())) {
            return;
        }
        AnnouncementInfo announcementInfo = new AnnouncementInfo();
        BannerInfo.AdEvent adEvent;
        try {
            adEvent = GsonHelper.getGson().fromJson(bulletin.getAd_event(), BannerInfo.AdEvent.class);
        } catch (Exception e) {
            return;
        }
        List<String> click_names = adEvent.getClick_name();
        List<String> click_types = adEvent.getClick_type();
        List<String> click_urls = adEvent.getClick_url();
        if (click_names == null || click_types == null || click_urls == null) {
            return;
        }
        // At most two buttons are used, and each needs a matching type and URL. With three names,
        // two types and two urls, needed is 2 and the first two of each are used; with one name
        // and no types it returns without a dialog.
        int needed = Math.min(click_names.size(), 2);
        if (needed == 0 || click_types.size() < needed || click_urls.size() < needed) {
            return;
        }
        // With two or more names the first is the cancel button and the second the OK button; a
        // single name becomes the OK button only.
        if (click_names.size() > 1) {
            announcementInfo.setActionCancelStr(click_names.get(0));
            announcementInfo.setActionOkStr(click_names.get(1));
            announcementInfo.setClickActionCancelType(click_types.get(0));
            announcementInfo.setClickActionOkType(click_types.get(1));
            announcementInfo.setClickActionCancelSubject(click_urls.get(0));
            announcementInfo.setClickActionOkSubject(click_urls.get(1));
        } else {
            announcementInfo.setActionOkStr(click_names.get(0));
            announcementInfo.setClickActionOkType(click_types.get(0));
            announcementInfo.setClickActionOkSubject(click_urls.get(0));
        }
        announcementInfo.setImageUrl(bulletin.getAd_image());
        announcementInfo.setTitle(bulletin.getAd_title());
        announcementInfo.setContent(bulletin.getAd_content());
        new AnnouncementDialog(context).showAnnouncementDialog(announcementInfo);
    }

    /**
     * Maps a slot to an event key string; unlisted slots fall to the default.
     */
    private static String getAnaEventKey(int position) {
        switch (position) {
            case POSITION_HOME_SUSPEND:
                return "home_floating_ad_solt";
            case POSITION_SERVICE_SUSPEND:
                return "service_details_suspension_ad";
            case POSITION_FIND_SUSPEND:
                return "find_floating_ad_solt";
            case POSITION_HOME_DIALOG:
                return "home_dialog";
            case POSITION_MINE_BANNER:
                return "tab_mine_ad";
            default:
                return "";
        }
    }

    /**
     * Maps a slot to a position code string; unlisted slots such as POSITION_FIND_DIALOG fall to
     * the default.
     */
    private static String getAnaEventPosition(int position) {
        switch (position) {
            case POSITION_HOME_BANNER:
                return "1";
            case POSITION_FIND_BANNER:
                return "2";
            case POSITION_HOME_DIALOG:
                return "3";
            case POSITION_HOME_SUSPEND:
                return "4";
            case POSITION_FIND_SUSPEND:
                return "5";
            case POSITION_QUEUE:
                return "6";
            case POSITION_SERVICE_SUSPEND:
                return "8";
            case POSITION_MINE_BANNER:
                return "11";
            case POSITION_MINE_DIALOG:
                return "12";
            default:
                return "";
        }
    }

    /**
     * position跟CE码转换
     */
    private static String getCePosition(int position) {
        // Unlisted slots, such as the find slots, get "0".
        switch (position) {
            case POSITION_HOME_BANNER:
                return "11";
            case POSITION_MINE_BANNER:
                return "29";
            case POSITION_HOME_SUSPEND:
                return "12";
            case POSITION_HOME_DIALOG:
                return "13";
            case POSITION_MINE_DIALOG:
                return "30";
            case POSITION_SERVICE_SUSPEND:
                return "25";
            case POSITION_QUEUE:
                return "2";
            default:
                return "0";
        }
    }

    /**
     * The three home slots give "71", the queue and service slots "40", the mine banner and dialog
     * "73", and any other slot "0".
     */
    private static String getTriggerNumber(int position) {
        switch (position) {
            case POSITION_HOME_BANNER:
            case POSITION_HOME_SUSPEND:
            case POSITION_HOME_DIALOG:
                return "71";
            case POSITION_QUEUE:
            case POSITION_SERVICE_SUSPEND:
                return "40";
            case POSITION_MINE_BANNER:
            case POSITION_MINE_DIALOG:
                return "73";
            default:
                return "0";
        }
    }

}
