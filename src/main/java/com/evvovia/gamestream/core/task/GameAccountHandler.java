/*
 * Interprets numeric result codes that arrive as Android messages from account, game-launch, uid
 * and repair requests, with the kind of request fixed per instance by the type given to the
 * constructor. handleMessage routes each message by that type to one method. That method reports
 * the code to IGamesListener, shows or hides the fast-login tips view or a toast, and updates the
 * static isGameLoging flag, which every instance shares and overwrites. On a first fast entry, a
 * successful game-list reply chains a second request, and that reply comes back to a fresh handler
 * of TYPE_MSG_GAME.
 */
package com.evvovia.gamestream.core.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.evvovia.base.util.MResource;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.bean.FastStartReplay;
import com.evvovia.gamestream.core.bean.GameAccountInfo;
import com.evvovia.gamestream.core.bean.TypeAccountData;
import com.evvovia.gamestream.core.binding.helper.ConnectionHelper;
import com.evvovia.gamestream.core.utils.EncryptUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 游戏账号登录结果
 */
public class GameAccountHandler extends Handler {

    private static final String TAG = "GameAccountHandler";

    /**
     * Only getstring reads it to resolve toast text; when it is null or has no resources, toasts
     * get an empty string.
     */
    private Context mContext;
    private IGamesListener mListener;
    /**
     * Only handleUidMsg uses it, calling doFastStart(true), so a uid handler needs a non-null
     * helper for codes 0, 1, 2 and 100.
     */
    private ConnectionHelper mConnectHelper;
    /**
     * 0表示收到的是游戏列表，1表示收到的是游戏，2表示收到的是userinfo
     */
    private int mType;

    /**
     * Both values are copied into the TypeAccountData sent on first fast entry and into the
     * chained TYPE_MSG_GAME handler.
     */
    private int mStartMode;
    private String mDesktopBg;
    /**
     * 是否正在登录游戏
     */
    public static boolean isGameLoging = false;

    /**
     * 游戏列表
     */
    public static final int TYPE_MSG_GAME_LIST = 0;
    /**
     * 游戏指令
     */
    public static final int TYPE_MSG_GAME = 1;
    /**
     * 游戏userinfo
     */
    public static final int TYPE_MSG_GAME_ACCOUNT = 2;
    /**
     * 获取游戏uid
     */
    public static final int TYPE_MSG_UID = 3;

    /**游戏修复*/
    public static final int TYPE_MSG_GAME_REPAIR = 4;

    /**
     * No Looper is passed, so the implicit Handler() super call binds this handler to the Looper
     * of the creating thread; it must be built on a thread that has one, such as the main thread.
     */
    public GameAccountHandler(Context context, IGamesListener listener, int type, int startMode, String desktopBg, ConnectionHelper connectHelper) {
        this.mContext = context;
        mType = type;
        mListener = listener;
        mStartMode = startMode;
        mDesktopBg = desktopBg;
        mConnectHelper = connectHelper;
    }

    //*******************必连指令转发游戏**********************
    //是否是第一次进入
    private boolean isFistFastEntry = false;
    //指令服务器地址
    private String host;
    //指令服务器端口
    private int port;
    //连续的关联的GameAccountInfo对象
    private GameAccountInfo mAppointGameInfo;

    /**
     * Call before messages arrive; only handleGameListMsg reads this flag, and it switches that
     * method to the fast-entry table.
     */
    public GameAccountHandler setIsFirstFastEntry(boolean first) {
        isFistFastEntry = first;
        return this;
    }

