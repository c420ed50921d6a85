/*
 * Holds the string keys under which guide flags, tip flags and cached live-tab data are stored.
 */
package com.lanvivia.voicemodel.constants;

public interface SpConst {
    String GUIDE_TAB = "guide_tab";
    String GIFT_TIP = "gift_tip";
    String GIFT_PACK_TITLE_TIP = "gift_pack_title_tip";





    //-----------------------------------------------直播tab
    String SP_LIVE_TAB_BANNER_CACHE = "tab_live_banner_cache";//轮播图
    String SP_LIVE_TAB_TABS_DATA = "tab_live_tabs_cache";//tabs
    String SP_LIVE_TAB_RANK_WEALTH = "tab_live_rank_wealth";//财富排行
    String SP_LIVE_TAB_RANK_STAR = "tab_live_rank_star";//明星排行
    String SP_LIVE_TAB_ATTENTION = "tab_live_attention";//关注
    String SP_LIVE_TAB_DATA_CACHE = "tab_live_data_cache";//首页数据缓存
}
