/*
 * Decides at game start which on-screen keyboard the stream view should show, and fetches it when
 * it is not cached. startDefaultAppointKeyboard first filters on the global control type and the
 * small-screen flag. It then picks, in order: a built-in gamepad-style layout, the keyboard last
 * used for the product, a counted default keyboard, or the keyboard named in the game account.
 * Remote keyboards go through startAppointKeyboard, which chains two KeyboardApiHelper requests
 * through the two listener fields and ends in IGamesView.showCustomGameboard. Every path that
 * shows a keyboard sets Constant.isHasKeyboard first, and the built-in layout is cached in static
 * fields shared by all instances.
 */
package com.lornelia.gamestream.core.utils.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.ui.gamestream.IGamesView;
import com.lornelia.gamestream.core.utils.GSCache;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.Tool;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.KeyboardApiHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeyboardInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;

/**
 * Lazily created singleton. destroy() drops the instance, so a later getInstance() returns a new
 * object with empty listener fields and mOpenFrom back at "5".
 */
public class VKeyboardHelper {
    /**
     * Keyboard id requested by openDefaultKeyboard. Both failure paths in startAppointKeyboard
     * report an error through TrackUtil only when the requested id equals this value.
     */
    public static final String DEFAULT_KEYBOARD_ID = "3615551";
    /**
     * Keys-info callback built by startAppointKeyboard. The keyboard-info callback reads this
     * field when it fires rather than capturing it, so the field must be assigned before the first
     * request goes out.
     */
    private OnGetKeysInfoListener mOnGetKeysInfoListener;
    /**
     * Keyboard-info callback for the latest startAppointKeyboard call. Each accepted call replaces
     * it together with mOnGetKeysInfoListener, and destroy() clears both.
     */
    private OnGetKeyboardInfoListener mGetKeyboardInfoListener;
    /**
     * Inclusive upper bound on the persisted counter that openDefaultKeyboard checks.
     */
    private static final int OPEN_DEFAULT_KEYBOARD_MAX = 5;

    /**
     * The shared instance, created on the first getInstance() and set back to null by destroy().
     */
    private static VKeyboardHelper INSTANCE;
    /**
     * Open-from value handed to showCustomGameboard and to the keyboard requests. Its only change
     * is to "7" in startDefaultAppointKeyboard, when the saved switch config matches the last-used
     * keyboard. It then stays "7" for the later default and appointed opens on this instance until
     * destroy() replaces the instance.
     */
    String mOpenFrom = "5";