    /**
     * Supplies the server address and account info used when a fast-entry game-list reply returns
     * 0; without account info the tips view is only hidden and no request is sent.
     */
    public GameAccountHandler setFistFastEntryParams(String host,
                                                     int port, GameAccountInfo gameAccountInfo) {
        this.host = host;
        this.port = port;
        mAppointGameInfo = gameAccountInfo;
        return this;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        GSLog.info("file account handleMessage : type = " + mType + " , what : " + msg.what);

        // A type outside 0 to 4 matches no case, so the message is logged and otherwise ignored.
        switch (mType) {
            case TYPE_MSG_GAME_LIST:
                handleGameListMsg(msg.what,msg.obj);
                break;
            case TYPE_MSG_GAME:
                handleGameMsg(msg.what,msg.obj);
                break;
            case TYPE_MSG_GAME_ACCOUNT:
                handleGameAccountMsg(msg.what,msg.obj);
                break;
            case TYPE_MSG_UID:
                handleUidMsg(msg.what,msg.obj);
                break;
            case TYPE_MSG_GAME_REPAIR:
                handleGameRepairMsg(msg.what,msg.obj);
                break;
        }
    }

    /**
     * Order matters: the listener hears the raw code and the result is analysed before the flag
     * changes. Only onAssistantRes is guarded against a null listener; the switches call the
     * listener directly, so one is required whenever a code reaches a view call.
     */
    private void handleGameListMsg(int what,Object obj) {
        if (mListener != null) {
            mListener.onAssistantRes(0, what);
        }
        doAnalysizeLoginResult(what, TYPE_MSG_GAME_LIST, obj);
        if (isFistFastEntry) {
            switch (what) {
                // In fast-entry mode, success starts the account step instead of ending the login,
                // so the flag stays true.
                case 0:
                    if (mAppointGameInfo != null) {
                        TypeAccountData<Object> dataType1 = new TypeAccountData<>(1, mStartMode
                                , mDesktopBg, mAppointGameInfo);
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        String messages = gson.toJson(dataType1);
                        GSLog.info("account INFO 001 : length = " + messages.length());
                        // The reply goes to a new handler of TYPE_MSG_GAME and is therefore
                        // interpreted by handleGameMsg; that handler does not inherit the
                        // fast-entry flag or parameters.
                        SendGameAccountToServer saccount = new SendGameAccountToServer(host,
                                port,
                                EncryptUtil.encryptAES(messages, "type_drive_secret"),
                                new GameAccountHandler(this.mContext
                                        , this.mListener
                                        , GameAccountHandler.TYPE_MSG_GAME, mStartMode, mDesktopBg, mConnectHelper));
                        saccount.start();
                    } else {
                        this.mListener.hideFastLoginTipsView();
                    }
                    isGameLoging = true;
                    break;
                case 1:
                case 2:
                case 100:
                case 101:
                    this.mListener.hideFastLoginTipsView();
                    isGameLoging = false;
                    break;
                case 25:
                    this.mListener.showFastLoginTipsView();
                    isGameLoging = true;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    // Codes 34 and 35 end the login, while 31 to 33 keep it running; for example
                    // what = 33 gives true and what = 34 gives false.
                    isGameLoging = what != 35 && what != 34;
                    break;
                // Any unlisted code, including 10 in this table, keeps the login marked as running
                // without touching the tips view.
                default:
                    isGameLoging = true;
                    break;
            }
        } else {
            switch (what) {
                // Without fast entry, success 0 is final and is handled like the failure codes.
                case 0:
                case 1:
                case 2:
                case 100:
                case 101:
                    mListener.hideFastLoginTipsView();
                    isGameLoging = false;
                    break;
                // Code 10 shows the tips view only in this mode; the fast-entry table sends it to
                // default.
                case 10:
                case 25:
                    mListener.showFastLoginTipsView();
                    isGameLoging = true;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    isGameLoging = what != 35 && what != 34;
                    break;
                default:
                    isGameLoging = true;
                    break;
            }
        }
    }

    /**
     * Receives the reply to the request chained from handleGameListMsg; its table matches the
     * non-fast game-list table except that 10 falls to default.
     */
    private void handleGameMsg(int what,Object obj) {
        if (mListener != null) {
            mListener.onAssistantRes(1, what);
        }
        doAnalysizeLoginResult(what, TYPE_MSG_GAME, obj);
        switch (what) {
            case 0:
            case 1:
            case 2:
            case 100:
            case 101:
                mListener.hideFastLoginTipsView();
                isGameLoging = false;
                break;
            case 25:
                mListener.showFastLoginTipsView();
                isGameLoging = true;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                isGameLoging = what != 35 && what != 34;
                break;
            default:
                isGameLoging = true;
                break;
        }
    }

