/*
 * Holds the web page addresses used inside the app and a few process-wide flags. Each address is
 * the shared host with one path appended, fixed when the class loads. The three boolean flags are
 * plain mutable statics that any code may read or assign.
 */
package com.fenreren.cloud.util;

/**
 * 站内网页地址与全局状态
 */
public class Constant {
    /**
     * Base for every address below, so changing it moves all of them at once. Paths are appended
     * directly, so it must keep its trailing slash.
     */
    private static final String WEB_HOST = "https://yun.cloudapp.example/";

    /** 充值 */
    public static final String Recharge_Url = WEB_HOST + "recharge";
    public static final String New_Recharge_Url = WEB_HOST + "computerRecharge";
    public static final String Charge_Url = WEB_HOST + "charge";
    /** 预售会员 */
    public static final String PRE_SELL = WEB_HOST + "preSell";
    public static final String CHARGE_AGREEMENT = WEB_HOST + "chargeAgreement";
    /** 提现、兑换 */
    public static final String PUTFORWARD_URL = WEB_HOST + "putForward";
    public static final String Exchange_Url = WEB_HOST + "exchange";
    public static final String EXCHANGE_MANAGEMENT = WEB_HOST + "exchangeManagement";
    public static final String REDEMPTION_RECORD = WEB_HOST + "redemptionRecord";
    public static final String OrderList_Url = WEB_HOST + "orderList";
    /** 实名认证 */
    public static final String VERIFIED_URL = WEB_HOST + "verified";
    public static final String Information_Url = WEB_HOST + "information";
    public static final String USER_COUPON_URL = WEB_HOST + "coupon";
    public static final String USER_GAME_TIME_URL = WEB_HOST + "gameTime";
    public static final String Mine_Merdal = WEB_HOST + "medal";
    /** 青少年模式 */
    public static final String URL_YOUTH_MODEL = WEB_HOST + "youthModel";
    public static final String CLOSE_TEENAGES_MODE_URL = WEB_HOST + "closeYouthModel";
    public static final String ACCOUNT_ASSISTANT_PRIVACY_URL = WEB_HOST + "accountAssistantPrivacy";
    public static final String CANCELLATION_ACCOUNT_APPLY_DATA_URL = WEB_HOST + "cancellationApplyData";

    /** 用户信息需要刷新 */
    public static boolean NeedRefreshUserInfo = false;
    /** 常玩游戏需要刷新 */
    public static boolean NeedRefreshOfenData = false;
    /** 我的页评论有奖入口 */
    public static boolean MINE_COMMEND_PRIZE = false;
}
