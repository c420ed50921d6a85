package com.lanvivia.voicemodel.ui.activity.room.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.lornelia.dlbaselib.util.GsonUtil;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.ITimerCallback;
import com.lanvivia.voicemodel.callback.agora.AgoraEventImpl;
import com.lanvivia.voicemodel.callback.bridge.IAppBridge;
import com.lanvivia.voicemodel.callback.relay.IGameViewEvent;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.fenreren.cloud.core.common.lifecycle.callback.OnAppStatusChangedCallback;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.RecommendAnchor;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.model.RelayRespInfo;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.activity.room.envelope.EnvelopeImpl;
import com.lanvivia.voicemodel.ui.activity.room.gamerelay.adapter.RelayQueueAdapter;
import com.lanvivia.voicemodel.ui.activity.room.presenter.VoiceLiveRoomPresenter;
import com.lanvivia.voicemodel.ui.adapter.RecommendAnchorAdapter;
import com.lanvivia.voicemodel.ui.adapter.RoomPagerAdapter;
import com.lanvivia.voicemodel.ui.obsroom.SuperPlayer;
import com.lanvivia.voicemodel.ui.obsroom.SuperPlayerDef;
import com.lanvivia.voicemodel.ui.obsroom.SuperPlayerImpl;
import com.lanvivia.voicemodel.ui.obsroom.SuperPlayerObserver;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.DisplayUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LiveAlertMessageDelegate;
import com.lanvivia.voicemodel.utils.LiveStatsProxy;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.RelayConnectProxy;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.LineGradientIndicator;
import com.lanvivia.voicemodel.widget.LiveStepBanner;
import com.lanvivia.voicemodel.widget.RoomBannerView;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.GamePutDialog;
import com.lanvivia.voicemodel.widget.dialog.GameTagsDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.lanvivia.voicemodel.widget.gamerelay.GameRelaySeatView;
import com.lanvivia.voicemodel.widget.gamerelay.IGameRelayView;
import com.lanvivia.voicemodel.widget.gamerelay.RelayQueueView;
import com.lanvivia.voicemodel.widget.layoutmannage.FixLinearManager;
import com.lanvivia.voicemodel.widget.room.component.RoomMsgView;
import com.lanvivia.voicemodel.widget.room.component.RoomUserSpaceView;
import com.lanvivia.voicemodel.widget.room.component.RoomUsersView;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 直播房间视图
 */
public class VoiceLiveRoomFragment extends BaseVoiceFragment<VoiceLiveRoomPresenter> implements VoiceContract.VoiceLive, OnAppStatusChangedCallback {
    /**
     * Landscape gift button; initView loads the img_room_gift.svga asset into it at 64 x 64, and a
     * tap opens the landscape gift panel through onclickView.
     */
    @BindView(R.id.iv_land_gift)
    FixSvgaImageView mIvLandGift;

