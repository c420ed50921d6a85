/*
 * Runs one voice-chat or game-live room screen. On each launch or new Intent it reads the room id,
 * takes the room model from RoomCompanion, copies it into mRoomInfo, mGameBean and the owner
 * fields, then initAllData starts the presenter requests, attaches a chat or live fragment and
 * calls joinRoomSuccess, which binds VoiceService and RongService. As VoiceContract.View it
 * receives presenter results (seats, balances, orders, gifts, user cards) and passes them to the
 * current fragment through mCommonVoiceView plus exactly one of mChatView or mLiveView. Room-wide
 * state is shared through the ImKit, SocialBridge, WebUtils and FansAnimManager singletons;
 * onDestroy resets or releases these and then unbinds both services. Web payments run in a loop:
 * rechargeEvent, payOrder, payOrderListener, then onResume starts the payOrderResult polling.
 */
package com.lanvivia.voicemodel.ui.activity.room.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.ILandGiftCallBack;
import com.lanvivia.voicemodel.callback.IOnlineUserCallback;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.callback.gift.IGiftContainerEvent;
import com.lanvivia.voicemodel.callback.gift.IGiftUserChange;
import com.lanvivia.voicemodel.callback.impl.IWebCallbackImpl;
import com.lanvivia.voicemodel.callback.relay.IGameViewEvent;
import com.lanvivia.voicemodel.callback.voicerecharge.IWebLifeCycle;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.constants.ConstFlag;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.expose.OnMsgListener;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.BackGroundModel;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.BubbleModel;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.ChestModel;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.DoubleHitModel;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.ImExtraModel;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.JoinRoomModel;
import com.lanvivia.voicemodel.model.LuckyOpenResultBean;
import com.lanvivia.voicemodel.model.MicUserInfoResultModel;
import com.lanvivia.voicemodel.model.MoneyRechargeModel;
import com.lanvivia.voicemodel.model.MountBean;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.model.PayOrderModel;
import com.lanvivia.voicemodel.model.RecommendAnchor;
import com.lanvivia.voicemodel.model.RecommendMessageModel;
import com.lanvivia.voicemodel.model.RewardResult;
import com.lanvivia.voicemodel.model.RobotInfoModel;
import com.lanvivia.voicemodel.model.RoomBannerModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.SignGiftModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserScale;
import com.lanvivia.voicemodel.model.VoiceRoomUsers;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.presenter.VoicePresenter;
import com.lanvivia.voicemodel.service.RongService;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.activity.ChatRoomActivity;
import com.lanvivia.voicemodel.ui.activity.RoomManagerDialog;
import com.lanvivia.voicemodel.ui.activity.agoraroom.dialog.RoomUserInfoDialog;
import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.activity.card.GangUpCardActivity;
import com.lanvivia.voicemodel.ui.activity.chatIm.FansChatActivity;
import com.lanvivia.voicemodel.ui.activity.room.UserProxy;
import com.lanvivia.voicemodel.ui.activity.room.fragment.VoiceChatRoomFragment;
import com.lanvivia.voicemodel.ui.activity.room.fragment.VoiceLiveRoomFragment;
import com.lanvivia.voicemodel.ui.adapter.VoiceImTextAdapter;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListFragment;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.DisplayUtils;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LiveStatsProxy;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.MD5Utils;
import com.lanvivia.voicemodel.utils.MountManager;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.OnlineUserDelegate;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.RelayConnectProxy;
import com.lanvivia.voicemodel.utils.RoomCompanion;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.SoftKeyBoardListener;
import com.lanvivia.voicemodel.utils.SoftProvider;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.TrackUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.utils.WebUtils;
import com.lanvivia.voicemodel.widget.RoomBannerView;
import com.lanvivia.voicemodel.widget.dialog.ChestDialog;
import com.lanvivia.voicemodel.widget.dialog.FollowUserDialog;
import com.lanvivia.voicemodel.widget.dialog.ForbiddenDialog;
import com.lanvivia.voicemodel.widget.dialog.GiftLandDialog;
import com.lanvivia.voicemodel.widget.dialog.MicUserInfoDialog;
import com.lanvivia.voicemodel.widget.dialog.MoneyDialog;
import com.lanvivia.voicemodel.widget.dialog.MoneyRechargeH5Dialog;
import com.lanvivia.voicemodel.widget.dialog.NoticeEditDialog;
import com.lanvivia.voicemodel.widget.dialog.OpenFanGroupDialog;
import com.lanvivia.voicemodel.widget.dialog.ReportDialog;
import com.lanvivia.voicemodel.widget.dialog.SendEnvelopeDialog;
import com.lanvivia.voicemodel.widget.dialog.ShareRoomSuccessDialog;
import com.lanvivia.voicemodel.widget.dialog.SignInDialog;
import com.lanvivia.voicemodel.widget.dialog.VoiceRoomUserDialog;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the room view contract, the class takes recharge choices from MoneyDialog through
 * rechargeEvent, online-list changes through onlineCountChange and onlineNotify, and landscape
 * gift actions (sendSingleGift, sendSinglePack, recharge, resumeSendBtn) from GiftLandDialog.
 */
public class VoiceActivity extends BaseVoiceActivity implements VoiceContract.View, MoneyDialog.OnMoneyRechargeListener, IOnlineUserCallback, ILandGiftCallBack {
    private static final String TAG = "VoiceActivity";
    /**
     * Guards uploadJoinRoom so the join upload goes out once per Intent; onNewIntent sets it back
     * to false so a reused instance can report the new room.
     */
    private boolean isJoinRoom = false;
    /**
     * Values compared with mRoomType, which getRoomInfoResult takes from the server.
     * joinRoomSuccess handles a type of 0 the same way as ROOM_VOICE.
     */
    public static final int ROOM_GAME = 2;
    public static final int ROOM_GAME_RELAY = 3;
    public static final int ROOM_VOICE = 1;
    /**
     * Written by onlineCountChange, which clamps negative counts to 0 before storing them.
     */
    private int onLineCount = 0;
    private int[] bg = {R.mipmap.bg_005,R.mipmap.bg_006};
    private PayOrderModel mPayModel;
    private int mPayMoney;
    private MoneyRechargeModel mRechargeModel;
    private int mPayResource;
    /**
     * Set once a web payment page has been loaded into rl_root. onResume reads it when the user
     * comes back from the payment app, clears it and starts polling the order.
     */
    private boolean isPaying = false;
    /**
     * Poll counter sent to loopPayOrder. It goes up on each "still polling" result and is reset to
     * 0 on success or timeout.
     */
    private int count;
    private OrderModel mOrderModel;
    private int mCrystal;
    private Intent mIntent;
    private boolean mFromSecret;
    private boolean mFromCreateRoom = false;
    /**
     * Components told about every seat refresh in seatUpdate. joinRoomSuccess adds the gift
     * container only if it is not already in the list, so repeated joins do not give duplicate
     * callbacks.
     */
    private final List<IGiftUserChange> mSeatUpdateList = new ArrayList<>(2);
    /**
     * Two-caller handshake between selfJoinSuccess and initFansGroup. Whichever runs first only
     * sets this to true. Later calls run showAnim, but only if the user proxy reports a follow
     * click.
     */
    private boolean initRongOrShip = false;
    private GiftLandDialog mLandDialog;
    private String groupCode,groupTitle;
    //禁言
    private boolean mCurrentForbidden = false;
    /**
     * Last forbidden-user list from the server. getForbiddenData returns it, and it stays null
     * until the first response arrives.
     */
    private List<ForbiddenModel> dataFor;
    /**
     * Request code for the screen-capture permission. requestPermission uses it and
     * onActivityResult matches it.
     */
    protected int requestPermissionCode = 103;
    /**
     * Pending three-minute follow prompt on rl_root. A non-null value means one is scheduled, so
     * autoFollowTask does not schedule a second one. It is set back to null when the prompt is
     * shown or when the user follows the owner from the user card.
     */
    private Runnable mAutoFollowRunnable;
    private String mInviteCode;
    private boolean mIsGroup;
    private SoftKeyBoardListener mSoftKeyDelegate;
    private String mOwnerHeadWear;
    private int mSeatUpdateCount = 0;
    private OnMsgListener msgListener;
    private boolean mRetryStatus = false;
    /**
     * Fixed to true, so initInputLayout takes the SoftProvider path in initInputInnerNew.
     */
    private static final boolean mUserNewInputAdapt = true;
    /**
     * Set by getEffect. When true, getEntryEffect puts the current user's entry animation in the
     * FansAnimManager queue. When false, it hands the effect straight to the room view.
     */
    private boolean isOwnerEnqueue = true;
    private int mYundou;
    private int dragonCoin;
    private int mGroupLevel;
    private int mIntimacy;
    private UserProxy mUserProxy;
    /**
     * Fan-group display name. It starts from a string resource until setFanName replaces it with
     * the server's name.
     */
    private String fanNike = Utils.getString(R.string.voice_text_fan_group);
    private boolean addSoftListener;
    /**
     * Set when an order opens from recharge tab 1. onResume uses it once to ask SocialBridge to
     * check the first-recharge state again.
     */
    private boolean mRefreshPackflag = false;
    /**
     * While true, seatUpdate puts an owner whose anchor seat is empty back on seat 0 in voice
     * rooms. onUserExitEngine clears it so leaving the engine does not re-seat the owner.
     */
    private boolean mCheckOwnerExist = true;
    private String mObsUrl = "";
    private RongService.RongBinder mRongBinder;
    private GameBean mGameBean;
    private RoomBannerView mRoomBannerView;
    private RoomManagerDialog mRoomManagerDialog;
    /**
     * User id of the last requested user card. On the 328/329 result it is parsed as an int to
     * reload that user's card list.
     */
    private String mUid;
    private Disposable mRoomMsgDisposable;
    /**
     * First visible display height seen by initInputInner's layout listener. Later heights are
     * compared with it to find the keyboard height.
     */
    int rootViewVisibleHeight;

