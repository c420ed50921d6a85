/*
 * Singleton hub that ties the voice room module to the rest of the app, mostly through the top or
 * stashed activities tracked by ActivityMgr and through the IAppBridge. Live, mute, alert, relay
 * and control values are kept here and pushed as one string map to the ILiveState listener, so
 * setILiveState must run before any setter that notifies. Server pushes become banners:
 * emmitEnvelope parses them, getBannerRoomInfo filters by room password, entries join
 * mEnvelopePushQueue, and the show methods draw one banner at a time, gated by
 * mSuperEnvelopeAnimated. Each banner's completion callback removes its entry and calls
 * onLastPushFinish for the next one. init() sets up the IM status listener, the Instrumentation
 * wrapper that catches voice deep links, the live-state receiver and the stored relay state.
 * Chest, free-gift and relay-refusal countdowns run on TimerKit instances held here.
 */
package com.lanvivia.voicemodel.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Instrumentation;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.ILiveState;
import com.lanvivia.voicemodel.callback.ITimerCallback;
import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.callback.agora.AgoraEventImpl;
import com.lanvivia.voicemodel.callback.bridge.IAppBridge;
import com.lanvivia.voicemodel.callback.relay.IStreamOperateRelay;
import com.lanvivia.voicemodel.callback.relay.IStreamOperateRelayApply;
import com.lanvivia.voicemodel.callback.relay.IVoiceRoomBridge;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.component.lifecycle.callback.ActivityCallbackAdapter;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.ChestModel;
import com.lanvivia.voicemodel.model.EnvelopeInfoModel;
import com.lanvivia.voicemodel.model.EnvelopeModel;
import com.lanvivia.voicemodel.model.FirstRechargeModel;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.HotValueModel;
import com.lanvivia.voicemodel.model.LotteryModel;
import com.lanvivia.voicemodel.model.ManagerModel;
import com.lanvivia.voicemodel.model.PayOrderResultModel;
import com.lanvivia.voicemodel.model.PushEnvelopeModel;
import com.lanvivia.voicemodel.model.PushEnvelopeResultModel;
import com.lanvivia.voicemodel.model.RecommendLiveBean;
import com.lanvivia.voicemodel.model.RelayConnectBean;
import com.lanvivia.voicemodel.model.RelayRespInfo;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.TrackUseServiceBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.model.WhiteListModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.activity.room.fragment.IAnimationEndCallback;
import com.lanvivia.voicemodel.ui.room.agora.RtcEngineEventHandlerProxy;
import com.lanvivia.voicemodel.widget.VoiceRoomFloatView;
import com.lanvivia.voicemodel.widget.dialog.FriendsCardDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import io.reactivex.Observable;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SocialBridge {
    /**
     * Local broadcast actions. ENTER_GAME is sent when the stream desktop activity starts.
     * LIVE_ENABLE is sent by buildLiveRoom with a boolean "data" extra telling whether a live room
     * may be built.
     */
    public static final String ENTER_GAME = "com.voice.model.enter.game";
    /**
     * Compared with Activity.getSimpleName(), so only the simple class name matters, not its
     * package.
     */
    public static final String GAME_ACTIVITY_NAME = "GameStreamActivity";
    public static final String GAME_INFO = "ServiceInfoActivityNew";
    public static final String LIVE_ENABLE = "com.voice.model.live.enable";
    public static final String ONLINE_INFO = "com.voice.model.online";
    private static final String TAG = "SocialBridge";

    /**
     * Cached manager list; null means it has not been fetched yet, and getSuperManager then
     * requests it instead of checking locally.
     */
    private List<ManagerModel> mAllManagers;
    /**
     * Written only by isManagers after a reset to false, so it stays false when the current uid is
     * not in the list.
     */
    private boolean mSuperManager = false;
    private ILiveState mILiveState;
    private boolean mYouthMode;
    private int mLiveState = 0;
    private int mMuteState = 0;
    private int mAlertState = 0;
    /**
     * 0 = not a manager, 1 = super manager, 2 = ordinary manager, as assigned in isManagers.
     */
    private int mUserRole = 0;

    private int mChestRoomId;
    /**
     * Uptime in milliseconds of the last token-expiry check, used by inLoginActivity to fold
     * bursts that arrive within one second.
     */
    private long mTokenExpireInternal;
    private boolean mFirstRechargeEnable;
    /**
     * Server-supplied codes fetched once after login; inIgnore matches against them and treats
     * null as "nothing ignored".
     */
    private String[] mIgnoreTags;
    /**
     * Room ids as strings, fetched once after login and matched by isPersonsRoom.
     */
    private String[] mPersonsRoom;
    /**
     * Service-use tracking: created with a room id and type, moved to status 600 when the service
     * detail screen opens while at status 0, then reported and cleared when the stream desktop
     * starts.
     */
    private TrackUseServiceBean mTrackUseServiceBean;

    /**
     * When nonzero at the moment the stream desktop activity is destroyed, every stashed voice
     * view is told to release the service and the flag returns to 0.
     */
    private int mTerminateServiceFlag;//服务注销
    private boolean mShowLiveInfo = true;//直播标签

    /**
     * Guards initRongConnect so the IM connection status listener is installed only once.
     */
    private boolean mRongConnectInit = false;

    /**
     * 绑定房主退出状态
     */
    private volatile boolean mRelayOwnerExit = false;
    private volatile int mOwnerRelayStatus = 1;
    /**
     * 流桌面连接完成回调
     */
    private final Vector<SimpleCallback> mGameConnectEvents = new Vector<>(1);
    /**
     * This device's client id in the relay session; relayUpdateRoomInner uses it to pick out this
     * device's status from the server's client list.
     */
    private volatile int mRelayClientId;
    /**
     * Set from the isRelay flag of each "updateRoom" relay response, or directly by
     * setServerRelayStart.
     */
    private volatile boolean mServerRelayStart = false;

    /**
     * 上次正常关闭接力
     */
    private String mLastRelayRoomId;
    /**
     * 接力申请回调
     */
    @Deprecated
    private IStreamOperateRelayApply mStreamOperateRelayApplyCallback;

    /**
     * 接力开关回调
     */
    private IStreamOperateRelay mStreamOpenRelayCallback;

    /**
     * Connection details stored for the relay and returned unchanged by getRelayConnectBean.
     */
    private RelayConnectBean mRelayConnectBean;
    /**
     * Last relay open state reported to the listener: 1 open, 0 closed, as set by
     * onStreamOperateRelayResult.
     */
    private int mRelayOpenState;
    private Map<String, Long> mRemoteRefuseApplyMap;
    private TimerKit mRelayRefuseTimer;
    /**
     * Stream desktop connection stage; 6 counts as connected and releases the queued connect
     * callbacks in updateConnectState.
     */
    private volatile int mGameStreamStage;
    private String mConnectIp;
    private String mConnectInfo;
    /**
     * Control type of the relay viewer; 3 means no control permission, and relayUpdateRoomInner
     * moves it back to 1 when this device is stopped.
     */
    private volatile int mControlType;
    /**
     * Relay role: 1 and 2 take separate branches in relayUpdateRoomInner and inRelayStream, and
     * the role 2 branch is the audience path according to its log text.
     */
    private volatile int mCurrentRelayRole;
    /**
     * Listener list handed to RtcEngineEventHandlerProxy when the proxy is first created in
     * initRtcEngine.
     */
    private final List<AgoraEventImpl> mAgoraEvents = new ArrayList<>(2);
    private RtcEngineEventHandlerProxy mEventHandlerProxy;
    private final Vector<ImGroupManager.MasConnect> mMasConnects = new Vector<>(2);
    private TimerKit mFreeGiftTimer;
    private List<ITimerCallback> mFreeTimeCallback;
    private Vector<ImGroupManager.MasConnect> mRYConnectStateCallback;
    private Vector<ValueAnimator> mNotifyAnimationList;
    /**
     * Constructor of an optional refresh header class, found by reflection in init; stays null
     * when that class is absent, and getRefreshHeader then returns null.
     */
    private Constructor<?> mRefreshConstructor;

    /**
     * Set by wired-plug and bluetooth headset broadcasts; isAudioPlugOn ORs it with
     * mBluetoothState.
     */
    private boolean mAudioPlugOn;
    private BroadcastReceiver mAudioPlugReceiver;
    /**
     * Set on bluetooth connect or disconnect, and set to true by the initial device scan when any
     * wired or bluetooth output is found.
     */
    private boolean mBluetoothState;
    private boolean mAudioPlugRegister;
    /**
     * Integer.MAX_VALUE means no explicit banner position has been set, so getBannerShowY works
     * one out from the current activity.
     */
    private int mBannersShowY = Integer.MAX_VALUE;
    private List<LotteryModel> mLuckBoxData;
    private BroadcastReceiver mLiveReceive;

    /**
     * Chest countdown schedule in minutes, one entry per chest; after the sixth chest no further
     * timer starts.
     */
    private final int[] mChestTimeArr = {3, 3, 3, 5, 5, 5};
    /**
     * Remaining time of the running chest in milliseconds, starting at the first chest's 3 * 1000
     * * 60 = 180000.
     */
    private long mCurrentChestFuture = mChestTimeArr[0] * 1000 * 60;
    private int mChestIndex = 0;
    private TimerKit mChestTimer;
    private List<ITimerCallback> mChestTimerCallbacks;
    /**
     * Extra upload attempts left for uploadChest after a failure; set back to 3 after any
     * successful upload.
     */
    private int mChestRetry = 3;
    private Vector<SimpleCallback1<List<LotteryModel>>> mLuckBoxEvent;

    /**
     * View of the banner most recently added, kept so it can be hidden on landscape or detached by
     * removeEnvelopePushView.
     */
    private View mEnvelopePushView;
    /**
     * Pending banners, holding EnvelopeModel and PushEnvelopeModel entries; the head is the banner
     * shown or about to be shown, and early returns in the show methods leave entries queued.
     */
    private final Vector<Object> mEnvelopePushQueue = new Vector<>();
    /**
     * True while a banner is on screen; every show method returns at once while it is set, and
     * each banner's completion callback clears it.
     */
    private boolean mSuperEnvelopeAnimated;
    /**
     * Uptime at which the audience entered a game room; 0 means not currently timing.
     */
    private long mAudienceStartTime;

    private final Vector<IVoiceRoomBridge> mVoiceRoomBridges = new Vector<>(1);

    private final boolean mFromEnvelopePush = false;
    private Pair<List<GameBean>, List<GameBean>> mPairVoiceRoomTag;
    private Pair<List<GameBean>, List<GameBean>> mPairGameRoomTag;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SocialBridgeHolder {
        private static final SocialBridge Instance = new SocialBridge();
    }

    public static SocialBridge getInstance() {
        return SocialBridgeHolder.Instance;
    }

    /**
     * The constructor registers one activity lifecycle listener for the whole life of the
     * singleton; it drives service-use tracking and the floating room view around the stream
     * desktop.
     */
    private SocialBridge() {
        ActivityMgr.INST.registerActivityEvent(new ActivityCallbackAdapter() {
            @Override
            public void onActivityStart(Activity activity) {
                super.onActivityStart(activity);

                // On stream desktop start, overlay permission checking is closed, ENTER_GAME is
                // broadcast, and a pending tracking record at status 600 is reported once and
                // dropped.
                if (TextUtils.equals(activity.getClass().getSimpleName(), "GameStreamActivity")) {
                    PermissionKit.closeOverLay();//关闭权限检测
                    LocalBroadcastManager.getInstance(App.get()).sendBroadcast(new Intent(ENTER_GAME));
                    LogUtil.d1(TAG, "流桌面enter");
                    if (null != mTrackUseServiceBean) {
                        if (mTrackUseServiceBean.getTractStatus() == 600) {
                            OnLayUtils.uploadEnterGameEvent(mTrackUseServiceBean.getRoomId(), mTrackUseServiceBean.getRoomType());
                            mTrackUseServiceBean = null;
                        }
                    }
                }

                // Order matters: startTractUsedService creates the record, the detail screen moves
                // it from 0 to 600, and only then does the stream desktop report it; opening the
                // detail screen in any other state discards the record.
                if (TextUtils.equals(activity.getClass().getSimpleName(), GAME_INFO)) {
                    LogUtil.d1(TAG, "服务详情---enter");
                    if (mTrackUseServiceBean != null && mTrackUseServiceBean.getTractStatus() == 0) {
                        mTrackUseServiceBean.setTractStatus(600);
                    } else {
                        mTrackUseServiceBean = null;
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity, Activity top) {
                super.onActivityDestroyed(activity, top);
                if (TextUtils.equals(activity.getClass().getSimpleName(), "GameStreamActivity")) {
                    LogUtil.d1(TAG, "从流桌面到房间内");
                    // top is the activity left on top after the destroy; a null top is given a
                    // placeholder name that can never equal VoiceActivity.
                    boolean inRoom = TextUtils.equals(top == null ? "空" : top.getClass().getSimpleName(), VoiceActivity.class.getSimpleName());
                    // Leaving the stream desktop for anything other than the room screen, while
                    // still in a room, brings back the floating room view.
                    if (ImKit.getInstance().getRoomId() != 0 && !inRoom) {
                        VoiceRoomFloatView.showFlow();
                    }

                    if (mTerminateServiceFlag != 0) {
                        LogUtil.d1(TAG, "存在注销服务enter");
                        onServiceRelease();
                        mTerminateServiceFlag = 0;
                    }
                }
            }
        });
    }

    /**
     * init order: IM status listener, Instrumentation wrapper, live-state receiver, stored relay
     * state, then the reflective refresh-header lookup, whose failure only leaves
     * mRefreshConstructor null.
     */
    public void init() {
        initRongConnect();
        hookInstrumentation();
        initGameReceiver();
        initRelayState();
        try {
            Class<?> cls = Class.forName("com.fenreren.cloud.app.messagenew.refresheader.DLRefreshHeader");
            mRefreshConstructor = cls.getDeclaredConstructor(Context.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRelayState() {
        // The room id of the last normally closed relay is read from preferences, with "" as the
        // default when none was stored.
        mLastRelayRoomId = (String) SPUtils.get("relay_normal", "");
        LogUtil.d1(TAG, "接力上次正常关闭 = %s", mLastRelayRoomId);
    }

    public void setILiveState(ILiveState liveState) {
        mILiveState = liveState;
    }

    /**
     * The receiver object is created once and reused; each call registers it for
     * "com.voice.model.live.state" local broadcasts, which are routed to receiveLiveMsg.
     */
    public void initGameReceiver() {
        if (mLiveReceive == null) {
            mLiveReceive = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    receiveLiveMsg(intent);
                }
            };
        }
        LocalBroadcastManager.getInstance(App.get()).registerReceiver(mLiveReceive, new IntentFilter("com.voice.model.live.state"));
    }

    /**
     * Decision tree: not in a room and asked to open, build a live room; in a room and in the
     * foreground, the owner toggles publishing or rebuilds, while a non-owner leaves and builds;
     * in the background nothing happens.
     */
    private void receiveLiveMsg(Intent intent) {
        // A missing "data" extra counts as open; "code" carries the game id passed on to
        // buildLiveRoom.
        boolean open = intent.getBooleanExtra("data", true);
        LogUtil.d1(TAG, "流桌面通知开播 = %b", open);
        String gameId = intent.getStringExtra("code");
        if (ImKit.getInstance().getRoomId() == 0 && open) {
            buildLiveRoom(gameId);
        } else if (ImKit.getInstance().getRoomId() != 0) {
            if (!ActivityMgr.INST.isBackground()) {
                boolean show = VoiceRoomFloatView.floatShow();
                ChatroomInfos.ChatRoomInfo info = ImKit.getInstance().getRoomInfo();
                if (TextUtils.equals(info.getOwner().getUid(), App.getUid())) {
                    // The owner acts only when the room is shown as the floating view or is a
                    // relay room (live view room sub type 2); otherwise the broadcast is only
                    // logged.
                    if (show || relayRoom()) {
                        if (info.getRoomType() == 2) {
                            LogUtil.d1("VoiceDebug", "要开启直播");
                            boolean res = false;
                            List<Activity> activities = ActivityMgr.INST.getStashList();
                            // Stashed activities are walked from newest to oldest, so only the
                            // most recent voice screen is acted on, thanks to the break below.
                            for (int i = activities.size() - 1; i >= 0; i--) {
                                Activity activity = activities.get(i);
                                if (activity instanceof VoiceContract.View) {
                                    VoiceContract.View view = (VoiceContract.View) activity;
                                    VoiceContract.VoiceLive live = view.getLiveView();
                                    if (live != null) {
                                        if (open) {
                                            // For a relay room whose replay status is 1 while this
                                            // device has relay role 2, control must be taken back
                                            // first: the terminate dialog restores the stream
                                            // desktop live state on either button, and the right
                                            // button also aborts control; the return skips the
                                            // result log.
                                            if (view.getRoomInfo().getRoom_sub_type() == 2 && view.getRoomInfo().getReplay_status() == 1 && mCurrentRelayRole == 2) {
                                                LogUtil.d1(TAG, "流桌面手动关闭直播---先收回控制权");
                                                DialogUtils.showTerminate(ActivityMgr.INST.getLastActivity(), new OnClickCallback() {
                                                    @Override
                                                    public void onLeftClickListener(View v) {
                                                        resumeGameStreamLiveState();
                                                    }

                                                    @Override
                                                    public void onRightClickListener(View v) {
                                                        live.streamAbortControl();
                                                        resumeGameStreamLiveState();
                                                    }
                                                });
                                                return;
                                            }
                                            live.stopPublish();
                                        } else {
                                            live.startPublish();
                                        }
                                    }
                                    // res turns true as soon as a voice screen is found, even when
                                    // it has no live view, and the loop stops there.
                                    res = true;
                                    break;
                                }
                            }
                            LogUtil.d1("VoiceDebug", "开启直播结果 %b", res);
                        } else {
                            // The current room is not a live room (room type other than 2), so a
                            // new live room is built for the game instead.
                            buildLiveRoom(gameId);
                            LogUtil.d1("VoiceDebug", "不是直播房 流桌面要关闭");
                        }
                    } else {
                        LogUtil.d1("VoiceDebug", "是房主 不在悬浮框 不用处理");
                    }
                } else {
                    // A non-owner leaves the current room before the new live room is built.
                    ImKit.getInstance().quitRoom();
                    buildLiveRoom(gameId);
                    LogUtil.d1("VoiceDebug", "不是房主 都退出房间");
                }
            }
        } else if (!open) {
            LogUtil.d1("VoiceDebug", "关闭直播");
        }
    }

    public void testBuildLiveOutRoom() {
        buildLiveRoom("43");
    }

    /**
     * Asks the server whether this user may build a live room; response code 100 means answered,
     * and the result is broadcast as LIVE_ENABLE with "data" true or false, also false on a
     * network error.
     */
    public void buildLiveRoom(String gameId) {
        OnLayUtils.onLayGreytestPopup(2);
        HttpRequest.instance().getBaseService(0).isWhiteList().compose(RxUtil.rxSchedulerHelper()).subscribe(new CommonSubscriber<DLApiResponse<WhiteListModel>>() {
            @Override
            public void onNext(DLApiResponse<WhiteListModel> response) {
                if (response.getCode() == 100) {
                    WhiteListModel data = response.getTemp();
                    Intent intent = new Intent(LIVE_ENABLE);
                    // A null body and an explicit refusal give the same false broadcast but
                    // different feedback: a toast when the body is missing, a dialog when
                    // permission is denied.
                    if (data == null || !data.result) {
                        intent.putExtra("data", false);
                        if (data != null) {
                            DialogUtils.showNoGameBuildDialog();
                        } else {
                            ToastUtil.show(R.string.voice_get_permission_failure);
                        }
                    } else {
                        Intent i = new Intent(App.get(), BuildRoomActivity.class);
                        i.putExtra("GAME_ID", ParseUtil.toInt(gameId));
                        i.putExtra("build_type", 6);
                        i.putExtra("room_type", 2);
                        // The activity is started from the Application context, which Android
                        // allows only with FLAG_ACTIVITY_NEW_TASK.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.get().startActivity(i);
                        intent.putExtra("data", true);
                    }
                    LocalBroadcastManager.getInstance(App.get()).sendBroadcast(intent);
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Intent intent = new Intent(LIVE_ENABLE);
                intent.putExtra("data", false);
                LocalBroadcastManager.getInstance(App.get()).sendBroadcast(intent);
            }
        });
    }

    public int getLiveState() {
        return mLiveState;
    }

    /**
     * An unchanged value returns before notifying, so listeners see each live state change once;
     * mILiveState must already be set because receive is called on it directly.
     */
    public void setLiveState(int liveState) {
        LogUtil.d1(TAG, "setLiveState %d", liveState);
        if (mLiveState == liveState) {
            LogUtil.d1(TAG, "setLiveState %d,return", liveState);
            return;
        }

        mLiveState = liveState;

        mILiveState.receive(getLiveParaMap());
    }

    public int getMuteState() {
        return mMuteState;
    }

    /**
     * Unlike setLiveState, this notifies the listener even when the value is unchanged.
     */
    public void setMuteState(int muteState) {
        mMuteState = muteState;

        mILiveState.receive(getLiveParaMap());
    }

    /**
     * 1 在直播   2 禁播  3 没开播
     */
    public int getAlertState() {
        return mAlertState;
    }

    public void setAlertState(int alertState) {
        mAlertState = alertState;
        mILiveState.receive(getLiveParaMap());
    }

    /**
     * Each call builds a new header for the given context; any reflective failure is logged and
     * gives null.
     */
    public RefreshHeader getRefreshHeader(Context context) {
        if (mRefreshConstructor == null) {
            return null;
        }
        try {
            return (RefreshHeader) mRefreshConstructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Acts only when the top activity is exactly a VoiceActivity; other screens ignore the
     * request.
     */
    public void shareRoom() {
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity instanceof VoiceActivity) {
            ((VoiceActivity) activity).onShareRoom(true);
        }
    }

    public void onShareDismiss() {
        VoiceContract.VoiceLive live = getLiveView();
        if (live != null) {
            live.resetShareContent();
        }
    }

    /**
     * 获取超管 -- 已有列表时直接判断 否则请求列表
     */
    public void getSuperManager() {
        // With a cached list the role flags are reset before rechecking, because isManagers only
        // writes them when the current uid is found.
        if (mAllManagers != null) {
            mSuperManager = false;
            mUserRole = 0;
            isManagers();
        } else {
            getManagerList();
        }
    }

    public void getManagerList() {
        // Without a usable token no request is sent; the super flag is cleared before the request
        // so that a failed request leaves it false.
        if (requireToken()) {
            return;
        }
        mSuperManager = false;

        Utils.getServiceMethod(0)
                .getManagerList().compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleHttpResult())
                .subscribe(new CommonSubscriber<RespResult<ArrayList<ManagerModel>>>() {
                    @Override
                    public void onNext(RespResult<ArrayList<ManagerModel>> listApiResponse) {
                        // A null list keeps mAllManagers null, so the next getSuperManager call
                        // requests it again.
                        ArrayList<ManagerModel> models = listApiResponse.getIncludeNull();
                        mAllManagers = models;
                        if (mAllManagers != null) {
                            isManagers();
                        }
                    }
                });
    }

    /**
     * The first entry whose user id equals the current uid decides both flags; uids absent from
     * the list leave whatever the caller reset.
     */
    private void isManagers() {
        for (ManagerModel model :
                mAllManagers) {
            if (TextUtils.equals(model.getUser().getUserId(), App.getUid())) {
                mSuperManager = model.getIs_super() == 1;
                mUserRole = mSuperManager ? 1 : 2;
                break;
            }
        }
    }

    /**
     * 是否需要登录
     *
     */
    public boolean requireToken() {
        String token = SPUtils.getToken();
        // A literal "null" string is treated the same as an empty token.
        return TextUtils.isEmpty(token) || TextUtils.equals("null", token);
    }

    /**
     * 当前用户 是否是超管
     */
    public boolean isSuperManager() {
        return mSuperManager;
    }

    /**
     * 用户 是超管 还是 管理员
     */
    public int getUserRole() {
        return mUserRole;
    }

    /**
     * 用户 是否是超管
     *
     * @param uid 用户 uid
     */
    public boolean isSuperManager(String uid) {
        // Returns false when the list is not loaded yet as well as when the uid is absent or not a
        // super manager.
        boolean is = false;
        if (mAllManagers != null) {
            for (ManagerModel model :
                    mAllManagers) {
                if (TextUtils.equals(model.getUser().getUserId(), uid)) {
                    is = model.getIs_super() == 1;
                    break;
                }
            }
        }
        return is;
    }

    /**
     * Reads the process-wide ActivityThread and its mInstrumentation through reflection, then
     * swaps in an InstrumentationProxy so every activity start passes through checkVoice; any
     * reflective failure is logged and activity starts keep their normal path.
     */
    public void hookInstrumentation() {
        try {
            Class<?> aClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = aClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            Field mInstrumentationField = aClass.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            Instrumentation mInstrumentation = (Instrumentation) mInstrumentationField.get(currentActivityThread);
            if (mInstrumentation.getClass() != Instrumentation.class) {
                return; // not the platform's own (already hooked, or a test runner's): leave it in place
            }
            Instrumentation evilInstrumentation = new InstrumentationProxy(mInstrumentation);
            /*
             替换ActivityThread 中mInstrumentation 对象
             */
            mInstrumentationField.set(currentActivityThread, evilInstrumentation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wrapper installed into ActivityThread; execStartActivity matches the hidden framework method
     * that Activity.startActivity calls, so declaring it here intercepts those calls.
     */
    public class InstrumentationProxy extends Instrumentation {
        public static final String TAG = "InstrumentationProxy";
        public static final String EXEC_START_ACTIVITY = "execStartActivity";
        public Instrumentation oldInstrumentation;

        public InstrumentationProxy(Instrumentation instrumentation) {
            oldInstrumentation = instrumentation;
        }

        public Instrumentation.ActivityResult execStartActivity(
                Context who, IBinder contextThread, IBinder token, Activity target,
                Intent intent, int requestCode, Bundle options) {
            Log.d(TAG, "\n" +
                    "打印调用startActivity相关参数: \n" +
                    "who = [" + who + "], \n" +
                    "contextThread = [" + contextThread + "], \n" +
                    "token = [" + token + "], \n" +
                    "target = [" + target + "], \n" +
                    "intent = [" + intent + "], \n" +
                    "requestCode = [" + requestCode + "], \n" +
                    "options = [" + options + "]");

            // Returning null tells the caller there is no result, so the intercepted deep link
            // starts no activity and the room is entered instead.
            if (checkVoice(intent, who)) {
                Log.d(TAG, "execStartActivity: 拦截了语音房间");
                return null;
            }
            try {
                // The wrapped method is not part of the public SDK, so it is looked up and called
                // through reflection on the stored instance.
                Method execStartActivity = Instrumentation.class.getDeclaredMethod(
                        EXEC_START_ACTIVITY, Context.class,
                        IBinder.class, IBinder.class, Activity.class,
                        Intent.class, int.class, Bundle.class);
                execStartActivity.setAccessible(true);
                return (ActivityResult) execStartActivity.invoke(oldInstrumentation, who, contextThread, token, target, intent, requestCode, options);
            } catch (InvocationTargetException e) {
                // Runtime exceptions from the real start, such as a missing activity, are rethrown
                // unwrapped so callers see them as a plain startActivity would; other failures are
                // logged and give null.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private boolean checkVoice(Intent intent, Context target) {
        if (intent == null || intent.getData() == null) {
            return false;
        }
        if (target instanceof Activity) {
            Uri uri = intent.getData();
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String room_id;
            try {
                // Uri.getQueryParameter throws for non-hierarchical URIs such as mailto: ones, so
                // such intents fall through with a null room id and start normally.
                room_id = uri.getQueryParameter("room_id");
            } catch (Exception e) {
                room_id = null;
                e.printStackTrace();
            }
            if (TextUtils.equals(scheme, "beltetra") && TextUtils.equals(host, "voice") && !TextUtils.isEmpty(room_id)) {
                RoomUtil.enterRoomWithScheme(ParseUtil.toInt(room_id), (Activity) target);
                return true;
            } else {
                return false;
            }
        }
        return false;

    }

    public boolean isYouthMode() {
        return mYouthMode;
    }

    public void setYouthMode(boolean youthMode) {
        this.mYouthMode = youthMode;
    }

    /**
     * Asks for a recommended live room for the current uid, parsed as an int, and enters it only
     * when the server returns one.
     */
    public void goSend() {
        final String uid = App.getUid();
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRecommendLive(0, ParseUtil.toInt(uid)), new CommonSubscriber<RespResult<RecommendLiveBean>>() {
            @Override
            public void onNext(RespResult<RecommendLiveBean> resp) {
                RecommendLiveBean liveBean = resp.getIncludeNull();
                if (liveBean != null) {
                    RoomUtil.enterRoom(liveBean.getId());
                }
            }
        });
    }


    /**
     * @return 是否打断
     */
    public boolean interruptForLiveAnimation(IAnimationEndCallback callback) {
        // When the top voice screen has a live view, that view decides and receives the callback;
        // otherwise the callback runs at once and false is returned.
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity instanceof VoiceContract.View) {
            VoiceContract.VoiceLive live = ((VoiceContract.View) activity).getLiveView();
            if (live != null) {
                return live.interruptStream(callback);
            }
        }
        if (callback != null) {
            callback.animationEnd();
        }
        return false;
    }

    /**
     * 宝箱
     */
    ///////////////////

    //获取当前宝箱时间
    public long getCurrentChestFuture() {
        return mCurrentChestFuture;
    }

    //宝箱计时
    public void startChestTimer() {
        // Past the last schedule entry no timer starts; syncChestIndex can also push the index
        // there to end the sequence.
        if (mChestIndex > mChestTimeArr.length - 1) {
            return;
        }
        // An existing timer is reused and only its callback is replaced, so calling this again
        // does not restart the countdown; a new timer uses the current entry in minutes with
        // one-second ticks.
        if (mChestTimer == null) {
            int future = mChestTimeArr[mChestIndex];
            mChestTimer = new TimerKit(future * 1000 * 60, 1000);
            mChestTimer.start();
        }
        LogUtil.d1(TAG, "开始第 %d --个 时间 = %d", mChestIndex, mChestTimeArr[mChestIndex]);
        mChestTimer.setTimerCallback(new ITimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are stored so a screen that subscribes later can read the
                // countdown through getCurrentChestFuture.
                mCurrentChestFuture = millisUntilFinished;
                if (mChestTimerCallbacks != null) {
                    for (ITimerCallback callback :
                            mChestTimerCallbacks) {
                        callback.onTick(millisUntilFinished);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (mChestTimerCallbacks != null) {
                    for (ITimerCallback callback :
                            mChestTimerCallbacks) {
                        callback.onFinish();
                    }
                }
                // The next chest's full duration is set up front: finishing index 2 gives index 3,
                // 5 * 1000 * 60 = 300000 ms; finishing index 5 gives 0.
                mCurrentChestFuture = (mChestIndex + 1) <= mChestTimeArr.length - 1 ? mChestTimeArr[mChestIndex + 1] * 1000 * 60 : 0;
                uploadChest();
                // The timer is cleared before the index moves on so that startChestTimer builds a
                // fresh timer for the next duration instead of reusing the finished one.
                mChestTimer = null;
                mChestIndex += 1;
                syncChestIndex(mChestIndex);
                startChestTimer();
            }

            @Override
            public void onFinishWithData(Object obj) {
            }
        });
    }

    /**
     * Sets the chest progress from outside, for example from the server; an index of 6 or more
     * sets the future to 0, and startChestTimer will not start.
     */
    public void syncChestIndex(int chestIndex) {
        mChestIndex = chestIndex;
        mCurrentChestFuture = (mChestIndex) <= mChestTimeArr.length - 1 ? mChestTimeArr[mChestIndex] * 1000 * 60 : 0;
    }

    //用户进入直播间
    public void onUserEnterRoom(int roomId) {
        LogUtil.d1(TAG, "onUserEnterRoom  roomId = %d", roomId);
        // roomId 0 only resets; re-entering the same room keeps the running chest; a different
        // room resets and starts again from the current index, which the reset does not change.
        if (roomId == 0) {//初始化场景
            resetChestTimer();
        } else if (mChestRoomId != roomId) {//切换房间
            mChestRoomId = roomId;
            resetChestTimer();
            startChestTimer();
        }
    }

    //快速重置宝箱时间
    public void resetChestTimer() {
        // Releases and drops the timer, restores the first chest duration and drops every
        // subscriber; mChestIndex is left as it was.
        LogUtil.d1(TAG, "resetChestTimer enter");
        if (mChestTimer != null) {
            mChestTimer.release();
        }
        mChestTimer = null;
        mCurrentChestFuture = mChestTimeArr[0] * 1000 * 60;
        if (mChestTimerCallbacks != null) {
            mChestTimerCallbacks.clear();
        }
    }

    public void setCheckTimerCallback(ITimerCallback callback) {
        // The subscriber list is created on first use; duplicates are not filtered, so adding the
        // same callback twice makes it run twice per tick.
        checkAndInitTimerCallbacks();
        this.mChestTimerCallbacks.add(callback);
        LogUtil.d1(TAG, "setCheckTimerCallback size = %d", mChestTimerCallbacks.size());
    }

    public void removeTimerCallback(ITimerCallback callback) {
        if (mChestTimerCallbacks != null) {
            mChestTimerCallbacks.remove(callback);
        }
        LogUtil.d1(TAG, "removeTimerCallback 当前size = %d", (mChestTimerCallbacks == null ? 0 : mChestTimerCallbacks.size()));
    }

    private void checkAndInitTimerCallbacks() {
        if (mChestTimerCallbacks == null) {
            mChestTimerCallbacks = new ArrayList<>(2);
        }
    }

    //宝箱上报
    private void uploadChest() {
        // Nothing is uploaded outside a room; subscribers get the returned ChestModel through
        // onFinishWithData, which may be null.
        int roomId = ImKit.getInstance().getRoomId();
        if (roomId == 0) {
            return;
        }
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).upLoadChest(String.valueOf(roomId)), new CommonSubscriber<RespResult<ChestModel>>() {//上报失败时重试
            @Override
            public void onNext(RespResult<ChestModel> chestModelRespResult) {
                LogUtil.d1(TAG, "宝箱上报 = %d", chestModelRespResult.getCode());
                if (mChestTimerCallbacks != null) {
                    for (ITimerCallback callback :
                            mChestTimerCallbacks) {
                        callback.onFinishWithData(chestModelRespResult.getIncludeNull());
                    }
                }
                mChestRetry = 3;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Each failure retries at once while the counter is above 0, so one chest gets at
                // most three extra attempts.
                if (mChestRetry != 0) {
                    mChestRetry--;
                    uploadChest();
                }
            }
        });
    }

    //领取
    public void openChest(int id, CommonSubscriber<RespResult<ChestModel>> subscriber) {
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).openChest(id), subscriber);
    }

    public void getH5RechargeOrderState(String orderId) {
        LogUtil.d1(TAG, "getH5RechargeOrderState with id = %s", orderId);
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).loopPayOrder(orderId), new CommonSubscriber<RespResult<PayOrderResultModel>>() {
            @Override
            public void onNext(RespResult<PayOrderResultModel> payOrderResultModelRespResult) {
            }
        });
    }


    //仅当前支持
    public String getRechargeHeadInfo() {
        // Builds a query-string fragment beginning with "&", with values from preferences that
        // default to ""; room_id is 0 when not in a room.
        return "&room_id=" + ImKit.getInstance().getRoomId() + "&appKey=" + SPUtils.getOs("OsAppKey", "") + "&partnalId=" +
                SPUtils.getOs("OsPartnalId", "") +
                "&channelId=" + SPUtils.getOs("OsChannelId", "") + "&version=" + SystemUtil.getVersionCode() + "&platform=1";
    }

    //用户登录
    public void onUserLoginEnter() {
        final String token = SPUtils.getToken();
        // Only a non-empty token that is not "null" and does not contain "android" triggers the
        // login fetches; super manager, ignore tags, persons room and luck box skip their request
        // once cached.
        if (!TextUtils.isEmpty(token) && !TextUtils.equals("null", token) && !token.contains("android")) { //验证token有效性
            getSuperManager();
            checkFirstRecharge();
            getIgnoreTags();
            initPersonsRoom();
            getLuckBoxData();
        }
    }

    public void checkFirstRecharge() {
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).checkFirstRecharge(), new CommonSubscriber<RespResult<FirstRechargeModel>>() {
            @Override
            public void onNext(RespResult<FirstRechargeModel> firstRechargeModelDataBean) {
                FirstRechargeModel body = firstRechargeModelDataBean.getIncludeNull();
                // A null body leaves the previous flag untouched, while a network error turns it
                // off.
                if (body == null) return;
                mFirstRechargeEnable = body.isAvailable();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mFirstRechargeEnable = false;
            }
        });
    }

    public boolean isFirstRechargeEnable() {
        return mFirstRechargeEnable;
    }

    public void setFirstRechargeEnable(boolean firstRechargeEnable) {
        mFirstRechargeEnable = firstRechargeEnable;
    }

    public void onServiceRelease() {
        LogUtil.d1(TAG, "服务注销enter");
        // Every stashed voice screen is told, not only the top one.
        List<Activity> activities = ActivityMgr.INST.getStashList();
        for (Activity activity : activities) {
            if (activity instanceof VoiceContract.View) {
                ((VoiceContract.View) activity).onServiceRelease();
            }
        }
    }

    public void onAudienceEnterGameRoom(boolean enter) {
        if (enter) {
            // Leaving only clears a running start time; getAudienceLiveDuration also clears it
            // when read.
            mAudienceStartTime = SystemClock.uptimeMillis();
        } else if (mAudienceStartTime != 0) {
            mAudienceStartTime = 0;
        }
    }

    public long getAudienceLiveDuration() {
        // Duration since the last enter, measured in uptime; reading it ends the timing, so each
        // enter is measured once.
        long start = SystemClock.uptimeMillis() - mAudienceStartTime;
        onAudienceEnterGameRoom(false);
        return start;
    }

    /**
     * One reusable polling Runnable, rescheduled by its own request callbacks; mRoomHotValueEvent
     * receives each parsed value.
     */
    Runnable mRoomHotValueTask;
    SimpleCallback1<Integer> mRoomHotValueEvent;

    /**
     * The push is parsed twice: the outer JSON's data.package string is itself JSON for a
     * PushEnvelopeModel, whose type picks the banner; a missing field throws inside the try and
     * the push is dropped.
     */
    public void emmitEnvelope(String data) {
        if (TextUtils.isEmpty(data)) return;
        PushEnvelopeResultModel emmitRedPacket = JsonUtil.fromJson(data, PushEnvelopeResultModel.class);
        if (emmitRedPacket == null) return;
        try {
            String aPackageStr = emmitRedPacket.getData().getAsJsonPrimitive("package").getAsString();
            LogUtil.d1(TAG, "aPackage = %s", aPackageStr);
            final PushEnvelopeModel model = JsonUtil.fromJson(aPackageStr, PushEnvelopeModel.class);
            if (model == null) {
                return;
            }
            switch (model.getType()) {
                case "push_envelope"://超级红包推送
                    LogUtil.d1(TAG, "收到超级红包推送 = %d", model.getId());
                    onReceiveSuperEnvelopePush(model.getId());
                    break;
                case "push_pay_chest"://超级宝箱
                    // Except for super envelopes, every type first fetches the banner's room, and
                    // the callback runs only when that room has no password, or is the current
                    // room while not floating.
                    getBannerRoomInfo(ParseUtil.toInt(model.getRoom_id()), () -> {
                        // A non-empty password marks the entry so that, when onLastPushFinish
                        // reaches it later, continueShowBanner lets it show only for the current,
                        // non-floating room.
                        model.setPassWord("pwd_default");
                        mEnvelopePushQueue.add(model);
                        mEnvelopePushQueue.add(model);
                        mEnvelopePushQueue.add(model);
                        // Queueing happens in the room-info callback and display is handed to
                        // App.execute; a chest banner also adds a chest notice to the room chat.
                        App.execute(() -> {
                            showDiceNotify(model);
                            addChestMsg(model);
                        });
                        LogUtil.d1(TAG, "收到宝箱推送 = %s", JsonUtil.toJson(model));
                    });
                    break;

                case "mystery-boxes"://神秘礼物
                    getBannerRoomInfo(ParseUtil.toInt(model.getRoom_id()), new SimpleCallback() {
                        @Override
                        public void callback() {
                            model.setPassWord("pwd_default");
                            mEnvelopePushQueue.add(model);
                            mEnvelopePushQueue.add(model);
                            mEnvelopePushQueue.add(model);
                            App.execute(() -> {
                                LogUtil.d1(TAG, "收到盲盒横幅----");
                                addMysteryMsg(model);
                                showMysteryNotify(model);
                            });
                        }
                    });
                    break;
                case "push_scratch"://刮刮乐横幅
                    getBannerRoomInfo(ParseUtil.toInt(model.getRoom_id()), new SimpleCallback() {
                        @Override
                        public void callback() {
                            model.setPassWord("pwd_default");
                            mEnvelopePushQueue.add(model);
                            App.execute(() -> {
                                LogUtil.d1(TAG, "收到刮刮乐横幅----");
                                showScratchNotify(model);
                            });
                        }
                    });
                    break;
                case "battleCommonBroadcast"://PK横幅
                case "battleAllBroadcast"://PK全站横幅
                    getBannerRoomInfo(ParseUtil.toInt(model.getRoom_id()), new SimpleCallback() {
                        @Override
                        public void callback() {
                            model.setPassWord("pwd_default");
                            mEnvelopePushQueue.add(model);
                            App.execute(() -> {
                                showDiceNotify(model);
                                addPKGiftMsg(model);
                            });
                        }
                    });
                    break;
                case "send_gift"://礼物横幅推送
                    getBannerRoomInfo(ParseUtil.toInt(model.getRoom_id()), new SimpleCallback() {
                        @Override
                        public void callback() {
                            model.setPassWord("pwd_default");
                            mEnvelopePushQueue.add(model);
                            mEnvelopePushQueue.add(model);
                            mEnvelopePushQueue.add(model);
                            App.execute(() -> {
                                LogUtil.d1(TAG, "收到送礼横幅----");
                                showSendGiftNotify(model);
                            });
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addChestMsg(PushEnvelopeModel model) {
        // A chest notice is added to the chat only when the push lists gifts.
        if (ListUtil.isEmpty(model.getGifts())) return;
        Activity act = ActivityMgr.INST.getLastActivity();
        if (act instanceof VoiceContract.View) {
            CustomMessage customMessage = new CustomMessage(CustomMessage.CHEST_NOTICE);
            VoiceContract.View view = (VoiceContract.View) act;
            // The message is built for the current room's chatroom and passed to the screen's
            // onReceiveMessage, so it appears locally as if received, carrying the model as JSON.
            Message message = Message.obtain(view.getRoomId() + "", Conversation.ConversationType.CHATROOM, customMessage);
            customMessage.setObj(JsonUtil.toJson(model));
            view.onReceiveMessage(message);
        }
    }

    private void addPKGiftMsg(PushEnvelopeModel model) {
        // PK gift notices without content text are not added to the chat.
        if (TextUtils.isEmpty(model.getContent())) return;

        Activity act = ActivityMgr.INST.getLastActivity();
        if (act instanceof VoiceContract.View) {
            CustomMessage customMessage = new CustomMessage(CustomMessage.ROOM_PK_GIFT);
            customMessage.setObj(JsonUtil.toJson(model));
            VoiceContract.View view = (VoiceContract.View) act;
            Message message = Message.obtain(view.getRoomId() + "", Conversation.ConversationType.CHATROOM, customMessage);
            view.onReceiveMessage(message);
        }
    }

    private void addMysteryMsg(PushEnvelopeModel model) {
        Activity act = ActivityMgr.INST.getLastActivity();
        if (act instanceof VoiceContract.View) {
            CustomMessage customMessage = new CustomMessage(CustomMessage.MYSTERY_MSG);
            customMessage.setObj(JsonUtil.toJson(model));
            VoiceContract.View view = (VoiceContract.View) act;
            Message message = Message.obtain(view.getRoomId() + "", Conversation.ConversationType.CHATROOM, customMessage);
            view.onReceiveMessage(message);
        }
    }

    private void addScratchMsg(PushEnvelopeModel model) {
        Activity act = ActivityMgr.INST.getLastActivity();
        if (act instanceof VoiceContract.View) {
            CustomMessage customMessage = new CustomMessage(CustomMessage.ROOM_SCRATCH_FLOAT);
            customMessage.setObj(JsonUtil.toJson(model));
            VoiceContract.View view = (VoiceContract.View) act;
            Message message = Message.obtain(view.getRoomId() + "", Conversation.ConversationType.CHATROOM, customMessage);
            view.onReceiveMessage(message);
        }
    }

    /**
     * Room id of the top voice screen, or 0 elsewhere; banner builders compare it with the
     * banner's room.
     */
    private int getCurrentRoomId() {
        Activity act = ActivityMgr.INST.getLastActivity();
        if (act instanceof VoiceContract.View) {
            return ((VoiceContract.View) act).getRoomId();
        } else {
            return 0;
        }
    }

    /**
     * 接收超级红包推送，拉取红包信息后展示横幅
     *
     * @param id 红包id
     */
    private void onReceiveSuperEnvelopePush(int id) {
        // The fetched room gets the placeholder password so the queued envelope follows the same
        // dequeue rule as the other banner types.
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getEnvelopeInfo(id), new CommonSubscriber<RespResult<EnvelopeInfoModel>>() {
            @Override
            public void onNext(RespResult<EnvelopeInfoModel> respResult) {
                EnvelopeInfoModel body = respResult.getIncludeNull();
                EnvelopeModel model = body == null ? null : body.getRedEnvelope();
                if (model != null) {
                    String roomId = model.getRoom_id();
                    getBannerRoomInfo(ParseUtil.toInt(roomId), () -> {
                        // Stores the room the user is in now, so the banner can compare it with
                        // the envelope's room.
                        model.setCurrentRoomId(getCurrentRoomId());
                        if (model.getRoom() != null) {
                            model.getRoom().setPassword("pwd_default");
                        }
                        mEnvelopePushQueue.add(model);
                        showEnvelopeNotify(model);
                    });
                }
            }
        });
    }

    /**
     * Shared gate for all banners: skip while another is animating, with no top activity, when
     * checkIsRechargeWeb suppresses, on the stream desktop, or without a positive Y; a skipped
     * entry stays in the queue.
     */
    private synchronized void showScratchNotify(PushEnvelopeModel model) {
        //check
        if (model == null) return;
        if (mSuperEnvelopeAnimated) {
            return;
        }
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity == null) return;
        if (checkIsRechargeWeb(activity)) return;

        if (TextUtils.equals(activity.getClass().getSimpleName(), "GameStreamActivity")) {//接力桌面不显示
            return;
        }

        // -1 as the fallback means a voice screen without a common voice view yields no position,
        // so the banner is skipped.
        int showY = getBannerShowY(activity, -1);
        LogUtil.d1(TAG, "show activity = %s ,show Y = %d", activity.getClass().getSimpleName(), showY);
        if (showY <= 0) {
            return;
        }
        int roomId = ParseUtil.toInt(model.getRoom_id());
        // The completion callback frees the gate, removes this exact entry and, if anything is
        // still queued, shows the next.
        mEnvelopePushView = Utils.addScratchView(activity, showY, model.getContent(), model.getRealname(), model.getGiftName(), roomId, getCurrentRoomId(), model.getStyle_type(), () -> {
            mSuperEnvelopeAnimated = false;
            mEnvelopePushQueue.remove(model);
            if (mEnvelopePushQueue.size() != 0) {
                onLastPushFinish();
            }
        });
        // The gate is raised only after the view exists; the method is synchronized so two calls
        // cannot both pass the check before either raises it.
        mSuperEnvelopeAnimated = true;
    }

    private synchronized void showEnvelopeNotify(EnvelopeModel model) {
        //check
        if (model == null) return;
        if (mSuperEnvelopeAnimated) {
            return;
        }
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity == null) return;
        if (checkIsRechargeWeb(activity)) return;

        if (TextUtils.equals(activity.getClass().getSimpleName(), "GameStreamActivity")) {//接力桌面不显示
            return;
        }

        int showY = getBannerShowY(activity, -1);
        LogUtil.d1(TAG, "show activity = %s ,show Y = %d", activity.getClass().getSimpleName(), showY);
        if (showY <= 0) {
            return;
        }
        UserBean userBean = model.getUser();
        mEnvelopePushView = Utils.addRedEnvelopeGuide(activity, showY, userBean.getAvatar(), userBean.getRealName(),
                model.getRoom() == null ? "" : model.getRoom().getRoom_name(), ParseUtil.toInt(model.getRoom_id()), true, model.getCurrentRoomId(),
                model.getRoom() == null ? 1 : ParseUtil.toInt(model.getRoom().getRoom_type()), () -> {
                    mSuperEnvelopeAnimated = false;
                    mEnvelopePushQueue.remove(model);
                    if (mEnvelopePushQueue.size() != 0) {
                        onLastPushFinish();
                    }
                });
        mSuperEnvelopeAnimated = true;
    }

    /**
     * Returns true, meaning do not show, when a bridge exists and either the bridge says this page
     * should not show notifications or the activity is in a relay stream; without a bridge nothing
     * is suppressed.
     */
    private boolean checkIsRechargeWeb(Activity activity) {
        if (App.getAppBridge() != null) {
            boolean webHasNotify = (App.getAppBridge().needShowNotifyInWebPage(activity) && !inRelayStream(activity));
            LogUtil.d1(TAG, "first para = %b, second1 para = %b", App.getAppBridge().needShowNotifyInWebPage(activity), !inRelayStream(activity));
            if (!webHasNotify) {
                return true;
            }
        }
        return false;
    }

    private boolean inRelayStream(Activity activity) {
        // Counts as relay streaming only when not in portrait, for role 1, or for role 2 with
        // control type other than 3; for example role 2, control type 3, landscape gives false.
        return (mCurrentRelayRole == 1 && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                || (mCurrentRelayRole == 2 && mControlType != 3 && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Handles chest and PK banners under the same gate, locking on this instance through a block;
     * any other type falls through and leaves the gate down.
     */
    private void showDiceNotify(PushEnvelopeModel model) {
        //check
        synchronized (this) {

            if (mSuperEnvelopeAnimated) {
                return;
            }
            Activity activity = ActivityMgr.INST.getLastActivity();
            if (activity == null) return;
            if (checkIsRechargeWeb(activity)) return;

            if (TextUtils.equals(activity.getClass().getSimpleName(), "GameStreamActivity")) {//接力桌面不显示
                return;
            }

            int showY = getBannerShowY(activity, -1);
            LogUtil.d1(TAG, "show activity = %s ,show Y = %d", activity.getClass().getSimpleName(), showY);
            if (showY <= 0) {
                return;
            }
            switch (model.getType()) {
                case "push_pay_chest":
                    mEnvelopePushView = Utils.addChestGuide(activity, showY, model.getAvatar(), model.getRealname(), model.getPay_name(),
                            ParseUtil.toInt(model.getRoom_id()), getCurrentRoomId(), 0, model.getGifts(), model.isLimit_sign(), () -> {
                                mSuperEnvelopeAnimated = false;
                                mEnvelopePushQueue.remove(model);
                                if (mEnvelopePushQueue.size() != 0) {
                                    onLastPushFinish();
                                }
                            });
                    mSuperEnvelopeAnimated = true;
                    break;
                case "battleAllBroadcast":
                case "battleCommonBroadcast":
                    mEnvelopePushView = Utils.addPkGiftGuide(activity, showY, model.getContent(), ParseUtil.toInt(model.getRoom_id()), () -> {
                        mSuperEnvelopeAnimated = false;
                        mEnvelopePushQueue.remove(model);
                        if (mEnvelopePushQueue.size() != 0) {
                            onLastPushFinish();
                        }
                    });
                    mSuperEnvelopeAnimated = true;
                    break;
            }
        }
    }

    //礼物横幅
    private synchronized void showSendGiftNotify(PushEnvelopeModel model) {
        //check
        if (mSuperEnvelopeAnimated) {
            return;
        }
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity == null) return;
        if (checkIsRechargeWeb(activity)) return;
        if (TextUtils.equals(activity.getClass().getSimpleName(), "GameStreamActivity")) {//接力桌面不显示
            return;
        }

        int showY = getBannerShowY(activity, -1);
        LogUtil.d1(TAG, "show activity = %s ,show Y = %d", activity.getClass().getSimpleName(), showY);
        if (showY <= 0) {
            return;
        }
        mEnvelopePushView = Utils.addSendGiftGuide(activity, showY, model.getAvatar(), model.getRealName(), model.getAnchorName(), ParseUtil.toInt(model.getRoom_id()), getCurrentRoomId(), 0, model.getGiftName(), model.getGiftNumber(), true, () -> {
            mSuperEnvelopeAnimated = false;
            mEnvelopePushQueue.remove(model);
            if (mEnvelopePushQueue.size() != 0) {
                onLastPushFinish();
            }
        });
        mSuperEnvelopeAnimated = true;
    }

    private int getBannerShowY(Activity activity, int y) {
        // An explicit position set through setBannersShowY always wins over the computed one.
        int showY = mBannersShowY;//相对语音房间
        if (showY == Integer.MAX_VALUE) {
            if (activity instanceof VoiceContract.View) {
                VoiceContract.CommonVoice commonVoice = ((VoiceContract.View) activity).getCommonVoiceView();
                showY = commonVoice != null ? commonVoice.getEnvelopePushShowY() : y;
            } else {
                // Outside voice screens the banner sits below the status bar plus 56dp; for a 72px
                // status bar at density 3 that is 72 + 168 = 240px.
                showY = ImmersionBar.getStatusBarHeight(activity) + ScreenUtil.dp2px(56);
            }
        }
        return showY;
    }

    private synchronized void showMysteryNotify(PushEnvelopeModel model) {
        //check
        if (mSuperEnvelopeAnimated) {
            return;
        }
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity == null) return;
        if (checkIsRechargeWeb(activity)) return;
        if (TextUtils.equals(activity.getClass().getSimpleName(), "GameStreamActivity")) {//接力桌面不显示
            return;
        }

        int showY = getBannerShowY(activity, -1);
        LogUtil.d1(TAG, "show activity = %s ,show Y = %d", activity.getClass().getSimpleName(), showY);
        if (showY <= 0) {
            return;
        }

        String name = model.getRealname();
        String targetName = model.getReceive_gift_realname();
        String roomId = model.getRoom_id();
        String roomName = model.getMystery_boxes_name();
        String giftName = model.getGift().getGift_name();
        // The banner level is derived from the gift's crystal value by Utils.getMysteryLevel.
        int level = Utils.getMysteryLevel(model.getGift().getCrystal());
        mEnvelopePushView = Utils.addMysteryView(activity, showY, name, targetName, roomName, giftName, ParseUtil.toInt(roomId), getCurrentRoomId(), level, () -> {
            mSuperEnvelopeAnimated = false;
            mEnvelopePushQueue.remove(model);
            if (mEnvelopePushQueue.size() != 0) {
                onLastPushFinish();
            }
        });
        mSuperEnvelopeAnimated = true;
    }

    /**
     * Drops the head entry, whose room check failed in onLastPushFinish; removing from an empty
     * queue throws and is only logged, and then the next entry is tried.
     */
    private void continueNext() {//无权限 继续下个
        try {
            mEnvelopePushQueue.remove(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mEnvelopePushQueue.size() != 0) {
            onLastPushFinish();
        }
    }

    //展示队列中的下一个推送
    private void onLastPushFinish() {
        // Callers invoke this only with a non-empty queue; entries whose room check fails are
        // dropped through continueNext, which calls back here until one passes or the queue is
        // empty.
        Object object = mEnvelopePushQueue.get(0);
        if (object instanceof EnvelopeModel) {
            EnvelopeModel envelopeModel = (EnvelopeModel) object;
            // Envelopes keep their password on the nested room, so a missing room counts as no
            // password and the banner always passes.
            if (continueShowBanner(envelopeModel.getRoom() == null ? null : envelopeModel.getRoom().getPassword(), ParseUtil.toInt(envelopeModel.getRoom_id()))) {
                showEnvelopeNotify(envelopeModel);
                LogUtil.d1(TAG, "展示下一个推送 -- 红包");
            } else {
                continueNext();
            }
        } else if (object instanceof PushEnvelopeModel) {
            PushEnvelopeModel model = (PushEnvelopeModel) object;
            String type = model.getType();
            LogUtil.d1(TAG, "展示下一个推送 -- %s", type);
            if (!continueShowBanner(model.getPassWord(), ParseUtil.toInt(model.getRoom_id()))) {
                continueNext();
                return;
            }
            // Each push type goes back to the method that first showed it, which applies the full
            // gate again.
            switch (type) {
                case "push_pay_chest":
                case "battleCommonBroadcast":
                case "battleAllBroadcast":
                    showDiceNotify(model);//公共骰子处理
                    break;
                case "mystery-boxes"://神秘礼物
                    showMysteryNotify(model);
                    break;
                case "send_gift"://礼物推送
                    showSendGiftNotify(model);
                    break;
                case "push_scratch"://刮刮乐
                    showScratchNotify(model);
                    break;
            }
        }
    }

    public void onScreenLand() {//横屏时隐藏推送横幅
        if (mEnvelopePushView != null) {
            // The banner is only hidden, not removed, so the gate stays raised until its animation
            // callback or removeEnvelopePushView runs.
            ViewUtil.setGone(true, mEnvelopePushView);
        }
    }

    /**
     * 移除当前推送横幅
     */
    public void removeEnvelopePushView(Activity activity) {
        // Only a visible banner is torn down: animation listeners are cleared so its completion
        // callback cannot run twice, the view is detached, the head entry is dropped, and the gate
        // reopens for the next one.
        if (mEnvelopePushView != null && mEnvelopePushView.getVisibility() == View.VISIBLE) {
            try {
                SocialBridge.getInstance().clearNotifyAnimation();
                ViewParent parent = mEnvelopePushView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mEnvelopePushView);
                }

                try {
                    mEnvelopePushQueue.remove(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mSuperEnvelopeAnimated = false;
                if (mEnvelopePushQueue.size() != 0) {
                    onLastPushFinish();
                }
                Log.d(TAG, "removeEnvelopePushView: success 1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The reference is always dropped, even when nothing was visible.
        mEnvelopePushView = null;
        LogUtil.d1(TAG, "reset mEnvelopePushView = " + mEnvelopePushView);
    }

    /**
     * 音频配件广播
     */
//-----------------------------------------------------------------------------
    public void initAudioPluginBroadcast(Context context) {
        // Guards against registering twice; unRegistAudioPlug clears the guard so a later call
        // registers again.
        if (mAudioPlugRegister) {
            return;
        }
        mAudioPlugRegister = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        mAudioPlugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && TextUtils.equals(intent.getAction(), Intent.ACTION_HEADSET_PLUG)) {
                    // For ACTION_HEADSET_PLUG, state 0 means unplugged and 1 plugged; the default
                    // 2 matches neither, so an intent without the extra changes nothing.
                    if (intent.getIntExtra("state", 2) == 0) {
                        mAudioPlugOn = false;
                        LogUtil.d1(TAG, "拔出耳机");
                    } else if (intent.getIntExtra("state", 2) == 1) {
                        mAudioPlugOn = true;
                        LogUtil.d1(TAG, "插入耳机");
                    }
                } else if (intent != null && TextUtils.equals(intent.getAction(), BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                    // A missing EXTRA_STATE reads -1, which hits the default case; the
                    // transitional CONNECTING and DISCONNECTING states change nothing.
                    int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothProfile.STATE_CONNECTING:
                            break;
                        case BluetoothProfile.STATE_CONNECTED:
                            LogUtil.d1(TAG, "蓝呀耳机链接");
                            mAudioPlugOn = true;
                            mBluetoothState = true;
                            break;

                        case BluetoothProfile.STATE_DISCONNECTING:
                            break;
                        case BluetoothProfile.STATE_DISCONNECTED:
                            mAudioPlugOn = false;
                            mBluetoothState = false;
                            LogUtil.d1(TAG, "蓝呀耳机断开");
                            break;
                        default:
                            break;
                    }
                }
                LogUtil.d1(TAG, "%s", intent.getAction());
            }
        };
        context.registerReceiver(mAudioPlugReceiver, filter);

        // The receiver only reports changes, so devices already attached are found by an explicit
        // scan: the device list on API 23 and above, the older headset and SCO or A2DP checks
        // before that.
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AudioDeviceInfo[] infos = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
                if (infos != null) {
                    for (AudioDeviceInfo info : infos) {
                        int type = info.getType();
                        if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                                || type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                                || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                                || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                            LogUtil.d1(TAG, "匹配到audio设备 -- 6 +");
                            // Any match, wired ones included, is stored in mBluetoothState;
                            // isAudioPlugOn ORs both fields, so callers see one combined answer.
                            mBluetoothState = true;
                            break;
                        }
                    }
                }
            } else {
                if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()) {
                    LogUtil.d1(TAG, "匹配到audio设备 -- 6-");
                    mBluetoothState = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAudioPlugOn() {
        return mAudioPlugOn || mBluetoothState;
    }

    public void unRegistAudioPlug(Context context) {
        try {
            if (mAudioPlugReceiver != null) {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // it is caught so teardown can be repeated.
                context.unregisterReceiver(mAudioPlugReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAudioPlugRegister = false;
    }

    //----------------------------------------------------------------

    /**
     * 流桌面显示标签
     */
    public boolean isShowLiveInfo() {
        return mShowLiveInfo;
    }

    public void setShowLiveInfo(boolean showLiveInfo) {
        // Hiding the live info forces live state 3, which also notifies the listener unless the
        // state already was 3.
        if (!showLiveInfo) {
            setLiveState(3);
        }
        mShowLiveInfo = showLiveInfo;
    }

    /**
     * 远程 记录
     */
    public void onRemoteRefuseApply(int uid, ITimerCallback countDownCallback) {
        // uid 0 is ignored; otherwise the refusal time is stored under the uid string and the
        // shared two-minute countdown is restarted.
        if (uid == 0) {
            return;
        }
        initRemoteRefuseApplyMap();
        mRemoteRefuseApplyMap.put(String.valueOf(uid), SystemClock.uptimeMillis());
        startRefuseTimer(countDownCallback);
    }

    private void initRemoteRefuseApplyMap() {
        if (mRemoteRefuseApplyMap == null) {
            mRemoteRefuseApplyMap = new HashMap<>(6);
        }
    }

    /**
     * 启动接力拒绝倒计时
     */
    public void startRefuseTimer(ITimerCallback countDownCallback) {
        // There is one refusal countdown at a time: the previous timer is released before a 120000
        // ms timer with one-second ticks replaces it.
        if (mRelayRefuseTimer != null) {
            mRelayRefuseTimer.release();
        }
        mRelayRefuseTimer = new TimerKit(120000L, 1000);
        mRelayRefuseTimer.setTimerCallback(countDownCallback);
        mRelayRefuseTimer.start();
    }

    /**
     * 指定时长的接力倒计时
     */
    public void startRefuseTimer(ITimerCallback timerCallback, long initTime) {
        // Same as the fixed two-minute version, but the duration in milliseconds comes from the
        // caller.
        if (mRelayRefuseTimer != null) {
            mRelayRefuseTimer.release();
        }
        mRelayRefuseTimer = new TimerKit(initTime, 1000);
        mRelayRefuseTimer.setTimerCallback(timerCallback);
        mRelayRefuseTimer.start();
    }

    /**
     * 解除倒计时回调 uid不为0时同时移除本地记录
     */
    public void removeRefuseTimerCallback(int uid) {
        LogUtil.d1(TAG, "removeRefuseTimerCallback");
        // Detaching the callback leaves the timer running silently; stopRelayRefuseTimer also
        // releases it.
        if (mRelayRefuseTimer != null) {
            mRelayRefuseTimer.setTimerCallback(null);
        }
        if (uid != 0 && mRemoteRefuseApplyMap != null) {
            mRemoteRefuseApplyMap.remove(String.valueOf(uid));
            LogUtil.d1(TAG, "mRemoteRefuseApplyMap remove = %s", mRemoteRefuseApplyMap.toString());
        }
    }

    /**
     * 直播 停止倒计时
     */
    public void stopRelayRefuseTimer(int uid) {
        removeRefuseTimerCallback(uid);
        if (mRelayRefuseTimer != null) {
            mRelayRefuseTimer.release();
        }
    }

    /**
     * 直播 再次发送接力请求 判断时间 间隔为多少
     */
    public long checkAudienceRefuseTime(int uid) {
        // Returns how many milliseconds remain of the two-minute cooldown, or 0: a refusal at
        // uptime 1000000 checked at 1030000 gives delta 30000 and 90000 left; entries stay in the
        // map until removed by uid.
        if (mRemoteRefuseApplyMap == null) return 0;
        long result = 0;
        Long lastTime = mRemoteRefuseApplyMap.get(String.valueOf(uid));
        if (lastTime != null) {
            long delta = SystemClock.uptimeMillis() - lastTime;
            if (delta < 60 * 2 * 1000) {
                result = 60 * 2 * 1000 - delta;
            }
        }
        return result;
    }


    public String getConnectIp() {
        return mConnectIp;
    }

    public SocialBridge setConnectIp(String connectIp) {
        mConnectIp = connectIp;
        return this;
    }

    /**
     * Stores the relay open state and pushes the full state map to the listener.
     */
    public SocialBridge setRelayOpenState(int relayOpenState) {
        mRelayOpenState = relayOpenState;
        HashMap<String, Object> map = getLiveParaMap();
        mILiveState.receive(map);
        return this;
    }

    /**
     * 流桌面状态参数
     */
    public HashMap<String, Object> getLiveParaMap() {
        // Every value is sent as a string; the keys are what the ILiveState receiver reads.
        HashMap<String, Object> map = new HashMap<>(6);
        map.put("live", String.valueOf(mLiveState));
        map.put("mute", String.valueOf(mMuteState));
        map.put("alert", String.valueOf(mAlertState));
        map.put("gamerelay", String.valueOf(mRelayOpenState));
        map.put("userIdentity", String.valueOf(mCurrentRelayRole));
        map.put("controlType", String.valueOf(mControlType));
        LogUtil.d1(TAG, "参数map = %s", map.toString());
        return map;
    }

    /**
     * 接力开关
     */
    public void operateOpenRelay(boolean open, IStreamOperateRelay callback) {
        // The callback is kept only when a live view exists to act on the request; the outcome
        // arrives later in onStreamOperateRelayResult.
        LogUtil.d1(TAG, "开启游戏接力 = %b", open);
        VoiceContract.VoiceLive live = getLiveView();
        if (live != null) {
            mStreamOpenRelayCallback = callback;
            live.openRelay(open);
        }
    }

    public VoiceContract.View getVoiceView() {
        // Newest stashed voice screen, or null when none is open.
        List<Activity> activities = ActivityMgr.INST.getStashList();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity instanceof VoiceContract.View) {
                return (VoiceContract.View) activity;
            }
        }
        return null;
    }

    public VoiceContract.VoiceLive getLiveView() {
        VoiceContract.View view = getVoiceView();
        if (view != null) {
            return view.getLiveView();
        }
        return null;
    }

    public VoiceContract.VoiceLive getLiveView(VoiceContract.View view) {
        if (view == null) return null;
        return view.getLiveView();
    }

    /**
     * 接力开关结果回调
     */
    public void onStreamOperateRelayResult(boolean success, boolean open) {
        // Only a successful operation changes the stored state, 1 open and 0 closed, while the
        // callback and bridge receive 1 for open and 2 for close.
        if (success) {
            setRelayOpenState(open ? 1 : 0);
        }

        // The stored callback is used once and cleared; without one, the result goes to the app
        // bridge instead.
        if (mStreamOpenRelayCallback != null) {
            mStreamOpenRelayCallback.callback(success, open ? 1 : 2);
            mStreamOpenRelayCallback = null;
            LogUtil.d1(TAG, "流桌面接力状态 success = %b,open = %b", success, open);
        } else {
            App.getAppBridge().notifyStreamRelayOpenState(success, open ? 1 : 2);
        }
    }

    /**
     * 主播处理接力申请
     */
    public void operateRelayApply(boolean apply, String uid, int streamerType, IStreamOperateRelayApply callback4ShowDialogTime) {
        LogUtil.d1(TAG, "主播同意接力 = %b, uid = %s, 主控 = %d", apply, uid, streamerType);

        // The request is forwarded only when a live view exists; otherwise it is silently dropped.
        VoiceContract.VoiceLive live = getLiveView();
        if (live != null) {
            live.streamOperateRelayApply(apply, uid, streamerType);
        }
    }

    /**
     * 终止游戏接力
     */
    public void terminateGameRelay(String uid) {
        VoiceContract.VoiceLive live = getLiveView();
        if (live != null) {
            live.streamAbortControl(uid);
        }
    }

    public void returnGameRelay() {
        SocialBridge bridge = SocialBridge.getInstance();
        // Same path as an audience member giving up control.
        bridge.audienceReturnControl();
    }

    public void onStreamOperateRelayApplyResult(String uid, boolean accept) {
        LogUtil.d1(TAG, "流桌面同意拒绝 ,uid = %s,confirm  = %b --" + mStreamOperateRelayApplyCallback, uid, accept);
        IAppBridge bridge = App.getAppBridge();
        if (bridge != null) {
            bridge.relayMessageUpdate(accept, uid);
        }
    }

    //主控权状态同步
    public void tranferControl(int type, int direction, String nickName) {
        IAppBridge bridge = App.getAppBridge();
        if (bridge != null) {
            bridge.transferControl(type, direction, nickName);
        }
    }


    /**
     * 服务使用埋点 记录房间id与房间类型
     */
    public void startTractUsedService(int roomId, int roomType) {
        // Each call replaces any pending tracking record; the lifecycle listener only advances a
        // record whose status reads 0 when the detail screen opens.
        mTrackUseServiceBean = new TrackUseServiceBean();
        mTrackUseServiceBean.setRoomId(roomId);
        mTrackUseServiceBean.setRoomType(roomType);
    }


    private void getIgnoreTags() {
        // Fetched once; a null response leaves the field null, so the next login fetches again.
        if (mIgnoreTags != null) return;
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getIgnoreTags(), new CommonSubscriber<RespResult<String[]>>() {
            @Override
            public void onNext(RespResult<String[]> chestModelRespResult) {
                mIgnoreTags = chestModelRespResult.getIncludeNull();
                LogUtil.d1(TAG, "getIgnoreTags success" + Arrays.toString(chestModelRespResult.getIncludeNull()));
            }
        });
    }

    public boolean inIgnore(int data) {
        if (mIgnoreTags != null) {
            // Numeric ids are matched with a "PRODUCT" prefix, so 12 checks for "PRODUCT12".
            String finalCode = "PRODUCT" + data;
            for (String tag :
                    mIgnoreTags) {
                if (TextUtils.equals(tag, finalCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean inIgnore(String code) {
        if (mIgnoreTags != null) {
            for (String tag :
                    mIgnoreTags) {
                if (TextUtils.equals(tag, code)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initPersonsRoom() {
        if (mPersonsRoom != null) {
            return;
        }
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getPersonsRoom(), new CommonSubscriber<RespResult<String[]>>() {
            @Override
            public void onNext(RespResult<String[]> chestModelRespResult) {
                mPersonsRoom = chestModelRespResult.getIncludeNull();
                LogUtil.d1(TAG, "initPersonsRoom success" + Arrays.toString(chestModelRespResult.getIncludeNull()));
            }
        });
    }

    /**
     * Room ids are compared as decimal strings; an unloaded list answers false.
     */
    public boolean isPersonsRoom(int roomId) {
        if (mPersonsRoom == null) return false;
        for (String code :
                mPersonsRoom) {
            if (TextUtils.equals(code, String.valueOf(roomId))) {
                return true;
            }
        }
        return false;
    }

    public void setServerExtra(String json, boolean isFromPush) {
        // The info is always stored, but the bridge parses it only when it did not come from a
        // push.
        mConnectInfo = json;
        LogUtil.d1(TAG, "server info = %s", json);
        IAppBridge appBridge = App.getAppBridge();
        if (appBridge != null && !isFromPush) {
            appBridge.parseRelayData(json);
        }
    }

    public String getConnectInfo() {
        // Never returns null, so callers can use the result directly.
        return TextUtils.isEmpty(mConnectInfo) ? "" : mConnectInfo;
    }

    public int getCurrentRelayRole() {
        return mCurrentRelayRole;
    }

    public SocialBridge setCurrentRelayRole(int currentRelayRole) {
        this.mCurrentRelayRole = currentRelayRole;
        return this;
    }

    /**
     * controlType 3 没权限
     */
    public SocialBridge setControlType(int controlType) {
        mControlType = controlType;
        return this;
    }

    public void updateRelayAudienceState() {
        mILiveState.receive(getLiveParaMap());
    }

    /**
     * 是否为上次正常关闭的接力房间
     */
    public boolean isRelayNormalState(String code) {
        // Compares with the room id read from preferences in init or set later; TextUtils.equals
        // makes two nulls equal.
        return TextUtils.equals(code, mLastRelayRoomId);
    }

    public SocialBridge setLastRelayRoomId(String lastRelayRoomId) {
        this.mLastRelayRoomId = lastRelayRoomId;
        return this;
    }

    public void setRelayServerInfo(RelayConnectBean bean) {
        mRelayConnectBean = bean;
    }

    public RelayConnectBean getRelayConnectBean() {
        return mRelayConnectBean;
    }

    public void finishGameStreamActivity() {
        // Finishes only when the stream desktop is the top activity, so a stream desktop deeper in
        // the stack stays.
        Activity topActivity = ActivityMgr.INST.getLastActivity();
        if (topActivity != null && TextUtils.equals(topActivity.getClass().getSimpleName(), GAME_ACTIVITY_NAME)) {
            topActivity.finish();
        }
    }

    private void resumeGameStreamLiveState() {
        // Forces live state 2 directly, bypassing setLiveState, so the ILiveState listener is not
        // notified and only the bridge is updated.
        mLiveState = 2;
        App.getAppBridge().updateLiveState(mLiveState);
    }

    public void updateStreamLiveState(int liveState) {
        this.mLiveState = liveState;
        App.getAppBridge().updateLiveState(mLiveState);
    }

    public void showUserInfoDialog(String uid, Context context) {
        // A progress indicator is shown before the request and hidden when the user info arrives;
        // the friend card opens only for a non-null body.
        Utils.notifyProgressState(true);
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getUserInfo(uid), new CommonSubscriber<RespResult<UserInfoModel>>() {
            @Override
            public void onNext(RespResult<UserInfoModel> userInfoModelDataBeanDLHttpData) {
                Utils.notifyProgressState(false);
                UserInfoModel userInfo = userInfoModelDataBeanDLHttpData.getIncludeNull();
                if (userInfo == null) return;
                int vipGrade = Integer.parseInt(userInfo.getVip_grade());
                new FriendsCardDialog(context, userInfo.getUserId(), userInfo.getRealname(), vipGrade, userInfo.getAvatar(), -1).show();
            }
        });
    }

    //收到token过期通知
    public boolean inLoginActivity() {
        // Calls within one second of the previous one return true at once; the timestamp moves on
        // every call, so a steady burst keeps being folded, for example calls at 5000 and 5600 ms.
        long current = SystemClock.uptimeMillis();
        long internal = current - mTokenExpireInternal;
        if (internal < 1000) {
            LogUtil.d1(TAG, "token过期----间隔 return");
            mTokenExpireInternal = current;
            return true;
        } else {
            mTokenExpireInternal = current;
        }
        boolean loginPage = false;
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity != null) {
            // Otherwise true only when the top activity is the quick login screen.
            loginPage = TextUtils.equals(activity.getClass().getSimpleName(), "QuickLoginActivity");
        }
        return loginPage;
    }

    public void terminateService(int type) {
        VoiceContract.VoiceLive live = getLiveView();
        // The termination notice is sent to the newest voice screen's live view, when there is
        // one.
        if (live != null) {
            live.onReceiveServiceTerminate();
        }
    }

    private void initRongConnect() {
        if (mRongConnectInit) {
            return;
        }
        mRongConnectInit = true;
        // One global listener: every status is written to the track log, CONNECTED tells ImKit the
        // room connection succeeded, and the other states are only logged.
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                TrackUtil.getInstance().writeContent("RongIMClient connectionStatus = " + String.valueOf(connectionStatus));
                switch (connectionStatus) {
                    case CONNECTED:
                        LogUtil.d("VoiceDebug", "im state:  suc");
                        ImKit.getInstance().onRoomConnectSuccess();
                        break;
                    case CONN_USER_BLOCKED:
                        LogUtil.d("VoiceDebug", "im state:  black");
                        break;
                    case CONNECTING:
                        LogUtil.d("VoiceDebug", "im state:  sucing");
                        break;
                    case DISCONNECTED:
                        break;
                    case KICKED_OFFLINE_BY_OTHER_CLIENT:
                        LogUtil.d("VoiceDebug", "im state:  muti dev");
                        break;
                    case TOKEN_INCORRECT:
                        LogUtil.d("VoiceDebug", "im state:  err token");
                        break;
                    default:
                        LogUtil.d("VoiceDebug", "im state: %s ", connectionStatus);
                        break;
                }
            }
        });
    }

    //---------------------------------------------初始化默认设置
    private void initRtcEngine() {
        // The proxy is created on first use with the shared listener list.
        if (mEventHandlerProxy == null) {
            mEventHandlerProxy = new RtcEngineEventHandlerProxy(mAgoraEvents);
        }
    }

    public RtcEngineEventHandlerProxy getEventHandlerProxy() {
        initRtcEngine();
        return mEventHandlerProxy;
    }

    public void addAgoraEvent(AgoraEventImpl callback) {
        // No duplicate check; clearAgoraEvent empties the same list that the proxy was given.
        mAgoraEvents.add(callback);
        LogUtil.d1(TAG, "添加声网监听 = %d", mAgoraEvents.size());
    }

    public void clearAgoraEvent() {
        mAgoraEvents.clear();
        LogUtil.d1(TAG, "清除声网回调");
    }

    public void addMasConnect(ImGroupManager.MasConnect masConnect) {
        mMasConnects.add(masConnect);
    }

    /**
     * 免费礼物倒计时
     */
    public void releaseLastFreeTimer() {
        // The timer is released but the reference is kept; startFreeTimer replaces it with a new
        // one.
        if (mFreeGiftTimer != null) {
            mFreeGiftTimer.release();
        }
    }

    public void startFreeTimer() {
        // A three-minute (180000 ms) countdown with one-second ticks, fanned out to every
        // registered free-gift callback; the previous timer is not released here, so callers use
        // releaseLastFreeTimer first.
        mFreeGiftTimer = new TimerKit(3 * 60 * 1000, 1000);
        mFreeGiftTimer.start();
        mFreeGiftTimer.setTimerCallback(new ITimerCallback() {
            @Override
            public void onTick(long remain) {
                if (mFreeTimeCallback != null) {
                    for (ITimerCallback callback : mFreeTimeCallback) {
                        callback.onTick(remain);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (mFreeTimeCallback != null) {
                    for (ITimerCallback callback : mFreeTimeCallback) {
                        callback.onFinish();
                    }
                }
            }

            @Override
            public void onFinishWithData(Object obj) {

            }
        });

    }

    public void addFreeTimerCallback(ITimerCallback callback) {
        if (mFreeTimeCallback == null) {
            mFreeTimeCallback = new ArrayList<>(2);
        }
        mFreeTimeCallback.add(callback);
        LogUtil.d1(TAG, "addFreeTimerCallback size = %d", mFreeTimeCallback.size());
    }

    public void removeFreeTimerCallback(ITimerCallback callback) {
        if (mFreeTimeCallback != null) {
            LogUtil.d1(TAG, "removeFreeTimerCallback before  = %d", mFreeTimeCallback.size());
            mFreeTimeCallback.remove(callback);
            LogUtil.d1(TAG, "removeFreeTimerCallback after = %d", mFreeTimeCallback.size());
        }
    }

    public void clearFreeTimerCallback() {
        if (mFreeTimeCallback != null) {
            mFreeTimeCallback.clear();
            LogUtil.d1(TAG, "clearFreeTimerCallback size  = %d", mFreeTimeCallback.size());
        }
    }

    //融云连接
    public void addRYConnectStateCallback(ImGroupManager.MasConnect connect) {
        // The IM connection callback holder is created on first use, for removals too, so remove
        // never meets a null list.
        assertRYCallbackHolder();
        mRYConnectStateCallback.add(connect);
        LogUtil.d1(TAG, "addRYConnectStateCallback after size = " + mRYConnectStateCallback.size() + " object = " + connect);
    }

    public void removeRYConnectStateCallback(ImGroupManager.MasConnect connect) {
        assertRYCallbackHolder();
        mRYConnectStateCallback.remove(connect);
        LogUtil.d1(TAG, "removeRYConnectStateCallback after size = " + mRYConnectStateCallback.size() + " object = " + connect);
    }

    private void assertRYCallbackHolder() {
        if (mRYConnectStateCallback == null) {
            mRYConnectStateCallback = new Vector<>(2);
        }
    }

    public void dispatchRYConnectState(boolean success) {
        // Every registered callback receives the result; nothing happens when none were ever
        // added.
        if (mRYConnectStateCallback != null) {
            for (ImGroupManager.MasConnect connect :
                    mRYConnectStateCallback) {
                connect.success(success);
            }
        }
    }

    private void assertNotifyAnimationList() {
        if (mNotifyAnimationList == null) {
            mNotifyAnimationList = new Vector<>(2);
        }
    }

    public void addNotifyAnimation(ValueAnimator animation) {
        // Banner animations are registered here so removeEnvelopePushView can detach their
        // listeners before tearing a banner down.
        assertNotifyAnimationList();
        mNotifyAnimationList.add(animation);
        LogUtil.d1(TAG, "addNotifyAnimation after size = %d", mNotifyAnimationList.size());
    }

    public void clearNotifyAnimation() {
        if (mNotifyAnimationList != null) {
            // Listeners are removed but the animators are not cancelled, so a cleared animation
            // can no longer fire its end callback into the banner queue.
            for (ValueAnimator animator : mNotifyAnimationList) {
                animator.removeAllUpdateListeners();
                animator.removeAllListeners();
            }
            mNotifyAnimationList.clear();
            LogUtil.d1(TAG, "clearNotifyAnimation size = %d", mNotifyAnimationList.size());
        }
    }

    public void trackError(String log) {
        IAppBridge appBridge = App.getAppBridge();
        if (appBridge != null) {
            appBridge.trackError(log);
        }
    }

    public void getRoomHotValue() {
        // Starts one poll now; later polls are scheduled by the request callbacks below.
        App.execute(initRoomHotValueTask());
    }

    private Runnable initRoomHotValueTask() {
        if (mRoomHotValueTask == null) {
            // Each run asks for the current room's hot value; completion schedules the next run
            // after 60 s and an error after 180 s, so polling lasts until
            // removeRoomHotValueRunnable.
            mRoomHotValueTask = () -> {
                int roomId = ImKit.getInstance().getRoomId();
                RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getHotValue(roomId), new CommonSubscriber<RespResult<HotValueModel>>() {
                    @Override
                    public void onNext(RespResult<HotValueModel> interceptRespDataBean) {
                        HotValueModel body = interceptRespDataBean.getIncludeNull();
                        if (body == null) return;
                        try {
                            // Only the first character is parsed as a digit, so "7.3k" gives 7; a
                            // body that does not start with a digit throws and is logged, and no
                            // value is sent.
                            int value = Integer.parseInt(body.getLast_ten_minutes_value().substring(0, 1));
                            if (mRoomHotValueEvent != null) {
                                // The value is delivered through the main handler, so the listener
                                // runs on the main thread.
                                App.getMainHandler().post(() -> {
                                    mRoomHotValueEvent.callback(value);
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        App.getMainHandler().postDelayed(mRoomHotValueTask, 60000);
                    }

                    @Override
                    public void onError(Throwable e) {
                        App.getMainHandler().postDelayed(mRoomHotValueTask, 180000);
                    }
                });
            };
        }
        return mRoomHotValueTask;
    }

    public void removeRoomHotValueRunnable() {
        // The pending run is removed and the task dropped, so the next getRoomHotValue builds a
        // fresh Runnable.
        if (mRoomHotValueTask != null) {
            App.remove(mRoomHotValueTask);
            LogUtil.d1(TAG, "removeRoomHotValueRunnable enter");
        }
        mRoomHotValueTask = null;
    }

    public void setRoomHotValueEvent(SimpleCallback1<Integer> callback) {
        // A non-null listener starts polling at once; null only stops delivery, while a scheduled
        // poll keeps running.
        mRoomHotValueEvent = callback;
        if (callback != null) {
            getRoomHotValue();
        }
    }

    public void getLuckBoxData() {//已有数据时不再请求
        // Fetched once; a failure is written to the track log and leaves the field null for a
        // later retry.
        if (mLuckBoxData != null) {
            return;
        }
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getLuckDraw(), new CommonSubscriber<RespResult<List<LotteryModel>>>() {

            @Override
            public void onNext(RespResult<List<LotteryModel>> body) {
                mLuckBoxData = body.getIncludeNull();
                LogUtil.d1(TAG, "getLuckBoxData success");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                TrackUtil.getInstance().writeContent("获取box error " + e.getMessage());
            }
        });
    }

    public List<LotteryModel> getLuckBox() {//保证 默认第一个选中
        // Makes the first entry the selected one: if it already is, the rest stays as it was;
        // otherwise each entry is set to select only index 0, so [F,T,F] becomes [T,F,F].
        if (mLuckBoxData != null) {
            for (int i = 0; i < mLuckBoxData.size(); i++) {
                LotteryModel model = mLuckBoxData.get(i);
                if (model.isSelect() && i == 0) {
                    break;
                }
                model.setSelect(i == 0);
            }
        }
        return mLuckBoxData;
    }

    public SocialBridge setBannersShowY(int bannersShowY) {
        // Integer.MAX_VALUE restores the computed position used by getBannerShowY.
        mBannersShowY = bannersShowY;
        return this;
    }

    private void getBannerRoomInfo(int roomId, SimpleCallback callback) {
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRoomInfo(roomId), new CommonSubscriber<RespResult<RoomModel>>() {
            @Override
            public void onNext(RespResult<RoomModel> respResult) {
                RoomModel model = respResult.getIncludeNull();
                if (model != null && model.getRoom() != null) {
                    // A password-protected room's banner is kept only when it is the current room
                    // and the room is not floating; a null room model also drops it because the
                    // callback never runs.
                    if (!TextUtils.isEmpty(model.getRoom().getPassWord()) && (roomId != ImKit.getInstance().getRoomId() || VoiceRoomFloatView.floatShow())) {
                        return;
                    }
                    callback.callback();
                }
            }
        });
    }

    public boolean relayRoom() {
        // True only when a live view exists and its room sub type is 2.
        VoiceContract.VoiceLive live = getLiveView();
        if (live == null) {
            return false;
        }
        return live.getRoomSubType() == 2;
    }

    public void closeGameFloatView() {
        IAppBridge appBridge = App.getAppBridge();
        if (appBridge != null) {
            appBridge.hideGameFloatView();
        }
    }

    private boolean continueShowBanner(String password, int roomId) {
        // The same password rule as getBannerRoomInfo, applied again when a queued banner comes
        // up, since the user may have moved rooms since it was queued.
        return TextUtils.isEmpty(password) || (roomId == ImKit.getInstance().getRoomId() && !VoiceRoomFloatView.floatShow());
    }

    public void notifyStreamRelayStateChange(boolean relay) {
        IAppBridge bridge = App.getAppBridge();
        if (bridge != null) {
            bridge.notifyStreamRelayStateChange(relay);
        }
    }

    public void applyRelay() {
        IAppBridge bridge = App.getAppBridge();
        if (bridge != null) {
            bridge.applyRelay();
        }
    }

    public void dispatchRelayResp(RelayRespInfo relayRespInfo) {
        // "updateRoom" stores the server relay flag, tells the room bridges only for role 1, and
        // then reconciles client states; anchor online and offline only toggle the owner-exit
        // flag.
        String type = relayRespInfo.getType();
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "updateRoom":
                    LogUtil.d1(TAG, "relay updateRoom");
                    mServerRelayStart = relayRespInfo.isRelay();
                    if (mCurrentRelayRole == 1) {
                        for (IVoiceRoomBridge bridge :
                                mVoiceRoomBridges) {
                            bridge.syncRelayState(relayRespInfo.isRelay());
                        }
                    }
                    relayUpdateRoomInner(relayRespInfo.getClients());
                    break;
                case "anchorOnline":
                    setRelayOwnerExit(false);
                    break;
                case "anchorOffline":
                    setRelayOwnerExit(true);
                    break;
            }
        }
    }

    private void relayUpdateRoomInner(List<RelayRespInfo.Client> clients) {
        // Without a voice screen nothing is reconciled, and the owner-exit flag keeps its last
        // value.
        VoiceContract.View view = getVoiceView();
        final VoiceContract.VoiceLive voiceLive = getLiveView();
        if (view == null) {
            return;
        }
        int status = -1;
        boolean ownerInRoom = false;
        for (RelayRespInfo.Client client :
                clients) {
            // status stays -1 when this device's client id is not in the list; the owner counts as
            // present when any client's uid equals the room owner's uid.
            if (client.getClientId() == getRelayClientId()) {
                status = client.getStatus();
            }
            if (TextUtils.equals(client.getUid(), view.getOwnerUid())) {
                ownerInRoom = true;
            }
        }
        mRelayOwnerExit = !ownerInRoom;
        if (mCurrentRelayRole == 1) {
            int finalStatus = status;
            // For role 1, the view is updated with the client list; when this device now reads
            // status 1 while lacking control (type 3), its relay is stopped and the control type
            // and bridge identity return to 1.
            App.execute(() -> {
                voiceLive.onReceiveServerUpdateRoom(clients, false);
                if (finalStatus == 1 && mControlType == 3) {//被终止流桌面
                    voiceLive.onAudienceStopRelay();
                    mControlType = 1;
                    IAppBridge appBridge = App.getAppBridge();
                    if (appBridge != null) {
                        appBridge.updateUserIdentify(mCurrentRelayRole, 1);
                    }
                }
            });
        } else if (mCurrentRelayRole == 2) {
            // For role 2, changes are ignored while the owner is away; a status of 0 while still
            // holding some control moves the bridge identity to 3 and aborts control remotely.
            if (mRelayOwnerExit) {
                LogUtil.d1(TAG, "观众 updateRoom 时 主播下线 return");
                return;
            }
            if (status == 0 && mControlType != 3) {
                LogUtil.d1(TAG, "观众已经变为没权限---");
                App.execute(() -> {
                    IAppBridge appBridge = App.getAppBridge();
                    if (appBridge != null) {
                        appBridge.updateUserIdentify(mCurrentRelayRole, 3);
                    }
                    voiceLive.remoteAbortControl();
                });
            }
        }
    }

    public void retractControl(int clientId, String remark) {
        IAppBridge appBridge = App.getAppBridge();
        if (appBridge != null) {
            appBridge.retractControl(clientId, remark);
            LogUtil.d1(TAG, "主播收回权限 clientId= %d", clientId);
        }
    }

    public void forgoControl() {
        IAppBridge appBridge = App.getAppBridge();
        if (appBridge != null) {
            appBridge.forgoControl();
        }
    }

    public void audienceReturnControl() {
        // Order: the bridge identity goes to no permission first, then the room's relay button
        // updates, then control is released through the bridge.
        LogUtil.d1(TAG, "粉丝主动结束接力");
        IAppBridge appBridge = App.getAppBridge();
        if (appBridge != null) {
            appBridge.updateUserIdentify(mCurrentRelayRole, 3);
        }
        //更新接力按钮
        VoiceContract.VoiceLive live = getLiveView();
        if (live != null) {
            live.audienceReturnControl();
        }

        forgoControl();
    }

    public void updateConnectState(int stage) {
        mGameStreamStage = stage;
        // Stage 6 runs every queued connect callback once and clears them, then asks each room
        // bridge to resync relay error info; other stages are only stored.
        if (stage == 6) {
            LogUtil.d1(TAG, "updateConnectState stage = 6");
            for (SimpleCallback callback :
                    mGameConnectEvents) {
                callback.callback();
            }
            mGameConnectEvents.clear();
            for (IVoiceRoomBridge bridge :
                    mVoiceRoomBridges) {
                bridge.syncRelayExceptionInfo();
            }
        }
    }

    public void addStreamConnectCallback(SimpleCallback callback) {
        // A callback added while already connected waits for the next stage 6 update; it is not
        // run at once.
        mGameConnectEvents.add(callback);
    }

    public void updateClientId(int clientId) {
        mRelayClientId = clientId;
        LogUtil.d1(TAG, "updateClientId clientId = %d", clientId);
    }

    public int getRelayClientId() {
        return mRelayClientId;
    }

    public boolean gameStreamConnected() {
        return mGameStreamStage == 6;
    }

    public int getGameStreamStage() {
        return mGameStreamStage;
    }

    public SocialBridge setServerRelayStart(boolean serverRelayStart) {
        mServerRelayStart = serverRelayStart;
        return this;
    }

    public boolean isServerRelayStart() {
        return mServerRelayStart;
    }

    public void addVoiceBride(IVoiceRoomBridge bridge) {
        mVoiceRoomBridges.add(bridge);
    }

    public void removeVoiceBridge() {
        // All bridges are dropped together, whoever registered them.
        mVoiceRoomBridges.clear();
    }

    public int getOwnerRelayStatus() {
        return mOwnerRelayStatus;
    }

    public SocialBridge setOwnerRelayStatus(int ownerRelayStatus) {
        mOwnerRelayStatus = ownerRelayStatus;
        LogUtil.d1(TAG, "多p房主 状态 = %d", mOwnerRelayStatus);
        return this;
    }

    public int getControlType() {
        return mControlType;
    }

    public void destroyRelayRoom(int roomId) {
        LogUtil.d1(TAG, "destroyRelayRoom room");
        App.getAppBridge().destroyRoom(roomId, "");
        // Only the in-memory last relay room id is cleared; the value in preferences read by
        // initRelayState is not touched here.
        getInstance().setLastRelayRoomId("");
    }

    public void uploadRelayTime(boolean serverInClient, boolean isRelayOwner, String streamId) {
        // Stream state is reported only when the server runs inside the client; the stream id is
        // passed on as a string.
        if (serverInClient) {
            LiveStatsProxy.getInstance().dispatchPushStreamState(isRelayOwner, String.valueOf(streamId));
        }
    }

    public boolean isRelayOwnerExit() {
        return mRelayOwnerExit;
    }

    public SocialBridge setRelayOwnerExit(boolean relayOwnerExit) {
        mRelayOwnerExit = relayOwnerExit;
        LogUtil.d1(TAG, "setRelayOwnerExit = %b", mRelayOwnerExit);
        return this;
    }

    public void initGameTagOption(int type, SimpleCallback1<Pair<List<GameBean>, List<GameBean>>> callback) {
        // type 1 pairs voice room tags with all game tags, type 2 pairs game room tags with
        // service names (a null service list gives an empty one); each pair is cached after its
        // first success, and other types never call back.
        BaseApi methodApi = Utils.getServiceMethod(0);
        if (type == 1) {
            if (mPairVoiceRoomTag != null) {
                callback.callback(mPairVoiceRoomTag);
                return;
            }
            Utils.notifyProgressState(true);
            // zip emits only when both requests succeed; either failure calls back with null and
            // caches nothing, so the next call retries.
            Observable.zip(RxUtil.getHttpObservable(methodApi.getGameTags(1)), RxUtil.getHttpObservable(methodApi.getAllGameTags()),
                    (listRespResult, voiceTagRespResult) -> new Pair<>(listRespResult.getIncludeNull(),
                            voiceTagRespResult.getIncludeNull())).subscribe(new CommonSubscriber<Pair<List<GameBean>, List<GameBean>>>() {
                @Override
                public void onNext(Pair<List<GameBean>, List<GameBean>> listListPair) {
                    LogUtil.d1(TAG, "语音标签 success");
                    mPairVoiceRoomTag = listListPair;
                    callback.callback(listListPair);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callback.callback(null);
                    LogUtil.d1(TAG, "语音标签error" + e.getMessage());
                }
            });
        } else if (type == 2) {
            if (mPairGameRoomTag != null) {
                callback.callback(mPairGameRoomTag);
                return;
            }
            Utils.notifyProgressState(true);
            Observable.zip(RxUtil.getHttpObservable(methodApi.getGameTags(2)), RxUtil.getHttpObservable(methodApi.getAllServiceName()),
                    (listRespResult, voiceTagRespResult) -> new Pair<>(listRespResult.getIncludeNull(),
                            voiceTagRespResult.getIncludeNull() == null ? Collections.<GameBean>emptyList() : voiceTagRespResult.getIncludeNull().getList())).subscribe(new CommonSubscriber<Pair<List<GameBean>, List<GameBean>>>() {
                @Override
                public void onNext(Pair<List<GameBean>, List<GameBean>> listListPair) {
                    LogUtil.d1(TAG, "游戏标签 success");
                    mPairGameRoomTag = listListPair;
                    callback.callback(listListPair);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callback.callback(null);
                    LogUtil.d1(TAG, "游戏标签error" + e.getMessage());
                }
            });
        }
    }


}
