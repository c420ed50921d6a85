/*
 * Wraps one streaming session: the constructor builds the NvConnection from the session's
 * GStreamAppSub, connection listener and stream configuration, then takes Wi-Fi locks that
 * release() frees later. When the stream reports it has started, connectionStarted() may push the
 * clipboard, runs the account-assistant step and notifies the IGamesListener, sometimes after a
 * 2-second delay. The assistant, fast-start, allocation and repair paths each build a
 * TypeAccountData payload and serialise it to JSON. Each then encrypts it with
 * EncryptUtil.encryptAES and starts a SendGameAccountToServer aimed at the host's tool port. A
 * GameAccountHandler that holds this helper receives the reply. The config and fast-start sends
 * are posted to the HandlerHelper singleton; the assistant and repair sends start on the caller's
 * thread.
 */
package com.lornelia.gamestream.core.binding.helper;

import com.evvovia.base.util.MResource;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.data.SPController;
import com.lornelia.games.communication.dlstream.NvConnection;
import com.lornelia.games.communication.dlstream.NvExceptionMsgHelper;
import com.lornelia.games.communication.dlstream.StreamConfiguration;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.bean.ConfigInfo;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.evvovia.gamestream.core.bean.TypeAccountData;
import com.lornelia.gamestream.core.task.GameAccountHandler;
import com.lornelia.gamestream.core.task.SendGameAccountToServer;
import com.evvovia.gamestream.core.utils.CommonUtil;
import com.evvovia.gamestream.core.utils.EncryptUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.evvovia.gamestream.core.utils.GsonUtil;
import com.evvovia.gamestream.core.utils.IdentityManager;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionHelper {
    private final Activity activity;
    /**
     * Set through setUserIdentify and 0 until then; when it equals 2, connectionStarted skips the
     * assistant login step entirely.
     */
    private  int userIdentify;
    private final GStreamAppSub gStreamAppSub;
    private final NvConnection connection;
    private final IGamesListener gamesListener;
    /**
     * Chooses the assistant branch in connectionStarted: true runs the fast-start path, false
     * sends the config info.
     */
    private boolean hasAutoReconnected;

    /**
     * Builds the NvConnection with the device id from IdentityManager and acquires the Wi-Fi locks
     * at once, so each instance needs a matching release() call to let them go.
     */
    public ConnectionHelper(Activity activity, GStreamAppSub gStreamAppSub, DlConnectionListener dlConnectionListener, StreamConfiguration streamConfig, IGamesListener gamesListener) {
        this.activity = activity;
        this.gStreamAppSub = gStreamAppSub;
        this.gamesListener = gamesListener;

        connection = new NvConnection(activity,
                gStreamAppSub,
                IdentityManager.getUniqueId(),
                dlConnectionListener,
                streamConfig);
        acquireWifiLocks();
    }

    /**
     * 获取NvConnection
     */
    public NvConnection getConn() {
        return connection;
    }

    /**
     * Maps a connection error code to display text through NvExceptionMsgHelper; no state of this
     * helper is involved.
     */
    public String getExceptionMsg(int errorCode) {
        return NvExceptionMsgHelper.getExceptionMsg(errorCode);
    }
    public void setIsHasAutoReconnected(boolean isHasAutoReconnected) {
        hasAutoReconnected = isHasAutoReconnected;
    }

    /**
     * 连接开始
     */
    public void connectionStarted() {
        // The clipboard is pushed only when the stored "key_use_clipboard" preference is true;
        // reading and sending are posted to the UI thread.
        if (SPController.getInstance().getBooleanValue("key_use_clipboard", false)) {
            activity.runOnUiThread(() -> {
                if (connection != null) {
                   connection.sendClipboardData(CommonUtil.getClipboardText(AppInfo.getContext()));
                }
            });
        }
        // Reports 1 and 1001 to onAssistantRes on every start, before any login step runs.
        gamesListener.onAssistantRes(1, 1001);
        if (userIdentify != 2)
            doAssitantLogin(hasAutoReconnected);

        // A first login that already has a selected game account and uses start mode 1, 2, 4, 5 or
        // 8 delays the started callback by 2000 ms; every other case calls it at once. Example:
        // first login, account set, mode 8 gives the callback about 2 s later, while mode 0 gives
        // it immediately.
        if (gStreamAppSub.isFirstLogin() && gStreamAppSub.getGameAccountInfo() != null) {
            if (gStreamAppSub.getStartMode() == 1 || gStreamAppSub.getStartMode() == 2
            || gStreamAppSub.getStartMode() == 8 || gStreamAppSub.getStartMode() == 4
                    || gStreamAppSub.getStartMode() == 5) {
                HandlerHelper.getInstance().postDelayed(connectionStartedTask, 2000);
            } else {
                doConnectionStarted();
            }
        } else {
            doConnectionStarted();
        }
    }

    /**
     * Kept as one field instance so that release() can cancel the delayed post with
     * removeCallbacks on the same Runnable.
     */
    private final Runnable connectionStartedTask = new Runnable() {
        @Override
        public void run() {
            doConnectionStarted();
        }
    };

    /**
     * 账号小助手-登录、重连
     */
    public void doAssitantLogin(boolean isReconnected) {
        // A reconnect calls doFastStart(false), which reaches the sendAccountInfo branch with
        // isFirstFastEntry true (payload type 4); a first connect sends the config info instead.
        if (isReconnected) {
            doFastStart(false);
        } else {
            sendConfigInfo();
        }
    }

    /**
     * 账号小助手-配置项
     */
    private void sendConfigInfo() {
        // Returns before posting anything when there is no session data.
        if (gStreamAppSub == null) return;
        HandlerHelper.getInstance().post(() -> {
            ConfigInfo configInfo = gStreamAppSub.getConfigInfo();
            String data;
            // With config info, any gameArchiveId entry whose value is null, empty or the text
            // "null" is stripped from the JSON. Without config info, the payload is only an object
            // holding "uuid" set to the user name.
            if (configInfo != null) {
                data = GsonUtil.ToJsonString(configInfo);
                data = data.replaceAll(",\"gameArchiveId\":null", "");
                data = data.replaceAll(",\"gameArchiveId\":\"\"", "");
                data = data.replaceAll(",\"gameArchiveId\":\"null\"", "");
                System.out.println("cccccccccccccJ"+data);
            } else {
                JSONObject root = new JSONObject();
                try {
                    root.put("uuid", gStreamAppSub.getUserName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                data = root.toString();
            }
            // Uses the constructor that takes the extra short 2562 and handler kind 3.
            new SendGameAccountToServer(gStreamAppSub.getHost(),
                    gStreamAppSub.getToolPort(), (short) 2562,
                    EncryptUtil.encryptAES(data, "YOUR_AES_TOOL_KEY"),
                    new GameAccountHandler(activity, gamesListener, 3,
                            gStreamAppSub.getStartMode(), gStreamAppSub.getDesktopBg(),ConnectionHelper.this))
                    .start();
        });
    }

    /**
     * 游戏快速进入
     */
    public void doFastStart(boolean isUserInfoChanged) {
        // Delegates directly; both public entry points behave the same.
        doFastStartPrivate(isUserInfoChanged);
    }

    /**
     * All session fields are read inside the posted runnable, so they reflect the state when it
     * runs, not when this method was called.
     */
    public void doFastStartPrivate(boolean isUserInfoChanged) {
        HandlerHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<GameAccountInfo> infoList = gStreamAppSub.getGameAccountInfos();
                GameAccountInfo gameAccountInfo = gStreamAppSub.getGameAccountInfo();
                int gameStartMode = gStreamAppSub.getStartMode();
                // 游戏账号信息非空
                if (gameAccountInfo != null) {
                    // Changes the shared GameAccountInfo in place, so the cleared product code and
                    // Steam fields persist for later sends and other readers.
                    gameAccountInfo.setProductCode(null);
                    // 只有Steam启动方式保留启动参数
                    if (gameAccountInfo.getStartmode() == 10 || gameAccountInfo.getStartmode() == 11) {
                        // Null or empty values become "", so Gson still writes these fields. In
                        // the else branch null makes Gson leave them out, because this GsonBuilder
                        // does not enable serializeNulls.
                        gameAccountInfo.setSteamArgs(TextUtils.isEmpty(gameAccountInfo.getSteamArgs()) ? "" : gameAccountInfo.getSteamArgs());
                        gameAccountInfo.setSteamGameArgs(TextUtils.isEmpty(gameAccountInfo.getSteamGameArgs()) ? "" : gameAccountInfo.getSteamGameArgs());
                    } else {
                        gameAccountInfo.setSteamArgs(null);
                        gameAccountInfo.setSteamGameArgs(null);
                    }
                }
                // Only start modes -1 and 0 combined with changed user info send the account list.
                // Every other combination falls through to sendAccountInfo, for example mode 0
                // with isUserInfoChanged false.
                if ((gameStartMode == -1 || gameStartMode == 0) && isUserInfoChanged) {
                    // 游戏账号列表和游戏账号信息都为空
                    if ((infoList == null || infoList.size() == 0) && gameAccountInfo == null) {
                        // sendFirstFastEntry itself does nothing when no desktop background is
                        // set, so this case can end without any send.
                        sendFirstFastEntry(gameStartMode);
                    } else {
                        // 游戏账号信息存在
                        if (gameAccountInfo != null) {
                            // Both sub-branches send the whole infoList as type 0. With a selected
                            // account the handler is marked first fast entry and receives host,
                            // tool port and that account. Otherwise the handler is marked as not
                            // first entry and gets no extra parameters.
                            TypeAccountData<List<GameAccountInfo>> data = new TypeAccountData<>(0, gameStartMode, gStreamAppSub.getDesktopBg(), infoList);
                            String jsonData = new GsonBuilder().disableHtmlEscaping().create().toJson(data);
                            GSLog.info("account INFO 0 : startmode = " + gameStartMode);
                            new SendGameAccountToServer(gStreamAppSub.getHost(), gStreamAppSub.getToolPort(),
                                    EncryptUtil.encryptAES(jsonData, "YOUR_AES_TOOL_KEY"),
                                    new GameAccountHandler(activity, gamesListener, 0,
                                            gameStartMode, gStreamAppSub.getDesktopBg(),ConnectionHelper.this).setIsFirstFastEntry(true)
                                                .setFistFastEntryParams(gStreamAppSub.getHost(), gStreamAppSub.getToolPort(),gameAccountInfo)
                                            )
                                    .start();
                        } else {// 游戏账号信息不存在，游戏账号列表存在

                            TypeAccountData<List<GameAccountInfo>> data = new TypeAccountData<>(0, gameStartMode, gStreamAppSub.getDesktopBg(), infoList);
                            String jsonData = new GsonBuilder().disableHtmlEscaping().create().toJson(data);
                            GSLog.info("account INFO 00 : startmode = " + gameStartMode);
                            new SendGameAccountToServer(gStreamAppSub.getHost(), gStreamAppSub.getToolPort(),
                                    EncryptUtil.encryptAES(jsonData, "YOUR_AES_TOOL_KEY"),
                                    new GameAccountHandler(activity, gamesListener, 0,
                                            gameStartMode, gStreamAppSub.getDesktopBg(), ConnectionHelper.this).setIsFirstFastEntry(false))
                                    .start();
                        }
                    }

                } else {
                    // Only logs for these modes; the send below runs for every mode that reaches
                    // this branch.
                    if (gameStartMode == 1 || gameStartMode == 2 || gameStartMode == 8
                            || gameStartMode == 4 || gameStartMode == 5) {
                        GSLog.info("account startmode = " + gameStartMode);
                    }
                    // sendAccountInfo receives the negation. A first login with changed user info
                    // sends type 1, and every other case sends type 4. Example: a reconnect passes
                    // isUserInfoChanged false, so b is false and the type is 4.
                    boolean b = gStreamAppSub.isFirstLogin() && isUserInfoChanged;
                    sendAccountInfo(gameAccountInfo, !b, gameStartMode);
                }
            }
        });
    }

    /**
     * Sends type 0 with an empty-string payload and a first-fast-entry handler that holds no
     * account. It is skipped entirely when the desktop background is null or empty.
     */
    private void sendFirstFastEntry(int gameStartMode) {
        if (TextUtils.isEmpty(gStreamAppSub.getDesktopBg())) return;

        TypeAccountData<String> data = new TypeAccountData<>(0, gameStartMode, gStreamAppSub.getDesktopBg(), "");
        String jsonData = new GsonBuilder().disableHtmlEscaping().create().toJson(data);
        GSLog.info("account INFO 0000 : startmode = " + gameStartMode);
        new SendGameAccountToServer(gStreamAppSub.getHost(), gStreamAppSub.getToolPort(),
                EncryptUtil.encryptAES(jsonData, "YOUR_AES_TOOL_KEY"),
                new GameAccountHandler(activity, gamesListener, 0,
                        gameStartMode, gStreamAppSub.getDesktopBg(), ConnectionHelper.this).setIsFirstFastEntry(true)
                            .setFistFastEntryParams(gStreamAppSub.getHost(), gStreamAppSub.getToolPort(),null)
                        )
                .start();
    }

    /**
     * Does nothing for a null account. The payload type is 4 when isFirstFastEntry is true and 1
     * otherwise. The handler is built with kind 1 and setIsFirstFastEntry(false) in both cases.
     */
    private void sendAccountInfo(GameAccountInfo info, boolean isFirstFastEntry, int gameStartMode) {
        if(info == null) return;
        TypeAccountData<GameAccountInfo> data = new TypeAccountData<>(isFirstFastEntry ? 4 : 1, gameStartMode, gStreamAppSub.getDesktopBg(), info);
        String jsonData = new GsonBuilder().disableHtmlEscaping().create().toJson(data);
        GSLog.info("account INFO 000 : startmode = " + gameStartMode);
        new SendGameAccountToServer(gStreamAppSub.getHost(), gStreamAppSub.getToolPort(),
                EncryptUtil.encryptAES(jsonData, "YOUR_AES_TOOL_KEY"),
                new GameAccountHandler(activity, gamesListener, 1,
                        gameStartMode, gStreamAppSub.getDesktopBg(),ConnectionHelper.this).setIsFirstFastEntry(false)
                        .setFistFastEntryParams(gStreamAppSub.getHost(), gStreamAppSub.getToolPort(),info))
                .start();
    }

    /**
     * 账号小助手-账号分配
     */
    public void doAccountAssistant() {
        sendAccountAssistantRequest();
    }

    /**
     * 游戏修复
     */
    public void doGameRepair() {
        sendRepairRequest();
    }

    /**
     * 调节画面质量
     */
    public void pictureQuality(int type) {
        // 发送控制命令
        connection.sendSpecialOperate((short) 3,
                type * 1000, 0, 0, 0);
    }

    /**
     * 调节鼠标灵敏度
     * @param mouseSpeed 灵敏度值
     */
    public void setMouseSpeed(float mouseSpeed) {
        // Stored straight onto the NvConnection's public mouseSpeed field, with no range check
        // here.
        connection.mouseSpeed = mouseSpeed;
    }

    public void setUserIdentify(int userIdentify) {
        this.userIdentify = userIdentify;
    }
    public void setLoadingFinish(boolean isLoadingFinish) {
        // Requires getConnContext() to be non-null; unlike release(), this line does not check it.
        getConn().getConnContext().loadingFinish = isLoadingFinish;
    }

    /**
     * 账号小助手请求账号分配
     */
    private void sendAccountAssistantRequest() {
        // Throttles clicks: a request within 5000 ms of the stored click time shows a toast and
        // returns without touching that time. Example: last click at t, retry at t+3000 is
        // rejected; a retry at t+6000 proceeds and stores the new time.
        if (System.currentTimeMillis() - SPController.getInstance().getLongValue("key_auto_gaccount_assistant_click_time", 0) < 5000) {
            gamesListener.showToast(activity.getString(MResource.getStringId(AppInfo.getContext(), "dl_assistant_click_frequently")));
            return;
        }
        // Stored before the assistant check, so a click that ends in the "not open" branch still
        // starts a new 5-second window.
        SPController.getInstance().setLongValue("key_auto_gaccount_assistant_click_time", System.currentTimeMillis());
        // 事件埋点
        if (gamesListener != null) {
            Map<String, Object> properties = new HashMap<>(1);
            properties.put("control_panel_event_position", "7");
            gamesListener.analysysTrack("control_panel_event", properties);
        }

        // When getIsGAssistantOpen returns 1, the request stops with an info toast and a tracking
        // event. Any other value goes on to send type 2 with a null payload and handler kind 2.
        if (gStreamAppSub.getIsGAssistantOpen() == 1) {
            if (gamesListener != null) {
                gamesListener.showXToastLong(activity.getString(MResource.getStringId(AppInfo.getContext(), "dl_assistant_info")));
                gamesListener.analysysTrack("game_login_not_open_assistant");
            }
            return;
        }
        // Serialised with GsonUtil rather than the HTML-unescaped GsonBuilder used by the other
        // sends.
        TypeAccountData<String> data = new TypeAccountData<>(2, gStreamAppSub.getStartMode(), gStreamAppSub.getDesktopBg(), null);
        new SendGameAccountToServer(gStreamAppSub.getHost(), gStreamAppSub.getToolPort(),
                EncryptUtil.encryptAES(GsonUtil.ToJsonString(data), "YOUR_AES_TOOL_KEY"),
                new GameAccountHandler(activity, gamesListener, 2,
                        gStreamAppSub.getStartMode(), gStreamAppSub.getDesktopBg(),ConnectionHelper.this))
                .start();
    }

    private void  sendRepairRequest() {
        // Repair sends type 5 with the selected account, or an empty string when none is selected.
        // Its handler has kind 4 and receives host, tool port and that account, which may be null.
        GameAccountInfo info = gStreamAppSub.getGameAccountInfo();
         TypeAccountData<Object> data = new TypeAccountData<>(5, gStreamAppSub.getStartMode(), gStreamAppSub.getDesktopBg(), info != null ? info : "");
        String jsonData = new GsonBuilder().disableHtmlEscaping().create().toJson(data);
        new SendGameAccountToServer(gStreamAppSub.getHost(), gStreamAppSub.getToolPort(),
                EncryptUtil.encryptAES(jsonData, "YOUR_AES_TOOL_KEY"),
                new GameAccountHandler(activity, gamesListener, 4,
                        gStreamAppSub.getStartMode(), gStreamAppSub.getDesktopBg(), this).setIsFirstFastEntry(false)
                        .setFistFastEntryParams(gStreamAppSub.getHost(), gStreamAppSub.getToolPort(),info))
                .start();
    }

    /**
     * 连接开始回调
     */
    public void doConnectionStarted() {
        // The delayed connectionStartedTask runs this same method; it does nothing when no
        // listener was given.
        if (gamesListener != null) {
            gamesListener.onGamesConnectionStarted();
        }
    }

    /**
     * 锁定wifi
     */
    private void acquireWifiLocks() {
        // Uses the application context for the Wi-Fi service. The locks are not reference-counted,
        // so one release() frees each lock regardless of how often it was acquired.
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            highPerfWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "GameStream High Perf Lock");
            highPerfWifiLock.setReferenceCounted(false);
            highPerfWifiLock.acquire();

            // The low-latency mode exists only from Android 10 (API 29); older devices hold only
            // the high-performance lock.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                lowLatencyWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_LOW_LATENCY, "GameStream Low Latency Lock");
                lowLatencyWifiLock.setReferenceCounted(false);
                lowLatencyWifiLock.acquire();
            }
        }
    }

    /**
     * Releases whichever Wi-Fi locks exist and cancels a pending delayed start callback. It also
     * clears the conv reference on the connection context when both connection and context are
     * present.
     */
    public void release() {
        // 释放WIFI锁
        if (highPerfWifiLock != null) {
            highPerfWifiLock.release();
        }
        if (lowLatencyWifiLock != null) {
            lowLatencyWifiLock.release();
        }
        HandlerHelper.getInstance().removeCallbacks(connectionStartedTask);
        if (connection != null && connection.getConnContext() != null) {
            connection.getConnContext().conv = null;
        }
    }

    /**
     * 系统粘贴板开关——数据处理
     */
    public void sendClipboardData() {
        // Performs the same UI-thread clipboard send as connectionStarted, but without checking
        // the preference.
        activity.runOnUiThread(() -> {
            if (connection != null) {
                connection.sendClipboardData(CommonUtil.getClipboardText(AppInfo.getContext()));
            }
        });
    }

    /**
     * Created in acquireWifiLocks. Both stay null when the Wi-Fi service is unavailable, and the
     * low-latency lock also stays null below API 29; release() checks for this.
     */
    private WifiManager.WifiLock highPerfWifiLock;
    private WifiManager.WifiLock lowLatencyWifiLock;

}
