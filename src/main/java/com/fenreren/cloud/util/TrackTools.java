/*
 * Defines the string and int codes used by tracking calls (event types, page, module and tab
 * positions, popup choices) and a set of static tracking entry points. trackProfile is the one
 * method that touches state. It loads the stored PartnerData through PartnerUtil, overwrites its
 * profile fields from a MineInfoBean and app info, and saves it back. All members are static, so
 * callers share whatever PartnerUtil persists rather than any field of this class.
 */
package com.fenreren.cloud.util;

import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.fenreren.cloud.bean.MineInfoBean;
import com.fenreren.cloud.bean.PartnerData;
import com.fenreren.cloud.constants.ServiceData;

/**
 * 埋点工具类
 *
 */
public class TrackTools {

    /**
     * 点击
     */
    public static final String TYPE_CLICK = "1";

    /**
     * 跳转
     */
    public static final String TYPE_LINK = "2";

    /**
     * 定时关机
     */
    public static final String SHUT_TIMED = "timed_shutdown_result";

    public static final String SHUT_TIMED_TIPS = "timed_shutdown_tips";

    /**
     * tab_mine_shar_with_award
     */
    public static final String SHARE_CURRENCY = "tab_mine_shar_with_award";

    /**
     * tab_RoomDetail
     */
    public static final String SHARE_SOCIAL_ROOM = "tab_RoomDetail";

    /**
     * String position for the room home page, unlike the int TAB_PRODUCT_CODE_POSITION_* values
     * below, so it cannot be passed where an int position is expected.
     */
    public static final String ROOM_HOME_PAGE_POSITION_ROOM_TAB = "0";

    /**
     * Int positions for trackTabProductCode and trackProductCodeDeatilClickGameSave. The values
     * are not contiguous: 0, 1, 2, 4 to 9, then 60 and 70. Compare against the constants rather
     * than treating them as array indices.
     */
    public static final int TAB_PRODUCT_CODE_POSITION_DEFAULT = 0;

    public static final int TAB_PRODUCT_CODE_POSITION_DETAILS = 1;
    public static final int TAB_PRODUCT_CODE_POSITION_CONTACT_SERVICE = 2;
    public static final int TAB_PRODUCT_CODE_POSITION_SELECT_AREA = 4;
    public static final int TAB_PRODUCT_CODE_POSITION_RENT_NUM= 5;
    public static final int TAB_PRODUCT_CODE_POSITION_CONNECT = 6; //连接队列页面
    public static final int TAB_PRODUCT_CODE_POSITION_ROOM = 60; //房间页面
    public static final int TAB_PRODUCT_CODE_POSITION_CHAT = 70; //聊天输入框
    public static final int TAB_PRODUCT_CODE_POSITION_ACCOUNT_ASSISTANT = 7;//账号助手
    public static final int TAB_PRODUCT_CODE_POSITION_EXPAND = 8;
    public static final int TAB_PRODUCT_CODE_POSITION_FX = 9;

    //模块分析需要的页面编号
    public static final String MODULE_HOMEPAGE = "71";

    public static final String MODULE_FIND = "72";

    public static final String MODULE_MINE = "73";

    public static final String MODULE_STATEMENT_RECOMMEND = "75";//报告和推荐页面
    public static final String MODULE_MY_GAME_LIB = "79";    //我的游戏库

    public static final String MODULE_GAME = "76"; //游戏列表详情页面
    public static final String MODULE_SEARCH = "77";//搜索页面

    /**
     * Private choice codes for the floating-window permission dialog: "1" means the user opened
     * the permission, "2" means the user chose not to be reminded.
     */
    private static final String SUSPEND_PERMISSION_OPEN = "1";

    private static final String SUSPEND_PERMISSION_NO_REMINDER = "2";

    //悬浮窗权限弹窗各个位置

    public static final String SUSPEND_POSITION_HOME = "4";

    public static final String SUSPEND_POSITION_MINE = "5";

