package com.lanvivia.voicemodel.constants;

/**
 * 特定业务业务埋点--内容绑定
 */
public interface ExposeElementType {

    /**
     * 接入新业务需定义唯一标识
     */

    /**
     * 首页
     */
    /******************************************************************************************/
    int HOME_AD_DATA = 0; //广告坑位数据
    int HOME_BANNER_DATA = 1; //Banner数据
    int HOME_LIST_DATA = 2; //列表数据
    int HOME_RECOMMEND_ATTENTION_DATA = 3; //今日推荐关注
    int HOME_RECENT_GAME_DATA = 4; //最近游戏
    // 数据上报埋点
    int TODAY_RECOMMEND_VOICE = 5; //今日推荐语音

    /**
     * 我的
     */
    /******************************************************************************************/

    int MINE_AD_DATA = 6; //广告坑位数据

    /**
     * 语音
     */
    /******************************************************************************************/

    int VOICE_BANNER_DATA = 21; //Banner数据
    int VOICE_LIST_DATA = 22; //列表数据
    int VOICE_LIST_ATTENTION_DATA = 23; //关注

    /**
     * 游戏
     */
    /******************************************************************************************/
    // tab
    int GAME_TAB_BANNER_DATA = 11; // banner数据
    int GAME_TAB_LIST_DATA = 12; // 列表数据
    int GAME_TAB_RECOMMEND_DATA = 13; // 今日推荐数据
    int GAME_TAB_TUTORIAL_DATA = 14; // 教程
    // 搜索
    int GAME_SEARCH_RECOMMEND_DATA = 31; // 猜你喜欢    (埋点和搜索内容无关)
    int GAME_SEARCH_RESULT_DATA = 32; // 搜索结果列表  (埋点和搜索内容无关)
    int GAME_SEARCH_RESULT_MAYBE_LIKE_DATA = 33; // 搜索结果页面可能喜欢  (埋点和搜索内容无关)

    /**
     * 关注
     */
    /******************************************************************************************/
    int SERVICE_STATEMENT_RECOMMEND_DATA = 60; //今日推荐关注 (埋点和搜索内容无关)
    int SERVICE_MAYBE_LIKE_DATA = 62; //可能感兴趣 (埋点和搜索内容无关)
    int MY_FOLLOW_DATA = 61; //我的关注 (埋点和搜索内容无关)


}
