/*
 * Runs the voice chat room screen. It builds the seat grid (eight or four seats, depending on the
 * room's seat type) along with the owner and naming seats, and it turns RTC engine callbacks into
 * speaking indicators, channel joining and token renewal. It also runs the PK battle panel:
 * countdown, progress bar, settlement dialogs and the punishment phase. Data comes in through
 * presenter and base-class callbacks such as onSeatUpdate, getRoomPkInfo and onPKState, and goes
 * out through VoiceService seat operations and presenter requests. Shared state such as mMineSeat,
 * mBattleInfo, pkState and countDownTime links the seat, RTC and PK parts, so the setup order in
 * initViewAndData matters.
 */
package com.lanvivia.voicemodel.ui.activity.room.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.NamingQueueListener;
import com.lanvivia.voicemodel.callback.agora.AgoraEventImpl;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.contract.MusicPlayerContract;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ApplySeatModel;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.BattleInfo;
import com.lanvivia.voicemodel.model.NamingInfo;
import com.lanvivia.voicemodel.model.NamingQueueInfo;
import com.lanvivia.voicemodel.model.PKRankingModel;
import com.lanvivia.voicemodel.model.PkEndBattleModel;
import com.lanvivia.voicemodel.model.PkRoomModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.activity.MusicPlayerActivity;
import com.lanvivia.voicemodel.ui.activity.agoraroom.SeatAdapter;
import com.lanvivia.voicemodel.ui.activity.room.envelope.EnvelopeImpl;
import com.lanvivia.voicemodel.ui.activity.room.presenter.VoiceChatRoomPresenter;
import com.lanvivia.voicemodel.ui.adapter.PkDetailUserAdapter;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.BigDecimalTools;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.DoubleHitManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LiveStatsProxy;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.BannerViewPager;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.PkMarginDecoration;
import com.lanvivia.voicemodel.widget.RoundImageView;
import com.lanvivia.voicemodel.widget.VoiceView;
import com.lanvivia.voicemodel.widget.dialog.NamingQueueDialog;
import com.lanvivia.voicemodel.widget.dialog.NamingSeatDialog;
import com.lanvivia.voicemodel.widget.dialog.PKOptionDialog;
import com.lanvivia.voicemodel.widget.dialog.PKPatternDialog;
import com.lanvivia.voicemodel.widget.dialog.PKVictoryDialog;
import com.lanvivia.voicemodel.widget.dialog.PKVictoryLoadingDialog;
import com.lanvivia.voicemodel.widget.dialog.PkContributeRankDialog;
import com.lanvivia.voicemodel.widget.dialog.PkDrawDialog;
import com.lanvivia.voicemodel.widget.dialog.SeatOperationDialog;
import com.lanvivia.voicemodel.widget.layoutmannage.FixGridLayoutManager;
import com.opensource.svgaplayer.SVGACallback;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 语音聊天室维护类
 */

public class VoiceChatRoomFragment extends BaseVoiceFragment<VoiceChatRoomPresenter> implements BaseQuickAdapter.OnItemClickListener, SeatOperationDialog.OnOperationItemClickListener, VoiceContract.VoiceChat {
    private static final String TAG = "VoiceChatRoomFragment";

    @BindView(R2.id.rc_voice_view)
    RecyclerView rc_voice_view;

    @BindView(R2.id.rl_music_play)
    LinearLayout rl_music_play;
    @BindView(R2.id.tv_join_voice)
    TextView tv_join_voice;
    @BindView(R2.id.iv_join_voice)
    ImageView iv_join_voice;

    @BindView(R2.id.img_pk_punish_loading)
    FixSvgaImageView imgPunishLoading;
    @BindView(R2.id.iv_room_music_notice)
    ImageView mIvRoomMusicFlag;
    @BindView(R2.id.vp_voice_activity)
    BannerViewPager mVoicePendant;
    /**
     * Scratch-card entry; initVoicePendant shows it with an animated asset only when seatType is 1
     * and hides it otherwise.
     */
    @BindView(R2.id.iv_scratch)
    FixSvgaImageView ivScratch;//任务刮刮乐


    @BindView(R2.id.tv_owner_crystal)
    TextView tvOwnerCrystal;
    @BindView(R2.id.tv_add_game)
    TextView tvAddGame;

    @BindView(R2.id.rl_naming_seat)
    RelativeLayout mRlNaming;//取名麦容器背景
    @BindView(R2.id.ll_naming_seat_container)
    View mLlNamingContainer;
    @BindView(R2.id.iv_naming_seat)
    ImageView mIvNamingSeat;
    @BindView(R2.id.tv_naming_no_people)
    TextView mTvNamingIcon;
    @BindView(R2.id.iv_naming_seat_animation)
    VoiceView mIvNamingSeatAnimation;
    @BindView(R2.id.tv_naming_seat_name)
    TextView mTvNamingName;
    @BindView(R2.id.iv_naming_seat_mute)
    ImageView mIvNamingMute;
    @BindView(R2.id.tv_room_notice)
    TextView mTvRoomNotice;
    @BindView(R2.id.ll_pk_brace)
    LinearLayout mLlPkBrace;//PK详情
    @BindView(R2.id.img_wear_owner)
    FixSvgaImageView mSvgWearOwner;//房主头饰
    @BindView(R2.id.f_scg_naming_seat)
    FixSvgaImageView mSvgaNamingSeat;//房间取名麦头饰
    @BindView(R2.id.iv_voice_recharge)
    ImageView mIvRecharge;
    @BindView(R2.id.iv_room_owner_leave)
    TextView mTvOwnerLeave;
    /**
     * 礼物动画容器
     */
    @BindView(R2.id.iv_gift)
    FixSvgaImageView mIvGift;
    @BindView(R2.id.tv_fan_group)
    TextView mTvFanGroup;

    @BindView(R2.id.cl_operation)
    LinearLayout mLlOperation;//右下角操作按钮

    @BindView(R2.id.iv_pwd_lock)
    ImageView mIvPwdLock;

    /*          以下是语音聊天室红包模块 start              */
    @BindView(R2.id.fl_voice_room_envelope)
    FrameLayout mFlEnvelope;
    @BindView(R2.id.tv_envelope_time)
    TextView mTvEnvelopeTime;
    @BindView(R2.id.tv_envelope_count)
    TextView mTvEnvelopeCount;
    @BindView(R2.id.iv_envelope_count_bg)
    ImageView mIvEnvelopeCountBg;
    /*          以上是语音聊天室红包模块 end              */
    @BindView(R2.id.ll_seat_crystal)
    LinearLayout mLlSeatCrystal;


    /**
     * Maps a user id to that user's PK crystal string. getRoomPkInfo replaces it with each server
     * response, updateSeatsData reads it, and cleanPkDetail drops it to null.
     */
    private Map<String, String> pkSeatMap;
    PKOptionDialog pk_option_dialog;
    private PKPatternDialog pk_dialog;
    private Dialog pkLoading;
    private PKVictoryDialog victoryDialog;
    private PkDrawDialog drawDialog;
    private BattleInfo mBattleInfo;
    private LinearLayout mLlImgDown;
    private RelativeLayout mRlBgDetail;
    private ImageView mImgDown;
    private TextView mTvPunishContent;
    private LinearLayout mLlPunish;
    private TextView mTvPkContribute;
    private ProgressBar progressView;
    private TextView mTvTimer;
    private FixSvgaImageView mIvPkSvg;
    private TextView mTvPunishTime;

    private TextView mTvPkRed;
    private TextView mTvPkBlue;
    private PKVictoryLoadingDialog vLoading;
    private ArrayList<SeatBean> leftSeats;
    private ArrayList<SeatBean> rightSeats;
    private RecyclerView mRvUserLeft;
    private RecyclerView mRvUserRight;
    private PkDetailUserAdapter userAdapter1;
    private PkDetailUserAdapter userAdapter2;
    private long startClickPk = 0;
    /**
     * PK phase as this class tracks it. It is 0 with no battle and 1 while a battle is known.
     * onPKState copies its argument here (2 settle, 3 punishment, 4 end), and initPkData forces 3
     * once voting time has passed. countDown only acts on 1 and 3 when it reaches zero.
     */
    private int pkState = 0;
    /**
     * Seconds left on the PK panel timer. initPkData computes it, the timer runnable decrements it
     * once per tick, and countDown formats it and decides what happens at zero.
     */
    private int countDownTime;
    /**
     * Red and blue totals from the last PK info response; updatePkProgress turns them into the bar
     * position.
     */
    private PkRoomModel.Progress pkProgress;
    private PkContributeRankDialog rankDialog;

    /*取名排麦信息*/
    private List<ApplySeatModel> seatList;
    /**
     * Naming seat queue from the server, used only when seatType is 1; showQueueDialog passes it
     * to the dialog.
     */
    private List<NamingQueueInfo> namingList;

    /**
     * True when the PK panel is expanded to show the punishment row; onPkClick flips it and
     * updateBg sizes the panel to match.
     */
    private boolean isDown = false;
    /**
     * Pixel width of the PK progress bar. It stays at 912 until the first layout pass in
     * initPkView measures the real width, and updatePkProgress uses it to place the progress
     * animation.
     */
    private int proValue = 912;
    /**
     * Screen height read when the fragment is created; updateBg sets the PK panel's top margin to
     * this height divided by 6.7.
     */
    private int heightPk = ScreenUtil.getScreenH();

    @Override
    public int getLayoutById() {
        return R.layout.fragment_voice_chat_room;
    }

