/*
 * Sets up the shared singletons the streaming core reads: app info, four preference controller
 * classes, the HTTP client, identity and file logging, then up to three optional third-party
 * bridges. The two shorter overloads pass null for the bridges they leave out, so every call ends
 * in the four-argument method. For each preference controller, init with the context runs before
 * loadGameConfig.
 */
package com.lornelia.gamestream.core.init;

import android.content.Context;
import android.util.Log;

import com.lornelia.base.communication.http.okhttp.OkHttpManager;
import com.evvovia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.evvovia.gamestream.core.utils.IdentityManager;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.task.DLUMshare;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.task.IInteractiveApp;
import com.lornelia.gamestream.core.task.ILiveChat;
import com.lornelia.gamestream.core.task.IUMShare;
import com.fenreren.cloud.util.LogToFile;

public class GameStreamInit {

    public static void init(final Context context) {
      // Same as init(context, null, null, null), reached through the two-argument overload.
      init(context,null);
    }

    public static void init(final Context context, IUMShare share) {
        // Passes null for chat and app, so only the share bridge can be registered from this
        // overload.
        init(context,share,null, null);
    }

    public static void init(final Context context, IUMShare share, ILiveChat chat, IInteractiveApp app) {
        // Logs a fixed literal tag on every call; the time text is not computed.
        Log.d("Games", "BUILD_TIME 2026-05-19 15:29");
        AppInfo.obtainAppInfo(context);
        SPController.getInstance().init(context);
        SPController.getInstance().loadGameConfig();
        com.lornelia.base.io.data.SPController.getInstance().init(context);
        com.lornelia.base.io.data.SPController.getInstance().loadGameConfig();
        com.evvovia.base.components.AppInfo.obtainAppInfo(context);
        SPControllerLocal.getInstance().init(context);
        SPControllerLocal.getInstance().loadGameConfig();
        com.evvovia.base.io.data.SPController.getInstance().init(context);
        com.evvovia.base.io.data.SPController.getInstance().loadGameConfig();
        // Builds the client only when none exists yet, so calling init again keeps the first
        // OkHttpClient instead of replacing it.
        if (OkHttpManager.getInstance().getOkHttpClient() == null) {
            OkHttpManager.getInstance().init(context);
        }
        IdentityManager.init(context);
        LogToFile.initLog(context);
        // Third party API implementation
        if (null != share) {
            DLUMshare.getInstance().init(share);
        }
        if (null != chat) {
            DlLiveChat.getInstance().init(chat);
        }
        if (null != app) {
            DLInteractiveApp.getInstance().init(app);
        }
    }
}
