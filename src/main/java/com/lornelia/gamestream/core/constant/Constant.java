/*
 * Holds app-wide constants and a few shared runtime flags for the game streaming client. Most
 * string fields are keys, many marked in their own comments as tracking-point names, and the ints
 * encode touch modes and option codes. The static final primitives and strings are compile-time
 * constants, so classes that use them get a copy at compile time and must be rebuilt when a value
 * changes. The non-final static fields are plain process-wide state: any code may assign them, and
 * every reader sees whatever was written last.
 */
package com.lornelia.gamestream.core.constant;

/**
 * Used only through its static members. It declares no constructor, so the implicit public one
 * still allows instances, which carry no state of their own.
 */
public class Constant {
	/**
	 * Because it is a compile-time constant, the value true is copied into each class that reads
	 * it, so changing it takes effect only after those classes are recompiled.
	 */
	public static final boolean ENABLE_DEBUG_FEATURES = true;
	/**
	 * Inlined into callers the same way as the flag above; the unit of 500 is decided by the code
	 * that reads it.
	 */
	public static final int THROTTLE_DURATION = 500;
	/** 启动的scheme */
	public static final String URL_LAUNCH_SCHEME = "beltetra";
	public static final String WEBVIEW_TO_URL_SCHEME = URL_LAUNCH_SCHEME+"://webview?webViewActUrl=";
	public static final String ERROR = "error";
	/**
	 * Not final and never set in this class, so it starts at 0 and then holds whatever value other
	 * code last assigned.
	 */
	public static int SOFT_KEYBOARD_TYPE;
	public static final String KEY_VKEYBOARD_PAGE_LAYOUT   = "virturl_keyboard_page_layout";  //点击页面虚拟键盘
	public static final String KEY_PANEL_TOUCH_MOUSE = "control_panel_touch_mouse";   //控制面板
	public static final String KEY_SELECTION_TOUCH_MOUSE = "selection_touch_mouse";  //触屏按键选项卡
	public static final String KEY_SELECTION_TOUCH_MOUSE_RESULT = "selection_touch_mouse_result";   //触屏按键结果
	/**
	 * Holds the same string as KEY_PANEL_TOUCH_MOUSE, so both names give one key; changing only
	 * one of them would make them two different keys.
	 */
	public static final String KEY_CONTROL_PANEL_TOUCH_MOUSE = "control_panel_touch_mouse";
	public static final String KEY_CONTROL_PANEL_TOUCH_MOUSE_RESULT = "control_panel_touch_mouse_result";
	public static final String KEY_TIGGER_NUMBER = "trigger_numbe";
	public static final String KEY_VKEYBOARD_TXT = "virturl_keyboard_txt";  //虚拟键盘txt
	public static final String KEY_VIRTUAL_KEYBOARD_USE = "virturl_keyboard_use";  //虚拟键盘use埋点
	public static final String KEY_VIRTUAL_KEYBOARD_CREATE = "virturl_keyboard_create";  //虚拟键盘create埋点
	public static final String KEY_VIRTUAL_KEYBOARD_EDIT = "virturl_keyboard_edit";  //虚拟键盘edit埋点
	public static final String KEY_VIRTUAL_KEYBOARD_EVENT = "virturl_keyboard_event";    //虚拟键盘事件
	/**
	 * Holds the same string as KEY_SETTING_DIYKEYBOARD_RESULT below, so the two names are one key.
	 */
	public static final String KEY_DIY_KEYBOARD_RESULET ="setting_diykeyboard_result";
	public static final String KEY_END_STATISTICS_DIYKEYBOARD ="end_statistics_diykeyboard";
	public static final String KEY_VIRTUAL_KEYBOARD_EVENT_TYPE = "virturl_keyboard_opentype";  //打开虚拟键盘事件埋点方式
	public static final String KEY_VIRTUAL_KEYBOARD_EVENT_POSITION ="virturl_keyboard_event_position";
	public static final String KEY_INPUTMETHOD_DETECTION ="Input_method_detection" ;
	public static final String KEY_VIRTUAL_KEYBOARD_LIST_SELECTION = "virturl_keyboard_list_selection";  //虚拟键盘
	public static final String KEY_VIRTUAL_KEYBOARD_LIST_DEL = "virturl_keyboard_list_del";  //删除虚拟键盘
	public static final String KEY_VIRTUAL_KEYBOARD_FUNCTION = "virturl_keyboard_function";  //虚拟功能键
	public static final String KEY_VIRTUAL_KEYBOARD_FUNCTION_ACTION = "virturl_keyboard_function_action";  //虚拟功能键进入
	public static final String KEY_SETTING_DIYKEYBOARD_RESULT = "setting_diykeyboard_result";   //DIY虚拟键盘编辑