    private SeatAdapter mSeatAdapter;
    private SeatBean mOwnerSeat;
    private SeatBean mNamingSeat;
    private SeatOperationDialog mSeatOperationDialog;
    private NamingQueueDialog mNamingQueueDialog;
    /**
     * Set once the RTC engine reports it is ready; renewToken only tries to join or renew after
     * this flag is set.
     */
    private boolean mAgoraInitFinish;//语音 sdk 是否初始化完毕
    /**
     * Set after the first joinChannel call, so later checkTokenAndJoinChannel calls renew the
     * token instead of joining again.
     */
    private boolean mJoinAgora;
    /**
     * Number of grid seats: 8 for seat type 1, otherwise 4. onSeatUpdate uses it to trim the list
     * and to bound the adapter refresh.
     */
    private int seatSize = 8;
    /**
     * Room seat layout from room info. Type 2 hides the naming seat area, enlarges the owner
     * avatar, shows four seats and switches the queue dialog to apply-seat mode.
     */
    private int seatType = 1;

    @Override
    protected void initViewAndData() {
        // initChatData must run before initOwnerHeadWear, because it reads seatType from room info
        // and initOwnerHeadWear branches on it. isPkPower then reads the mBattleInfo set just
        // before it.
        super.initViewAndData();
        initChatData();
        initTvBack();
        initOwnerHeadWear();
        initAgoraEvent();
        initBattleInfo();//包含pkState在里面，所以不能随意调换调用顺序
        initFansGroupDrawableLeft();
        // Opens the PK panel at once for the owner, for anyone rejoining while a battle is in
        // progress, or for the holder of seat 1 in a persons room.
        if (isPkPower()) {
            initPkView();
            getPKInfo();
        }

    }

    private void initBattleInfo() {
        // A battle present in room info means the user is re-entering during a running PK, so
        // pkState becomes 1. Later, countDown treats reaching zero as the end of voting unless
        // initPkData moves the state to 3.
        mBattleInfo = mVoiceView.getRoomInfo().getBattle();//重进房间的pk信息
        if (mBattleInfo != null) {
            pkState = 1;
        }
    }

    @Override
    public void setPwdLockState(boolean pwdLockState) {
        super.setPwdLockState(pwdLockState);
        // The lock icon is hidden unless the room has a password lock.
        ViewUtil.setGone(!pwdLockState, mIvPwdLock);
    }

    private void initTvBack() {
        tv_room_info.setBackgroundResource(R.drawable.solid_00_circle);
        // An alpha of 153 out of 255 leaves the room info background at 60 percent opacity.
        tv_room_info.getBackground().setAlpha(153);
        mTvRoomNotice.setBackgroundResource(R.drawable.solid_00_circle);
    }

    @Override
    public void initBackGround(int res) {//设置当前房间的背景
        super.initBackGround(res);
        mVoiceView.initBackGround(mIvBackGround, res);
    }

    @Override
    public RelativeLayout getChildRootLayout() {
        return (RelativeLayout) mView;
    }

    @Override
    protected void muteMySelf(int seatIndex, int verify) {
        // Setting isMuteMine to 1 marks this toggle as the user's own. When the seat update
        // arrives, setJoinVoiceState resets the flag to 0 instead of 2. trueSeatIndex is -1 when
        // the user holds no seat.
        isMuteMine = 1;
        int trueSeatIndex = mMineSeat == null ? -1 : mMineSeat.getSeatIndex();//我的麦位
        // This branch only applies to the owner at seat index 0 while background music is mixing
        // and the owner is not muted. mMineSeat cannot be null here, because index 0 comes from
        // it.
        if (RtcLiveManager.getInstance().isAudioMixing() && trueSeatIndex == 0 && mVoiceView.getOwner().getMute() == 0) {//房主的背景音乐逻辑
            //房主是否在麦位上，且自动演唱
            // 操作背景音乐,执行静音操作
            VoiceService.onOperationItemClick(mMineSeat.getSeatIndex(), 5, mMineSeat);
        } else if (mMineSeat != null) {
            // isMeMute reads the seat's mute flag before the toggle is sent.
            boolean isMeMute = mMineSeat.getMute() == 1;
            // Seat statuses other than 1 or 2 block the toggle: isMuteMine becomes 2 and a toast
            // is shown instead of sending the operation.
            if (mVoiceView.getSeatStatus() != 1 && mVoiceView.getSeatStatus() != 2) {
                isMuteMine = 2;
                ToastUtil.show(R.string.voice_you_has_locked_mic);
            } else {
                VoiceService.onOperationItemClick(mMineSeat.getSeatIndex(), 5, mMineSeat);
                // The local seat status flips to match the request. Example: a seat muted with 1
                // becomes status 2 once unmute is requested, and an unmuted seat becomes 1.
                mVoiceView.setSeatStatus(isMeMute ? 2 : 1);//更新本地的麦位状态
            }
        }
    }

    private void initVoiceMicUser() {
        // For seat type 2 the owner avatar grows to 120dp, its head wear to 140dp, and the crystal
        // row is pulled up 5dp to fit the larger avatar.
        seatType = mVoiceView.getRoomInfo().getRoom_seat_type();
        if (seatType == 2) {
            ViewUtil.setGone(true, mRlNaming);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_room_owner_icon.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(120f);
            layoutParams.width = ScreenUtil.dp2px(120f);
            iv_room_owner_icon.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mSvgWearOwner.getLayoutParams();
            layoutParams1.height = ScreenUtil.dp2px(140f);
            layoutParams1.width = ScreenUtil.dp2px(140f);
            mSvgWearOwner.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mLlSeatCrystal.getLayoutParams();
            layoutParams2.topMargin = -ScreenUtil.dp2px(5f);
            mLlSeatCrystal.setLayoutParams(layoutParams2);
        }
        // Fills the four-column grid with placeholder seats numbered 1 to seatSize, so clicks and
        // onSeatUpdate have items before the server's seat list arrives. Eight seats give two rows
        // and four seats give one. The item animator is removed so the frequent range refreshes
        // redraw in place.
        mSeatAdapter = new SeatAdapter();
        rc_voice_view.setLayoutManager(new GridLayoutManager(mContext, 4));
        rc_voice_view.setAdapter(mSeatAdapter);
        rc_voice_view.setItemAnimator(null);
        seatSize = seatType == 1 ? 8 : 4;
        List<SeatBean> sourceData = new ArrayList<>(seatSize);
        for (int i = 1; i <= seatSize; i++) {
            SeatBean bean = new SeatBean();
            bean.setSeatIndex(i);
            sourceData.add(bean);
        }
        mSeatAdapter.setNewData(sourceData);
        mSeatAdapter.setOnItemClickListener(this);
        // VoiceService is told the seat type so its seat operations follow the same layout.
        VoiceService.setSeatType(seatType);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Seat clicks are ignored while the PK panel is visible. Otherwise the click goes to
        // updateSeat with the adapter position, which also indexes the room seat list.
        SeatBean item = mSeatAdapter.getItem(position);
        //防止没有初始化数据出现空指针
        if (item != null) {
            if (isPKShow()) return;
            updateSeat(item, position);
        }
    }

    private void updateSeat(SeatBean item, int position) {
        // Checks run in order. A seat held by another user opens that user's profile. A locked
        // seat stops anyone who is not the owner, a super manager or the persons room seat-one
        // holder. A missing room seat list stops everything before the operation dialog is built.
        if (!TextUtils.isEmpty(item.getUserId()) && !isSelf(item.getUserId())) {//不能与自己交互(忽略自己的麦位)
            mVoiceView.showUserInfoDialog(item, position);
            return;
        }
        if (!isOwner() && item.getLock() == 1 && !SocialBridge.getInstance().isSuperManager() && !isPersonRoomSeatOne()) {
            return;
        }
        //防止没有初始化数据出现空指针
        if (mVoiceView.getRoomSeats() == null) {
            return;
        }
        initSeatOperationDialog();
        // Any seated user may invite others to a seat, so a non-owner counts as owner-or-seated
        // once getSeatForUser finds them on a seat.
        boolean isOwnerOrSelfSeat = isOwner();
        if (!isOwnerOrSelfSeat) {
            SeatBean seatInfo = getSeatForUser(App.getUid());
            isOwnerOrSelfSeat = seatInfo != null;//上麦了就可以邀请人上本麦位。
        }
        boolean isOwnerOrSuperManager = isOwner() || SocialBridge.getInstance().isSuperManager();//防止房主或者超管，点击没有数据的麦位，触发数组越界问题
        boolean isManager = mVoiceView.isManager();
        // position must be a valid index into the room seat list. The PK panel's right adapter
        // adds 4 to its own position for this reason.
        mSeatOperationDialog.adaptBySeatInfo(position, mVoiceView.getRoomSeats().get(position), isOwnerOrSuperManager, isOwnerOrSelfSeat, isManager, isPersonRoomSeatOne(), seatType);
        mSeatOperationDialog.show();
    }

    public void initSeatOperationDialog() {
        // The operation dialog is built once and reused, with this fragment as its listener.
        if (mSeatOperationDialog == null) {
            mSeatOperationDialog = new SeatOperationDialog(mContext);
            mSeatOperationDialog.setOnOperationItemClickListener(this);
        }
    }