    /**
     * Double-checked creation. The unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static VKeyboardHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (VKeyboardHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VKeyboardHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 启动APP为游戏，http请求为对应的键盘
     */
    public void startDefaultAppointKeyboard(GStreamApp app, IGamesView gameView, Context context) {
        // A missing argument makes the call a no-op: nothing is shown and no state changes.
        if (context == null || app == null || gameView == null) {
            return;
        }
        // Control type 3 and small-screen mode both skip the keyboard entirely. These checks run
        // before the type-2 branch, so they win even when the built-in layout would otherwise
        // apply.
        if(ConstantData.DL_CONTROL_TYPE==3){
            return;
        }
        if(ConstantData.DL_IS_SMALL_SCREEN){
            return;
        }
        //重启底层键盘
        if (ConstantData.DL_CONTROL_TYPE == 2) {
            // Control type 2 never uses the network or the per-product cache. It shows the static
            // built-in layout with open-from fixed at "5" rather than mOpenFrom.
            Constant.isHasKeyboard = true;
            gameView.showCustomGameboard(7, getDefOfficalHandKeyboardInfo(), getDefOfficalHandKeysInfo(), "5", app.isFirstLogin());
            return;
        }
        // Cached keyboard keyed by product code. When present, it is shown with the keys info
        // cached under its key id, and no request is made.
        KeyboardInfo lastUsedKeyboard = GSCache.getLastUsedKeyboard(app.getProductCode());

        GSLog.info("vkvkvk getlastUsedKeyboard : " + (lastUsedKeyboard == null ? "null" : lastUsedKeyboard.getKeyboard_type()));
        if (lastUsedKeyboard != null) {
            // The saved switch config is read back as a KeyConfig. Only when its foreign id equals
            // the cached keyboard's key id does open-from become "7"; otherwise mOpenFrom keeps
            // its current value.
            KeyConfig keyConfig = Tool.getObject(context, "dl_key_board_switch", KeyConfig.class);
            if (keyConfig != null && keyConfig.getKeyForeignId() == lastUsedKeyboard.getKey_id()) {
                mOpenFrom = "7";
            }
            // 是否打开过引导，是：不再显示
            Constant.OPEN_KEYBOARD_NO_SHOW_GUIDE = true;
            Constant.isHasKeyboard = true;
            // Control type 7 is passed here, as in every call this class makes to
            // showCustomGameboard and startAppointKeyboard.
            gameView.showCustomGameboard(7, lastUsedKeyboard,
                    GSCache.getLastUsedKeysInfo(lastUsedKeyboard.getKey_id()), mOpenFrom, app.isFirstLogin());
        }
        else {
            // With no cached keyboard, start mode -1 selects the counted default keyboard. Any
            // other start mode falls through to the account's keyboard, which is fetched only when
            // account info exists and this is the first login; otherwise nothing is shown.
            if (-1 == app.getStartMode()) {
                openDefaultKeyboard(app, gameView);
                Log.e("dkdkdkdk", "打开默认键盘");
            }
            else if (app.getGameAccountInfo() != null && app.isFirstLogin()) {
                // The account's keyboard id is passed on unchanged; startAppointKeyboard ignores
                // it if it is empty or "0".
                GSLog.info("vkvkvk 打开指定键盘： " + app.getGameAccountInfo().getKeyboard());
                Log.e("dkdkdkdk", "打开指定键盘");
                startAppointKeyboard(7, app.getGameAccountInfo().getKeyboard(), mOpenFrom, gameView, app.isFirstLogin());
            }
            else {
                Log.e("dkdkdkdk", "未打开默认键盘");
            }
        }
    }

    /**
     * 获取键盘信息 然后获取键位信息，成功后显示到视图
     */
    public void startAppointKeyboard(int type, final String keyboardId, final String openfrom, final IGamesView gameView, boolean firstAppoint) {
        // Empty and "0" ids return before any listener is built, so the previous listener fields
        // stay in place and no request is sent.
        if (TextUtils.isEmpty(keyboardId) || "0".equals(keyboardId)) {
            return;
        }
        // First stage: receives the keyboard metadata for keyboardId and, when it is present,
        // starts the keys request using the second-stage listener.
        mGetKeyboardInfoListener = new OnGetKeyboardInfoListener() {
            @Override
            public void onGetKeyboardInfoSuccess(KeyboardInfo keyboardInfo) {
                // A null result ends the chain with no keyboard shown. Only the default keyboard
                // id produces an error report here.
                if (keyboardInfo == null) {
                    if(keyboardId.equals(DEFAULT_KEYBOARD_ID)){
                        TrackUtil.trackError("流桌面虚拟键盘", "500", "接口：{v1/keyboard/info/all}调用成功 - " +
                                "{apiResponse == null || !apiResponse.isSuccess() || apiResponse.getData() == null}，默认键盘未启动");
                        Log.e("dkdkdkdk","流桌面虚拟键盘500接口：{v1/keyboard/info/all}调用成功 - " +
                                "{apiResponse == null || !apiResponse.isSuccess() || apiResponse.getData() == null}，默认键盘未启动");
                    }
                    return;
                }
                GSLog.info("vkvkvk 获取键盘： " + (keyboardInfo == null ? "null" : GsonUtil.ToJsonString(keyboardInfo)));

                // The control type sent with the keys request is fixed at 7, independent of the
                // type argument, which is used only when showing the keyboard.
                KeyboardApiHelper.getInstance().getKeysInfo(Constant.dlUserName, keyboardInfo, 7, openfrom,
                        mOnGetKeysInfoListener);
            }

            @Override
            public void onGetKeyboardInfoFail(String message) {

            }
        };
        // Second stage: receives the key layout together with the keyboard it belongs to, and
        // shows both on the gameView captured from the call.
        mOnGetKeysInfoListener = new OnGetKeysInfoListener() {
            @Override
            public void onSuccess(KeysInfo keysInfo, KeyboardInfo keyboardInfo, int controlType, String openFrom) {
                // Copies the keyboard's type onto the keys info so both objects handed to the view
                // carry the same type.
                if (keyboardInfo != null && keysInfo != null) {
                    keysInfo.setKeyboard_type(keyboardInfo.getKeyboard_type());
                }
                Constant.isHasKeyboard = true;
                // 是否打开过引导，是：不再显示
                Constant.OPEN_KEYBOARD_NO_SHOW_GUIDE = true;
                keyboardInfo.setKeyboard_type(keyboardInfo.getKeyboard_type());
                // type and firstAppoint come from the original startAppointKeyboard call, while
                // openFrom comes from the callback's own arguments.
                gameView.showCustomGameboard(type, keyboardInfo, keysInfo, openFrom, firstAppoint);
            }

            @Override
            public void onFail(boolean canRetry, String message, int statusCode) {
                // A failed keys request is reported with its status code only for the default
                // keyboard; other ids fail without any trace or retry, whatever canRetry says.
                if (keyboardId.equals(DEFAULT_KEYBOARD_ID)) {
                    TrackUtil.trackError("流桌面虚拟键盘", statusCode + "", "接口：{v1/keyboard/info}调用失败，默认键盘未启动");
                    Log.e("dkdkdkdk","流桌面虚拟键盘"+statusCode+"接口：{v1/keyboard/info}调用失败，默认键盘未启动");
                }
            }
        };
        // The request starts only after both listeners exist, because the first callback passes
        // mOnGetKeysInfoListener on to the second request.
        KeyboardApiHelper.getInstance().getKeyboardInfo(Constant.dlUserName, keyboardId, mGetKeyboardInfoListener);
    }

