/*
 * Singleton that starts WeChat sign-in and passes results to one listener. sendAuth checks the
 * app-wide IWXAPI and that WeChat is installed, then sends a SendAuth request whose state string
 * marks the flow. The response is handled outside this class, which calls back into
 * notifyWechatLogin or getWxLoginToken. notifyWechatLogin delivers to the listener on the current
 * activity's UI thread when there is one.
 */
package com.fenreren.cloud.wxapi;

import android.app.Activity;

import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.login.WechatApi;
import com.fenreren.cloud.core.common.ActivityLifeCycleManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信授权登录：发起授权，WXEntryActivity 收到结果后经此通知监听者
 */
public class WeChatManager {
    /** 快捷登录的授权标记，WXEntryActivity 据此区分 */
    public static final String STATE_QUICK_LOGIN = "DLQuickLogin";
    /**
     * State sent for the ordinary authorize flow.
     */
    private static final String STATE_AUTHORIZE = "DLAuthorize";
    private static final WeChatManager INSTANCE = new WeChatManager();

    /**
     * Only one listener is held; each set call replaces the previous one, and nothing here clears
     * it.
     */
    private OnWechatQuickLoginListener mListener;

    public interface OnWechatQuickLoginListener {
        void onQuickLogin(boolean success, String code, String errorMsg);
    }

    public static WeChatManager getInstance() {
        return INSTANCE;
    }

    public static IWXAPI getWxApi() {
        // May be null; sendAuth checks for that before use.
        return App.mWxApi;
    }

    public void setOnWechatQuickLogin(OnWechatQuickLoginListener listener) {
        mListener = listener;
    }

    /** 快捷登录：授权结果的 code 交给监听者 */
    public void doWechatQuickLogin() {
        // Same as getAuthorize(true).
        sendAuth(STATE_QUICK_LOGIN);
    }

    /** 授权（非快捷登录）：结果的 code 在 WXEntryActivity 中换取令牌 */
    public void getAuthorize(boolean quickLogin) {
        sendAuth(quickLogin ? STATE_QUICK_LOGIN : STATE_AUTHORIZE);
    }

    private void sendAuth(String state) {
        IWXAPI api = getWxApi();
        // If the API is missing or WeChat is not installed, no request is sent; the listener gets
        // failure, an empty code and the install prompt text.
        if (api == null || !api.isWXAppInstalled()) {
            notifyWechatLogin(false, "", App.getInstance().getString(R.string.install_wechat_login));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns the state in its response, which is how the response handler tells the
        // two flows apart.
        req.state = state;
        api.sendReq(req);
    }

    /** 用授权码换取访问令牌，成败通知监听者 */
    public void getWxLoginToken(String code) {
        new WechatApi().doGetWechatAccessCode(code, (success, result, msg) ->
                notifyWechatLogin(success, success ? code : "", msg));
    }

    public void notifyWechatLogin(boolean success, String code, String errorMsg) {
        // May be null; then the listener runs on the calling thread.
        Activity activity = ActivityLifeCycleManager.getInstance().getCurActivity();
        Runnable notify = () -> {
            if (mListener != null) {
                mListener.onQuickLogin(success, code, errorMsg);
            }
        };
        if (activity != null) {
            activity.runOnUiThread(notify);
        } else {
            notify.run();
        }
    }
}