	public static final String KEY_CONTROL_PANEL_SHOCK = "control_panel_shock";  //震动反馈
	public static final String KEY_CONTROL_PANEL_SHOCK_ACTION = "control_panel_shock_action";  //震动反馈 震动反馈成功后
	public static final String KEY_CONTROL_PANEL_VOICE = "control_panel_voice";  //声音
	public static final String KEY_CONTROL_PANEL_QUALITY = "control_panel_quality";  //画质
	public static final String KEY_CONTROL_PANEL_QUALITY_RESULT = "control_panel_quality_result";  // 画质结果
	public static final String KEY_CONTROL_PANEL_FULL_SCREEN = "control_panel_full_screen";  //全屏
	public static final String KEY_CONTROL_PANEL_FULL_SCREEN_RESULT = "control_panel_full_screen_result";  //全屏结果
	public static final String KEY_CONTROL_PANEL_HELP = "control_panel_help";  //帮助
	public static final String KEY_CONTROL_PANEL_MOUSE_SPEED = "control_panel_mouse_speed";  //鼠标速度
	public static final String KEY_CONTROL_PANEL_POPUP_TEXT = "control_panel_popup_text";  //弹窗文字
	public static final String KEY_CONTROL_PANEL_EVENT = "control_panel_event";  //点击事件
	public static final String KEY_CONTROL_PANEL_EVENT_NEW = "control_panel_event_new";
	public static final String KEY_CONTROL_PANEL_DIYSORT = "control_panel_diysort";   //个性化排序
	public static final String KEY_CONTROL_PANEL_GYRO = "control_panel_gyro";   //陀螺仪
	public static final String KEY_CONTROL_PANEL_GYRO_SENSITIVITY = "control_panel_gyro_sensitivity";   //陀螺仪灵敏度
	public static final String KEY_CONTROL_PANEL_EVENT_POSITION = "control_panel_event_position";
	public static final String KEY_RECHARGE = "tab_CE_button";  //全局充值
	public static final String KEY_RECHARGE_POSITION = "CE_event_position";  //充值位置
	public static final String KEY_SERVICE_LOGOUT = "service_logout";
	public static final String KEY_SERVICE_LOGOUT_POSITION = "service_logout_event_position";
	public static final String KEY_CONTROL_PANEL_TIMED_SHUTDOWN="control_panel_timed_shutdown";
	public static final String KEY_SETTING_TIMED_SHUTDOWN="setting_timed_shutdown";

	public static final String KEY_VIRTUAL_KEYBOARD_TRANSPARENCY = "virturl_keyboard_transparency";
	public static final String KEY_NET_GUIDANCE = "net_guidance_tips";

	/**
	 * The three modes use the distinct values 1 to 3, declared out of numeric order; anything that
	 * stores or compares a mode depends on these exact numbers.
	 */
	public static final int MOVE_MODE = 3;
	public static final int CLICK_MODE = 1;
	public static final int HOLDER_MODE = 2;
	/**
	 * A single-character separator. For example, the parts A and B joined with it give A@B, so a
	 * part that itself contains @ cannot be told apart from the separator.
	 */
	public static final String COMBINATION_SPLIT_SIGN = "@";
	public static final String KEY_COMBINATION_KEY_EDIT = "virturl_keyboard_edit_combo";  //虚拟组合键
	public static final String KEY_SKILL_CIRCLE_EIDT = "virturl_keyboard_edit_skill";//技能圆盘编辑
	public static final String KEY_TITLE = "title";//分享所用用到
	public static final String KEY_ALTER_STRING = "alter_string";
	public static final String KEY_APPKEY = "appkey";
	public static final String KEY_CHANNEL = "channel";

	/**
	 * 0X80 is 128 in decimal. Because the field is not final, it can be changed at runtime, and
	 * later reads then see the new value instead of this starting one.
	 */
	public static int DL_KEYBOARD_KEY_TRANS = 0X80;//虚拟键盘 透明度 默认
	/*新增 集测结果 虚拟键盘编辑*/
	public static boolean DL_VIRTUAL_KEYBOARD_EDIT = false;
	/*技能圈结果 是否云端*/
	public static boolean DL_SKILL_CIRCLE_CREATEING = false;
	/*当前手游是否含有虚拟键盘被创建或使用*/
	public static boolean isHasKeyboard = false;
	/**
	 * OPTION_COLLECT and OPTION_ADD hold the same string "add", so a receiver that compares
	 * strings gets the same value from either.
	 */
	public static final String OPTION_COLLECT = "add";  // 收藏
	public static final String OPTION_UNCOLLECT = "cancel";  // 取消收藏
	public static final String OPTION_ADD = "add";  // 添加
	public static final String OPTION_DEL = "del";  // 删除
	public static final String OPTION_EDIT = "edit";  // 编辑