    @Override
    public void onOperationItemClick(int Seat, int type, SeatBean item) {
        // Operation type 3 also reports a room detail tab event before the operation is forwarded;
        // every type goes to VoiceService.
        if (type == 3) {
            OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), ImKit.getInstance().getRoomId(), 8, mVoiceView.getRoomType());
        }
        VoiceService.onOperationItemClick(Seat, type, item);
    }

    /*初始化聊天信息数据*/
    private void initChatData() {
        // Seat setup comes before the envelope layout listener, which measures the seat grid's
        // position.
        initUserTopMenu();
        /* 设置语音房用户列表，麦序*/
        initVoiceMicUser();
        /*记录红包展示位置*/
        prepareEnvelopeShowData();
    }

    /**
     * 初始化用户顶部菜单
     */
    private void initUserTopMenu() {
        // The owner gets the music entry and the notice and music hint flags. Each flag is hidden
        // once its preference key has been stored as true. Listeners get the fan group button
        // instead.
        if (isOwner()) {
            rl_music_play.setVisibility(View.VISIBLE);
            mTvFanGroup.setVisibility(View.GONE);
            ViewUtil.setGone((boolean) SPUtils.get("notice", false), mIvNoticeFlag);
            ViewUtil.setGone((boolean) SPUtils.get("room_music", false), mIvRoomMusicFlag);
        } else {
            mTvFanGroup.setVisibility(View.VISIBLE);
            rl_music_play.setVisibility(View.GONE);
        }
        int mSize = ScreenUtil.dp2px(36);
        SvgaKit.getInstance().loadAssetSvga("img_room_gift.svga", mIvGift, mSize, mSize);
    }

    /**
     * 亲密度化列表
     */
    @OnClick(R2.id.tv_voice_chat_room_fans_group)
    public void groupLevel() {
        // Opening the fan group panel also hides the text input bar and reports a tab event.
        mVoiceView.handleClickFunGroup();
        ViewUtil.setGone(true, mFlInput);
        OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), mVoiceView.getRoomId(), 53, mVoiceView.getRoomType());
    }

    @OnClick({R2.id.tv_join_voice, R2.id.rl_music_play, R2.id.iv_rank_enter, R2.id.iv_scratch})
    public void click(View view) {
        // Join takes the first seat in room seat order that has no user and is not locked. If
        // every seat is taken or locked, nothing happens.
        if (view.getId() == R.id.tv_join_voice) {//上麦
            for (SeatBean seat : mVoiceView.getRoomSeats()) {
                if (TextUtils.isEmpty(seat.getUserId()) && seat.getLock() != 1) {
                    VoiceService.onOperationItemClick(seat.getSeatIndex(), 0, seat);
                    break;
                }
            }
        } else if (view.getId() == R.id.rl_music_play) {//打开语音房音乐列表 MusicPlayerActivity
            // Storing the preference keeps the music hint flag hidden on later visits.
            SPUtils.put("room_music", true);
            ViewUtil.setGone(true, mIvRoomMusicFlag);
            MusicPlayerActivity.lauch(mContext);
            OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), ImKit.getInstance().getRoomId(), 11, mVoiceView.getRoomType());
        } else if (view.getId() == R.id.iv_rank_enter) {
            // The rank page cannot be opened while the PK panel is visible.
            if (isPKShow()) return;
            ActUtils.startSocialRoomRank(mVoiceView.getRoomId(), 0, mContext);
        } else if (view.getId() == R.id.iv_scratch) {
            onScratch(ivScratch);
        }
    }

    /*
     * 进入语音房，数据初始化，进行判断状态
     */
    @Override
    public void performClickPk() {
        // With no current battle this starts the creation dialogs; otherwise it shows the PK
        // detail panel and requests fresh PK data.
        if (mBattleInfo == null) {//没有就执行创建动作
            prepareCreatePk();
        } else {//pk详情
            initPkView();
            getPKInfo();
        }
    }

    private boolean compareToPk(long f) {
        return f - startClickPk > 1500;//间隔1.5秒才能点击
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN while the PK panel is visible is examined. A touch outside both the
        // operation buttons and the detail panel hides the panel, unless the input bar or the gift
        // panel is showing. The event always continues to super, so the touched view still gets
        // it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//拦截view滑动事件
            if (mRlBgDetail != null && isPKShow()) {//PK显示时开始事件拦截

                //排麦、麦序
                boolean isInPunishView = containInputEvent(mLlOperation, ev);
                //detail pk view
                boolean isInDetailView = containInputEvent(mRlBgDetail, ev);

                //点击其它部分隐藏pk
                if (!isInPunishView && !isInDetailView && mFlInput.getVisibility() == View.GONE && !mVoiceView.giftContainerShowState()) {
                    mLlPkBrace.setVisibility(View.GONE);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void prepareCreatePk() {
        if (pk_dialog == null) {
            // Both creation dialogs are built lazily and reused. Confirming the pattern dialog
            // dismisses it and opens the option dialog, whose start and stop callbacks drive the
            // progress spinner. onPKState(1) clears both so the next battle builds them again.
            pk_dialog = new PKPatternDialog(mContext, () -> {
                pk_dialog.dismiss();
                if (pk_option_dialog == null) {
                    pk_option_dialog = new PKOptionDialog(mContext);
                    pk_option_dialog.setOnPkState(new PKOptionDialog.OnPKOptionListener() {
                        @Override
                        public void onStart() {
                            showProgress();
                        }

                        @Override
                        public void onStop() {
                            stopProgress();
                            pk_option_dialog.dismiss();
                        }
                    });
                }
                if (!pk_option_dialog.isShowing()) {
                    pk_option_dialog.show();
                }
            });
        }
        if (!pk_dialog.isShowing()) {
            pk_dialog.show();
        }
    }

    @Override
    public void setOwnerLeaveState(boolean ownerLeave) {//房主离开房间
        // The leave label is shown while the owner is away. When the owner returns, the owner
        // seat's speaking indicator is cleared.
        ViewUtil.setGone(!ownerLeave, mTvOwnerLeave);
        if (ownerLeave) return;
        returnSound(0, false);
    }

    @Override
    protected void updateMicSound(int index, boolean isMute) {
        super.updateMicSound(index, isMute);
        //进行更新麦序
        if (index != 9) {
            // Index 9 is the naming seat's own animation. Indices 1 to 8 map to grid children at
            // index minus one, and a child that is not attached is skipped.
            VoiceView voiceView = getView(index - 1, R.id.voice_view);
            if (voiceView != null) {
                voiceView.excite(isMute);
            }
        } else {
            VoiceView seatView = mIvNamingSeatAnimation;
            if (seatView == null) {
                return;
            }
            seatView.excite(isMute);
        }
    }

    @Override
    protected void initFansAnimDistance() {
        super.initFansAnimDistance();
    }

    public <T extends View> T getView(int index, int viewId) {
        if (rc_voice_view == null) return null;
        // getChildAt returns attached child views only, so a null result is returned when the row
        // is not laid out.
        View view = rc_voice_view.getChildAt(index);
        if (view == null) {
            return null;
        }
        return view.findViewById(viewId);
    }


    /**
     * 倒计时CountDown
     */
    Handler countdown = new Handler();
    /**
     * Each tick lowers countDownTime by one second and calls countDown, which redraws the timer
     * and reposts this runnable while time remains.
     */
    Runnable timer = new Runnable() {
        @Override
        public void run() {
            --countDownTime;
            countDown();
        }
    };


    /**
     * 惩罚倒计时
     */
    Handler punishHandler = new Handler();
    /**
     * Posted 18 seconds after the victory dialog appears; it moves the room into the punishment
     * phase through sendPunish.
     */
    Runnable punishRun = new Runnable() {
        @Override
        public void run() {
            punishHandler.removeCallbacks(punishRun);
            sendPunish();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing both runnables stops timer and punishment ticks from touching views after they
        // are destroyed.
        countdown.removeCallbacks(timer);
        punishHandler.removeCallbacks(punishRun);
    }

    private void initVoicePendant(List<BannerModel> result) {
        int mSize = ScreenUtil.dp2px(56f);
        // The scratch animation depends on Utils.activityValid. The banner pager is always hidden,
        // and the game entry is refreshed afterwards.
        String taskName = Utils.activityValid() ? "iv_prize_for_10_1.svga" : "iv_prize_wait.svga";
        if (seatType == 1) {
            SvgaKit.getInstance().loadAssetSvga(taskName, ivScratch, mSize, mSize);
            ivScratch.setVisibility(View.VISIBLE);
        } else {
            ivScratch.setVisibility(View.GONE);
        }

        mVoicePendant.setVisibility(View.GONE);
        updateRoomInfo();
    }

    /**
     * 更新房间信息，由进入小游戏
     */
    @Override
    protected void updateRoomInfo() {
        // The game entry follows the room info label: it is shown with a click handler only while
        // that label is visible.
        if (tv_room_info.getVisibility() == View.VISIBLE) {//房间信息显示更新处理该逻辑
            tvAddGame.setVisibility(View.VISIBLE);
            tvAddGame.setOnClickListener(v -> enterGame());
        } else {
            tvAddGame.setVisibility(View.GONE);
        }
    }

    /**
     * 接收活动bannar
     */
    @Override
    public void setTransRegion(List transRegion) {
        // The banner list goes to the base class; initVoicePendant then sets up the scratch entry
        // and the game entry.
        super.setTransRegion(transRegion);
        initVoicePendant(transRegion);
    }

    @Override
    public void onSeatUpdate(List<SeatBean> seatBeans) {
        //麦序更新，PK面板也需要感知，即让服务端同发送对应的数据详细信息过来
        if (mBattleInfo != null) {
            getPKInfo();
        }
        seatIdList.clear();
        List<SeatBean> matchSeats;
        // matchingData is called with false when seat crystal values are already known, and with
        // true otherwise.
        if (crystalMap != null && crystalMap.size() > 0) {
            matchSeats = matchingData(seatBeans, false);
        } else {
            matchSeats = matchingData(seatBeans, true);
        }
        //四人麦位只展示4个
        if (seatSize < 8) {
            // In four-seat rooms only the first four matched entries are shown, so matchSeats must
            // hold at least four items.
            matchSeats = matchSeats.subList(0, 4);
        }
        // The adapter's own list is refilled in place, and only the first seatSize positions are
        // refreshed.
        if (mSeatAdapter != null) {
            mSeatAdapter.getData().clear();
            mSeatAdapter.getData().addAll(matchSeats);
            mSeatAdapter.notifyItemRangeChanged(0, seatSize);
        }
        // Rebuilds the screen positions used by DoubleHitManager, keyed by user id. Only seats
        // whose views are laid out and that hold a user get an entry, placed at the avatar's
        // top-left corner.
        locationSeat.clear();
        for (int position = 0; position < matchSeats.size(); position++) {
            View view = rc_voice_view.getLayoutManager().findViewByPosition(position);
            if (view == null) {
                continue;
            }

            RoundImageView mImage = view.findViewById(R.id.iv_item_voice_man);
            String uid = matchSeats.get(position).getUserId();
            if (mImage != null && !TextUtils.isEmpty(uid)) {
                if (locationSeat.get(uid) != null) {
                    locationSeat.remove(uid);
                }
                int[] probe = new int[2];
                mImage.getLocationOnScreen(probe);
                int x = probe[0];
                int y = probe[1];
                locationSeat.put(uid, new int[]{x, y});
            }
        }
        // The owner position is the owner avatar's corner shifted by 3dp for seat type 1, or by
        // 35dp for the larger type 2 avatar.
        if (mVoiceView != null) {
            int[] probe = new int[2];
            iv_room_owner_icon.getLocationOnScreen(probe);
            int x = probe[0];
            int y = probe[1];
            if (seatType == 1) {
                x += ScreenUtil.dp2px(3f);
                y += ScreenUtil.dp2px(3f);
            } else {
                x += ScreenUtil.dp2px(35f);
                y += ScreenUtil.dp2px(35f);
            }
            String ownerUid = mVoiceView.getOwnerUid();
            locationSeat.put(ownerUid, new int[]{x, y});
        }
        //设置空白触发
        if (locationNull[1] == 0) {
            // The empty-area point is computed once, while its y is still 0: x is half the screen
            // width minus 27dp and y is 55dp below the grid top. Example: on a 1080px screen at
            // density 3, x = 540 - 81 = 459.
            int[] probe = new int[2];
            rc_voice_view.getLocationOnScreen(probe);
            int top = ScreenUtil.dp2px(55);
            locationNull[0] = (ScreenUtil.getScreenW() / 2) - ScreenUtil.dp2px(27);
            locationNull[1] = probe[1] + top;
        }
        DoubleHitManager.INSTANCE().setLocationSeat(locationSeat, locationNull);

        // In four-seat rooms an open queue dialog is refreshed with the new on-seat ids.
        if (mNamingQueueDialog != null && seatType == 2) {
            mNamingQueueDialog.updateQueueInfo(seatList, seatIdList);
        }
    }

    @Override
    protected void onSeatCrystalUpdate(String crystal) {
        // After the owner crystal label is updated, the current seats are run through onSeatUpdate
        // again so their crystal values are redrawn.
        String mCrystal = Utils.crystalConvert(crystal);
        if (tvOwnerCrystal != null) {
            tvOwnerCrystal.setText(mCrystal);
        }
        if (mVoiceView != null) {
            onSeatUpdate(mVoiceView.getRoomSeats());
        }
    }

    @Override
    public void refreshMineSeat(SeatBean bean) {
        this.mMineSeat = bean;
        LogUtil.d1("tester", "麦位信息 = %s", mMineSeat == null ? "空啊" : mMineSeat.toString());

        // A user who leaves their seat and is not the owner becomes an audience member. An owner
        // without a seat falls through both branches and keeps its current role.
        if (mMineSeat == null && !isOwner()) {//如果我下麦 并且不是房主  就不是主播 只听听众
            RtcLiveManager.getInstance().setUserRole(false);
        } else if (mMineSeat != null) {//没下麦 去判断是否在演唱
            //本地流停浮，设置角色自动停浮
            if (!RtcLiveManager.getInstance().isBroadCast()) {//只能是针对重新上麦的用户操作
                // Switching to broadcaster happens only when the user is not one already, which
                // covers someone coming back onto a seat.
                RtcLiveManager.getInstance().setUserRole(true);
            }
            // Local audio mute follows the seat's mute flag on every refresh.
            boolean mute = mMineSeat.getMute() == 1;
            if (mute) {//发生过禁麦
                RtcLiveManager.getInstance().muteUserAudio(true);
            } else {
                RtcLiveManager.getInstance().muteUserAudio(false);
            }
            LogUtil.d1(TAG, "设置 refreshMineSeat 静音 = " + mute);
        }
        //设置用户是否存在麦位
        setJoinVoiceState();
    }

    @Override
    public void getSeatCrystal() {
        getSeatCrystalValue();
    }

    /**
     * 设置是否显示上麦按钮
     */
    private void setJoinVoiceState() {
        // Without a seat only the join button shows; with one only the microphone toggle shows. A
        // muted seat sets isMuteMine to 2 unless the mute came from the user's own toggle (1),
        // which resets it to 0. An unmuted seat always resets it to 0.
        if (mView == null) return;
        if (mMineSeat == null) {//只显示上麦按钮
            ViewUtil.setGone(false, tv_join_voice);
            ViewUtil.setGone(true, iv_join_voice);
        } else {//只显示声音是否开启按钮
            ViewUtil.setGone(true, tv_join_voice);
            ViewUtil.setGone(false, iv_join_voice);
            if (mMineSeat.getMute() == 1) {//自己禁麦
                iv_join_voice.setBackgroundResource(R.drawable.solid_mute_r20);
                iv_join_voice.setImageResource(R.mipmap.room_btn_voice_pre);
                if (isMuteMine != 1) {
                    isMuteMine = 2;
                } else {
                    isMuteMine = 0;
                }
            } else {//解除禁麦
                iv_join_voice.setImageResource(R.mipmap.room_btn_voice_nor);
                iv_join_voice.setBackgroundResource(R.drawable.solid_00_circle_icon);
                isMuteMine = 0;
            }
        }
    }

    private void initAgoraEvent() {
        // One listener is registered on SocialBridge for the whole room. Token refresh uses the
        // role derived from mMineSeat, except on a role change, which passes the new role
        // directly.
        SocialBridge.getInstance().addAgoraEvent(new AgoraEventImpl() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
                //加入频道后，房主自动上麦
                if (isOwner()) {//房主
                    VoiceService.onOperationItemClick(0, 0, mOwnerSeat);//自动上麦
                }
            }

            @Override
            public void onRequestToken() {
                super.onRequestToken();
                mVoiceView.refreshAgoraToken(mVoiceView.getUserAgoraRole(mMineSeat));
            }

            @Override
            public void onConnectionStateChanged(int state, int reason) {
                super.onConnectionStateChanged(state, reason);

                if (reason == 9) {//token 过期
                    mVoiceView.refreshAgoraToken(mVoiceView.getUserAgoraRole(mMineSeat));
                }
            }


            // In the volume callback, uid 0 is the local user. Each speaker is matched in order
            // against self, owner, naming seat and then grid seats. Grid seat i is reported as
            // position i + 1. Speaking counts only when the volume is above zero and the matched
            // seat holds an unmuted user.
            @Override
            public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
                super.onAudioVolumeIndication(speakers, totalVolume);
                App.execute(() -> {
                    for (IRtcEngineEventHandler.AudioVolumeInfo info : speakers) {
                        LogUtil.d1(TAG, "说话指示音量= %d,uid = %d", info.volume, info.uid);
                        // 自己
                        if (info.uid == 0 && mMineSeat != null) {
                            mVoiceView.returnSound(mMineSeat.getSeatIndex(), info.volume > 0 && mMineSeat.getMute() == 0);
                        } else if (TextUtils.equals(String.valueOf(info.uid), mVoiceView.getOwnerUid())) {//房主麦位
                            returnSound(0, info.volume > 0 && getSeatMuteState(mOwnerSeat));
                        } else if (TextUtils.equals(String.valueOf(info.uid), mNamingSeat == null ? "" : mNamingSeat.getUserId())) {//取名麦位
                            mVoiceView.returnSound(9, info.volume > 0 && getSeatMuteState(mNamingSeat));
                        } else {
                            //匹配玩家声音
                            List<SeatBean> players = mVoiceView.getRoomSeats();
                            for (int i = 0; i < players.size(); i++) {
                                SeatBean seatBean = players.get(i);
                                if (TextUtils.equals(String.valueOf(info.uid), seatBean.getUserId())) {
                                    int realPosition = i + 1;
                                    boolean mute = info.volume > 0 && getSeatMuteState(seatBean);
                                    mVoiceView.returnSound(realPosition, mute);
                                    break;
                                }
                            }
                        }
                    }
                });
            }

            // When the owner drops offline, the leave label is shown and the owner indicator is
            // cleared. The first seat held by that uid is replaced with an empty seat that keeps
            // its index, and it stays muted only if the owner set the mute.
            @Override
            public void onUserOffline(int uid, int reason) {
                super.onUserOffline(uid, reason);
                App.execute(() -> {
                    if (TextUtils.equals(String.valueOf(uid), mVoiceView.getOwnerUid())) {
                        setOwnerLeaveState(true);
                        returnSound(0, false);
                    }
                    ArrayList<SeatBean> seats = mVoiceView.getRoomSeats();
                    int i = 1;
                    for (SeatBean seat : seats) {
                        if (TextUtils.equals(String.valueOf(uid), seat.getUserId())) {
                            SeatBean online = new SeatBean();
                            online.setMute(TextUtils.equals(seat.getMute_uid(), mVoiceView.getOwnerUid()) ? 1 : 0);
                            online.setSeatIndex(seat.getSeatIndex());
                            seats.set(i - 1, online);
                            mSeatAdapter.notifyItemChanged(i - 1);
                            break;
                        }
                        i++;
                    }
                });
            }

            @Override
            public void onAudioMixingStateChanged(int state, int reason) {
                super.onAudioMixingStateChanged(state, reason);
                // When a music file finishes, the next track is chosen and the music player page,
                // if it is the top activity, is told to play that position.
                if (state == 716) {//文件播放结束
                    App.execute(() -> {
                        RtcLiveManager.getInstance().onMixingFinish();
                        Activity activity = ActivityMgr.INST.getLastActivity();
                        if (activity instanceof MusicPlayerContract.View) {
                            ((MusicPlayerContract.View) activity).play(RtcLiveManager.getInstance().getMixingPosition());
                        }
                    });
                }
            }

            @Override
            public void onTokenPrivilegeWillExpire(String token) {
                super.onTokenPrivilegeWillExpire(token);
                //token即将到期
                mVoiceView.refreshAgoraToken(mVoiceView.getUserAgoraRole(mMineSeat));
            }

            @Override
            public void onClientRoleChanged(int oldRole, int newRole) {
                super.onClientRoleChanged(oldRole, newRole);
                //角色变更，刷新token
                if (oldRole != newRole) {
                    mVoiceView.refreshAgoraToken(newRole);
                }
            }
        });
    }

    @Override
    public SeatBean getExitEngine() {
        // The current seat, or null, so the caller can leave the engine with the right state.
        return mMineSeat;
    }

    @Override
    public SeatBean getNamingSeat() {
        return mNamingSeat;
    }

    @Override
    public void updateOwnerSeat(SeatBean owner, SeatBean naming) {
        // The owner mute icon follows the owner's mute flag, and a muted owner's indicator is
        // cleared. The naming seat is always refreshed, so a null naming seat shows as empty.
        this.mOwnerSeat = owner;
        if (mView != null && mOwnerSeat != null) {
            boolean ownerMuteState = mOwnerSeat.getMute() == 1;
            ViewUtil.setGone(!ownerMuteState, iv_mute);
            if (ownerMuteState) {
                returnSound(0, false);
            }
        }
        this.mNamingSeat = naming;
        setNamingSeatInfo(mNamingSeat);
    }

    private void setNamingSeatInfo(SeatBean seatBean) {
        // A null seat leaves every value empty or 0, which shows the empty chair, the default
        // animation and the no-people label.
        String avatar = null, name = null, header_frame = null;
        int muteState = 0, lockState = 0;
        if (seatBean != null) {
            avatar = seatBean.getUserAvatar();
            name = seatBean.getUserName();
            muteState = seatBean.getMute();
            lockState = seatBean.getLock();
            header_frame = seatBean.getHeader_frame();
        }
        if (TextUtils.isEmpty(avatar)) {
            // An empty avatar shows a lock icon for a locked seat and a chair icon otherwise. A
            // real avatar loads at 55dp with the current image as placeholder.
            int res = lockState == 1 ? R.mipmap.room_icon_lock : R.mipmap.room_icon_chair;
            mIvNamingSeat.setImageResource(res);
        } else {
            GlideUtil.loadImageUrl(mContext, avatar, mIvNamingSeat, mIvNamingSeat.getDrawable(), ScreenUtil.dp2px(55));

        }
        // With no frame, the default asset animation is used. Frames ending in .svga or .zz load
        // as animations, and any other value is drawn as static head wear. The view is cleared and
        // its callback removed first, so the previous animation cannot keep running.
        if (TextUtils.isEmpty(header_frame)) {
            SvgaKit.getInstance().loadAssetSvga("img_naming_seat_animation.svga", mSvgaNamingSeat, 77, 77);
        } else {
            if (header_frame.endsWith(".svga") || header_frame.endsWith(".zz")) {
                mSvgaNamingSeat.clear();
                mSvgaNamingSeat.setCallback(null);
                SvgaKit.getInstance().loadSvga(header_frame, mSvgaNamingSeat, ScreenUtil.dp2px(77));
            } else {
                mSvgaNamingSeat.clear();
                mSvgaNamingSeat.setCallback(null);
                Utils.showHeadWear(mSvgaNamingSeat, header_frame, 77);
            }
        }

        // An empty name means no one is on the naming seat, so the empty label shows and the
        // speaking animation is stopped.
        if (TextUtils.isEmpty(name)) {
            ViewUtil.setGone(false, mTvNamingIcon);
            ViewUtil.setGone(true, mLlNamingContainer);
            mIvNamingSeatAnimation.excite(false);
        } else {
            ViewUtil.setGone(true, mTvNamingIcon);
            ViewUtil.setGone(false, mLlNamingContainer);
            mTvNamingName.setText(name);
        }
        // The mute icon shows for any nonzero mute state, and state 1 also stops the speaking
        // animation.
        ViewUtil.setGone(muteState == 0, mIvNamingMute);
        if (muteState == 1) {
            mIvNamingSeatAnimation.excite(false);
        }
    }

    @Override
    public void onAgoraInitFinish() {
        // Joining needs both the engine and a token. Whichever arrives last triggers the join.
        // Example: if the token arrives first, renewToken skips because this flag is false, and
        // this call then joins with the stored token.
        mAgoraInitFinish = true;
        checkTokenAndJoinChannel();
    }


    @Override
    public void renewToken(String token) {
        super.renewToken(token);
        if (mAgoraInitFinish) {
            checkTokenAndJoinChannel();
        }
    }

    @Override
    public int getEnvelopePushShowY() {
        // The envelope's push animation targets the seat grid's top, measured in
        // prepareEnvelopeShowData, minus the status bar height.
        return mPushEnvelopeShowY - ScreenUtil.getStatusBarHeight();
    }

    /**
     * 已加入频道则刷新token，否则首次加入频道
     */
    private void checkTokenAndJoinChannel() {
        // Before the first join, an empty token does nothing and leaves mJoinAgora false, so a
        // later call can still join. After joining, every call only renews the token.
        if (mJoinAgora) {
            //说明已经入会后的操作
            RtcLiveManager.getInstance().renewToken(mAgoraToken);
            LogUtil.d1(TAG, "renewToken ");
        } else {
            //第1次加入频道
            if (!TextUtils.isEmpty(mAgoraToken)) {
                RtcLiveManager.getInstance().joinChannel(mVoiceView.getRoomId(), mAgoraToken, false);
                mJoinAgora = true;
            }
        }
    }

    private void prepareEnvelopeShowData() {//发红包模块初始化
        // The one-time layout listener records the grid's top once it is laid out, then removes
        // itself so later layouts keep the first value.
        rc_voice_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPushEnvelopeShowY = rc_voice_view.getTop();
                rc_voice_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initOwnerHeadWear() {
        // Type 1 rooms show the owner's own head wear at 40dp. Type 2 rooms show a bubble
        // animation that rotates a full turn every 30 seconds at a steady speed, repeating without
        // end.
        if (seatType == 1) {
            String headUrl = mVoiceView.getOwnerHeadWear();
            Utils.isCheckImgType(mContext, headUrl, mSvgWearOwner, ScreenUtil.dp2px(40));
        } else {
            mSvgWearOwner.setVisibility(View.VISIBLE);
            SvgaKit.getInstance().loadAssetSvga("qipao_img.svga", mSvgWearOwner, 60, 60);
            AnimatorSet animation = new AnimatorSet();
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(mSvgWearOwner, "rotation", 0f, 360f);
            rotationAnimator.setRepeatMode(-1);
            rotationAnimator.setRepeatCount(-1);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            animation.play(rotationAnimator);
            animation.setDuration(30000);
            animation.start();
        }
    }

    /*********************以下是PK模块打开start***********************/

    /**
     * 获取PK信息
     */
    private void getPKInfo() {
        // The request is skipped unless the presenter, room view and battle all exist; the result
        // comes back through getRoomPkInfo.
        if (mPresenter != null && mVoiceView != null && mBattleInfo != null) {
            mPresenter.getRoomPkInfo(mVoiceView.getRoomId(), mBattleInfo.getId());
        }
    }

    @Override
    public void contributeRankDta(List<PKRankingModel> list) {//贡献排行
        // The rank dialog is built once and reused; each result replaces its list before it is
        // shown.
        if (rankDialog == null) {
            rankDialog = DialogUtils.showPkContributeRank(mActivity, false);
        }
        rankDialog.updateData(list);
        if (!rankDialog.isShowing()) {
            rankDialog.show();
        }
    }

    private void showPkContributeRank() {
        // The spinner is shown before the request, whose result arrives in contributeRankDta.
        if (mVoiceView != null && mBattleInfo != null) {
            showProgress();
            mPresenter.getPkContributeRankInfo(mVoiceView.getRoomId(), mBattleInfo.getId());
        }
    }

    @Override
    public void getRoomPkInfo(PkRoomModel roomPKInfo) {
        LogUtil.e("ase==info=" + JsonUtil.toJson(roomPKInfo));
        // The seat map and progress are stored even when the panel is not inflated. initRvUser and
        // initPkData use the stored values once the panel views exist.
        if (pkSeatMap != null && pkSeatMap.size() > 0) {
            pkSeatMap.clear();
        }
        pkSeatMap = roomPKInfo.getSeatList();
        pkProgress = roomPKInfo.getProgressList();
        if (userAdapter1 == null || userAdapter2 == null || mTvPkRed == null) {
            return;
        }
        updateSeatsData(pkSeatMap);

        updatePkProgress();
    }

    @Override
    public boolean isPkPower() {
        // PK controls are available to the owner, to anyone while a battle exists, and to the
        // holder of seat 1 in a persons room.
        if (mVoiceView == null) return false;
        boolean isPerson = SocialBridge.getInstance().isPersonsRoom(mVoiceView.getRoomId());
        return isOwner() || mBattleInfo != null || (isPerson && mMineSeat != null && mMineSeat.getSeatIndex() == 1);
    }

    private void sendPunish() {
        // Both result dialogs are cleared so the next settlement builds fresh ones. A local phase
        // message is added, then the room switches to punishment.
        victoryDialog = null;
        drawDialog = null;
        sendPKState(3);
        onPKState(3, null);
    }

    private void sendPKState(int state) {
        //发送自定义消息
        CustomMessage customMessage = new CustomMessage(CustomMessage.ROOM_PK_STATE);
        // State 3 produces the punishment message; every other state produces the end message with
        // type 4.
        if (state == 3) {
            customMessage.setObj("{\"type\":" + 3 + ",\"message\":\"进入“惩罚阶段”！\"}");
        } else {
            customMessage.setObj("{\"type\":" + 4 + ",\"message\":\"本场PK结束！\"}");
        }
        addData(Message.obtain(mVoiceView.getRoomId() + "", Conversation.ConversationType.CHATROOM, customMessage));
    }

    private void victoryLoading(int type) {
        // The loading dialog is built with the first type it is asked for and reused until
        // cleanPkDetail clears it. Dismissing it lets the victory dialog show its close control.
        if (vLoading == null) {
            vLoading = new PKVictoryLoadingDialog(mContext, type);
            vLoading.setOnDismissListener(dialog -> {
                if (victoryDialog != null) {
                    victoryDialog.updateClose();
                }
            });
        }
        if (!vLoading.isShowing()) {
            vLoading.show();
        }
    }

    private boolean isPKShow() {
        return mLlPkBrace.getVisibility() == View.VISIBLE;
    }

    /**
     * PK端信道消息
     *
     * @param i 1:开始PK，2:结算，3:惩罚阶段，4:结束
     */
    @Override
    protected void onPKState(int i, PkEndBattleModel bean) {
        // pkState follows every incoming phase, including values with no branch below.
        pkState = i;
        if (i == 1) {//开始PK
            // State 1 shows the start loading dialog, takes the battle from the message, empties
            // the panel so it is rebuilt, and opens the panel once the loading dialog is
            // dismissed.
            pkLoading = DialogUtils.showPkStartLoading(mActivity);
            if (bean != null) {
                mBattleInfo = bean.getBattle();
            }
            mLlPkBrace.removeAllViews();
            setEventPkDialog();
            pk_dialog = null;
            pk_option_dialog = null;
        } else if (i == 2) {//结算
            // Settlement hides the panel first; without result data nothing else happens.
            mLlPkBrace.setVisibility(View.GONE);
            if (bean == null) return;//为空判断

            // Winner 2 is a draw. The PK state is reset before the draw loading dialog is built,
            // so it is created fresh with type 4. Dismissing the draw dialog sends the end
            // message.
            if (bean.getWinner() == 2) {//平局
                cleanPkDetail();
                drawDialog = DialogUtils.showPkDrawDialog(mActivity, bean.getRedCrystal());
                victoryLoading(4);
                drawDialog.setOnDismissListener(dialog -> {
                    drawDialog = null;
                    sendPKState(4);
                });
            } else {//胜利
                // Loading type: watchers without a seat get 1 for a red win and 2 for a blue win.
                // Seats 1 to 4 get 1 on a red win and 3 on a blue win. Seats 5 to 8 get 3 on a red
                // win and 2 on a blue win. Example: seat 6 with red winning gives 3.
                boolean isRed = bean.getWinner() == 1;
                int victoryGift;
                victoryGift = isRed ? 1 : 2;
                if (mMineSeat != null) {
                    if (mMineSeat.getSeatIndex() > 0 && mMineSeat.getSeatIndex() < 5) {
                        victoryGift = isRed ? 1 : 3;
                    } else if (mMineSeat.getSeatIndex() > 4 && mMineSeat.getSeatIndex() < 9) {
                        victoryGift = isRed ? 3 : 2;
                    }
                }
                // The winner list is shaped into exactly four seats: missing entries become blank
                // seats and anything past the fourth is dropped.
                List<PKRankingModel> winnerList = bean.getWinnerList();
                int size = winnerList.size();
                ArrayList<SeatBean> seatBeans = new ArrayList<>();
                SeatBean seatBean;
                for (int j = 0; j < 4; j++) {
                    seatBean = new SeatBean();
                    if (j < size) {
                        seatBean.setPkCrystal(winnerList.get(j).getCrystal());
                        seatBean.setUserName(winnerList.get(j).getRealname());
                        seatBean.setUserAvatar(winnerList.get(j).getAvatar());
                        seatBean.setUserId(winnerList.get(j).getUser_id());
                    } else {
                        seatBean.setPkCrystal("");
                        seatBean.setUserName("");
                        seatBean.setUserAvatar("");
                        seatBean.setUserId("");
                    }
                    seatBean.setSeatIndex(j + 1);
                    seatBean.setLock(0);
                    seatBeans.add(seatBean);
                }


                if (victoryDialog == null) {
                    victoryDialog = new PKVictoryDialog(mContext, seatBeans, bean.getAwardList(), isRed);
                }
                // The 18-second punishment timer is posted only when the victory dialog is newly
                // shown, so a repeated settlement message does not post it twice.
                if (!victoryDialog.isShowing()) {
                    victoryDialog.show();
                    punishHandler.postDelayed(punishRun, 18 * 1000);
                }
                victoryLoading(victoryGift);
            }
        } else if (i == 3) {//惩罚阶段
            startPunishLoading();
        } else if (i == 4) {//结束pk
            cleanPkDetail();
        }
    }

    /*关闭PK详情使数据复位*/
    private void cleanPkDetail() {
        // Resets every PK field and empties the panel, so the next open inflates it again and
        // pkState returns to 0.
        mLlPkBrace.setVisibility(View.GONE);
        mLlPkBrace.removeAllViews();
        mBattleInfo = null;
        leftSeats = null;
        rightSeats = null;
        pkSeatMap = null;
        pkProgress = null;
        vLoading = null;
        pkState = 0;
    }

    private void startPunishLoading() {
        // The animation plays once and clears when it stops. It starts at two thirds of the screen
        // width and slides to 0 over 500ms; for example, on a 1080px screen it starts at x = 720.
        imgPunishLoading.setVisibility(View.VISIBLE);//显示loading
        imgPunishLoading.setLoops(1);
        imgPunishLoading.setClearsAfterStop(true);
        int screenW = ScreenUtil.getScreenW() / 3;
        int targetX = 0;
        imgPunishLoading.setX(screenW * 2);
        imgPunishLoading.animate().translationX(targetX).setDuration(500).start();
        SvgaKit.getInstance().loadAssetSvga("img_punish.svga", imgPunishLoading, new SVGACallback() {
            @Override
            public void onFinished() {
                //惩罚动画播放完成后展示PK详情
                mLlPkBrace.setVisibility(View.VISIBLE);
                if (mLlPkBrace.getChildCount() < 1) {
                    initPkView();
                } else {
                    initPkData();
                }
                imgPunishLoading.setVisibility(View.GONE);//关闭loading
                imgPunishLoading.clear();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
    }

    /**
     * 展示pk详情效果
     */
    private void setEventPkDialog() {
        // The panel opens when the start loading dialog closes. If no loading dialog was returned,
        // nothing is hooked.
        if (pkLoading != null) {//loading关闭后展示PK详情
            pkLoading.setOnDismissListener(dialog -> {
                initPkView();
                pkLoading = null;
            });
        }
    }

    private void pkEndVictory() {
        //先关闭PK面板
        mLlPkBrace.setVisibility(View.GONE);
        // The panel is always hidden, but only a seated user asks the server to settle the battle.
        if (mMineSeat == null) return;
        if (mVoiceView == null) return;
        if (mBattleInfo == null) return;
        mPresenter.getPkEnd(mVoiceView.getRoomId(), mBattleInfo.getId());
    }

    private void pkEndState() {
        // Any user may ask the server to end the punishment, as long as a battle is known.
        mLlPkBrace.setVisibility(View.GONE);
        if (mVoiceView == null) return;
        if (mBattleInfo == null) return;
        mPresenter.punishPK(mVoiceView.getRoomId(), mBattleInfo.getId());
    }

    private void initPkView() {
        if (mLlPkBrace == null) return;
        // An empty container means the panel has not been inflated. Views are looked up once into
        // fields, the panel starts collapsed, and the progress width is measured on the first
        // layout. Every call then refreshes the timing through initPkData.
        if (mLlPkBrace.getChildCount() < 1) {
            View pk_detail = getLayoutInflater().inflate(R.layout.layout_detail_pk, null);
            mRlBgDetail = pk_detail.findViewById(R.id.rl_bg_detail);
            mLlImgDown = pk_detail.findViewById(R.id.ll_img_down);
            mImgDown = pk_detail.findViewById(R.id.img_down);
            mTvPunishContent = pk_detail.findViewById(R.id.tv_punish_content);
            mLlPunish = pk_detail.findViewById(R.id.ll_punish);
            mTvPkContribute = pk_detail.findViewById(R.id.tv_pk_contribute);
            mTvTimer = pk_detail.findViewById(R.id.tv_timer);
            mIvPkSvg = pk_detail.findViewById(R.id.iv_pk_svg);
            mTvPunishTime = pk_detail.findViewById(R.id.tv_punish_time);
            progressView = pk_detail.findViewById(R.id.progress_view);
            mTvPkRed = pk_detail.findViewById(R.id.tv_pk_red);
            mTvPkBlue = pk_detail.findViewById(R.id.tv_pk_blue);
            mRvUserLeft = pk_detail.findViewById(R.id.rv_user_left);
            mRvUserRight = pk_detail.findViewById(R.id.rv_user_right);

            mLlImgDown.setOnClickListener(onPkClick);
            mTvPkContribute.setOnClickListener(onPkClick);
            mLlPkBrace.addView(pk_detail);
            updateBg(false);
            Utils.starAnimation(mLlPkBrace);
            progressView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    progressView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    proValue = progressView.getWidth();
                }
            });
            setDown();
            initRvUser();
        }
        initPkData();
    }

    private void updateBg(boolean down) {
        // The panel is 336dp wide: 461dp tall with the punishment row when expanded, 421dp without
        // it. Its top margin is the screen height divided by 6.7 with no decimals, about 349px for
        // a 2340px screen.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlBgDetail.getLayoutParams();
        if (layoutParams == null) return;
        layoutParams.width = ScreenUtil.dp2px(336);
        if (down) {
            layoutParams.height = ScreenUtil.dp2px(461);
            mRlBgDetail.setBackgroundResource(R.mipmap.img_pk_detail2);
            mLlPunish.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = ScreenUtil.dp2px(421);
            mRlBgDetail.setBackgroundResource(R.mipmap.img_pk_detail);
            mLlPunish.setVisibility(View.GONE);
        }
        layoutParams.setMargins(0, Integer.parseInt(BigDecimalTools.divide("" + heightPk, "6.7", 0)), 0, 0);
        mRlBgDetail.setLayoutParams(layoutParams);
    }

    private void updateSeatsData(Map<String, String> pkSeatMap) {
        // Writes each room seat's PK crystal from the map by user id, on the shared seat objects
        // themselves. The first four seats go to the left list and the rest to the right. A user
        // missing from the map gets the map's null value.
        if (mVoiceView != null) {
            if (leftSeats == null) {
                leftSeats = new ArrayList<>();
            }
            if (rightSeats == null) {
                rightSeats = new ArrayList<>();
            }

            leftSeats.clear();
            rightSeats.clear();
            ArrayList<SeatBean> pkseats = mVoiceView.getRoomSeats();
            int size = pkseats.size();
            for (int i = 0; i < size; i++) {
                pkseats.get(i).setPkCrystal("0");
                String cry;
                if (pkSeatMap != null) {
                    cry = pkSeatMap.get(pkseats.get(i).getUserId());
                } else {
                    cry = "0";
                }
                pkseats.get(i).setPkCrystal(cry);
                if (i < 4) {
                    leftSeats.add(pkseats.get(i));
                } else {
                    rightSeats.add(pkseats.get(i));
                }
            }

            userAdapter1.setNewData(leftSeats);
            userAdapter2.setNewData(rightSeats);
            userAdapter1.notifyDataSetChanged();
            userAdapter2.notifyDataSetChanged();
        }
    }

    private void initRvUser() {
        // Two two-column grids. The right adapter's clicks add 4 to the position so updateSeat
        // indexes the full room seat list. An empty map is created when no PK info has arrived
        // yet, so the seats can be listed anyway.
        userAdapter1 = new PkDetailUserAdapter();
        mRvUserLeft.setLayoutManager(new FixGridLayoutManager(mContext, 2));
        mRvUserLeft.addItemDecoration(new PkMarginDecoration(ScreenUtil.dp2px(14)));
        userAdapter1.bindToRecyclerView(mRvUserLeft);
        userAdapter2 = new PkDetailUserAdapter();
        mRvUserRight.setLayoutManager(new FixGridLayoutManager(mContext, 2));
        mRvUserRight.addItemDecoration(new PkMarginDecoration(ScreenUtil.dp2px(14)));
        userAdapter2.bindToRecyclerView(mRvUserRight);
        if (pkSeatMap == null) {
            pkSeatMap = new HashMap<>(9);
        }
        userAdapter1.setOnItemClickListener((adapter, view, position) -> updateSeat(userAdapter1.getItem(position), position));
        userAdapter2.setOnItemClickListener((adapter, view, position) -> updateSeat(userAdapter2.getItem(position), position + 4));
        updateSeatsData(pkSeatMap);
    }

    private void initPkData() {
        SvgaKit.getInstance().loadAssetSvga("img_pk_progress.svga", mIvPkSvg);
        if (mBattleInfo != null) {
            // Times are in milliseconds. Voting lasts battle_time minutes, then a 7-second gap
            // follows. Punishment ends 22 seconds after voting plus punishment_time minutes.
            // Example: with 5 and 3 minutes, voting ends 307 seconds after the start and
            // punishment ends 509 seconds after the start.
            long pkStartTime = TimeUtils.dateToLongStamp(mBattleInfo.getBattle_start());
            long pkVoteTime = Long.parseLong(BigDecimalTools.mul(mBattleInfo.getBattle_time(), "60000", 0));

            long punishTime = Long.parseLong(BigDecimalTools.mul(mBattleInfo.getPunishment_time(), "60000", 0));
            long timeStart = TimeUtils.getOfficialTimeLong();
            // pk投票结束时间
            long pkVoteEnd = pkStartTime + pkVoteTime + 7 * 1000;// 间隔期
            // When BigDecimalTools.compareTo holds for the current time against the vote end, the
            // battle is treated as in punishment and the countdown targets the punishment end
            // instead.
            if (BigDecimalTools.compareTo("" + timeStart, "" + pkVoteEnd)) {
                pkState = 3;
                // 惩罚结束时间 = pkVoteEnd +(结算时间22秒)+惩罚时长
                long punishEnd = pkVoteEnd + (22 * 1000) + punishTime;
                countDownTime = TimeUtils.getTimeToTime2ForSecond(punishEnd, timeStart);
            } else {
                countDownTime = TimeUtils.getTimeToTime2ForSecond(pkVoteEnd, timeStart);
            }
            // Time already run out hides and empties the panel. In punishment it also asks the
            // server to end it, and no ticker is started.
            if (countDownTime < 0) {
                mLlPkBrace.setVisibility(View.GONE);
                mLlPkBrace.removeAllViews();
                if (pkState == 3) {
                    pkEndState();
                }
                return;
            }
            mTvPunishContent.setText(mBattleInfo.getPunishment_text());

            countDown();
            if (pkState == 3) {
                mTvPunishTime.setVisibility(View.VISIBLE);
            } else {
                mTvPunishTime.setVisibility(View.INVISIBLE);
            }
            updatePkProgress();
            mLlPkBrace.setVisibility(View.VISIBLE);
        }
    }

    private void setDown() {
        // The collapsed state points the arrow up at 0 degrees; setUp turns it 180 degrees for the
        // expanded state.
        isDown = false;
        mImgDown.setRotation(0);
    }

    public void setUp() {
        isDown = true;
        mImgDown.setRotation(180);
    }

    private View.OnClickListener onPkClick = v -> {
        // The arrow toggles between expanded and collapsed and resizes the panel; the contribute
        // label opens the rank dialog.
        int i = v.getId();
        if (i == R.id.ll_img_down) {
            if (isDown) {
                setDown();
            } else {
                setUp();
            }
            updateBg(isDown);

        } else if (i == R.id.tv_pk_contribute) {//查看贡献
            showPkContributeRank();
        }
    };

    private void updatePkProgress() {
        // Zero totals, or no progress yet, leave the indicator hidden and centred. Score labels
        // are only rewritten when progress data exists.
        int red = 0;
        int blue = 0;
        if (pkProgress != null) {
            red = pkProgress.getRed();
            blue = pkProgress.getBlue();
            mTvPkRed.setText(Utils.getString(R.string.voice_pk_progress_red, Utils.crystalConvert(red + "")));
            mTvPkBlue.setText(Utils.getString(R.string.voice_pk_progress_blue, Utils.crystalConvert(blue + "")));
        }
        int all = red + blue;
        if (all > 0) {
            mIvPkSvg.setVisibility(View.VISIBLE);
            // The red share is rounded to two decimals. Example: red 300 and blue 100 give 0.75,
            // so progress becomes 75.
            String s = BigDecimalTools.divide("" + red, "" + all, 2);//除最终保留2位小数点
            String mNum = BigDecimalTools.mul(s, "100", 0);
            // The animation offset from the bar's centre is width times share minus half the
            // width. With a width of 912 and a share of 0.75, the offset is 228 px to the right.
            progressView.setProgress(Integer.parseInt(mNum));
            //最大是0.95-0.05 步长是0.1 刚好对应层级
            float offsetX = (proValue / 10f) * (Float.parseFloat(s) * 10) - (float) proValue / 2;
            // Below 50 the animation is flipped to face the other way. Above 95 or below 5 it is
            // pulled 40px back inside the bar, and at exactly 50 it is hidden.
            if (Integer.parseInt(mNum) < 50) {
                mIvPkSvg.setRotation(180);
            } else {
                mIvPkSvg.setRotation(0);
            }
            if (Integer.parseInt(mNum) > 95) {
                offsetX -= 40;
            } else if (Integer.parseInt(mNum) < 5) {
                offsetX += 40;
            } else if (Integer.parseInt(mNum) == 50) {
                mIvPkSvg.setVisibility(View.GONE);
            }
            mIvPkSvg.setTranslationX(offsetX);
        } else {
            mIvPkSvg.setTranslationX(0);
            mIvPkSvg.setVisibility(View.GONE);
        }
    }

    private void countDown() {
        // Existing callbacks are removed first, so calling countDown again never leaves two
        // tickers running.
        countdown.removeCallbacks(timer);
        int d = countDownTime;
        DecimalFormat df = new DecimalFormat("##.##");
        String min;
        // Formats seconds as minutes and seconds with leading zeros. Example: 125 shows 02:05,
        // while 754 shows 12:34 because ten minutes or more get no padding.
        if (d < 10 * 60) {
            min = "0" + (int) Math.floor(d / 60);
        } else {
            min = "" + (int) Math.floor(d / 60);
        }
        String s;
        int i = Integer.parseInt(df.format((d % 60)));
        if (i < 10) {
            s = "0" + i;
        } else {
            s = "" + i;
        }
        mTvTimer.setText(min + ":" + s);
        mTvTimer.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mTvTimer.setAlpha(1);
        // In the last ten seconds of voting, isPkGift is set and the timer turns gold and fades
        // over 700ms. Each tick resets the alpha first, so the digits blink once a second.
        if (d < 11 && pkState == 1) {
            isPkGift = true;
            mTvTimer.setTextColor(ContextCompat.getColor(mContext, R.color.cl_ffdd6e));
            mTvTimer.animate().alpha(0).setDuration(700).start();
        }
        // At zero the ticker stops: voting asks for settlement and clears isPkGift, punishment
        // asks for its end, and any other state does nothing more.
        if (d > 0) {
            countdown.postDelayed(timer, 1000);
        } else {
            if (pkState == 1) {//开始投票
                pkEndVictory();
                isPkGift = false;
            } else if (pkState == 3) {//正在惩罚
                pkEndState();
            }
        }
    }

    @OnClick(R2.id.iv_naming_seat)
    public void clickNamingSeat(View view) {
        // The owner seat (index 0) always gets fixed rights; seat 1 gets them only in a persons
        // room; everyone else, seated or not, does not.
        if (mMineSeat != null) {//麦位上的人，决定是否可以私聊对方
            if (mMineSeat.getSeatIndex() == 0) {
                clickNamingSeat(true);
            } else if (mMineSeat.getSeatIndex() == 1) {
                clickNamingSeat(LiveStatsProxy.getInstance().isPersonRoom());
            } else {
                clickNamingSeat(false);
            }
        } else {
            clickNamingSeat(false);
        }
    }

    @Override
    public void clickNamingSeat(boolean isFixed) {
        // With fixed rights, an occupied naming seat opens its user's profile at position 9, and
        // an empty one opens the queue with a spinner.
        if (isFixed) {//房主
            if (mNamingSeat != null && !TextUtils.isEmpty(mNamingSeat.getUserId())) {
                mVoiceView.showUserInfoDialog(mNamingSeat, 9);
            } else {
                showNamingQueueData(true);
            }
        } else {
            // Someone already on the naming seat gets its operation dialog without owner rights.
            // Anyone else triggers a crystal request that ends in namingSeatResult.
            if (mNamingSeat != null && TextUtils.equals(mNamingSeat.getUserId(), App.getUid())) {
                initSeatOperationDialog();
                mSeatOperationDialog.adaptBySeatInfo(9, mNamingSeat, false, true, false, isPersonRoomSeatOne());
                mSeatOperationDialog.show();
                return;
            }
            showProgress();
            mPresenter.getUserSendCrystal(mVoiceView.getRoomId());
        }
    }

    @Override
    protected void showQueueData(ApplySeatModel model) {
        super.showQueueData(model);
        if (seatList == null) {
            seatList = new ArrayList<>();
        }
        //数据去重
        if (seatList.size() > 0) {
            // Any earlier entry from the same user is removed, so each user appears once with the
            // newest request at the end.
            Iterator<ApplySeatModel> iterator = seatList.iterator();
            while (iterator.hasNext()) {
                ApplySeatModel next = iterator.next();
                if (next.getUser_id().equals(model.getUser_id())) {
                    iterator.remove();
                }
            }
        }
        // An applicant who already holds a seat is marked as on the mic.
        if (seatIdList.contains(model.getUser_id())) {
            model.setOnMic(true);
        }
        seatList.add(model);
        showQueueDialog();
    }

    @Override
    public void showNamingQueueData(boolean isShowLoading) {
        if (isShowLoading) {
            showProgress();
        }
        // Seat type 1 fetches the naming queue from the server, and the result arrives in
        // showNamingQueueDialog. Other types show the locally gathered apply list at once.
        if (seatType == 1) {
            mPresenter.getApplyNameSeatQueue(mVoiceView.getRoomId());
        } else {
            showQueueDialog();
            stopProgress();
        }
    }

    @Override
    public boolean isPersonRoomSeatOne() {
        // True only in a persons room when the user's seat has a user id and index 1.
        boolean isSeatOne = LiveStatsProxy.getInstance().isPersonRoom() && mMineSeat != null && !TextUtils.isEmpty(mMineSeat.getUserId()) && mMineSeat.getSeatIndex() == 1;
        LogUtil.d1(TAG, "是不是多人厅一号麦 = %b", isSeatOne);
        return isSeatOne;
    }

    @Override
    public void namingSeatResult(NamingInfo info) {
        stopProgress();
        // A null result closes the spinner without showing anything. Applying closes the dialog
        // before the request is sent.
        if (info == null) return;
        NamingSeatDialog namingSeatDialog = DialogUtils.showNamingSeatDialog(mActivity, info);
        if (namingSeatDialog != null) {
            namingSeatDialog.setApplySeatCallback(() -> {
                namingSeatDialog.dismiss();
                mPresenter.applyNamingSeat(mVoiceView.getRoomId());
            });
        }
    }

    @Override
    public void showNamingQueueDialog(List<NamingQueueInfo> result) {
        this.namingList = result;
        showQueueDialog();
    }

    private void showQueueDialog() {
        // The dialog is created with the current seat type and set to null on dismiss, so each
        // opening after a dismiss builds a new one.
        String onMicUid = mNamingSeat == null ? "" : mNamingSeat.getUserId();
        if (mNamingQueueDialog == null) {
            mNamingQueueDialog = new NamingQueueDialog(mContext, seatType == 1);
            mNamingQueueDialog.setSimpleCallback(new NamingQueueListener() {
                @Override
                public void namingData(NamingQueueInfo info) {
                    // Only the owner, or seat 1 in a persons room, may move a queued user onto the
                    // naming seat, index 9, by uploading that user to the whitelist.
                    if (mMineSeat != null && !TextUtils.isEmpty(mMineSeat.getUserId())) {
                        boolean canKick = TextUtils.equals(mMineSeat.getUserId(), mVoiceView.getOwnerUid()) || (LiveStatsProxy.getInstance().isPersonRoom() && mMineSeat.getSeatIndex() == 1);
                        if (!canKick) return;
                        mVoiceView.uploadMicWhiteList(info.getUser().getRealName(), 9, String.valueOf(info.getUser_id()));
                    }
                }

                @Override
                public void applySeat(ApplySeatModel seat) {
                    // An apply-seat entry is whitelisted for the seat index it asked for.
                    if (mVoiceView != null) {
                        mVoiceView.uploadMicWhiteList(seat.getRealName(), seat.getSeatIndex(), seat.getUser_id());
                    }
                }
            });
            mNamingQueueDialog.setOnDismissListener(dialog -> mNamingQueueDialog = null);
        }
        // Type 1 shows the naming queue with the current naming seat user; other types show the
        // apply list and on-seat ids.
        if (seatType == 1) {
            mNamingQueueDialog.setOnMicUid(onMicUid);
            mNamingQueueDialog.setQueueInfos(namingList);
        } else {
            mNamingQueueDialog.setApplySeatInfo(seatList, seatIdList);
        }
        mNamingQueueDialog.show();
    }

    private boolean getSeatMuteState(SeatBean bean) {
        // True when the seat holds a user and is not muted, meaning that seat may show as
        // speaking.
        return bean != null && !TextUtils.isEmpty(bean.getUserId()) && bean.getMute() == 0;
    }

    @Override
    protected void dispatchRechargeTipState(boolean supportRecharge) {
        super.dispatchRechargeTipState(supportRecharge);
        // The recharge tip is hidden unless recharge is supported.
        ViewUtil.setGone(!supportRecharge, ivRechargeTip);
    }

    @Override
    public void dispatchFirstRechargeState(boolean showTip, boolean recharge) {
        super.dispatchFirstRechargeState(showTip, recharge);
        Utils.setFirstRechargeEnable(showTip, mIvRecharge);
    }

    @Override
    protected void receiveNamingApplyEvent() {
        super.receiveNamingApplyEvent();
        if (isOwner() || isPersonRoomSeatOne()) {
            showNamingQueueData(false);
        }
    }

    private void initFansGroupDrawableLeft() {
        Drawable drawableLeft = ContextCompat.getDrawable(mContext, R.mipmap.room_icon_fangroup);
        if (drawableLeft != null) {
            int mSize = ScreenUtil.dp2px(12);
            // setCompoundDrawables uses the drawable's bounds as given, so a 12dp size is set
            // first.
            drawableLeft.setBounds(0, 0, mSize, mSize);
            mTvFanGroup.setCompoundDrawables(drawableLeft, null, null, null);
        }
    }

    @Override
    public EnvelopeImpl initEnvelopeTmpl() {
        return new EnvelopeImpl() {
            @Override
            public void onTick(String time) {
                super.onTick(time);
                mTvEnvelopeTime.setText(time);
            }

            @Override
            public void onFinish(String time) {
                super.onFinish(time);
                mTvEnvelopeTime.setText(time);
            }

            // With envelopes present, the badge shows the count minus one, and only when there is
            // more than one; for example, 3 envelopes show 2. The background follows the super
            // lucky flag, and rain shows the open text at once. With none, the widget hides and
            // the notice returns only when isSignShow is 2.
            @Override
            public void showEnvelope(int count, boolean isSuperScene, boolean isSuperLucky, boolean hasRain) {
                super.showEnvelope(count, isSuperScene, isSuperLucky, hasRain);
                Envelope = true;
                if (count > 0) {
                    ViewUtil.setGone(false, mFlEnvelope);
                    changeNotice(false);
                    ViewUtil.setGone(count <= 1, mTvEnvelopeCount, mIvEnvelopeCountBg);
                    if (count > 1) {
                        mTvEnvelopeCount.setText(String.valueOf(--count));
                        mIvEnvelopeCountBg.setImageResource(isSuperScene ? R.mipmap.hongbao_icon_chao : R.mipmap.hongbao_icon_pu);
                    }
                    mFlEnvelope.setBackgroundResource(isSuperLucky ? R.mipmap.room_img_chaohong_gua : R.mipmap.room_img_hongbao_gua);
                    if (hasRain) {
                        onFinish(Utils.getString(R.string.voice_text_open));
                    }
                } else {
                    ViewUtil.setGone(true, mFlEnvelope);
                    if (isSignShow == 2) {
                        changeNotice(true);
                    } else {
                        changeNotice(false);
                    }
                }
                // mHasEnvelope is true while at least one envelope is counted.
                mHasEnvelope = count > 0;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imgPunishLoading = null;
        mSvgaNamingSeat = null;
    }

    @Override
    public void onUserExitEngine() {

    }

    private void setPkState() {
    }

    @Override
    protected boolean enableAudienceAnimation() {
        // Audience animations are always enabled in this room.
        return true;
    }

    @Override
    public void onExit() {

    }
}
