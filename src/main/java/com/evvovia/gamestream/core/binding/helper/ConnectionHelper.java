/*
 * Owns one streaming connection for an activity and drives the game-account handshake once the
 * stream starts. The constructor builds the NvConnection and acquires Wi-Fi locks, which stay held
 * until release(). connectionStarted() may run the assistant login, then reports the start to the
 * listener either at once or after a 2000 ms delay. Each account path builds a TypeAccountData,
 * turns it into JSON with Gson, AES-encrypts it, and hands it to SendGameAccountToServer with a
 * GameAccountHandler. Most of this work is posted through HandlerHelper, so app state is read when
 * the task runs, not when it is posted.
 */
package com.evvovia.gamestream.core.binding.helper;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.evvovia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.base.components.AppInfo;
import com.evvovia.base.io.data.SPController;
import com.evvovia.games.communication.dlstream.NvConnection;
import com.evvovia.games.communication.dlstream.NvExceptionMsgHelper;
import com.evvovia.games.communication.dlstream.StreamConfiguration;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.bean.ConfigInfo;
import com.evvovia.gamestream.core.bean.GameAccountInfo;
import com.evvovia.gamestream.core.bean.TypeAccountData;
import com.evvovia.gamestream.core.task.GameAccountHandler;
import com.evvovia.gamestream.core.task.SendGameAccountToServer;
import com.evvovia.gamestream.core.utils.CommonUtil;
import com.evvovia.gamestream.core.utils.EncryptUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.evvovia.gamestream.core.utils.GsonUtil;
import com.evvovia.gamestream.core.utils.IdentityManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionHelper {

    private final Activity mActivity;
    private final NvConnection mConn;
    private final GStreamAppSub app;
    private final IGamesListener mListener;
    /**
     * Chooses the login path in connectionStarted: true calls doFastStart(false), false calls
     * fastStart().
     */
    private boolean mIsHasAutoReconnected;
    /**
     * A value of 2 skips the assistant login entirely.
     */
    private int mUserIdentify;

    private WifiManager.WifiLock highPerWifiLock;
    private WifiManager.WifiLock lowLatencyWifiLock;

    public ConnectionHelper(Activity activity, GStreamAppSub app, DlConnectionListener listener, StreamConfiguration streamConfig, IGamesListener listeners) {
        this.mActivity = activity;
        this.app = app;
        mListener = listeners;
        // The connection is created once here and is final, so this helper uses the same
        // connection for its whole life.
        mConn = new NvConnection(mActivity, app, IdentityManager.getUniqueId(), listener, streamConfig, listeners);
        initNetwork();
    }

    private void initNetwork(){
        WifiManager wifiMgr = (WifiManager)mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null) {
            highPerWifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "GameStream High Perf Lock");
            // Not reference counted, so the single release() call frees the lock no matter how
            // many times it was acquired.
            highPerWifiLock.setReferenceCounted(false);
            highPerWifiLock.acquire();

            // Low-latency mode needs API 29 or later. On older devices this lock stays null, and
            // release() checks for that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                lowLatencyWifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL_LOW_LATENCY, "GameStream Low Latency Lock");
                lowLatencyWifiLock.setReferenceCounted(false);
                lowLatencyWifiLock.acquire();
            }
        }
    }

    public String getExceptionMsg(int errorcode){
        return NvExceptionMsgHelper.getExceptionMsg(errorcode);
    }

    /**
     * 拉流优化 清晰度
     */
    public void pictureQuality(int qualityType) {
        // Scales the quality type by 1000, so qualityType 2 sends 2000. The remaining three
        // arguments are zero.
        mConn.sendSpecialOperate((short) 3,qualityType * 1000,0,0,0);
    }

    public NvConnection getConn() {
        return mConn;
    }


    public void setMouseSpeed(float mouseSpeed){
        mConn.mouseSpeed = mouseSpeed;
    }

    public void setIsHasAutoReconnected(boolean isHasAutoReconnected) {
        mIsHasAutoReconnected = isHasAutoReconnected;
    }

    public void setUserIdentify(int userIdentify) {
        this.mUserIdentify = userIdentify;
    }

    public void sendClipboardData(){
        // The clipboard is read and sent on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mConn != null) {
                    mConn.sendClipboardData(CommonUtil.getClipboardText(AppInfo.getContext()));
                }
            }
        });
    }

    public void connectionStarted(){
        // Clipboard sharing runs only when the stored preference is true; it defaults to false.
        if(SPController.getInstance().getBooleanValue("key_use_clipboard",false)) {
            //开启剪切板
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mConn != null) {
                        mConn.sendClipboardData(CommonUtil.getClipboardText(AppInfo.getContext()));
                    }
                }
            });
        }

        mListener.onAssistantRes(1,1001);
        // Runs the assistant login for any identity value other than 2. With the default value 0
        // it runs.
        if(mUserIdentify != 2){
            doAssitantLogin(mIsHasAutoReconnected);
        }

        // Notifies at once when the app reports no first login or has no current account.
        // Otherwise, start modes 1, 2, 4, 5 and 8 wait 2000 ms and other modes notify at once.
        if(!app.isFirstLogin() || app.getGameAccountInfo() == null){
            doConnectionStarted();
        }else {
            if(app.getStartMode() == 1 || app.getStartMode() == 2 || app.getStartMode() == 8 || app.getStartMode() == 4 || app.getStartMode() == 5) {  // 推迟2秒执行
                HandlerHelper.getInstance().postDelayed(doConnectionStartedRunnable, 2000);
            } else {
                doConnectionStarted();
            }
        }
    }

    public void setLoadingFinish(boolean loadingFinshState) {
        getConn().getConnContext().isLoadingFinsh = loadingFinshState;
    }

    /**
     * Kept in a field so release() can cancel this exact callback while it is still pending.
     */
    private final Runnable doConnectionStartedRunnable = new Runnable() {
        @Override
        public void run() {
            doConnectionStarted();
        }
    };

    public void doConnectionStarted() {
        if(mListener != null) mListener.onGamesConnectionStarted();
    }

    public void doGameRepair() {
        gameRepair();
    }

    public void doAssitantLogin(boolean
                                    isAutoReconnect) {
        // Reconnect path: passing false skips the start-mode -1/0 branch, so startSingleGame
        // receives true and sends type 4.
        if (isAutoReconnect) {
            doFastStart(false);
        }else {
            fastStart();
        }
    }

    private void fastStart() {
        if(app == null){
            return;
        }
        HandlerHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String encryptData;
                ConfigInfo configInfo = app.getConfigInfo();
                if (configInfo != null) {
                    String configInfoStr = GsonUtil.ToJsonString(configInfo);
                    // Each pattern needs a leading comma, so gameArchiveId is removed only when it
                    // is not the first JSON member. Example: {"a":1,"gameArchiveId":null} becomes
                    // {"a":1}.
                    String replace = configInfoStr.replaceAll(",\"gameArchiveId\":null", "");
                    String gameArchiveIdReplace = replace.replaceAll(",\"gameArchiveId\":\"\"", "");
                    String gameArchiveIdNullReplace = gameArchiveIdReplace.replaceAll(",\"gameArchiveId\":\"null\"", "");
                    System.out.println("cccccccccccccJ" + gameArchiveIdNullReplace);
                    encryptData = gameArchiveIdNullReplace;

                }else {
                    // Without config info the payload is only the user name under "uuid". If put
                    // fails, the object stays empty and "{}" is sent.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uuid", app.getUserName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    encryptData = jsonObject.toString();
                }
                // Unlike the other senders, this one passes an explicit command value and creates
                // its handler with mode 3.
                new SendGameAccountToServer(app.getHost(), app.getToolPort(), (short) 2562, EncryptUtil.encryptAES(encryptData, "type_drive_secret"), new GameAccountHandler(mActivity, mListener, 3, app.getStartMode(), app.getDesktopBg(),ConnectionHelper.this)).start();
            }
        });
    }

    public void doAccountAssistant(){
        doAccountAssist();
    }

    public void doFastStart(boolean bFirstLoginType) {
        doFastStartPrivate(bFirstLoginType);
    }

    public void doFastStartPrivate(boolean bFirstLoginType) {
        HandlerHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 取出绑定的游戏以及登录信息，与服务端对接
                List<GameAccountInfo> GameAccountInfos = app.getGameAccountInfos();
                GameAccountInfo gameAccountInfo = app.getGameAccountInfo();
                int startMode = app.getStartMode();

                if(gameAccountInfo != null) {
                    // For start mode 10, missing Steam arguments become empty strings. For any
                    // other mode they are nulled, and Gson leaves null fields out of the JSON
                    // because serializeNulls is not set.
                    if (gameAccountInfo.getStartmode() == 10) {
                        gameAccountInfo.setSteamArgs(TextUtils.isEmpty(gameAccountInfo.getSteamArgs()) ? "" : gameAccountInfo.getSteamArgs());
                        gameAccountInfo.setSteamGameArgs(!TextUtils.isEmpty(gameAccountInfo.getSteamGameArgs()) ? gameAccountInfo.getSteamGameArgs() : "");
                    } else {
                        gameAccountInfo.setSteamArgs(null);
                        gameAccountInfo.setSteamGameArgs(null);
                    }
                }

                // The bulk path runs only for start mode -1 or 0 when bFirstLoginType is true.
                if ((startMode == -1 || startMode == 0) && bFirstLoginType) {
                    // With neither an account list nor a current account, only the desktop
                    // background is sent.
                    if ((GameAccountInfos == null || GameAccountInfos.size() == 0) && gameAccountInfo == null) {
                        sendDeskBgOnly(startMode);
                        return;
                    }

                    if(gameAccountInfo != null) {

                        // Sends the whole account list as type 0. The handler is marked
                        // first-fast-entry and receives the current account.
                        TypeAccountData typeAccountData = new TypeAccountData<>(0, startMode, app.getDesktopBg(), GameAccountInfos);
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        String encryptData = gson.toJson(typeAccountData);
                        GSLog.info("account INFO 0 : startmode = " + startMode);
                        new SendGameAccountToServer(app.getHost(), app.getToolPort(), EncryptUtil.encryptAES(encryptData, "type_drive_secret"), new GameAccountHandler(mActivity, mListener, 0, startMode, app.getDesktopBg(),ConnectionHelper.this).setIsFirstFastEntry(true).setFistFastEntryParams(app.getHost(), app.getToolPort(), gameAccountInfo)).start();
                    }else {
                        // Same type-0 list payload, but with no current account, so the handler is
                        // not marked first-fast-entry.
                        TypeAccountData typeAccountData = new TypeAccountData<>(0, startMode, app.getDesktopBg(), GameAccountInfos);
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        String encryptData = gson.toJson(typeAccountData);
                        GSLog.info("account INFO 00 : startmode = " + startMode);
                        new SendGameAccountToServer(app.getHost(), app.getToolPort(), EncryptUtil.encryptAES(encryptData, "type_drive_secret"), new GameAccountHandler(mActivity, mListener, 0, startMode, app.getDesktopBg(),ConnectionHelper.this).setIsFirstFastEntry(false)).start();
                    }
                }
                else if (startMode == 1 || startMode == 2 || startMode == 8 ||
                        startMode == 4 || startMode == 5) {
                    GSLog.info("account startmode = " + startMode);
                    // The second argument is false only when the app reports first login and
                    // bFirstLoginType is true. That case sends type 1; every other case sends type
                    // 4.
                    startSingleGame(gameAccountInfo, !(app.isFirstLogin() && bFirstLoginType), startMode);
                }
                else{
                    startSingleGame(gameAccountInfo, !(app.isFirstLogin() && bFirstLoginType), startMode);
                }
            }
        });
    }



    private void startSingleGame(GameAccountInfo gameAccountInfo, boolean bFirstLoginType, int nStartMode) {
        // Nothing is sent without a current account.
        if (gameAccountInfo == null) return;

        // Type 4 when the flag is true, otherwise 1. The handler always uses mode 1.
        TypeAccountData typeAccountData = new TypeAccountData<>(bFirstLoginType ? 4 : 1, nStartMode, app.getDesktopBg(), gameAccountInfo);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String encryptData = gson.toJson(typeAccountData);
        GSLog.info("account INFO 000 : startmode = " + nStartMode);
        new SendGameAccountToServer(app.getHost(), app.getToolPort(), EncryptUtil.encryptAES(encryptData, "type_drive_secret"), new GameAccountHandler(mActivity, mListener, 1, nStartMode, app.getDesktopBg(),ConnectionHelper.this).setIsFirstFastEntry(false).setFistFastEntryParams(app.getHost(), app.getToolPort(), gameAccountInfo)).start();
    }

    private void sendDeskBgOnly(int startMode) {
        // With an empty or null background nothing is sent, so a first login with no accounts and
        // no background sends no message at all.
        if (TextUtils.isEmpty(app.getDesktopBg())) {
            return;
        }

        // An empty string stands in as the payload, and the handler receives a null account.
        TypeAccountData typeAccountData = new TypeAccountData<>(0, startMode, app.getDesktopBg(), "");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String encryptData = gson.toJson(typeAccountData);
        GSLog.info("account INFO 0000 : startmode = " + startMode);
        new SendGameAccountToServer(app.getHost(), app.getToolPort(), EncryptUtil.encryptAES(encryptData, "type_drive_secret"), new GameAccountHandler(mActivity, mListener, 0, startMode, app.getDesktopBg(),ConnectionHelper.this).setIsFirstFastEntry(true).setFistFastEntryParams(app.getHost(), app.getToolPort(), null)).start();
    }

    private void doAccountAssist() {
    }

    private void gameRepair() {
        GameAccountInfo gameAccountInfo = app.getGameAccountInfo();
        // Repair request uses type 5 with handler mode 4. A null account becomes "" in the JSON
        // but stays null for the handler.
        TypeAccountData typeAccountData = new TypeAccountData<>(5,app.getStartMode(),app.getDesktopBg(),gameAccountInfo == null ? "" : gameAccountInfo);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String encryptData = gson.toJson(typeAccountData);
        new SendGameAccountToServer(app.getHost(), app.getToolPort(), EncryptUtil.encryptAES(encryptData, "type_drive_secret"), new GameAccountHandler(mActivity, mListener, 4, app.getStartMode(), app.getDesktopBg(),ConnectionHelper.this).setIsFirstFastEntry(false).setFistFastEntryParams(app.getHost(), app.getToolPort(), gameAccountInfo)).start();
    }

    public void release() {
        if (this.highPerWifiLock != null) {
            this.highPerWifiLock.release();
        }

        if (this.lowLatencyWifiLock != null) {
            this.lowLatencyWifiLock.release();
        }

        // Drops a pending delayed start notice so the listener is not called after release.
        HandlerHelper.getInstance().removeCallbacks(doConnectionStartedRunnable);
        if(mConn != null && mConn.getConnContext() != null){
            // Clears the connection context's context reference.
            mConn.getConnContext().context = null;
        }
    }
}
