/*
 * Gates a click action: the callback runs only when FastClickUtil does not flag the click, the
 * network is up if checking is asked for, and, when a Context is given, the user is not a visitor.
 * The Context overload turns on both the network and login checks.
 */
package com.fenreren.cloud.util;

import android.content.Context;

import com.beltetra.matisse.utils.NetUtil;
import com.evvovia.base.components.AppInfo;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.quicklogin.QuickLoginActivity;
import com.fenreren.cloud.core.common.callback.SimpleCallback;

public class ClickCheckUtil {

    public static void checkAndExecute(SimpleCallback callback) {
        checkAndExecute(false, null, callback);
    }

    public static void checkAndExecute(Context context, SimpleCallback callback) {
        checkAndExecute(true, context, callback);
    }

    public static void checkAndExecute(boolean checkNet, SimpleCallback callback) {
        checkAndExecute(checkNet, null, callback);
    }

    public static void checkAndExecute(boolean checkNet, Context context, SimpleCallback callback) {
        if (isUnableClicked(checkNet)) {
            return;
        }
        if (context != null && needLogin(context)) {
            return;
        }
        callback.callback();
    }

    public static boolean isUnableClicked(boolean checkNet) {
        if (FastClickUtil.isFastClick()) {
            return true;
        }
        // A missing network is reported with a toast and blocks the click.
        if (checkNet && !NetUtil.isNetAvailable(AppInfo.getContext())) {
            ToastUtil.getInstance().show(ResUtil.getS(R.string.no_net));
            return true;
        }
        return false;
    }

    public static boolean needLogin(Context context) {
        // A visitor is sent to QuickLoginActivity and the action is dropped rather than run after
        // login.
        if ("visitor".equals(UserInfoCache.getUserType())) {
            QuickLoginActivity.launch(context, 1);
            return true;
        }
        return false;
    }
}
