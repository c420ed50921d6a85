/*
 * Clears local login state on logout. removeData hides the queue floating view and, when b is
 * true, drops the saved password and token and sets the user type to visitor. Whatever b is, it
 * then clears WebView cookies, the stored token, Cache, the websocket and the voice-model token.
 * removeAllData also clears the Steam account and overwrites the saved user info and JWT with
 * empty strings. It marks the user logged out and unbinds the push alias when cached profile data
 * exists.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.webkit.CookieManager;

import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy;
import com.fenreren.cloud.bean.MineInfoBean;
import com.fenreren.cloud.data.io.user.DLUserInfo;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.igexin.sdk.PushManager;

public class LogoutDataUtil {
    public static void removeData(Context mContext, boolean b) {
        // A null context returns before anything is cleared, cookies included.
        if (mContext == null)
            return;
        QueueFloatingProxy.getInstance().dismissFloating();
        if (b) {
            SPUtils.remove(mContext, "UserPsw");
            SPUtils.remove(mContext, "UserToken");
            UserInfoCache.setUserType("visitor");
        }

        // 如果用户登出，则同样清除cookie，避免webview加载cookie的时候被所识别
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        // UserToken is removed even when b is false.
        SPUtils.remove(mContext, "UserToken");
        Cache.clear();
        WebSocketHelper.instance().disconnect();
        com.lanvivia.voicemodel.utils.SPUtils.setToken("");
    }


    /**
     * 登出时清空
     */
    public static void removeAllData(Context mContext) {
        //清除steam账号
        SPUtils.setObject(mContext, "key_steam_account", null);
        // 清除云游戏用户信息
        removeData(mContext, true);
        QueueFloatingProxy.getInstance().dismissFloating();
        DLUserInfo userInfo = new DLUserInfo();
        userInfo.setUserName("");
        userInfo.setPassword("");
        userInfo.setWssToken("");
        userInfo.setToken("");
        // The stored user info is overwritten with empty-string fields rather than removed.
        DLUserManager.getInstance().saveUserInfo(userInfo);
        // HeartbeatManager tests getJwt with TextUtils.isEmpty to refuse to start or to stop its
        // loop.
        DLUserManager.getInstance().saveJwt("");
        SPUtils.setLoginState(false);
        com.lanvivia.voicemodel.utils.SPUtils.setToken("");

        // 解绑用户登录id绑定的别名
        MineInfoBean moduleData = NetCacheUtil.INSTANCE.getMineModuleData();
        if (moduleData != null) {
            PushManager.getInstance().unBindAlias(mContext, moduleData.getUname(), true, "2");
        }
    }
}