    /**
     * Only code 0 counts as success. Error codes 11 to 21 each show a specific toast and end the
     * login but leave the tips view as it is. trackGameAssistant records "1" for success, "2" for
     * code 3 and "3" for code 11.
     */
    private void handleGameAccountMsg(int what,Object obj){
        if (mListener != null) {
            mListener.onAssistantRes(2, what);
        }
        doAnalysizeLoginResult(what, TYPE_MSG_GAME_ACCOUNT, obj);
        switch (what) {
            case 0:
                // The string id is looked up through AppInfo's context but resolved through
                // mContext by getstring.
                mListener.showXToastLong(getstring(MResource.getStringId(AppInfo.getContext(), "dl_assistant_success")));
                isGameLoging = false;
                mListener.hideFastLoginTipsView();
                trackGameAssistant("1");
                break;
            case 1://登陆超时
                mListener.showXToastLong(getstring(MResource.getStringId(AppInfo.getContext(), "dl_assistant_err_timeout")));
                isGameLoging = false;
                mListener.hideFastLoginTipsView();
                break;
            // A local failure hides the tips without showing any toast.
            case 2://本地登录失败
                isGameLoging = false;
                mListener.hideFastLoginTipsView();
                break;
            case 3:
                isGameLoging = true;
                trackGameAssistant("2");
                break;
            case 25:
                mListener.showFastLoginTipsView();
                isGameLoging = true;
                break;
            case 11:
                mListener.showXToastLong(getstring(MResource.getStringId(AppInfo.getContext(), "dl_assistant_err_empty_account")));
                isGameLoging = false;
                trackGameAssistant("3");
                break;
            case 12:
                mListener.showXToastLong(getstring(MResource.getStringId(AppInfo.getContext(), "dl_assistant_err_create_process")));
                isGameLoging = false;
                break;
            case 13:
                mListener.showXToastLong(getstring(MResource.getStringId(AppInfo.getContext(), "dl_assitant_err_no_window")));
                isGameLoging = false;
                break;
            case 14:
                mListener.showXToastLong(getstring(MResource.getStringId(AppInfo.getContext(), "dl_assistant_err_create")));
                isGameLoging = false;
                break;
            case 15:
                mListener.showXToastLong(getstring(MResource.getStringId(AppInfo.getContext(), "dl_assistant_err_no_image")));
                isGameLoging = false;
                break;
            case 16:
                mListener.showXToastLong(getstring(MResource.getStringId(AppInfo.getContext(), "dl_assistant_err_out_bound")));
                isGameLoging = false;
                break;
            case 17:
                mListener.showXToastLong(getstring(MResource.getStringId(AppInfo.getContext(), "dl_assistant_err_loss_focus")));
                isGameLoging = false;
                break;
            case 18:
                mListener.showXToastLong(getstring(MResource.getStringId(AppInfo.getContext(), "dl_assistant_err_invalid_extra")));
                isGameLoging = false;
                break;
            case 19:
                mListener.showXToastLong(getstring(MResource.getStringId(AppInfo.getContext(), "dl_assistant_err_invalid_gcode")));
                isGameLoging = false;
                break;
            case 20:
                mListener.showXToastLong(getstring(MResource.getStringId(AppInfo.getContext(), "dl_assistant_err_init_img")));
                isGameLoging = false;
                break;
            case 21:
                mListener.showXToastLong(getstring(MResource.getStringId(AppInfo.getContext(), "dl_assistant_err_pasr_json")));
                isGameLoging = false;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                isGameLoging = what != 35 && what != 34;
                break;
            // Codes 100 and 101 end the login without hiding the tips view.
            case 101:
            case 100:
                isGameLoging = false;
                break;
            default:
                isGameLoging = true;
                break;
        }
    }

