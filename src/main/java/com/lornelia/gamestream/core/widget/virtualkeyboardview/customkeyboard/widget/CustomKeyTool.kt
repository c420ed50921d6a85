/*
 * Classifies custom-keyboard key labels by comparing them with string resources fetched from
 * AppInfo.getContext() on every call. It also provides a count helper for combination-key strings
 * and a check on key mode and style. The gamepad tests use exact, case-insensitive equality. The
 * mouse and scroll tests use substring containment, and the fire-key test uses case-sensitive
 * equality. Every label test returns false for null or blank input before it reads any resource.
 * isSHandleKey is simply the OR of three of the gamepad tests.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget

import android.text.TextUtils

import com.evvovia.base.components.AppInfo
import com.lornelia.gamestream.core.R

object CustomKeyTool {

    /**
     * 判断是否是摇杆十字键
     */
    fun isSHandleRockKey(keyName: String?) : Boolean{
        // Blank input such as "  " is rejected as well as null. Once past this check, the compiler
        // treats keyName as non-null.
        if(keyName.isNullOrBlank() ) {
            return false;
        }
        return keyName.equals(AppInfo.getContext().getString(R.string.dl_keyboard_lfr_right), ignoreCase = true)
                        || keyName.equals(AppInfo.getContext().getString(R.string.dl_keyboard_lfr_left), ignoreCase = true)
                        || keyName.equals(AppInfo.getContext().getString(R.string.dl_keyboard_lfr_up), ignoreCase = true)
                        || keyName.equals(AppInfo.getContext().getString(R.string.dl_keyboard_lfr_down), ignoreCase = true)
    }

    /**
     * 判断是否是自定义鼠标按键
     */
    fun isMouseKey(keyName: String?) : Boolean{
        if(keyName.isNullOrBlank()) {
            return false;
        }
        // contains matches anywhere in the name, so a longer name that embeds one of these labels
        // also counts as a mouse key.
        return keyName.contains(AppInfo.getContext().getString(R.string.dl_keylabel_leftkey)) ||
                keyName.contains(AppInfo.getContext().getString(R.string.dl_keylabel_rightkey)) ||
                keyName.contains(AppInfo.getContext().getString(R.string.dl_keylabel_middlekey))
    }

    /**
     * 判断是否是鼠标滚轮
     */
    fun isScrollKey(keyName: String?) : Boolean{
        if(keyName.isNullOrBlank() ) {
            return false;
        }
        // Also substring-based, so a name containing either scroll label returns true.
        return keyName.contains(AppInfo.getContext().getString(R.string.dl_keylabel_scroll_down_show)) ||
                keyName.contains(AppInfo.getContext().getString(R.string.dl_keylabel_scroll_up_show))
    }

    /**
     * 判断是否是手柄L2、L1、R2、R1
     */
    fun isHandleLRKey(keyName: String?) : Boolean{
        if(keyName.isNullOrBlank() ) {
            return false;
        }
        // ignoreCase only affects letters. The match must still be whole-string, so a name with
        // extra characters around the label returns false.
        return keyName.equals(AppInfo.getContext().getString(R.string.dl_keylabel_lt), ignoreCase = true)
                        || keyName.equals(AppInfo.getContext().getString(R.string.dl_keylabel_lb), ignoreCase = true)
                        || keyName.equals(AppInfo.getContext().getString(R.string.dl_keylabel_rt), ignoreCase = true)
                        || keyName.equals(AppInfo.getContext().getString(R.string.dl_keylabel_rb), ignoreCase = true)

    }

    /**
     * 判断是否是手柄select/start
     */
    fun isHandleSelectOrStart(keyName: String?) : Boolean{
        if(keyName.isNullOrBlank() ) {
            return false;
        }
        return keyName.equals(AppInfo.getContext().getString(R.string.dl_keylabel_select), ignoreCase = true)
                        || keyName.equals(AppInfo.getContext().getString(R.string.dl_keylabel_start), ignoreCase = true)

    }

    /**
     * 判断是否是手柄所有按键
     */
    fun isSHandleKey(keyName: String?) : Boolean{
        // Labels outside the direction, LR and select/start sets, such as the a, b, x, y, ls and
        // rs labels, make this return false.
        return isSHandleRockKey(keyName) || isHandleLRKey(keyName) || isHandleSelectOrStart(keyName);
    }
    /**
     * 是否是键盘信号发射按键
     */
    fun isFireKey(keyName: String?) : Boolean{
        return if (keyName.isNullOrBlank()) {
            false
        } else {
            // Plain == is case-sensitive, unlike the gamepad checks, so a label that differs only
            // in case does not count.
            keyName == AppInfo.getContext().getString(R.string.dl_keylabel_keyboard_fire)
        }
    }

    /**
     * 判断是否是 数字
     */
    fun isDigitsOnly(str:String?):Boolean{
        // The empty check comes first because TextUtils.isDigitsOnly returns true for an empty
        // string. For example, "123" gives true, "12a" gives false, and null gives false.
        if(TextUtils.isEmpty(str)){
            return false
        }
        return TextUtils.isDigitsOnly(str)
    }

    /**
     * 获取组合按键数量
     */
    fun getCombinationCodeSize( combinationKeysNames:String): Int {
        if (TextUtils.isEmpty(combinationKeysNames)){
            return 0
        }
        // Kotlin's split keeps empty pieces. So "A@B@C" gives 3, "A" gives 1, and "A@" gives 2.
        return combinationKeysNames.split("@").size

    }
    /**
     * 判断是否是可以变为范围的技能按键
     */
    fun isCanbeSkillCircle(keyMode: Int,keyStyle: Int): Boolean {
        // Returns false when keyStyle is 5 or keyMode is 2, 3, 4 or 6. For example, keyMode 1 with
        // keyStyle 0 gives true, and keyMode 1 with keyStyle 5 gives false.
        if (keyStyle == 5
                || keyMode == 4
                || keyMode == 3
                || keyMode == 2
                || keyMode == 6) {
            return false
        }
        return true
    }

}
