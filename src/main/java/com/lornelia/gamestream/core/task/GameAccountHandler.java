/*
 * Turns result codes that arrive as Message.what into UI feedback, analytics events and a
 * login-in-progress flag shared by every instance. Each instance is bound to one request kind by
 * its constructor type, and handleMessage routes by that type, not by what. Each handler reports
 * the code through onAssistantRes, three of the five also record it with trackLoginResult, and
 * most codes set the static isGameLoging flag. On a first fast entry, a successful account-list
 * result starts a second request: the account info is encrypted and sent with a new TYPE_MSG_GAME
 * handler, so its reply goes to handleRelayResult.
 */
package com.lornelia.gamestream.core.task;

import com.evvovia.base.util.MResource;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.bean.FastStartReplay;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.evvovia.gamestream.core.bean.TypeAccountData;
import com.lornelia.gamestream.core.binding.helper.ConnectionHelper;
import com.evvovia.gamestream.core.utils.EncryptUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class GameAccountHandler extends Handler {

    private static final String TAG = "GameAccountHandler";

    /**
     * Request kinds fixed at construction; each one selects a single handle*Result method in
     * handleMessage.
     */
    public static final int TYPE_MSG_GAME_LIST = 0;
    public static final int TYPE_MSG_GAME = 1;
    public static final int TYPE_MSG_GAME_ACCOUNT = 2;
    public static final int TYPE_MSG_UID = 3;
    public static final int TYPE_MSG_GAME_REPAIR = 4;

    /**
     * Static, so every handler instance reads and writes the same flag; it holds whatever the most
     * recently handled code set it to.
     */
    public static boolean isGameLoging = false;

    private Context context;
    private int type;
    private IGamesListener listener;
    private int gameType;
    private String userId;
    private ConnectionHelper connectionHelper;

    /**
     * These three fields are read only in the first-fast-entry success path of handleAccountResult
     * and are filled by setFistFastEntryParams.
     */
    private GameAccountInfo accountInfo;
    private String entryAccount;
    private int entryId;
    private boolean isFirstFastEntry = false; //是否第一次快速登录进入

    public GameAccountHandler(Context context, IGamesListener listener, int type, int game_type, String user_id, ConnectionHelper connectionHelper) {
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.gameType = game_type;
        this.userId = user_id;
        this.connectionHelper = connectionHelper;
    }


    private void handleAccountResult(int what, Object obj) {
        if (listener != null) {
            listener.onAssistantRes(TYPE_MSG_GAME_LIST,what);
        }
        trackLoginResult(what, TYPE_MSG_GAME_LIST, obj);
        // The first-fast-entry branch differs from the normal branch in two codes. On success it
        // does not hide the tips view but uploads the account, or hides the view when accountInfo
        // is null, and it leaves the flag true. Code 10 falls to the default, which sets the flag
        // without showing the tips view.
        if (isFirstFastEntry) {
            switch (what) {
                case 0: // 成功
                    if (accountInfo != null) {
                        TypeAccountData<GameAccountInfo> typeAccountInfo = new TypeAccountData<>(TYPE_MSG_GAME, gameType, userId, accountInfo);
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        String encryptStr = gson.toJson(typeAccountInfo);
                        GSLog.info("account INFO 001 : length = " + encryptStr.length());
                        // The new handler has type TYPE_MSG_GAME and isFirstFastEntry false, so
                        // the upload's reply goes to handleRelayResult and not back into this
                        // branch.
                        new SendGameAccountToServer(entryAccount,entryId,
                                EncryptUtil.encryptAES(encryptStr, "TYPE_DRIVE_SECRET_PLACEHOLDER")
                                ,new GameAccountHandler(context, listener, TYPE_MSG_GAME, gameType, userId, connectionHelper)).start();

                    } else {
                        listener.hideFastLoginTipsView();
                    }
                    isGameLoging = true;
                    break;
                case 1:
                case 2:
                case 100:
                case 101: // 无法连接
                    listener.hideFastLoginTipsView();
                    isGameLoging = false; //去掉快速登录蒙层
                    break;
                case 25:
                    listener.showFastLoginTipsView();
                    isGameLoging = true;
                    break;
                // This rule is the same in every handler: 31, 32 and 33 keep the flag true, while
                // 34 and 35 clear it. For what = 34, !(false || true) gives false.
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    isGameLoging = !(what == 35 || what == 34);
                    break;
                default:
                    isGameLoging = true;
                    break;
            }
        } else {
            // Outside the first fast entry, success is handled like the failure codes: the tips
            // view is hidden and the flag cleared. Codes 10 and 25 show the tips view.
            switch (what) {
                case 0: // 成功
                case 1:
                case 2:
                case 100:
                case 101: // 无法连接
                    listener.hideFastLoginTipsView();
                    isGameLoging = false; //去掉快速登录蒙层
                    break;
                case 10:
                case 25:
                    listener.showFastLoginTipsView(); //弹框
                    isGameLoging = true;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    isGameLoging = !(what == 35 || what == 34);
                    break;
                default:
                    isGameLoging = true;
                    break;
            }
        }

    }

    /**
     * Handles the reply to the account upload. It uses the same code table as the normal account
     * branch, except that 10 falls to the default.
     */
    private void handleRelayResult(int what, Object obj) {
        if (listener != null) {
            listener.onAssistantRes(TYPE_MSG_GAME,what);
        }
        trackLoginResult(what, TYPE_MSG_GAME, obj);
        switch (what) {
            case 0: // 成功
            case 1:
            case 2:
            case 100:
            case 101: // 无法连接
                listener.hideFastLoginTipsView();
                isGameLoging = false; //去掉快速登录蒙层
                break;
            case 25:
                listener.showFastLoginTipsView(); //弹框
                isGameLoging = true;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                isGameLoging = !(what == 35 || what == 34);
                break;
            default:
                isGameLoging = true;
                break;
        }
    }

    /**
     * Success (0) shows a toast, clears the flag, hides the tips view and tracks assistant value
     * "1". Code 3 keeps the flag true and tracks "2", and 11 tracks "3". Codes 11 to 21 each show
     * their own error toast and clear the flag but leave the tips view as it is. Codes 100 and 101
     * clear the flag without hiding the view.
     */
    private void handleAssistantResult(int what, Object obj) {
        if (listener != null) {
            listener.onAssistantRes(TYPE_MSG_GAME_ACCOUNT,what);
        }
        trackLoginResult(what, TYPE_MSG_GAME_ACCOUNT, obj);
        switch (what) {
            case 0: // 成功
                // getResString gives an empty string when the context or its resources are null,
                // so the toast text can be empty instead of the lookup failing.
                listener.showXToastLong(getResString(MResource.getStringId(AppInfo.getContext(),
                        "dl_assistant_success"))); //放成功toast
                isGameLoging = false;
                listener.hideFastLoginTipsView();
                trackGameAssistant("1");
                break;
            case 1: // 超时
                listener.showXToastLong(getResString(MResource.getStringId(AppInfo.getContext(),
                        "dl_assistant_err_timeout"))); //游戏助手超时
                isGameLoging = false;
                listener.hideFastLoginTipsView(); //隐藏登录蒙层
                break;
            case 2:
                isGameLoging = false;
                listener.hideFastLoginTipsView(); //隐藏登录蒙层
                break;
            case 3: // 启动中
                isGameLoging = true;
                trackGameAssistant("2");
                break;
            case 11: //没有账号信息
                listener.showXToastLong( getResString(MResource.getStringId(AppInfo.getContext()
                        , "dl_assistant_err_empty_account")));
                isGameLoging = false;
                trackGameAssistant("3");
                break;
            case 12: //创建子进程失败
                listener.showXToastLong( getResString(MResource.getStringId(AppInfo.getContext()
                        , "dl_assistant_err_create_process")));
                isGameLoging = false;
                break;
            case 13: //未找到窗口
                listener.showXToastLong( getResString(MResource.getStringId(AppInfo.getContext()
                        , "dl_assitant_err_no_window")));
                isGameLoging = false;
                break;
            case 14: //获取图片坐标失败
                listener.showXToastLong( getResString(MResource.getStringId(AppInfo.getContext()
                        , "dl_assistant_err_create")));
                isGameLoging = false;
                break;
            case 15: //未找到图片
                listener.showXToastLong( getResString(MResource.getStringId(AppInfo.getContext()
                        , "dl_assistant_err_no_image")));
                isGameLoging = false;
                break;
            case 16: //图片超出边界
                listener.showXToastLong( getResString(MResource.getStringId(AppInfo.getContext()
                        , "dl_assistant_err_out_bound")));
                isGameLoging = false;
                break;
            case 17: //丢失焦点
                listener.showXToastLong( getResString(MResource.getStringId(AppInfo.getContext()
                        , "dl_assistant_err_loss_focus")));
                isGameLoging = false;
                break;
            case 18:
                listener.showXToastLong( getResString(MResource.getStringId(AppInfo.getContext()
                        , "dl_assistant_err_invalid_extra")));
                isGameLoging = false;
                break;
            case 19:
                listener.showXToastLong( getResString(MResource.getStringId(AppInfo.getContext()
                        , "dl_assistant_err_invalid_gcode")));
                isGameLoging = false;
                break;
            case 20: //未初始化img match
                listener.showXToastLong( getResString(MResource.getStringId(AppInfo.getContext()
                        , "dl_assistant_err_init_img")));
                isGameLoging = false;
                break;
            case 21: //解析JSON字符串失败
                listener.showXToastLong(getResString(MResource.getStringId(AppInfo.getContext()
                        , "dl_assistant_err_pasr_json")));
                isGameLoging = false;
                break;
            case 25:
                listener.showFastLoginTipsView();
                isGameLoging = true;
                break;
            case 100:
            case 101: // 无法连接
                isGameLoging = false;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                isGameLoging = !(what == 35 || what == 34);
                break;
            default:
                isGameLoging = true;
                break;
        }
    }

    /**
     * Records no analytics. Codes 0, 1, 2 and 100 all call doFastStart(true), whatever the step's
     * outcome; 101 only clears the flag. Unlisted codes leave the flag unchanged, whereas the
     * account, relay and assistant handlers set it true by default.
     */
    private void handleFastStartResult(int what, Object obj) {
        if (listener != null) {
            listener.onAssistantRes(TYPE_MSG_UID,what);
        }
        switch (what) {
            case 0: // 成功
            case 1:
            case 2:
            case 100:
                connectionHelper.doFastStart(true);
                isGameLoging = false;
                break;
            case 101: // 无法连接
                isGameLoging = false;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                isGameLoging = !(what == 35 || what == 34);
                break;
            default:
                break;
        }
    }

    /**
     * Every listener call here is null-checked. Codes 0, 1, 2 and -1 each show a toast, hide the
     * tips view and clear the flag. Code 25 shows the view and sets the flag, and 101 hides the
     * view and clears the flag. Unlisted codes leave the flag unchanged, and no analytics are
     * recorded.
     */
    private void handleRepairResult(int what, Object obj) {
        if (listener != null) {
            listener.onAssistantRes(TYPE_MSG_GAME_REPAIR,what);
        }
        switch (what) {
            case 0: //修复成功
                if (listener != null) {
                    listener.showToast(AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(),
                            "dl_game_repair_success"))); //放toast
                    listener.hideFastLoginTipsView(); //隐藏快速登录
                }
                isGameLoging = false;
                break;
            case 1:
            case 2:
                if (listener != null) {
                    listener.showToast(AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(),
                            "dl_game_repair_fail"))); //放toast
                    listener.hideFastLoginTipsView(); //隐藏快速登录
                }
                isGameLoging = false;
                break;
            case 25:
                if (listener != null) {
                    listener.showFastLoginTipsView(); //显示快速登录
                }
                isGameLoging = true;
                break;
            case 101: // 无法连接
                if (listener != null) {
                    listener.hideFastLoginTipsView(); //隐藏快速登录
                }
                isGameLoging = false;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                isGameLoging = !(what == 35 || what == 34);
                break;
            case -1:
                if (listener != null) {
                    listener.showToast(AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(),
                            "dl_game_repair_no_list"))); //放toast
                    listener.hideFastLoginTipsView(); //隐藏快速登录
                }
                isGameLoging = false;
                break;
            default:
                break;
        }
    }


    private String getResString(int resId) {
        if(context!=null&&context.getResources()!=null){
            return context.getResources().getString(resId);
        }
        return "";
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        GSLog.info("file account handleMessage : type = " + type + " , what : " + msg.what);
        // Dispatch uses the kind fixed at construction: msg.what is only the result code, and
        // msg.obj is passed on for analytics. A type outside 0 to 4 drops the message.
        switch (type) {
            case TYPE_MSG_GAME_LIST:
                handleAccountResult(msg.what, msg.obj);
                break;
            case TYPE_MSG_GAME:
                handleRelayResult(msg.what, msg.obj);
                break;
            case TYPE_MSG_GAME_ACCOUNT:
                handleAssistantResult(msg.what, msg.obj);
                break;
            case TYPE_MSG_UID:
                handleFastStartResult(msg.what, msg.obj);
                break;
            case TYPE_MSG_GAME_REPAIR:
                handleRepairResult(msg.what, msg.obj);
                break;
        }
    }

    /**
     * Both setters return this so they can be chained on a new handler. They must be applied
     * before the account-list result is handled, because handleAccountResult reads these values at
     * that moment.
     */
    public GameAccountHandler setFistFastEntryParams(String entryAccount,int entryId,GameAccountInfo accountInfo) {
        this.entryAccount = entryAccount;
        this.entryId = entryId;
        this.accountInfo = accountInfo;
        return this;
    }

    public GameAccountHandler setIsFirstFastEntry(boolean firstFastEntry) {
        isFirstFastEntry = firstFastEntry;
        return this;
    }

    /**
     * Sends one event whose name and parameter key are both game_login_assistant_result, with the
     * given value; it needs a non-null listener.
     */
    public void trackGameAssistant(String value) {
        String key = "game_login_assistant_result";
        Map<String, Object> params = new HashMap<>(1);
        params.put(key, value);
        listener.analysysTrack(key, params);
    }


    /**
     * Only the codes listed below produce an event. Any other code, such as 1, 25, 100 or 31 to
     * 35, leaves result empty and nothing is sent. When an event is sent, obj must be null or a
     * FastStartReplay: null records the game as "-1", otherwise its gcode is used, and type
     * records which handler reported the code.
     */
    private void trackLoginResult(int what, int type, Object obj) {
        String result = "";
        switch (what) {
            case 0: // 成功
                result = "success";
                break;
            case 101: // 无法连接
                result = "cannot_connect";
                break;
            case 2:
                result = "error";
                break;
            case 3: // 启动中
                result = "launching";
                break;
            case 4:
                result = "fin_prepare";
                break;
            case 5: // 文本输入完成
                result = "fin_input";
                break;
            case 6: // 启动完成
                result = "fin_launch";
                break;
            case 11: //没有账号信息
                result = "err_empty_account";
                break;
            case 12: //创建子进程失败
                result = "err_create_process";
                break;
            case 13:
                result = "err_window_notfound";
                break;
            case 14:
                result = "err_getrect_fail";
                break;
            case 15:
                result = "err_image_notfound";
                break;
            case 16:
                result = "err_outofbound";
                break;
            case 17:
                result = "err_lose_focus";
                break;
            case 18:
                result = "err_invalid_extra";
                break;
            case 19:
                result = "err_invalid_gcode";
                break;
            case 20: //未初始化img match
                result = "err_init_imgmatch";
                break;
            case 21: //解析JSON字符串失败
                result = "err_parse_json";
                break;
        }
        if (!TextUtils.isEmpty(result) && listener != null) {
            FastStartReplay tempBean = (FastStartReplay) obj;
            Map<String, Object> params = new HashMap<>();
            String key = "login_result";
            params.put(key, result);
            String gName = tempBean == null ? "-1" : tempBean.getGcode() + "";
            params.put("game_login_assistant_gname0", gName);
            params.put("game_login_assistant_type0", type + "");
            listener.analysysTrack("game_login_result", params);
        }
    }
}