    public static final String SUSPEND_POSITION_SERVICE = "8";

    //悬浮窗关闭操作

    private static final String POPUP_OFF_CLOSE = "1";

    private static final String POPUP_OFF_NO_REMINDER = "2";


    /**
     * 按钮位置
     */
    public static final String POSITION_HOME_BANNER = "1";
    public static final String POSITION_FIND_BANNER = "2";
    public static final String POSITION_HOME = "3";
    public static final String POSITION_HOME_SUSPEND = "4";
    public static final String POSITION_FIND_SUSPEND = "5";
    public static final String POSITION_QUEUE = "6";
    public static final String POSITION_MINE_BANNER = "11";
    public static final String POSITION_MINE = "12";
    public static final String POSITION_SERVICE_SUSPEND = "8";


    /**
     * Outcome of the overtime popup: "1" when the user submits, "2" when the user cancels.
     */
    public static final String OVERTIME_POP_UP_SUBMIT = "1";

    public static final String OVERTIME_POP_UP_CANCEL = "2";

    /**
     * Private event keys usable only inside this class.
     */
    private static final String KEY_AD_UTM_APP = "ad_utm_app";
    private static final String KEY_AD_UTM_APP_TOUCH = "ad_utm_app_touch";
    private static final String KEY_AD_UTM_APP_POPUP = "ad_utm_app_popup";
    private static final String KEY_CONNECT_QUEUE_ASSISTIVETOUCH = "connect_queue_assistivetouch";
    private static final String KEY_GAME_ASSISTANT_RESULT = "game_assistant_result";

    /**
     * Public constructor, although every member is static, so an instance carries no state of its
     * own.
     */
    public TrackTools() {
    }

    /**
     * 将会员详情写入合作方数据并保存
     *
     * @param mineInfoBean info
     */
    public static void trackProfile(MineInfoBean mineInfoBean) {
        // A null bean returns before PartnerData is loaded, so the stored partner data stays
        // unchanged.
        if (mineInfoBean == null)
            return;
        // The profile is merged only into partner data that already exists. If PartnerUtil returns
        // null, nothing is written or saved.
        PartnerData partnerData = PartnerUtil.getPartnerData(AppInfo.getContext());
        if (partnerData != null) {
            // TextUtils.equals is null-safe and case-sensitive. Only a style type of exactly "a"
            // gives "A1"; "A", null or any other value gives "B1".
            partnerData.setApp_alter(TextUtils.equals("a", ServiceData.INSTANCE.getStyleType()) ? "A1" : "B1");
            partnerData.setApp_platform("Android");
            // Concatenating with "" turns the numeric grade into text, e.g. grade 3 becomes "3".
            partnerData.setMembershiplevel(mineInfoBean.getVip_grade() + "");
            // A null or empty user name is stored as "", so the saved field is never null.
            partnerData.setUname(TextUtils.isEmpty(mineInfoBean.getUname()) ? "" : mineInfoBean.getUname());
            // String concatenation with "" never yields null; a null version name becomes the text
            // "null".
            partnerData.setApp_version(AppInfo.getVersionName() + "");
            // Only a vip_status of exactly 1 marks the user as a member; 0, 2 or any other value
            // stores false.
            partnerData.setIsmember(mineInfoBean.getVip_status() == 1);
            // Register channel and app key are copied from fields already held by the same loaded
            // PartnerData, so they reflect what was stored before this call.
            partnerData.setRegister_channel(partnerData.getChannelId());
            partnerData.setPartner_code(PartnerUtil.getPartnerPartnerId());
            partnerData.setAppkey(partnerData.getAppKey());
            partnerData.setCloudbean(mineInfoBean.getBean());
            partnerData.setPhonenumber(mineInfoBean.getPhone());
            // Stores the numeric version code as a decimal string, e.g. 120 becomes "120",
            // alongside app_version, which holds the version name. The next statement persists the
            // whole object through PartnerUtil, so any field changed after it would not be saved.
            partnerData.setAppVersion(String.valueOf(AppInfo.getVersionCode()));
            //保存
            PartnerUtil.setPartnerData(AppInfo.getContext(), partnerData);
        }
    }