    @Override
    public int getLayoutById() {
        return R.layout.activity_voice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation is paired with the reverse pair in finish, so the room slides in and
        // out along the same vertical path.
        overridePendingTransition(R.anim.dl_expand_vertical_enter, R.anim.dl_anim_hold);
        // A recreated instance is finished at once, not rebuilt from saved state.
        if (isRestart(savedInstanceState)) {
            return;
        }


    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.dl_anim_hold, R.anim.dl_expand_vertical_exit);
    }

    /**
     * Stores the IM binder and registers this activity with it. sendText and sendMsgText send
     * through mRongBinder, so they do nothing until this callback has run.
     */
    private final ServiceConnection mRongConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mRongBinder = (RongService.RongBinder) service;
            mRongBinder.setActivity(VoiceActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * The IM service is bound only when App.IS_INIT_RONG is set. destroyRongyunEngine still calls
     * unbindService, and the exception thrown when nothing was bound is caught there.
     */
    private void initImRongService() {
        if (App.IS_INIT_RONG) {
            Intent intent = new Intent(this, RongService.class);
            intent.putExtra(ZegoDataCenter.EXTRA_RONG_ROOM_ID, mRoomInfo.getRoomId());
            bindService(intent, mRongConnection, BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onReceiveMessage(Message message) {
        if (mCommonVoiceView != null) {
            mCommonVoiceView.receiveMessage(message);
        }
    }

    /**
     * Stores the voice binder and registers this activity. handleMicOperation, initFansGroup and
     * updateUserIntimacy reach the service only through mVoiceBinder, after this has run.
     */
    private final ServiceConnection mVoiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mVoiceBinder = (VoiceService.VoiceBinder) service;
            mVoiceBinder.setActivity(VoiceActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Needs getRoomInfoResult to have filled mRoomInfo's owner and mGameBean first. The service is
     * started as well as bound, so unbinding in destroyVoiceService alone does not stop a started
     * service.
     */
    private void initVoiceService() {
        Intent intent = new Intent(this, VoiceService.class);
        intent.putExtra("room_id", mRoomInfo.getRoomId());
        intent.putExtra("room_name", mRoomInfo.getRoomName());
        intent.putExtra("owner_id", mRoomInfo.getOwner().getUid());
        intent.putExtra("owner_name", mRoomInfo.getOwner().getRealName());
        intent.putExtra(VoiceRoomListFragment.KEY_PRODUCT_CODE, mProductCode);
        intent.putExtra("game_name", mGameBean.getName());
        intent.putExtra("owner_icon", mOwnerIcon);
        startService(intent);
        bindService(intent, mVoiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 是否热启动
     *
     * @param savedInstanceState onCreate
     * @return 是否热启动
     */
    private boolean isRestart(Bundle savedInstanceState) {
        // A non-null bundle means the system recreated the activity. startType becomes -1 for that
        // case and 1 for a first launch.
        if (savedInstanceState != null) {
            LogUtil.e("---->退出房间，bundle不为空()");
            // Activity 发生过重建
            startType = -1;
            finish();
            return true;
        }
        startType = 1; // 首次启动
        return false;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        initRoomParams();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        isJoinRoom = false;
        initRoomParams();
        mPresenter.setFiveDayBubble();
    }

    /**
     * 初始化房间数据
     */
    private void initRoomParams() {
        // Clears the admin flag left from a previous room before this room's manager check runs.
        ImKit.getInstance().setAdminStatus(0);//用于重置状态
        // initIntent returns false, so this branch runs: a room id of 0 aborts with a toast, and
        // otherwise the room model held by RoomCompanion is applied.
        if (!initIntent()) {//需要调接口
            if (mRoomInfo == null || mRoomInfo.getRoomId()==0) {
                ToastUtil.show(R.string.voice_enter_room_with_error_para);
                finish();
                return;
            }
            // getRoomInfoResult finishes the activity itself if the model or its room part is
            // missing.
            getRoomInfoResult(RoomCompanion.getInstance().getRoomModel());
        } else {
            initAllData();
        }
    }


    /**
     * 初始化所有数据
     */
    private void initAllData() {
        //设置礼物容器底部距离
        initGiftContainerTop();
        mPresenter.initYundou();
        //获取房间管理员列表
        getManagerList();
        //获取是否管理员
        mPresenter.getManager(getRoomId());
        //获取水晶和积分
        initCrystal();
        setLayStartTime();
        //开启热度倒计时
        initHeatTimer();
        setLayProductCode();
        setLayRoomListId();
        setLayOwnerId();
        //初始化view
        initView();
        //初始化输入
        initInputLayout();
        OnLayUtils.onLayPageView(mRoomInfo.getGameName());
        initImRoomInfo();
        regisRoomMsg();
        // A missing join-room JSON is treated as "no free gift, no chat bubble".
        JoinRoomModel model = RoomCompanion.getInstance().parseJoinRoomJsonElement();
        if (model == null) {
            joinRoomSuccess(false, null);
        } else {
            // Copies the chat effect into a BubbleModel: tail image, background colour and border
            // colour. joinRoomSuccess gives these to ImKit.
            BubbleModel bubbleModel = new BubbleModel();
            bubbleModel.setHasBubble(model.isHasChatEffect());
            if (model.getChatEffectInfo() != null) {
                bubbleModel.setBubbleStr(model.getChatEffectInfo().getTail_url());
                bubbleModel.setBgColor(model.getChatEffectInfo().getBackground_color());
                bubbleModel.setSkColor(model.getChatEffectInfo().getBorder_color());
            }
            joinRoomSuccess(model.isHasFreeGift(), bubbleModel);
        }

        //判断房间是否开启签到功能
        mPresenter.getSignCheck();
        //获取游戏粉丝团code;
        mPresenter.getGameGroupCode(mProductCode);
        // Only the owner asks for an invite code; shareStatus passes it on to App.shareRoom.
        if (isOwner()) {
            mPresenter.getInviteCode();
        }
    }

    /**
     * Game rooms get the live fragment. Every other type gets eight empty default seats and the
     * chat fragment.
     */
    private void initView() {
        initLiveState();
        if (mRoomType == ROOM_GAME) {
            showLiveFragment();
        } else {
            initDefaultSeat();
            showFragment();
        }
    }

    /**
     * The guard keeps a second RxBus subscription from starting when onNewIntent runs initAllData
     * again. The disposable is also given to the presenter, so it is disposed with the presenter.
     */
    private void regisRoomMsg() {
        //处理IM消息
        if (mRoomMsgDisposable != null && !mRoomMsgDisposable.isDisposed()) {
            return;
        }
        mRoomMsgDisposable = RxBus.getDefault().toDefaultObservable(Message.class, this::onReceiveMessage);
        mPresenter.addDisposable(mRoomMsgDisposable);
    }

    /**
     * 验证传入参数，设置房间数据
     *
     * @return 是否可直接初始化
     */
    private boolean initIntent() {
        mIntent = getIntent();
        mFriendRelay = mIntent.getBooleanExtra("friend_relay", false);
        mFromSecret = mIntent.getBooleanExtra("from_secret", false);
        mFromCreateRoom = mIntent.getBooleanExtra("create_room", false);
        mRoomInfo = new ChatroomInfos.ChatRoomInfo();
        mGameBean = new GameBean();
        mRoomInfo.setRoomId(getIntData(mIntent, "room_id", 0));
        TrackUtil.getInstance().writeContent("enter voice " + mRoomInfo.getRoomId());
        return false;
    }

    /**
     * Looks up the id in this order: a String extra parsed as an int; otherwise an int extra; and
     * if that equals the default, the same key as a query parameter of the Intent data URI. For
     * example, no extras and data "?room_id=42" give 42. An empty parameter, a non-numeric
     * parameter or an unparsable string extra all give the default.
     */
    private int getIntData(Intent mIntent, String key, int defaultValue) {
        if (mIntent.getStringExtra(key) == null) {
            int roomId = mIntent.getIntExtra(key,
                    defaultValue);
            if (roomId == defaultValue) {
                try {
                    Uri uri = mIntent.getData();
                    if (uri != null) {
                        String id = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(id)) {
                            roomId = Integer.parseInt(id);
                        } else {
                            return defaultValue;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return roomId;
        } else {
            try {
                return Integer.parseInt(mIntent.getStringExtra(key));
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }


    /**
     * Builds a separate room record for ImKit from the owner and room fields. setRoomLogo is
     * called twice, and the later mRoomCover value is the one ImKit keeps.
     */
    private void initImRoomInfo() {
        ChatroomInfos.ChatRoomInfo imRoomInfo = new ChatroomInfos.ChatRoomInfo();
        UserBean imOwner = new UserBean();
        imOwner.setUserName(mOwnerName);
        imOwner.setRealName(mOwnerName);
        imOwner.setUid(mOwnerUid);
        imOwner.setAvatar(mOwnerIcon);
        imRoomInfo.setGameName(mGameBean.getName());
        imRoomInfo.setProductCode(mProductCode);
        imRoomInfo.setOwner(imOwner);
        imRoomInfo.setRoomId(mRoomInfo.getRoomId());
        imRoomInfo.setRoomName(mRoomInfo.getRoomName());
        imRoomInfo.setRoomLogo(mOwnerIcon);
        imRoomInfo.setNotice(mRoomInfo.getNotice());
        imRoomInfo.setHotValue(mRoomHotValue);
        imRoomInfo.setBackground(mBackGround);
        imRoomInfo.setRoomLogo(mRoomCover);
        imRoomInfo.setRoomType(mRoomType);
        imRoomInfo.setPassWord(mRoomInfo.getPassWord());
        ImKit.getInstance().setRoomInfo(imRoomInfo);
    }

    @Override
    public void getManagerList() {
        mPresenter.isManager(getRoomId(), App.getUid());
    }

    /**
     * Insets can only be applied to an attached view. Without a window token yet, a one-shot
     * attach listener removes itself and then asks for insets.
     */
    private void requestWinInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            if (mHasWinToken) {
                rl_root.requestApplyInsets();
            } else {
                rl_root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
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
        }
    }

    /**
     * 底部导航栏是否遮挡
     */

    public void isNavigationBarExist() {
        if (!hasNavi || naviHeight == 0) {
            requestWinInsets();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                mContext.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        if (insets != null) {
                            boolean show = false;
                            //获取底部是否还有其他信息的高度 0为不存在
                            final int winSbb = insets.getSystemWindowInsetBottom();
                            if (mCommonVoiceView != null) {
                                show = mCommonVoiceView.softShow(null);
                            }
                            if (show) {
                                return insets;
                            }

                            //刷新高度使View承载
                            if (winSbb != 0 && naviHeight == 0) {
                                naviHeight = winSbb;
                                initBottomBarHeight = naviHeight;
                                if (rl_root != null) {
                                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_root.getLayoutParams();
                                    layoutParams.bottomMargin = initBottomBarHeight;
                                    rl_root.setLayoutParams(layoutParams);
                                    LogUtil.d1(VoiceActivity.TAG, "rl_root.setLayoutParams bottomMargin = %d", initBottomBarHeight);
                                }
                            }
                            // When the bar disappears (inset 0 after a non-zero height),
                            // naviHeight and the margin go back to 0. initBottomBarHeight keeps
                            // the earlier value for onScreenStateChange.
                            if (winSbb == 0 && naviHeight != 0) {
                                naviHeight = winSbb;
                                if (rl_root != null) {
                                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_root.getLayoutParams();
                                    layoutParams.bottomMargin = 0;
                                    rl_root.setLayoutParams(layoutParams);
                                    LogUtil.d1(VoiceActivity.TAG, "rl_root.setLayoutParams bottomMargin = %d", 0);
                                }
                            }
                        }
                        return insets;
                    }
                });
            }
        }
    }


    /**
     * adaptSoft can call this many times. addSoftListener makes sure only one keyboard listener is
     * installed.
     */
    private void initInputLayout() {
        if(addSoftListener){
            return;
        }
        if (mUserNewInputAdapt) {
            initInputInnerNew();
        } else {
            initInputInner();
        }
        addSoftListener = true;
    }

    /**
     * Older keyboard handling. A global layout listener measures the visible frame, takes the
     * first height as the baseline, and scrolls the input by the gap between rl_root's bottom and
     * the visible frame's bottom.
     */
    private void initInputInner() {

        isNavigationBarExist();

        initWinPoint();

        addSoftListener = true;
        rl_root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (mCommonVoiceView == null) {
                return;
            }
            // With the input hidden, no keyboard height is measured and the input is collapsed.
            if (!mCommonVoiceView.softShow(null)) {
                mCommonVoiceView.hideInput();
                return;
            }
            //计算出可见屏幕的高度
            Rect rect = new Rect();
            rl_root.getWindowVisibleDisplayFrame(rect);

            int displayHeight = rect.height();

            int hide = rootViewVisibleHeight;

            // The first measurement only records the baseline height.
            if (hide == 0) {
                rootViewVisibleHeight = rect.height();
                return;
            }
            if (hide == displayHeight) {
                mCommonVoiceView.inputScroll(0);
                return;
            }

            int diss = (hide - displayHeight);//键盘的高度

            LogUtil.d1("ligen", "键盘diss = %d", diss);
            //高度变化过小时忽略
            if (Math.abs(diss) < 200) {
                return;
            }

            LogUtil.d1("ligen", "显示输入法,屏幕高度 %d,rl_root底部 %d,矩阵信息%s", ScreenUtil.getScreenH(), rl_root.getBottom(), rect.toString());
            int softH = rl_root.getBottom() - rect.bottom;
            mCommonVoiceView.inputScroll(softH);
        });
    }


    /**
     * SoftProvider reports the keyboard height directly. The callback uses mCommonVoiceView
     * without a null check, so it depends on initView having attached a fragment first.
     */
    private void initInputInnerNew() {
        isNavigationBarExist();
        new SoftProvider(this, rl_root, height -> {
            mCommonVoiceView.inputScroll(height);
            LogUtil.d1("VoiceActivity", "SoftStateChange height = %d", height);
        });

    }

    private void setRootMarginBottom(int height) {
        if (mCommonVoiceView != null) {
            mCommonVoiceView.adaptInputNew(height);
        }
    }

    /**
     * Only the owner may edit the room. The result comes back to onActivityResult under request
     * code 10086.
     */
    private void reCreateRoom() {
        if (!isOwner()) {
            return;
        }
        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 18, mRoomType);

        Intent intent = new Intent(mContext, BuildRoomActivity.class);
        intent.putExtra("room_id", mRoomInfo.getRoomId());
        startActivityForResult(intent, 10086);
    }

    @Override
    public void clickAudience(int index) {
        UserBean userBean = mPresenter.getUserAtIndex(index);
        if (userBean != null && mHasWinToken) {
            boolean isRobot = userBean.getIs_ai() == 1;
            if (isRobot) {
                showRobotInfo(userBean);
                return;
            }
            SeatBean seat = new SeatBean();
            seat.setUserId(userBean.getUserId());
            seat.setUserName(userBean.getRealName());
            seat.setUserAvatar(userBean.getAvatar());
            prepareUserCardInfo(seat, -1);
        }
    }

    /**
     * Seat index and position 0 mark the owner in prepareUserCardInfo and showUserCardInfo.
     */
    private void clickOwner() {
        if (mHasWinToken) {
            OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 14, mRoomType);
            SeatBean bean = new SeatBean();
            bean.setUserAvatar(mOwnerIcon);
            bean.setUserId(mOwnerUid);
            bean.setUserName(mOwnerName);
            bean.setSeatIndex(0);
            prepareUserCardInfo(bean, 0);
        }
    }


    /**
     * 执行进房
     */
    private void uploadJoinRoom() {
        if (!isJoinRoom) {
            isJoinRoom = true;
            mPresenter.uploadJoinRoom(mRoomInfo.getRoomId());
        }
    }

    @Override
    public void addData(Object obj) {
        if (mCommonVoiceView != null) {
            mCommonVoiceView.addData(obj);
        }
    }

    @Override
    public void addListData(List<Message> datas) {
        if (mCommonVoiceView != null) {
            mCommonVoiceView.addListData(datas);
        }
    }

    @Override
    public void heatTimerCallback() {
        boolean owner = isOwner();
        if (owner) {
            mPresenter.getHotValue(mRoomInfo.getRoomId());
        }
    }

    @Override
    public void showHotValue(int hotValue) {
        if (mCommonVoiceView != null) {
            mCommonVoiceView.showHotValue(hotValue);
        }
    }

    @Override
    protected void onHotValueChange(int hotValue) {
        super.onHotValueChange(hotValue);
        showHotValue(hotValue);
    }

    @Override
    public void getFansGroupMember(View view) {
        if (view != null) {
            ViewUtil.setGone(true, view);
        }
        showProgress();
        ((VoicePresenter) mPresenter).getGroupMember("" + mRoomInfo.getRoomId(), new FansGroupSubscriber(this, view), 1, 20);


    }


    @Override
    public void getRoomInfoResult(final RoomModel model) {
        if (model == null || model.getRoom() == null) {
            ToastUtil.show(R.string.voice_enter_room_with_error_para);
            finish();
            return;
        }
        mRoomType = model.getRoom().getRoom_type();
        mRoomSubType = model.getRoom().getRoom_sub_type();
        mRoomHotValue = model.getRoom().getHotValue();
        mSeatType = model.getRoom().getRoom_seat_type();
        if (model.getGame() != null) {
            mProductCode = model.getGame().getProductcode();
        } else {
            mProductCode = "0";
        }
        mBackGround = model.getRoom().getBackground();
        mRoomInfo = new ChatroomInfos.ChatRoomInfo();
        if (model.getRoom().getBattle_status() == 2) {
            mRoomInfo.setBattle(model.getBattle());
        } else {
            mRoomInfo.setBattle(null);
        }
        mGameBean = new GameBean();              /* 游戏名  */
        mRoomInfo.setRoom_sub_type(model.getRoom().getRoom_sub_type());
        mRoomInfo.setRoom_seat_type(mSeatType);
        if (model.getGame() != null) {
            mGameBean.setName(model.getGame().getName());
            mGameBean.setProductid(model.getGame().getProductid());
            mGameBean.setPic_service_main(model.getGame().getPic_service_main());
        } else {
            mGameBean.setName("");
            mGameBean.setProductid(0);
            mGameBean.setPic_service_main("");
        }

        mRoomInfo.setPassWord(model.getRoom().getPassWord());
        mRoomInfo.setRoomId(model.getRoom().getId());
        mRoomInfo.setRoomName(model.getRoom().getRoomName());
        mRoomInfo.setStartGameId(model.getRoom().getStartGameId());
        mRoomInfo.setStartGameName(model.getRoom().getStartGameName());
        mRoomInfo.setNotice(model.getRoom().getProclamation());
        mRoomInfo.setReplay_status(model.getRoom().getReplay_status());
        mOwnerIcon = model.getOwner().getAvatar();
        mOwnerUid = model.getOwner().getUserid();
        mOwnerName = model.getOwner().getRealname();
        mRoomCover = model.getRoom().getLogo();
        mOwnerHeadWear = model.getOwner().getHeader_frame();
        // The owner seat is always index 0. seatUpdate replaces it with the server's anchor seat
        // once one is reported.
        mOwnerSeat = new SeatBean();
        mOwnerSeat.setSeatIndex(0);
        mOwnerSeat.setUserName(model.getOwner().getRealname());
        mOwnerSeat.setUserId(model.getOwner().getUserid());
        mOwnerSeat.setUserAvatar(model.getOwner().getAvatar());
        LogUtil.d1(TAG, "getRoomInfoResult 获取粉丝团名称 = %s", model.getFanName());
        setFanName(model.getFanName());
        if (TextUtils.isEmpty(mOwnerName)) {
            LogUtil.d("ligen", " miss username");
            ToastUtil.show(R.string.voice_enter_room_with_error_para);
            finish();
            return;
        }

        mRoomInfo.getOwner().setUid(mOwnerUid);
        mRoomInfo.getOwner().setRealName(mOwnerName);
        ImKit.getInstance().setRoomType(mRoomType);
        initAllData();
    }

    /**
     * 点击@用户消息
     *
     * @param name
     * @param id   userId,...
     */
    @Override
    public void clickMsgWithMsg(String name, String id) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
            if (!mHasWinToken) {
                return;
            }
            SeatBean bean = new SeatBean();
            String[] ids = id.split(",");
            bean.setUserName(name);
            if (Utils.isNumeric(ids[0])) {
                bean.setUserId(ids[0]);
                if (isSeatValid(bean)) {
                    prepareUserCardInfo(bean, -1);
                }
            } else {
                LogUtil.d1("ligen", "用户Id不合法");
            }

        }

    }

    @Override
    public void clickGiftScratch() {
        if (mCommonVoiceView != null) {
            mCommonVoiceView.clickGiftScratch();
        }
    }

    @Override
    public void clickRobot(UserBean userBean) {
        if (TextUtils.isEmpty(userBean.getUid()) || TextUtils.isEmpty(userBean.getRealName())) {
            return;
        }
        if (!mHasWinToken) {
            return;
        }
        showRobotInfo(userBean);
    }


    @Override
    public void showInviteDialog(int isClickSpeak) {
        initForbiddenList();
        boolean superManager = SocialBridge.getInstance().isSuperManager();
        boolean hasMic = false;

        if (mChatView != null) {
            hasMic = mChatView.isPersonRoomSeatOne();
        }
        showInvite(isManager() || superManager || hasMic, isClickSpeak);
    }

    /**
     * The last argument is 50 when isClickSpeak <= 0 and 300 otherwise. In a password room, super
     * managers are removed from the list before a new VoiceRoomUserDialog is shown.
     */
    public void showInvite(final boolean isShow, final int isClickSpeak) {
        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 19, mRoomType);
        ((VoicePresenter) mPresenter).getVoiceRoomUsers(mRoomInfo.getRoomId(), new CommonSubscriber<RespResult<VoiceRoomUsers>>() {
            @Override
            public void onNext(RespResult<VoiceRoomUsers> result) {
                VoiceRoomUsers roomUsers = result.get();
                if (roomUsers == null) {
                    return;
                }
                List<UserBean> lists = roomUsers.getList();
                if (lists == null) {
                    return;
                }

                if (pwdRoomState()) {
                    //密码房下过滤超管
                    Iterator<UserBean> iterable = lists.iterator();
                    while (iterable.hasNext()) {
                        UserBean userBean = iterable.next();
                        if (SocialBridge.getInstance().isSuperManager(userBean.getUserId())) {
                            iterable.remove();
                        }
                    }
                }
                VoiceRoomUserDialog dialog = new VoiceRoomUserDialog(mContext, isShow, lists, isClickSpeak, mOwnerUid, mOwnerName, mOwnerIcon, getFanName());
                if (!mContext.isFinishing() && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }, isClickSpeak <= 0 ? 50 : 300);
    }


    @Override
    public void onlineCountChange(int onlineCount, List<UserBean> lis) {
        VoiceActivity.this.onLineCount = onlineCount;
        this.onLineCount = Math.max(onlineCount, 0);
        ((VoicePresenter) mPresenter).bindOnlineList(lis);
        if (mCommonVoiceView != null) {
            mCommonVoiceView.onlineCountChange(this.onLineCount, lis);
        }
    }

    @Override
    public void selfJoinSuccess(boolean needShowTip) {
        if (!isOwner()) {
            if (!pwdRoomState()) {
                ImKit.getInstance().sendChatRoomMemberEnter(mFromSecret);
            } else {
                //密码房下如果是超管那么不需要广播进入房间消息
                if (!SocialBridge.getInstance().isSuperManager()) {
                    ImKit.getInstance().sendChatRoomMemberEnter(mFromSecret);
                }
            }
        }
        if (initRongOrShip && mUserProxy.isClickFollow()) {
            showAnim();
        } else {
            initRongOrShip = true;
        }
    }


    /**
     * Fetches the online users with the same request as showInvite (argument 50) and sends the
     * count and list through onlineCountChange.
     */
    public void getOnlineState() {
        ((VoicePresenter) mPresenter).getVoiceRoomUsers(mRoomInfo.getRoomId(), new CommonSubscriber<RespResult<VoiceRoomUsers>>() {
            @Override
            public void onNext(RespResult<VoiceRoomUsers> result) {
                VoiceRoomUsers roomUsers = result.get();
                if (roomUsers == null) {
                    return;
                }
                List<UserBean> list = roomUsers.getList();
                if (list == null) {
                    return;
                }
                int onlineNum = roomUsers.getNum();
                onlineCountChange(onlineNum, list);
            }
        }, 50);
    }

    /**
     * Marks the current user as muted when their uid is in the forbidden list. This method only
     * ever sets the flag to true; setSelfForbiddenState is how it is cleared.
     */
    public void initForbiddenList() {
        ((VoicePresenter) mPresenter).getForbiddenList(new CommonSubscriber<RespResult<List<ForbiddenModel>>>() {
            @Override
            public void onNext(RespResult<List<ForbiddenModel>> result) {
                dataFor = result.getIncludeNull();
                // 禁言检测
                if (ListUtil.isEmpty(dataFor)) {
                    return;
                }
                for (ForbiddenModel forbiddenModel : dataFor) {
                    UserBean bean = forbiddenModel.getUser();
                    if (bean == null) {
                        continue;
                    }
                    String uid = Utils.getSageCurrentUid();
                    if (TextUtils.equals(bean.getUserId(), uid)) {
                        mCurrentForbidden = true;
                        mCommonVoiceView.getSelfForbidden(true);
                        return;
                    }
                }
            }
        });
    }

    public List<ForbiddenModel> getForbiddenData() {
        return dataFor;
    }

    @Override
    public void setYundou(int yun) {
        mYundou = yun;
    }

    @Override
    public void returnSound(int isFree, boolean isNew) {
        if (mCommonVoiceView != null) {
            mCommonVoiceView.returnSound(isFree, isNew);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 101 && data != null) {
            //背景修改
            mBackGround = data.getStringExtra("background");
            if (mRoomManagerDialog != null && mRoomManagerDialog.isShowing()) {
                mRoomManagerDialog.updateBgTitle(data.getStringExtra("bgTitle"));
            }
            if (mCommonVoiceView != null) {
                mCommonVoiceView.initBackGround(1);
            }
        } else if (requestCode == 10086 && resultCode == RESULT_OK && data != null) {
            //房间信息修改
            String gameId = data.getStringExtra("roomGameId");
            int id;
            try {
                id = Integer.parseInt(gameId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                id = 0;
            }
            String roomName = data.getStringExtra("roomName");
            mProductCode = data.getStringExtra("GAME_PRODUCT_CODE");
            mRoomCover = data.getStringExtra("roomCover");
            mGameBean.setName(data.getStringExtra("GAME_NAME"));
            updateRoomInfo(id, roomName, mGameBean.getName(), mRoomCover, mProductCode);
            // The edited room fields are sent to the room as JSON, so other members update their
            // headers.
            String info = JsonUtil.getJsonObjectString("gameId", id, "roomName", roomName, "gameName", mGameBean.getName(),
                    "cover", mRoomCover, "produceCode", mProductCode);
            ImKit.getInstance().sendRoomInfoUpdateMsg(info);
        } else if (requestCode == requestPermissionCode) {
            Log.i("TAG", "获取MediaProjection成功");
            if (resultCode == RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mLiveView != null) {
                    mLiveView.startPublishForPermission(data);
                }
            } else {
                Log.i("TAG", "获取MediaProjection失败");
                ToastUtil.show(R.string.voice_get_permission_failure_for_media_project);
            }
        } else if (requestCode == 266 && resultCode == 266 && data != null) {
            String roomName = data.getStringExtra("name");
            String gameName = data.getStringExtra("game");
            mCommonVoiceView.updateRoom(roomName, gameName);
        } else if (requestCode == 328 && resultCode == 329) {
            boolean save = data.getBooleanExtra("isUpdate", false);
            if (save) {
                int uid = Integer.parseInt(mUid);
                mPresenter.getCardList(uid);
            }
        }
        PermissionKit.onActivityResult(requestCode, resultCode, this);
        App.getAppBridge().umShareLifeNotify(requestCode, resultCode, data, this);
    }


    @Override
    public void updateRoomInfo(int id, String roomName, String gameName, String mRoomCover, String mProductCode) {
        mGameBean.setProductid(id);
        mGameBean.setProductcode(mProductCode);
        this.mProductCode = mProductCode;
        this.mProductCode = mProductCode;
        this.mRoomCover = mRoomCover;
        mCommonVoiceView.updateRoom(roomName, gameName);
        ChatroomInfos.ChatRoomInfo mRoomInfoUpdate = ImKit.getInstance().getRoomInfo();
        mRoomInfoUpdate.setRoomLogo(this.mRoomCover);
        mRoomInfoUpdate.setGameName(mGameBean.getName());
        mRoomInfoUpdate.setRoomName(roomName);
        if (!TextUtils.equals(mRoomInfoUpdate.getProductCode(), mProductCode)) {
            groupCode = "";
        }
        mRoomInfoUpdate.setProductCode(mGameBean.getProductcode());
    }


    @Override
    protected void onDestroy() {
        SocialBridge.getInstance().clearAgoraEvent();
        clearFansLevel();
        rl_root.removeCallbacks(mAutoFollowRunnable);
        SocialBridge.getInstance().setRoomHotValueEvent(null);
        ImKit.getInstance().setAdminStatus(0);
        OnLayUtils.uploadAudienceLiveDetail(this);
        try {
            Logger.d("FansAnimManager release");
            FansAnimManager.INSTANCE().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Logger.d("WebUtils release");
            WebUtils.INST().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyVoiceService();
        destroyRongyunEngine();
        super.onDestroy();

    }

    /**
     * Detaches the activity from the binder before unbinding so the service no longer calls back
     * into it. The IllegalArgumentException from unbinding a service that was never bound is
     * caught.
     */
    private void destroyVoiceService() {
        try {
            if (mVoiceBinder != null && mVoiceBinder.isBinderAlive()) {
                Logger.d("mVoiceBinder release");
                mVoiceBinder.setActivity(null);
                mVoiceBinder = null;
            }
            unbindService(mVoiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void destroyRongyunEngine() {
        try {
            if (mRongBinder != null && mRongBinder.isBinderAlive()) {
                Logger.d("mRongBinder release");
                mRongBinder.setActivity(null);
                mRongBinder = null;
            }
            unbindService(mRongConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the viewer's relation to the owner, updates the fan level and follow state, and, for a
     * non-owner who does not follow and has no prompt pending, schedules a check after 1000*60*3
     * ms (three minutes). The follow dialog opens only if the second lookup still finds no follow.
     */
    private void autoFollowTask() {
        ((VoicePresenter) mPresenter).getReleationShip(mOwnerUid, new CommonObserver<DLApiResponse<UserBean>>() {
            @Override
            public void onNext(DLApiResponse<UserBean> response) {
                super.onNext(response);
                UserBean userBean = response.getTemp();
                LogUtil.e("---->getReleationShip()" + JsonUtil.toJson(userBean));
                initFansGroup(userBean);
                if (mCommonVoiceView != null) {
                    mCommonVoiceView.onGetFanStateResult(ImKit.getInstance().getGroupLevel());
                }
                if (mLiveView != null) {
                    mLiveView.onFanGroupInfo(userBean);
                }
                if (mUserProxy != null && userBean != null) {
                    mUserProxy.setFollowOwner(userBean.isAttentionStatus());
                }
                LogUtil.e("---->开始倒计时()" + (userBean != null) + "__" + (userBean != null && !userBean.isAttentionStatus()) + "__" + (!isOwner()));
                if (userBean != null && !userBean.isAttentionStatus() && !isOwner() && mAutoFollowRunnable == null) {
                    if (mLiveView != null) {
                        mLiveView.setFollowOption(false);
                    }

                    mAutoFollowRunnable = new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d1("ligen", "-- auto task enter");
                            ((VoicePresenter) mPresenter).getReleationShip(mOwnerUid, new CommonObserver<DLApiResponse<UserBean>>() {
                                @Override
                                public void onNext(DLApiResponse<UserBean> response) {
                                    super.onNext(response);
                                    UserBean userBean = response.getTemp();
                                    if (userBean != null && !userBean.isAttentionStatus()) {
                                        FollowUserDialog dialog = new FollowUserDialog(mContext, mOwnerName, mOwnerUid, mOwnerIcon, (VoicePresenter) mPresenter);
                                        dialog.setOnFollowListener(new MicUserInfoDialog.OnFollowListener() {
                                            @Override
                                            public void onFollow() {
                                                OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 13, mRoomType);
                                                if (mLiveView != null) {
                                                    mLiveView.setFollowOption(true);
                                                }
                                            }

                                            @Override
                                            public void onUnFollow() {
                                                if (mLiveView != null) {
                                                    mLiveView.setFollowOption(false);
                                                }
                                            }
                                        });
                                        dialog.setOnDismissListener(di -> {
                                            if (mLiveView != null && mLiveView.getOrientation() == 0) {
                                                // After dismissal, if the live view reports
                                                // orientation 0, the system UI is hidden again in a
                                                // posted task so it runs after the dismissal
                                                // finishes.
                                                new Handler().post(() -> DisplayUtils.setSystemUIVisible(VoiceActivity.this, false));
                                            }
                                        });
                                        dialog.show();
                                        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 12, mRoomType);
                                        mAutoFollowRunnable = null;
                                    }
                                }
                            });
                        }
                    };
                    rl_root.postDelayed(mAutoFollowRunnable, 1000 * 60 * 3);
                }
            }
        });
    }


    /**
     * A level is taken only for a non-owner whose attention record shows fan-group membership.
     * Every other case clears it. Exceptions, for example from a missing group object, are logged
     * instead of ending the callback. It also takes part in the initRongOrShip handshake with
     * selfJoinSuccess.
     */
    private void initFansGroup(UserBean userBean) {
        try {
            if (userBean == null || userBean.getAttention() == null) {
                clearFansLevel();
            } else {
                if (userBean.getAttention().getIsFansGroup() != 0 && !isOwner()) {
                    mGroupLevel = userBean.getGroup().getLevel();
                    mIntimacy = userBean.getAttention().getIntimacy();
                    if (mVoiceBinder != null) {
                        mVoiceBinder.setLevel(mGroupLevel);
                    }
                    ImKit.getInstance().setmGroupLevel(mGroupLevel);
                    mUserProxy.setFansGroupMember(mGroupLevel > 0);
                } else {
                    clearFansLevel();
                }

            }

            if (initRongOrShip && mUserProxy.isClickFollow()) {
                showAnim();
            } else {
                initRongOrShip = true;
            }

        } catch (Exception e) {
            LogUtil.e("---->initFansGroup()", e);
        }

    }

    /**
     * Resets the fan level in ImKit, the local fields, the user proxy and the voice service
     * together, so none of them keeps an old level.
     */
    private void clearFansLevel() {
        try {
            ImKit.getInstance().setmGroupLevel(0);
            mGroupLevel = 0;
            mIntimacy = 0;
            if (mUserProxy != null) {
                mUserProxy.setFansGroupMember(false);
            }
            if (mVoiceBinder != null) {
                mVoiceBinder.setLevel(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the current user's own entry effect and mount with the enqueue flag set.
     */
    private void showAnim() {
        getEffect(App.getUid(), true);
    }


    /**
     * 进场入场消息及效果和座驾
     */

    @Override
    public void getEntryEffect(final int specialType, String imgUrl) {
        if (!isOwnerEnqueue) {
            mCommonVoiceView.setEntryEffect(specialType, imgUrl);
        } else {
            UserBean bean = App.getUserBean();
            bean.setLevel(mGroupLevel);
            bean.setSpecialType(specialType);
            bean.setImgUrl(imgUrl);
            if (specialType > 0) {
                if (!isOwner()) {
                    FansAnimManager.INSTANCE().enqueue(bean);
                }
            } else {
                if (mGroupLevel >= FansAnimManager.DEFAULT_SHOW_IN_ANIM_LEVEL) {
                    FansAnimManager.INSTANCE().enqueue(bean);

                }
            }
        }
    }


    @Override
    public void getMountInfo(MountBean mountBean) {
        if (mountBean != null && !TextUtils.isEmpty(mountBean.getImg_url())) {
            MountManager.INSTANCE().enqueue(mountBean.getImg_url());
        }
    }

    /**
     * 展示充值
     */
    @Override
    public void showRecharge(int tabPosition) {
        if (mLiveView != null) {
            mLiveView.fullToPortrait();
        }
        if (!hasIBinder()) {
            return;
        }
        MoneyRechargeH5Dialog dialog = new MoneyRechargeH5Dialog(this, tabPosition);
        WebUtils.INST().setPayType(1);
        WebUtils.INST().setIWebLifeCycle(new IWebLifeCycle() {

            @Override
            public void onPageFinish() {
                stopProgress();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void getOrderFinish(String orderUrl) {
                dialog.dismiss();
                // An order from tab 1 makes onResume check the first-recharge state again.
                if (tabPosition == 1) {
                    mRefreshPackflag = true;
                }
                if (WebUtils.INST().routeWxPay(orderUrl)) {
                    return;
                }
                WebUtils.INST().load(orderUrl).into(rl_root).error(() -> {
                    WebUtils.INST().release();
                    stopProgress();
                });
            }
        });
        if (tabPosition == 1 || tabPosition == 3) {
            OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 10, mRoomType);
        } else if (tabPosition == 2) {
            OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 46, mRoomType);
        }
    }


    @Override
    public void rechargeEvent(MoneyRechargeModel model, int payMoney, int payType, String orderId, int payResource) {
        this.mPayResource = payResource;
        this.mPayMoney = payMoney;
        if (payType == -1 || orderId == null) {
            return;
        }
        showProgress();
        mPayModel = new PayOrderModel(payType, orderId);
        mPresenter.payOrder(new PayOrderModel(payType, orderId));
        mRechargeModel = model;
    }

    @Override
    public void payOrderListener(OrderModel orderModel) {
        LogUtil.e("---->payOrder()" + JsonUtil.toJson(orderModel));
        boolean wxpay = orderModel.getPayType().equals("wechat");
        boolean alipay = orderModel.getPayType().equals("alipay");
        if (wxpay || alipay) {
            if (TextUtils.isEmpty(orderModel.getUrl())) {
                ToastUtil.show(R.string.voice_get_order_error);
                return;
            }
        }
        if (orderModel.getPayType().equals("yundou")) {
            if (orderModel.getId() > 0) {
                stopProgress();
                ToastUtil.show(R.string.voice_exchange_yundou_success);
                OnLayUtils.onLayCommunityRecharge(mRechargeModel.getValue(), 3, mPayMoney, mPayResource);
                initCrystal();
            }
        } else {
            mOrderModel = orderModel;
            WebUtils.INST().into(rl_root).load(orderModel.getUrl()).error(() -> {
                isPaying = false;
                WebUtils.INST().release();
                stopProgress();
            });

            isPaying = true;
        }
    }

    /**
     * Balances come in two separate results: crystalResult and pointsResult.
     */
    private void initCrystal() {
        mPresenter.getCrystal();
        mPresenter.getPoints();
    }

    @Override
    public void getCurrency() {
        initCrystal();
    }

    @Override
    protected void onResume() {
        if (isPaying) {
            isPaying = false;
            WebUtils.INST().release();
            mPresenter.loopPayOrder(mOrderModel.getId(), count);
        }
        if (mRefreshPackflag) {
            mRefreshPackflag = false;
            SocialBridge.getInstance().checkFirstRecharge();
        }
        super.onResume();
    }

    @Override
    public void crystalResult(CrystalModel model) {
        mCrystal = model.getCrystal();
        dragonCoin = model.getDragonCoin();
        if (mLandDialog != null) {
            mLandDialog.setMoney(mCrystal);
        }
        mGiftContainerView.refreshMoney(mCrystal);
        mGiftContainerView.refreshDragonCoin(dragonCoin);
        mCommonVoiceView.setCrystalCoin(mCrystal, dragonCoin);
    }

    @Override
    public void pointsResult(String points) {
        mCommonVoiceView.setPoints(points);
    }

    /**
     * @param result 0 轮询中 1 成功 2 超时 3 释放
     */
    @Override
    public void payOrderResult(int result) {
        if (result == 0) {
            count++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.loopPayOrder(mOrderModel.getId(), count);
                }
            }, 500);
        } else if (result == 1) {
            ToastUtil.show(R.string.voice_recharge_success);
            count = 0;
            OnLayUtils.onLayCommunityRecharge(mRechargeModel.getValue(), !mPayModel.getPayment_method().equals("wechat") ? 2 : 1, mPayMoney, mPayResource);
        } else if (result == 2) {
            ToastUtil.show(R.string.voice_recharge_timeout);
            count = 0;
        } else if (result == 3) {
            WebUtils.INST().release();
        }
        if (result != 0) {
            stopProgress();
        }
    }

    @Override
    public void sendGift(GiftDomain.GiftInfo info, SeatBean seatBeans, int count) {
        updateUserIntimacy(info.getHeat() * count, seatBeans);
        OnLayUtils.onLayRoomPresents(info, seatBeans.getUserId(), count);
    }

    /**
     * Applies only when a non-owner fan (level not 0) gives to the owner. The level is worked out
     * again from the total intimacy. The view refreshes only when the level changes, but ImKit and
     * the voice service always get the current level.
     */
    public void updateUserIntimacy(int intimacy, SeatBean seatBeans) {
        if (!isOwner() && isOwner(seatBeans.getUserId()) && mGroupLevel != 0) {
            mIntimacy += intimacy;
            int currentLevel = SystemUtil.getFanGroupLevel(mIntimacy);
            if (mGroupLevel != currentLevel) {
                mGroupLevel = currentLevel;
                if (mCommonVoiceView != null) {
                    mCommonVoiceView.onGetFanStateResult(mGroupLevel);
                }
            }
            ImKit.getInstance().setmGroupLevel(mGroupLevel);
            if (mVoiceBinder != null) {
                mVoiceBinder.setLevel(mGroupLevel);
            }

        }
    }


    @Override
    public void sendPackGift(PackGiftDomain.GiftInfo giftInfo, SeatBean selectSeat, int count) {
        updateUserIntimacy(giftInfo.getGift().getHeat() * count, selectSeat);
        OnLayUtils.onLayRoomPackPresents(giftInfo, selectSeat.getUserId(), count);
    }

    private boolean isOwner(String uid) {
        return TextUtils.equals(uid, mOwnerUid);
    }


    @Override
    public void joinRoomSuccess(boolean hasFreeGift, BubbleModel bubbleModel) {
        if (!mSeatUpdateList.contains(mGiftContainerView)) {
            mSeatUpdateList.add(mGiftContainerView);
        }
        RelayConnectProxy.getInstance().stopConnect();
        if (mRoomType == ROOM_VOICE || mRoomType == 0) {
            initVoiceService();
            mPresenter.getRoomSeats(mRoomInfo.getRoomId());
        } else if (mRoomType == ROOM_GAME && mRoomInfo.getRoom_sub_type() == 2) {
            //打游戏房间第一次获取麦序
            mPresenter.getRoomSeats(mRoomInfo.getRoomId());
        }
        if (bubbleModel != null) {
            ImKit.getInstance().setBubble(bubbleModel.isHasBubble(), bubbleModel.getBubbleStr(), bubbleModel.getSkColor(), bubbleModel.getBgColor());
        }
        if (mFromSecret) {
            OnLayUtils.onLayRoomList(mProductCode, mGameBean.getProductid(), getRoomId(), "", 18, mRoomType);
        }
        stopProgress();
        initImRongService();
        autoFollowTask();
        initForbiddenList();
        mPresenter.getRoomOption(mRoomType);  /*获取房间禁麦状态 */
        if (!isOwner()) {
            SocialBridge.getInstance().onAudienceEnterGameRoom(true);
        }
        mPresenter.preLoadGift(hasFreeGift);
        mPresenter.getRoomRecruit();
        mPresenter.getRecommendMsgList();
        mUserProxy = new UserProxy(this);
        mUserProxy.setOwner(isOwner());
        OnlineUserDelegate.getInstance().init(this, mRoomInfo.getRoomId());
        mPresenter.getGiftDefaultGroupConfig();
    }

    @Override
    public JoinModel getJoinModel(String premiseId) {
        return new JoinModel(String.valueOf(mGameBean.getProductid()), mRoomInfo.getRoomName(), mRoomInfo.getRoomLogo(), mBackGround, premiseId);
    }

    @Override
    public void follow(View view) {
        if (view == null || view.getTag() == null) {
            return;
        }
        OnLayUtils.onLayTabRoomDetail(mRoomInfo.getProductCode(), mRoomInfo.getRoomId(), 25, mRoomType);
        view.setEnabled(false);
        Object tag = view.getTag();
        if (tag instanceof String) {
            String[] ids = ((String) tag).split(",");
            if (ids.length != 3) {
                return;
            }
            String toUid = ids[0];
            String userIcon = ids[2];
            ((VoicePresenter) mPresenter).getReleationShip(toUid, new CommonObserver<DLApiResponse<UserBean>>() {
                @Override
                public void onNext(DLApiResponse<UserBean> response) {
                    super.onNext(response);
                    UserBean userBean = response.getTemp();
                    if (userBean != null) {
                        if (userBean.isAttentionStatus()) {
                            ViewUtil.setGone(true, view);
                            view.setEnabled(true);
                            ToastUtil.show(Utils.getString(R.string.voice_text_has_follow));
                        } else {
                            ((VoicePresenter) mPresenter).attention(toUid, new CommonObserver<DLApiResponse<Object>>() {
                                @Override
                                public void onNext(DLApiResponse<Object> response) {
                                    super.onNext(response);
                                    if (response.getCode() == 100) {
                                        ImKit.getInstance().sendFollowMsg(App.getUid(), App.getUserBean().getRealName(), ids[1], toUid + "," + userIcon, true);
                                    }
                                    view.setEnabled(true);
                                    ViewUtil.setGone(true, view);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    ViewUtil.setGone(true, view);
                                    view.setEnabled(true);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    ViewUtil.setGone(true, view);
                    view.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void imMsgLongPressOperate(int index, Message msg) {
        MessageContent content = msg.getContent();
        UserInfo userInfo = content.getUserInfo();
        String uid = null;
        try {
            uid = userInfo.getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (index) {
            case 1: {
                //普通消息复制
                if (content instanceof TextMessage && userInfo != null) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData cData = ClipData.newPlainText("Label", ((TextMessage) content).getContent());//得到TextMessage
                    cmb.setPrimaryClip(cData);
                    ToastUtil.show(R.string.voice_copy_success);
                }
            }
            break;
            case 2: {
                if (userInfo != null && content instanceof TextMessage && !TextUtils.isEmpty(uid)) {
                    reportUser(userInfo.getUserId(), ((TextMessage) content).getContent(), 2);
                }
            }
            break;
            case 3: {
                //禁言
                OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 27, mRoomType);
                if (userInfo != null && !TextUtils.isEmpty(uid)) {
                    ForbiddenDialog dialog = new ForbiddenDialog(mContext, userInfo.getUserId(), userInfo.getName(), VoiceImTextAdapter.getUserIcon(userInfo));
                    dialog.setForbiddenCallback((uidCall, time, reason) -> {
                        ImKit.getInstance().sendForbiddenMsg(uidCall, reason, true, time);
                    });
                    dialog.show();
                }


            }
            break;

            default:
                break;
        }
    }

    @Override
    public void roomBackGroundListResult(List<BackGroundModel> models) {
        String originBgTitle = "默认";
        if (!ListUtil.isEmpty(models)) {
            for (BackGroundModel model : models) {
                if (TextUtils.equals(model.getImg_url(), mBackGround)) {
                    originBgTitle = model.getImg_name();
                    break;
                }
            }
        }

        mRoomManagerDialog = new RoomManagerDialog(mContext, mPresenter, originBgTitle, isOBS());
        mRoomManagerDialog.show();

    }

    /**
     * 点击房间管理
     */
    @Override
    public void onRoomAdmin() {
        super.onRoomAdmin();
        mPresenter.getRoomBgList();
    }

    /**
     * 点击分享按钮(房间管理页面展示)
     */

    @Override
    public void onShareRoom(boolean isFriendRelay) {
        super.onShareRoom(isFriendRelay);
        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 26, mRoomType);
        mPresenter.getShareStatus(isFriendRelay);
    }

    /**
     * 点击分享按钮
     */

    @Override
    public void onShareOnLine(boolean isFriendRelay) {
        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 26, mRoomType);
        mPresenter.getShareStatus(isFriendRelay);
    }

    /**
     * Without a group code it first asks for one using the product code with "PRODUCT" removed,
     * for example "PRODUCT123" becomes "123". The answer comes back in onGetChatRoomCodeResult,
     * which then shares.
     */
    public void handleShareRoom() {
        if (TextUtils.isEmpty(groupCode)) {
            String s = getProductCode().replaceAll("PRODUCT", "");
            mPresenter.prepareGameCode(s);
        } else {
            shareVoiceRoom();
        }
    }

    private void shareVoiceRoom() {
        if (mRoomInfo == null || TextUtils.isEmpty(groupCode)) {
            return;
        }
        LogUtil.d1("ligen", "分享群号 = %s", groupCode);
        // The share callback counts as success only when a message object comes back.
        ImGroupManager.INSTANCE().sendSharedGroupIm(mRoomInfo.getRoomId(), groupCode, getString(R.string.voice_share_group_title, mOwnerName), getString(R.string.voice_share_group_des), mRoomCover, "", new ImGroupManager.SendCallBack() {
            @Override
            public void callback(Message message) {
                if (message != null) {
                    onShareRoomSuccess();
                }
            }

            @Override
            public void reJoin(Message message) {

            }
        });
    }

    /**
     * Game rooms confirm the share with a toast. Other rooms show a dialog, unless the activity is
     * finishing.
     */
    private void onShareRoomSuccess() {
        if (mRoomType == ROOM_GAME) {
            ToastUtil.show(R.string.voice_text_share_success);
            return;
        }
        ShareRoomSuccessDialog dialog = new ShareRoomSuccessDialog(mContext);
        if (!mContext.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onGetChatRoomCodeResult(String code, String title) {
        if (StringUtil.isEmpty(code)) {
            //没有加入群聊
            ToastUtil.show(R.string.voice_please_join_game_group);
            String content = String.format("beltetra://service_info?product_code=%1$s&tab_position=%2$d&is_share=%3$s&room_id=%4$d" +
                            "&share_name=%5$s&share_content=%6$s&room_cover=%7$s",
                    mProductCode, 1, true, getRoomId()
                    , getString(R.string.voice_share_group_title, mOwnerName), getString(R.string.voice_share_group_des), mRoomCover);

            ActUtils.startServiceInfoActivity(mContext, content);
        } else {
            //在此页面发送分享信息至群聊
            groupCode = code;
            groupTitle = title;
            shareVoiceRoom();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideLandGift();
    }

    private void hideLandGift() {
        if (mLandDialog != null && mLandDialog.isShown()) {
            mLandDialog.setVisibility(View.GONE);
        }
    }

    /**
     * 展示轮播图
     */
    @Override
    public void showRoomBanner(RoomBannerModel models) {
        List<BannerModel> bannerModels = models.getBanner();
        if (ListUtil.isEmpty(bannerModels) && ListUtil.isEmpty(models.getChest())) {
            if (mCommonVoiceView != null) {
                mCommonVoiceView.onBannerAddInLayout();
            }
            return;
        }
        mRoomBannerView = new RoomBannerView(mContext);
        mRoomBannerView.setId(R.id.room_banner_view);
        ViewGroup parent = mRoomType == ROOM_GAME ? mLiveView.getRoomBannerParent() : mCommonVoiceView.getChildRootLayout();
        mRoomBannerView.init(bannerModels, parent, mRoomType, isOwner(), models.getChest(), getRequestedOrientation() == 0, mRoomInfo.getRoomId());
        if (mCommonVoiceView != null) {
            mCommonVoiceView.onBannerAddInLayout();
        }
        if (mLiveView != null) {
            mLiveView.getRoomBannerView(mRoomBannerView);
        }
    }


    @Override
    public void shareStatus(int type, boolean isFirend) {
        if (!isFirend) {
            String shareUrl = getString(R.string.voice_share_url_release, String.valueOf(mRoomType == ROOM_GAME ? 2 : 3), App.getUserBean().getUserName(), mProductCode, String.valueOf(mRoomInfo.getRoomId()));
            String content, title;
            if (mLiveView != null && !TextUtils.isEmpty(mLiveView.getShareContent())) {
                content = mLiveView.getShareContent();
                title = getString(R.string.voice_text_invite_share_title, mOwnerName);
                mLiveView.resetShareContent();
            } else {
                content = Utils.getString(R.string.voice_share_group_des);
                title = Utils.getString(R.string.voice_share_group_title, mOwnerName);
            }
            App.shareRoom(mContext, "", mGameBean.getPic_service_main(), title, content, shareUrl, type, mRoomType, mIsGroup, mInviteCode);
        } else {
            handleShareRoom();
        }

    }

    @Override
    public int getRoomId() {
        return mRoomInfo.getRoomId();
    }

    /**
     * 申请屏幕捕捉权限
     */
    @Override
    public void requestPermission() {
        //直播间时需要先申请录屏权限,适配5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent intent = manager.createScreenCaptureIntent();
            startActivityForResult(intent, requestPermissionCode);
        } else {
            ToastUtil.show(getString(R.string.voice_game_live_not_support));
            finish();
        }
    }

    @Override
    public int getFansAnimLayout() {
        return mCommonVoiceView == null ? 0 : mCommonVoiceView.getFansAnimLayoutDistance();
    }


    @Override
    public void notifyOwnerLeaveState(boolean enter) {
        if (mChatView != null) {
            mChatView.setOwnerLeaveState(false);
        }
    }


    /**
     * 显示轮播图
     */
    @Override
    public void showHideRoomBanner() {
        ViewUtil.setGone(false, mRoomBannerView);
    }

    /**
     * 隐藏轮播图
     */
    @Override
    public void hideRoomBanner() {
        ViewUtil.setGone(true, mRoomBannerView);
    }


    @Override
    public void stopPublish() {
        if (mLiveView != null) {
            mLiveView.stopPublish();
        }
    }

    @Override
    public VoiceContract.VoiceLive getLiveView() {
        return mLiveView;
    }

    @Override
    public int getRoomType() {
        return mRoomType;
    }

    @Override
    public int getRoomSubType() {
        return mRoomSubType;
    }

    @Override
    public String getStreamId() {
        return String.valueOf(mRoomInfo.getRoomId());
    }

    public void enterRoomGroup() {
        String url = String.format("beltetra://service_info?product_code=%1$s&tab_position=%2$d", mProductCode, 1);
        ActUtils.startServiceInfoActivity(mContext, url);
        onFloat(3);
    }

    public void enterChatRoom() {
        // The product code with "PRODUCT" removed is parsed as the numeric game code for the chat
        // room.
        int productCode = ParseUtil.toInt(mProductCode.replace("PRODUCT", ""));
        ChatRoomActivity.launch(this, productCode, groupTitle, groupCode);
    }

    public void reportUser(String uid, String wordId, int type) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        ReportDialog dialog = new ReportDialog(mContext, uid, wordId, type);
        dialog.show();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //先分发给输入法
        if (mCommonVoiceView != null && mCommonVoiceView.dispatchTouchEvent(ev)) return true;
        //再分发给横屏礼物box
        if (mLandDialog != null && mLandDialog.getVisibility() == View.VISIBLE) {
            float y = ev.getY();
            if (ScreenUtil.getScreenW() - mLandDialog.getHeight() > y) {
                mLandDialog.setVisibility(View.GONE);
            }
        }
        //再分发给任意消耗事件的view或者系统
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getProductCode() {
        return mProductCode;
    }

    @Override
    public String getOwnerUid() {
        return mOwnerUid;
    }

    @Override
    public String getOwnerIcon() {
        return mOwnerIcon;
    }

    @Override
    public String getOwnerName() {
        return mOwnerName;
    }


    /**
     * @param seatBean 返回的位置信息
     * @param position 0 为房主
     */
    @Override
    public void showUserInfoDialog(SeatBean seatBean, int position) {
        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 14, mRoomType);
        prepareUserCardInfo(seatBean, position);
    }


    @Override
    public ArrayList<SeatBean> getRoomSeats() {
        return mSeatBeans;
    }

    @Override
    public SeatBean getNamingSeat() {
        SeatBean temp = null;
        if (mChatView != null) {
            temp = mChatView.getNamingSeat();
        }
        return temp;
    }

    @Override
    public SeatBean getOwnerSeats() {
        return mOwnerSeat;
    }

    @Override
    public void handleMicOperation(int position, int operation, SeatBean seatBean) {
        if (operation == 3) {
            OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 8, mRoomType);
        }
        if (mVoiceBinder != null) {
            mVoiceBinder.onItemClick(position, operation, seatBean, mSeatType);
        }
    }

    @Override
    public void initBackGround(ImageView view, int type) {
        if (type == 1) {
            //背景修改后同步房间信息
            JoinModel model = new JoinModel(String.valueOf(mGameBean.getProductid()), mRoomInfo.getRoomName(),
                    mRoomCover, mBackGround, mRoomInfo.getNotice());
            mPresenter.updateRoomRoomInfo(model);
            ImKit.getInstance().sendUpBackGround(mBackGround);
        }
        try {
            GlideUtil.loadImage(this, mBackGround, view, R.mipmap.bg008);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleClickGiftEvent() {
        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 9, mRoomType);
        mPresenter.getGifts(mCommonVoiceView.getChildRootLayout());
    }

    @Override
    public RelativeLayout getRootLayout() {
        return rl_root;
    }

    @Override
    public boolean getSelfForbiddenState() {
        return mCurrentForbidden;
    }

    @Override
    public void setSelfForbiddenState(boolean forbidden) {
        mCurrentForbidden = forbidden;
    }

    @Override
    public void adaptSoft() {
        initInputLayout();
    }

    @Override
    public void handleClickFun() {
        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 5, mRoomType);
        showFunDialog();
    }

    @Override
    public void sendText(String msg) {
        if (mRongBinder != null) {
            mRongBinder.sendMessage(msg);
        }
    }

    @Override
    public SeatBean getOwner() {
        return mOwnerSeat;
    }

    @Override
    public void handleClickOwner() {
        clickOwner();
    }

    @Override
    public void handleClickNotice() {
        if (!mHasWinToken) {
            return;
        }
        NoticeEditDialog noticeDialog = new NoticeEditDialog(mContext, mPresenter, isOwner(),
                mRoomInfo == null ? 0 : mRoomInfo.getRoomId());
        noticeDialog.setOnRightClickListener(() -> OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 17, mRoomType));
        noticeDialog.setUpdateNoticeListener(notice -> {
            if (mLiveView != null) {
                mLiveView.updateNotice(notice);
            }
        });
        if (!noticeDialog.isShowing()) {
            noticeDialog.show();
        }
        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 16, mRoomType);
    }

    @Override
    public void handleClickFunGroup() {
        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 20, mRoomType);
        if (!mHasWinToken) {
            return;
        }
        ((VoicePresenter) mPresenter).getReleationShip(mOwnerUid, new CommonObserver<DLApiResponse<UserBean>>() {
            @Override
            public void onNext(DLApiResponse<UserBean> response) {
                super.onNext(response);
                if (response == null || response.getTemp() == null) {
                    return;
                }
                UserBean userBean = response.getTemp();
                UserBean.Group group = userBean.getGroup();
                if (group == null) {
                    return;
                }
                if (mLiveView != null) {
                    mLiveView.updateFasnGroupCount(group.getCount());
                }
                OpenFanGroupDialog dialog = new OpenFanGroupDialog(mContext, userBean, mOwnerName, mOwnerUid, mOwnerIcon,
                        getFanName(), (VoicePresenter) mPresenter, mOwnerHeadWear);
                dialog.setOnJoinFansListener(new OpenFanGroupDialog.OnJoinFansListener() {
                    @Override
                    public void joinSuccess(int count) {
                        OnLayUtils.onLayCommunityFans(mProductCode, App.getUserBean().getUserName(),
                                "" + mRoomInfo.getRoomId(), userBean.getUserName());
                        // A first join is applied locally as level 1 plus 100 intimacy, so the
                        // badge updates without waiting for the server.
                        if (mGroupLevel == 0) {
                            //首次加入粉丝团
                            mGroupLevel++;
                            mIntimacy += 100;
                            ImKit.getInstance().setmGroupLevel(mGroupLevel);
                            if (mCommonVoiceView != null) {
                                mCommonVoiceView.onGetFanStateResult(mGroupLevel);
                            }
                            if (mVoiceBinder != null) {
                                mVoiceBinder.setLevel(mGroupLevel);
                            }
                        }
                        if (count > 0) {
                            ImKit.getInstance().sendOpenFanGroupMsg(count);
                        }
                        mUserProxy.setFansGroupMember(true);
                    }

                    @Override
                    public void joinClick() {
                        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 21, mRoomType);
                    }

                    @Override
                    public void clickChat(int memberCount) {
                        dispatchClickFansGroupClick(memberCount);
                    }
                });
                if (!mContext.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void dispatchClickFansGroupClick(int memberCount) {
        if (ImKit.getInstance().getGroupLevel() <= 0 && !isOwner()) {
            ToastUtil.show(R.string.voice_open_envelope_not_owner_fan_member);
        } else if (memberCount > 9) {
            ((VoicePresenter) mPresenter).getFansGroup(mOwnerUid, new CommonSubscriber<RespResult<Object>>() {
                @Override
                public void onNext(RespResult<Object> result) {
                    if (result.getCode() == 100) {
                        try {
                            String code = new JSONObject(result.getIncludeNull().toString()).optString("groupCode");
                            if (!StringUtil.isEmpty(code)) {
                                String source = "34";
                                if (mContext instanceof VoiceActivity && ((VoiceActivity) mContext).getRoomType() == ROOM_GAME) {
                                    source = "35";
                                }
                                FansChatActivity.launch(mContext, code, mOwnerName + "粉丝团", source);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show(result.getMessage());
                    }
                }
            });
        } else {
            ToastUtil.show(R.string.voice_fan_group_below_10);
        }
    }

    @Override
    public void changeRoomTheme() {
        reCreateRoom();
    }

    @Override
    public void handleClickAudience(boolean isShow, int isClickSpeak) {
        showInvite(isShow, isClickSpeak);
    }

    @Override
    public void handleGiftMsg(CustomMessage message, boolean isSelf) {
        if (message.getFlag() == 1 && message.getType() == CustomMessage.GIFT && !isSelf) {
            JSONObject extra = null;
            String name = message.getUserInfo().getName();
            String userId = message.getUserInfo().getUserId();
            boolean fullScreen;
            try {
                extra = new JSONObject(message.getUserInfo().getExtra());
                fullScreen = extra.getInt("full") != 0;
            } catch (Exception e) {
                e.printStackTrace();
                fullScreen = false;
            }
            boolean expensive = false;
            if (extra != null) {
                try {
                    expensive = extra.getInt("giftFlag") == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    expensive = false;
                }
            }
            int count = 1;
            if (extra != null) {
                try {
                    count = extra.getInt("count");
                } catch (JSONException e) {
                    e.printStackTrace();
                    count = 1;
                }
            }
            int level = 1;
            if (extra != null) {
                level = extra.optInt("level");
            }
            String giftName = Utils.getGiftName(extra, "giftName");
            String userIcon = Utils.getUserIcon(extra, "avatar");
            ImExtraModel model = JsonUtil.fromJson(message.getUserInfo().getExtra(), ImExtraModel.class);
            if (model != null && !model.isHitMsg() && model.getHits() != null && model.getHits().getFrequency() > 0) {
                //连击礼物
                String imgUrl = model.getHits().getImgUrl();
                String ownId = model.getHits().getOwnId();
                int frequency = model.getHits().getFrequency();
                prepareEffect(message.getObj2(), fullScreen, expensive, 0, frequency, giftName, imgUrl, model.getHits().getUsers(), ownId);
            } else if (TextUtils.equals(giftName, "龙币")) {
                prepareDragonCoin(giftName, message.getObj2(), userId, name, userIcon, count, level);
            } else {
                prepareEffect(message.getObj2(), fullScreen, expensive, 0, count, giftName, "", null, "");
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the swap run even after state has been saved. The chat fragment
     * becomes both the common and the chat view, and the live view is cleared.
     */
    private void showFragment() {
        VoiceChatRoomFragment fragment = new VoiceChatRoomFragment();
        mCommonVoiceView = fragment;
        mChatView = fragment;
        mLiveView = null;
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_root, fragment).commitAllowingStateLoss();
    }

    /**
     * Same swap for game rooms: the live fragment becomes both the common and the live view, and
     * the chat view is cleared.
     */
    private void showLiveFragment() {
        VoiceLiveRoomFragment fragment = VoiceLiveRoomFragment.newInstance(mRoomType, mRoomInfo.getRoom_sub_type());
        mCommonVoiceView = fragment;
        mChatView = null;
        mLiveView = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_root, fragment).commitAllowingStateLoss();
    }

    /**
     * Only the owner of a game room takes relay role 1 and live state 1. Everyone else gets live
     * state 0.
     */
    private void initLiveState() {
        int liveState = 0;
        if (isOwner() && mRoomType == ROOM_GAME) {
            SocialBridge.getInstance().setCurrentRelayRole(1);
            liveState = 1;
        }
        SocialBridge.getInstance().setLiveState(liveState);
    }

    @Override
    protected void onUserEnterGame() {
        super.onUserEnterGame();
        if (mChatView != null) {
            ImKit.getInstance().sendJoinGameMdg();
        } else if (mLiveView != null && !isOwner()) {
            ImKit.getInstance().sendJoinGameMdg();
            mLiveView.onUserEnterStream();
        } else if (mLiveView != null) {
            mLiveView.onUserEnterStream();
        }
    }

    @Override
    public VoicePresenter getPresent() {
        return mPresenter;
    }

    @Override
    public VoiceContract.CommonVoice getCommonVoiceView() {
        return mCommonVoiceView;
    }

    @Override
    public int getSeatStatus() {
        return ImKit.getInstance().getmSeatStatus();
    }

    @Override
    public void setSeatStatus(int status) {
        ImKit.getInstance().setmSeatStatus(status);
    }

    @Override
    public void onlineNotify(List<UserBean> notifyPartOnLineList, int num, List<UserBean> allData) {
        onlineCountChange(num, allData);
        if (mRoomType == ROOM_GAME && isOwner()) {
            Intent trIntent = new Intent("com.voice.model.online");
            trIntent.putExtra("data", JsonUtil.toJson(allData, new TypeToken<List<UserBean>>() {
            }.getType()));
            trIntent.putExtra("num", num);
            LocalBroadcastManager.getInstance(App.get()).sendBroadcast(trIntent);
        }
    }

    @Override
    public void prepareLandGiftView() {
        if (mRoomType == ROOM_GAME && mLandDialog == null) {
            //横屏礼物
            mPresenter.getGiftData(vector -> {
                mLandDialog = new GiftLandDialog(mContext, vector, rl_root);
                mLandDialog.setMoney(mCrystal);
            });
        }

    }

    @Override
    public void showLandGift() {
        ViewUtil.setGone(false, mLandDialog);

    }

    /**
     * 横屏
     *
     * @param v
     * @param giftInfo 礼物
     */

    @Override
    public void sendSingleGift(View v, GiftDomain.GiftInfo giftInfo) {
        v.setEnabled(false);
        if (giftInfo == null || TextUtils.isEmpty(mOwnerUid)) {
            v.setEnabled(true);
            return;
        }
        if (giftInfo.getCrystal() == 0 && !giftInfo.isFreeEnable()) {
            ToastUtil.show(R.string.voice_free_gift_limit);
            v.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(giftInfo.getPosition())) {
            sendGiftInner(giftInfo, v);
        } else {
            sendMysteryInLandState(giftInfo, mOwnerSeat);
        }
    }

    /**
     * On a result it plays the opened gift's effect and announces what came out. Free boxes get no
     * effect URL in the IM message. The send button is turned back on even when nothing came back.
     */
    private void sendMysteryInLandState(GiftDomain.GiftInfo giftInfo, SeatBean seatBean) {
        ((VoicePresenter) mPresenter)
                .openMysteryBox(mRoomType, String.valueOf(giftInfo.getId()), seatBean, 0, giftInfo1 -> {
                    if (giftInfo1 != null) {
                        prepareEffect(giftInfo1.getEffect(), giftInfo.getFull_screen() == 1, giftInfo.isExpensive(), 0, 1, giftInfo.getName(), "", null, "");
                        String name = seatBean.getUserName();
                        String temp = name + " 1" + "个" + giftInfo.getName() + "," + "开出了礼物" + "\"" + giftInfo1.getName() + "\"";
                        ImKit.getInstance().sendGiftMsg(Utils.getSafeCurrentUserName(), temp, giftInfo.getCrystal() == 0 ? "" : giftInfo.getEffect()
                                , true, false, giftInfo.getFull_screen() == 1, giftInfo.isExpensive(), 1, giftInfo.getName());
                        ToastUtil.show(R.string.voice_gift_send_success);
                    }
                    resumeSendBtn();
                });
    }

    /**
     * 横屏充值
     */

    @Override
    public void recharge() {
        OnLayUtils.onLayTabRoomDetail(getProductCode(), getRoomId(), 50, getRoomType());
        showRecharge(2);
    }

    @Override
    public List<PackGiftDomain.GiftInfo> getPackGiftsForLandView() {
        return ((VoicePresenter) mPresenter).getPackGifts();
    }


    /**
     * Pack gifts from the landscape view always go to the owner seat alone, with room id -1.
     */
    @Override
    public void sendSinglePack(View view, PackGiftDomain.GiftInfo giftInfo, int selectCount) {
        HashSet<SeatBean> singleSet = new HashSet<>(2);
        singleSet.add(mOwnerSeat);
        ((VoicePresenter) mPresenter).dispatchPackSend(giftInfo, singleSet, -1, selectCount, false, 1, "");
    }

    @Override
    public void resumeSendBtn() {
        if (mLandDialog != null) {
            mLandDialog.resumeSendBtn();
        }
    }

    @Override
    public void sendEnvelope() {
        if (mLiveView != null) {
            mLiveView.fullToPortrait();
        }
        showSendEnvelope();
    }

    @Override
    public int getFreeGiftIndex() {
        return mGiftContainerView.getFreeGiftIndex();
    }

    @Override
    public long getFreeUntilTime() {
        return mGiftContainerView.getFreeGiftTime();
    }

    /**
     * 横屏下向房主送礼
     *
     * @param g 礼物
     * @param v 发送按钮
     */
    private void sendGiftInner(GiftDomain.GiftInfo g, View v) {
        String clientTime = String.valueOf(SystemClock.uptimeMillis());
        ((VoicePresenter) mPresenter)
                .reward(mOwnerUid, String.valueOf(g.getId()), clientTime, mOwnerUid, "", new CommonObserver<DLApiResponse<JsonElement>>() {
                    @Override
                    public void onNext(DLApiResponse<JsonElement> response) {
                        super.onNext(response);
                        if (response.getCode() == 100) {
                            checkRewardResult(response.getTemp(), clientTime, mOwnerUid, g);
                        } else if (response.getCode() == 101) {
                            if (TextUtils.equals(response.getMessage(), Utils.getString(R.string.text_not_enough_money))) {
                                OnLayUtils.onLayTabRoomDetail(getProductCode(), getRoomId(), 51, getRoomType());
                                Utils.showAlertView(R.layout.layout_land_recharge_tip, dialogView -> {
                                    mLandDialog.setVisibility(View.GONE);
                                    OnLayUtils.onLayTabRoomDetail(getProductCode(), getRoomId(), 52, getRoomType());
                                    showRecharge(2);
                                }, mContext);
                            } else if (!TextUtils.isEmpty(response.getMessage())) {
                                ToastUtil.show(response.getMessage());
                            }
                        }
                        v.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        v.setEnabled(true);
                    }
                }, 1);
    }

    /**
     * Success runs only when the returned sign equals the 32-character MD5 of clientTime followed
     * by uid, for example "5000" and "88" hash "500088". On a mismatch or an unparsable result,
     * nothing is shown.
     */
    private void checkRewardResult(JsonElement jsonElement, String clientTime, String uid, GiftDomain.GiftInfo g) {
        RewardResult result = JsonUtil.fromJson(jsonElement.getAsJsonObject(), RewardResult.class);
        if (result != null) {
            String sign = result.getSign();
            String temp = clientTime + uid;
            String tempUid = MD5Utils.md5Decode32(temp);
            if (TextUtils.equals(tempUid, sign)) {
                rewardSuccess(g, result.getDiceResult());
            }
        }

    }

    /**
     * Always handles a count of one. Free gifts reset the free slot. For gift id 115 (dice), the
     * effect and point come from the dice result, and only when there is exactly one result. A
     * point from 1 to 6 also sends the dice message. Free gifts send no effect URL.
     */
    private void rewardSuccess(GiftDomain.GiftInfo g, JsonElement jsonElement) {
        int count = 1;
        if (g.getCrystal() == 0) {
            mGiftContainerView.onSendFreeGiftSuccess();
        }
        if (mLandDialog != null) {
            mLandDialog.freeResetState();
        }
        mPresenter.getCrystal();
        ToastUtil.show(R.string.voice_gift_send_success);
        StringBuilder temp = new StringBuilder();
        temp.append(mOwnerName).append(" 1").append("个").append(g.getName());
        String dragonUrl = null;
        int dragonType = 0;
        String effect;
        //骰子礼物
        if (g.getId() == 115) {
            List<RewardResult.DiceResultInfo> results = mGiftContainerView.getDiceResult(jsonElement);
            if (!ListUtil.isEmpty(results) && results.size() == 1) {
                RewardResult.DiceResultInfo info = results.get(0);
                dragonType = info.getPoint();
                dragonUrl = info.getEffect_svg();
            }
        }

        if (g.getId() == 115) {
            effect = dragonUrl;
        } else {
            effect = g.getEffect();
        }

        ImKit.getInstance().sendGiftCountMsg(
                g.getName(),
                g.getImg_url(),
                Utils.getSageCurrentUid(),
                Utils.getSafeCurrentUserName(),
                App.getUserBean().getAvatar(),
                count,
                g.isExpensive());
        ImKit.getInstance().sendGiftMsg(Utils.getSafeCurrentUserName(), temp.toString(), g.getCrystal() == 0 ? "" : effect
                , true, false, g.getFull_screen() == 1, g.isExpensive(), count, g.getName());
        sendGift(g, mOwnerSeat, count);
        //发送骰子点数消息
        if (dragonType > 0 && dragonType <= 6) {
            ImKit.getInstance().sendSifterMsg(dragonType);
        }
    }



    @Override
    public void screenStateChange() {
        if (mSoftKeyDelegate != null) {
            mSoftKeyDelegate.screenStateChange();
        }
    }


    @Override
    public void landSendPackComplete(boolean updateView, int giftId, int selectCount) {
        if (mLandDialog != null && mLandDialog.getVisibility() == View.VISIBLE && updateView) {
            mLandDialog.onSendPackSuccess(giftId, selectCount);
        }
    }


    @Override
    public void setGiftTipState(boolean expensive) {
        if (mCommonVoiceView != null) {
            mCommonVoiceView.setGiftTipState(expensive);
        }

    }

    private boolean isFansState = false;

    public void setFansState(boolean fansState) {
        isFansState = fansState;
    }

    /**
     * Stores the uid for the 328/329 card refresh. The card itself arrives later in
     * showUserCardInfo.
     */
    public void prepareUserCardInfo(SeatBean seatBean, int position) {
        showProgress();
        mUid = seatBean.getUserId();
        mPresenter.prepareUserCardInfo(seatBean, position);
    }

    private RoomUserInfoDialog dialog1;

    @Override
    public void showUserCardInfo(final MicUserInfoResultModel resultModel, final SeatBean seatInfo, int position) {
        stopProgress();
        if (!mHasWinToken) {
            return;
        }
        //公聊点击消息
        if (position == -1) {
            seatInfo.setSeatIndex(position);
        }
        boolean hasMic=false;
        if (mChatView != null) {
            hasMic=mChatView.isPersonRoomSeatOne();
        }
        resultModel.setFromFanGroup(isFansState);//判断是否从粉丝团进入
        resultModel.setSeatBean(seatInfo);
        resultModel.setFanName(fanNike);
        RoomUserInfoDialog.OnFollowListener listener = new RoomUserInfoDialog.OnFollowListener() {
            @Override
            public void onFollow() {
                if (isOwner(seatInfo.getUserId())) {
                    //点关注
                    if (mAutoFollowRunnable != null) {
                        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 15, mRoomType);
                        rl_root.removeCallbacks(mAutoFollowRunnable);
                        mAutoFollowRunnable = null;
                    }
                    if (mLiveView != null) {
                        mLiveView.setFollowOption(true);
                    }
                    mUserProxy.setFollowOwner(true);
                } else if (position >= 0) {
                    OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 15, mRoomType);
                }
            }

            @Override
            public void onUnFollow() {
                if (isOwner(seatInfo.getUserId())) {
                    //点取关，开始倒计时
                    autoFollowTask();
                    if (mLiveView != null) {
                        mLiveView.setFollowOption(false);
                    }
                    mUserProxy.setFollowOwner(false);
                }
            }
        };
        dialog1 = DialogUtils.showRoomUserInfo(
                mContext, listener, resultModel, mOwnerUid, seatInfo.getUserId(), mManager, isManager(seatInfo.getUserId()), mRoomType, mRoomInfo.getRoom_sub_type(), hasMic);    //在一麦上时此值为true

        dialog1.setOnDismissListener(di -> {
          ((VoicePresenter)mPresenter).bindMicUserInfoDialogWithUid(null,null);
          isFansState = false;
        });
    }

    /**
     * Opened for result 328. onActivityResult reloads the card list when 329 comes back with
     * isUpdate true. The edit fields are sent only when editing.
     */
    public void starGangUp(boolean isEdit, int cardId, String nickname, String decs, String game_id, String gameName) {
        Intent intent = new Intent(this, GangUpCardActivity.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("productCode", getProductCode());
        if (isEdit) {
            intent.putExtra("cardId", cardId);
            intent.putExtra("nickname", nickname);
            intent.putExtra("remark", decs);
            intent.putExtra("game_id", game_id);
            intent.putExtra("gameName", gameName);
        }
        startActivityForResult(intent, 328);
    }

    @Override
    public void dismissRoom() {
        DialogUtils.showDismissRoomDialog();
    }

    @Override
    public void dismissRoomInner() {
        onUserExitEngine();
        ImKit.getInstance().quitRoom();
    }

    @Override
    public void onTransformRegionResult(List<BannerModel> list) {
        if (mCommonVoiceView != null) {
            mCommonVoiceView.setTransRegion(list);
        }
    }

    @Override
    public ChatroomInfos.ChatRoomInfo getRoomInfo() {
        return mRoomInfo;
    }

    /**
     * 设置粉丝团名称
     *
     * @param name
     */
    @Override
    public void setFanName(String name) {
        fanNike = name;
        FansAnimManager.INSTANCE().setFanName(name);
    }

    /**
     * 获取粉丝团名称
     *
     * @return
     */
    @Override
    public String getFanName() {
        return fanNike;
    }

    /**
     * 获取粉丝团名称
     */
    private void getFanNike() {
        mPresenter.getFanNike();
    }

    private void showRobotInfo(UserBean userBean) {
        mPresenter.getRobotInfo(userBean.getUid());
    }

    @Override
    public void getChestInfo() {
        showProgress();
        mPresenter.getChestInfo();

    }

    @Override
    public void onChestResult(List<ChestModel> list) {
        stopProgress();
        if (!hasIBinder()) {
            return;
        }
        ChestDialog dialog = new ChestDialog(mContext, list, getRequestedOrientation() == 0);
        dialog.show();
    }

    @Override
    public void notifyConsumeChest(boolean isConsume) {
        if (mRoomBannerView != null) {
            mRoomBannerView.setChestConsume(isConsume);
        }
    }

    @Override
    public void notifyChestAllOpen() {
        if (mRoomBannerView != null) {
            mRoomBannerView.onAllChestOpen();
        }

    }

    private ArrayList<SeatBean> mSeatBeans;

    /**
     * 语音麦序更新处理
     *
     * @param childSeats 服务器纯返回的Json
     */
    @Override
    public void seatUpdate(LinkedHashMap<String, SeatBean> childSeats, boolean sendMsg) {
        isMyOnSeatOne = false;//轮询重置
        boolean isAnchor = false;
        ArrayList<SeatBean> seats;
        SeatBean mineSeat = null;
        if (mSeatType == 1) {
            seats = new ArrayList<>(8);
        } else {
            seats = new ArrayList<>(4);
        }
        int len = mSeatType != 1 ? 5 : 9;
        if (childSeats != null && !childSeats.isEmpty()) {
            SeatBean ownerSeatInfo = childSeats.get("anchor");
            String uid = ownerSeatInfo == null ? null : ownerSeatInfo.getUserId();
            if (!TextUtils.isEmpty(uid)) {
                isAnchor = true;
            }
            if (isAnchor) {
                mOwnerSeat = ownerSeatInfo;
            } else if ((mCheckOwnerExist)) {
                if (isOwner() && mRoomType == ROOM_VOICE) {
                    LogUtil.d1(TAG, "房主不在,上麦enter");
                    VoiceService.onOperationItemClick(0, 0, mOwnerSeat);
                }
            }

            final boolean isOwnerSkipMine = isOwner() && isAnchor;
            if (isOwnerSkipMine) {
                //房主是在线的
                mineSeat = mOwnerSeat;
            }
            for (int i = 1; i <= len - 1; i++) {
                SeatBean temp = childSeats.get(String.valueOf(i));
                if (temp == null) {
                    temp = new SeatBean();
                }
                if (TextUtils.equals(temp.getUserId(), App.getUid())) {
                    if(i==1){
                       isMyOnSeatOne=true;
                    }
                    mineSeat = temp;
                    if (TextUtils.equals(temp.getMute_uid(), mOwnerUid)) {
                        setSeatStatus(3);
                        temp.setMute(1);
                    }
                }
                // A user card open for this seat's user is refreshed with the new seat data.
                if (TextUtils.equals(mPresenter.getMicUserInfoDialogWithUid(), temp.getUserId())) {
                    mPresenter.notifyMicUserInfoChange(temp);
                }
                temp.setSeatIndex(i);
                seats.add(temp);
            }
            SeatBean seatExo = childSeats.get("9");
            if (seatExo != null) {
                seatExo.setSeatIndex(9);

                if (TextUtils.equals(seatExo.getUserId(), App.getUid())) {
                    mineSeat = seatExo;
                }
                if (mineSeat != null && !TextUtils.equals(mineSeat.getUserId(), mOwnerUid)
                        && TextUtils.equals(mineSeat.getMute_uid(), mOwnerUid)) {
                    //被房主禁麦
                    setSeatStatus(3);
                    mineSeat.setMute(1);
                }
                if (TextUtils.equals(mPresenter.getMicUserInfoDialogWithUid(), seatExo.getUserId())) {
                    mPresenter.notifyMicUserInfoChange(seatExo);
                }
            }

            if (mChatView != null) {
                mChatView.refreshMineSeat(mineSeat);
                mChatView.setOwnerLeaveState(!isAnchor);
                mChatView.updateOwnerSeat(mOwnerSeat, seatExo);
            }
        } else {
            // An empty or null map gives only empty seats, and the chat view's mine and owner seat
            // refresh is skipped.
            for (int i = 1; i <= len - 1; i++) {
                SeatBean seatItem = new SeatBean();
                seatItem.setSeatIndex(i);
                seats.add(seatItem);
            }
        }
        if (mineSeat == null || mineSeat.getMute() == 0) {
            resetSeatStatus();
        }
        mSeatBeans = seats;
        for (IGiftUserChange item : mSeatUpdateList) {
            item.onGiftUserChange(mSeatBeans, mOwnerSeat);
        }

        if (mChatView != null) {
            mChatView.onSeatUpdate(mSeatBeans);
        } else if (mLiveView != null) {
            mLiveView.onSeatUpdate(mSeatBeans, mineSeat);
        }
        if (sendMsg) {
            ImKit.getInstance().sendMicUpdateMsg(childSeats);
        }
    }

    @Override
    public void getSeatCrystal() {
        if (mChatView != null) {
            mChatView.getSeatCrystal();
        }
    }

    @Override
    public int getUserAgoraRole(SeatBean mineSeat) {
        return (mineSeat == null || TextUtils.isEmpty(mineSeat.getUserId())) ? 2 : 1;
    }

    private boolean isSeatValid(SeatBean seat) {
        return seat != null && !TextUtils.isEmpty(seat.getUserId()) && !TextUtils.isEmpty(seat.getUserName());
    }


    @Override
    protected void onUserExitEngine() {
        super.onUserExitEngine();
        mCheckOwnerExist = false;
        if (mCommonVoiceView != null) {
            mCommonVoiceView.onUserExitEngine();
        }
    }


    @Override
    public void renewToken(String token) {
        if (mCommonVoiceView != null) {
            mCommonVoiceView.renewToken(token);
        }
    }

    @Override
    public void agoraInitFinish() {
        if (mChatView != null) {
            mChatView.onAgoraInitFinish();
        }
    }

    @Override
    public void refreshAgoraToken(int manNum) {
        mPresenter.getChannelToken(String.valueOf(getRoomId()), manNum);
    }

    /**
     * Builds eight empty seats only when none exist, so onNewIntent keeps the current list.
     */
    private void initDefaultSeat() {
        if (mSeatBeans == null) {
            mSeatBeans = new ArrayList<>(8);
            for (int i = 1; i <= 8; i++) {
                SeatBean temp = new SeatBean();
                temp.setSeatIndex(i);
                mSeatBeans.add(temp);
            }
        }
    }

    @Override
    public void getSeats() {

    }

    @Override
    public void refreshPackGift() {
        mPresenter.getPackGift();
    }


    @Override
    public void onRecommendMsgListResult(List<RecommendMessageModel> msgs) {
        if (mCommonVoiceView != null) {
            mCommonVoiceView.dispatchRecommendMsgList(msgs);
        }
    }

    @Override
    public void firstRechargeEnable(boolean isRate, boolean addNew) {
        if (mCommonVoiceView != null) {
            mCommonVoiceView.dispatchFirstRechargeState(isRate, addNew);
        }
        SocialBridge.getInstance().setFirstRechargeEnable(isRate);
    }

    @Override
    public void checkFirstRecharge(boolean onRecharge) {
        mPresenter.checkFirstRecharge(onRecharge);
    }

    @Override
    public void onGetRobotInfo(RobotInfoModel model) {
        if (!hasIBinder()) {
            return;
        }
        boolean owner = mManager || isOwner() || SocialBridge.getInstance().isSuperManager(App.getUid());
        DialogUtils.showRobotInfo(mContext, model, owner, getRoomType());
    }

    /**
     * 展示红包
     */
    @Override
    public void showSendEnvelope() {
        OnLayUtils.onLayTabRoomDetail(getProductCode(), getRoomId(), 68, mRoomType);
        if (!hasIBinder()) {
            return;
        }
        String url = String.format(Locale.getDefault(), ConstFlag.ENVELOPE_URL, getRoomId(), getProductCode());
        url += SocialBridge.getInstance().getRechargeHeadInfo() + "&source=5&type=" + mRoomType;
        SendEnvelopeDialog dialog = new SendEnvelopeDialog(mContext, url);
        dialog.show();
        WebUtils.INST().setIWebCallback(new IWebCallbackImpl() {
            @Override
            public void showPopup() {
                super.showPopup();
                App.execute(() -> {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    DialogUtils.showEnvelopeDesc(mContext);
                });
            }

            @Override
            public void postSuccessId(int id, boolean isMine) {
                super.postSuccessId(id, isMine);
                App.execute(() -> {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (mCommonVoiceView != null) {
                        mCommonVoiceView.refreshEnvelopeQueue();
                    }
                    DialogUtils.showSendEnvelope(mContext);
                    //此时也要发IM
                    ImKit.getInstance().sendEnvelopeMsg(isMine);
                });
            }

            @Override
            public void onChangeHeight(boolean isLandscape) {
                super.onChangeHeight(isLandscape);
                App.execute(() -> {
                    if (dialog.isShowing()) {
                        dialog.onChangeHeight(isLandscape);
                    }
                });
            }
        });
    }

    @Override
    public boolean getFollowOwnerStatus() {
        return mUserProxy != null && mUserProxy.isFollowOwner();
    }

    @Override
    public UserProxy getUserProxy() {
        return mUserProxy;
    }

    @Override
    public void getGangUpCard(List<GangUpCardModel> gangUpCardModels) {
        if (dialog1 != null) {
            dialog1.getCardList(gangUpCardModels);
        }
    }

    @Override
    public void preRecommend() {
        ((VoicePresenter) mPresenter).getRecommended(String.valueOf(mGameBean.getProductid()),
                getRoomId(), new CommonObserver<DLApiResponse<List<RecommendAnchor>>>() {
                    @Override
                    public void onNext(DLApiResponse<List<RecommendAnchor>> listDLApiResponse) {
                        super.onNext(listDLApiResponse);
                        if (listDLApiResponse.getCode() == 100) {
                            mLiveView.setRecommendRoom(listDLApiResponse.getTemp());
                        }
                    }
                });
    }

    @Override
    public void onServiceRelease() {
        if (mLiveView != null) {
            mLiveView.onServiceRelease();
        }
    }

    @Override
    public void getRecommendMsg() {
        mPresenter.getRecommendMsgList();
    }

    @Override
    public void onScreenStateChange(boolean isLand) {
        LogUtil.d1(TAG, "onScreenStateChange enter reset rootViewVisibleHeight = 0");
        if (rl_root == null) {
            return;
        }
        if (mRoomBannerView != null) {
            mRoomBannerView.onScreenStateChange(isLand);
        }
        if (isLand) {
            //将底部导航栏高度放在margin上
            if (initBottomBarHeight != 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_root.getLayoutParams();
                if (layoutParams.bottomMargin != naviHeight) {
                    layoutParams.bottomMargin = naviHeight;
                    rl_root.setLayoutParams(layoutParams);
                    LogUtil.d1(TAG, "rl_root.setLayoutParams bottomMargin = %d", naviHeight);
                }
            }
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_root.getLayoutParams();
            if (layoutParams.bottomMargin != 0) {
                layoutParams.bottomMargin = 0;
                rl_root.setLayoutParams(layoutParams);
                LogUtil.d1(TAG, "rl_root.setLayoutParams bottomMargin = %d", 0);
            }
        }
    }

    /**
     * 获取入场效果和座驾展示
     */

    @Override
    public void getEffect(String uid, boolean isOwner) {
        this.isOwnerEnqueue = isOwner;
        mPresenter.getEntryEffect(uid);
        mPresenter.getMountInfo(uid);
    }


    private SignInDialog signInDialog;
    private SignGiftModel SignModel;

    /**
     * 点击签到
     */
    @Override
    public void getSignData() {
        if (SignModel == null) return;
        OnLayUtils.OnLaySignClcik(getProductCode(), mRoomInfo.getRoomId(), 78);
        if (signInDialog == null || !signInDialog.isShowing()) {
            if (signInDialog != null) signInDialog.cancel();
            signInDialog = new SignInDialog(mContext, SignModel);
            signInDialog.show();

            signInDialog.setDismiss(new SignInDialog.setOnDismiss() {
                @Override
                public void onDismiss() {
                    SignModel.setCheck_in(true);
                    mCommonVoiceView.getSignModel(SignModel);
                }
            });

        }
    }

    /**
     * 获取签到数据
     */
    @Override
    public void setSignCheck(SignGiftModel models) {
        // The view gets the model even when it is null, and then the error toast is shown.
        stopProgress();
        SignModel = models;
        mCommonVoiceView.getSignModel(models);
        if (models == null) {
            ToastUtil.show(R.string.voice_get_sing_info_error);
        }
    }

    @Override
    public void setFiveDay(boolean isFive) {
        //如果找到5天
        if (isFive) {
            mPresenter.setFiveDayBubble();
        }
    }

    @Override
    public void uploadMicWhiteList(String seatNum, int itemClick, String toString) {
        mPresenter.uploadMicWhiteList(getRoomId(), seatNum, toString, itemClick);
    }

    @Override
    public String getOwnerHeadWear() {
        return mOwnerHeadWear;
    }

    @Override
    public void isGroup(boolean isGroup) {
        mIsGroup = isGroup;
    }

    @Override
    public void setInviteCode(String code) {
        mInviteCode = code;
    }

    @Override
    public void onExit() {
        super.onExit();
    }

    public void setOnMsgListener(OnMsgListener msgListener) {
        this.msgListener = msgListener;
    }

    /**
     * Failures are reported to msgListener as "code:text" strings through endText. A message that
     * passes the checks goes to the IM binder, and nothing is reported here.
     */
    public void sendMsgText(String msg) {
        if (TextUtils.isEmpty(msg)) {
            endText("3:发送失败，内容不能为空");
            return;
        }
        if (getSelfForbiddenState()) {
            endText("1:禁言中");
            return;
        }
        if (mRongBinder != null) {
            mRongBinder.sendMessage(msg);
        }

    }

    @Override
    public void endText(String msg) {
        if (msgListener != null) {
            msgListener.onMsgStatus(msg);
        }
    }

    @Override
    public void getObsUrl() {
        mPresenter.getObsPlayUrl(mRoomInfo.getRoomId());
    }

    @Override
    public void setObsUrl(String url) {
        this.mObsUrl = url;
        if (mLiveView != null) {
            mLiveView.getObsUrl(mObsUrl);
        }
    }

    @Override
    public void handlerGiftContainerState(boolean show, Vector<GiftDomain.GiftInfo> gift) {
        super.handlerGiftContainerState(show, gift);
        mGiftContainerView.bringToFront();
        mGiftContainerView.setRoomType(mRoomType);
        ViewUtil.setGone(!show, mGiftContainerView);
        if (show) {
            mGiftContainerView.onGiftUserChange(mSeatBeans, mOwnerSeat);
            mPresenter.setGiftConfigCallback(mGiftContainerView);
            mGiftContainerView.setGiftInfo(gift);
            mGiftContainerView.setLuckyData(SocialBridge.getInstance().getLuckBox());
            mPresenter.getPackGift();
        }
    }


    @Override
    public void refreshPackGiftsResult(Vector<PackGiftDomain.GiftInfo> data) {
        if (mGiftContainerView.getVisibility() == View.VISIBLE) {
            mGiftContainerView.refreshPack(data);
        }
    }

    @Override
    protected void initGiftContainerTop() {
        super.initGiftContainerTop();
        mGiftContainerView.setIGiftContainerEvent(new IGiftContainerEvent() {
            @Override
            public void openLucky(String luckyId, int selectCount, SimpleCallback1<Boolean> callback, int type) {
                OnLayUtils.uploadLuckDraw(mProductCode, luckyId, selectCount);
                mPresenter.openLucky(luckyId, selectCount, callback, type);
            }

            @Override
            public void recharge() {
                showRecharge(2);
            }

            @Override
            public void prepareSendEnvelope() {
                showSendEnvelope();
            }

            @Override
            public void dispatchPackSend(PackGiftDomain.GiftInfo giftInfo, HashSet<SeatBean> singleSet,
                                         int roomId, int quantity, boolean inRoom, int smallFlag, String remarks) {
                mPresenter.dispatchPackSend(giftInfo, singleSet, roomId, quantity, inRoom, smallFlag, remarks);
            }

            @Override
            public void dispatchPackDragonCoin(PackGiftDomain.GiftInfo giftInfo, HashSet<SeatBean> singleSet,
                                               int roomId, int quantity, boolean inRoom, int smallFlag) {
                mPresenter.dispatchPackDragonCoin(giftInfo, singleSet, roomId, quantity, inRoom, smallFlag);
            }

            @Override
            public void refreshUserMoney() {
                mPresenter.getCrystal();
            }

            @Override
            public void trackSendGift(GiftDomain.GiftInfo giftInfo, SeatBean selectSeat, int count) {
                sendGift(giftInfo, selectSeat, count);
            }

            @Override
            public void reward(String relationId, String id, String clt, String owner, String remark,
                               CommonObserver<DLApiResponse<JsonElement>> call, int customCount) {
                mPresenter.reward(relationId, id, clt, owner, remark, call, customCount);
            }

            @Override
            public void rewards(String[] relationIds, String id, String clt, String owns, String remark,
                                CommonObserver<DLApiResponse<JsonElement>> call, int customCount) {
                mPresenter.rewards(relationIds, id, clt, owns, remark, call, customCount);
            }

            @Override
            public void showMysteryDescDialog() {
                DialogUtils.showMysteryBoxDesc(mContext);
            }

            @Override
            public void openMysteryBox(GiftDomain.GiftInfo info, SeatBean selectSeat, SimpleCallback1<GiftDomain.GiftInfo> callback) {
                mPresenter.openMysteryBox(mRoomType, String.valueOf(info.getId()), selectSeat, 0, callback);
            }

            @Override
            public void enqueueGiftEffect(String image_url, boolean fullScreen, boolean isPaoConfirm,
                                          int gamePlayType, int count, String giftName, String dragonUrl,
                                          List<String> userIds, String name) {
                prepareEffect(image_url, fullScreen, isPaoConfirm, gamePlayType, count, giftName, dragonUrl, userIds, name);
            }

            @Override
            public void updateFreeGiftInfo(long untilTime) {
                if (mLandDialog != null) {
                    mLandDialog.updateFreeGiftInfo(untilTime);
                }
            }

            @Override
            public void removePack(PackGiftDomain.GiftInfo giftInfo) {
                LogUtil.d1(TAG, "removePack " + mPresenter.getPackGifts().remove(giftInfo));
            }

            @Override
            public void showScratchDialog() {
                if (mCommonVoiceView != null) {
                    mCommonVoiceView.showScratchMall();
                }
            }

            @Override
            public void onLayoutFinish(int containerTopPadding) {
                mGiftContainerTop -= containerTopPadding;
            }

            @Override
            public void doubleHitGift(int giftId, List<String> userIds, CommonObserver<DLApiResponse<DoubleHitModel>> call) {
                showProgress();
                mPresenter.doubleHitGift(giftId, userIds, getRoomId(), 1, call);
            }

            @Override
            public void putGiftHit(int giftId, int gettingNum, CommonObserver<DLApiResponse<Object>> call) {
                showProgress();
                mPresenter.putGiftHit(giftId, gettingNum, call);
            }

            @Override
            public void onStopProgress() {
                stopProgress();
            }
        });
    }

    @Override
    public void openLuckyBoxResult(LuckyOpenResultBean bean) {
        if (bean != null && !ListUtil.isEmpty(bean.getAwards())) {
            DialogUtils.showOpenLuckyResult(this, bean);
            mPresenter.getCrystal();
        }
    }

    @Override
    public void setFreeGiftInfo(int index, boolean enable) {
        mGiftContainerView.setFreeGiftInfo(index, enable);
    }


    @Override
    public void sendPackFinish(int selectGiftId, int selectCount, int successNum, boolean success) {
        mGiftContainerView.rewardPackComplete(selectGiftId, selectCount, successNum);
    }

    @Override
    public void resumeSendPackEnable() {
        resumeSendBtn();
        mGiftContainerView.resumeSendPackEnable();
    }

    @Override
    public void enqueuePackEffect(PackGiftDomain.GiftInfo packGiftInfo, int i, String image, String giftName,
                                  String effect_svg, String ownId, String frequency, List<String> sendUsers, String userAvatar) {
        enqueueGiftEffect(packGiftInfo, i, image, giftName, effect_svg, ownId, frequency, sendUsers, userAvatar);
    }

    @Override
    public boolean giftContainerShowState() {
        return mGiftContainerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public View getRootContentView() {
        return findViewById(android.R.id.content);
    }

    @Override
    public boolean friendRelayState() {
        return mFriendRelay;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mLiveView != null) {
            IGameViewEvent game = mLiveView.getGameViewEvent();
            if (game != null) {
                game.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mLiveView != null) {
            IGameViewEvent game = mLiveView.getGameViewEvent();
            if (game != null) {
                game.onWindowFocusChanged(hasFocus);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mLiveView != null) {
            IGameViewEvent game = mLiveView.getGameViewEvent();
            if (game != null) {
                return game.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mLiveView != null) {
            IGameViewEvent game = mLiveView.getGameViewEvent();
            if (game != null) {
                return game.onKeyUp(keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (mLiveView != null) {
            IGameViewEvent game = mLiveView.getGameViewEvent();
            if (game != null) {
                return game.onKeyMultiple(keyCode, repeatCount, event);
            }
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public void onRoomPwdModelChange(boolean isPwdRoom) {
        if (mCommonVoiceView != null) {
            mCommonVoiceView.setPwdLockState(isPwdRoom);
        }
        LiveStatsProxy.getInstance().onPwdModeChange(isPwdRoom);
    }

    @Override
    public boolean pwdRoomState() {
        return !TextUtils.isEmpty(mRoomInfo.getPassWord());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLiveView != null) {
            mLiveView.onAttachedToWindow();
        }
    }

    @Override
    public int getPage() {
        return 1;
    }

    @Override
    public void onUserJoinRong(UserInfo userInfo, int type) {

    }

    @Override
    public void handleSendMsgEvent() {

    }
}
