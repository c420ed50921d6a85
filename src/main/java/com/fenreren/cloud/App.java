/*
 * Application class that sets up shared modules in initApplication, opens the log in
 * startLogService, and connects the websocket only for a logged-in user. Third-party SDKs are left
 * to initSdk, a synchronized method that runs once and fills the static Tencent and WeChat
 * handles; those fields stay null until it runs. The dir helpers build named folders under app
 * storage for error logs and downloads.
 */
package com.fenreren.cloud;

import android.content.Context;

import com.fenreren.cloud.components.BeltetraApplication;
import com.fenreren.cloud.components.InteractiveGame.DLInteractiveAppImp;
import com.fenreren.cloud.components.InteractiveGame.DLUMshareImp;
import com.fenreren.cloud.components.ScreenShot;
import com.fenreren.cloud.components.ServiceHelper;
import com.fenreren.cloud.components.fresco.FrescoLoader;
import com.fenreren.cloud.core.bridge.AppBridgeImpl;
import com.fenreren.cloud.core.bridge.DlSocialBridgeImpl;
import com.fenreren.cloud.core.common.lifecycle.ActivityMgr;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.DownloadManager;
import com.fenreren.cloud.util.LogToFile;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.WebSocketHelper;
import com.lornelia.gamestream.core.init.GameStreamInit;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;

import cn.valronor.sdk.ValroNorSdk;

/**
 * 应用入口：创建并连接各模块（串流、语音、免流 SDK），用户同意隐私协议后再初始化第三方 SDK
 */
public class App extends BeltetraApplication {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

    public static Tencent mTencent;
    public static IWXAPI mWxApi;
    public static Context mContext;

    private static boolean sSdkInited;

    public static App getInstance() {
        return (App) BeltetraApplication.getInstance();
    }

    /** dev / test / pre / rc / release：决定各接口的域名 */
    public static String getEnvironment() {
        return BuildConfig.ENVIRONMENT;
    }

    /** 1 手机，2 电视/盒子 */
    public static String getDeviceType() {
        return BuildConfig.DEVICE_TYPE;
    }

    public static String getVersionType() {
        return BuildConfig.VERSON_TYPE;
    }

    public static String getErrorLogDir() {
        return dir("errorlog");
    }

    public static String getDownloadDir() {
        return dir("download");
    }

    private static String dir(String name) {
        // Falls back to internal files when external storage is unavailable. The result of mkdirs
        // is not checked. The returned path ends with a separator so callers can append a file
        // name.
        File dir = new File(getInstance().getExternalFilesDir(null) != null
                ? getInstance().getExternalFilesDir(null) : getInstance().getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 同意隐私协议后初始化的 SDK（QQ、微信、免流、崩溃收集、下载）
     */
    public static synchronized void initSdk() {
        // synchronized together with this flag makes the body run once even when called from
        // several threads. The flag is set before any SDK starts.
        if (sSdkInited) {
            return;
        }
        sSdkInited = true;
        // Passing the application context keeps the SDKs from holding on to an activity.
        Context context = getInstance().getApplicationContext();
        ValroNorSdk.init(context);
        mTencent = Tencent.createInstance(QQ_APP_ID, context);
        mWxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
        DownloadManager.init(context);
        ScreenShot.INSTANCE.register(context);
    }

    @Override
    protected void startLogService() {
        LogToFile.initLog(this);
    }

    @Override
    protected void initApplication() {
        mContext = getApplicationContext();
        ActivityMgr.INST.init(this);
        Cache.init(this);
        FrescoLoader.getInstance().init(this);
        // Gives the stream module its share, social and interactive callbacks, then gives the
        // voice module its environment, bridge, live-state callback and connect listener.
        GameStreamInit.init(this, new DLUMshareImp(), new DlSocialBridgeImpl(), new DLInteractiveAppImp());
        com.lanvivia.voicemodel.base.App.init(this, getEnvironment());
        com.lanvivia.voicemodel.base.App.setAppBridge(new AppBridgeImpl());
        // The method reference is bound to the DlLiveChat instance returned at this moment.
        com.lanvivia.voicemodel.base.App.setLiveStateCallback(DlLiveChat.getInstance()::setLiveParam);
        com.lanvivia.voicemodel.base.App.setConnectListener(ServiceHelper.getInstance());
    }

    @Override
    protected void initWebsocket() {
        // A logged-out start opens no connection here.
        if (SPUtils.isLoggedIn()) {
            WebSocketHelper.instance().connect();
        }
    }
}