    @BindView(R.id.tv_game_cancel)
    TextView tvGameCancel;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.iv_full)
    ImageView fullView;
    /**
     * Central broadcast button; setTvLiveState changes its text and background for each broadMode
     * value, and setLeta and setRecommendRoom reuse it for the waiting and closed-room notices.
     */
    @BindView(R.id.iv_live_state)
    TextView liveState;

    @BindView(R.id.vp_live)
    ViewPager mViewPager;

    @BindView(R.id.tab_live)
    MagicIndicator mTabLayout;

    @BindView(R.id.iv_start_animation)
    ImageView ivStartAnimation;

    /**
     * Holds the rendering view at child index 0 (Agora surface, OBS player view or relay game
     * stream), so the container's other children are drawn over it.
     */
    @BindView(R.id.fl_live_container)
    FrameLayout mFlLiveContainer;

    /**
     * Receives the touch listener from setSurfaceTouchListener, which toggles the top info
     * overlay.
     */
    @BindView(R.id.fl_live_menu_container)
    View mFlLiveMenuContainer;

    @BindView(R.id.iv_land_fan_level)
    ImageView mIvLandFanLevel;

    @BindView(R.id.iv_owner_land)
    ImageView mIvOwnerLand;

    @BindView(R.id.ll_center_menu_container)
    View mLlCenterMenuContainer;

    @BindView(R.id.tv_follow)
    TextView mTvFollow;

    @BindView(R.id.tv_follow_land)
    TextView mTvFollowLand;

    @BindView(R.id.tv_land_relay_state)
    TextView mTvLandRelayState;

    @BindView(R.id.tv_owner_name_land)
    TextView mTvOwnerNameLand;

    /**
     * Portrait relay button, shown only in rooms of sub type 2; syncRelayState sets its text and
     * background from mRelayState.
     */
    @BindView(R.id.tv_relay_state)
    TextView mTvRelayState;

    //选项卡
    private CommonNavigator mCommonNavigator;
    /**
     * Built once by initAudienceTouchListener and reused on every later attach.
     */
    private View.OnTouchListener mAudienceTouchListener;
    /**
     * Last mic state of the local relay user; relayUserControlChange restores it when another
     * user's relay control is switched on.
     */
    private boolean mRelayUserMicState = true;
    /**
     * 选项列表
     */
    private final List<View> mViewList = new ArrayList<>(3);

    @BindView(R.id.ll_live_status)
    LinearLayout llLiveStatus;
    @BindView(R.id.tv_game_service)
    TextView tv_game_service;
    @BindView(R.id.custom_dialog_recycler_way)
    RecyclerView mRecyclerWay;
    @BindView(R.id.tv_game_return)
    TextView tvGameReturn;

    @BindView(R.id.ll_game_set)
    LinearLayout lvGameSet;

    @BindView(R.id.ll_service)
    LinearLayout mLlGameService;

    @BindView(R.id.tv_live_loading)
    TextView tvLiveLoad;

    @BindView(R.id.tv_living)
    TextView tvLiveTxt;
    @BindView(R.id.ll_owner_land)
    View mLlOwnerLand;

    @BindView(R.id.ll_owner_container)
    LinearLayout mLlOwnerContainer;
    @BindView(R.id.tv_land_input)
    TextView mTvLandInput;
    @BindView(R.id.iv_relay_mic)
    ImageView mIvRelayMic;
    /**
     * Top info bar whose visibility the touch listener and mTopStateRunnable toggle, together with
     * the two shadows, the landscape menu and the full-screen button.
     */
    @BindView(R.id.rl_top_info_container)
    View mRlTopInfo;
    @BindView(R.id.iv_shadow_bottom)
    View mIvShadowBottom;
    @BindView(R.id.iv_shadow_top)
    View mIvShadowTop;
    @BindView(R.id.right_top_menu_container_land)
    View mFlLandMenu;
    /**
     * Current mute flag applied by HandlerMuteState and exposed by ismMute.
     */
    private boolean mMute = false;
    /**
     * Mute state requested by the LIVE_MUTE broadcast; it is false until the first broadcast
     * arrives, so initView applies an unmuted state for a non-OBS owner.
     */
    private boolean mMuteState = false;
    /**
     * Local broadcast action whose boolean extra "data" turns the owner's live alert on or off.
     */
    public static final String ALERT_CONTROL = "com.voice.model.alert.live.message";
    private BroadcastReceiver mAlertControlReceiver;
    private boolean mShowAlert = false;
    private IGameViewEvent mIGameViewEvent;
    /**
     * Owner broadcast mode shown through liveState: 0 is the start-live look, 1 is set by
     * onUserEnterStream and 2 by connectRelayGameStream when the previous value was 0, 5 is the
     * waiting look, 6 hides the button and 7 is the audience return-to-game look. startPublishing,
     * dispatchResumeEvent, onBackground and checkLiveStateForRelay branch on it.
     */
    private int broadMode = 0;
    /**
     * Orientation last requested by fullScreen; the portrait branch stores a Configuration
     * constant and the landscape branch an ActivityInfo constant.
     */
    protected int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Text picked in the friend relay invite dialog; getShareContent returns it until
     * resetShareContent clears it.
     */
    private String mShareContent;
    private SurfaceView mSurfaceView;
    private TXCloudVideoView mTXCloudVideoView;
    private boolean mLocalVideoCanvasAdd = false;
    private GameTagsDialog gtDialog;
    private GamePutDialog gpDialog;
    /**
     * Screen-capture permission result; startPublishing asks for permission only while it is null,
     * and startPublish passes it to startScreenCapture.
     */
    private Intent mMediaProjectIntent;
    private SuperPlayer mSuperPlayer;
    /**
     * Set by onUserExitEngine; beginWaiting does nothing once it is true.
     */
    private boolean hasDestroy = false;
    /**
     * Auto-hide task for the top overlay; showTopInfoState replaces it on each call, and the touch
     * listener and onDestroyView remove the current one.
     */
    private Runnable mTopStateRunnable;
    /**
     * Game product id the room started with; service names are built as "PRODUCT" plus this id
     * unless serviceId has been set.
     */
    private int gameServiceId = 0;
    /**
     * Product id chosen in the game tag dialog, 0 while none is chosen. With gameServiceId 12 and
     * serviceId 0 the service is "PRODUCT12"; after choosing 34 it becomes "PRODUCT34", and
     * onUserEnterStream or connectRelayGameStream then copy 34 into gameServiceId.
     */
    private int serviceId;
    private int mLiveRoomType;
    /**
     * 进入游戏状态
     */
    private boolean mStartLive = false;

    /**
     * Set once the owner's Agora video has been bound to mSurfaceView, so later onUserJoined
     * events do not bind it again.
     */
    private boolean mSurfaceInit = false;

    /**
     * Relay seat view, created only by addGameRelaySeatView in rooms of sub type 2 and null in all
     * other rooms.
     */
    private IGameRelayView mGameRelayView;
    /**
     * Game stream view handed in by connectRelayGameStream together with mIGameViewEvent;
     * releaseRelayResource, onServiceRelease and reconnectCancelClicked drop both.
     */
    private View mGameStreamView;
    /**
     * Relay button state read by syncRelayState: 1 and 2 are the owner's open and close looks, 10
     * the audience apply look, 11 applying, 12 confirmed and 13 the maximum-relay look.
     * connectRelayGameStream attaches the audience stream only while it is at most 12.
     */
    private int mRelayState;
    /**
     * true once the owner's remote video has been seen (video stats, a user join or OBS playback);
     * anchorRunnable shows the waiting notice only while it is false.
     */
    private boolean isAnchorOpen = false;
    /**
     * One-shot flag: the first time the owner's stream is entered it triggers startPublish;
     * resetLiveInfo sets it back to true.
     */
    private boolean mAutoLiveFlag = true;
    /**
     * Uid of the audience member whose relay apply the owner last confirmed; used when control is
     * retracted or given up.
     */
    private String mCurrentRelayingUid;
    private BroadcastReceiver mMuteReceiver;

    /**
     * Whether the owner's video is live; set only by notifyOwnerLiveState and checked before
     * recommendations are shown and before an audience relay is entered.
     */
    private boolean mOwnerLiveState;
    /**
     * Latest Agora token; onAgoraInitFinish uses it when the engine finishes after the token has
     * arrived.
     */
    private String mAgoraToken;
    /**
     * true after a successful joinChannel; from then on new tokens go to renewToken instead of a
     * second join.
     */
    private boolean mAgoraInitFinish;
    private Runnable mInitRunnable;
    /**
     * Five-minute close reminder scheduled by scheduleCloseLiveTask and removed by startPublish
     * and onDetach.
     */
    private Runnable mCloseLiveRunnable;
    /**
     * Makes the friend relay invite check run only on the first onAttachedToWindow.
     */
    private boolean mShowFriendInvite = false;
    private static final String TAG = "VoiceLiveRoomFragment";
    /**
     * Message page; the relay seat view, relay queue, pendants and banners are added into it, so
     * it must exist before initView and initRelayOption run.
     */
    private RoomMsgView mRoomMsgView;
    private RoomUserSpaceView mRoomUserSpaceView;
    private RoomUsersView mRoomUsersView;
    /**
     * Step banner, built lazily by initVoicePendant or setStepHide.
     */
    private LiveStepBanner liveStep;
    /**
     * isStep and isHideNotice record whether changeNotice has run and with which value, so
     * initVoicePendant reapplies the same hide state on later banner updates.
     */
    private boolean isStep = false;
    private boolean isHideNotice = true;
    private int mSubType;
    public static final String LIVE_STATE = "com.voice.model.live.state";
    /**
     * Local broadcast action whose boolean extra "data" reports whether audio plays; its inverse
     * becomes the owner's mute state.
     */
    public static final String LIVE_MUTE = "com.voice.model.mute";

    /**
     * Playback callbacks for the OBS player created in initObsPlay; they keep the player view's
     * visibility, the waiting notice and the no-anchor timer in step with the stream.
     */
    private SuperPlayerObserver mSuperPlayerObserver = new SuperPlayerObserver() {

        // Playback started: show the player view, hide the status, waiting text and recommendation
        // list, stop the no-anchor timer and report the push stream as started, under this user's
        // uid for the owner and the owner uid for the audience.
        @Override
        public void onPlayBegin(String url) {
            App.execute(() -> {
                if (mTXCloudVideoView != null) {
                    mTXCloudVideoView.setVisibility(View.VISIBLE);
                }
                App.remove(mInitRunnable);
                ViewUtil.setGone(true, liveState, mRecyclerWay, llLiveStatus);
                isEndTimer();
                if(isOwner()){
                    LiveStatsProxy.getInstance().onPushSteamStateChange(true, App.getUid());
                }else{
                    LiveStatsProxy.getInstance().onRemotePushStreamChange(true, mVoiceView.getOwnerUid(), mVoiceView.getOwnerUid());
                }
            });
        }

        // INVISIBLE keeps the player view's layout slot while beginWaiting shows the waiting
        // notice and asks for recommendations.
        @Override
        public void onPlayStop() {

            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.setVisibility(View.INVISIBLE);
            }
            beginWaiting();
            if(isOwner()){
                LiveStatsProxy.getInstance().onPushSteamStateChange(false, App.getUid());
            }else{
                LiveStatsProxy.getInstance().onRemotePushStreamChange(false, App.getUid(), mVoiceView.getOwnerUid());
            }
        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayerTypeChange(SuperPlayerDef.PlayerType playerType) {

        }

        @Override
        public void onError(int errorCode, String error) {
            super.onError(errorCode,error);
        }

        // Loading shows the waiting look through setLeta.
        @Override
        public void onPlayLoading() {
            setLeta();
        }

        // A connection starts the six-second no-anchor check through isConnect.
        @Override
        public void onConnect() {
            isConnect();
        }
    };

    /**
     * Both values are read back in onCreate; a sub type of 2 turns on the relay code paths
     * throughout this class.
     */
    public static VoiceLiveRoomFragment newInstance(int roomType, int subType) {

        Bundle args = new Bundle();
        args.putInt("room_type", roomType);
        args.putInt("room_sub_type", subType);
        VoiceLiveRoomFragment fragment = new VoiceLiveRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * When the fragment has no arguments both fields keep their default of 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLiveRoomType = bundle.getInt("room_type");
            mSubType = bundle.getInt("room_sub_type");
        }
    }


    /**
     * Runs anchorRunnable; onDestroyView removes it so it cannot run after the views are gone.
     */
    Handler anchorHandler = new Handler();

    /**
     * Fires six seconds after isConnect unless isEndTimer cancels it; for an audience member, if
     * no owner video has been seen by then, it shows the waiting notice and asks for recommended
     * rooms.
     */
    Runnable anchorRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAnchorOpen && !isOwner()) {
                setLeta();
                mVoiceView.preRecommend();
            }
        }
    };

    @Override
    public int getLayoutById() {
        return R.layout.fragment_voice_live_room;
    }


    /**
     * Prepares relay state from the room info. For sub type 2 it adds the seat view, sets the
     * bridge role and control type and sets the button: the owner gets 1 when replay_status is 0
     * and 2 otherwise, while an audience member resumes a pending refusal countdown or starts at
     * 10. Other rooms mark the relay open state as -1.
     */
    private void initRelayOption() {
        gameServiceId = mVoiceView.getRoomInfo().getStartGameId();
        // The portrait relay button is hidden in rooms that are not of sub type 2.
        ViewUtil.setGone(mSubType != 2, mTvRelayState);
        if (mSubType == 2) {
            int productId = mVoiceView.getRoomInfo().getStartGameId();
            OnLayUtils.onLayRoomList(mVoiceView.getProductCode(), productId, mVoiceView.getRoomId(), mVoiceView.getRoomInfo().getRoomName(), 2, 5);
            // Must run before the refusal timer below, which calls into mGameRelayView.
            addGameRelaySeatView();
            showRelayOnlineInfo(true);
            //当前直播接力状态
            SocialBridge.getInstance().setServerRelayStart(mVoiceView.getRoomInfo().getReplay_status() == 1);
            if (isOwner()) {
                SocialBridge.getInstance().setCurrentRelayRole(1).setControlType(1);
                int relay_state = mVoiceView.getRoomInfo().getReplay_status();
                SocialBridge.getInstance().setRelayOpenState(relay_state);
                // For example replay_status 1 gives state 2, which syncRelayState shows as
                // voice_close_relay.
                mRelayState = relay_state == 0 ? 1 : 2;
                syncRelayState();
            } else {
                // A non-zero time means an earlier refusal in this room is still counting down, so
                // the timer forwards the remaining milliseconds to the seat view and 0 when it
                // ends.
                long time = SocialBridge.getInstance().checkAudienceRefuseTime(mVoiceView.getRoomId());
                if (time != 0) {
                    SocialBridge.getInstance().startRefuseTimer(new ITimerCallback() {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            mGameRelayView.refuseTimeChange(millisUntilFinished);
                        }

                        @Override
                        public void onFinishWithData(Object object) {

                        }

                        @Override
                        public void onFinish() {
                            mGameRelayView.refuseTimeChange(0L);
                        }
                    }, time);
                } else {
                    // No pending refusal: the idle audience apply look.
                    mRelayState = 10;
                    syncRelayState();
                }
                SocialBridge.getInstance().setCurrentRelayRole(2).updateRelayAudienceState();
                // The stored connect IP is cleared before the presenter asks for this room's
                // address.
                SocialBridge.getInstance().setConnectIp("");
                mPresenter.getConnectIp(mVoiceView.getRoomId());
            }
        } else {
            SocialBridge.getInstance().setRelayOpenState(-1);
        }
    }


    /**
     * Role 1 asks for an owner token and 2 for an audience token; the new token comes back through
     * renewToken.
     */
    private void getAgoraToken() {
        mVoiceView.refreshAgoraToken(isOwner() ? 1 : 2);
    }

    /**
     * Room type 2 with sub type 3 plays through SuperPlayer instead of an Agora channel.
     */
    private boolean isOBS() {
        return mVoiceView.getRoomType() == 2 && mVoiceView.getRoomSubType() == 3;
    }


    /**
     * Binds the owner's Agora video to mSurfaceView the first time the owner's uid joins; joins of
     * other uids are ignored and later owner joins return at the mSurfaceInit check.
     */
    private void checkBroadJoin(final int uid) {
        //开始观看直播
        //如果已经加入房间
        if (mSurfaceInit) {
            return;
        }
        if (String.valueOf(uid).equals(mVoiceView.getOwnerUid())) {
            mSurfaceInit = true;
            App.execute(() -> {
                // In landscape the surface is stretched to fill the container before the video
                // canvas is set up.
                if (getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                    ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mSurfaceView.setLayoutParams(lp);
                }
                VideoCanvas videoCanvas = new VideoCanvas(mSurfaceView, Constants.RENDER_MODE_HIDDEN, uid);
                RtcLiveManager.getInstance().setUpVideo(true, videoCanvas);
            });
        }
    }

    /**
     * Sets the live container's top margin when its params are RelativeLayout params; callers pass
     * the status bar height for portrait and 0 when the stream covers the screen.
     */
    private void resizeLiveContainer(int topMargin) {
        ViewGroup.LayoutParams layoutParams = mFlLiveContainer.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = topMargin;
        }
        mFlLiveContainer.setLayoutParams(layoutParams);
    }

    /**
     * 全屏/半屏直播
     */
    @OnClick(R.id.iv_full)
    @Override
    public void fullScreen() {
        // Toggles between portrait half-screen and landscape full-screen. An audience member in
        // broadMode 7 whose return-to-game button is still visible is instead connected to the
        // relay stream in landscape, and nothing else changes.
        if (broadMode == 7 && liveState != null && liveState.getVisibility() == View.VISIBLE) {
            App.getAppBridge().connectRelayStream(mContext, true);
            return;
        }
        mVoiceView.screenStateChange();
        // getOrientation returns the requested orientation, so any request other than portrait
        // (value 1) is handled as landscape here.
        if (getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
            // Configuration.ORIENTATION_PORTRAIT has the value 1, the same as
            // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so this requests portrait.
            mActivity.setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
            //竖屏
            screenOrientation = Configuration.ORIENTATION_PORTRAIT;
            mVoiceView.showHideRoomBanner();
            ivBack.setVisibility(View.GONE);
            // The full-screen button stays hidden for a non-OBS owner, for whom initView hid it.
            if (!isOwner() || isOBS()) {
                fullView.setVisibility(View.VISIBLE);
            }
            App.execute(() -> DisplayUtils.setSystemUIVisible(getActivity(), true));
            // Portrait leaves room for the status bar above the video.
            resizeLiveContainer(ScreenUtil.getStatusBarHeight());
            onOrientationChange(true);
            // With a relay game stream attached, the game view leaves its own full mode and the
            // surface resize below is skipped.
            if (mSubType == 2 && mGameStreamView != null && mGameStreamView.getParent() != null) {
                if (mIGameViewEvent != null) {
                    mIGameViewEvent.exitFullStreamMode();
                }
                return;
            }
            if (this.isOBS()) {
                // Back to the 16:9 size computed in initSurfaceSize.
                initSurfaceSize(mTXCloudVideoView);
            } else {
                initSurfaceSize(mSurfaceView);
            }
        } else {
            if (mSubType == 2 && mGameStreamView != null && mGameStreamView.getParent() != null) {
                // Going landscape with an attached stream enters the game, using the same service
                // choice as startPublishForPermission.
                connectStream(serviceId == 0 ? ("PRODUCT" + gameServiceId) : ("PRODUCT" + serviceId));
            } else {
                //横屏
                OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), mVoiceView.getRoomId(), 28, mVoiceView.getRoomType());
                // Other rooms stretch the video view to fill the container, centred.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                if (isOBS()) {
                    if (mTXCloudVideoView != null) {
                        mTXCloudVideoView.setLayoutParams(layoutParams);
                    }
                } else {
                    if (mSurfaceView != null) {
                        mSurfaceView.setLayoutParams(layoutParams);
                    }
                }
            }
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            //横屏
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // If the overlay is hidden the room banner is hidden too, matching what the touch
            // listener does in landscape.
            if (mRlTopInfo.getVisibility() != View.VISIBLE) {
                mVoiceView.hideRoomBanner();
            }
            ivBack.setVisibility(View.VISIBLE);
            if (!isOwner() || isOBS()) {
                fullView.setVisibility(View.GONE);
            }
            App.execute(() -> DisplayUtils.setSystemUIVisible(getActivity(), false));
            // No top margin, so the video reaches the screen top.
            resizeLiveContainer(0);
            onOrientationChange(false);
        }
    }

    /**
     * 横竖屏切换
     *
     * @param portrait
     */
    private void onOrientationChange(boolean portrait) {
        // mLandState is updated for every caller, including a non-OBS owner, before that owner
        // returns without the layout swap below.
        mLandState = !portrait;
        if (mLandState) {
            SocialBridge.getInstance().onScreenLand();
        }
        if (isOwner() && !isOBS()) {
            return;
        }
        showRelayOnlineInfo(portrait);
        mVoiceView.onScreenStateChange(portrait);
        if (portrait) {

            // Portrait shows room info, share and the input sample and hides the landscape owner
            // block, back button and landscape menu, then lets the container wrap its content
            // where no surface exists.
            ViewUtil.setGone(false, tv_room_info, ivShare, mScInputSample);
            ViewUtil.setGone(true, mLlOwnerLand, ivBack);
            ViewUtil.setGone(true, mFlLandMenu);
            setLiveContainerPara();
        } else {
            ViewUtil.setGone(true, tv_room_info, ivShare, mScInputSample);
            ViewUtil.setGone(false, mLlOwnerLand, ivBack);
            // The landscape owner block is filled once: a null drawable means the avatar has not
            // been loaded yet. Its follow button is marked followed when the portrait follow
            // button is hidden.
            if (mIvOwnerLand.getDrawable() == null) {
                LogUtil.d1("voice_dev", "设置横屏房主信息");
                GlideUtil.loadImage(mContext, mVoiceView.getOwnerIcon(), mIvOwnerLand, null, ScreenUtil.dp2px(36));
                mTvOwnerNameLand.setText(mVoiceView.getOwnerName());
                mTvFollowLand.setSelected(mTvFollow.getVisibility() != View.VISIBLE);
                if (mTvFollowLand.isSelected()) {
                    mTvFollowLand.setText(Utils.getString(R.string.voice_text_has_follow));
                }
            }
        }
        setEnvelopePara(portrait);
    }

    /**
     * 无声网视图时，直播区域高度自适应
     */
    private void setLiveContainerPara() {
        // Lets the live container wrap its content, but only in non-OBS rooms where no Agora
        // surface has been created.
        if (isOBS()) {
            return;
        }
        if (mSurfaceView != null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mFlLiveContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mFlLiveContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroyView() {
        // Pending overlay and anchor tasks are removed before the views go away, so neither
        // touches released views.
        mView.removeCallbacks(mTopStateRunnable);
        anchorHandler.removeCallbacks(anchorRunnable);
        if(mInitRunnable != null){
            App.remove(mInitRunnable);
        }
        // Control type and relay role return to 0 when the view is destroyed.
        SocialBridge.getInstance().setControlType(0).setCurrentRelayRole(0);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Closing an open relay runs before super.onDestroy, while mVoiceView and mPresenter are
        // still in use here. Audience members in relay rooms release the game stream, OBS rooms
        // destroy the player and report leaving the channel, and the IM room is left in every
        // case.
        checkRelayStateForDestroy();
        if (!isOwner() && mSubType == 2) {
            releaseRelayResource();
        }
        super.onDestroy();
        if (isOBS()) {
            if (mSuperPlayer != null) {
                mSuperPlayer.destroy();
            }
            LiveStatsProxy.getInstance().onLeaveChannel();

        }

        ImKit.getInstance().quitRoom();

    }


    @OnClick(R.id.iv_live_state)
    public void onClick() {
        // The owner's tap starts or returns to the game; an audience member in broadMode 7 enters
        // the relay game: the button hides, the container goes full-bleed, the game view prepares
        // entry and the stream view is put back at index 0 if it was detached.
        if (isOwner()) {
            //主播推流
            startPublishing();
        } else {
            //观众返回游戏
            if (broadMode == 7) {
                ViewUtil.setGone(true, liveState);
                resizeLiveContainer(0);
                mVoiceView.onScreenStateChange(false);
                if (mIGameViewEvent != null) {
                    mIGameViewEvent.prepareEnterGame();
                }
                if (mGameStreamView != null && mGameStreamView.getParent() == null) {
                    mFlLiveContainer.addView(mGameStreamView, 0);
                }
            }
        }
    }


    public void startPublishing() {
        // Only a non-OBS owner publishes. In mode 0 the first tap asks for capture permission (the
        // result returns through startPublishForPermission) and later taps reuse the stored
        // intent; modes 1 and 2 go back into the game, and other modes do nothing.
        if (!isOwner() || isOBS()) {
            return;
        }
        Logger.d(broadMode);
        if (broadMode == 0) {
            OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), mVoiceView.getRoomId(), 40, mVoiceView.getRoomType());
            if (mMediaProjectIntent == null) {
                mVoiceView.requestPermission();
            } else {
                startPublishForPermission(mMediaProjectIntent);
            }
        } else if (broadMode == 2 || broadMode == 1) {
            returnGame();
        }
    }

    @OnClick(R.id.tv_game_return)
    public void getGame() {
        returnGame();
    }

    @Override
    public void startPublishForPermission(Intent mediaProjectIntent) {
        // Stores the permission result and starts the owner's game service flow, naming the
        // service "PRODUCT" plus serviceId when one was picked, otherwise plus gameServiceId. Live
        // state 2 is set only while mAutoLiveFlag is still armed.
        this.mMediaProjectIntent = mediaProjectIntent;
        String service = serviceId == 0 ? ("PRODUCT" + gameServiceId) : ("PRODUCT" + serviceId);
        SocialBridge.getInstance().setAlertState(1);
        if (mAutoLiveFlag) {
            SocialBridge.getInstance().setLiveState(2);
        }
        //通知
        LiveAlertMessageDelegate.prepare(mActivity);
        LiveAlertMessageDelegate.getInstance().enableAlert(true);
        if (!TextUtils.isEmpty(service) && App.connectListener != null) {
            // Marks the hand-off so interruptStream plays the countdown before the stream opens.
            mStartLive = true;
            App.connectListener.connectServiceFlow((VoiceActivity) mContext, service);
            LiveAlertMessageDelegate.resetAlertStatus();
        }
    }

    @OnClick(R.id.iv_back)
    public void closeLan() {
        // The landscape back button toggles back to portrait through fullScreen.
        fullScreen();
    }


    @OnClick(R.id.ll_service)
    public void switchService() {
        // When the game set row is visible the owner confirms in GamePutDialog before the tag
        // dialog opens; otherwise the tag dialog opens at once.
        OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), mVoiceView.getRoomId(), 211, mVoiceView.getRoomType());
        if (lvGameSet.getVisibility() == View.VISIBLE) {
            gpDialog = new GamePutDialog(getContext(), () -> goGameTag());
            gpDialog.show();
        } else {
            goGameTag();
        }
    }

    private void goGameTag() {
        // Loads the game tag options and, when a pair arrives, opens GameTagsDialog with its first
        // and second lists. Picking a game updates the service label, the room's start game id and
        // serviceId.
        SocialBridge.getInstance().initGameTagOption(2,
                pair -> {
                    stopProgress();
                    if (pair != null) {
                        gtDialog = new GameTagsDialog(getContext(), (s, model) -> {

                            tv_game_service.setText(s);
                            // After layout, when the label is at least as wide as its container,
                            // selected is switched off and on again, since a TextView marquee runs
                            // only while the view is selected.
                            tv_game_service.post(() -> {
                                LogUtil.d1(TAG, "parent width = %d,service width = %d", mLlGameService.getWidth(), tv_game_service.getWidth());
                                if (mLlGameService.getWidth() <= tv_game_service.getWidth()) {
                                    if (tv_game_service.isSelected()) {
                                        tv_game_service.setSelected(false);
                                    }
                                    LogUtil.d1(TAG, "tv_game_service select = %b ,tv_game_service select = %b " +
                                         tv_game_service.getKeyListener(), tv_game_service.isSelected(), tv_game_service.isFocused());
                                    tv_game_service.setSelected(true);
                                    LogUtil.d1(TAG, "marquee setting enter 2");
                                }
                            });
                            mVoiceView.getRoomInfo().setStartGameId(model.getProductid());
                            serviceId = model.getProductid();
                            // Choosing a game other than gameServiceId hides the game set row and
                            // shows the start button so a new stream can be started; choosing the
                            // same game restores the row.
                            if (gameServiceId != model.getProductid()) {
                                lvGameSet.setVisibility(View.GONE);
                                liveState.setVisibility(View.VISIBLE);
                            } else {
                                lvGameSet.setVisibility(View.VISIBLE);
                                liveState.setVisibility(View.GONE);
                            }
                        });
                        // Relay rooms open the dialog with sub type 2, all other rooms with 1.
                        gtDialog.setRoomSubType(mSubType == 2 ? 2 : 1);
                        gtDialog.initWithData((List) pair.first, (List) pair.second, 2);

                    }
                });

    }

    /**
     * 粉丝团
     */
    @OnClick({R.id.iv_land_fan_level, R.id.iv_funLevel, R.id.fl_fan_group})
    public void groupLevel() {
        // Switches back to portrait first, then opens the fan group, hides the input bar and
        // reports event 53.
        fullToPortrait();
        mVoiceView.handleClickFunGroup();
        ViewUtil.setGone(true, mFlInput);
        OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), mVoiceView.getRoomId(), 53, mVoiceView.getRoomType());
    }

    /**
     * 横屏时切回竖屏
     */

    @Override
    public void fullToPortrait() {
        // Only a landscape request (value 0) is toggled back; in portrait nothing happens, since
        // fullScreen itself toggles.
        if (getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            fullScreen();
        }
    }

    @Override
    public RelativeLayout getChildRootLayout() {
        // The root view is cast to RelativeLayout, so fragment_voice_live_room needs a
        // RelativeLayout root.
        return (RelativeLayout) mView;
    }

    /**
     * 关注主播
     */
    @OnClick({R.id.tv_follow_land, R.id.tv_follow})
    public void clickLandFollow(View v) {
        // Handles both follow buttons. A selected button means already followed and is ignored;
        // otherwise it is disabled during the request and re-enabled on any reply or error. Event
        // 29 is reported for the landscape button and 30 for the portrait one.
        if (!v.isSelected()) {
            v.setEnabled(false);
            if (v.getId() == R.id.tv_follow_land) {
                OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), mVoiceView.getRoomId(), 29, mVoiceView.getRoomType());
            } else {
                OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), mVoiceView.getRoomId(), 30, mVoiceView.getRoomType());
            }
            mVoiceView.getPresent().attention(mVoiceView.getOwnerUid(), new CommonObserver<DLApiResponse<Object>>() {
                @Override
                public void onNext(DLApiResponse<Object> objectDLApiResponse) {
                    super.onNext(objectDLApiResponse);
                    v.setEnabled(true);
                    // Only code 100 marks the follow as done: both buttons show followed, a follow
                    // message goes to the room, and the fan group entry replaces the portrait
                    // follow button.
                    if (objectDLApiResponse.getCode() == 100) {
                        v.setSelected(true);
                        mTvFollowLand.setText(Utils.getString(R.string.voice_text_has_follow));
                        if (!mTvFollowLand.isSelected()) {
                            mTvFollowLand.setSelected(true);
                        }
                        ToastUtil.show(R.string.voice_text_follow_success);
                        SeatBean seatBean = mVoiceView.getOwner();
                        // The last argument joins the owner's user id and avatar with a comma.
                        ImKit.getInstance().sendFollowMsg(App.getUid(), App.getUserBean().getRealName()
                                , seatBean.getUserName(), (seatBean.getUserId() + "," + seatBean.getUserAvatar()));
                        ViewUtil.setGone(false, mTvFanGroup);
                        ViewUtil.setGone(true, mTvFollow);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    v.setEnabled(true);
                }
            });
        }
    }


    public void returnGame() {
        // Always uses gameServiceId, not serviceId. Relay rooms reuse an attached stream through
        // connectStream, other rooms start the service flow again, and the RtcLiveManager timer is
        // cancelled after either path.
        OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), mVoiceView.getRoomId(), 213, mVoiceView.getRoomType());
        String service = "PRODUCT" + gameServiceId;
        //返回游戏
        OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), mVoiceView.getRoomId(), 43, mVoiceView.getRoomType());
        if (!TextUtils.isEmpty(service) && App.connectListener != null) {

            if (mSubType == 2) {
                connectStream(service);
            } else {
                App.connectListener.connectServiceFlow((VoiceActivity) getContext(), service);
            }
            RtcLiveManager.getInstance().cancelTimerSchedule();
        }
    }

    /**
     * 停止直播
     */
    @OnClick({R.id.tv_game_cancel})
    public void loginOut() {
        // Reports event 214 and releases the game service through serviceLoginOut.
        OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), mVoiceView.getRoomId(), 214, mVoiceView.getRoomType());
        serviceLoginOut();
    }

    @Override
    protected void initViewAndData() {
        // The pager builds mRoomMsgView, which initView, initRelayOption and the pendant code add
        // views into, so it must come first; initAgoraEvent follows so its callbacks find the
        // prepared views.
        super.initViewAndData();
        initViewPager();
        initView();
        initRelayOption();
        initAgoraEvent();
        prepareEnvelopeShowData();
    }

    @Override
    protected void muteMySelf(int isMute, int type) {

    }

    private void initView() {
        // Sets up the landscape gift icon, background and status bar colour, and hides the fan
        // group entry for the owner.
        SvgaKit.getInstance().loadAssetSvga("img_room_gift.svga", mIvLandGift, 64, 64);
        initBackGround(3);
        DisplayUtils.setStatusBar(getActivity(), R.color.black);
        ViewUtil.setGone(isOwner(), mTvFanGroup);
        // A non-OBS owner hides the join-voice entry and the full-screen button and applies the
        // initial mute state.
        if (!isOBS() && isOwner()) {
            mRoomMsgView.setTvJoinVoiceVisible(false);
            fullView.setVisibility(View.GONE);
            HandlerMuteState(mMuteState);
        }

        // The audience starts with the broadcast button hidden and the loading status shown.
        if (!isOwner()) {
            ViewUtil.setGone(true, liveState);
            setBeforeLive();
        }

        initLiveControlOption();
        if (!isOBS()) {
            // The Agora renderer surface is put on top of the window, inserted at index 0 of the
            // container and sized to 16:9.
            mSurfaceView = RtcEngine.CreateRendererView(mContext);
            mSurfaceView.setZOrderOnTop(true);
            mSurfaceView.setZOrderMediaOverlay(true);
            mFlLiveContainer.addView(mSurfaceView, 0);
            initSurfaceSize(mSurfaceView);
        } else {
            // OBS rooms use the Tencent player view instead.
            initObsPlay();
        }

        // Schedules the overlay auto-hide and installs the touch listener.
        initAudienceShowView();
        addAppStatusListener();
    }

    /**
     * Sizes a video view to the screen width at 16:9, centred. The division runs first in integer
     * maths, so a width of 1080 gives 1080 / 16 = 67, times 9 = 603 px rather than 607. The cast
     * needs FrameLayout params, which the view has once it is added to mFlLiveContainer.
     */
    private void initSurfaceSize(View surfaceView) {
        if (surfaceView == null) {
            return;
        }
        int screenWidth = ScreenUtil.getScreenW();
        int height = screenWidth / 16 * 9;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(layoutParams);
        LogUtil.d1("voice_dev", "初始 宽度= %d,高度 = %d",
             screenWidth, height);
    }

    private void initObsPlay() {
        // Plain ViewGroup params are set first; addView turns them into FrameLayout.LayoutParams,
        // which initSurfaceSize then casts and overwrites with the 16:9 size.
        mTXCloudVideoView = new TXCloudVideoView(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTXCloudVideoView.setLayoutParams(params);
        mFlLiveContainer.addView(mTXCloudVideoView, 0);
        initSurfaceSize(mTXCloudVideoView);
        // The player's callbacks go to mSuperPlayerObserver.
        mSuperPlayer = new SuperPlayerImpl(mContext, mTXCloudVideoView, false);
        mSuperPlayer.setObserver(mSuperPlayerObserver);
    }

    @Override
    public void getObsUrl(String url) {
        // Ignored in non-OBS rooms, where no player is created.
        if (mSuperPlayer != null) {
            mSuperPlayer.play(url);
        }
    }

    /**
     * 初始化主播直播操作
     */
    private void initLiveControlOption() {
        // Owner only. Registers two local receivers, unregistered in onDetach: ALERT_CONTROL turns
        // the live alert on or off, and LIVE_MUTE sets the mute state.
        if (!isOwner()) {
            return;
        }
        mAlertControlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mShowAlert = intent.getBooleanExtra("data", false);
                SocialBridge.getInstance().setAlertState(mShowAlert ? 1 : 0);
                LiveAlertMessageDelegate.prepare(mActivity);
                // Turning the alert on reports event 63 and enables it only after the alert
                // permission is granted; turning it off reports 64 and disables it at once.
                if (mShowAlert) {
                    OnLayUtils.onLayControlPanelEvent(63);
                    PermissionKit.checkAlertPermission((granted, never, deny) -> {
                        if (granted) {
                            LiveAlertMessageDelegate.getInstance().enableAlert(mShowAlert);
                        }
                    }, 2);
                } else {
                    OnLayUtils.onLayControlPanelEvent(64);
                    LiveAlertMessageDelegate.getInstance().enableAlert(mShowAlert);
                }
            }
        };
        LocalBroadcastManager.getInstance(App.get()).registerReceiver(mAlertControlReceiver, new IntentFilter(ALERT_CONTROL));
        mMuteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // A missing extra counts as playing, so the default is unmuted; muting also
                    // reports event 63.
                    boolean isPlay = intent.getBooleanExtra("data", true);
                    mMuteState = !isPlay;
                    HandlerMuteState(mMuteState);
                    if (!isPlay) {
                        OnLayUtils.onLayControlPanelEvent(63);
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(App.get()).registerReceiver(mMuteReceiver, new IntentFilter(LIVE_MUTE));
    }

    @Override
    public void onReceiveServiceTerminate() {
        // When the game service ends, the owner's live state is reset, the bridge gets stream
        // state 1 and a game-terminate message goes to the room.
        App.execute(() -> {
            resetLiveInfo();
            SocialBridge.getInstance().updateStreamLiveState(1);
            ImKit.getInstance().sendGameTerminateMsg();
            LogUtil.d1(TAG, "关播 execute send msg");
        });
    }

    @Override
    public int getOrientation() {
        // Returns the requested orientation, which reflects a request at once, before any rotation
        // completes.
        return mActivity.getRequestedOrientation();
    }

    @Override
    public void onDetach() {
        // Tears down the alert delegate, the control type (owner only), the live state, the close
        // reminder, the app status callback and the game view event before super.onDetach; the
        // receivers from initLiveControlOption are unregistered after it.
        LiveAlertMessageDelegate.onDestroy();
        if (isOwner()) {
            SocialBridge.getInstance().setControlType(0);
        }
        SocialBridge.getInstance().setLiveState(0);
        //销毁计时任务
        scheduleCloseLiveTask(true, null);
        removeAppStatusListener();
        if (mIGameViewEvent != null) {
            mIGameViewEvent.onDestroy();
        }
        super.onDetach();

        if (mAlertControlReceiver != null) {
            LocalBroadcastManager.getInstance(App.get()).unregisterReceiver(mAlertControlReceiver);
        }
        if(mMuteReceiver!=null){
            LocalBroadcastManager.getInstance(App.get()).unregisterReceiver(mMuteReceiver);
        }
    }

    @Override
    public void setFollowOption(boolean show) {
        // true means the owner is followed: the fan group entry shows, the portrait follow button
        // hides and the landscape button switches to followed; false reverses each of these.
        ViewUtil.setGone(!show, mTvFanGroup);
        ViewUtil.setGone(show, mTvFollow);
        if (show && !mTvFollowLand.isSelected()) {
            mTvFollowLand.setSelected(true);
            mTvFollowLand.setText(Utils.getString(R.string.voice_text_has_follow));
        } else if (!show && mTvFollowLand.isSelected()) {
            mTvFollowLand.setSelected(false);
            mTvFollowLand.setText(Utils.getString(R.string.voice_text_follow));
        }
    }

    /**
     * 停止推流
     */
    @Override
    public void stopPublish() {
        // Owner stop: the button returns to mode 0, capture stops and live state 1 is set. In
        // portrait relay rooms the bridge is told and the stream view released. An open relay is
        // closed, the relay room destroyed, the timer cancelled and the stop tips shown, which
        // also schedule the close reminder.
        App.execute(() -> {
            setTvLiveState(0);
            RtcLiveManager.getInstance().stopCapture();
            SocialBridge.getInstance().setLiveState(1);
            if (mSubType == 2 && mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                LogUtil.d1(TAG, "stopPublish execute");
                App.getAppBridge().updateLiveState(1);
                releaseRelayResource();
            }
            OnLayUtils.onLayControlPanelEvent(62);

            if (mVoiceView.getRoomInfo().getReplay_status() == 1) {
                mPresenter.setRelayState(false);
            }
            RelayConnectProxy.getInstance().destroyRoom(String.valueOf(mVoiceView.getRoomId()));
            RtcLiveManager.getInstance().cancelTimerSchedule();
            showLiveStopTips();
        });
    }

    public void showLiveStopTips() {
        // Shows the stop tips only when the top activity is VoiceActivity or one whose simple
        // class name is GameStreamActivity; the dialog goes to the close reminder so it can be
        // dismissed later.
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity != null && (TextUtils.equals(activity.getClass().getSimpleName(), "GameStreamActivity") || activity instanceof VoiceActivity)) {
            scheduleCloseLiveTask(false, DialogUtils.showLiveStopTips(activity));
        }
    }

    public void stopPublish(boolean closeAudio) {
        // Shorter stop: resets the button, capture and live state and reports event 62, without
        // relay cleanup or stop tips.
        App.execute(() -> {
            setTvLiveState(0);
            RtcLiveManager.getInstance().stopCapture();
            SocialBridge.getInstance().setLiveState(1);
            OnLayUtils.onLayControlPanelEvent(62);
        });

    }

    @Override
    public void startPublish() {

        // A call while RtcLiveManager already reports live is ignored, so capture is not started
        // twice.
        boolean isState = RtcLiveManager.getInstance().isLiveState();
        LogUtil.d1(TAG, "开启直播,状态 = %b", isState);

        if (isState) {
            LogUtil.d1(TAG, "已经在直播中");
            return;
        }

        setTvLiveState(2);
        // Uses the intent stored by startPublishForPermission.
        RtcLiveManager.getInstance().startScreenCapture(mMediaProjectIntent);
        SocialBridge.getInstance().setLiveState(2);
        OnLayUtils.onLayControlPanelEvent(61);
        // Starting again cancels a pending close reminder.
        if (mCloseLiveRunnable != null) {
            App.remove(mCloseLiveRunnable);
        }
        // Relay rooms also upload the connect IP for this room.
        if (mSubType == 2) {
            mPresenter.uploadConnectIp(mVoiceView.getRoomId());
        }

    }

    @Override
    public int getPublishState() {
        return broadMode;
    }

    @Override
    public void startError() {
        // A failed start resets broadMode to 0 and closes the activity.
        ToastUtil.show(R.string.voice_init_room_failure);
        broadMode = 0;
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    private void HandlerMuteState(boolean mute) {
        // Applies a mute value to the engine, the bridge (1 unmuted, 0 muted) and the message
        // page.
        mMute = mute;
        LogUtil.d1("voice_dev", "流桌面通知静音 %b", mMute);
        RtcLiveManager.getInstance().muteUserAudio(mute);
        SocialBridge.getInstance().setMuteState(!mute ? 1 : 0);
        mRoomMsgView.dispatchMuteState(mute);
    }

    public boolean ismMute() {
        return mMute;
    }

    private void initAudienceShowView() {
        // The overlay hides itself three seconds after setup.
        showTopInfoState();
        //注册点击事件
        setSurfaceTouchListener(mFlLiveMenuContainer);
    }

    private void setSurfaceTouchListener(View surfaceView) {
        // Lazily builds the shared listener and sets it on the given view.
        initAudienceTouchListener();
        surfaceView.setOnTouchListener(mAudienceTouchListener);
    }

    private void initAudienceTouchListener() {
        // Built once. It lets touches pass (returns false) for an audience member outside state 10
        // for whom Utils.seatInvalid(mMineSeat) is true, and for the owner in landscape. Otherwise
        // it consumes the touch: DOWN toggles the overlay and cancels its pending hide, and UP or
        // CANCEL with the overlay visible schedules a new three-second hide.
        if (mAudienceTouchListener == null) {
            this.mAudienceTouchListener = (v, event) -> {
                if ((!this.isOwner() && this.mRelayState != 10 && Utils.seatInvalid(mMineSeat))
                    || (this.isOwner() && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                    return false;
                } else {
                    if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && mRlTopInfo.getVisibility() == View.VISIBLE) {
                        showTopInfoState();
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // In landscape each touch-down hides the system bars again.
                        if (getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            App.execute(() -> DisplayUtils.setSystemUIVisible(mActivity, false));
                        }
                        if (mRlTopInfo.getVisibility() == View.VISIBLE) {
                            // Hiding in landscape also hides the landscape menu, the envelope
                            // entry and the room banner.
                            ViewUtil.setGone(true, mRlTopInfo, mIvShadowTop, mIvShadowBottom, fullView);
                            if (getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                                ViewUtil.setGone(true, mFlLandMenu);
                                dispatchEnvelopeEvent(false);
                                mVoiceView.hideRoomBanner();
                            }
                        } else {
                            // Showing in landscape brings back the landscape menu, the envelope
                            // entry only when one exists, and the banner; in portrait the
                            // full-screen button returns for the audience.
                            ViewUtil.setGone(false, mRlTopInfo, mIvShadowTop, mIvShadowBottom);
                            if (getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                                ViewUtil.setGone(false, mFlLandMenu);
                                dispatchEnvelopeEvent(mHasEnvelope);
                                mVoiceView.showHideRoomBanner();
                            } else {
                                if (!isOwner()) {
                                    ViewUtil.setGone(false, fullView);
                                }
                            }
                        }
                        mView.removeCallbacks(mTopStateRunnable);
                    }
                    return true;
                }
            };
        }
    }


    private void showTopInfoState() {
        // Replaces the stored task, so later removals target only the newest one. After three
        // seconds it flips the overlay: a visible one hides with the shadows, menu and full-screen
        // button, a hidden one shows with the menu or button for the current orientation. Any
        // exception inside is caught and printed.
        mTopStateRunnable = () -> {
            try {
                if (mRlTopInfo.getVisibility() == View.VISIBLE) {
                    ViewUtil.setGone(true, mRlTopInfo, mIvShadowTop, mIvShadowBottom, fullView);
                    ViewUtil.setGone(true, mFlLandMenu);
                } else {
                    ViewUtil.setGone(false, mRlTopInfo);
                    if (getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                        ViewUtil.setGone(false, mFlLandMenu);
                    } else {
                        if (!isOwner()) {
                            ViewUtil.setGone(false, fullView);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        mView.postDelayed(mTopStateRunnable, 3000);
    }

    @Override
    public void onResume() {
        // Resuming reconnects a seated relay audience member, reapplies broadMode and, for a relay
        // owner, shows the game stream view again if it was hidden.
        super.onResume();
        resumeAudienceStream();
        dispatchResumeEvent();
        if (mSubType == 2 && isOwner() && mGameStreamView != null && mGameStreamView.getVisibility() != View.VISIBLE) {
            ViewUtil.setGone(false, mGameStreamView);
        }
    }

    public void dispatchResumeEvent() {
        // Mode 1 is reset to 0 through setTvLiveState; mode 2 outside relay rooms shows the
        // return-to-room dialog.
        if (broadMode == 1) {
            setTvLiveState(0);
            //非接力房主直播状态中
        } else if (broadMode == 2 && mSubType != 2) {
            RtcLiveManager.getInstance().showReturnRoomDlg(mContext);
        }
    }

    @Override
    public void setTvLiveState(int mode) {
        // Returns early when the mode is unchanged, except mode 7, which is reapplied each time;
        // the null check covers calls before views are bound.
        if (broadMode == mode && broadMode != 7) {
            return;
        }
        if (liveState == null) {
            return;
        }
        // The button is shown first; modes 0, 2 and 6 hide it again after setting their look.
        ViewUtil.setGone(false, liveState);
        broadMode = mode;
        switch (broadMode) {
            case 0:
                liveState.setText(Utils.getString(R.string.voice_start_live));
                liveState.setBackgroundResource(R.drawable.solid_ff9914_r20);
                // Mode 0 restores the game set row only in portrait.
                if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    ViewUtil.setGone(false, lvGameSet);
                }
                ViewUtil.setGone(true, liveState);
                break;
            case 1:
                liveState.setBackgroundResource(R.drawable.solid_00_r20);
                liveState.setText(Utils.getString(R.string.voice_text_start_living));
                break;
            case 5:
                liveState.setBackgroundResource(R.drawable.solid_white_alpha30_r20);
                liveState.setText(Utils.getString(R.string.voice_wait_owner_start_live));
                break;
            case 2:
                liveState.setBackgroundResource(R.drawable.solid_2c95ff_1c63f5_r20);
                liveState.setText(Utils.getString(R.string.voice_living_return_game));
                ViewUtil.setGone(true, liveState);
                break;
            case 7:
                liveState.setBackgroundResource(R.drawable.solid_2c95ff_1c63f5_r20);
                liveState.setText(Utils.getString(R.string.voice_return_game));
                break;
            case 6:
                ViewUtil.setGone(true, liveState);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_land_gift, R.id.tv_land_input})
    public void onclickView(View v) {
        // The landscape gift button opens the gift panel; the landscape input sets mLandState
        // before the input opens.
        int id = v.getId();
        if (id == R.id.iv_land_gift) {
            showLandGift();
        } else if (id == R.id.tv_land_input) {
            mLandState = true;
            showInput();
        } else if (id == R.id.iv_step_room) {
            mVoiceView.getSignData();
        }
    }

    @Override
    protected void showLandGift() {
        // Reports event 49, opens the landscape gift panel and hides the input bar.
        OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), mVoiceView.getRoomId(), 49, mVoiceView.getRoomType());
        if (mVoiceView != null) {
            mVoiceView.showLandGift();
        }
        ViewUtil.setGone(true, mFlInput);
    }

    @Override
    public void onGetFanStateResult(int fanLevel) {
        super.onGetFanStateResult(fanLevel);
        // The landscape fan icon is updated only while visible; the message page always receives
        // the level.
        if (mIvLandFanLevel != null && mIvLandFanLevel.getVisibility() == View.VISIBLE) {
            mIvLandFanLevel.setImageResource(Utils.getInputFansIcon(fanLevel));
            mIvLandFanLevel.setBackgroundResource(Utils.getFansIconBackground(fanLevel, mLandState));
        }
        mRoomMsgView.dispatchFanLevel(fanLevel);
    }

    @Override
    public void onKickOut() {
        super.onKickOut();
        // Being kicked out resets the broadcast button to mode 0.
        setTvLiveState(0);

    }

    @Override
    public void setTransRegion(List sceneBannerList) {
        super.setTransRegion(sceneBannerList);
        // Room scene banners also feed the live room pendants.
        initVoicePendant(sceneBannerList);
    }

    /**
     * 直播间挂件
     */
    private void initVoicePendant(List<BannerModel> sceneBannerList) {
        // Fills the step banner and adds a 56 dp VIP pendant that calls enterGame when tapped.
        // Until changeNotice has run the step banner is hidden; afterwards its last hide value is
        // used.
        int width = ScreenUtil.dp2px(56);

        if (liveStep == null) {
            liveStep = new LiveStepBanner(mContext);
            liveStep.setId(R.id.ll_pendant_container);
        }

        liveStep.setData(sceneBannerList);
        if (!isStep) {
            setStepHide(true);
        } else {
            setStepHide(isHideNotice);
        }

        ImageView iv = new ImageView(mContext);
        iv.setLayoutParams(new FrameLayout.LayoutParams(width, width));
        iv.setImageResource(R.mipmap.room_img_pendant_vip);

        iv.setOnClickListener(v -> {
            enterGame();
        });
        mRoomMsgView.addPendentView(iv);
    }

    /**
     * 添加房间广播视图
     *
     * @param bannerView
     */
    @Override
    public void getRoomBannerView(RoomBannerView bannerView) {
        mRoomMsgView.addBannerView(bannerView);
    }

    private void setStepHide(boolean isHide) {
        // Creates the step banner when needed and lays it into the message page's pendant area
        // with the given hide state.
        if (liveStep == null) {
            liveStep = new LiveStepBanner(mContext);
            liveStep.setId(R.id.ll_pendant_container);
        }
        liveStep.init(mRoomMsgView, mRoomMsgView.getLlPendant(), mVoiceView.getRoomId(), mVoiceView.getRoomType(), isHide);
    }

    @Override
    protected void changeNotice(boolean isHide) {
        // Records that the notice state was set and its value, so initVoicePendant keeps it on
        // later banner updates.
        dispatchStepRoomEvent(isHide);
        isStep = true;
        isHideNotice = isHide;
        setStepHide(isHide);
    }

    /**
     * 动画
     */
    public void startAnimation(IAnimationEndCallback completeCallback) {
        // Plays a 3-2-1 countdown on ivStartAnimation: alpha 1 to 0 and scale 0.5 to 1.5 around
        // the centre, 999 ms each and repeated twice, so three runs take about three seconds,
        // after which the image hides and completeCallback runs.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(999);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setRepeatCount(2);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,

             Animation.RELATIVE_TO_SELF, 0.5f,
             Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(999);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setRepeatCount(2);
        scaleAnimation.setInterpolator(new LinearInterpolator());

        AnimationSet animationSet = new AnimationSet(false);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);

        ivStartAnimation.startAnimation(animationSet);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            // Counts the runs down: the start shows 3 and each repeat shows the next number, so
            // the runs show 3, 2 and 1.
            int count = 3;

            @Override
            public void onAnimationStart(Animation animation) {
                ivStartAnimation.setVisibility(View.VISIBLE);
                if (count == 3) {
                    ivStartAnimation.setImageResource(R.mipmap.voice_iv3);
                } else if (count == 2) {
                    ivStartAnimation.setImageResource(R.mipmap.voice_iv2);
                } else if (count == 1) {
                    ivStartAnimation.setImageResource(R.mipmap.voice_iv1);
                }
                count--;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivStartAnimation.setVisibility(View.GONE);
                if (completeCallback != null)
                    completeCallback.animationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (count == 3) {
                    ivStartAnimation.setImageResource(R.mipmap.voice_iv3);
                } else if (count == 2) {
                    ivStartAnimation.setImageResource(R.mipmap.voice_iv2);
                } else if (count == 1) {
                    ivStartAnimation.setImageResource(R.mipmap.voice_iv1);
                }
                count--;
            }
        });
    }

    @Override
    public boolean interruptStream(IAnimationEndCallback completeCallback) {
        // The countdown plays only between the owner's hand-off and entering the stream;
        // completeCallback runs once either way, immediately or after the countdown, and the
        // return value tells the caller which happened.
        if (mStartLive) {
            startAnimation(completeCallback);
        } else {
            if (completeCallback != null) {
                completeCallback.animationEnd();
            }
        }
        return mStartLive;
    }

    @Override
    public void onUserEnterStream() {
        // Owner entered the game stream: the hand-off flag clears, the game set row shows, a
        // picked serviceId becomes gameServiceId and mode 0 becomes 1. On the first entry
        // publishing starts, and if the top activity is GameStreamActivity the start tips show
        // once, when that window first applies insets.
        if (isOwner()) {
            mStartLive = false;
            liveState.setVisibility(View.GONE);
            lvGameSet.setVisibility(View.VISIBLE);
            gameServiceId = serviceId == 0 ? gameServiceId : serviceId;
            broadMode = broadMode == 0 ? 1 : broadMode;

            if (mAutoLiveFlag) {
                mAutoLiveFlag = false;
                startPublish();
                Activity activity = ActivityMgr.INST.getLastActivity();
                // One-element array so the listener below can flip the flag while the variable
                // stays effectively final.
                boolean isConsume[] = {false};
                if (activity == null) {
                    return;
                }
                if (!TextUtils.equals(activity.getClass().getSimpleName(), "GameStreamActivity")) {
                    return;
                }
                ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                View decorChild = viewGroup.getChildAt(0);
                // requestApplyInsets and OnApplyWindowInsetsListener need API level 20
                // (KITKAT_WATCH).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    // Insets are requested at once when the view is attached, otherwise as soon as
                    // it attaches.
                    if (decorChild.getWindowToken() != null) {
                        decorChild.requestApplyInsets();
                    } else {
                        decorChild.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                v.removeOnAttachStateChangeListener(this);
                                v.requestApplyInsets();
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {

                            }
                        });
                    }
                    activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View
                         .OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                            // The "live_tips_remind" preference defaults to true; the flag makes
                            // later inset passes skip the dialog.
                            boolean isRemind = (Boolean) SPUtils.get("live_tips_remind", true);
                            if (isRemind && !isConsume[0]) {
                                isConsume[0] = true;
                                DialogUtils.showLiveStartTips(activity);
                            }
                            return insets;
                        }
                    });

                }
            }
        } else {
            // Audience members in relay rooms get the return-to-game look.
            if (mSubType == 2) {
                setTvLiveState(7);
            }
        }
    }

    private void test() {

        Dialog dialog = DialogUtils.showRechargeSuccessDialog(mActivity, this, null);
        dialog.show();
    }


    @Override
    public void onUserExitEngine() {
        // After the engine exits, beginWaiting does nothing, and the game view event is destroyed
        // and dropped.
        hasDestroy = true;
        RtcLiveManager.getInstance().onDestroy();
        if (mIGameViewEvent != null) {
            mIGameViewEvent.onDestroy();
            mIGameViewEvent = null;
        }
    }

    @Override
    public void renewToken(String token) {
        // The first token joins the channel; if joinChannel returns false the flag stays false, so
        // onAgoraInitFinish can retry with the stored token. Later tokens only renew the current
        // one.
        super.renewToken(token);
        mAgoraToken = token;
        if (!mAgoraInitFinish) {
            if (!RtcLiveManager.getInstance().joinChannel(mVoiceView.getRoomId(), token, mSubType == 2)) {
                return;
            }
            mAgoraInitFinish = true;
        } else {
            RtcLiveManager.getInstance().renewToken(token);
        }
    }

    private void initAgoraEvent() {
        // Registers Agora callbacks through SocialBridge: joins and video stats stop the no-anchor
        // check, a successful join starts it, an expiring token asks for a new one, owner video
        // state changes switch between live and waiting, and a server rejection shows the kick-out
        // dialog.
        SocialBridge.getInstance().addAgoraEvent(new AgoraEventImpl() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                super.onUserJoined(uid, elapsed);
                Log.e("ase", "ase==onUserJoined==");
                isEndTimer();
                checkBroadJoin(uid);
            }

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
                Log.e("ase", "ase==onJoinChannelSuccess==");
                isConnect();


            }

            @Override
            public void onTokenPrivilegeWillExpire(String token) {
                super.onTokenPrivilegeWillExpire(token);
                getAgoraToken();
            }

            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
                Log.e("ase", "ase==onRemoteVideoStateChanged==state==" + state + "==reason==" + reason + "==elapsed==" + elapsed);
                // Only the owner's uid affects the live view.
                if (!TextUtils.equals(String.valueOf(uid), mVoiceView.getOwnerUid())) {
                    return;
                }
                //开始观看直播
                if (state == Constants.REMOTE_VIDEO_STATE_STARTING) {
                    // STARTING marks the owner live, hides the waiting and recommendation views
                    // and shows the surface; STOPPED, FROZEN or the state value 7 go to
                    // beginWaiting.
                    App.execute(() -> {
                        notifyOwnerLiveState(true);
                        App.remove(mInitRunnable);
                        ViewUtil.setGone(true, liveState, mRecyclerWay, llLiveStatus);
                        if (mSurfaceView != null) {
                            mSurfaceView.setVisibility(View.VISIBLE);
                        }
                    });
                } else if (state == Constants.REMOTE_VIDEO_STATE_STOPPED
                     || state == Constants.REMOTE_VIDEO_STATE_FROZEN
                     || state == 7) {
                    beginWaiting();
                }
            }

            @Override
            public void onConnectionStateChanged(int state, int reason) {
                super.onConnectionStateChanged(state, reason);
                // A server rejection shows the kick-out dialog, whose callback dismisses the room.
                if (reason == Constants.CONNECTION_CHANGED_REJECTED_BY_SERVER) {
                    App.execute(() -> DialogUtils.kickOutByServerInGameRoom(mContext, () -> mVoiceView.dismissRoomInner()));
                }
            }

            @Override
            public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
                super.onRemoteVideoStats(stats);
                // Any stats for a remote video mark the anchor as seen, so anchorRunnable shows
                // nothing.
                isAnchorOpen = true;
            }


        });
    }

    private void isConnect() {
        // Starts the six-second (6 * 1000 ms) no-anchor check only while no owner video has been
        // seen.
        if (!isAnchorOpen) {
            isAnchorOpen = false;
            anchorHandler.postDelayed(anchorRunnable, 6 * 1000);
        }
    }

    private void isEndTimer() {
        // Marks the owner video as seen and cancels the pending check.
        isAnchorOpen = true;
        anchorHandler.removeCallbacks(anchorRunnable);
    }

    private void setLeta() {
        // Shows the waiting look on liveState and hides the loading status.
        ViewUtil.setGone(false, liveState);
        ViewUtil.setGone(true, llLiveStatus);
        if (liveState != null) {
            liveState.setBackgroundResource(R.drawable.solid_white_alpha30_r20);
            liveState.setText(Utils.getString(R.string.voice_wait_owner_start_live));
        }
    }

    /**
     * 等待主播开播
     */
    private void beginWaiting() {
        //关播后推荐主播
        if (hasDestroy) {
            // Nothing happens once onUserExitEngine has run.
            return;
        }
        // Detaches any game stream view, shows the waiting look, marks the owner offline (which
        // resets the relay button) and asks for recommended rooms.
        App.execute(() -> {
            if (mGameStreamView != null) {
                ViewParent parent = mGameStreamView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mGameStreamView);
                }

            }
            setLeta();
            notifyOwnerLiveState(false);
            mVoiceView.preRecommend();
        });

    }

    @Override
    public void onServiceRelease() {

        // Audience side: relay rooms reset the relay button to 10. Owner side: the live state
        // resets, the timer stops, the stop tips show, and the game view event and stream view are
        // released.
        if (!isOwner()) {
            //观众机器注销
            LogUtil.d1(TAG, "观众机器注销");
            if (mSubType == 2) {
                syncRelayState(10);
            }
        } else {
            resetLiveInfo();

            RtcLiveManager.getInstance().cancelTimerSchedule();
            showLiveStopTips();
            if (mIGameViewEvent != null) {
                mIGameViewEvent.onDestroy();
                mIGameViewEvent = null;
            }
            if (mGameStreamView != null) {
                ViewParent parent = mGameStreamView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mGameStreamView);
                }
                mGameStreamView = null;
            }
        }
    }

    /**
     * 重置主播的直播状态
     */
    public void resetLiveInfo() {
        // Returns the owner to the pre-live state: game set row hidden, start look on liveState,
        // capture stopped, role 1 and live state 1, mAutoLiveFlag re-armed and broadMode 0. An
        // open relay is closed.
        ViewUtil.setGone(true, lvGameSet);
        ViewUtil.setGone(false, liveState);

        RtcLiveManager.getInstance().stopCapture();
        SocialBridge.getInstance().setCurrentRelayRole(1).updateRelayAudienceState();
        SocialBridge.getInstance().setLiveState(1);
        OnLayUtils.onLayControlPanelEvent(62);
        mAutoLiveFlag = true;
        liveState.setText(Utils.getString(R.string.voice_start_live));
        liveState.setBackgroundResource(R.drawable.solid_ff9914_r20);
        broadMode = 0;
        if (mVoiceView.getRoomInfo().getReplay_status() == 1) {
            mPresenter.setRelayState(false);
        }
    }

    private void serviceLoginOut() {
        // Asks for the state of the current game service; a non-null reply counts as released and
        // runs onServiceRelease. The progress indicator stops on either reply.
        showProgress();
        App.getAppBridge().getServiceState("PRODUCT" + gameServiceId, serviceState -> {
            if (serviceState != null) {
                stopProgress();
                LogUtil.d1("voice_dev", "注销成功");
                onServiceRelease();
            } else {
                stopProgress();
            }
        });
    }

    /**
     * 房间初始化，未开直播
     */
    private void setBeforeLive() {
        // Audience loading look shown before the owner's video arrives.
        ViewUtil.setGone(true, tvLiveLoad);
        ViewUtil.setGone(false, llLiveStatus);
        tvLiveTxt.setText(Utils.getString(R.string.voice_live_loading));
    }


    @Override
    public void setRecommendRoom(List<RecommendAnchor> recommendAnchors) {
        // Ignored while the owner is live, so a late result does not cover the video, and an empty
        // or null list changes nothing. Otherwise the surface hides, liveState shows the closed
        // text without background, and a horizontal list of rooms appears; tapping an item enters
        // that room by scheme, or shows a toast when its id is 0.
        if (mOwnerLiveState) {
            return;
        }
        if (!ListUtil.isEmpty(recommendAnchors)) {
            if (mSurfaceView != null) {
                mSurfaceView.setVisibility(View.INVISIBLE
                );
            }


            liveState.setText(Utils.getString(R.string.live_room_close));
            liveState.setTextColor(ContextCompat.getColor(mContext, R.color.white60));
            liveState.setBackgroundResource(0);
            mRecyclerWay.setVisibility(View.VISIBLE);

            FixLinearManager manager = new FixLinearManager(mContext, RecyclerView.HORIZONTAL, false);
            mRecyclerWay.setLayoutManager(manager);
            RecommendAnchorAdapter adapter = new RecommendAnchorAdapter();
            mRecyclerWay.setAdapter(adapter);
            adapter.setNewData(recommendAnchors);
            adapter.setOnItemChildClickListener((adapter1, view, position) -> {

                if (view.getId() == R.id.ll_item) {
                    //跳转房间
                    int roomId = recommendAnchors.get(position).getId();
                    if (roomId != 0) {
                        OnLayUtils.onLayRoomList(mVoiceView.getProductCode(), recommendAnchors.get(position).getGame_id(), roomId, recommendAnchors.get(position).getRoom_name(), 20, mVoiceView.getRoomType());
                        RoomUtil.enterRoomWithScheme(roomId, mActivity);
                    } else {
                        ToastUtil.show(Utils.getString(R.string.room_id_null));
                    }

                }
            });
        }
    }

    @Override
    public int getEnvelopePushShowY() {
        // -1 in landscape; otherwise the owner container's bottom minus the status bar and 40 dp.
        // With a bottom of 300 px, a 72 px status bar and 40 dp = 120 px at 3x density, the result
        // is 108 px.
        return mLandState ? -1 : (mPushEnvelopeShowY - ScreenUtil.getStatusBarHeight() - ScreenUtil.dp2px(40));
    }

    /**
     * 记录红包推送视图的显示位置
     */
    private void prepareEnvelopeShowData() {
        // Reads the owner container's bottom after the first layout pass and removes the listener,
        // so the value is taken once.
        mLlOwnerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLlOwnerContainer != null) {
                    mPushEnvelopeShowY = mLlOwnerContainer.getBottom();
                    mLlOwnerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * 样式适配
     *
     * @param isPortrait 是否是竖屏
     */
    private void setEnvelopePara(boolean isPortrait) {
    }

    private void scheduleCloseLiveTask(boolean cancel, Dialog dialog) {
        // With cancel false it schedules the close reminder five minutes (300000 ms) ahead,
        // removing any pending copy first so only one waits. The runnable is built on the first
        // scheduling call and reused afterwards; it dismisses the dialog if showing and shows the
        // room-dismiss tips, whose callback runs restartLive. With cancel true the pending
        // reminder is removed.
        if (!cancel) {
            if (mCloseLiveRunnable == null) {
                mCloseLiveRunnable = () -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    DialogUtils.showLiveRoomDismissTips(ActivityMgr.INST.getLastActivity(), () -> restartLive());

                };
            }
            LogUtil.d1(TAG, "scheduleCloseLiveTask enter");

            App.remove(mCloseLiveRunnable);
            App.execute(mCloseLiveRunnable, 5 * 60 * 1000L);
        } else {

            if (mCloseLiveRunnable != null) {
                App.remove(mCloseLiveRunnable);
                LogUtil.d1(TAG, "scheduleCloseLiveTask remove runnable");
            }
        }
    }

    private void restartLive() {
        // If a top activity exists and is not GameStreamActivity, the owner goes back into the
        // game; otherwise the bridge gets live state 2 and publishing starts.
        Activity activity = ActivityMgr.INST.getLastActivity();
        if(activity!=null&&!TextUtils.equals(activity.getClass().getSimpleName(),"GameStreamActivity")){
            returnGame();
            return;
        }
        App.getAppBridge().updateLiveState(2);
        startPublish();
    }

    /**
     * 添加接力方位UI
     */
    private void addGameRelaySeatView() {

        // The seat view gets id ll_relay_seat so the owner's queue can be placed BELOW it;
        // receiveRelayApplyMsg builds the same queue later if it is missing.
        GameRelaySeatView seatView = new GameRelaySeatView(mContext);
        seatView.setId(R.id.ll_relay_seat);
        mGameRelayView = seatView;
        //如果是房主初始化队列view
        seatView.setOwnerState(isOwner());
        mRoomMsgView.addView(seatView);
        if (isOwner()) {

            RecyclerView relayQueueView = RelayQueueView.initRelayQueue(mContext);
            RelativeLayout.LayoutParams queueParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            queueParams.addRule(RelativeLayout.BELOW, R.id.ll_relay_seat);
            mRoomMsgView.addView(relayQueueView, queueParams);
            mGameRelayView.setRelayQueueView(relayQueueView);
        }
        mRoomMsgView.afterRelayView(isOwner());
    }

    @Override
    public void onSeatUpdate(List<SeatBean> list, SeatBean seatBean) {
        // Only relay rooms react. An audience member for whom Utils.seatInvalid(seatBean) is true
        // gets the mic control and is connected to the game stream; otherwise the audience gets
        // the Agora view back, and the owner prunes the relay queue of users who left their seats.
        if (mVoiceView == null) {
            return;
        }
        if (mSubType == 2) {
            mMineSeat = seatBean;
            mGameRelayView.onSeatUpdate(list, seatBean);
            if (Utils.seatInvalid(seatBean) && !isOwner()) {
                //观众接力台上
                if (seatBean.getMute() == 1) {
                    // A muted seat sets isMuteMine to 0 when clickView had set it to 1, otherwise
                    // to 2; an unmuted seat sets it to 0.
                    if (isMuteMine != 1) {
                        isMuteMine = 2;
                    } else {
                        isMuteMine = 0;
                    }
                } else {
                    isMuteMine = 0;
                }
                relayUserControlChange(true, seatBean.getMute() == 0);
                onAudienceOnSeat(false);
            } else {
                //接力房间观众下麦
                if (!isOwner()) {
                    // Leaving the seat forces portrait, hides the relay mic and resets the connect
                    // state to 0.
                    if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    relayUserControlChange(false, false);
                    LogUtil.d1(TAG, "观众下麦 恢复声网");
                    SocialBridge.getInstance().updateConnectState(0);
                    //包含声网
                    if (mSurfaceView.getParent() instanceof ViewGroup) {

                    } else {
                        // If the Agora surface was detached while seated, the game view is
                        // destroyed and removed, the surface is sized (full in landscape, 16:9 in
                        // portrait) and re-added at index 0, and the owner's video is bound again.
                        if (mGameStreamView != null && mIGameViewEvent != null) {
                            //已经初始化了
                            ViewParent parent = mGameStreamView.getParent();
                            mIGameViewEvent.onDestroy();
                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeView(mGameStreamView);
                            }
                            mIGameViewEvent = null;
                            LogUtil.d1(TAG, "释放资源");
                        }
                        LogUtil.d1(TAG, "释放资源with " + mGameStreamView + "  " + mIGameViewEvent);

                        ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
                        if (getOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            layoutParams.width = ScreenUtil.getScreenW();
                            layoutParams.height = layoutParams.width / 16 * 9;
                        }

                        mSurfaceView.setLayoutParams(layoutParams);
                        mFlLiveContainer.addView(mSurfaceView, 0);
                        VideoCanvas videoCanvas = new VideoCanvas(mSurfaceView, Constants.RENDER_MODE_HIDDEN, ParseUtil.toInt(mVoiceView.getOwnerUid()));
                        RtcLiveManager.getInstance().setUpVideo(true, videoCanvas);
                        LogUtil.d1(TAG, "添加声网VideoCanvas");
                    }
                } else {
                    // Collects the seated uids that appear in the queue, then removes queue
                    // entries whose uid is not among them and tells the bridge. With queue uids 5
                    // and 9 and only 5 seated, ui is ",5," and entry 9 is removed; the surrounding
                    // commas keep uid 5 from matching 15.
                    if (isOwner()) {
                        List<RelayBean> queue = mGameRelayView.getRelayQueue();
                        Map<String, String> seats = new HashMap<>(queue.size());
                        for (RelayBean bean : queue) {
                            seats.put(bean.getUid(), bean.getStatus() + "");
                        }
                        StringBuilder uids = new StringBuilder();
                        for (SeatBean seat : list) {
                            String uid = seat.getUserId();
                            String status = seats.get(uid);
                            LogUtil.d1(TAG, "刷新麦位 昵称 = %s, 权限 = %s", seat.getUserName(), status);
                            if (status != null) {
                                LogUtil.d1(TAG, "刷新麦位 emmit");
                                uids.append(seat.getUserId());
                                uids.append(",");
                            }
                        }
                        String ui = "," + uids.toString();
                        LogUtil.d1(TAG, "before size = " + queue.size());
                        boolean del = false;
                        for (Iterator<RelayBean> iterator = queue.iterator(); iterator.hasNext(); ) {
                            RelayBean next = iterator.next();
                            if (!ui.contains("," + next.getUid() + ",")) {
                                del = true;
                                iterator.remove();
                                App.getAppBridge().deleteRelayRelay(next.getUid());
                                LogUtil.d1(TAG, "接力列表没有这个人--" + next.getUserName());
                            }
                        }
                        LogUtil.d1(TAG, "after size = " + queue.size());

                        // The adapter is refreshed only when something was removed.
                        if (!del) {
                            return;
                        }
                        RecyclerView relayQueueView = mGameRelayView.getRelayQueueView();
                        if (relayQueueView != null) {
                            RecyclerView.Adapter adapter = relayQueueView.getAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                }
            }
        }
    }

    private void showRelayOnlineInfo(boolean show) {
        // Relay rooms show the audience count in portrait and the landscape relay button
        // otherwise.
        if (mSubType == 2) {
            ViewUtil.setGone(!show, tv_audience_num);
            ViewUtil.setGone(show, mTvLandRelayState);
        }
    }

    /**
     * 同步接力状态
     */
    private void syncRelayState() {
        // Redraws both relay buttons for mRelayState; the landscape button first takes the
        // portrait button's enabled state. State 10's background depends on whether the room's
        // relay is open.
        if (mTvRelayState == null) {
            return;
        }
        dispatchLandRelayState(mTvRelayState.isEnabled());
        switch (mRelayState) {
            case 1:
                mTvRelayState.setText(Utils.getString(R.string.voice_open_relay));
                mTvRelayState.setBackgroundResource(R.drawable.solid_black_alpha30_r20);
                break;
            case 2:
                mTvRelayState.setText(Utils.getString(R.string.voice_close_relay));
                mTvRelayState.setBackgroundResource(R.drawable.solid_2c95ff_1c63f5_r20);
                break;
            case 11:
                mTvRelayState.setText(Utils.getString(R.string.voice_relay_queue_applying));
                mTvRelayState.setBackgroundResource(R.drawable.solid_2c95ff_1c63f5_r20);
                break;
            case 10:
                ViewUtil.setViewEnabled(true, mTvRelayState);
                mTvRelayState.setText(Utils.getString(R.string.voice_relay_audience_apply));
                boolean open = mVoiceView.getRoomInfo().getReplay_status() == 1;
                int bgId = open ? R.drawable.solid_white_alpha20_r14 : R.drawable.solid_black_alpha30_r20;
                mTvRelayState.setBackgroundResource(bgId);

                break;
            case 12:
                mTvRelayState.setText(Utils.getString(R.string.voice_relay_audience_stop));
                break;
            case 13:
                mTvRelayState.setText(Utils.getString(R.string.voice_relay_audience_max_relay));
                break;
            default:
                break;
        }
    }

    private void dispatchLandRelayState(boolean enable) {
        if (mTvLandRelayState == null) {
            return;
        }
        // The landscape button has no look for the owner states 1 and 2.
        ViewUtil.setViewEnabled(enable, mTvLandRelayState);
        switch (mRelayState) {

            case 11:
                mTvLandRelayState.setText(Utils.getString(R.string.voice_relay_queue_applying));
                mTvLandRelayState.setBackgroundResource(R.drawable.solid_2c95ff_1c63f5_r20);
                break;
            case 10:
                ViewUtil.setViewEnabled(true, mTvLandRelayState);
                mTvLandRelayState.setText(Utils.getString(R.string.voice_relay_audience_apply));
                mTvLandRelayState.setBackgroundResource(R.drawable.solid_white_alpha20_r14);
                break;
            case 12:
                mTvLandRelayState.setText(Utils.getString(R.string.voice_relay_audience_stop));
                break;
            case 13:
                mTvLandRelayState.setText(Utils.getString(R.string.voice_relay_audience_max_relay));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_relay_state, R.id.tv_land_relay_state})
    @Optional
    public void clickRelay(View v) {
    }

    /**
     * 开启接力弹窗
     *
     * @param alertDialog
     */
    public void initOpenRelayDialog(AlertDialog alertDialog) {
        // Either answer re-enables both relay buttons; only the right button closes the dialog and
        // asks the presenter to open the relay. A null dialog just re-enables the buttons.
        if (alertDialog != null) {
            alertDialog.setOnClickListener(new OnClickCallback() {
                @Override
                public void onLeftClickListener(View v) {
                    ViewUtil.setEnabled(true, mTvRelayState, mTvLandRelayState);
                }

                @Override
                public void onRightClickListener(View v) {
                    alertDialog.dismiss();
                    ViewUtil.setEnabled(true, mTvRelayState, mTvLandRelayState);
                    mPresenter.setRelayState(true);
                }
            });
        } else {
            ViewUtil.setEnabled(true, mTvRelayState, mTvLandRelayState);
        }
    }

    @Override
    public void onRelayStateResult(boolean open, boolean success) {
        // A successful call stores the new status and, for opening, sets state 2. A failure is
        // treated as closed: status 0, state 1 and all applications cleared. Open attempts report
        // event 721 on success or 722 on failure and notify the room and stream; every result goes
        // to the bridge.
        if (success) {
            mVoiceView.getRoomInfo().setReplay_status(open ? 1 : 0);
            if (open) {
                mRelayState = 2;
                syncRelayState();
            }
        } else {
            LogUtil.d1(TAG, "关闭接力 %b", open);
            mVoiceView.getRoomInfo().setReplay_status(0);
            syncRelayState(1);
            //主播关闭
            if (mGameRelayView != null) {
                mGameRelayView.clearAllApplyList();
            }
        }
        ViewUtil.setEnabled(true, mTvRelayState, mTvLandRelayState);
        if (open) {
            OnLayUtils.onLayTabRoomDetail(mVoiceView,
                    success ? 721 : 722);
            ImKit.getInstance().sendRelayChange(success);
            //通知接力状态变化
            SocialBridge.getInstance().notifyStreamRelayStateChange(success);
        }
        //更新主播状态
        SocialBridge.getInstance().onStreamOperateRelayResult(open, success);
    }

    @Override
    public void receiveRelayStateChangeMsg(boolean open, String data) {

        //开启或关闭接力
        mVoiceView.getRoomInfo().setReplay_status(open ? 1 : 0);
        // Room-wide relay change: the status is stored, the relay data passed on (empty when
        // closed), a pending refusal countdown removed on close, and the button reset to 10.
        App.getAppBridge().parseRelayData(!open ? "" : data);
        //如果关闭则移除倒计时
        if (!open) {
            SocialBridge.getInstance().removeRefuseTimerCallback(mVoiceView.getRoomId());
        }
        SocialBridge.getInstance().setServerRelayStart(mVoiceView.getRoomInfo().getReplay_status() == 1);
        syncRelayState(10);
        onAudienceRelayEnableChange();
    }

    /**
     * Only an owner whose room's relay is open asks the presenter to close it.
     */
    private void checkRelayStateForDestroy() {
        //接力状态下
        if (mVoiceView != null && mVoiceView.getRoomInfo().getReplay_status() == 1 && mPresenter != null && isOwner()) {
            //关闭接力
            LogUtil.d1(TAG, "关闭接力");
            mPresenter.setRelayState(false);
        }
    }

    /**
     * 房主直播状态，可以用来进行接力的判断
     * 例如 房主未开播，无法接力
     *
     * @param isLive
     */
    private void notifyOwnerLiveState(boolean isLive) {
        // Pushes the owner's live state to RtcLiveManager. Going offline with a relay seat view
        // tells it the owner stopped, resets the button to 10 and re-enables both buttons; relay
        // rooms then recheck whether the audience can keep relaying.
        this.mOwnerLiveState = isLive;
        RtcLiveManager.getInstance().setLiveState(mOwnerLiveState);
        LogUtil.d1(TAG, "主播直播 %b", mOwnerLiveState);
        if (!isLive && mGameRelayView != null) {
            //主播停播
            mGameRelayView.onRemoteStopPublish();
            mRelayState = 10;
            syncRelayState();
            ViewUtil.setEnabled(true, mTvRelayState, mTvLandRelayState);
        }
        if (mSubType == 2) {
            onAudienceRelayEnableChange();
        }
    }


    /**
     * 申请接力
     * 如果在麦位上，先上麦
     *
     * @param seat
     */
    private void applyRelay(SeatBean seat) {
        // Seat indexes 0 to 5 take that seat first, and onAudienceOnSeat continues on success; no
        // seat, a negative index or 6 and above send the relay apply with 200 at once. For example
        // a null seat gives -1 and sends the message.
        int currentIndex = seat == null ? -1 : seat.getSeatIndex();
        if (currentIndex <= -1 || currentIndex >= 6) {
            //发送接力消息
            ImKit.getInstance().sendRelayApply(200);
        } else {
            //申请接力
            VoiceService.takeSeat(currentIndex, success -> {
                if (success) {
                    onAudienceOnSeat(true);
                } else {
                    ViewUtil.setEnabled(true, mTvRelayState, mTvLandRelayState);
                }
            });
        }

    }

    /**
     * 接力申请消息发送结果
     *
     * @param message
     */
    @Override
    public void onSendRelayApplySuccess(CustomMessage message) {
        // Owner side: flag -200 is ignored. obj2 holds "uid,controlType", so "1234,1" gives uid
        // 1234 and control type 1, and flag 2 means confirmed. Control goes to that uid with the
        // control type, or 0 when refused; confirming main control (1) gives the owner relay
        // status 0, and any confirm records the relaying uid.
        int flag = message.getFlag();
        if (isOwner()) {
            if (message.getFlag() == -200) {
                return;
            }
            int clientId = ParseUtil.toInt(message.getObj());
            int type = message.getFlag();
            String[] info = message.getObj2().split(",");
            String resultUid = info[0];
            int controlType = ParseUtil.toInt(info[1]);
            LogUtil.d1(TAG, "操作的控制类型 = %d, clientId = %s", controlType, resultUid);
            boolean confirm = type == 2;
            SocialBridge.getInstance().onStreamOperateRelayApplyResult(message.getObj1(), confirm);
            SocialBridge.getInstance().tranferControl(ParseUtil.toInt(resultUid), confirm ? controlType : 0, message.getUserInfo().getUserId());
            if (confirm) {
                if (controlType == 1) {
                    SocialBridge.getInstance().setOwnerRelayStatus(0);
                    mGameRelayView.refreshOwnerRelayControl();
                    //接力状态
                    App.getAppBridge().updateUserIdentify(1, 2);
                } else if (controlType == 2) {
                    LogUtil.d1(TAG, "同意辅控 无须变更房主");
                }
                mCurrentRelayingUid = message.getObj1();
            }
        } else {
            //主播回应上麦请求
            if (flag > -1) {
                // Audience side: a flag of 0 or more with a seat view moves to state 11 and, when
                // Utils.seatInvalid(mMineSeat) is true, lets the bridge apply; flag -200 only
                // re-enables the buttons.
                if (mGameRelayView != null) {
                    mGameRelayView.onUserRelayApplySuccess();
                    mRelayState = 11;
                    syncRelayState();
                    if (Utils.seatInvalid(mMineSeat)) {
                        SocialBridge.getInstance().applyRelay();
                    }
                    return;
                }
            }
            if (flag == -200) {
                ViewUtil.setEnabled(true, mTvRelayState, mTvLandRelayState);
            }
        }
    }

    @Override
    public void onRelayApplyTimeOut() {
        // A timed-out apply returns to state 10, re-enables the buttons, shows a dialog and
        // reports event 729.
        ViewUtil.setEnabled(true, mTvRelayState, mTvLandRelayState);
        mRelayState = 10;
        syncRelayState();
        DialogUtils.showApplyTimeOut(mContext);
        OnLayUtils.onLayTabRoomDetail(mVoiceView, 729);
    }

    @Override
    protected void receiveRelayApplyMsg(Message msg, CustomMessage customMessage) {
        super.receiveRelayApplyMsg(msg, customMessage);
        // Owner in a relay room with a seat view: the applicant is queued with the message flag as
        // client id, the raw message goes to the bridge, and the queue's item buttons are wired
        // once. Audience: only messages addressed to this uid count, where flag 1 is refused, 2
        // confirmed and 3 retracted.
        if (isOwner() && mSubType == 2 && mView instanceof RelativeLayout
                && mGameRelayView != null) {
            UserInfo userInfo = customMessage.getUserInfo();
            if (userInfo == null) {
                return;
            }
            String userName = userInfo.getName();
            RelayBean bean = new RelayBean();
            bean.setUserName(userName);
            bean.setUid(userInfo.getUserId());
            int clientId = customMessage.getFlag();
            bean.setClientId(clientId);
            // The queue is created here when the seat view has none, placed below ll_relay_seat as
            // in addGameRelaySeatView.
            if (mGameRelayView.getRelayQueueView() == null) {
                RecyclerView relayQueueView = RelayQueueView.initRelayQueue(mContext);
                RelativeLayout.LayoutParams queueParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                queueParams.addRule(RelativeLayout.BELOW, R.id.ll_relay_seat);
                mRoomMsgView.addView(relayQueueView, queueParams);
                mGameRelayView.setRelayQueueView(relayQueueView);
            }
            RecyclerView.Adapter adapter = mGameRelayView.getRelayQueueView().getAdapter();
            if (adapter instanceof RelayQueueAdapter) {
                RelayQueueAdapter relayQueueAdapter = (RelayQueueAdapter) adapter;
                relayQueueAdapter.addData(bean);
                App.getAppBridge().receiveRelayApply(GsonUtil.ToJsonString(msg));
                mGameRelayView.onReceiveApply();
                // The item listener is set only once; each button passes position -1 so
                // operateRelayApplyResult looks the applicant up by uid.
                if (relayQueueAdapter.getOnItemChildClickListener() == null) {
                    relayQueueAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
                        if (view.getId() == R.id.tv_master) {
                            //同意主控
                            LogUtil.d1(TAG, "同意主控");
                            int type = 1;
                            operateRelayApplyResult(true, true, -1, ((RelayQueueAdapter) adapter).getItem(position).getUid(), type);
                        } else if (view.getId() == R.id.tv_refuse) {
                            LogUtil.d1(TAG, "拒绝接力");
                            operateRelayApplyResult(true, false, -1, ((RelayQueueAdapter) adapter).getItem(position).getUid(), 0);
                        } else if (view.getId() == R.id.tv_abort_relay) {
                            LogUtil.d1(TAG, "收回接力权限");
                            streamAbortControl(((RelayQueueAdapter) adapter).getItem(position).getUid());
                        } else if (view.getId() == R.id.tv_deputy) {
                            LogUtil.d1(TAG, "同意副控");
                            int type = 2;
                            operateRelayApplyResult(true, true, -1, ((RelayQueueAdapter) adapter).getItem(position).getUid(), type);
                        }
                    });
                }
            }
        } else if (!isOwner() && mSubType == 2 && mGameRelayView != null) {
            //是自己的消息
            String relayUid = App.getUid();

            String receiveUid = customMessage.getObj1();
            if (!TextUtils.equals(receiveUid, relayUid)) {
                return;
            }
            String obj2 = customMessage.getObj2();
            String[] info = obj2.split(",");
            // obj2 holds "uid,controlType"; the second part is the control type granted.
            int controlType = ParseUtil.toInt(info[1]);
            LogUtil.d1(TAG, "观众的申请接力结果 = %d", controlType);
            if (customMessage.getFlag() == 1) {
                //房主拒绝
                mGameRelayView.onRemoteRefuseRelay();
            } else if (customMessage.getFlag() == 2) {
                //房主确认
                mRelayState = 12;
                // Confirmed: state 12 and enabled buttons; the dialog's left button returns to 10,
                // the right one enters the game.
                ViewUtil.setEnabled(true, mTvRelayState, mTvLandRelayState);
                syncRelayState();
                mGameRelayView.onRemoteConfirmRelay(new OnClickCallback() {
                    @Override
                    public void onLeftClickListener(View v) {
                        syncRelayState(10);
                    }

                    @Override
                    public void onRightClickListener(View v) {
                        // Entering needs the owner live and the room's relay open; otherwise a
                        // toast shows and the state returns to 10.
                        if (!mOwnerLiveState) {
                            ToastUtil.show(getString(R.string.voice_not_start_live));
                            syncRelayState(10);
                            return;
                        }
                        if (mVoiceView.getRoomInfo().getReplay_status() == 0) {
                            ToastUtil.show(Utils.getString(R.string.voice_audience_not_open_relay));
                            syncRelayState(10);
                            return;
                        }
                        // Updates this user's identity with the granted control type, makes the
                        // container full-bleed, hides full-screen and the envelope push view, and
                        // enters the game.
                        App.getAppBridge().updateUserIdentify(2, controlType);
                        resizeLiveContainer(0);
                        ViewUtil.setGone(true, fullView);
                        //隐藏挂件
                        SocialBridge.getInstance().removeEnvelopePushView(mActivity);
                        mVoiceView.onScreenStateChange(false);
                        if (mIGameViewEvent != null) {
                            mIGameViewEvent.prepareEnterGame();
                        }
                    }

                });
            } else if (customMessage.getFlag() == 3) {
                //房主收回接力权限
                ToastUtil.show("房主收回权限");
            }
        }
    }

    @Override
    public void refuseTimeChange(String time) {
        // An empty time ends the refusal countdown: state 10, both buttons enabled and the timer
        // callback removed. Any other text disables both buttons and shows the time on the button
        // for the current orientation.
        if (mTvRelayState == null) {
            return;
        }
        if (TextUtils.isEmpty(time)) {
            mRelayState = 10;
            syncRelayState();
            ViewUtil.setEnabled(true, mTvRelayState, mTvLandRelayState);
            SocialBridge.getInstance().removeRefuseTimerCallback(mVoiceView.getRoomId());
        } else {
            ViewUtil.setEnabled(false, mTvRelayState, mTvLandRelayState);
            if (getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                mTvLandRelayState.setBackgroundResource(R.drawable.solid_white_alpha20_r14);
                mTvLandRelayState.setText(time);
            } else {
                mTvRelayState.setBackgroundResource(R.drawable.solid_white_alpha20_r14);
                mTvRelayState.setText(time);
            }
        }
    }

    @Override
    public void operateRelayApplyResult(boolean isHostControl, boolean agree, int position, String uid, int controlType) {
        // Only host-control calls with a seat view act. Position -1 finds the applicant's queue
        // index and client id by uid; without a match position stays -1 and client id 0. Agreeing
        // reports 724 for main or 725 for deputy control and confirms; refusing reports 723,
        // refuses and removes the entry, catching any exception.
        if (isHostControl&&mGameRelayView != null) {
            int clientId = 0;
            if(position==-1){
                RecyclerView relayQueueView = mGameRelayView.getRelayQueueView();
                if (relayQueueView != null) {
                    RecyclerView.Adapter adapter = relayQueueView.getAdapter();
                    if (adapter instanceof RelayQueueAdapter) {
                        List<RelayBean> data = ((RelayQueueAdapter) adapter).getData();
                        int index = 0;
                        for (RelayBean bean : data) {
                            if (TextUtils.equals(bean.getUid(), uid)) {
                                clientId = bean.getClientId();
                                LogUtil.d1(TAG, "主播操作的是 第%d个申请, clientId = %d", index, clientId);
                                position = index;
                                break;
                            }
                            index++;
                        }
                    }
                }
            }

            if (agree) {
                if (controlType == 1) {
                    OnLayUtils.onLayTabRoomDetail(mVoiceView, 724);
                } else if (controlType == 2) {
                    OnLayUtils.onLayTabRoomDetail(mVoiceView, 725);
                }
                mGameRelayView.confirmRelay(position, uid, clientId, controlType);
            } else {
                OnLayUtils.onLayTabRoomDetail(mVoiceView, 723);
                mGameRelayView.refuseRelay(position, uid, clientId, controlType);
                try {
                    RecyclerView relayQueueView = mGameRelayView.getRelayQueueView();
                    RecyclerView.Adapter adapter = relayQueueView.getAdapter();
                    if (adapter instanceof RelayQueueAdapter) {
                        mGameRelayView.deleteRelayQueue(position);
                        ((RelayQueueAdapter) adapter).remove(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void ownerAbortRelay(boolean isHostControl, int clientId, String applyUid) {
        // Finds the applicant's client id and status in the queue; a missing seat view or empty
        // queue ends here. Status 1 gives the owner back relay status 1. Event 726 is reported,
        // control is retracted and the seat view ends that user's relay.
        if (isHostControl) {
            if (mGameRelayView == null) {
                return;
            }
            List<RelayBean> beans = getRelayQueue();
            if (ListUtil.isEmpty(beans)) {
                return;
            }
            int status = -1;
            int relayClientId = 0;
            for (RelayBean relayBean : beans) {
                String uid = relayBean.getUid();
                if (TextUtils.equals(uid, applyUid)) {
                    relayClientId = relayBean.getClientId();
                    status = relayBean.getStatus();
                    break;
                }
            }
            LogUtil.d1(TAG, "主播收回权限 观众status = %d, applyUid = %s", status, applyUid);

            if (status == 1) {
                SocialBridge.getInstance().setOwnerRelayStatus(1);
                mGameRelayView.refreshOwnerRelayControl();
            }
            OnLayUtils.onLayTabRoomDetail(mVoiceView, 726);
            SocialBridge.getInstance().retractControl(relayClientId, applyUid);
            mGameRelayView.onAudienceStopRelay(applyUid);
        }
    }

    @Override
    public void openRelay(boolean isOpen) {
        // Owner only; forwards to clickRelay with the portrait button.
        if (isOwner()) {
            clickRelay(mTvRelayState);
        }
    }

    @Override
    public void streamOperateRelayApply(boolean isHostControl, String applyUid, int flag) {
        // Acts only when applyUid is in the queue; isHostControl is passed on as the agree flag
        // and flag as the control type.
        if (mGameRelayView == null && !isOwner()) {
            return;
        }
        RecyclerView recyclerView = mGameRelayView.getRelayQueueView();
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof RelayQueueAdapter) {
                List<RelayBean> data = ((RelayQueueAdapter) adapter).getData();
                for (RelayBean bean : data) {
                    if (TextUtils.equals(applyUid, bean.getUid())) {
                        operateRelayApplyResult(true, isHostControl, -1, applyUid, flag);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 当前接力观众下麦
     */
    @Override
    public void onCurrentAudienceOffMic() {
        // The relaying audience member left the mic: buttons enabled, state 10, relay mic and
        // broadcast button hidden, relay RTC turned off.
        ViewUtil.setEnabled(true, mTvRelayState, mTvLandRelayState);
        //取消接力状态
        LogUtil.d1(TAG, "onCurrentAudienceOffMic 当前接力状态 = %d", mRelayState);
        mRelayState = 10;
        syncRelayState();
        ViewUtil.setGone(true, mIvRelayMic, liveState);
        handlerRelayUserRtc(false);
    }

    @Override
    public int getRelayState() {
        return mRelayState;
    }

    @Override
    public void syncRelayState(int relayState) {
        // Sets the state and redraws both buttons.
        mRelayState = relayState;
        syncRelayState();
    }

    @Override
    public void onAudienceStopRelay() {
        if (mGameRelayView != null) {
            // Ends the recorded relaying user's relay in the seat view and clears the uid.
            mGameRelayView.onAudienceStopRelay(mCurrentRelayingUid);
        }
        mCurrentRelayingUid = "";
    }

    @Override
    public void streamAbortControl(String applyUid) {
        // Retracts control through ownerAbortRelay with host control and no client id.
        ownerAbortRelay(true, -1, applyUid);
    }

    @Override
    public void streamAbortControl() {
        streamAbortControl(mCurrentRelayingUid);
    }

    @Override
    public void audienceForgoControl(String applyUid) {
        // Deletes the relay entry of mCurrentRelayingUid through the bridge.
        App.getAppBridge().deleteRelayRelay(mCurrentRelayingUid);
    }

    @Override
    public void remoteAbortControl() {
        // Control taken back by the owner: leave landscape and full stream, restore the status bar
        // margin, set state 10 and update the seat view.
        if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (mIGameViewEvent != null) {
                mIGameViewEvent.exitFullStreamMode();
            }
        }
        resizeLiveContainer(ScreenUtil.getStatusBarHeight());
        syncRelayState(10);
        if (mGameRelayView != null) {
            mGameRelayView.remoteAbortControl();
        }
    }

    @Override
    public void audienceReturnControl() {
        // Audience gave control back: portrait, button hidden with broadMode 6, state 10 and the
        // status bar margin restored.
        if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (mIGameViewEvent != null) {
                mIGameViewEvent.exitFullStreamMode();
            }
        }
        onOrientationChange(true);
        ViewUtil.setGone(true, liveState);
        broadMode = 6;
        syncRelayState(10);
        resizeLiveContainer(ScreenUtil.getStatusBarHeight());

    }

    @Override
    public void onReceiveServerUpdateRoom(List<RelayRespInfo.Client> clients, boolean isOwner) {
        // Owner only. Merges the server's client list into the relay queue: the owner's status
        // comes from its entry or 0 if absent, each queued bean takes the server client id, and
        // beans missing from the server or dropped to status 0 are stopped.
        if (clients == null) {
            return;
        }
        if (isOwner()) {
            Map<String, String> refuseTimes = new HashMap<>();
            boolean containOwner = false;
            for (RelayRespInfo.Client client : clients) {
                String uid = client.getUid();
                if (TextUtils.equals(uid, mVoiceView.getOwnerUid())) {
                    containOwner = true;
                    SocialBridge.getInstance().setOwnerRelayStatus(client.getStatus());
                    LogUtil.d1(TAG, "房主多p状态 = %d", client.getStatus());
                }
                // Value format "clientId,status", split back below; for example "7,2" gives client
                // id 7 and status 2.
                refuseTimes.put(client.getUid(), client.getClientId() + "," + client.getStatus());
            }
            if (!containOwner) {
                SocialBridge.getInstance().setOwnerRelayStatus(0);
                LogUtil.d1(TAG, "房主多p状态 = 0");
            }

            //更新房主信息
            mGameRelayView.refreshOwnerRelayControl();
            // The loop runs over a copy of the list, while the beans themselves are the shared
            // ones and are updated in place.
            List<RelayBean> relayQueue = new ArrayList<>(mGameRelayView.getRelayQueue());
            LogUtil.d1(TAG, "申请接力有几个 = %s", JsonUtil.toJson(relayQueue));
            Set<String> queueCancel = new HashSet<>(6);
            //status 1主控 2辅控 0 不在队列中
            boolean timerStart = true;
            RelayBean startBean = null;
            int index = 0;
            for (RelayBean bean : relayQueue) {
                String uid = bean.getUid();
                String sts = refuseTimes.get(uid);
                int status = -1;
                int clientId = 0;
                if (sts != null) {
                    String[] s = sts.split(",");
                    status = ParseUtil.toInt(s[1]);
                    clientId = ParseUtil.toInt(s[0]);
                } else {
                    //服务器不存在，本地存在，需要清除列表
                    queueCancel.add(bean.getUid());
                }
                LogUtil.d1(TAG, "mapStatus = %d, 房间列表里的status = %d, server clientId = %d, 本地ClientId = %d", status, bean.getStatus(), clientId, bean.getClientId());

                // Had control locally, now 0 on the server: stop its relay.
                if (status == 0 && bean.getStatus() != 0) {
                    LogUtil.d1(TAG, "原来有权限 现在没权限的clientId = %d", bean.getClientId());
                    //退出队列
                    queueCancel.add(bean.getUid());
                }
                // Local 0 and server above 0 means control newly granted: the bean takes the
                // status, gets relay state 1 and its row refreshes; the full seat refresh below is
                // then skipped.
                if (status != bean.getStatus() && status > 0 && bean.getStatus() == 0) {
                    startBean = bean;
                    timerStart = false;
                    bean.setStatus(status);
                    bean.setRelayState(1);
                    mGameRelayView.getRelayQueueView().getAdapter().notifyItemChanged(index);
                }
                bean.setClientId(clientId);
                index++;
            }
            if (startBean != null) {
                mGameRelayView.updateOwnerTimeOutState(startBean);
                LogUtil.d1(TAG, "updateRoom 移除过期");
            }

            if (!queueCancel.isEmpty()) {
                for (String uid : queueCancel) {
                    mGameRelayView.onAudienceStopRelay(uid);
                }
            } else {
                // Full seat refresh only when nothing was cancelled and no grant was found.
                if (timerStart) {
                    mGameRelayView.refreshSeatRelayState(relayQueue);
                }
            }
        }
    }

    @Override
    public List<RelayBean> getRelayQueue() {
        // Returns the queue adapter's data in relay rooms; null when there is no seat view, no
        // queue or another adapter type.
        if (mGameRelayView != null && mSubType == 2) {
            RecyclerView recyclerView = mGameRelayView.getRelayQueueView();
            if (recyclerView != null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter instanceof RelayQueueAdapter) {
                    return ((RelayQueueAdapter) adapter).getData();
                }
            }
        }
        return null;
    }

    @Override
    public String getCurrentRelayUid() {
        LogUtil.d1(TAG, "当前接力uid = %s", mCurrentRelayingUid);
        return mCurrentRelayingUid;
    }

    private void onAudienceRelayEnableChange() {
        // When the relay is closed or the owner is offline, an audience member for whom
        // Utils.seatInvalid(mMineSeat) holds leaves landscape and the full stream, and the bridge
        // gets control type 3.
        if (mVoiceView.getRoomInfo().getReplay_status() == 0 || !mOwnerLiveState) {
            LogUtil.d1(TAG, "onAudienceRelayEnableChange role = %d", SocialBridge.getInstance().getCurrentRelayRole());
            if (Utils.seatInvalid(mMineSeat)) {
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mVoiceView.onScreenStateChange(true);
                    resizeLiveContainer(ScreenUtil.getStatusBarHeight());
                }
                if (mIGameViewEvent != null) {
                    mIGameViewEvent.exitFullStreamMode();
                }
            }
            SocialBridge.getInstance().setControlType(3).updateRelayAudienceState();
        }

    }

    @Override
    protected void receiveRelayStateSyncMessage(CustomMessage customMessage) {
        super.receiveRelayStateSyncMessage(customMessage);
        // obj carries the queue as JSON, parsed into RelayBean items for the seat view.
        List<RelayBean> list = (List<RelayBean>) JsonUtil.fromJson(customMessage.getObj(), new TypeToken<List<RelayBean>>() {
        }.getType());
        LogUtil.d1(TAG, "接力状态同步 = %s", JsonUtil.toJson(list));
        if (mGameRelayView != null) {
            mGameRelayView.refreshSeatRelayState(list);
        }
    }

    @Override
    public void relayUserControlChange(boolean isMine, boolean state) {
        // For the local user the mic state is stored and applied. For another user's change the
        // relay mic icon follows state: on restores the stored mic state, off turns relay RTC off;
        // the broadcast button then hides with broadMode 6.
        if (isMine) {
            mRelayUserMicState = state;
            setRelayUserMic(mRelayUserMicState);
        } else {
            ViewUtil.setGone(!state, mIvRelayMic);
            if (state) {
                setRelayUserMic(mRelayUserMicState);
            } else {
                handlerRelayUserRtc(false);
            }
            ViewUtil.setGone(true, liveState);
            broadMode = 6;
        }
    }

    /**
     * 设置mic状态
     *
     * @param mic
     */
    private void setRelayUserMic(boolean mic) {
        // Relay rooms only: shows the mic icon with the on or off image and background and applies
        // the same value to relay RTC.
        if (mSubType == 2 && mIvRelayMic != null) {
            ViewUtil.setGone(false, mIvRelayMic);
            int micId = mic ? R.mipmap.room_btn_voice_nor : R.mipmap.room_btn_voice_pre;
            mIvRelayMic.setImageResource(micId);
            int bgId = mic ? R.drawable.solid_2c95ff_1c63f5_r20 : R.drawable.solid_white_alpha30_r16;
            mIvRelayMic.setBackgroundResource(bgId);
            handlerRelayUserRtc(mic);
        }
    }

    private void handlerRelayUserRtc(boolean mic) {
        RtcLiveManager.getInstance().initRelayOptions(mic);
    }

    @Optional
    @OnClick(R.id.iv_relay_mic)
    public void clickView(View view) {
        int id = view.getId();
        // Sets isMuteMine to 1 so the next seat update resets it to 0. Seat status 1 or 2 toggles
        // mute through operation 5 and flips the status; other states show the locked toast and
        // set isMuteMine to 2.
        if (id == R.id.iv_relay_mic) {
            //禁麦
            isMuteMine = 1;
            if (mMineSeat != null) {
                boolean mutes = mMineSeat.getMute() == 1;
                if (mVoiceView.getSeatStatus() == 1 || mVoiceView.getSeatStatus() == 2) {
                    VoiceService.onOperationItemClick(mMineSeat.getSeatIndex(), 5, mMineSeat);
                    mVoiceView.setSeatStatus(mutes ? 2 : 1);
                } else {
                    isMuteMine = 2;
                    ToastUtil.show(R.string.voice_you_has_locked_mic);
                }
            }
        }
    }

    @Override
    public void onExit() {
        // Leaving a relay room: a seated audience member gives up the seat through operation 2,
        // and the owner destroys the relay room. Other rooms do nothing.
        if (mSubType == 2) {
            if (!isOwner()) {
                SeatBean seatBean = mGameRelayView != null ? mGameRelayView.getMySeat() : null;
                if (seatBean != null && !TextUtils.isEmpty(seatBean.getUserId())) {
                    LogUtil.d1(TAG, "退出接力房");
                    VoiceService.onOperationItemClick(seatBean.getSeatIndex(), 2, seatBean);
                }
                return;
            }
            if (isOwner()) {
                SocialBridge.getInstance().destroyRelayRoom(mVoiceView.getRoomId());
            }
        }
    }

    @Override
    protected void receiveAudienceMachineRelease() {
        // The audience machine was released: a toast shows, the game stream activity closes and
        // the release path runs.
        super.receiveAudienceMachineRelease();
        LogUtil.d1(TAG, "观众通知机器被注销---关闭借力");
        ToastUtil.show("机器已被注销");
        SocialBridge.getInstance().finishGameStreamActivity();
        onServiceRelease();
    }

    private void addAppStatusListener() {
        // Registered under this.toString(), the same key removeAppStatusListener uses.
        ActivityMgr.INST.registerAppStatusChangedCallback(this.toString(), this);
    }

    @Override
    public void onForeground() {
        LogUtil.d1(TAG, "前台enter");
        // Returning to the foreground reconnects a seated relay audience member.
        resumeAudienceStream();
    }

    private synchronized void resumeAudienceStream() {
        // Connects only a seated audience member in a relay room whose stream stage is 0, calling
        // updateConnectState(100) first; onAudienceOnSeat likewise skips connecting while the
        // stage is 100.
        if (mSubType == 2 && Utils.seatInvalid(mMineSeat) && !isOwner()) {
            if (SocialBridge.getInstance().getGameStreamStage() == 0) {
                LogUtil.d1(TAG, "resumeAudienceStream enter");
                SocialBridge.getInstance().updateConnectState(100);
                audienceConnectStream();
            }
        }
    }

    @Override
    public void onPause() {
        // In relay rooms with a stream view, pausing exits full stream and restores the margin and
        // portrait; the audience releases the stream and resets the connect state, the owner gets
        // its service and menu rows back and, in mode 2, the game set row.
        if (mSubType == 2) {
            LogUtil.d1(TAG, "onPause 多p enter");
            if (mGameStreamView != null) {
                if (mIGameViewEvent != null) {
                    mIGameViewEvent.exitFullStreamMode();
                }
                resizeLiveContainer(ScreenUtil.getStatusBarHeight());
                if (!isOwner() && mIGameViewEvent != null) {
                    releaseRelayResource();
                }
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVoiceView.onScreenStateChange(true);
                if (isOwner()) {
                    ViewUtil.setGone(false, mLlGameService, mLlCenterMenuContainer);
                    LogUtil.d1(TAG, "直播mode = %d", broadMode);
                    if (broadMode == 2) {
                        ViewUtil.setGone(false, lvGameSet);
                        ViewUtil.setGone(true, liveState);
                    }
                } else {
                    SocialBridge.getInstance().updateConnectState(0);
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onBackground() {
        LogUtil.d1(TAG, "进入后台");
        // Going to the background reapplies broadMode; a relay owner in mode 2 also sees the
        // return dialog.
        dispatchResumeEvent();
        if (mSubType == 2 && isOwner()) {
            if (broadMode == 2) {
                RtcLiveManager.getInstance().showReturnRoomDlg(mContext);
                LogUtil.d1(TAG, "进入后台--关播提示倒计时");
            }
        }

    }

    private void removeAppStatusListener() {
        ActivityMgr.INST.unRegisterAppStatusChangedCallback(this.toString());
    }

    @Override
    public void onAgoraInitFinish() {
        // Joins only when a token has arrived and no join has succeeded; a failed join leaves the
        // flag false for the next attempt.
        if (!TextUtils.isEmpty(mAgoraToken) && !mAgoraInitFinish) {
            if (!RtcLiveManager.getInstance().joinChannel(mVoiceView.getRoomId(), mAgoraToken, mSubType == 2)) {
                return;
            }
            mAgoraInitFinish = true;
        }
    }

    @Override
    public void addData(Object data) {
        super.addData(data);
        if (mRoomMsgView != null) {
            // Chat data is forwarded to the message page when it exists.
            mRoomMsgView.addData(data);
        }
    }

    @Override
    protected void addNotice(VoiceTalkTextBean data, boolean init) {
        super.addNotice(data, init);
        if (mRoomMsgView != null) {
            mRoomMsgView.addNotice(data, init);
        }
    }


    private void initViewPager() {
        // Builds the three pages (messages, owner space, online users) with the message page
        // first, which is why initViewAndData calls this first. An offscreen limit of size - 1,
        // here 2, keeps all pages alive; page events go to the tab indicator; the owner's info is
        // requested for onOwnerInfoResult.
        mRoomMsgView = new RoomMsgView(mContext, new RoomMsgView.RoomMsgViewEvent() {

            @Override
            public void clickPrivateMsg() {
                clickPrivateMsgEvent();
            }

            @Override
            public void clickEnvelopeEvent() {
                clickEnvelope();
            }

            @Override
            public void clickJoinVoice() {
            }

            @Override
            public void clickMute() {
                //禁麦
                muteMySelf(0, mVoiceView.getRoomType());
            }

            @Override
            public void clickGift() {
                mVoiceView.handleClickGiftEvent();
            }

            @Override
            public void clickRechargeEvent() {
                clickRecharge();
            }

            @Override
            public void clickMoreFun() {
                mVoiceView.handleClickFun();
            }

            @Override
            public void clickInputEvent() {
                showInput();
            }

            @Override
            public void dispatchEnvelopeState(int envelopeSize) {
                // Any envelope forces the notice state to false; with none, it becomes true only
                // when isSignShow is 2.
                Envelope = true;
                mHasEnvelope = envelopeSize > 0;

                if (envelopeSize > 0) {
                    changeNotice(false);
                } else {

                    if (isSignShow == 2) {
                        changeNotice(true);
                    }else{
                        changeNotice(false);
                    }
                }
            }

            @Override
            public void clickStepRoom() {
                mVoiceView.getSignData();
            }

            @Override
            public void clickScratch(FixSvgaImageView svga) {
                onScratch(svga);
            }

        });
        mViewList.add(mRoomMsgView);
        mRoomUserSpaceView = new RoomUserSpaceView(mContext);
        mRoomUserSpaceView.setNotice(ImKit.getInstance().getRoomInfo().getNotice());
        mViewList.add(mRoomUserSpaceView);
        mRoomUsersView = new RoomUsersView(mContext, mVoiceView.getFanName());
        mViewList.add(mRoomUsersView);
        int size = mViewList.size();
        initTabLayout(size);
        mViewPager.setOffscreenPageLimit(size - 1);
        mViewPager.setAdapter(new RoomPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mTabLayout.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                mTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                mTabLayout.onPageScrollStateChanged(state);
            }
        });
        mPresenter.getOwnerInfo(mVoiceView.getOwnerUid());
        LogUtil.d1(TAG,"挂件1");


    }

    private void initTabLayout(int size) {
        // Tabs take their titles from RoomPagerAdapter.mTitles by index, are 13 sp always and bold
        // when selected, and use a 24 x 2 dp gradient indicator; a tap selects the page.
        mCommonNavigator = new CommonNavigator(mContext);
        mCommonNavigator.setFollowTouch(false);
        mCommonNavigator.setReselectWhenLayout(false);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context) {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        setTextSize(13);
                        setTypeface(Typeface.DEFAULT_BOLD);

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        setTextSize(13);
                        setTypeface(Typeface.DEFAULT);

                    }

                };
                colorTransitionPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                colorTransitionPagerTitleView.setText(RoomPagerAdapter.mTitles[index]);
                colorTransitionPagerTitleView.setTextSize(13);
                colorTransitionPagerTitleView.setTypeface(index == mViewPager.getCurrentItem() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                colorTransitionPagerTitleView.setNormalColor(Utils.getColor(R.color.white));
                colorTransitionPagerTitleView.setSelectedColor(Utils.getColor(R.color.white));
                colorTransitionPagerTitleView.setTextColor(Utils.getColor(R.color.white));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LineGradientIndicator(mContext);
                indicator.setLineWidth(ScreenUtil.dp2px(24));
                indicator.setLineHeight(ScreenUtil.dp2px(2));
                indicator.setColors(Utils.getColor(R.color.cl_ff9914), Utils.getColor(R.color.cl_ff5050));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(ScreenUtil.dp2px(1));
                return indicator;
            }
        });
        mTabLayout.setNavigator(mCommonNavigator);

    }

    @Override
    public void onOwnerInfoResult(UserInfoModel userInfo) {
        if (userInfo != null && mRoomUserSpaceView != null) {
            mRoomUserSpaceView.bind(userInfo);
        }
    }

    @Override
    public void onFanGroupInfo(UserBean userBean) {
        if (userBean != null && mRoomUsersView != null) {
            mRoomUsersView.setGroupInfo(userBean);
        }
    }

    private void dispatchEnvelopeEvent(boolean isEnvelope) {
        if (mRoomMsgView != null) {
            mRoomMsgView.dispatchEnvelopeEvent(isEnvelope);
        }
    }

    private void dispatchStepRoomEvent(boolean isShow) {
        if (mRoomMsgView != null) {
            mRoomMsgView.dispatchStepEvent(isShow);
        }
    }

    @Override
    public ViewGroup getRoomBannerParent() {
        return mRoomMsgView;
    }

    @Override
    public void updateFasnGroupCount(int count) {
        if (mRoomUsersView != null) {
            mRoomUsersView.updateFansGroupCount(count);
        }
    }

    @Override
    public void onlineCountChange(int realSize, List<UserBean> list) {
        // The third tab title appends the list size in brackets, for example "(12)" for twelve
        // users, and 0 for a null list.
        super.onlineCountChange(realSize, list);
        if (mRoomUsersView != null) {
            mRoomUsersView.bindUser(list);
            ((SimplePagerTitleView) mCommonNavigator.getPagerTitleView(2)).setText(String.format("%s (%d)", RoomPagerAdapter.mTitles[2], list != null ? list.size() : 0));
        }
    }

    @Override
    protected void dispatchRechargeTipState(boolean show) {
        super.dispatchRechargeTipState(show);
        mRoomMsgView.dispatchRechargeTipShowState(show);
    }

    @Override
    public void dispatchFirstRechargeState(boolean show, boolean pop) {
        super.dispatchFirstRechargeState(show, pop);
        mRoomMsgView.setIvRechargeView(show);
    }

    @Override
    public void onMsgNew(boolean show) {
        super.onMsgNew(show);
        if (mRoomMsgView != null) {
            mRoomMsgView.dispatchPrivateMsgNewState(show);
        }
    }

    @Override
    public EnvelopeImpl initEnvelopeTmpl() {
        return mRoomMsgView.initEnvelopeImpl();
    }

    @Override
    public void updateNotice(String content) {
        if (mRoomUserSpaceView != null) {
            mRoomUserSpaceView.setNotice(content);
        }
    }

    @Override
    public int getRoomSubType() {
        return mSubType;
    }

    @Override
    public void connectRelayGameStream(View gameStreamView, IGameViewEvent viewEvent) {
        // Stores the stream view and handle. Audience: added at index 0 only while mRelayState is
        // at most 12 and it has no parent, full size in landscape or centred 16:9 in portrait.
        // Owner: replaces the Agora surface with the stream, goes full-bleed, hides the centre
        // menu, closes the float view, commits the picked service, moves mode 0 to 2 and on the
        // first entry starts publishing and shows the start tips.
        mIGameViewEvent = viewEvent;
        mGameStreamView = gameStreamView;
        //收到外部返回的视图，添加
        if (!isOwner()) {
            if (mRelayState <= 12 && mGameStreamView.getParent() == null) {
                FrameLayout.LayoutParams surfaceParams;
                if (getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                    surfaceParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                } else {
                    int width = ScreenUtil.getScreenW();
                    int height = width / 16 * 9;
                    surfaceParams = new FrameLayout.LayoutParams(width, height);
                    surfaceParams.gravity = Gravity.CENTER;
                }
                mFlLiveContainer.addView(mGameStreamView, 0, surfaceParams);
            }
        } else {
            //隐藏挂件
            SocialBridge.getInstance().removeEnvelopePushView(mActivity);
            if (mSurfaceView != null) {
                ViewParent parent = mSurfaceView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mSurfaceView);
                }
            }
            ViewParent parent = mGameStreamView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mGameStreamView);
            }
            mFlLiveContainer.addView(mGameStreamView, 0);
            resizeLiveContainer(0);
            App.execute(() -> DisplayUtils.setSystemUIVisible(getActivity(), false));
            ViewUtil.setGone(true, mLlCenterMenuContainer);
            SocialBridge.getInstance().closeGameFloatView();


            mStartLive = false;
            gameServiceId = serviceId == 0 ? gameServiceId : serviceId;
            broadMode = broadMode == 0 ? 2 : broadMode;

            if (mAutoLiveFlag) {
                mAutoLiveFlag = false;
                startPublish();
                //首次弹出开播提示
                boolean isRemind = (Boolean) SPUtils.get("live_tips_remind", true);
                if (isRemind) {
                    DialogUtils.showLiveStartTips(mActivity);
                }
            }
        }
    }

    @Override
    public IGameViewEvent getGameViewEvent() {
        return mIGameViewEvent;
    }

    @Override
    protected boolean enableAudienceAnimation() {
        return false;
    }

    @Override
    public void onUserReturnRoom() {
        // Back in the room: a live owner sees the return dialog, the margin returns, the owner's
        // menus show (broadcast button hidden in mode 2) and the audience gets the return-to-game
        // look in portrait.
        checkLiveStateForRelay();
        resizeLiveContainer(ScreenUtil.getStatusBarHeight());
        if (isOwner()) {
            ViewUtil.setGone(false, mLlCenterMenuContainer, lvGameSet, mLlGameService);
            //恢复竖屏
            mVoiceView.onScreenStateChange(true);
            if (broadMode == 2) {
                ViewUtil.setGone(true, liveState);
            }
        } else {
            setTvLiveState(7);
            onOrientationChange(true);
        }
    }

    @Override
    public void onRelayUserClickDownMic() {
        // Only a relay role other than 3 gives control back.
        if (SocialBridge.getInstance().getCurrentRelayRole() != 3) {
            LogUtil.d1(TAG, "下麦用户有接力权限");
            SocialBridge.getInstance().audienceReturnControl();
        }
    }

    @Override
    public void onOwnerGetRelayControl() {
        if (mGameRelayView != null) {
            mGameRelayView.refreshOwnerRelayControl();
        }
    }

    @Override
    public void syncRoomRelayState(boolean open) {
        // Both buttons stay disabled until onRelayStateResult enables them again.
        ViewUtil.setEnabled(false, mTvRelayState, mTvLandRelayState);
        mPresenter.setRelayState(open);
    }

    @Override
    public void enableRelayApplyBtn(boolean enable) {
        ViewUtil.setEnabled(enable, mTvRelayState, mTvLandRelayState);
    }

    @Override
    public void reconnectCancelClicked() {
        // Drops the stream and handle; the owner gets its menus back, the audience the Agora
        // surface if it was detached, and a live owner sees the return dialog.
        mGameStreamView = null;
        mIGameViewEvent = null;
        if (isOwner()) {

            ViewUtil.setGone(false, mLlGameService, lvGameSet, mLlCenterMenuContainer);
        } else {
            if (!(mSurfaceView.getParent() instanceof ViewGroup)) {
                mFlLiveContainer.addView(mSurfaceView, 0);
            }
        }
        checkLiveStateForRelay();
        LogUtil.d1(TAG, "reconnectCancelClicked set mIGameViewEvent null");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d1(TAG, "onStop");
    }

    private void connectStream(String service) {
        // Reuses an existing stream view: the owner pushes the queue to the bridge and hides its
        // service rows, the view gets focus and shows, an attached view prepares game entry, and
        // the container goes full-bleed. Without a view a new service flow starts.
        SocialBridge.getInstance().removeEnvelopePushView(mActivity);
        if (mGameStreamView != null) {
            if (isOwner()) {
                IAppBridge appBridge = App.getAppBridge();
                if (appBridge != null) {
                    appBridge.getAllRelayApply(getRelayQueue());
                }

                ViewUtil.setGone(true, mLlGameService, lvGameSet);
            }
            if (mIGameViewEvent != null) {
                mIGameViewEvent.onCallerWindowFocusChanged(true);
            }
            ViewParent parent = mGameStreamView.getParent();
            ViewUtil.setGone(false, mGameStreamView);
            if (parent instanceof ViewGroup) {
                if (mIGameViewEvent != null) {
                    mIGameViewEvent.prepareEnterGame();
                }
            }

            mVoiceView.onScreenStateChange(false);
            resizeLiveContainer(0);
            LogUtil.d1(TAG, "testRelay -- gameView存在");
        } else {
            App.connectListener.connectServiceFlow((VoiceActivity) getContext(), service);
        }
    }

    private void audienceConnectStream() {
        // Passes whether the screen is currently requested in landscape.
        App.getAppBridge().connectRelayStream(mContext, getOrientation() != Configuration.ORIENTATION_PORTRAIT);
    }

    private void onAudienceOnSeat(boolean resposne) {
        // Detaches the Agora surface, then: already connected and called after taking a seat,
        // apply now; not connecting (stage other than 100), start connecting as role 2 with
        // control type 3; already connecting with a disabled button, apply once the connection
        // completes if the server relay has started.
        LogUtil.d1(TAG, "多p观众上麦");
        if (mSurfaceView == null) {
            return;
        }
        ViewParent parent = mSurfaceView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mSurfaceView);
            LogUtil.d1(TAG, "声网parent 存在");
        } else {
            LogUtil.d1(TAG, "声网parent 不存在");
        }
        boolean isConnect = SocialBridge.getInstance().gameStreamConnected();
        if (isConnect) {
            LogUtil.d1(TAG, "桌面已经链接");
            if (resposne) {
                applyRelayInner();
            }
        } else {
            if (SocialBridge.getInstance().getGameStreamStage() != 100) {
                SocialBridge.getInstance().updateConnectState(100);
                SocialBridge.getInstance().setControlType(3);
                SocialBridge.getInstance().setCurrentRelayRole(2).updateRelayAudienceState();
                audienceConnectStream();
            } else {
                //链接准备阶段
                //执行接力操作
                if (resposne && mTvRelayState != null && !mTvRelayState.isEnabled()) {
                    SocialBridge.getInstance().addStreamConnectCallback(() -> {

                        if (!SocialBridge.getInstance().isServerRelayStart()) {
                            LogUtil.d1(TAG, "服务端接力没开启---");
                            return;
                        }
                        App.execute(() -> applyRelayInner());
                    });
                }
            }

        }
    }

    private void applyRelayInner() {
        // A client id below 1 means no stream client yet, so nothing is sent; the seat view can
        // also block the apply.
        int clientId = SocialBridge.getInstance().getRelayClientId();
        if (clientId < 1) {
            return;
        }
        LogUtil.d1(TAG, "观众发送接力消息---");
        if (mGameRelayView != null && !mGameRelayView.checkRelayApplyEnable()) {
            return;
        }
        ImKit.getInstance().sendRelayApply(clientId);
    }

    @Override
    protected void receiveUserEnterRoom() {
        super.receiveUserEnterRoom();
        LogUtil.d1(TAG, "用户进入房间 -----");
        // A relay owner tells newly entered users the apply state.
        if (mSubType == 2 && isOwner()) {
            //进房后通知状态
            mGameRelayView.notifyApplyState();
        }
    }

    private void checkLiveStateForRelay() {
        // An owner in mode 2 sees the return-to-room dialog.
        if (isOwner() && broadMode == 2) {
            RtcLiveManager.getInstance().showReturnRoomDlg(mActivity);
        }
    }

    @Override
    public int getMineRelayStatus() {
        // 0 without a seat view.
        if (mGameRelayView != null) {
            return mGameRelayView.getMineRelayStatus();
        }
        return 0;
    }

    @Override
    public Map<String, Pair<String, String>> getRelayRecoverInfo() {
        // Map of uid to (client id, status). This user's entry is ("0", "1") unless the control
        // type is 3, then ("0", "0"); queue entries follow and replace it for the same uid. null
        // without a seat view.
        if (mGameRelayView != null) {
            Map<String, Pair<String, String>> resp = new HashMap<>(6);
            boolean isOwner = SocialBridge.getInstance().getControlType() != 3;
            resp.put(App.getUid(), new Pair<>(0 + "", (isOwner ? 1 : 0) + ""));
            List<RelayBean> relayQueue = mGameRelayView.getRelayQueue();
            if (!ListUtil.isEmpty(relayQueue)) {
                for (RelayBean bean : relayQueue) {
                    resp.put(bean.getUid(), new Pair<>(bean.getClientId() + "", bean.getStatus() + ""));
                }
            }
            return resp;

        }
        return null;
    }

    private void releaseRelayResource() {
        // Destroys the game view event and detaches and drops the stream view; does nothing
        // without a stream view.
        if (mGameStreamView != null) {
            if (mIGameViewEvent != null) {
                mIGameViewEvent.onDestroy();
                mIGameViewEvent = null;
            }
            ViewParent parent = mGameStreamView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mGameStreamView);
            }
            mGameStreamView = null;
            LogUtil.d1(TAG, "releaseRelayResource");
        }
    }

    private void dispatchFriendRelayState(boolean enable) {
        // Shows the invite dialog only when enabled; the picked text is stored for sharing before
        // onShareOnLine runs.
        if (!enable) {
            return;
        }
        DialogUtils.showFriendRelayInviteDialog(mActivity, content -> {
            mShareContent = content;
            mVoiceView.onShareOnLine(false);
        }, ImKit.getInstance().getRoomInfo().getGameName());
    }

    @Override
    public void onAttachedToWindow() {
        // Runs once per fragment instance.
        if (!mShowFriendInvite) {
            mShowFriendInvite = true;
            dispatchFriendRelayState(mVoiceView.friendRelayState());
        }
    }

    @Override
    public String getShareContent() {
        return mShareContent;
    }

    @Override
    public void resetShareContent() {
        mShareContent = null;
    }

    @Override
    public void processControl(int type, int state) {
    }
}