    /**
     * 默认键盘5次以内显示
     */
    private void openDefaultKeyboard(GStreamApp app, IGamesView gameView) {
        // Counter persisted through SPController; a missing value reads as 1. Worked run: the
        // first eligible start reads 1, opens and stores 2; the fifth reads 5, opens and stores 6;
        // from then on 6 > 5, and the default keyboard is no longer opened automatically.
        int count = SPController.getInstance().getIntValue("key_auto_open_default_keyboard_count", 1);
        // When this is not the first login, or the limit is passed, the counter is left as is, so
        // skipped starts do not use up an attempt.
        if (app != null && app.isFirstLogin() && count <= OPEN_DEFAULT_KEYBOARD_MAX) {
            Log.e("dkdkdkdk", "打开默认键盘");
            VKeyboardHelper.getInstance().startAppointKeyboard(7, DEFAULT_KEYBOARD_ID, mOpenFrom, gameView, app.isFirstLogin());
            // The counter advances as soon as the request is sent, not when the keyboard appears,
            // so a failed fetch still uses up one of the attempts.
            SPController.getInstance().setIntValue("key_auto_open_default_keyboard_count", ++count);
        } else {
            Log.e("dkdkdkdk", "未打开默认键盘，超过最大次数");
        }
    }

    /**
     * Cached built-in key layout, built once per process and shared by all instances. destroy()
     * leaves it in place.
     */
    private static KeysInfo mDefHandKeysInfo;
    /**
     * Cached built-in keyboard metadata, rebuilt whenever the current user name or nickname
     * differs from the pair stored beside it.
     */
    private static KeyboardInfo mDefHandKeyboardInfo;
    /**
     * User name and nickname the cached keyboard was built for, compared against the Constant
     * values on each call.
     */
    private static String mDefHandUserName;
    private static String mDefHandNickName;

