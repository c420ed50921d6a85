/*
 * Stores home-screen data (room tabs, room lists, banners, follow data and rank data) in SPUtils
 * so it can be shown before fresh data arrives. Each setter serializes with GsonUtil and writes
 * under a fixed key. Each getter reads that same key and parses it with JsonUtil. Room tabs are
 * also kept in a static string, which getLiveTabsCache reads before falling back to storage.
 */
package com.lanvivia.voicemodel.utils;

import android.text.TextUtils;

import com.lornelia.dlbaselib.util.GsonUtil;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.HomeAttentionModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RoomTab;
import com.lanvivia.voicemodel.model.StarLightRankBean;
import com.lanvivia.voicemodel.model.TabRankBean;
import com.lanvivia.voicemodel.model.WealthRankBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CacheUtil {
    private static final String TAG = "CacheUtil";
    /**
     * Holds the last tab JSON written in this process. It is empty until setLiveTabsCache runs, so
     * the first read after a restart falls back to SPUtils.
     */
    private static String voiceTabJson = "";

    /**
     * 将缓存保存到内存中当做数据第一优先
     */
    public static void setLiveTabsCache(List<RoomTab> data) {
        voiceTabJson = GsonUtil.ToJsonString(data);
        // The key must match the one read in getLiveTabsCache.
        SPUtils.putApply("tab_live_tabs_cache", voiceTabJson);
    }

    /**
     * 获取缓存
     */
    public static List<RoomTab> getLiveTabsCache() {
        // TypeToken supplies the generic List<RoomTab> type that a class literal cannot express,
        // so Gson builds RoomTab elements.
        List<RoomTab> voiceTabList = JsonUtil.fromJson(TextUtils.isEmpty(voiceTabJson) ?
                (String) SPUtils.get("tab_live_tabs_cache", "") : voiceTabJson, new TypeToken<List<RoomTab>>() {
        }.getType());
        return voiceTabList;
    }

    /**
     * 保存房间列表数据
     */
    public static void setLiveRoomCache(List<RecommendRoomModel.RoomInfo> data) {
        String json = GsonUtil.ToJsonString(data);
        SPUtils.putApply("tab_live_data_cache", json);
    }

    /**
     * 获取房间列表数据
     */
    public static List<RecommendRoomModel.RoomInfo> getLiveRoomCache() {
        String cacheJson = (String) SPUtils.get("tab_live_data_cache", "");
        List<RecommendRoomModel.RoomInfo> list = JsonUtil.fromJson(cacheJson, new TypeToken<List<RecommendRoomModel.RoomInfo>>() {
        }.getType());
        return list;
    }

    /**
     * 保存轮播图
     */
    public static void setLiveBannerCache(List<BannerModel> data) {
        String json = GsonUtil.ToJsonString(data);
        SPUtils.putApply("tab_live_banner_cache", json);
    }

    /**
     * 获取轮播图
     */
    public static List<BannerModel> getLiveBannerCache() {
        String cacheJson = (String) SPUtils.get("tab_live_banner_cache", "");
        List<BannerModel> mBannerList = JsonUtil.fromJson(cacheJson, new TypeToken<List<BannerModel>>() {
        }.getType());
        return mBannerList;
    }

    /**
     * 保存关注数据
     */
    public static void setLiveAttentionCache(HomeAttentionModel homeAttentionModel) {
        String attentionJson = GsonUtil.ToJsonString(homeAttentionModel);
        SPUtils.putApply("tab_live_attention", attentionJson);
    }

    /**
     * 获取关注数据
     */
    public static HomeAttentionModel getLiveAttentionCache() {
        String cacheJson = (String) SPUtils.get("tab_live_attention", "");
        return JsonUtil.fromJson(cacheJson, HomeAttentionModel.class);
    }

    /**
     * 保存排行榜数据
     */
    public static void setLiveRankCache(StarLightRankBean starBean, WealthRankBean wealthBean) {
        String wealthJson = GsonUtil.ToJsonString(wealthBean);
        SPUtils.put("tab_live_rank_wealth", wealthJson);
        String starJson = GsonUtil.ToJsonString(starBean);
        SPUtils.put("tab_live_rank_star", starJson);
    }

    /**
     * 获取排行榜数据
     */
    public static TabRankBean getLiveRankData() {
        // Reads the keys written by setLiveRankCache with a null default and combines them into
        // one TabRankBean through chained setters. A new TabRankBean is returned even when nothing
        // was stored.
        WealthRankBean wealthBean = (WealthRankBean) SPUtils.get("tab_live_rank_wealth", null);
        StarLightRankBean starBean = (StarLightRankBean) SPUtils.get("tab_live_rank_star", null);
        TabRankBean tabRankBean = new TabRankBean();
        tabRankBean.setWealth(wealthBean).setStarLight(starBean);
        return tabRankBean;
    }
}