    /**
     * Unlike the other handlers, this one skips doAnalysizeLoginResult. Codes 0, 1, 2 and 100 all
     * trigger doFastStart(true), 101 only clears the flag, and unlisted codes leave isGameLoging
     * unchanged rather than setting it.
     */
    private void handleUidMsg(int what,Object obj) {
        if (mListener != null) {
            mListener.onAssistantRes(TYPE_MSG_UID, what);
        }
        switch (what) {
            case 0:
            case 1:
            case 2:
            case 100:
                mConnectHelper.doFastStart(true);
                isGameLoging = false;
                break;
            case 101:
                isGameLoging = false;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                isGameLoging = what != 35 && what != 34;
                break;
            default:
                break;
        }
    }

    /**
     * Here every listener call is null-checked, toasts go through showToast with AppInfo's
     * context, -1 shows the no-list message, and unlisted codes leave the flag unchanged.
     */
    private void handleGameRepairMsg(int what,Object obj) {
        if(mListener != null){
            mListener.onAssistantRes(4,what);
        }
        switch (what){
            case 0:
                if (mListener != null) {
                    mListener.showToast(AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(), "dl_game_repair_success")));
                    mListener.hideFastLoginTipsView();
                }
                isGameLoging = false;
                break;
            case 1:
            case 2:
                if(mListener != null) {
                    mListener.showToast(AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(), "dl_game_repair_fail")));
                    mListener.hideFastLoginTipsView();
                }
                isGameLoging = false;
                break;
            case 25:
                if(mListener != null) {
                    mListener.showFastLoginTipsView();
                }
                isGameLoging = true;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                isGameLoging = what != 35 && what != 34;
                break;
            case 101:
                if(mListener != null){
                    mListener.hideFastLoginTipsView();
                }
                isGameLoging = false;
                break;
            case -1:
                if(mListener != null){
                    mListener.showToast(AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(),"dl_game_repair_no_list")));
                    mListener.hideFastLoginTipsView();
                }
                isGameLoging = false;
                break;
            default:
                break;
        }
    }

    /**
     * Called only from handleGameAccountMsg, with "1", "2" or "3".
     */
    public void trackGameAssistant(String result) {
        Map map = new HashMap(1);
        map.put("game_login_assistant_result", result);
    }

    /**
     * Maps a result code to a label. Codes without a label (1, 10, 25, 31 to 35, 100 and any
     * other) return before obj is touched. Otherwise obj is cast to FastStartReplay, so it must be
     * that type or null; when it is null, gcode is recorded as "-1". For example, msg 14 with type
     * 2 gives login_result "err_getrect_fail" and type0 "2".
     */
    private void doAnalysizeLoginResult(int msg, int type, Object obj) {
        String result = "";
        switch (msg) {
            case 0:
                result = "success";
                break;
            case 101:
                result = "cannot_connect";
                break;
            case 2:
                result = "error";
                break;
            case 3:
                result = "launching";
                break;
            case 4:
                result = "fin_prepare";
                break;
            case 5:
                result = "fin_input";
                break;
            case 6:
                result = "fin_launch";
                break;
            case 11:
                result = "err_empty_account";
                break;
            case 12:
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
            case 20:
                result = "err_init_imgmatch";
                break;
            case 21:
                result = "err_parse_json";
                break;
        }

        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (mListener == null) {
            return;
        }
        FastStartReplay replay = (FastStartReplay) obj;

        Map<String, String> map = new HashMap();
        map.put("login_result", result);
        map.put("game_login_assistant_gname0", replay == null ? "-1" : replay.getGcode() + "");
        map.put("game_login_assistant_type0", type + "");
    }

    /**
     * Returns an empty string rather than throwing when there is no context or no resources.
     */
    private String getstring(int resId) {
        if (mContext == null || mContext.getResources() == null) {
            return "";
        }
        return mContext.getResources().getString(resId);
    }
}
