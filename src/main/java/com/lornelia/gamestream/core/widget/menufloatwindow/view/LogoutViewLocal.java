/*
 * Runs the logout dialog in two modes chosen by GameStreamActivity.IS_LOCAL. In local mode no tip
 * is requested: a fixed confirm text is shown, and confirming stops the heartbeat and calls
 * SiteApi.exitDesktop. Otherwise the tip and quit-session requests run with session values taken
 * from the app object, and a failed tip shows a busy prompt instead of logging out. The heartbeat
 * is stopped through reflection in logout and again when the logout reply succeeds. After a failed
 * logout, confirming calls onLogoutSuccess with a null result instead of retrying.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnExitServerMsgListener;
import com.lornelia.gamestream.core.api.listener.OnLogoutServiceListener;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.fenreren.cloud.data.io.connection.ExitServerMsgRes;
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

import java.lang.reflect.Method;

/**
 * @description : 注销界面
 */

public class LogoutViewLocal extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "LogoutView";
    private final Context mContext;
    private View wrongSelect;
    private View rightSelect;
    private TextView tvContent;
    private final OnViewLogicJumpListener mOnViewLogicJumpListener;
    private static final int STATE_GET_LOGOUT_TIP = 1;
    private static final int STATE_LOGOUT = 2;
    private static final int STATE_ERROR = 3;
    /**
     * Read by onClick: STATE_GET_LOGOUT_TIP makes confirm start logout, STATE_ERROR makes it call
     * onLogoutSuccess, STATE_LOGOUT gives it no action.
     */
    private int mCurState;
    private String mCid;
    private boolean mIsCanCancel;
    private String mPubParams;
    private OnSettingMenuListener onSettingMenuListener;
    private String mUserName;
    /**
     * Set only when IS_LOCAL is false; in local mode it keeps its earlier value, zero on a new
     * view, and that value still reaches onLogoutSuccess.
     */
    private int mDelayTime;
    private String mServerHost;
    private OnExitServerMsgListener mOnExitServerMsgListener;
    private OnLogoutServiceListener mOnLogoutServiceListener;

    public LogoutViewLocal(Context context, OnViewLogicJumpListener viewListener) {
        super(context);
        mContext = context;
        this.mOnViewLogicJumpListener = viewListener;
        initView();
        initListener();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_cancel, this, true);

        wrongSelect = findViewById(R.id.wrong_right).findViewById(R.id.wrong);
        rightSelect = findViewById(R.id.wrong_right).findViewById(R.id.right);
        tvContent = this.findViewById(R.id.text);

        wrongSelect.setOnClickListener(this);
        rightSelect.setOnClickListener(this);
    }

    private void initListener() {
        mOnExitServerMsgListener = new OnExitServerMsgListener() {
            @Override
            public void onExitSeverMsg(boolean isSuccess, ResponseBean<ExitServerMsgRes> responseBean, String tag) {
                // Only a non-null reply with code 200 counts as a successful tip request.
                if (isSuccess && responseBean != null && responseBean.getCode() == 200) {
                    postDelayTime();
                    // An empty tip goes straight to logout; a non-empty one is shown with both
                    // buttons for the user to confirm.
                    if (TextUtils.isEmpty(responseBean.getMsg())) {
                        logout();
                    } else {
                        showContent(responseBean.getMsg(), true);
                    }
                } else {
                    // A failed tip request does not log out: the busy text plus the continue
                    // prompt is shown, and since the state stays STATE_GET_LOGOUT_TIP, confirming
                    // starts logout.
                    String busy = getContext().getResources().getString(R.string.dl_the_server_is_busy);
                    String tipcontent = busy + getResources().getString(R.string.dl_menu_is_continue_logout);
                    showContent(tipcontent, true);
                }
            }
        };
        mOnLogoutServiceListener = new OnLogoutServiceListener() {
            @Override
            public void onLogoutRes(boolean isSuccess, ResponseBean<LogoutServiceRes> responseBean, String tag) {
                if (isSuccess && responseBean.getCode() == 200) {
                    // The heartbeat is stopped again before the settings listener is told, and the
                    // result data passed is null in both modes.
                    stopHeartbeat();
                    onSettingMenuListener.onLogoutSuccess(mDelayTime, null);
                } else {
                    String busy = getContext().getResources().getString(R.string.dl_the_server_is_busy);
                    // Uses the server's message when present, else the busy text, followed by the
                    // local continue prompt.
                    String tip = responseBean != null && !TextUtils.isEmpty(responseBean.getMsg()) ?
                            responseBean.getMsg() : busy;
                    String tipcontent = tip + getResources().getString(R.string.dl_menu_is_continue_logout_loacl);
                    // Enters STATE_ERROR, where confirming calls onLogoutSuccess instead of
                    // retrying.
                    showError(tipcontent);
                }
            }
        };
    }

    private void postDelayTime() {
        if (mDelayTime <= 0) {
            return;
        }
        SiteApi.getInstance().postDelayTime(mUserName, mServerHost, String.valueOf(mDelayTime), null);
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }


    public void getQuitSessionTip(GStreamAppLocal app, int delayTime) {
        // The session fields are filled only outside local mode; the local path calls exitDesktop
        // with only the listener and never reads them.
        if (!GameStreamActivity.IS_LOCAL) {
            mCid = app.getCid();
            mPubParams = app.getPubPrams();
            mUserName = app.getUserName();
            mDelayTime = delayTime;
            mServerHost = app.getHost();
        }
        // Requests tagged with either listener are cancelled before the tip step starts.
        cancelRequest();
        getLogoutTips();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wrong) {
            // Cancel always returns to the home page, whatever the state.
            mOnViewLogicJumpListener.closeToHomePage();
        } else if (id == R.id.right) {
            if (mCurState == STATE_GET_LOGOUT_TIP) {
                logout();
            } else if (mCurState == STATE_ERROR) {
                // Confirming after a failed logout hands the stored delay and a null result to the
                // settings listener.
                onSettingMenuListener.onLogoutSuccess(mDelayTime, null);
            }
        }
    }

    private void getLogoutTips() {
        mCurState = STATE_GET_LOGOUT_TIP;
        // Local mode sends no request: it shows a fixed confirm text with both buttons, and the
        // state set above makes confirm start logout.
        if (GameStreamActivity.IS_LOCAL) {
            showContent(getContext().getResources().getString(R.string.dl_tip_logout_could_pc_sure), true);
        } else {
            SiteApi.getInstance().doQuitSessionTip(mCid, mPubParams, mOnExitServerMsgListener);
        }
    }

    private void logout() {
        mCurState = STATE_LOGOUT;
        // The heartbeat is stopped before the quit request is sent, in both modes.
        stopHeartbeat();
        if (GameStreamActivity.IS_LOCAL) {
            // Local exit replies to the same logout listener, so success and error are handled as
            // in the remote path.
            SiteApi.getInstance().exitDesktop(mOnLogoutServiceListener);
        } else {
            SiteApi.getInstance().doQuitSession(mCid, mPubParams, mOnLogoutServiceListener);
        }
        // Both buttons are hidden while the request runs; only the reply can change the screen
        // again.
        showContent(getContext().getResources().getString(R.string.dl_tip_logout_could_pc), false);
    }


    /**
     * Looks up HeartbeatManager by name at run time, gets its instance from the static getInstance
     * and calls stop on it; every failure is logged and swallowed, so logout goes on whether or
     * not the class is present.
     */
    private void stopHeartbeat() {
        try {
            Class<?> heartbeatManagerClass = Class.forName("com.fenreren.cloud.util.HeartbeatManager");
            Method getInstanceMethod = heartbeatManagerClass.getMethod("getInstance");
            // The receiver is null because getInstance is static.
            Object heartbeatManagerInstance = getInstanceMethod.invoke(null);
            Method stopMethod = heartbeatManagerClass.getMethod("stop");
            stopMethod.invoke(heartbeatManagerInstance);
            Log.d(TAG, "心跳停止成功");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "HeartbeatManager 类未找到，反射失败。", e);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "HeartbeatManager 方法未找到，反射失败。", e);
        } catch (Exception e) {
            Log.e(TAG, "反射调用停止心跳时发生未知异常。", e);
        }
    }

    private void showError(String errorMsg) {
        mCurState = STATE_ERROR;
        showContent(errorMsg, true);

    }


    private void showContent(String content, boolean isCanCancel) {
        // Both buttons share one visibility; they are never shown apart.
        wrongSelect.setVisibility(isCanCancel ? VISIBLE : GONE);
        rightSelect.setVisibility(isCanCancel ? VISIBLE : GONE);
        tvContent.setText(content);
    }

    private void cancelRequest() {
        if (mOnExitServerMsgListener != null) {
            SiteApi.getInstance().cancelRequestByTag(mOnExitServerMsgListener.toString());
        }

        if (mOnLogoutServiceListener != null) {
            SiteApi.getInstance().cancelRequestByTag(mOnLogoutServiceListener.toString());
        }
    }
}
