/*
 * Shared base screen for voice, game and live rooms: it tracks who owns and manages the room,
 * controls how a user leaves (confirm dialog, floating window or full exit), and queues gift
 * effects onto an overlay view. onViewCreated registers a voice bridge. onStart and onStop attach
 * the unread-message listener only while the screen is visible. onResume caches the content view
 * that the effect overlay draws into. Leaving goes through onExit, which starts leaveRoom on the
 * presenter; leaveResult later tears down the RTC and IM sessions. Room kind is read from
 * mRoomType and mRoomSubType, and many hooks are empty so subclasses can override them.
 */
package com.lanvivia.voicemodel.ui.activity.room.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.callback.relay.impl.VoiceBridgeImpl;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.fenreren.cloud.core.common.lifecycle.callback.OnAppStatusChangedCallback;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.BlackListModel;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.GiftAnimModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.LiquidationModel;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.VoiceManagerModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.presenter.VoicePresenter;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.activity.GameLiquidationActivity;
import com.lanvivia.voicemodel.ui.activity.VoiceBackGroundActivity;
import com.lanvivia.voicemodel.ui.activity.roomManger.UpdateRoomActivity;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListFragment;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.GiftAnimManager;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.GiftEffectView;
import com.lanvivia.voicemodel.widget.VoiceRoomFloatView;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.CurrencyDialog;
import com.lanvivia.voicemodel.widget.dialog.FunDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.FunActionListener;
import com.lanvivia.voicemodel.widget.giftcontainer.GiftContainerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 语音房间通用界面
 */

