/*
 * Singleton entry point for the two analytics reports, login and first install. It checks
 * preconditions and hands each request to a new DLLogApp. The returned Retrofit Call is kept in a
 * static map keyed by the listener's toString, but only when a listener is given. addTag prunes
 * entries before each insert, and cacancelByTag cancels and drops the call stored under one key.
 */
package com.fenreren.cloud.log.api;

import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.bean.PartnerData;
import com.fenreren.cloud.log.listener.OnLogListener;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.UserInfoCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;

public class DLLogApi {
    private final static String TAG = "DLLogApi";
    /**
     * Tracked calls by key; putting a second call under the same key replaces the first entry
     * without cancelling it.
     */
    private final static HashMap<String, Call> callHashMap = new HashMap<>();

    private DLLogApi() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * ensures a single instance.
     */
    private static final class DLLogApiHolder {
        private static final DLLogApi INSTANCE = new DLLogApi();
    }

    public static DLLogApi getInstance() {
        return DLLogApiHolder.INSTANCE;
    }

    /**
     * Removes every entry whose call is null, reports isExecuted or is canceled, then stores the
     * new call under tag.
     */
    private void addTag(String tag, Call call) {
        Iterator<Map.Entry<String, Call>> it = callHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Call old = it.next().getValue();
            if (old == null || old.isExecuted() || old.isCanceled()) {
                it.remove();
            }
        }
        callHashMap.put(tag, call);
    }

    private void cacancelByTag(String tag) {
        // Cancels and removes the call stored under tag; an unknown tag does nothing.
        if (callHashMap.get(tag) != null) {
            callHashMap.get(tag).cancel();
            callHashMap.remove(tag);
        }
    }

    /**
     * 登录统计
     *
     * @param loginOrFirstInstallFlag 类型，2:登录
     */
    public void logLogin(String loginOrFirstInstallFlag, final OnLogListener onLogListener) {
        GSLog.info(TAG + " --logLogin" + "--> ");
        // Visitors are not reported for login (flag "2"); other flags continue for them.
        if (DLLogApp.LOG_LOGIN_APP.equals(loginOrFirstInstallFlag) && "visitor".equals(UserInfoCache.getUserType())) {
            GSLog.info(TAG + " --logLogin" + "--> Visitor");
            return;
        }
        PartnerData partnerData = PartnerUtil.getPartnerData(AppInfo.getContext());
        // Without partner data no request is sent, whatever the flag.
        if (partnerData == null) {
            GSLog.info(TAG + " --logLogin" + "--> partnerData = null");
            return;
        }
        // The stored phone number, or an empty string if unset, is sent as the user name.
        String userName = (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", "");
        // An empty number blocks only the login report; other flags proceed with the empty name.
        if (DLLogApp.LOG_LOGIN_APP.equals(loginOrFirstInstallFlag) && TextUtils.isEmpty(userName)) {
            GSLog.info(TAG + " --logLogin" + "--> isEmpty userName");
            return;
        }

        Call call = new DLLogApp().doLogLogin(loginOrFirstInstallFlag, userName, partnerData, onLogListener);
        // Tracking needs a key, so calls made without a listener are not stored.
        if (onLogListener != null) {
            addTag(onLogListener.toString(), call);
        }
    }

    /**
     * 首次安装记录统计
     */
    public void logFirstInstall(PartnerData partnerData, final OnLogListener onLogListener) {
        // Null partner data returns before any request is built, since the parameter builder reads
        // it without a check.
        if (partnerData == null) {
            GSLog.info(TAG + " logFirstInstall" + " partnerData = null.");
            return;
        }
        Call call = new DLLogApp().doLogFirstInstall(partnerData, onLogListener);
        // Unlike logLogin, this also guards against a null call before tracking.
        if (call != null && onLogListener != null) {
            addTag(onLogListener.toString(), call);
        }
    }

}