    /**
     * Returns the same KeyboardInfo object until Constant.dlUserName or Constant.dlNickName
     * changes. TextUtils.equals treats two nulls as equal, so a name that stays null does not by
     * itself force a rebuild.
     */
    public static KeyboardInfo getDefOfficalHandKeyboardInfo() {
        if (mDefHandKeyboardInfo == null || !TextUtils.equals(mDefHandUserName, Constant.dlUserName)
                || !TextUtils.equals(mDefHandNickName, Constant.dlNickName)) {
            // The names are recorded before building, so the next call can detect a change of
            // user.
            mDefHandUserName = Constant.dlUserName;
            mDefHandNickName = Constant.dlNickName;
            // Built with empty strings and 0 for the first three constructor values, then the
            // current user name twice and the nickname. The type is then set to 2, the same value
            // getDefOfficalHandKeysInfo sets on its keys info.
            mDefHandKeyboardInfo = new KeyboardInfo("",0,"",
                    Constant.dlUserName, Constant.dlUserName, Constant.dlNickName);
            mDefHandKeyboardInfo.setKeyboard_type(2);
        }
        return mDefHandKeyboardInfo;
    }

    /**
     * Lazily builds the key layout once. Unlike the keyboard info, it does not depend on the user,
     * so it is never rebuilt.
     */
    public static KeysInfo getDefOfficalHandKeysInfo() {
        if (mDefHandKeysInfo == null) {
            // Created with 1920 and 1080. Every width, height and margin in the JSON below stays
            // under these values; for example, START's left margin 960 is half of 1920.
            mDefHandKeysInfo = new KeysInfo("", 1920, 1080);
            mDefHandKeysInfo.setKeyboard_type(2);
            // JSON array of 14 entries: twelve labelled buttons (SELECT, START, LT, LB, LS, RT,
            // RB, RS, Y, X, B, A) and two unlabelled entries with keyStyle 1 and rockerType 105
            // and 106. Every entry sets keyMarginTop to -1 and gives a bottom margin. Each also
            // sets exactly one of the left and right margins and leaves the other at -1; for
            // example, LT has left 80 and bottom 510, while RT has right 70 and bottom 510.
            String infoJson = "[{\"keyName\":\"SELECT\",\"keyGroupName\":\"\",\"keyRealName\":\"Select\",\"keyPressMode\":\"1\",\"keyStyle\":\"0\",\"rockerType\":\"-1\",\"keyWidth\":\"160\",\"keyHeight\":\"80\",\"textSize\":\"25\",\"keyShape\":\"1\",\"keyMarginTop\":-1,\"keyMarginLeft\":\"700\",\"keyMarginRight\":-1,\"keyMarginBottom\":\"60\"},{\"keyName\":\"START\",\"keyGroupName\":\"\",\"keyRealName\":\"Start\",\"keyPressMode\":\"1\",\"keyStyle\":\"0\",\"rockerType\":\"-1\",\"keyWidth\":\"160\",\"keyHeight\":\"80\",\"textSize\":\"25\",\"keyShape\":\"1\",\"keyMarginTop\":-1,\"keyMarginLeft\":\"960\",\"keyMarginRight\":-1,\"keyMarginBottom\":\"60\"},{\"keyName\":\"\",\"keyGroupName\":\"\",\"keyRealName\":\"\",\"keyPressMode\":\"1\",\"keyStyle\":\"1\",\"rockerType\":\"105\",\"keyWidth\":\"434\",\"keyHeight\":\"434\",\"textSize\":\"-1\",\"keyShape\":\"2\",\"keyMarginTop\":-1,\"keyMarginLeft\":\"240\",\"keyMarginRight\":-1,\"keyMarginBottom\":\"40\"},{\"keyName\":\"LT\",\"keyGroupName\":\"\",\"keyRealName\":\"Lt\",\"keyPressMode\":\"1\",\"keyStyle\":\"0\",\"rockerType\":\"-1\",\"keyWidth\":\"170\",\"keyHeight\":\"120\",\"textSize\":\"25\",\"keyShape\":\"1\",\"keyMarginTop\":-1,\"keyMarginLeft\":\"80\",\"keyMarginRight\":-1,\"keyMarginBottom\":\"510\"},{\"keyName\":\"LB\",\"keyGroupName\":\"\",\"keyRealName\":\"Lb\",\"keyPressMode\":\"1\",\"keyStyle\":\"0\",\"rockerType\":\"-1\",\"keyWidth\":\"170\",\"keyHeight\":\"120\",\"textSize\":\"25\",\"keyShape\":\"1\",\"keyMarginTop\":-1,\"keyMarginLeft\":\"80\",\"keyMarginRight\":-1,\"keyMarginBottom\":\"690\"},{\"keyName\":\"LS\",\"keyGroupName\":\"\",\"keyRealName\":\"Ls\",\"keyPressMode\":\"1\",\"keyStyle\":\"0\",\"rockerType\":\"-1\",\"keyWidth\":\"150\",\"keyHeight\":\"150\",\"textSize\":\"25\",\"keyShape\":\"2\",\"keyMarginTop\":-1,\"keyMarginLeft\":\"80\",\"keyMarginRight\":-1,\"keyMarginBottom\":\"80\"},{\"keyName\":\"\",\"keyGroupName\":\"\",\"keyRealName\":\"\",\"keyPressMode\":\"1\",\"keyStyle\":\"1\",\"rockerType\":\"106\",\"keyWidth\":\"300\",\"keyHeight\":\"300\",\"textSize\":\"-1\",\"keyShape\":\"2\",\"keyMarginTop\":-1,\"keyMarginLeft\":-1,\"keyMarginRight\":\"570\",\"keyMarginBottom\":\"110\"},{\"keyName\":\"RT\",\"keyGroupName\":\"\",\"keyRealName\":\"Rt\",\"keyPressMode\":\"1\",\"keyStyle\":\"0\",\"rockerType\":\"-1\",\"keyWidth\":\"170\",\"keyHeight\":\"120\",\"textSize\":\"25\",\"keyShape\":\"1\",\"keyMarginTop\":-1,\"keyMarginLeft\":-1,\"keyMarginRight\":\"70\",\"keyMarginBottom\":\"510\"},{\"keyName\":\"RB\",\"keyGroupName\":\"\",\"keyRealName\":\"Rb\",\"keyPressMode\":\"1\",\"keyStyle\":\"0\",\"rockerType\":\"-1\",\"keyWidth\":\"170\",\"keyHeight\":\"120\",\"textSize\":\"25\",\"keyShape\":\"1\",\"keyMarginTop\":-1,\"keyMarginLeft\":-1,\"keyMarginRight\":\"70\",\"keyMarginBottom\":\"690\"},{\"keyName\":\"RS\",\"keyGroupName\":\"\",\"keyRealName\":\"Rs\",\"keyPressMode\":\"1\",\"keyStyle\":\"0\",\"rockerType\":\"-1\",\"keyWidth\":\"150\",\"keyHeight\":\"150\",\"textSize\":\"25\",\"keyShape\":\"2\",\"keyMarginTop\":-1,\"keyMarginLeft\":-1,\"keyMarginRight\":\"440\",\"keyMarginBottom\":\"30\"},{\"keyName\":\"Y\",\"keyGroupName\":\"\",\"keyRealName\":\"Y\",\"keyPressMode\":\"1\",\"keyStyle\":\"0\",\"rockerType\":\"-1\",\"keyWidth\":\"150\",\"keyHeight\":\"150\",\"textSize\":\"25\",\"keyShape\":\"2\",\"keyMarginTop\":-1,\"keyMarginLeft\":-1,\"keyMarginRight\":\"240\",\"keyMarginBottom\":\"360\"},{\"keyName\":\"X\",\"keyGroupName\":\"\",\"keyRealName\":\"X\",\"keyPressMode\":\"1\",\"keyStyle\":\"0\",\"rockerType\":\"-1\",\"keyWidth\":\"150\",\"keyHeight\":\"150\",\"textSize\":\"25\",\"keyShape\":\"2\",\"keyMarginTop\":-1,\"keyMarginLeft\":-1,\"keyMarginRight\":\"380\",\"keyMarginBottom\":\"220\"},{\"keyName\":\"B\",\"keyGroupName\":\"\",\"keyRealName\":\"B\",\"keyPressMode\":\"1\",\"keyStyle\":\"0\",\"rockerType\":\"-1\",\"keyWidth\":\"150\",\"keyHeight\":\"150\",\"textSize\":\"25\",\"keyShape\":\"2\",\"keyMarginTop\":-1,\"keyMarginLeft\":-1,\"keyMarginRight\":\"100\",\"keyMarginBottom\":\"220\"},{\"keyName\":\"A\",\"keyGroupName\":\"\",\"keyRealName\":\"A\",\"keyPressMode\":\"1\",\"keyStyle\":\"0\",\"rockerType\":\"-1\",\"keyWidth\":\"150\",\"keyHeight\":\"150\",\"textSize\":\"25\",\"keyShape\":\"2\",\"keyMarginTop\":-1,\"keyMarginLeft\":-1,\"keyMarginRight\":\"240\",\"keyMarginBottom\":\"80\"}]";
            mDefHandKeysInfo.setKey_info(infoJson);
        }

        return mDefHandKeysInfo;
    }

