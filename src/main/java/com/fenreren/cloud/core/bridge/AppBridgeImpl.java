/*
 * Connects the host app to the voice-room and streaming modules through IAppBridge. Calls arrive
 * from those modules and are passed on to screens, HTTP requests, DlLiveChat and SocialBridge. Two
 * fields carry state between calls. mServiceLoginOutDisposable holds the single pending listener
 * for the service-release event in getServiceState. mRelayConnectBean is set by parseRelayData and
 * read by connectRelayStream, so the parse has to come first. Relay list changes reach
 * DlLiveChat.relayMessage with a numeric type: 1 when an application arrives, 2 when one is
 * agreed, and 3 when an applicant is removed, times out or is refused.
 */
package com.fenreren.cloud.core.bridge;

import android.os.Handler;
import android.os.Looper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.evvovia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspRoomRes;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.lanvivia.voicemodel.callback.bridge.IAppBridge;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.model.RelayConnectBean;
import com.lanvivia.voicemodel.model.ServiceState;
import com.lanvivia.voicemodel.ui.activity.room.fragment.IServiceLoginOut;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.connection.ConnectionHelper;
import com.fenreren.cloud.app.home.HomeViewPagerAdapter;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy;
import com.fenreren.cloud.app.serviceinfo.ConnectUtil;
import com.fenreren.cloud.app.webview.SysWebViewHolder;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.SocialOpenStateModel;
import com.fenreren.cloud.bean.UserInfo;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.components.ServiceHelper;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.event.ServiceReleaseEvent;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.api.BaseApi;
import com.fenreren.cloud.net.params.ParamsBuild;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.ClickCheckUtil;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.ListUtil;
import com.fenreren.cloud.util.NetCacheUtil;
import com.fenreren.cloud.util.ParseUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.PermissionDataUtils;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.TrackTools;
import com.fenreren.cloud.util.UserInfoCache;
import com.google.gson.internal.UnsafeAllocator;
import com.huawei.android.hms.agent.common.ThreadUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppBridgeImpl implements IAppBridge {
    private static final String TAG = "AppBridgeImpl";

    /**
     * Listener for ServiceReleaseEvent set up by getServiceState. Each new query disposes the one
     * before it, so at most one listener is live and only the newest callback can fire.
     */
    private Disposable mServiceLoginOutDisposable;
    /**
     * Relay server details from the last parseRelayData call. A failed parse sets it to null, and
     * connectRelayStream then returns without connecting.
     */
    private RelayConnectBean mRelayConnectBean;

    @Override
    public void launchWebView(String title, String url) {
        // Starts the page from whichever activity ActivityMgr reports as last, rather than from a
        // caller-supplied context.
        Activity activity = ActivityMgr.INST.getLastActivity();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webViewActUrl", url);
        intent.putExtra("webViewActTitle", title);
        activity.startActivity(intent);
    }

    @Override
    public void roomEnterRecharge(Context context, int roomId) {
        // A rapid repeat click is dropped before the login check. When the user is not logged in,
        // needLogin ends the flow.
        if (ClickCheckUtil.isUnableClicked(true)) return;

        if (ClickCheckUtil.needLogin(context)) return;

        String title = context.getString(R.string.dl_recharge);
        // The room id is added as a query parameter. With roomId 42 the base URL is
        // Constant.Charge_Url + "?room_id=42", which getFinalUrl then processes together with the
        // title.
        String url = WebViewActivity.getFinalUrl(title, "", "", Constant.Charge_Url + "?room_id=" + roomId);
        WebViewActivity.startActivity(context, title, url);
    }

    @Override
    public void getServiceState(String productCode, IServiceLoginOut callback) {
        // An empty product code returns at once and never calls the callback.
        if (TextUtils.isEmpty(productCode)) return;
        ParamsBuild builder = ParamsBuild.newBuild().addParams("productCode", productCode);
        // Visitors are identified by device id with tourists "1". Other users are identified by
        // the phone number saved in preferences with tourists "0". connectRelayStream sets the
        // tourists flag by the same rule.
        if (UserInfoCache.getUserType().equals("visitor")) {
            builder.addParams("uname", PermissionDataUtils.getInstance().getDeviceId()).addParams("tourists", "1");
        } else {
            builder.addParams("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
            builder.addParams("tourists", "0");
        }
        RxUtil.addHttpSubscribe(
                RetrofitUtil.createApi(BaseApi.BASE_URL, BaseApi.class).getServiceState(builder.build("totalControlSecret")),
                new CommonSubscriber<RespResult<List<ServiceState>>>() {
                    @Override
                    public void onNext(RespResult<List<ServiceState>> result) {
                        // Only the first entry of the returned list is checked. An empty or null
                        // list reports null to the callback.
                        List<ServiceState> serviceState = result.getIncludeNull();
                        if (!ListUtil.isEmpty(serviceState)) {
                            ServiceState state = serviceState.get(0);
                            // Only mode 0 is handled. For any other mode neither branch runs and
                            // the callback is not invoked.
                            if (state.getMode() == 0) {
                                // A record missing its cid or c_type cannot be logged out, so null
                                // is reported.
                                if (TextUtils.isEmpty(state.getCid()) || TextUtils.isEmpty(state.getC_type())) {
                                    serviceLoginOutResult(false, callback);
                                    return;
                                }

                                ConnectionHelper connectionHelper = ServiceHelper.getInstance().getConnectHelper();
                                // With no helper, or a helper whose connection is not valid, null
                                // is reported and logoutTip is never reached.
                                if (connectionHelper == null || !connectionHelper.connectValid()) {
                                    serviceLoginOutResult(false, callback);
                                    return;
                                } else {
                                    if (mServiceLoginOutDisposable != null && !mServiceLoginOutDisposable.isDisposed()) {
                                        mServiceLoginOutDisposable.dispose();
                                    }
                                    // The release listener is registered before logoutTip is
                                    // called, so it is already in place when logoutTip runs. It
                                    // disposes itself on the first event, so the callback gets the
                                    // state once.
                                    mServiceLoginOutDisposable = RxBus.getDefault().toDefaultObservable(ServiceReleaseEvent.class, serviceReleaseEvent -> {
                                        if (mServiceLoginOutDisposable != null && !mServiceLoginOutDisposable.isDisposed()) {
                                            mServiceLoginOutDisposable.dispose();
                                        }
                                        if (callback != null) {
                                            callback.onSuccess(state);
                                        }
                                    });
                                }
                                // Only reached through the else branch above, so connectionHelper
                                // is non-null and valid here.
                                connectionHelper.logoutTip(state.getCid());
                            }
                        } else {
                            serviceLoginOutResult(false, callback);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is treated the same as an empty result: the callback
                        // receives null.
                        super.onError(e);
                        serviceLoginOutResult(false, callback);
                    }
                }, "totalControlSecret");
    }

    /**
     * Reports only the failure case. When isState is false the callback receives null, and when it
     * is true nothing is called. Every call in this class passes false.
     */
    private void serviceLoginOutResult(boolean isState, IServiceLoginOut callback) {
        if (callback != null && !isState) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void initCookie() {
        CookieManager.getInstance().getCookie("streamcloud.example");
        // The cookies come from the JSON map cached by NetCacheUtil and are handed to
        // SysWebViewHolder for the system WebView.
        Map<String, String> params = JsonUtil.fromJson(NetCacheUtil.INSTANCE.getNetCookies(), Map.class);
        SysWebViewHolder.setCookie(params);
    }

    @Override
    public void getSocialOpenState() {
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().getSocialOpenState(PartnerUtil.getChannelId()), new CommonSubscriber<RespResult<SocialOpenStateModel>>() {
            @Override
            public void onNext(RespResult<SocialOpenStateModel> result) {
                SocialOpenStateModel state = result.getIncludeNull();
                if (state != null) {
                    boolean isOpen = state.isIs_open_live();
                    SocialBridge.getInstance().setShowLiveInfo(isOpen);
                    // The tab indexes are read back from SocialBridge after it is set. When live
                    // info is shown, the room tab is 2 and the mine tab is 3. When it is hidden,
                    // the two swap to 3 and 2.
                    HomeViewPagerAdapter.TAB_ROOM = SocialBridge.getInstance().isShowLiveInfo() ? 2 : 3;
                    HomeViewPagerAdapter.TAB_MINE = SocialBridge.getInstance().isShowLiveInfo() ? 3 : 2;
                }
            }
        });
    }

    @Override
    public void receiveRelayApply(String applyData) {
        DlLiveChatControlView.Message relayData = GsonUtil.GsonToBean(applyData, DlLiveChatControlView.Message.class);
        if (relayData != null) {
            // Flag is reset to 0 before the message is passed to DlLiveChat as type 1, a new
            // application. An unparsable payload is ignored.
            relayData.getContent().setFlag(0);
            DlLiveChat.getInstance().relayMessage(relayData, 1, "");
            LogUtil.d1(TAG, "有人申请接力--- %s", applyData);
        }
    }

    @Override
    public void test(Context context) {
    }

    @Override
    public void deleteRelayRelay(String uid) {
        DlLiveChat.getInstance().relayMessage(new DlLiveChatControlView.Message(), 3, uid);
    }

    @Override
    public void getAllRelayApply(List<RelayBean> applyData) {
        // Rebuilds the whole applicant list from RelayBean entries, and setRelayMessages replaces
        // what DlLiveChat held. An empty or null input clears the list.
        List<DlLiveChatControlView.Message> message = new ArrayList<>(6);
        if (!ListUtil.isEmpty(applyData)) {
            for (RelayBean data : applyData) {
                try {
                    // UnsafeAllocator creates each object without running a constructor, so every
                    // field starts at its default value until set below. An entry that throws is
                    // printed and skipped, and the rest of the list is still built.
                    DlLiveChatControlView.Message messageData = UnsafeAllocator.create().newInstance(DlLiveChatControlView.Message.class);

                    DlLiveChatControlView.Message.MessageGameContent gameContent = UnsafeAllocator.create().newInstance(DlLiveChatControlView.Message.MessageGameContent.class);
                    gameContent.setFlag(data.getRelayState());

                    DlLiveChatControlView.Message.MessageGameContent.UserInfo userInfo = UnsafeAllocator.create().newInstance(DlLiveChatControlView.Message.MessageGameContent.UserInfo.class);
                    userInfo.setId(data.getUid());
                    userInfo.setName(data.getUserName());

                    gameContent.setUserInfo(userInfo);

                    messageData.setContent(gameContent);
                    message.add(messageData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // DlLiveChat receives a copy of the list, not the local list logged below.
        DlLiveChat.getInstance().setRelayMessages(new ArrayList<>(message));
        LogUtil.d1(TAG, "当前申请人数" + GsonUtil.ToJsonString(message));
    }

    @Override
    public void onRelayApplyTimeout(String uid) {
        DlLiveChat.getInstance().relayMessage(new DlLiveChatControlView.Message(), 3, uid);
    }

    @Override
    public void connectRelayStream(Context context, boolean isFriendRelay) {
        // The queue floating window is closed even when no relay data exists and the method
        // returns early.
        QueueFloatingProxy.getInstance().dismissFloating();
        // 连接新的串流
        if (mRelayConnectBean == null) {
            return;
        }

        // Each port string is converted with ParseUtil.toInt. The session, host and product fields
        // are copied as they are, and firstLogin is fixed at 0.
        GStreamApp app = new GStreamApp();
        app.setAudioPort(ParseUtil.toInt(mRelayConnectBean.getAudioPort()));
        app.setVideoPort(ParseUtil.toInt(mRelayConnectBean.getVideoPort()));
        app.setControlPort(ParseUtil.toInt(mRelayConnectBean.getControlPort()));
        app.setTestNetDelayPort(ParseUtil.toInt(mRelayConnectBean.getTestNetDelayPort()));
        app.setCid(mRelayConnectBean.getCid());
        app.setcType(mRelayConnectBean.getcType());
        app.setSessionKey(mRelayConnectBean.getSessionKey());
        app.setHost(mRelayConnectBean.getHost());
        app.setFirstLogin((byte) 0);
        app.setInnerip(mRelayConnectBean.getInnerip());
        app.setMousePort(ParseUtil.toInt(mRelayConnectBean.getMousePort()));
        app.setProductCode(mRelayConnectBean.getProductCode());
        app.setWssToken(DLUserManager.getInstance().getUserToken());
        // Visitors use the uid from App. Logged-in users take name, nickname, VIP grade and
        // pre-sell flag from the cached UserInfo. Without a cache, only the saved phone number is
        // set as the user name.
        if (UserInfoCache.getUserType().equals("visitor")) {
            app.setUserName(App.getUid());
        } else {
            UserInfo userInfo = Cache.getUserInfo();
            if (userInfo != null) {
                app.setUserName(userInfo.getUname());
                app.setNickName(userInfo.getNickname());
                app.setVIPLevel(ParseUtil.toInt(userInfo.getVipGrade()));
                app.setIsVIP(userInfo.getPreSell());
            } else {
                app.setUserName(SPUtils.get(com.fenreren.cloud.App.getInstance(), "UserPhoneNum", ""));
            }
        }
        // An empty product code is only reported to tracking, and the connection still goes ahead.
        if (StringUtil.isEmpty(mRelayConnectBean.getProductCode())) {
            TrackTools.trackError(ResUtil.getS(R.string.stream_app_param), "6666", "mRelayConnectBean==ProductCode为空");
        }
        if (UserInfoCache.getUserType().equals("visitor")) {
            app.setTourists("1");
        } else {
            app.setTourists("0");
        }
        ConnectUtil.handleRelay(app, null, isFriendRelay);
    }

    @Override
    public void testConnectStream(Context context) {
        // Parses the given string and connects as a friend relay in one step. connectRelayStream
        // returns early when the parse leaves the bean null.
        parseRelayData("");
        connectRelayStream(context, true);
    }

    @Override
    public void onReceiveControlTransferEvent(boolean isOwner) {
        LogUtil.d1(TAG, "onReceiveControlTransferEvent %b", isOwner);
        // The owner side calls DlLiveChat.updateUserIdentify with role 2 and control type 1. Any
        // other side sets role 3 on SocialBridge and refreshes the audience state.
        if (isOwner) {
            DlLiveChat.getInstance().updateUserIdentify(2, 1);
        } else {
            SocialBridge.getInstance().setCurrentRelayRole(3).updateRelayAudienceState();
        }
    }

    @Override
    public void parseRelayData(String json) {
        // Overwritten on every call, including with null when the JSON does not parse. The host
        // and the whole bean are copied into SocialBridge only on success.
        mRelayConnectBean = GsonUtil.GsonToBean(json, RelayConnectBean.class);
        if (mRelayConnectBean != null) {
            LogUtil.d1(TAG, "parseRelayData success");
            SocialBridge.getInstance().setConnectIp(mRelayConnectBean.getHost());
            SocialBridge.getInstance().setRelayServerInfo(mRelayConnectBean);
        }
    }

    @Override
    public void updateUserIdentify(int role, int controlType) {
        LogUtil.d1(TAG, "updateUserIdentify = %d, controlType = %d", role, controlType);
        // Writes the same role and control type to both DlLiveChat and SocialBridge so the two
        // stay in step.
        DlLiveChat.getInstance().updateUserIdentify(role, controlType);
        SocialBridge.getInstance().setCurrentRelayRole(role).setControlType(controlType);
    }

    @Override
    public void notifyStreamRelayOpenState(boolean state, int code) {
        DlLiveChat.getInstance().setGameRelayRes(state, code);
    }


    @Override
    public void updateLiveState(int status) {
        DlLiveChat.getInstance().updateLiveState(status);
    }

    @Override
    public String getErrorLogFilePath() {
        return com.fenreren.cloud.App.getErrorLogDir();
    }

    @Override
    public boolean needShowNotifyInWebPage(Activity activity) {
        // Returns false on a WebViewActivity whose URL contains "rechargeRestruction" and on the
        // home page while it shows the game list. Returns true for every other activity.
        if (activity instanceof WebViewActivity) {
            return !((WebViewActivity) activity).getWebUrl().contains("rechargeRestruction");
        } else if (activity instanceof HomePageActivityNew) {
            return !((HomePageActivityNew) activity).isGameListPage();
        }
        return true;
    }

    @Override
    public void trackError(String msg) {
        TrackTools.trackError(ResUtil.getS(R.string.web_socket_push), "100", msg);
    }

    @Override
    public void umShareLifeNotify(int requestCode, int resultCode, Intent data, Activity curActivity) {

    }

    @Override
    public void hideGameFloatView() {
        QueueFloatingProxy.getInstance().dismissFloating();
    }

    @Override
    public void notifyStreamRelayStateChange(boolean state) {
        if (state) {
            DlLiveChat.getInstance().startRelay();
        } else {
            DlLiveChat.getInstance().stopRelay();
        }
    }

    @Override
    public void scanFile(String path, SimpleCallback callback) {
        // Invokes the callback right away on the calling thread.
        if (callback != null) {
            callback.callback();
        }
    }

    @Override
    public void applyRelay() {
        DlLiveChat.getInstance().applayControl();
    }

    @Override
    public void transferControl(int clientId, int controlType, String uid) {
        DlLiveChat.getInstance().processControl(clientId, controlType, uid);
    }

    @Override
    public int getClientId() {
        return DlLiveChat.getInstance().getClientId();
    }

    @Override
    public void setRelayVideoSource(String url, String videoUrl) {

    }

    @Override
    public void forgoControl() {
        DlLiveChat.getInstance().forgoControl();
    }

    @Override
    public void retractControl(int clientId, String token) {
        // Wraps the single client id and token in a one-element list, the form
        // DlLiveChat.retractControl accepts.
        List<RtspRoomRes.ClientId> clientIds = new ArrayList<>(1);
        clientIds.add(new RtspRoomRes.ClientId(clientId, token));
        DlLiveChat.getInstance().retractControl(clientIds);
    }

    @Override
    public void recoveryControl(int clientId) {

    }

    @Override
    public void relayMessageUpdate(boolean isAgree, String uid) {
        // Agreement is sent as type 2 and refusal as type 3, the same mapping agreeGameRelay uses.
        DlLiveChat.getInstance().relayMessage(new DlLiveChatControlView.Message(), isAgree ? 2 : 3, uid);
    }

    @Override
    public void destroyRoom(int clientId, String cId) {
        // DlLiveChat takes the client id as a string.
        DlLiveChat.getInstance().destroyRoom(String.valueOf(clientId), cId);
    }

    @Override
    public void trackFriendRelayShare(int frame) {
        TrackTools.trackShareFrame(frame);
    }

    @Override
    public void executeBackgroundTask(Runnable runnable) {
        ThreadUtil.INST.execute(runnable);
    }

    @Override
    public void executeBackgroundTask(Runnable runnable, SimpleCallback callback) {
        // The callback is posted to the main looper only after the runnable returns normally. If
        // the runnable throws, the callback is not posted.
        ThreadUtil.INST.execute(() -> {
            runnable.run();
            new Handler(Looper.getMainLooper()).post(callback::callback);
        });
    }


}