public abstract class BaseVoiceActivity extends BaseActivity<VoicePresenter>
        implements VoiceContract.View, FunActionListener, ImGroupManager.LatestNewsCallback {

    public static final int AUTO_FOLLOW_TIME = 180000;

    private static final String TAG = "BaseVoiceActivity";

    //管理员列表
    protected ArrayList<VoiceManagerModel> managerList;
    protected Intent mIntent;

    /**
     * At most one of these view contracts may be set, which is why every use checks for null
     * first.
     */
    protected VoiceContract.CommonVoice mCommonVoiceView;
    protected VoiceContract.VoiceLive mLiveView;
    protected VoiceContract.VoiceChat mChatView;
    //房间Type
    protected int mRoomType;
    //房间子Type
    protected int mRoomSubType;

    //房间底部功能显示布局
    protected FunDialog mDialog;
    //屏幕
    protected Point windowPoint;

    public static int startType = 1;

    protected VoiceService.VoiceBinder mVoiceBinder;


    protected int naviHeight = 0;
    protected boolean hasNavi;
    /**
     * Set once the owner confirms ending the live, so a later back press exits directly instead of
     * asking again.
     */
    private boolean isExit;
    /**
     * Lets onResume run the one-time engine initialisation only on the first resume of this
     * instance.
     */
    private boolean isInit = true; //是否首次进入房间.

    protected SimpleCallback1<Integer> mHotValueEvent;
    protected int mRoomHotValue = 0;

    protected boolean mManager;

    protected boolean isMyOnSeatOne = false;//在1麦
    /**
     * Top edge of the gift container in window pixels; it stays 0 until initGiftContainerTop
     * measures it, and dispatchTouchEvent reads it.
     */
    protected int mGiftContainerTop = 0;

    //麦位的类型
    public int mSeatType = 1;

    //用于判断内容区
    private ViewGroup contentView;


    protected SeatBean mOwnerSeat;

    protected String mBackGround;
    protected boolean mFriendRelay;
    protected String mRoomCover;
    protected String mOwnerName;
    protected String mOwnerIcon;
    protected String mOwnerUid;
    protected volatile ChatroomInfos.ChatRoomInfo mRoomInfo;
    protected String mProductCode;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_voice;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        PermissionKit.closeOverLay();
        mIntent = getIntent();
        ScreenUtil.initActFlag(this);
        initDiaplay();
        addVoiceBridge();
    }


    private BroadcastReceiver mEnterGameReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        // The null check registers the receiver only once per instance, even though onStart runs
        // on every return to the foreground; onDestroy unregisters it.
        if (mEnterGameReceiver == null) {
            mEnterGameReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onUserEnterGame();
                }
            };
            LocalBroadcastManager.getInstance(App.get()).registerReceiver(mEnterGameReceiver, new IntentFilter("com.voice.model.enter.game"));
        }
        // New-message notifications are received only between onStart and onStop, so a hidden room
        // does not update its badge.
        ImGroupManager.INSTANCE().setLatestNews(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ImGroupManager.INSTANCE().removeLatestNews(this);
    }

    protected boolean isSelf(String uid) {
        return TextUtils.equals(App.getUid(), uid);
    }

    protected void onUserEnterGame() {

    }

    protected void onUserExitEngine() {

    }

    protected void onHotValueChange(int value) {

    }

    protected void initHeatTimer() {
        // Only the owner subscribes to heat updates. The callback is built lazily, passes on only
        // non-null values, and is registered again on each call.
        if (isOwner()) {
            if (mHotValueEvent == null) {
                mHotValueEvent = (integer -> {
                    if (integer != null) {
                        onHotValueChange(integer);
                    }
                });
            }
            SocialBridge.getInstance().setRoomHotValueEvent(mHotValueEvent);
        }
    }

    /**
     * 初始化展示页
     */
    protected void initDiaplay() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    public boolean isOwner() {
        return TextUtils.equals(mOwnerUid, App.getUid());
    }

    @Override
    protected void onResume() {

        // Clearing the flag before super.onResume makes App.isInitZego run only once, however
        // often the screen resumes.
        if (isInit) {
            isInit = false;
            App.isInitZego();
        }
        super.onResume();

        // Each return to the room resets the flag, so later message notifications show the badge
        // again until the user opens messages.
        App.isClickLetter = false;
        // Cached here because initEffectView hands this view to the effect overlay; effects
        // created before the first resume would get whatever value it holds then.
        contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * 用于房间内弹出底部弹框
     */
    protected void showFunDialog() {
        // Showing a dialog without a window token would fail, so the call returns silently.
        if (!mHasWinToken) {
            return;
        }
       if (mDialog==null){
           // Owner status, room type, room id and OBS mode are captured only when the dialog is
           // first built. The setters below refresh the remaining state on every show.
           mDialog=new FunDialog(this,isOwner(),mRoomType,getRoomId(),isOBS());
       }
        mDialog.checkSuperPermission(isMyOnSeatOne, App.isMsgShow);
        mDialog.setShowPkView(mChatView != null && mChatView.isPkPower());
        mDialog.setFunActionListener(this);
        mDialog.setSeatType(mSeatType);
        mDialog.show();
    }


    @Override
    public void close() {
        finish();
    }

    protected void initWinPoint() {
        if (windowPoint == null) {
            windowPoint = new Point();
            // getRealSize needs API 17. On older devices the point stays at 0,0, and naviShow then
            // always returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getWindowManager().getDefaultDisplay().getRealSize(windowPoint);
            }
        }
    }

    protected boolean naviShow(Rect rect) {
        // A navigation bar counts as shown when the visible rect ends above the real screen
        // bottom. For example, a real height of 2340 with rect.bottom 2214 gives true.
        return windowPoint != null && windowPoint.y != 0 && rect.bottom != windowPoint.y;
    }

    @Override
    public void onClickLetter() {
        App.isClickLetter = true;
    }

    @Override
    public void clickFunPrivateMsg() {
        onLetter();
    }

    @Override
    public void onLatestNews() {
        // If the user has already opened the letter view, new mail clears the badge; otherwise the
        // global flag is set so the badge survives, and it is shown.
        if (App.isClickLetter) {
            updateMsgShow(false);
        } else {
            App.isMsgShow = true;
            updateMsgShow(true);
        }
    }

    /**
     * -------------------私聊------------start
     */
    private void updateMsgShow(boolean isShow) {
        if (mCommonVoiceView != null) {
            mCommonVoiceView.onMsgNew(isShow);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch above the gift container while it is visible is consumed to close it, so the
        // touch does not reach the views underneath. Until the top is measured it is 0, so no
        // touch qualifies.
        if (ev.getY() < mGiftContainerTop) {
            if (mGiftContainerView.getVisibility() == View.VISIBLE) {
                handlerGiftContainerState(false, null);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finishAct() {
        finish();
        // The screen is finished first, then the IM kit's state is cleared.
        ImKit.getInstance().clear();
    }

    /**
     * -------------------特效-----------start
     */
    private void DoubleHitGift() {

    }

    /**
     * 悬浮窗
     */
    @Override
    public void onFloat(int overlayType) {
        // Reports event code 6 and needs mRoomInfo to be set. Without overlay permission the
        // floating window cannot appear, so the exit-side cleanup runs right away.
        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 6, mRoomType);
        PermissionKit.showOverlay(this, mOwnerIcon, overlayType);
        if (!PermissionKit.hasOverlayPermission(mContext)) {
            onExitWithoutOverlay();
        }
    }

    @Override
    public void onBackPressed() {
        // Room types 0 and 1 float instead of leaving. With no known owner uid the screen just
        // finishes. An owner who has not confirmed gets the end-live dialog first.
        if (mRoomType == 1 || mRoomType == 0) {
            if (TextUtils.isEmpty(mOwnerUid)) {
                finish();
            } else {
                if (isOwner() && !isExit) {
                    showOwnerTipDialog();
                } else {
                    onFloat(3);
                }
            }
        } else if (mLiveView != null && mLiveView.getOrientation() == 0) {
            mLiveView.fullScreen();
        } else {
            if (isOwner() && !isExit) {
                showOwnerTipDialog();
            } else {
                onExit();
            }
        }
    }

    @Override
    public void onExit() {
        // Order matters: analytics and the end time are recorded first, then the view and service
        // are told to exit, and then the server leave request is sent with the seat the chat view
        // reports.
        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 7, mRoomType);
        setLayEndTime();
        OnLayUtils.onLayRoomDetailVoice(this);
        if (getCommonVoiceView() != null) {
            getCommonVoiceView().onExit();
        }
        if (mVoiceBinder != null) {
            mVoiceBinder.exit();
        }
        // The progress indicator shown here is dismissed in leaveResult when the presenter reports
        // back.
        showProgress();
        SeatBean exitSeatBean = mChatView != null ? mChatView.getExitEngine() : null;
        mPresenter.leaveRoom(mRoomInfo.getRoomId(), exitSeatBean);
        // Runs right away, without waiting for leaveResult.
        onExitWithoutOverlay();
    }

    @Override
    public void onLetter() {
        // Opening the message centre clears both global flags and the badge before launching the
        // in-app URI.
        App.isMsgShow = false;
        App.isClickLetter = true;
        updateMsgShow(false);
        String uri = String.format("beltetra://message_center");
        ActUtils.startActivity(mContext, uri);
    }

    @Override
    public void onCrystalClean() {
        // Only the owner or the user on the first seat may clear seat crystals, and only after
        // confirming in the dialog.
        boolean isOwner = isOwner() || isMyOnSeatOne;//房主 或者1麦用户
        if (!isOwner) {
            return;
        }
        CurrencyDialog currencyDialog = new CurrencyDialog(mContext, Utils.getString(R.string.reminder),
                Utils.getString(R.string.voice_text_clean_mic_crystal),
                () -> mPresenter.emptySeatsCrystal());
        currencyDialog.show();
    }

    @Override
    public void clickNamingQueue() {
        if (mChatView != null) {
            mChatView.showNamingQueueData(true);
        }
    }

    @Override
    public void clickFunPkEvent() {
        if (mChatView != null) {
            mChatView.performClickPk();
        }
    }

    @Override
    public void leaveResult(LiquidationModel liquidationBean, boolean isSuc) {
        // The settlement screen opens only for a non-OBS owner after a successful leave with data.
        // The teardown below runs in every case, including failure.
        if (isOwner() && !isOBS() && isSuc && liquidationBean != null) {
            GameLiquidationActivity.launch(this, mRoomInfo.getRoomId(),
                    mProductCode, mRoomType, liquidationBean.getDuration(),
                    liquidationBean.getAttentionNum(),
                    liquidationBean.getPersonNum(),
                    liquidationBean.getStarlightNum());
        }
        stopProgress();
        onUserExitEngine();
        RtcLiveManager.getInstance().onDestroy();
        LogUtil.e("---->onExit发送Im退出()");
        ImKit.getInstance().quitRoom();
    }

    protected void showOwnerTipDialog() {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setContent(Utils.getString(R.string.voice_make_sure_stop_live));
        dialog.setLeftButton(Utils.getString(R.string.cancel));
        dialog.setRightButton(Utils.getString(R.string.end_of_live));
        // Confirming first broadcasts a heat value of 0 and sets isExit, so that the onBackPressed
        // path reached later skips this dialog.
        dialog.setmOnRightClickListener(() -> {
            ImKit.getInstance().sendHotValue(0);
            isExit = true;
            mRoomHotValue = 0;
            onExit();
            dialog.dismiss();
        });
        dialog.show();
    }


    private OnAppStatusChangedCallback mOnAppStatusChangedCallback;

    private void initAppStatusEvent() {
        if (mOnAppStatusChangedCallback == null) {
            mOnAppStatusChangedCallback = new OnAppStatusChangedCallback() {
                @Override
                public void onForeground() {
                    VoiceRoomFloatView.hideFlow();
                }

                @Override
                public void onBackground() {
                    // Going to the background shows the floating window only with overlay
                    // permission. On one manufacturer it also needs permission to launch from the
                    // background; otherwise missFloatPermission is called instead.
                    if (PermissionKit.hasOverlayPermission(mContext)) {
                        //小米未允许后台弹出界面时不显示悬浮窗
                        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && !PermissionKit.xmBackgroundLaunchAllowed(mContext)) {
                            missFloatPermission();
                            return;
                        }
                        VoiceRoomFloatView.addToWindow(mOwnerIcon);
                    } else {
                        missFloatPermission();
                    }
                }
            };
            // toString() is the key, and onDestroy unregisters with the same call on this
            // instance.
            ActivityMgr.INST.registerAppStatusChangedCallback(toString(), mOnAppStatusChangedCallback);
        }
    }

    private void missFloatPermission() {

    }

    public boolean isVoice() {
        return mRoomType == 1;
    }

    public boolean isGame() {
        return mRoomType == 2;
    }


    @Override
    protected void onDestroy() {
        if (mEnterGameReceiver != null) {
            LocalBroadcastManager.getInstance(App.get()).unregisterReceiver(mEnterGameReceiver);
        }
        if (mOnAppStatusChangedCallback != null) {
            // Both registrations are released only if they were made; App.isMsgShow is then
            // cleared so no other screen inherits the badge state.
            ActivityMgr.INST.unRegisterAppStatusChangedCallback(toString());
        }
        App.isMsgShow = false;
        super.onDestroy();
    }

    /**
     * --------------统计数据-------------------
     */

    public static void setLayMessageCount() {
        App.LayMessageCount++;
    }

    public void setLayProductCode() {
        // Reads the game id from the room list fragment's static build bean, so that bean must be
        // set before this is called.
        SPUtils.putApply("LayGameId", VoiceRoomListFragment.mRoomBuildBean.getGameId());
        SPUtils.putApply("LayProductCode", mProductCode);
    }

    public void setLayRoomListId() {
        SPUtils.putApply("LayRoomListId", mRoomInfo.getRoomId());
    }

    public void setLayStartTime() {
        App.LayIsHasDate = true;
        LogUtil.d1("ligen", "放入统计时长---" + " 当前值" + App.LayIsHasDate);
        SPUtils.putApply("LayStartTime", System.currentTimeMillis());
    }

    public static void setLayEndTime() {
        // Stores the end time with put, whereas the other statistics use putApply.
        SPUtils.put("LayEndTime", System.currentTimeMillis());
    }

    public static void setLayRoomDetailUp() {
        App.LayUpCount++;
    }

    public static void setLayRoomDetailUpTime(int upTime) {
        // Accumulates across calls: a stored value of 30 plus an upTime of 15 saves 45.
        int nowDuration = (int) SPUtils.get("LayRoomDetailUpTime", 0);
        nowDuration += upTime;
        SPUtils.putApply("LayRoomDetailUpTime", nowDuration);
    }

    protected void setLayOwnerId() {
        SPUtils.putApply("LayOwnerId", mOwnerUid);
    }

    //-------------------------管理员分割线-----------------------------

    @Override
    public void setManager(boolean isManager) {
        mManager = isManager;
        // Admin status 2 is sent only for a manager who is not the owner. The owner and
        // non-managers send 0.
        if (isManager && !TextUtils.equals(mOwnerUid, App.getUid())) {
            ImKit.getInstance().setAdminStatus(2);
        } else {
            ImKit.getInstance().setAdminStatus(0);
        }

    }

    @Override
    public boolean isManager() {
        // The owner always counts as a manager, whatever mManager holds.
        return mManager || TextUtils.equals(mOwnerUid, App.getUid());
    }

    @Override
    public void setManager(ArrayList<VoiceManagerModel> items) {
        // Keeps the caller's list itself and inserts the owner at index 0, so items must be
        // non-null and allow add. mOwnerUid must parse as an int, or Integer.valueOf throws. An
        // owner entry already in items is not removed, so it would appear twice.
        managerList = items;
        VoiceManagerModel voiceManagerModel = new VoiceManagerModel();
        voiceManagerModel.setId(Integer.valueOf(mOwnerUid));
        voiceManagerModel.setRoom_id(mRoomInfo.getRoomId());
        voiceManagerModel.setUser_id(Long.parseLong(mOwnerUid));
        UserBean userBean = new UserBean();
        userBean.setAvatar(mOwnerIcon);
        userBean.setRealName(mOwnerName);
        userBean.setUid(mOwnerUid);
        voiceManagerModel.setUser(userBean);
        managerList.add(0, voiceManagerModel);
    }

    @Override
    public ArrayList<VoiceManagerModel> getManager() {
        // An empty or missing list gives a fresh empty list, so anything a caller adds to that
        // result is not kept.
        if (ListUtil.isEmpty(managerList)) {
            return new ArrayList<>();
        } else {
            return managerList;
        }
    }

    @Override
    public void inBlackList(CommonSubscriber<RespResult<BlackListModel>> subscriber) {
        mPresenter.inBlackList(subscriber);
    }

    @Override
    public void removeManager(String uid) {
        // Requires setManager(list) to have run first. Only the first matching entry is removed,
        // and the loop stops at once. uid must be numeric, or Long.valueOf throws.
        Iterator<VoiceManagerModel> iterator = managerList.iterator();
        while (iterator.hasNext()) {
            VoiceManagerModel model = iterator.next();
            if (model.getUser_id() == Long.valueOf(uid)) {
                managerList.remove(model);
                break;
            }
        }
    }

    @Override
    public void addManager(VoiceManagerModel model) {
        managerList.add(model);
    }

    @Override
    public boolean isManager(String uid) {
        if (ListUtil.isEmpty(managerList)) {
            return false;
        }
        // Matches by the string form of the user id, so a uid such as "0012" does not match id 12.
        Iterator<VoiceManagerModel> iterator = managerList.iterator();
        while (iterator.hasNext()) {
            VoiceManagerModel model = iterator.next();
            if (String.valueOf(model.getUser_id()).equals(uid)) {
                return true;
            }
        }
        return false;
    }

    protected void onExitWithoutOverlay() {
        SocialBridge.getInstance().resetChestTimer();
    }

    @Override
    public void onRoomAdmin() {

    }

    @Override
    public void onShareRoom(boolean isShare) {

    }

    @Override
    public void onBack() {
        Intent intent = new Intent(this, VoiceBackGroundActivity.class);
        intent.putExtra("background", mBackGround);
        // Request code 101 marks the background picker's result.
        startActivityForResult(intent, 101);
    }

    public void modifyInfo() {
        // Reports event code 55, then opens room editing with request code 266.
        OnLayUtils.onLayTabRoomDetail(mProductCode, mRoomInfo.getRoomId(), 55, mRoomType);
        mContext.startActivityForResult(new Intent(mContext, UpdateRoomActivity.class), 266);
    }

    public void resetSeat() {
        ImKit.getInstance().setmSeatStatus(1);
    }

    @Override
    public void resetSeatStatus() {
        resetSeat();
    }

    @Override
    public void onDismissRoom() {
        dismissRoom();
    }

    protected boolean isOBS() {
        // OBS mode is room type 2 with subtype 3; it suppresses the owner settlement screen in
        // leaveResult.
        return mRoomType == 2 && mRoomSubType == 3;
    }

    protected void initGiftContainerTop() {
        // Layout can finish with the container at top 0, so the listener stays attached until a
        // non-zero top is seen and then removes itself.
        mGiftContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mGiftContainerTop = mGiftContainerView == null ? 0 : mGiftContainerView.getTop();
                if (mGiftContainerTop != 0) {
                    mGiftContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LogUtil.d1(TAG, "mGiftContainerView top = %d", mGiftContainerView.getTop());
                }
            }
        });
    }

    /**
     * 礼物容器
     */
    @BindView(R.id.gift_containers)
    GiftContainerView mGiftContainerView;

    @BindView(R.id.rl_root)
    RelativeLayout rl_root;

    @Override
    public void handlerGiftContainerState(boolean isVisible, Vector<GiftDomain.GiftInfo> vector) {

    }

    /**
     * 用户普通礼物入队
     *
     * @param info
     */
    protected void enqueueGiftEffect(PackGiftDomain.GiftInfo info, int hitTime) {
        // Uses the gift's own effect, full-screen flag and expensive flag, with position 0 and no
        // level style or URL list.
        prepareEffect(info.getGift().getEffect(), info.getGift().getFull_screen() == 1,
                info.getGift().isExpensive(), 0, hitTime, info.getGift().getName());

    }

    /**
     * 用户普通礼物入队
     *
     * @param info
     * @param hitTime
     * @param giftIcon 为空时使用礼物自带特效
     */
    protected void enqueueGiftEffect(PackGiftDomain.GiftInfo info, int hitTime, String giftIcon,
                                     String nickname, String giftName, String count,
                                     String levelCssUrl, List<String> list, String type) {
        // An empty giftIcon falls back to the gift's effect URL.
        if (TextUtils.isEmpty(giftIcon)) {
            giftIcon = info.getGift().getEffect();
        }
        String giftNam = info.getGift().getName();
        boolean isPortrait = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;// 竖屏
        // A gift whose name equals this literal goes, in portrait only, to the floating queue with
        // the IM group level instead of the effect view.
        if (TextUtils.equals(giftNam, "龙币") && isPortrait) {
            // 竖屏时龙币走飘屏
            prepareDragonCoin(giftNam, giftIcon, nickname, giftName, count, hitTime,
                    ImKit.getInstance().getGroupLevel());
            return;
        }
        prepareEffect(giftIcon, info.getGift().getFull_screen() == 1,
                info.isExpensive(), 0, hitTime, giftNam, levelCssUrl, list, type);
    }

    /**
     * 龙币特效
     *
     * @param name
     * @param effectUrl
     * @param nickname
     * @param dragonCoinName
     * @param count
     * @param hitTime
     * @param level
     */
    protected void prepareDragonCoin(String name, String effectUrl, String nickname,
                                     String dragonCoinName, String count, int hitTime, int level) {
        GiftAnimModel dragonCoinModel = new GiftAnimModel(name, effectUrl, nickname, dragonCoinName,
                count, hitTime, false);
        dragonCoinModel.getUser().setLevel(level);
        GiftAnimManager.INSTANCE().enqueue(dragonCoinModel);
    }


    /**
     * 礼物特效
     *
     * @param effectUrl
     * @param isFullScreen
     * @param isExpensive
     * @param position
     * @param hitTime
     * @param giftName
     */
    protected void prepareEffect(String effectUrl, boolean isFullScreen, boolean isExpensive,
                                 int position, int hitTime, String giftName) {
        // Fills the extra parameters with empty strings and a null URL list.
        prepareEffect(effectUrl, isFullScreen, isExpensive, position, hitTime, giftName, "", null, "");
    }

    protected void prepareEffect(String effectUrl, boolean isFullScreen, boolean isExpensive,
                                 int position, int hitTime, String giftName, String levelCssUrl,
                                 List<String> urlList, String defaultRes) {
        // 非竖屏不播放特效
        boolean isPortrait = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;// 竖屏
        // Effects play only when the requested orientation is portrait, so landscape live views
        // never build the effect overlay.
        if (!isPortrait) {
            return;
        }
        initEffectView();
        LogUtil.d1(TAG, "特效入队 url= %s, 全屏 = %b", effectUrl, isFullScreen);
        mEffectView.addGift(effectUrl, isFullScreen, isExpensive, position, hitTime, giftName, levelCssUrl, urlList, defaultRes);
    }

    private GiftEffectView mEffectView;


    private void initEffectView() {
        // Created only once, as a full-size centred overlay added over the content, and bound to
        // the content view cached in onResume.
        if (mEffectView == null) {
            mEffectView = new GiftEffectView(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            if (mEffectView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) mEffectView.getParent();
                parent.removeView(mEffectView);
            }
            addContentView(mEffectView, layoutParams);
            LogUtil.d1(TAG, "add effect enter decorate");
            mEffectView.setViewGroup(contentView);
        }
    }

    int initBottomBarHeight = 0;

    /**
     * --------------------语音房的Binder事件--------------------------------------------
     */
    private void addVoiceBridge() {
        VoiceBridgeImpl voiceBridge = new VoiceBridgeImpl(this);
        // Registered from onViewCreated, so bridge events can reach this screen from creation on.
        SocialBridge.getInstance().addVoiceBride(voiceBridge);
    }

    @Override
    public int getTrackRoomSubType() {
        int trackRoomSubType = 0;
        // Only room type 2 gets a non-zero value: subtype 2 maps to 2, and any other subtype, for
        // example OBS subtype 3, maps to 1. All other room types report 0.
        if (getRoomType() == 2) {
            trackRoomSubType = getRoomSubType() == 2 ? 2 : 1;
        }
        return trackRoomSubType;
    }

}