    /**
     * Drops both listener references and the singleton. The static built-in layout caches and the
     * global Constant flags are left as they are.
     */
    public void destroy() {
        mGetKeyboardInfoListener = null;
        mOnGetKeysInfoListener = null;
        // After this, getInstance() builds a new instance, while any caller still holding the old
        // reference keeps using that object.
        INSTANCE = null;
    }

    String jsonStr = "[\n" +
            "    {\n" +
            "        \"keyName\":\"菜单\",\n" +
            "        \"keyGroupName\":\"\",\n" +
            "        \"keyRealName\":\"Esc\",\n" +
            "        \"keyPressMode\":\"1\",\n" +
            "        \"keyStyle\":\"0\",\n" +
            "        \"rockerType\":\"-1\",\n" +
            "        \"keyWidth\":\"120\",\n" +
            "        \"keyHeight\":\"120\",\n" +
            "        \"textSize\":\"25\",\n" +
            "        \"keyShape\":\"2\",\n" +
            "        \"keyMarginTop\":\"60\",\n" +
            "        \"keyMarginLeft\":-1,\n" +
            "        \"keyMarginRight\":\"240\",\n" +
            "        \"keyMarginBottom\":-1,\n" +
            "        \"switchKeyboards\":[\n" +
            "\n" +
            "        ],\n" +
            "        \"keyImageUrl\":\"https://cdn.example/upload/keyboard/61aed5259d761.png\",\n" +
            "        \"keyImagePressUrl\":\"https://cdn.example/upload/keyboard/61aed5254b15a.png\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"keyName\":\"3\",\n" +
            "        \"keyGroupName\":\"\",\n" +
            "        \"keyRealName\":\"3\",\n" +
            "        \"keyPressMode\":\"1\",\n" +
            "        \"keyStyle\":\"0\",\n" +
            "        \"rockerType\":\"-1\",\n" +
            "        \"keyWidth\":\"150\",\n" +
            "        \"keyHeight\":\"150\",\n" +
            "        \"textSize\":\"25\",\n" +
            "        \"keyShape\":\"2\",\n" +
            "        \"keyMarginTop\":-1,\n" +
            "        \"keyMarginLeft\":-1,\n" +
            "        \"keyMarginRight\":\"240\",\n" +
            "        \"keyMarginBottom\":\"510\",\n" +
            "        \"switchKeyboards\":[\n" +
            "\n" +
            "        ],\n" +
            "        \"keyImageUrl\":\"https://cdn.example/upload/keyboard/61a9f5a4c30e8.png\",\n" +
            "        \"keyImagePressUrl\":\"https://cdn.example/upload/keyboard/61a9f5a48582a.png\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"keyName\":\"4\",\n" +
            "        \"keyGroupName\":\"\",\n" +
            "        \"keyRealName\":\"4\",\n" +
            "        \"keyPressMode\":\"1\",\n" +
            "        \"keyStyle\":\"0\",\n" +
            "        \"rockerType\":\"-1\",\n" +
            "        \"keyWidth\":\"150\",\n" +
            "        \"keyHeight\":\"150\",\n" +
            "        \"textSize\":\"25\",\n" +
            "        \"keyShape\":\"2\",\n" +
            "        \"keyMarginTop\":-1,\n" +
            "        \"keyMarginLeft\":-1,\n" +
            "        \"keyMarginRight\":\"380\",\n" +
            "        \"keyMarginBottom\":\"370\",\n" +
            "        \"switchKeyboards\":[\n" +
            "\n" +
            "        ],\n" +
            "        \"keyImageUrl\":\"https://cdn.example/upload/keyboard/61a9f5a55c39f.png\",\n" +
            "        \"keyImagePressUrl\":\"https://cdn.example/upload/keyboard/61a9f5a510093.png\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"keyName\":\"2\",\n" +
            "        \"keyGroupName\":\"\",\n" +
            "        \"keyRealName\":\"2\",\n" +
            "        \"keyPressMode\":\"1\",\n" +
            "        \"keyStyle\":\"0\",\n" +
            "        \"rockerType\":\"-1\",\n" +
            "        \"keyWidth\":\"150\",\n" +
            "        \"keyHeight\":\"150\",\n" +
            "        \"textSize\":\"25\",\n" +
            "        \"keyShape\":\"2\",\n" +
            "        \"keyMarginTop\":-1,\n" +
            "        \"keyMarginLeft\":-1,\n" +
            "        \"keyMarginRight\":\"100\",\n" +
            "        \"keyMarginBottom\":\"370\",\n" +
            "        \"switchKeyboards\":[\n" +
            "\n" +
            "        ],\n" +
            "        \"keyImageUrl\":\"https://cdn.example/upload/keyboard/61a9f5a4465fa.png\",\n" +
            "        \"keyImagePressUrl\":\"https://cdn.example/upload/keyboard/61a9f5a4069c7.png\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"keyName\":\"1\",\n" +
            "        \"keyGroupName\":\"\",\n" +
            "        \"keyRealName\":\"Space\",\n" +
            "        \"keyPressMode\":\"1\",\n" +
            "        \"keyStyle\":\"0\",\n" +
            "        \"rockerType\":\"-1\",\n" +
            "        \"keyWidth\":\"150\",\n" +
            "        \"keyHeight\":\"150\",\n" +
            "        \"textSize\":\"25\",\n" +
            "        \"keyShape\":\"2\",\n" +
            "        \"keyMarginTop\":-1,\n" +
            "        \"keyMarginLeft\":-1,\n" +
            "        \"keyMarginRight\":\"240\",\n" +
            "        \"keyMarginBottom\":\"230\",\n" +
            "        \"switchKeyboards\":[\n" +
            "\n" +
            "        ],\n" +
            "        \"keyImageUrl\":\"https://cdn.example/upload/keyboard/61a9f5a3b6ed8.png\",\n" +
            "        \"keyImagePressUrl\":\"https://cdn.example/upload/keyboard/61a9f5a378fd3.png\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"keyName\":\"上\",\n" +
            "        \"keyRealName\":\"↑\",\n" +
            "        \"keyGroupName\":\"\",\n" +
            "        \"keyWidth\":\"150\",\n" +
            "        \"keyHeight\":\"150\",\n" +
            "        \"textSize\":\"25\",\n" +
            "        \"keyStyle\":\"0\",\n" +
            "        \"rockerType\":\"-1\",\n" +
            "        \"keyShape\":\"2\",\n" +
            "        \"keyPressMode\":\"1\",\n" +
            "        \"switchKeyboards\":[\n" +
            "\n" +
            "        ],\n" +
            "        \"keyImageUrl\":\"https://cdn.example/upload/keyboard/61aed526daa0b.png\",\n" +
            "        \"keyImagePressUrl\":\"https://cdn.example/upload/keyboard/61aed526a1e70.png\",\n" +
            "        \"keyMarginTop\":-1,\n" +
            "        \"keyMarginLeft\":\"240\",\n" +
            "        \"keyMarginRight\":-1,\n" +
            "        \"keyMarginBottom\":\"510\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"keyName\":\"下\",\n" +
            "        \"keyRealName\":\"↓\",\n" +
            "        \"keyGroupName\":\"\",\n" +
            "        \"keyWidth\":\"150\",\n" +
            "        \"keyHeight\":\"150\",\n" +
            "        \"textSize\":\"25\",\n" +
            "        \"keyStyle\":\"0\",\n" +
            "        \"rockerType\":\"-1\",\n" +
            "        \"keyShape\":\"2\",\n" +
            "        \"keyPressMode\":\"1\",\n" +
            "        \"switchKeyboards\":[\n" +
            "\n" +
            "        ],\n" +
            "        \"keyImageUrl\":\"https://cdn.example/upload/keyboard/61aed527a2dea.png\",\n" +
            "        \"keyImagePressUrl\":\"https://cdn.example/upload/keyboard/61aed527422c8.png\",\n" +
            "        \"keyMarginTop\":-1,\n" +
            "        \"keyMarginLeft\":\"240\",\n" +
            "        \"keyMarginRight\":-1,\n" +
            "        \"keyMarginBottom\":\"230\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"keyName\":\"左\",\n" +
            "        \"keyRealName\":\"←\",\n" +
            "        \"keyGroupName\":\"\",\n" +
            "        \"keyWidth\":\"150\",\n" +
            "        \"keyHeight\":\"150\",\n" +
            "        \"textSize\":\"25\",\n" +
            "        \"keyStyle\":\"0\",\n" +
            "        \"rockerType\":\"-1\",\n" +
            "        \"keyShape\":\"2\",\n" +
            "        \"keyPressMode\":\"1\",\n" +
            "        \"switchKeyboards\":[\n" +
            "\n" +
            "        ],\n" +
            "        \"keyImageUrl\":\"https://cdn.example/upload/keyboard/61aed52889549.png\",\n" +
            "        \"keyImagePressUrl\":\"https://cdn.example/upload/keyboard/61aed5285512b.png\",\n" +
            "        \"keyMarginTop\":-1,\n" +
            "        \"keyMarginLeft\":\"100\",\n" +
            "        \"keyMarginRight\":-1,\n" +
            "        \"keyMarginBottom\":\"370\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"keyName\":\"右\",\n" +
            "        \"keyRealName\":\"→\",\n" +
            "        \"keyGroupName\":\"\",\n" +
            "        \"keyWidth\":\"150\",\n" +
            "        \"keyHeight\":\"150\",\n" +
            "        \"textSize\":\"25\",\n" +
            "        \"keyStyle\":\"0\",\n" +
            "        \"rockerType\":\"-1\",\n" +
            "        \"keyShape\":\"2\",\n" +
            "        \"keyPressMode\":\"1\",\n" +
            "        \"switchKeyboards\":[\n" +
            "\n" +
            "        ],\n" +
            "        \"keyImageUrl\":\"https://cdn.example/upload/keyboard/61aed5281c228.png\",\n" +
            "        \"keyImagePressUrl\":\"https://cdn.example/upload/keyboard/61aed527daad5.png\",\n" +
            "        \"keyMarginTop\":-1,\n" +
            "        \"keyMarginLeft\":\"380\",\n" +
            "        \"keyMarginRight\":-1,\n" +
            "        \"keyMarginBottom\":\"370\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"keyName\":\"确认\",\n" +
            "        \"keyRealName\":\"Space\",\n" +
            "        \"keyGroupName\":\"\",\n" +
            "        \"keyWidth\":\"120\",\n" +
            "        \"keyHeight\":\"120\",\n" +
            "        \"textSize\":\"25\",\n" +
            "        \"keyStyle\":\"0\",\n" +
            "        \"rockerType\":\"-1\",\n" +
            "        \"keyShape\":\"2\",\n" +
            "        \"keyPressMode\":\"1\",\n" +
            "        \"switchKeyboards\":[\n" +
            "\n" +
            "        ],\n" +
            "        \"keyImageUrl\":\"https://cdn.example/upload/keyboard/61aed52658c0e.png\",\n" +
            "        \"keyImagePressUrl\":\"https://cdn.example/upload/keyboard/61aed525e3916.png\",\n" +
            "        \"keyMarginTop\":\"180\",\n" +
            "        \"keyMarginLeft\":-1,\n" +
            "        \"keyMarginRight\":\"240\",\n" +
            "        \"keyMarginBottom\":-1\n" +
            "    }\n" +
            "]\n";

}