    public static void trackCharge(String position) {
    }

    /**
     * 启动引导
     */
    public static void trackStartGuidance() {
    }

    /**
     * Steam账号
     *
     * @param result true 成功
     */
    public static void trackSteamAccount(boolean result, int code) {
    }


    public static void trackNotificationOpenState(boolean result) {
    }

    /**
     * 账号结果
     *
     * @param result true 成功
     */
    public static void trackAccountResult(boolean result, int code) {

    }

    /**
     * 窗口关闭按钮
     *
     * @param isSuccess true 成功
     */
    public static void trackAdClose(boolean isSuccess, String position, boolean isPopupWindow) {
    }

    /**
     * 消息提示
     *
     * @param position 位置
     * @param bubbles  后续点击参数
     * @param message  提示文字
     */
    public static void trackError(String position, String bubbles, String message) {
    }

    /**
     * 排队窗口
     *
     * @param position 位置
     * @param bubbles  后续点击参数
     */
    public static void trackConnectQueue(String position, String bubbles) {

    }

    /**
     * 窗口按钮
     *
     * @param position 位置
     * @param bubbles  后续点击参数
     * @param type     类型 点击1 链接2
     */
    public static void trackAd(String position, String bubbles, String type) {

    }

    /**
     * 通过游戏Id
     *
     * @param gameId 游戏ID
     * @param type   类型 点击1 链接2
     */
    public static void trackOrderGame(String gameId, String extra, String type) {

    }

    /**
     * 通过Tab上的按钮
     *
     * @param value 按钮名字
     * @param type  类型 点击1 链接2
     */
    public static void trackGTEvent(String value, String extra, String type) {
    }

    /**
     * 充值点击
     *
     * @param type  类型 点击1 链接2
     */
    public static void trackRechargeClicked(String value, String model, String extra, String type) {
    }

    public static void trackRechargeGuide(String type) {
    }

    /**
     * 模块埋点
     **/
    public static void trackModule(String pageCode, String moduleCode, String moduleName, String moduleType, String extraValue) {

    }


    public static void trackCloseSuspend(boolean isMember, String selection) {
    }

    public static void trackClickOnTheMyLibrary(int positionType) {
    }


    public static void trackTabProductCode(String productCode, int position) {
    }

    /**
     * 点击分享页
     **/
    public static void trackShareFrame(int shareType) {
    }

    /**
     * 获取优惠券按钮
     **/
    public static void trackGetCouponOt() {
    }

    /**
     * 使用优惠券按钮
     **/
    public static void trackUseCouponOt(String result) {
    }

    /**
     * 评论奖励
     **/
    public static void trackCommentAward(String result) {
    }

    public static void trackSuspendPermission(boolean isPermission) {
    }

    public static void trackProductCodeDeatilClickGameSave(int position) {
    }

    public static void trackGameSaveActionResult(String result, String isUse) {
    }

    public static void trackAccountLoginGame(GameAccountInfo accountInfo, String loginType) {
    }

    /************************************ 云电脑 START ***********************************/
    public static void trackClickCloudComputer(String clickBtn) {
    }

    public static void trackHomeCloudComputer() {
    }

    public static void trackCloudComputerTop(String clickBtn) {
    }

    public static void trackCloudComputerPer(String clickBtn) {
    }

    public static void trackCloudComputerTestServer(String clickBtn) {
    }

    public static void trackCloudComputerBalance(String clickBtn) {
    }

    public static void trackRoomHomePage(String clickBtn) {
    }
    /***************************************** 云电脑 END *********************************************/

    /**
     * 我的 页面点埋点
     *
     * @param status 1没有登录,2已登录状态
     */
    public static void trackMinePageClick(String status) {
    }

}
