/*
 * A settings-menu list entry. The itemType string is set to one of the SETTING_MENU_TYPE_* names,
 * and getItemType maps it onto one of the integer view types 65281 to 65288 that MultiItemEntity
 * exposes. MenuItemDetail carries the text, position, click action and expand flag shown for the
 * entry. The SETTING_MENU_ITEM_CLICK_TYPE_* values name the action that clickType holds; the codes
 * jump from 9 to 16.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import com.lornelia.dlbaselib.recyclerview.entity.MultiItemEntity;
import com.lornelia.gamestream.core.bean.INoProguard;

public class SettingMenuItem implements MultiItemEntity, INoProguard {

    // 通用设置项
    public static final int SETTING_MENU_ITEM_TYPE_NORMAL = 65281;
    // 设置项开关
    public static final int SETTING_MENU_ITEM_TYPE_SWITCH = 65282;
    // 指针速度设置项
    public static final int SETTING_MENU_ITEM_TYPE_MOUSE_SPEED = 65283;
    // 画面设置设置项
    public static final int SETTING_MENU_ITEM_TYPE_PICTURE_QUALITY = 65284;
    // 操作模式设置项
    public static final int SETTING_MENU_ITEM_TYPE_OPERATE_MODE = 65285;
    // 定时关机设置项
    public static final int SETTING_MENU_ITEM_TYPE_TIMED_SHUTDOWN = 65286;
    // 传感类设置项
    public static final int SETTING_MENU_ITEM_TYPE_SENSOR = 65287;
    // 灵敏度设置项
    public static final int SETTING_MENU_ITEM_TYPE_SENSITIVITY = 65288;

    // 通用设置项
    public static final String SETTING_MENU_TYPE_NORMAL = "setting_menu_type_normal";
    // 设置项开关
    public static final String SETTING_MENU_TYPE_SWITCH = "setting_menu_type_switch";
    // 指针速度设置项
    public static final String SETTING_MENU_TYPE_MOUSE_SPEED = "setting_menu_type_mouse_speed";
    // 画面设置设置项
    public static final String SETTING_MENU_TYPE_PICTURE_QUALITY = "setting_menu_type_picture_quality";
    // 操作模式设置项
    public static final String SETTING_MENU_TYPE_OPERATE_MODE = "setting_menu_type_operate_type";
    // 定时关机设置项
    public static final String SETTING_MENU_TYPE_TIMED_SHUTDOWN = "setting_menu_type_timed_shutdown";
    // 传感&辅助设置项
    public static final String SETTING_MENU_TYPE_SENSOR_ASSISTANT = "setting_menu_type_sensor_assistant";
    // 灵敏度设置项
    public static final String SETTING_MENU_TYPE_SENSITIVITY = "setting_menu_type_sensitivity";

    // 设置项类型
    public String itemType;

    /**
     * Display data for the entry; it is a public field with no default, so it is null until a
     * caller assigns it.
     */
    public MenuItemDetail menuItemDetail;

    @Override
    public int getItemType() {
        // itemType must be set before this runs, because a switch on a null String throws
        // NullPointerException. Any string with no matching case, including
        // SETTING_MENU_TYPE_NORMAL, falls to the normal view type.
        switch (itemType) {
            case SETTING_MENU_TYPE_SWITCH:
                return SETTING_MENU_ITEM_TYPE_SWITCH;
            case SETTING_MENU_TYPE_MOUSE_SPEED:
                return SETTING_MENU_ITEM_TYPE_MOUSE_SPEED;
            case SETTING_MENU_TYPE_PICTURE_QUALITY:
                return SETTING_MENU_ITEM_TYPE_PICTURE_QUALITY;
            case SETTING_MENU_TYPE_OPERATE_MODE:
                return SETTING_MENU_ITEM_TYPE_OPERATE_MODE;
            case SETTING_MENU_TYPE_TIMED_SHUTDOWN:
                return SETTING_MENU_ITEM_TYPE_TIMED_SHUTDOWN;
            // The "sensor_assistant" string maps to SETTING_MENU_ITEM_TYPE_SENSOR, whose name
            // differs from it.
            case SETTING_MENU_TYPE_SENSOR_ASSISTANT:
                return SETTING_MENU_ITEM_TYPE_SENSOR;
            case SETTING_MENU_TYPE_SENSITIVITY:
                return SETTING_MENU_ITEM_TYPE_SENSITIVITY;
            default:
                return SETTING_MENU_ITEM_TYPE_NORMAL;
        }
    }

    // 设置项进程切换
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_PROCESS_SWITCH = 1;
    // 设置项任务管理器
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_TASK_MANAGER = 2;
    // 设置项账户助手
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_ACCOUNT_ASSISTANT = 3;
    // 设置项定时关机
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_TIMED_SHUTDOWN = 4;
    // 设置项指针速度
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_MOUSE_SPEED = 5;
    // 设置项画面质量
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_PICTURE_QUALITY = 6;
    // 设置项操作模式
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_OPERATE_TYPE = 7;
    // 设置项实时监控
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_REAL_MONITOR = 8;
    // 设置项全屏展示
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_FULL_SCREEN = 9;
    // 设置项陀螺仪
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_SENSOR = 16;
    // 设置项灵敏度
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_SENSITIVITY = 17;
    // 设置项手柄震动
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_VIBRATION = 18;
    // 设置项音频控制
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_AUDIO = 19;
    // 设置项外接键盘操作
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_WRODKEYBOARD = 20;
    // 设置项离开桌面
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_LEAVE_DESKTOP = 21;
    // 游戏修复
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_GAME_REPAIR = 22;
    // 触屏转左右触屏
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_TOUCH_LR = 23;

    /**
     * Plain holder for one entry's display values. The four private fields have getters and
     * setters, while isShowMenu is read and written directly.
     */
    public static class MenuItemDetail{
        private String itemName;   // 菜单项名字
        private String itemTip;   // 菜单提示
        private int itemPosition;  // 第几个位置
        /**
         * Expected to hold one of the SETTING_MENU_ITEM_CLICK_TYPE_* codes, but nothing here
         * checks the value; it defaults to 0, which matches none of them.
         */
        private int clickType;
        /**
         * Defaults to false, so submenus start collapsed.
         */
        public boolean isShowMenu; // 是否展开二级、三级菜单

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getItemTip() {
            return itemTip;
        }

        public void setItemTip(String itemTip) {
            this.itemTip = itemTip;
        }

        public int getItemPosition() {
            return itemPosition;
        }

        public void setItemPosition(int itemPosition) {
            this.itemPosition = itemPosition;
        }

        public int getClickType() {
            return clickType;
        }

        public void setClickType(int clickType) {
            this.clickType = clickType;
        }
    }
}