	/**
	 * Six codes numbered 01 to 06, grouped by their names into attempt, success and failure steps
	 * for two kinds of connection.
	 */
	public static final String EXPERIENCE_CONNECTION = "LJ_01";
	public static final String EXPERIENCE_CONNECTION_SUCCEED = "LJ_02";
	public static final String EXPERIENCE_CONNECTION_FAILED = "LJ_03";
	public static final String PAID_CONNECTION = "LJ_04";
	public static final String PAID_CONNECTION_SUCCEED = "LJ_05";
	public static final String PAID_CONNECTION_FAILED = "LJ_06";

	//是否初始化完成没有黑条操作
	public static boolean isFirstLoadKeyboard = true;

	/**
	 * Integer option codes, separate from the string OPTION_ values above despite the shared
	 * prefix.
	 */
	public static final int OPTION_SAVE = 0;
	public static final int OPTION_UPLOAD = 1;

	public static final String DEFAULT_SHARE_URL = "https://www.cloudgame.example";
	/*充值拼接*/
	public static  final  String RECHARGE_URL_SUB = "alipay.php?mod=addmoney";

	//是否有安卓虚拟互动桌面
	public static  boolean IS_HAVE_DESKTOP=true;

	//三方埋点用户昵称
	public static String dlNickName;
	//三方用户信息
	public static String dlUserName;

	/*暴力断开流 0:连接密钥错误 1:账号冻结  2:版本更新 3:退出登录 4:用户信息缺失*/
	public static int TERMINATE_TYPE;
	/*键盘 是否显示过打开延迟引导*/
	public static boolean OPEN_KEYBOARD_NO_SHOW_GUIDE = false;

	/*合作方埋点使用*/
	public static final String HAOPEI_PRODUCTCODE = "PRODUCT788";

	/*组合键编辑按下返回建确认操作*/
	public static boolean isSwitchKeyboardEdit = false;
	/*合作方埋点使用*/
	public static final String KEY_PARTNER_CODE ="partner_code";
	public static final String KEY_ZSWK_INPUTMETHOD_DETECTION ="zswk_Input_method_detection";
	public static final String KEY_CONNECT_REPAIR ="connect_repair";
	public static final String KEY_ACCELERATE ="huawei_cdn";
	/**
	 * Shares its string with KEY_CONNECT_REPAIR_RESULT, not with KEY_ACCELERATE.
	 */
	public static final String KEY_ACCELERATE_RESULT ="connect_repair_result";
	public static final String KEY_EVENT_GYROSCOPE_USE ="TLY_rk";
	public static final String KEY_BANNER = "control_banner";
	public static final String KEY_AD_TYPE = "ad_type";
	//软键盘输入变化监听 是否按下 键盘右下角箭头
	public static boolean isSensorKeyPress = false;
	public static final String KEY_VIRTUAL_KEYBOARD_SEARCH = "virturl_keyboard_search";   //虚拟键盘搜索
	public static final String KEY_VIRTUAL_KEYBOARD_SOMATOSENSORY = "virturl_keyboard_somatosensory";   //虚拟键盘体感
	//统计体感灵敏度埋点使用
	public static final String KEY_CONTROL_PANEL_TOUCH_LR="control_panel_touch_LR";
	public static final String KEY_CONNECTION_PROMOTION_PERIOD = "connecting_promotion_period";//连接提示已开启
	//埋点统计 会员等级
	public static final String KEY_MEMBER_SHIPLEVEL = "membershiplevel";
	public static final String KEY_CONNECT_REPAIR_RESULT ="connect_repair_result";
	public static final String KEY_CONTROL_GUIDANCE = "control_guidance";
	public static final String KEY_CONTROL_TRANSPARENCY = "control_transparency";
	public static final String KEY_REAL_TIME_MONITORING = "real_time_monitoring";   //流检测
	public static final String KEY_REAL_TIME_MONITORING_ACTION = "real_time_monitoring_action";   //流检测
	//游戏登录助手埋点
	public static final String KEY_GAME_LOGIN_ASSITANT = "game_login_assistant";

	public static final String KEY_APP_VERSION = "app_version"; //当前app版本号

	public static final String KEY_APPLICATION_ERROR = "application_error";   //游戏拉伸失败埋点

    /**
     * Kept as a String because Android notification channel ids are strings; the digits are never
     * parsed as a number here.
     */
    public static final String DL_NOTIFICATION_CHANNEL_ID ="1001" ;
}
