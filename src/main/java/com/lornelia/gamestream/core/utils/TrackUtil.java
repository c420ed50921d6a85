/*
 * Holds tracking entry points for keyboard, settings and streaming actions. Three methods act:
 * trackKeyboardTxt routes to trackKeyboardClose, which posts an AutoHideKeyboardEvent on the
 * default EventBus, and tarckProductCodeReleaseKeyboardUpLoad resets four shared-preference upload
 * flags. The other void methods have empty bodies, and the String helpers return fixed values or
 * their input, so calling them has no side effects.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.AutoHideKeyboardEvent;

public class TrackUtil {

    public static void tranceVkeyboardPage(String pageTitle, String btnName) {
    }

    public static void trackSettingDiyKeyboard(String tab, String btnName, String operation, String value) {
    }

    /**
     * Maps 12 to "0", 11 to "1", 13 to "2" and anything else to "20". The event trackKeyboardClose
     * posts depends only on Constant.DL_VIRTUAL_KEYBOARD_EDIT, so every value posts the same
     * event; for example, 5 → "20" → one AutoHideKeyboardEvent.
     */
    public static void trackKeyboardTxt(int value) {
        if (value == 12) {
            trackKeyboardClose("0");
        } else if (value == 11) {
            trackKeyboardClose("1");
        } else if (value == 13) {
            trackKeyboardClose("2");
        } else {
            trackKeyboardClose("20");
        }
    }

    public static void trackKeyboardTitle(String title) {
    }

    public static void tranceSkillCircleEdit(int layoutMode, KeyboardInfo hostKeyboardInfo, int keybordId, String btnName) {
    }

    public static void trackAccelerateAction(String streamId, String hostId) {
    }

    public static void trackUseKeyboard(String productCode, String hostIp, String portserver, KeyboardInfo keyboardInfo, KeysInfo keysInfo) {
    }

    public static void trackQuality(String container) {
    }

    public static void trackFullScreen(boolean result) {

    }

    public static void trackLrSwitch(boolean result) {
    }

    public static void trackTouchLR(boolean result) {
    }

    public static void trackTouchOrMouse(boolean result) {
    }

    public static void trackAutoKeyboard(boolean result) {
    }

    public static void trackWordKeyboardOpenType(String type) {
    }

    public static void trackKeyboardEvent(String type) {
    }

    /**
     * Reads Constant.DL_VIRTUAL_KEYBOARD_EDIT at each call: true posts an AutoHideKeyboardEvent
     * built with 102 and false one built with 100, delivered to subscribers on the default
     * EventBus.
     */
    public static void trackKeyboardClose(String type) {
        EventBus.getDefault().post(new AutoHideKeyboardEvent(Constant.DL_VIRTUAL_KEYBOARD_EDIT ?
                102 :
                100));
    }

    public static void trackVoiceOpen(boolean result) {
    }

    public static void trackTouchMode(boolean result) {
    }

    public static void trackMouseMode(String container) {
    }

    public static void trackShock(boolean result) {
    }

    public static void trackMouseModeGuide(boolean result) {
    }

    public static void trackInputDetection(String container) {
    }

    public static void trackTrans(String container) {
    }

    public static void trackMonitorEnable(boolean result) {
    }

    public static void trackClickGameTeachGuide() {
    }

    public static void trackClickGameTeachAction(String actionName) {
    }

    public static void trackControlPannel(String actionName, String container, String operation) {
    }

    public static void trackControlPannel(String actionName) {
    }

    public static void trackRadioAdLocal(String containerId, String title, String name, GStreamAppLocal data) {
    }

    public static void trackRadioAd(String containerId, String title, String name, GStreamApp gStreamApp) {
    }

    public static void trackFreeFlowClick(String currentScenario, String btnName, String actionName) {
    }

    public static void tarckProductCodeReleaseKeyboardUpLoad(Context context, String productCode) {
        // A null or empty product code leaves the flags untouched.
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        // Otherwise the skill, combination, combo and switch upload flags are all set to false
        // through the shared SPController instance, whatever the code is.
        SPController.getInstance().setBooleanValue("key_is_skill_upload", false);
        SPController.getInstance().setBooleanValue("key_is_combination_upload", false);
        SPController.getInstance().setBooleanValue("key_is_combo_upload", false);
        SPController.getInstance().setBooleanValue("key_is_switch_upload", false);
    }

    public static void tranceEditKeyboardAction(KeyboardInfo keyboardInfo, String type) {
    }

    private static String getString(int sid) {
        // Returns an empty string for any id.
        return "";
    }

    public static void tranceCombinationEdit(int layoutMode, KeyboardInfo hostKeyboardInfo, int keybordId, String btnName) {
    }

    public static void doConnectAnalysis(boolean cmd) {
    }

    private static void tarckKeyboardFun(Context context, String s, String s1) {
    }

    private static String getKeysConfiguartion(KeyboardInfo keyboardInfo, KeysInfo keysInfo) {
        // Returns an empty string for any keyboard and keys.
        return "";
    }

    public static void trackError(String containerId, String errorCode, String erroeMes) {
    }

    public static String getTrackKeyboardType(int type, String mouseMode) {
        // Returns "1" whatever the type and mouse mode.
        return "1";
    }

    public static String getTrackKeyName(int keysType, int mode, int keysGravity, String keyName) {
        // Returns keyName unchanged, so callers get back exactly the name they passed.
        return keyName;
    }

    public static void trackEntryPeriod(String containerId) {

    }

    public static void trackLogout(String containerId) {
    }

    public static void trackControlGuidance(String currentScenario, String btnName) {
    }
}
