/*
 * Shared base for the voice-room fragments. It binds the room's common views (title, hot value,
 * online audience, chat list, text input, owner avatar) and talks to the hosting activity through
 * the VoiceContract.View that onAttach captures. receiveMessage switches on each incoming IM
 * message's custom type and sends it to the chat adapter, the activity, the animation managers or
 * empty protected hooks that subclasses override. The class also runs the envelope (red packet)
 * dialogs through an EnvelopeStub proxy, the scratch-card dialog with its network calls and its
 * auto-open loop on shaveHandler, and the per-seat crystal counts kept in crystalMap. Most setup
 * paths call mVoiceView without a null check, so onAttach must have set it before initViewAndData
 * and initEvent run.
 */
package com.lanvivia.voicemodel.ui.activity.room.fragment;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.callback.IMGiftListener;
import com.lanvivia.voicemodel.callback.IRechargeCallback;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ApplySeatModel;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.DoubleHitModel;
import com.lanvivia.voicemodel.model.EnvelopeInfoModel;
import com.lanvivia.voicemodel.model.EnvelopeModel;
import com.lanvivia.voicemodel.model.GiftAnimModel;
import com.lanvivia.voicemodel.model.ImExtraModel;
import com.lanvivia.voicemodel.model.MallExchangeModel;
import com.lanvivia.voicemodel.model.MallRecordModel;
import com.lanvivia.voicemodel.model.OpenScratchModel;
import com.lanvivia.voicemodel.model.PkEndBattleModel;
import com.lanvivia.voicemodel.model.PkStateModel;
import com.lanvivia.voicemodel.model.RecommendMessageModel;
import com.lanvivia.voicemodel.model.RecruitResultModel;
import com.lanvivia.voicemodel.model.ScratchInfoModel;
import com.lanvivia.voicemodel.model.ScratchShopModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.SeatsCrystalModel;
import com.lanvivia.voicemodel.model.SignGiftModel;
import com.lanvivia.voicemodel.model.UpdateRoomBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.activity.room.EnvelopeStub;
import com.lanvivia.voicemodel.ui.activity.room.UserProxy;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.activity.room.envelope.EnvelopeImpl;
import com.lanvivia.voicemodel.ui.activity.room.envelope.dialogcallback.IEnvelopeReceive;
import com.lanvivia.voicemodel.ui.adapter.VoiceImTextAdapter;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.DoubleHitManager;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GiftAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LiveStatsProxy;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.MountManager;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.OnlineUserDelegate;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.HitsGiftView;
import com.lanvivia.voicemodel.widget.OnlineAudienceView;
import com.lanvivia.voicemodel.widget.VoiceView;
import com.lanvivia.voicemodel.widget.dialog.EnvelopeDialog;
import com.lanvivia.voicemodel.widget.dialog.EnvelopeOldDialog;
import com.lanvivia.voicemodel.widget.dialog.ImLongClickPopupWindow;
import com.lanvivia.voicemodel.widget.dialog.InviteMicDialog;
import com.lanvivia.voicemodel.widget.dialog.ScratchDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.lanvivia.voicemodel.widget.dialog.callback.OnShaveListener;
import com.google.gson.reflect.TypeToken;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply muteMySelf, initEnvelopeTmpl and enableAudienceAnimation. They override
 * the empty protected hooks (addNotice, updateRoomInfo, the relay and queue receivers,
 * onSeatCrystalUpdate, onPKState and others) to react to the room events this class decodes.
 */
public abstract class BaseVoiceFragment<T extends BasePresenter> extends BaseFragment<T>
        implements VoiceContract.CommonVoice, BaseQuickAdapter.OnItemChildLongClickListener, IRechargeCallback,IMGiftListener{
    public static final int BROAD_NORMAL = 12289;
    public static final int BROAD_PUBLISHING = 12291;
    public static final int BROAD_WAIT_PUBLISH = 12290;
    private static final String TAG = "BaseVoiceFragment";

    /**
     * Overlay that holds the text input. Its visibility is the "input mode" flag that
     * dispatchTouchEvent checks, and it is shifted with scrollTo when the keyboard moves it.
     */
    @BindView(R.id.fl_input)
    FrameLayout mFlInput;
    @BindView(R.id.view_input_line)
    View mInputLine;
    @BindView(R.id.iv_gift_tip)
    View mIvGiftTip;
    @BindView(R.id.tv_hot_number)
    TextView mTvHotNumber;
    @BindView(R.id.tv_room_id)
    TextView mTvRoomId;
    @BindView(R.id.tv_fan_group)
    TextView mTvFanGroup;
    @BindView(R.id.view_private_new_msg)
    View mViewPrivateNewMsg;
    @BindView(R.id.iv_text_enter)
    TextView mTvEnterInput;
    @BindView(R.id.tv_enter_game)
    View mTvEnterGame;
    /**
     * Row of recommended-message chips. showInput asks for recommendations only while this row has
     * no children, so the chips load once and are then reused.
     */
    @BindView(R.id.sc_input_sample)
    LinearLayout mScInputSample;//弹幕列表
    @BindView(R.id.owner_voice_view)
    VoiceView mOwnerVoiceView;
    @BindView(R.id.iv_room_bg)
    ImageView mIvBackGround;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.iv_gift_input)
    FixSvgaImageView mIvGiftInput;
    @BindView(R.id.tv_send_msg)
    TextView tv_send_msg;
    @BindView(R.id.rc_talk_data_view)
    RecyclerView rc_talk_data_view;
    @BindView(R.id.iv_room_owner_icon)
    ImageView iv_room_owner_icon;
    @BindView(R.id.tv_room_ower_name)
    TextView tv_room_ower_name;
    @BindView(R.id.tv_room_info)
    TextView tv_room_info;
    @BindView(R.id.tv_room_name)
    TextView tv_room_name;
    /**
     * The three audience avatars are typed as plain View; onlineCountChange binds a user only when
     * the view is an OnlineAudienceView.
     */
    @BindView(R.id.iv_audience_img1)
    View iv_audience_img1;
    @BindView(R.id.iv_audience_img2)
    View iv_audience_img2;
    @BindView(R.id.iv_audience_img3)
    View iv_audience_img3;
    @BindView(R.id.iv_mute)
    ImageView iv_mute;
    /**
     * Besides the text, the tag of this view stores the last online count as an Integer.
     * getOnlineCount and the MEMBER_ENTER_ROOM branch read that tag back.
     */
    @BindView(R.id.tv_audience_num)
    TextView tv_audience_num;

    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_fan_level_input)
    ImageView mIvFanLevelInput;
    @BindView(R.id.iv_input_enter_fan)
    ImageView mIvInputEnterFan;
    @BindView(R.id.iv_notice_flag)
    ImageView mIvNoticeFlag;
    @BindView(R.id.iv_recharge_tip)
    ImageView ivRechargeTip;

    /**
     * Holds the last token passed to renewToken, for subclasses to use.
     */
    protected String mAgoraToken;

    protected VoiceContract.View mVoiceView;
    /**
     * The current user's seat when they are on a mic, otherwise null. onInviteToSeat picks a
     * different operation depending on whether it is set.
     */
    protected SeatBean mMineSeat;
    protected int isMuteMine = 0;
    protected int mPushEnvelopeShowY;
    /**
     * True while the current user is muted in chat. It blocks showInput and envelope receiving,
     * and dispatchForbiddenMsg and getSelfForbidden set it.
     */
    public boolean mCurrentForbidden;//当前是否被禁言
    /**
     * Returned by getFansAnimLayoutDistance. It stays 0 unless a subclass sets it in
     * initFansAnimDistance.
     */
    protected int mFanAnimLayoutTop=0;//飘屏分布的高度
    /**
     * Landscape flag. It selects the IME options, whether the gift button shows in the input, the
     * statistics code sendMsg logs (48 against 1), and the fan icon background.
     */
    protected boolean mLandState=false;//是否是横屏
    /**
     * Decides whether clickRecharge asks the activity to check first-recharge status or opens the
     * recharge panel right away.
     */
    private boolean mFirstRechargeEnable;//用于记录首冲活动是否开启

    /**
     * Empty list handed to the adapter in initRvMsg; messages are then added through the adapter
     * itself.
     */
    private ArrayList<Object> mImTextList;//收到的Im消息列表
    /**
     * Last hot value shown, so showHotValue can skip redundant text updates.
     */
    private int mRoomHotValue;//房间热度值
    private VoiceImTextAdapter mVoiceImTextAdapter;
    /**
     * Passed to every adapter addData call. It is false while a long-click popup is open so that
     * new messages do not scroll the list under the popup.
     */
    private boolean mEnableRvScroll = true;//弹幕滚动状态
    /**
     * Three states: 0 means no banner, 1 means a banner was added and the input must be brought to
     * front, 2 means that has already been done. showInput moves it from 1 to 2 exactly once.
     */
    private int mAdaptSoftZOrder = 0;//软键盘适配
    protected boolean mHasEnvelope = false;//是否有领取红包
    /**
     * Flip animators for swapping the audience count and the share button, loaded once by
     * setAnimators and retargeted on each flip.
     */
    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    /**
     * Original IME options of et_comment. The value -1 means not yet captured. The first portrait
     * showInput saves them, and later portrait calls restore them after a landscape call has
     * replaced them with NO_EXTRACT_UI.
     */
    private int mRawEditIme = -1;
    /**
     * Maps a user id string to that user's crystal count string. getSeatCrystalValue fills it;
     * onGiftBack(3) and onDestroyView clear it; matchingData reads it.
     */
    public Map<String, String> crystalMap = new HashMap<>(9);
    public Map<String, int[]> locationSeat = new HashMap<>();
    public int[] locationNull = new int[2];
    /**
     * matchingData appends every seat user id it processes to this list.
     */
    public List<String> seatIdList = new ArrayList<>();

    /**
     * mEnvelopeStub comes from the subclass's initEnvelopeTmpl, and mEnvelopeProxy wraps it. Both
     * are null until initEnvelope runs; most envelope paths use the proxy without checking.
     */
    private EnvelopeStub mEnvelopeProxy;
    private EnvelopeImpl mEnvelopeStub;
    /**
     * Timestamp of the last accepted or rejected click, used by the 600 ms debounce in clicked.
     */
    private long mPreClickTime = 0L;
    /**
     * 0 means not yet known; getSignModel sets 1 or 2.
     */
    protected int isSignShow=0;//1已签到,2未签到
    /**
     * When true, getSignModel also refreshes the notice through changeNotice.
     */
    protected boolean Envelope=false;//是否有红包

    /**
     * Kept so that only one recharge-success dialog shows at a time, and so keepWatch and
     * startGame can dismiss it.
     */
    private Dialog mRechargeSuccessDialog;
    /**
     * Tracks which face of the audience-count/share flip is showing; flipCard toggles it.
     */
    private boolean mIsShowBack = true;//是否显示显示背面
    /**
     * The first run is posted 30 s after setup. Every flipCard reposts the runnable 10 s later, so
     * the two faces alternate until onDestroyView removes the callback.
     */
    Handler switchHandler =new Handler();
    Runnable switchRunnable=new Runnable() {
        @Override
        public void run() {
            // Makes the count text visible again before flipping, because initVoiceCommon hid it
            // when the animation was set up.
            ViewUtil.setGone(false,tv_audience_num);
            flipCard();
        }
    };

    /**
     * When true, a gift-triggered crystal refresh in onGiftBack(2) runs at once instead of after
     * the 5 s delay.
     */
    protected boolean isPkGift = false;

    /**
     * The envelope list dialog in the older mode. starOldDialog reuses it while it is showing;
     * rewardAnchor and receiveSuccess act on it.
     */
    private EnvelopeOldDialog oldDialog;
    /*队列入场*/
    private ImExtraModel modelEnqueue;
    private String userNameEnqueue;


    @Override
    protected void initViewAndData() {
        // All view setup is in initVoiceCommon so that subclasses can call or extend it.
        initVoiceCommon();
    }

    @Override
    protected void initEvent() {
        // Order matters: the welcome notice goes into the chat list first. The first-recharge flag
        // is then seeded with isFromMine false so no recharge panel opens. Last, initEnvelope
        // fetches the envelope queue.
        super.initEvent();
        initNotice();
        initTips();
        dispatchFirstRechargeState(SocialBridge.getInstance().isFirstRechargeEnable(),false);
        //红包
        initEnvelope();
    }

    @Override
    public void initBackGround(int backState) {
        // Only state 3 changes anything, painting a fixed dark colour. initVoiceCommon passes 0,
        // which leaves the layout background as it is.
        if (backState == 3) {
            mIvBackGround.setBackgroundColor(Utils.getColor(R.color.cl_ff212124));
        }

    }

    @Override
    public void hideInput() {
        // The scroll is reset before hiding so that the next showInput starts unshifted.
        if (mFlInput != null && mFlInput.getVisibility() != View.GONE) {
            mFlInput.scrollTo(0, 0);
            mFlInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void inputScroll(int offset) {
        if (mFlInput != null) {
            mFlInput.scrollTo(0, offset);
        }
    }

    @Override
    public void adaptInputNew(int margin) {
        // The cast below requires that the input overlay's parent is a RelativeLayout.
        if (mFlInput == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFlInput.getLayoutParams();
        params.bottomMargin = margin;
        mFlInput.setLayoutParams(params);
    }

    @Override
    public boolean softShow(View view) {
        // The view argument is ignored; the check always looks at et_comment.
        if (mContext == null) {
            return false;
        }
        return SystemUtil.isSoftShowing(mContext, et_comment);
    }

    @Override
    public void updateRoom(String name, String info) {
        tv_room_name.setText(name);
        // An empty info string hides the info line instead of showing a blank one. The subclass's
        // updateRoomInfo hook runs last.
        if (TextUtils.isEmpty(info)) {
            tv_room_info.setVisibility(View.GONE);
        } else {
            tv_room_info.setVisibility(View.VISIBLE);
            tv_room_info.setText(info);
        }
        updateRoomInfo();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // mVoiceView stays null when the host activity does not implement VoiceContract.View;
        // isOwner and a few guarded paths tolerate that.
        if (context instanceof VoiceContract.View) {
            mVoiceView = (VoiceContract.View) context;
        }
    }

    protected boolean isOwner() {
        // Returns false while no activity is attached.
        return mVoiceView != null && mVoiceView.isOwner();
    }

    protected boolean isSelf(String uId) {
        // Compares against the logged-in user's id; a null uId matches only if that id is also
        // null.
        return TextUtils.equals(App.getUid(), uId);
    }

    /**
     * 初始化视图
     */
    protected void initVoiceCommon() {
        // Room title, owner, background, chat list and animation layers are set up before the
        // input listeners and the audience flip, which need those views and managers in place.
        initRoomTitleInfo();
        initOwner();
        initBackGround(0);
        initRvMsg();
        initFansAnimDistance();
        initFanAnim();
        initGiftAnim();
        // Alpha 76 of 255 dims the send button to about 30 %. The button stays disabled until the
        // text watcher sees non-empty text.
        tv_send_msg.getBackground().setAlpha(76);
        tv_send_msg.setEnabled(false);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field, including the setText("") inside sendMsg, dims and disables
                // the button again.
                if (TextUtils.isEmpty(s)) {
                    tv_send_msg.getBackground().setAlpha(76);
                    tv_send_msg.setEnabled(false);
                } else {
                    tv_send_msg.getBackground().setAlpha(255);
                    tv_send_msg.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Restores the private-message dot if a new message was flagged before this fragment was
        // built.
        if (App.isMsgShow) {
            onMsgNew(true);
        }
        // The owner does not see the fan-level icon or its divider in the input bar.
        ViewUtil.setGone(isOwner(), mIvFanLevelInput, mInputLine);

        // With the fan icon hidden for the owner, 12 dp of left padding keeps the hint text off
        // the edge.
        if (isOwner() && mTvEnterInput != null) {
            int paddingLeft = ScreenUtil.dp2px(12);
            mTvEnterInput.setPadding(paddingLeft, 0, 0, 0);
        }

        if (mVoiceView != null) {
            // The flip is set up only when the subclass enables it. It starts with the count
            // hidden and the share button shown, and mIsShowBack is true. At 30 s the runnable
            // shows the count and flipCard takes its else branch, which turns the count in. Every
            // 10 s after that the two swap.
            if (enableAudienceAnimation()) {
                setAnimators();
                setCameraDistance();
                ViewUtil.setGone(true,tv_audience_num);
                ViewUtil.setGone(false,ivShare);
                mIsShowBack = true;
                switchHandler .postDelayed(switchRunnable,30*1000);
            }
        }
        // Both calls below use mVoiceView without a null check.
        initLiveStacs();
        initAgoraEngineCompanion();

    }


    private void initLiveStacs() {
        // Stores the room context in the shared statistics proxy so that later OnLayUtils events
        // are attributed to this room.
        LiveStatsProxy.getInstance().setRoomType(mVoiceView.getRoomType())
                .setProductcode(mVoiceView.getProductCode())
                .setOwnerState(isOwner())
                .setPwdRoom(mVoiceView.pwdRoomState())
                .setSubType(mVoiceView.getRoomSubType())
                .setCurrentRoom(mVoiceView.getRoomId());
    }


    private void initTips() {
        // The tip defaults to shown. Once performClickRecharge stores false under "rechargeTip",
        // it stays hidden in later rooms.
        if (!(Boolean) SPUtils.get("rechargeTip", true)) {
            //不显示
            dispatchRechargeTipState(false);
        }
    }

    private void initAgoraEngineCompanion() {
        // Passes the room type, owner id and sub type to the shared event-handler proxy.
        SocialBridge.getInstance().getEventHandlerProxy().companionInfo(mVoiceView.getRoomType(),
                mVoiceView.getOwnerUid(),mVoiceView.getRoomSubType());
    }

    private void initGiftAnim() {
        // The fragment root is cast to RelativeLayout; gift animations are drawn into it.
        GiftAnimManager.INSTANCE().attach(mContext).setViewGroup((RelativeLayout) mView);

    }

    private void initFanAnim() {
        // Fan entry animations and mount animations both draw into the same root layout.
        FansAnimManager.INSTANCE().attach(mVoiceView).setViewGroup((RelativeLayout) mView);

        MountManager.INSTANCE().attach(mVoiceView, (RelativeLayout) mView);

    }

    /**
     * 房间切换刷新UI
     */
    protected void initRoomTitleInfo() {
        // Title text comes from ImKit's current room info; only the password flag comes from
        // mVoiceView's room info.
        String gameName = ImKit.getInstance().getRoomInfo().getGameName();
        if (TextUtils.isEmpty(gameName)) {
            tv_room_info.setVisibility(View.GONE);
        } else {
            tv_room_info.setVisibility(View.VISIBLE);
            tv_room_info.setText(gameName);
        }

        mTvRoomId.setText(Utils.getString(R.string.voice_text_room_id_info, ImKit.getInstance().getRoomInfo().getRoomId()));
        showHotValue(ImKit.getInstance().getRoomInfo().getHotValue());
        String roomName = ImKit.getInstance().getRoomInfo().getRoomName();
        tv_room_name.setText(roomName);

        // The gift button animation in the input bar is a 36 dp square.
        int svgaWidth = ScreenUtil.dp2px(36);
        SvgaKit.getInstance().loadAssetSvga("img_room_gift.svga", mIvGiftInput, svgaWidth, svgaWidth);

        setPwdLockState(!TextUtils.isEmpty(mVoiceView.getRoomInfo().getPassWord()));
    }


    protected void initOwner() {

        // Only the icon view is checked; the name view is assumed to exist alongside it.
        if (iv_room_owner_icon != null) {
            GlideUtil.loadImage(mContext, mVoiceView == null ? "" : mVoiceView.getOwnerIcon(), iv_room_owner_icon, null, ScreenUtil.dp2px(52));
            tv_room_ower_name.setText(ImKit.getInstance().getRoomInfo().getOwner().getRealName());
        }
    }

    protected void initRvMsg() {
        // Without a chat list the adapter stays null. addData then does nothing and initNotice
        // falls back to the addNotice hook.
        if (rc_talk_data_view == null) {
            return;
        }
        mImTextList = new ArrayList<>();
        // The adapter gets the owner flag, the activity and the owner id so it can render messages
        // per role.
        mVoiceImTextAdapter = new VoiceImTextAdapter(isOwner(), mVoiceView, mVoiceView.getOwnerUid());

        rc_talk_data_view.setLayoutManager(new LinearLayoutManager(mContext));

        mVoiceImTextAdapter.bindToRecyclerView(rc_talk_data_view);

        mVoiceImTextAdapter.addOrRefreshList(mImTextList,this);

        mVoiceImTextAdapter.setOnItemChildLongClickListener(this);

        mVoiceImTextAdapter.setGiftListener(this);
    }

    protected void initNotice() {
        // The default welcome line is always added. The room notice follows only when the user did
        // not re-enter the same room and the notice differs from the default text.
        String title = Utils.getString(R.string.voice_text_room_msg_default_name);
        String uid = "";
        VoiceTalkTextBean imTextBean = new VoiceTalkTextBean(getString(R.string.notice_new), uid, title, 1000);
        // 添加聊天内容
        if (mVoiceImTextAdapter != null) {
            mVoiceImTextAdapter.addData(imTextBean, mEnableRvScroll);
        } else {
            addNotice(imTextBean, mEnableRvScroll);
        }

        if (!ImKit.getInstance().ismEnterSameRoom()) {
            String title1 = Utils.getString(R.string.voice_text_room_notice);
            String noticeText = "";
            if (TextUtils.equals(ImKit.getInstance().getRoomInfo().getNotice(), Utils.getString(R.string.voice_default_room_notice))) {
                // Returning here skips only the second, room-notice message; the welcome line has
                // already been added.
                return;
            }
            // The leading newline puts the notice body on its own line under the title.
            noticeText = "\n" + ImKit.getInstance().getRoomInfo().getNotice();
            VoiceTalkTextBean imText1 = new VoiceTalkTextBean(noticeText, uid, title1, 1000);
            if (mVoiceImTextAdapter != null) {
                mVoiceImTextAdapter.addData(imText1, mEnableRvScroll);
            } else {
                addNotice(imText1, mEnableRvScroll);
            }
        }
    }


    protected void addNotice(VoiceTalkTextBean data, boolean smooth) {

    }

    @OnClick({R.id.tv_send_msg,R.id.tv_send_msg2, R.id.iv_text_enter,R.id.iv_more_fun, R.id.fl_input,R.id.iv_join_voice,R.id.iv_recharge, R.id.owner_voice_view,R.id.iv_room_owner_icon,R.id.iv_audience_img1,R.id.iv_audience_img2,R.id.iv_audience_img3,R.id.tv_room_info,R.id.tv_room_notice,R.id.tv_fan_group,R.id.tv_audience_num,R.id.iv_gift_input,R.id.iv_share, R.id.iv_gift, R.id.fl_envelope,R.id.iv_private_msg })
    @Optional
    public void clicked(View view) {
        long clickTime = SystemClock.uptimeMillis();
        // Any click within 600 ms of the previous one is dropped, and it still resets the timer.
        // Taps at 0, 500 and 1000 ms keep only the first: 500−0 and 1000−500 are both ≤ 600.
        if (clickTime - mPreClickTime <=  600) {
            mPreClickTime = clickTime;
            return;
        }
        mPreClickTime = clickTime;

        int id = view.getId();
        if (id == R.id.fl_envelope) {
            //红包，分新红包和老红包
            clickEnvelope();
        } else if (id == R.id.iv_gift) {
            // The first tap on the gift button hides its tip permanently through the "gift_tip"
            // preference.
            if (mIvGiftTip != null && mIvGiftTip.getVisibility() == View.VISIBLE) {
                SPUtils.put("gift_tip", true);
                ViewUtil.setGone(true, mIvGiftTip);
            }
            mVoiceView.handleClickGiftEvent();
            // The combo-hit manager is attached to the root on every gift click, just before the
            // panel's gifts can be sent.
            DoubleHitManager.INSTANCE().attach(mContext).setViewGroup((RelativeLayout)mView);
        } else if (id == R.id.tv_send_msg) {
            sendMsg();
        }else if (id == R.id.tv_send_msg2) {
            sendMsg();
        } else if (id == R.id.iv_text_enter) {
            showInput();
        }  else if (id == R.id.iv_more_fun) {
            mVoiceView.handleClickFun();
        } else if (id == R.id.fl_input) {
            ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            mFlInput.scrollTo(0, 0);
            mFlInput.setVisibility(View.GONE);
        } else if (id == R.id.iv_join_voice) {
            //加入语音包房
            OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), ImKit.getInstance().getRoomId(), 3,mVoiceView.getRoomType());
            muteMySelf(0, mVoiceView.getRoomType());
        } else if (id == R.id.iv_recharge) {
            clickRecharge();
        } else if (id == R.id.owner_voice_view || id == R.id.iv_room_owner_icon) {
            mVoiceView.handleClickOwner();
        } else if (id == R.id.tv_room_notice) {
            // Opening the notice clears its red flag for good through the "notice" preference.
            SPUtils.put("notice", true);
            ViewUtil.setGone(true,mIvNoticeFlag);
            mVoiceView.handleClickNotice();
        }else if (id == R.id.tv_fan_group) {
            mVoiceView.handleClickFunGroup();
        }else if (id == R.id.iv_audience_img1) {
            mVoiceView.clickAudience(0);
        }else if (id == R.id.iv_audience_img2) {
            mVoiceView.clickAudience(1);
        }else if (id == R.id.iv_audience_img3) {
            mVoiceView.clickAudience(2);
        }else if (id == R.id.tv_audience_num) {
            mVoiceView.handleClickAudience(false,0);
        } else if (id == R.id.iv_gift_input) {
            showLandGift();
        }else if(id == R.id.iv_share){
            mVoiceView.onShareOnLine(false);
        }else if(id == R.id.iv_private_msg){
            clickPrivateMsgEvent();
        }
    }

    public void clickRecharge() {
        // With first recharge active, the activity is asked to check first.
        // dispatchFirstRechargeState with isFromMine true is the path that stops this progress and
        // opens the panel as type 3 or 1.
        if (mFirstRechargeEnable) {
            showProgress();
            mVoiceView.checkFirstRecharge(true);
        } else {
            performClickRecharge(1);
        }
    }

    public void performClickRecharge(int type) {
        // Opening recharge in any form also marks the recharge tip as seen and hides it.
        mVoiceView.showRecharge(type);
        SPUtils.put("rechargeTip", false);
        dispatchRechargeTipState(false);
    }

    protected void dispatchRechargeTipState(boolean show) {
    }

    protected void dispatchRechargeState(boolean show) {
    }

    @Override
    public void enterGame(){
        // Opens the service-info screen for this room's product code on tab position 0.
        String url = String.format("beltetra://service_info?product_code=%1$s&tab_position=%2$d", mVoiceView.getProductCode(), 0);
        ActUtils.startServiceInfoActivity(mContext, url);
        // 浮窗停留info页
        List<Activity> stashList = ActivityMgr.INST.getStashList();
        if (stashList != null) {
            // Scans the stash from newest to oldest and shows the floating overlay once for each
            // stashed activity whose simple class name matches the service-info screen.
            for (int i = stashList.size() - 1; i >= 0; i--) {
                Activity o = stashList.get(i);
                if (TextUtils.equals(o.getClass().getSimpleName(), "ServiceInfoActivityNew")) {
                    PermissionKit.showOverlay(mActivity, mVoiceView == null ? "" : mVoiceView.getOwnerIcon(), 2);
                }
            }
        }
        // Logs statistics code 4, then starts the usage-tracking service for this room.
        OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), ImKit.getInstance().getRoomId(), 4,mVoiceView.getRoomType());

        SocialBridge.getInstance().startTractUsedService(mVoiceView.getRoomId(), mVoiceView.getRoomType());
    }
    /**
     * 显示弹键盘
     */
    protected void showInput() {
        // A muted user gets a toast, and the input never opens.
        if (mCurrentForbidden) {
            ToastUtil.show(R.string.voice_text_muting);
            return;
        }
        if (mScInputSample.getChildCount() == 0) {
            mVoiceView.getRecommendMsg();
        }
        // Portrait restores the IME options captured on the first call. Landscape forces
        // NO_EXTRACT_UI so the keyboard does not take over the screen with its full-screen editor.
        if (!mLandState) {
            if (mRawEditIme == -1) {
                mRawEditIme = et_comment.getImeOptions();
            } else {
                et_comment.setImeOptions(mRawEditIme);
            }
        } else {
            et_comment.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        mFlInput.setVisibility(View.VISIBLE);
        // Brings the input to the front once after a banner has been added, so that the banner
        // cannot cover it.
        if (mAdaptSoftZOrder == 1) {
            mFlInput.bringToFront();
            mAdaptSoftZOrder = 2;
        }

        et_comment.requestFocus();
        // The 50-character limit is set again each time the input opens.
        et_comment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        //横屏赠送礼物按钮显示
        ViewUtil.setGone(!mLandState, mIvGiftInput);
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
        // On the keyboard's send action the last character is removed before sending. The listener
        // returns false, so the IME's default handling still runs.
        et_comment.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                int length = et_comment.getText().length();
                if (length > 0) {
                    et_comment.getText().delete(length - 1, length);
                }
                sendMsg();
                SystemUtil.hideSoft(mContext, et_comment);
            }

            return false;
        });
        // The activity repositions layout for the keyboard last, after the input is visible and
        // focused.
        mVoiceView.adaptSoft();

    }
    /**
     * 发送消息
     */
    protected void sendMsg() {
        // The statistics event (48 in landscape, 1 in portrait) is logged before the empty check,
        // so empty attempts are counted too.
        if (mLandState) {
            OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), ImKit.getInstance().getRoomId(), 48,mVoiceView.getRoomType());
        } else {
            OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), ImKit.getInstance().getRoomId(), 1,mVoiceView.getRoomType());
        }
        String content = et_comment.getText().toString();
        // Empty text shows a toast and leaves the input open.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.voice_text_please_input_word);
            return;
        }
        et_comment.setText("");
        mVoiceView.sendText(content);
        mFlInput.setVisibility(View.GONE);
    }

    /**
     * Used by the recommended-message chips; it sends the given text without the empty check or
     * the statistics event.
     */
    protected void sendMsg(String content) {
        et_comment.setText("");
        mVoiceView.sendText(content);
        mFlInput.setVisibility(View.GONE);
    }

    @Override
    public void setOwnerMuteState(boolean isOwnerMute) {
        // The mute badge is visible exactly while the owner is muted.
        ViewUtil.setGone(!isOwnerMute, iv_mute);
    }

    protected void setOwnerLeaveState(boolean leave) {

    }

    protected abstract void muteMySelf(int muteState, int roomType);

    protected SeatBean getSeatForUser(String uId) {
        // Linear scan that skips null entries and returns the first seat whose user id equals uId.
        // It returns null when the seat list is null or nothing matches, and a null uId matches a
        // seat with a null user id.
        ArrayList<SeatBean> seatList = mVoiceView.getRoomSeats();
        if (seatList == null) {
            return null;
        }

        for (SeatBean bean : seatList) {
            if (bean != null) {
                if (TextUtils.equals(uId, bean.getUserId())) {
                    return bean;
                }
            }
        }

        return null;
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Only text messages that carry user info get the popup. The sender id, owner id and
        // manager flag decide which actions it offers.
        Object obj = adapter.getItem(position);
        if (obj instanceof Message) {
            Message chatRoomMessage = (Message) obj;
            MessageContent content = chatRoomMessage.getContent();
            if (content == null){
                return false;
            }
            if (!(content instanceof TextMessage)){
                return false;
            }
            UserInfo info = content.getUserInfo();
            if(info == null){
                return false;
            }
            ImLongClickPopupWindow popupWindow = new ImLongClickPopupWindow(mContext, view
                    , chatRoomMessage
                    , info.getUserId()
                    , mVoiceView.getOwnerUid()
                    , mVoiceView.isManager());
            // Auto-scroll is paused while the popup is up and resumed when it is dismissed. The
            // method returns false in every case.
            popupWindow.setOnDismissListener(() -> {
                mEnableRvScroll = true;
                if(mVoiceImTextAdapter  != null){
                    mVoiceImTextAdapter.resumeRvScroll();
                }
            });
            mEnableRvScroll = false;
        }
        return false;
    }

    /**
     * 当 Touch 事件要被 View 或 ViewGroup 消费前，该方法会先被调用
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only while the input is visible and only on ACTION_DOWN. It returns false except
        // for the send-button case, so other touches continue to their targets.
        if (mFlInput != null && mFlInput.getVisibility() == View.VISIBLE) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A press on the send button hides the keyboard, clicks the button and consumes
                // the event.
                if (containInputEvent(tv_send_msg, ev)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(tv_send_msg.getWindowToken(), 0);
                    tv_send_msg.performClick();
                    return true;
                } else if (!containInputEvent(et_comment, ev) && !containInputEvent(mScInputSample, ev)) {
                    ViewUtil.setGone(true, mFlInput);
                    SystemUtil.hideSoft(mContext, et_comment);
                } else if (!SystemUtil.isSoftShowing(mContext, et_comment)) {
                    ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
                }

            }

        }
        return false;
    }

    protected void updateRoomInfo() {

    }

    protected void receiveUserEnterRoom() {

    }

    /**
     * 处理IM新消息收发
     */
    @Override
    public void receiveMessage(Message message) {
        // Text messages go straight to the chat list. Custom messages are dispatched by type, and
        // any other content type is ignored.
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {
            addData(message);
        } else if (messageContent instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) messageContent;
            switch (customMessage.getType()) {
                // Mic-up notice. The user extra is either a bare avatar URL (starting with http)
                // or a JSON object whose "avatar" field gives the icon; malformed JSON only leaves
                // the icon unset.
                case 1001: {
                    //上麦消息
                    ImExtraModel upMicModel = JsonUtil.fromJson(messageContent.getUserInfo().getExtra(), ImExtraModel.class);
                    VoiceTalkTextBean upMicBean = new VoiceTalkTextBean(Utils.getString(R.string.voice_text_has_up_mic),
                            customMessage.getObj(), customMessage.getObj1());
                    if (upMicModel != null) {
                        upMicBean.setLevel(upMicModel.getLevel());
                    }
                    upMicBean.setType(1001);
                    String extra = messageContent.getUserInfo().getExtra();
                    if (!TextUtils.isEmpty(extra)) {
                        if (extra.startsWith("http")) {
                            upMicBean.setIcon(extra);
                        } else {
                            try {
                                upMicBean.setIcon(new JSONObject(extra).optString("avatar"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    addData(upMicBean);
                    break;
                }
                case CustomMessage.INVITE_MIC: {
                    // obj is the target's name, obj1 a number as text and obj2 the target's id;
                    // any null drops the message. The dialog opens when either the id or the real
                    // name matches the current user.
                    String userName = customMessage.getObj();
                    String text = customMessage.getObj1();
                    String userId = customMessage.getObj2();
                    if (text == null || userName == null || userId == null) {
                        return;
                    }
                    // The value parsed from obj1 goes to onInviteToSeat, which treats it as a seat
                    // position 1–8, or 9.
                    int roomId = ParseUtil.toInt(text);
                    if (TextUtils.equals(App.getUid(), userId) || TextUtils.equals(App.getUserBean().getRealName(), userName)) {
                        InviteMicDialog inviteMicDialog = DialogUtils.showInviteMicDialog(mActivity, roomId);
                        if (inviteMicDialog == null) {
                            return;
                        }
                        inviteMicDialog.setOnClick(new OnClickCallback() {
                            @Override
                            public void onLeftClickListener(View v) {
                            }

                            @Override
                            public void onRightClickListener(View v) {
                                onInviteToSeat(roomId);
                            }
                        });
                    }
                    break;
                }
                case CustomMessage.MEMBER_ENTER_ROOM: {
                    UserInfo userInfo = messageContent.getUserInfo();
                    if (userInfo != null) {
                        // An owner entering clears the owner-left state. Every entry adds a chat
                        // line and starts the entry-effect lookup, then passes the last known
                        // online count (0 if none yet) to the activity.
                        String userId = null;
                        try {
                            userId = userInfo.getUserId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (TextUtils.equals(mVoiceView.getOwnerUid(), userId)) {
                            setOwnerLeaveState(false);
                        }
                        addData(message);
                        sendFansAnim(userInfo);
                        int count=0;
                        if (tv_audience_num != null) {
                            Object onlineCount = tv_audience_num.getTag();
                            if (onlineCount != null) {
                                count = (int) onlineCount;
                            }
                        }

                        // The receiveUserEnterRoom hook fires only when the entering user's id is
                        // known.
                        if (!TextUtils.isEmpty(userId)) {
                            receiveUserEnterRoom();
                        }
                        if (mVoiceView != null) {
                            mVoiceView.onUserJoinRong(userInfo, count);
                        }
                    }
                    break;
                }
                case CustomMessage.ROOM_EXIT:
                    LogUtil.e("---->Im通知关闭()");
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                    break;
                // Both gift types add the message to the chat list. The orientation is captured
                // once and passed to the activity's gift handling, and combo-hit gifts also feed
                // the hits overlay.
                case CustomMessage.GIFT:
                case CustomMessage.GIFT_NEW: {
                    if (customMessage.getUserInfo() == null){
                        return;
                    }
                    boolean land = mLandState;
                    if (customMessage.getType() == CustomMessage.GIFT) {
                        addData(message);
                    } else if (customMessage.getType() == CustomMessage.GIFT_NEW) {
                        addData(message);
                    }
                    if (mVoiceView != null) {
                        mVoiceView.handleGiftMsg(customMessage, land);
                    }
                    ImExtraModel imExtraModel = JsonUtil.fromJson(customMessage.getUserInfo().getExtra()
                            , ImExtraModel.class);
                    if(imExtraModel != null && imExtraModel.isHitMsg()){
                        prepareHitsEffect(imExtraModel.getHits());
                    }
                    break;
                }
                case CustomMessage.HOT_VALUE: {
                    // The hot value arrives as text in obj.
                    int hotValue = ParseUtil.toInt(customMessage.getObj());
                    showHotValue(hotValue);
                    break;
                }
                case CustomMessage.ROOM_NOTICE: {
                    String data = customMessage.getObj();
                    String reason = customMessage.getObj1();
                    break;
                }
                // Type 7 carries a new background image URL. The current drawable serves as
                // placeholder so the background does not flash empty while loading.
                case 7: {
                    String bg = customMessage.getObj();
                    GlideUtil.loadImage(mContext, bg, mIvBackGround, mIvBackGround.getDrawable());
                    break;
                }
                case CustomMessage.ROOM_UPDATE: {
                    String roomInfo = customMessage.getObj();
                    // An empty or unparsable payload leaves the room info unchanged.
                    if (!TextUtils.isEmpty(roomInfo)){
                        UpdateRoomBean tempRoomBean = JsonUtil.fromJson(roomInfo, UpdateRoomBean.class);
                        if (tempRoomBean != null) {
                            if (mVoiceView != null) {
                                mVoiceView.updateRoomInfo(tempRoomBean.getGameId(), tempRoomBean.getRoomName(), tempRoomBean.getGameName(), tempRoomBean.getCover(),tempRoomBean.getProduceCode());
                            }
                        }
                    }
                    break;
                }
                case CustomMessage.ROOM_FORBIDDEN:
                    // Only flag 1 puts the mute notice in the chat list, but every forbidden
                    // message is checked against the current user.
                    if (customMessage.getFlag() == 1) {
                        addData(message);
                    }
                    dispatchForbiddenMsg(customMessage);
                    break;
                case CustomMessage.ONLINE_INFO:
                    OnlineUserDelegate.getInstance().receiveRemoteOnlineData(customMessage);
                    break;
                // The sender's level from the user extra is copied onto the gift's user before the
                // animation is queued. A payload that cannot be parsed is dropped.
                case CustomMessage.GIFT_COUNT: {
                    GiftAnimModel giftAnimModel = JsonUtil.fromJson(customMessage.getObj(), GiftAnimModel.class);
                    ImExtraModel extraModel = JsonUtil.fromJson(messageContent.getUserInfo().getExtra(), ImExtraModel.class);
                    if (giftAnimModel == null) {
                        break;
                    }
                    if (extraModel != null) {
                        giftAnimModel.getUser().setLevel(extraModel.getLevel());
                    }
                    GiftAnimManager.INSTANCE().enqueue(giftAnimModel);
                    break;
                }
                case CustomMessage.EXIT_ROOM:
                    ToastUtil.show(getString(R.string.voice_text_room_dimiss));
                    mVoiceView.dismissRoomInner();
                    break;
                case CustomMessage.MIC_EVENT: {
                    // The seat map is keyed by string and parsed as a LinkedHashMap so the seat
                    // order from the payload is kept.
                    LinkedHashMap<String,SeatBean> roomSeats = JsonUtil.fromJson(customMessage.getObj(),
                            new TypeToken<LinkedHashMap<String, SeatBean>>(){}.getType());
                    mVoiceView.seatUpdate(roomSeats, false);
                    break;
                }
                case CustomMessage.ENVELOPE:
                    // A new envelope triggers a refresh of the envelope queue and a chat line.
                    if (mEnvelopeProxy != null) {
                        mEnvelopeProxy.getEnvelope(mVoiceView.getRoomId());
                    }
                    addData(message);
                    break;
                //主播推流方式切换通知
                case CustomMessage.RELAY_NOTIFY:
                    receiveRelayStateChangeMsg(customMessage.getFlag() == 1, customMessage.getObj());
                    break;
                //请求连麦
                case CustomMessage.RELAY_APPLY:
                    receiveRelayApplyMsg(message, customMessage);
                    break;
                //同步推流状态
                case CustomMessage.RELAY_APPLY_STATE:
                    receiveRelayStateSyncMessage(customMessage);
                    break;
                case CustomMessage.RELAY_SERVER_LOGOUT:
                    // Only the owner reacts to this logout notice.
                    if (isOwner()) {
                        receiveAudienceMachineRelease();
                    }
                    break;
                case CustomMessage.CHECK_MANAGER: {
                    String uid = customMessage.getObj();
                    if (customMessage.getFlag() == 1) {
                        addData(message);
                    }
                    // The manager list is refreshed only when the changed user is the current
                    // user; flag 1 also shows the change in chat.
                    if (!TextUtils.isEmpty(uid) && uid.equals(App.getUid())){//用户跟自己uid一样
                        if (mVoiceView != null) {
                            mVoiceView.getManagerList();
                        }
                    }
                    break;
                }
                case CustomMessage.ROOM_SEAT_CRYSTAL:
                    // Resets every seat's crystal count to zero.
                    onGiftBack(3);
                    break;
                case CustomMessage.NAMING_APPLY:
                    receiveNamingApplyEvent();
                    break;
                case CustomMessage.PLUS_SHAVE:
                    // When s1Scratch is off, every scratch result is shown. When it is on, only
                    // messages whose flag equals the current user's numeric id are shown.
                    if(!s1Scratch){
                        addData(message);
                    }else{
                        if ((customMessage.getFlag())==(Integer.parseInt(App.getUid()))){
                            addData(message);
                        }
                    }
                    break;
                case CustomMessage.APPLY_SEAT: {
                    // 不是房主或管理员，是不需要处理申请的
                    if (!isOwner() && ImKit.getInstance().getAdminStatus() != 2) {
                        return;
                    }
                    ApplySeatModel fromJson = JsonUtil.fromJson(customMessage.getObj(), ApplySeatModel.class);
                    showQueueData(fromJson);
                    break;
                }
                // These types need no extra handling and only appear as chat lines.
                case CustomMessage.OPEN_FAN_GROUP:
                case CustomMessage.JOIN_GAME:
                case CustomMessage.WELCOME:
                case CustomMessage.FOLLOW:
                case CustomMessage.SIFTER_MSG:
                case CustomMessage.CHEST_NOTICE:
                case CustomMessage.MYSTERY_MSG:
                case CustomMessage.ROOM_PK_GIFT:
                case CustomMessage.ROOM_SCRATCH_FLOAT:
                    addData(message);
                    break;
                default:
                    //其余消息统一放在这处理
                    dispatchDefaultMessage(message);
                    break;
            }
        }

    }

    public void dispatchDefaultMessage(Message message) {
        //收取系统信息
        if (TextUtils.equals(message.getSenderUserId(),"system")) {
            addData(message);
            CustomMessage customMessage1 = (CustomMessage) message.getContent();
            RecruitResultModel fromJson = JsonUtil.fromJson(customMessage1.getObj(), RecruitResultModel.class);
            if (TextUtils.equals(App.getUid(),fromJson.getUser_id())){
                if (mRechargeSuccessDialog == null || !mRechargeSuccessDialog.isShowing()) {
                    mRechargeSuccessDialog = DialogUtils.showRechargeSuccess2(mActivity,mVoiceView.getOwnerName(), fromJson, this);
                    mRechargeSuccessDialog.show();
                }
            }
        }else if(TextUtils.equals(message.getSenderUserId(),"1") && message.getContent() instanceof CustomMessage){
            CustomMessage customMessage1 = (CustomMessage) message.getContent();
            if(customMessage1.getType() == CustomMessage.GIFT_NOTIFY ){
                addData(message);

            }else if(customMessage1.getType() == CustomMessage.ROOM_PK_STATE){
                addData(message);
                PkStateModel pkStateModel = JsonUtil.fromJson(customMessage1.getObj(), PkStateModel.class);
                onPKState(pkStateModel.getType(), pkStateModel.getData());
            }else if(customMessage1.getType() == CustomMessage.ROOM_PLUS_SHAVE){
                // isSpecial makes onScratch skip the progress spinner and lets setScratch refresh
                // the card data without popping the dialog open.
                isSpecial = true;
                onScratch(ivScratch);
                addData(message);
            }
        }
    }

    protected void onPKState(int type, PkEndBattleModel data){

    }

    public void onInviteToSeat(int position) {
        // Not on a mic: positions 1–8 pick seats[position−1] and use that seat's own index,
        // position 9 goes straight to operation 9 with no seat, and anything else stops here. On a
        // mic: operation 1 with the user's own seat. For example, position 3 uses seats.get(2).
        VoiceService.setBeInvited(true);
        if (mMineSeat == null) {
            ArrayList<SeatBean> seats = mVoiceView.getRoomSeats();
            if ((seats == null) || (position < 1) || (position > 8)) {
                if (position == 9) {
                    VoiceService.onOperationItemClick(9, 0, null);
                }
                return;
            }
            SeatBean bean = seats.get(position - 1);
            VoiceService.onOperationItemClick(bean.getSeatIndex(), 0, bean);
        } else {
            VoiceService.onOperationItemClick(position, 1, mMineSeat);
        }
    }

    /**
     * Empty hooks for subclasses that handle naming applications, machine release, relay apply and
     * relay sync.
     */
    protected void receiveNamingApplyEvent(){

    }

    protected void receiveAudienceMachineRelease() {

    }

    protected void receiveRelayApplyMsg(Message message, CustomMessage customMessage) {

    }

    /**
     * 收到连麦状态转播消息
     */
    protected void receiveRelayStateChangeMsg(boolean state, String data) {

    }

    protected void receiveRelayStateSyncMessage(CustomMessage customMessage) {

    }

    /**
     * Subclasses show the seat application queue here; it is called only for the owner or an
     * admin.
     */
    protected void showQueueData(ApplySeatModel model) {

    }

    private void dispatchForbiddenMsg(CustomMessage customMessage) {
        //接受自己的定向消息,去禁言, 并处理 输入框
        if (TextUtils.equals(customMessage.getObj(), Utils.getSageCurrentUid())) {
            mCurrentForbidden = customMessage.getFlag() == 1;
            updateForbiddenState();
            mVoiceView.setSelfForbiddenState(mCurrentForbidden);
        }
    }

    private void updateForbiddenState() {
        // The input hint shows the muted text while muted.
        if (mTvEnterInput != null) {
            mTvEnterInput.setText(mCurrentForbidden ? Utils.getString(R.string.voice_text_muting) : Utils.getString(R.string.voice_text_live_room_land_input_hint));
        }
    }

    private void onOperationItemClick(int position, int operationType, SeatBean seat) {
        // Operation type 3 also logs statistics code 8 before it is forwarded to the service.
        if (operationType == 3) {
            OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), ImKit.getInstance().getRoomId(), 8, mVoiceView.getRoomType());
        }
        VoiceService.onOperationItemClick(position, operationType, seat);
    }

    @Override
    public void addData(Object im) {
        // Does nothing while the fragment has no chat list.
        if (mVoiceImTextAdapter != null) {
            mVoiceImTextAdapter.addData(im, mEnableRvScroll);
        }
    }

    @Override
    public void addListData(List<Message> mImTextList) {
        if (mVoiceImTextAdapter != null) {
            // Replaces the whole list: the adapter's data is cleared, then the given messages (the
            // parameter, not the field of the same name) are added.
            mVoiceImTextAdapter.getData().clear();
            mVoiceImTextAdapter.addData(mImTextList, mEnableRvScroll);
        }
    }

    /**
     * 是否被禁言
     *
     * @param isForbidden
     */
    @Override
    public void getSelfForbidden(boolean isForbidden) {
        // Initial mute state from the activity; it updates the input hint the same way
        // dispatchForbiddenMsg does.
        mCurrentForbidden = isForbidden;
        updateForbiddenState();
    }

    @Override
    public void onlineCountChange(int onlineCount, List<UserBean> onlineUserList) {
        int audienceSize = onlineUserList == null ? 0 : onlineUserList.size();
        if (tv_audience_num != null) {
            // The count is stored as the tag for getOnlineCount. Counts over 999 drop the text
            // from 11 dp to 9 dp so it fits.
            tv_audience_num.setTag(onlineCount);
            tv_audience_num.setText(Utils.getString(R.string.voice_text_online_user_info, onlineCount));
            if(onlineCount > 999){
                tv_audience_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            }else{
                tv_audience_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            }
        }

        if (iv_audience_img1 == null) {
            return;
        }

        // Shows one avatar slot per listed user, up to three. For 0 all are hidden, for 1 or 2 the
        // leading slots are bound, and for 3 or more the first three users fill all slots. A null
        // list counts as 0.
        if (audienceSize == 0) {
            ViewUtil.setGone(true, iv_audience_img1, iv_audience_img2,iv_audience_img3);
        } else if (audienceSize == 1) {

            ViewUtil.setGone(false, iv_audience_img1);
            if (iv_audience_img1 instanceof OnlineAudienceView){
                ((OnlineAudienceView)iv_audience_img1).bindUser(0,onlineUserList.get(0));
            }
            ViewUtil.setGone(true, iv_audience_img2,iv_audience_img3);
        } else if (audienceSize == 2) {
            ViewUtil.setGone(false, iv_audience_img1, iv_audience_img2);
            if (iv_audience_img1 instanceof OnlineAudienceView){
                ((OnlineAudienceView)iv_audience_img1).bindUser(0,onlineUserList.get(0));
            }
            if (iv_audience_img2 instanceof OnlineAudienceView){
                ((OnlineAudienceView)iv_audience_img2).bindUser(1,onlineUserList.get(1));
            }
            ViewUtil.setGone(true,  iv_audience_img3);

        } else {
            ViewUtil.setGone(false, iv_audience_img1, iv_audience_img2,iv_audience_img3);
            if (iv_audience_img1 instanceof OnlineAudienceView){
                ((OnlineAudienceView)iv_audience_img1).bindUser(0,onlineUserList.get(0));
            }
            if (iv_audience_img2 instanceof OnlineAudienceView){
                ((OnlineAudienceView)iv_audience_img2).bindUser(1,onlineUserList.get(1));
            }
            if (iv_audience_img3 instanceof OnlineAudienceView){
                ((OnlineAudienceView)iv_audience_img3).bindUser(2,onlineUserList.get(2));
            }
        }
    }

    public void showOnlineInfo(ImageView view, String headIcon) {
        // An empty icon URL leaves the view as it is; icons load at 27×27 without a placeholder.
        if (TextUtils.isEmpty(headIcon)) {
            return;
        }
        GlideUtil.loadImageNoPlaceholder(mContext, headIcon, view, null, 27, 27);
    }

    @Override
    public int getOnlineCount() {
        // Returns 0 until onlineCountChange has stored a count.
        Object tag = tv_audience_num.getTag();
        if (tag == null) {
            return 0;
        } else {
            return (int) tag;
        }
    }

    /**
     * 声音信息反馈
     *
     * @param position
     * @param isExcite
     */
    @Override
    public void returnSound(int position, boolean isExcite) {
        // Position 0 is the owner, who has a dedicated voice view. Other positions go to the
        // updateMicSound hook only while an activity is attached.
        if (position == 0 && mOwnerVoiceView != null) {
            mOwnerVoiceView.excite(isExcite);
        } else if (mVoiceView != null) {
            updateMicSound(position, isExcite);
        }
    }

    protected void updateMicSound(int position, boolean isExcite) {
    }

    public boolean containInputEvent(View v, MotionEvent e) {
        // The hit test compares the view's window position with the event's x/y, so it assumes the
        // event is in window coordinates. The comparison is strict, so edges miss. A view at (100,
        // 400) of size 200×80 matches 100 < x < 300 and 400 < y < 480.
        if (null != v) {
            int[] coordinate = new int[]{0, 0};
            v.getLocationInWindow(coordinate);
            int top = coordinate[1];
            int bottom = top + v.getHeight();
            int left = coordinate[0];
            int right = left + v.getWidth();
            return e.getX() > left && e.getX() < right && e.getY() > top && e.getY() < bottom;
        } else {
            return false;
        }
    }

    /**
     * 进入房间动画实现
     */
    private void sendFansAnim(UserInfo info) {
        // Saves the entrant's extra and name, then asks the activity for the entry effect;
        // setEntryEffect uses both when the answer comes back.
        modelEnqueue=JsonUtil.fromJson(info.getExtra(), ImExtraModel.class);
        userNameEnqueue=info.getName();
        mVoiceView.getEffect(info.getUserId(),false);

    }

    @Override
    public void setEntryEffect(int effect,String imageUrl){
        UserBean userBean =  new UserBean();
        userBean.setRealName(userNameEnqueue);
        userBean.setLevel(modelEnqueue == null ? 0 : modelEnqueue.getLevel());
        userBean.setSpecialType(effect);
        userBean.setImgUrl(imageUrl);

        // A positive effect always plays. Without one, the plain animation plays only when the
        // entrant's level reaches FansAnimManager's threshold, and an entrant without parsable
        // extra gets nothing.
        if(effect > 0){
            FansAnimManager.INSTANCE().enqueue(userBean);
        }else if(modelEnqueue != null){
            if (modelEnqueue.getLevel() >= FansAnimManager.DEFAULT_SHOW_IN_ANIM_LEVEL) {
                FansAnimManager.INSTANCE().enqueue(userBean);
            }
        }
    }

    @Override
    public void initOwnerOption() {

    }



    @Override
    public void showHotValue(int value) {
        if(mTvHotNumber == null){
            return;
        }
        // The owner rebroadcasts every value, even unchanged ones, before the display check.
        if (isOwner()) {
            ImKit.getInstance().sendHotValue(value);
        }
        // The text changes only when the value changes. A repeated 0 is still written because
        // mRoomHotValue starts at 0: the first call with 0 would otherwise never show.
        if (mRoomHotValue != value) {
            mRoomHotValue = value;
            mTvHotNumber.setText(Utils.getString(R.string.voice_text_hot_value, mRoomHotValue));
        } else {
            if (value == 0) {
                mTvHotNumber.setText(Utils.getString(R.string.voice_text_hot_value, 0));
            }
        }
    }

    @Override
    public int getFansAnimLayoutDistance() {
        return mFanAnimLayoutTop;
    }

    protected void initFansAnimDistance() {
    }


    @Override
    public void onGetFanStateResult(int level) {
        // Updates the fan icons only while the input's fan icon is visible, which is never the
        // case for the owner.
        if(mIvFanLevelInput != null && mIvFanLevelInput.getVisibility() == View.VISIBLE){
            mIvFanLevelInput.setImageResource(Utils.getInputFansIcon(level));
            mIvFanLevelInput.setBackgroundResource(Utils.getFansIconBackground(level,mLandState));
            if (mIvInputEnterFan != null) {
                mIvInputEnterFan.setImageResource(Utils.getInputFansIcon(level));
                mIvInputEnterFan.setBackgroundResource(Utils.getFansIconBackground(level,mLandState));
            }
        }
    }

    protected void showLandGift() {
        if (mVoiceView != null) {
            mVoiceView.showLandGift();
        }
    }

    @Override
    public void onKickOut() {

    }

    public abstract EnvelopeImpl initEnvelopeTmpl();

    public void initEnvelope() {
        // The proxy wraps the subclass's envelope implementation and this fragment, then loads the
        // room's envelope queue at once.
        mEnvelopeStub = initEnvelopeTmpl();
        mEnvelopeProxy = EnvelopeStub.create(this, mEnvelopeStub);
        mEnvelopeProxy.getEnvelope(mVoiceView.getRoomId());
    }

    protected void clickEnvelope() {
        // Logs statistics code 64. Mode 1 fetches the current envelope and shows its dialog, mode
        // 2 uses the older list dialog, and any other mode does nothing.
        OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(),mVoiceView.getRoomId(), 64, mVoiceView.getRoomType());
        if (mEnvelopeProxy.envelopeReceiveEnable() == 1) {

                envelope(false);

        } else if(mEnvelopeProxy.envelopeReceiveEnable() == 2){
            showProgress();
            mEnvelopeProxy.clickEnvelopeOld(hasEnvelope -> {
                stopProgress();
                if(hasEnvelope){
                   starOldDialog();
                }else{
                    ToastUtil.show(R.string.voice_text_empty_envelope);
                }
            });
        }
    }

    private void starOldDialog(){

            // A dialog that is already showing is kept. Otherwise a new one is built from the
            // proxy's list and shown only if the context is a VoiceActivity that is not finishing.
            if(oldDialog != null && oldDialog.isShowing()){
                return;
            }
            oldDialog = new EnvelopeOldDialog(mContext,mEnvelopeProxy.getModeList(),this);
            if(mContext instanceof VoiceActivity && !((VoiceActivity)mContext).isFinishing()){
                oldDialog.show();
            }

    }

    private void envelope(boolean isAgain){
        showProgress();
        //获取当前有效红包列表
        mEnvelopeProxy.getCurrentEnvelope(new CommonSubscriber<RespResult<EnvelopeInfoModel>>() {
            @Override
            public void onNext(RespResult<EnvelopeInfoModel> result) {
                // The spinner stops only on onNext; a null envelope opens no dialog.
                stopProgress();
                EnvelopeInfoModel ele = result.getIncludeNull();
                if (ele != null) {
                    showEnvelopeDialog(ele, isAgain);
                }
            }
        });
    }

    @Override
    public void getClickEnvelope(EnvelopeModel envelopeModel){
        // Storing the chosen envelope first lets envelope(true) open it in "again" mode with
        // receiving allowed.
        mEnvelopeProxy.setEnvelopeInfo(envelopeModel);
        envelope(true);
    }

    public void showEnvelopeDialog(EnvelopeInfoModel model, boolean isAgain) {
            String envelopeType;
            boolean result;
            // A repeat view always allows receiving and uses type "again". A first view asks the
            // proxy and uses "common"; the type string is passed through to
            // performReceiveEnvelope.
            if (isAgain) {
                result = true;
                envelopeType = "again";
            } else {
                result = mEnvelopeProxy.receiveEnable();
                envelopeType = "common";
            }

            EnvelopeDialog dialog = DialogUtils.showEnvelopeInfoDialog(model, mContext, new IEnvelopeReceive() {
            @Override
            public void follow(EnvelopeDialog envelopeDialog) {
                // Follows the owner only when not already following and not the owner. On code 100
                // it marks the follow and broadcasts a follow message whose last part joins the
                // owner's id and icon with a comma.
                boolean result = mVoiceView.getFollowOwnerStatus();
                if (!result && !isOwner()) {
                    mVoiceView.getPresent().attention(mVoiceView.getOwnerUid(), new CommonObserver<DLApiResponse<Object>>() {
                        @Override
                        public void onNext(DLApiResponse<Object> result) {
                            super.onNext(result);
                            if (result.getCode() == 100) {
                                ToastUtil.show(R.string.voice_text_follow_success);
                                UserProxy userProxy = mVoiceView.getUserProxy();
                                if (userProxy != null) {
                                    userProxy.setFollowOwner(true);
                                }
                                ImKit.getInstance().sendFollowMsg(App.getUid(), App.getUserBean().getRealName(), mVoiceView.getOwner().getUserName(), mVoiceView.getOwnerUid() + "," + mVoiceView.getOwnerIcon());
                            }
                        }
                    });
                }
            }

            @Override
            public void joinFanGroup(EnvelopeDialog envelopeDialog) {
                UserProxy userProxy = mVoiceView.getUserProxy();
                // Only non-members who are not the owner are sent to the fan-group screen, and the
                // envelope dialog closes for them.
                if (userProxy != null && !userProxy.isFansGroupMember() && !userProxy.isOwner()) {
                    mVoiceView.handleClickFunGroup();
                    envelopeDialog.dismiss();
                }

            }

            @Override
            public void receiveEnvelope(int followType, EnvelopeDialog envelopeDialog) {
                // Muted users cannot receive. followType 1 receives directly (code 67), 2 follows
                // first and receives after a code-100 reply (65), and 3 joins the fan group and
                // receives only if the dialog is still open, which is true for members and the
                // owner (66). Other values just log code 0.
                if (mCurrentForbidden) {
                    ToastUtil.show(R.string.voice_envelope_error_for_mute);
                    return;
                }
                int logType = 0;
                switch (followType) {
                    case 1: {
                        logType = 67;
                        envelopeDialog.performReceiveEnvelope(envelopeType);
                        break;
                    }
                    case 2: {
                        logType = 65;
                        boolean result = mVoiceView.getFollowOwnerStatus();
                        if (!result && !isOwner()) {
                            mVoiceView.getPresent().attention(mVoiceView.getOwnerUid(), new CommonObserver<DLApiResponse<Object>>() {
                                @Override
                                public void onNext(DLApiResponse<Object> result) {
                                    super.onNext(result);
                                    if (result.getCode() == 100) {
                                        UserProxy userProxy = mVoiceView.getUserProxy();
                                        if (userProxy != null) {
                                            userProxy.setFollowOwner(true);
                                        }
                                        ImKit.getInstance().sendFollowMsg(App.getUid(), App.getUserBean().getRealName(), mVoiceView.getOwner().getUserName(), mVoiceView.getOwnerUid() + "," + mVoiceView.getOwnerIcon());
                                        envelopeDialog.performReceiveEnvelope(envelopeType);
                                    }
                                }
                            });
                        }else{
                            envelopeDialog.performReceiveEnvelope(envelopeType);
                        }

                        break;
                    }
                    case 3: {
                        logType = 66;
                        joinFanGroup(envelopeDialog);
                        if (envelopeDialog.isShowing()) {
                            envelopeDialog.performReceiveEnvelope(envelopeType);
                        }

                        break;
                    }
                }
                OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(),mVoiceView.getRoomId(), logType, mVoiceView.getRoomType());
            }

            @Override
            public void rewardAnchor() {
                // Sending a reward closes the older list dialog, opens the gift panel and logs
                // statistics code 69.
                if(oldDialog != null){
                    oldDialog.dismiss();
                }
                mVoiceView.handleClickGiftEvent();
                OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(),mVoiceView.getRoomId(), 69, mVoiceView.getRoomType());
            }

            @Override
            public void meSendToo() {
                mVoiceView.showSendEnvelope();
                OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(),mVoiceView.getRoomId(), 70, mVoiceView.getRoomType());
            }

            @Override
            public void shareDialog() {
                mVoiceView.onShareOnLine(false);
                OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(),mVoiceView.getRoomId(), 71, mVoiceView.getRoomType());
            }

            @Override
            public void sendBarrage(String message) {
                mVoiceView.sendText(message);
            }

                @Override
                public void receiveSuccess() {
                    if(oldDialog != null){
                        oldDialog.updateIndex();
                    }
                }
            }, Math.max(mEnvelopeProxy.getQueueCount() - 1, 0), mLandState, mVoiceView.getUserProxy(), result);
            // The dialog listens for envelope updates only while it cannot receive yet, and it is
            // unregistered when dismissed.
            dialog.setOnDismissListener(dl -> mEnvelopeProxy.removeIEnvelopeCallback(dialog));
            if (!mEnvelopeProxy.receiveEnable()) {
                mEnvelopeProxy.addIEnvelopeCallback(dialog);
            }


    }



    protected void addInputSample(String sampleText) {
        // Builds one rounded chip: 13 sp text, 12 dp horizontal and 8 dp vertical padding. Tapping
        // it sends the text as a message, closes the keyboard and reports the chip's text.
        TextView textView = new TextView(mContext);
        textView.setTextSize(13);
        textView.setTextColor(Utils.getColor(R.color.cl_33));
        textView.setText(sampleText);
        int padding = ScreenUtil.dp2px(12);
        int paddingW = ScreenUtil.dp2px(8);
        textView.setPadding(padding, paddingW, padding, paddingW);
        textView.setBackgroundResource(R.drawable.solid_white_r20_all);
        mScInputSample.addView(textView);
        textView.setOnClickListener(v -> {
            sendMsg(sampleText);
            SystemUtil.hideSoft(mContext,et_comment);
            OnLayUtils.uploadBulletScreen(sampleText, mVoiceView.getProductCode());
        });


        // The layout params exist only after addView, which is why the margin is set after the
        // chip is added.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        layoutParams.leftMargin = padding;
    }

    @Override
    public void dispatchRecommendMsgList(List<RecommendMessageModel> messageList) {
        // An empty recommendation list hides the chip row. Chips are added only while the row is
        // still empty, so repeated deliveries do not duplicate them.
        if (ListUtil.isEmpty(messageList)) {
            ViewUtil.setGone(true, mScInputSample);
        } else {
            ViewUtil.setGone(false, mScInputSample);
        }
        if(mScInputSample == null || mScInputSample.getChildCount() != 0){
            return;
        }
        for (RecommendMessageModel message : messageList) {
            addInputSample(message.getContent());
        }
    }

    @Override
    public void onMsgSendStateChange(CustomMessage customMessage) {

    }

    @Override
    public void onMsgNew(boolean isNew) {
        // Shows the private-message dot while there is something new.
        ViewUtil.setGone(!isNew, mViewPrivateNewMsg);
    }

    @Override
    public void refreshEnvelopeQueue() {
        mEnvelopeProxy.getEnvelope(mVoiceView.getRoomId());
    }

    @Override
    public void dispatchFirstRechargeState(boolean enable, boolean isFromMine) {
        // isFromMine marks the answer to clickRecharge's check: the spinner stops and recharge
        // opens as type 3 when first recharge is still open, otherwise as type 1.
        mFirstRechargeEnable = enable;
        if (isFromMine) {
            stopProgress();
            performClickRecharge(enable ? 3 : 1);
        }
    }

    @Override
    public void onBannerAddInLayout() {
        // Arms the one-time bringToFront of the input in showInput.
        mAdaptSoftZOrder = 1;
    }

    @Override
    public void renewToken(String token) {
        mAgoraToken = token;
    }

    @Override
    public void getSignModel(SignGiftModel signGiftModel){
        // Checked in means 1, otherwise 2. When Envelope is set, the notice shows only while the
        // user has not checked in.
        if(signGiftModel.isCheck_in()){
            isSignShow=1;
        }else{
            isSignShow=2;
        }
        if(Envelope){
            changeNotice(!(isSignShow == 1));
        }
    }
    protected void changeNotice(boolean isShow){

    }

    private void setAnimators() {
        // Loaded once; flipCard retargets the same two sets on each swap.
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext,
                R.animator.anim_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext,
                R.animator.anim_in);
    }

    /**
     * Change the distance of the camera, to keep the sight when tuning over.
     */
    private void setCameraDistance() {
        if(ivShare ==null || tv_audience_num == null){
            return;
        }
        // The camera distance scales with screen density so the 3D flip looks the same on every
        // screen: density 3 gives 48000.
        int distance = 16000;
        float scale = getResources().getDisplayMetrics().density * distance;
        tv_audience_num.setCameraDistance(scale);
        ivShare.setCameraDistance(scale);
    }

    public void flipCard() {
        // Turns out whichever face is showing, turns in the other, makes only the visible face
        // clickable and schedules the next swap in 10 s.
        if (!mIsShowBack) {
            mRightOutSet.setTarget(tv_audience_num);
            mLeftInSet.setTarget(ivShare);
            mRightOutSet.start();
            mLeftInSet.start();
            mIsShowBack = true;
            tv_audience_num.setClickable(false);
            ivShare.setClickable(true);
            switchHandler .postDelayed(switchRunnable,10*1000);

        } else {

            mRightOutSet.setTarget(ivShare);
            mLeftInSet.setTarget(tv_audience_num);
            mRightOutSet.start();
            mLeftInSet.start();
            mIsShowBack = false;
            tv_audience_num.setClickable(true);
            ivShare.setClickable(false);
            switchHandler .postDelayed(switchRunnable,10*1000);
        }
    }

    protected abstract boolean enableAudienceAnimation();

    @Override
    public void cleanCrystal() {
        // Same reset to zero that onGiftBack(3) performs.
        onGiftBack(3);
    }

    @Override
    public void onDestroyView() {
        // Pending flip, crystal and scratch callbacks are removed so they cannot touch views after
        // they are destroyed; the keyboard closes and the crystal map is emptied.
        switchHandler.removeCallbacks(switchRunnable);
        seatHandler.removeCallbacks(seatRunnable);
        shaveHandler.removeCallbacksAndMessages(null);
        SystemUtil.hideSoft(mContext, et_comment);
        crystalMap.clear();
        super.onDestroyView();
    }

    @Override
    public void setGiftTipState(boolean show) {
        if (mIvGiftTip != null) {
            // The tip stays hidden once tapped (the "gift_tip" preference) or whenever the caller
            // passes false.
            boolean tip = (boolean) SPUtils.get("gift_tip", false);
            ViewUtil.setGone(tip || !show, mIvGiftTip);
        }

    }

    @Override
    public void keepWatch() {
        // Both recharge-success actions close that dialog; startGame also opens the service-info
        // screen.
        if(mRechargeSuccessDialog != null&&mRechargeSuccessDialog.isShowing()){
            mRechargeSuccessDialog.dismiss();
        }
    }

    @Override
    public void startGame() {
        if(mRechargeSuccessDialog != null&&mRechargeSuccessDialog.isShowing()){
            mRechargeSuccessDialog.dismiss();
        }
        enterGame();
    }

    @Override
    public void setTransRegion(List<BannerModel> dto) {

    }

    @Override
    public void setPwdLockState(boolean pwdLocked) {

    }



    @Override
    public void setCrystalCoin(int crystal, int dragonCoin) {
        // The balances are kept for building a new scratch dialog and pushed into one that already
        // exists.
        mCrystal = crystal;
        mDragonCoin = dragonCoin;
        if (shave != null) {
            shave.updateCrystalCoin(crystal, dragonCoin);
        }
    }

    @Override
    public void setPoints(String points) {
        mPoints = points;
        if (shave != null) {
            shave.updatePoints(points);
        }
    }

    @Override
    public void clickGiftScratch() {
        // Both entry points reuse onScratch; isShowMall decides whether the dialog opens on the
        // mall and is reset in setScratch.
        isShowMall = false;
        onScratch(ivScratch);
    }

    @Override
    public void showScratchMall() {
        isShowMall = true;
        onScratch(ivScratch);
    }

    /**
     * 刮刮卡
     */
    private ScratchInfoModel scratchInfo;
    /**
     * The scratch dialog is created on first use and then reused. The flags below steer it:
     * isShowMall opens the mall, isSpecial refreshes without showing, and isAutomatic keeps
     * opening cards. s1Scratch and s2Scratch come from preferences, and isObtain marks that they
     * have been read.
     */
    private ScratchDialog shave;
    private FixSvgaImageView ivScratch;
    private boolean isShowMall = false;
    private boolean isSpecial = false;
    private int mCrystal;
    private int mDragonCoin;
    private String mPoints = "0";
    private boolean isAutomatic = false;
    private boolean s1Scratch = false;
    private boolean s2Scratch = false;
    private boolean isObtain = false;

    public void onScratch(FixSvgaImageView scratchView) {
        // Fetches the current card. A null card or id 0 shows the expired toast, any other success
        // goes to setScratch, and errors only stop the spinner.
        ivScratch = scratchView;
        if (!isSpecial) {
            showProgress();
        }
        mVoiceView.getPresent().getScratchInfo(new CommonSubscriber<RespResult<ScratchInfoModel>>() {
            @Override
            public void onNext(RespResult<ScratchInfoModel> result) {
                stopProgress();
                if (result.getCode() == 100) {
                    scratchInfo = result.getIncludeNull();
                    if (scratchInfo == null || scratchInfo.getId() == 0) {
                        ToastUtil.show(R.string.voice_stratch_expire);
                        return;
                    }
                    setScratch();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                stopProgress();
            }
        });
        // The two preference flags are read only on the first call; onStateChange keeps them
        // current afterwards.
        if (!isObtain) {
            s1Scratch = SPUtils.getState("myself", false);
            s2Scratch = SPUtils.getState("foreign", false);
            isObtain = true;
        }
    }

    private void setScratch() {
        if (shave == null) {
            shave = new ScratchDialog(mContext, call, mCrystal, mDragonCoin, mPoints);
        }
        // A special refresh updates the data without opening the dialog; both one-shot flags are
        // cleared after use.
        if (!shave.isShowing() && !isSpecial) {
            shave.show();
        }
        shave.updateData(scratchInfo, isAutomatic, isShowMall);
        isShowMall = false;
        isSpecial = false;
    }

    private void buyScratch(int count, int goodsId) {
        showProgress();
        mVoiceView.getPresent().buyScratch(count, goodsId, new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                stopProgress();
                if (result.getCode() == 100) {
                    if (shave != null) {
                        shave.dismissCrystalTips();
                    }
                    // Code 100 reads remainNum from the result's JSON form into the card and
                    // refreshes the dialog; a parsing failure only skips the refresh. Code 151
                    // shows the dialog's crystal tip.
                    try {
                        JSONObject json = new JSONObject(result.getIncludeNull().toString());
                        String remainNum = json.optString("remainNum");
                        scratchInfo.setRemainNum(Integer.parseInt(remainNum));
                        setScratch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (result.getCode() == 151) {
                    if (shave != null) {
                        shave.crystalTips();
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                stopProgress();
            }
        });
    }

    private void openScratch() {
        String roomId = "" + mVoiceView.getRoomId();
        mVoiceView.getPresent().openScratch(roomId, new CommonSubscriber<RespResult<OpenScratchModel>>() {
            @Override
            public void onNext(RespResult<OpenScratchModel> result) {
                // Each open announces the prize, stores the new progress and end time, shows the
                // gift and schedules shaveRun 1.5 s later. At zero remaining, auto mode stops and
                // the button image resets, and the scheduled run then only dismisses the gift.
                if (result.getCode() == 100) {
                    if (result.getIncludeNull() == null) {
                        return;
                    }
                    sendShaveMsg(result.getIncludeNull());
                    scratchInfo.setCurrentProgress(result.getIncludeNull().getCurrentProgress());
                    scratchInfo.setSpecialEndTime(result.getIncludeNull().getSpecialEndTime());
                    if (shave != null && shave.isShowing()) {
                        shave.showGift(result.getIncludeNull());
                    }
                    int remainNum = Integer.parseInt(result.getIncludeNull().getRemainNum());
                    shaveHandler.removeCallbacks(shaveRun);
                    if (remainNum <= 0) {
                        isAutomatic = false;
                        closeShave();
                    }
                    shaveHandler.postDelayed(shaveRun, 1500);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                isAutomatic = false;
                closeShave();
            }
        });
    }

    /**
     * 刮刮卡默认关闭
     */
    private void closeShave() {
        // Stops the dialog's scratching when it is showing and resets the button to the waiting
        // image.
        if (shave != null && shave.isShowing()) {
            shave.stopErrorShave();
        }
        updateImage(false);
    }

    private void getShop(String goodsType) {
        showProgress();
        mVoiceView.getPresent().getShop(goodsType, new CommonSubscriber<RespResult<ScratchShopModel>>() {
            @Override
            public void onNext(RespResult<ScratchShopModel> result) {
                stopProgress();
                // The shop opens only in a dialog that is still showing.
                if (result.getCode() == 100) {
                    if (shave != null && shave.isShowing()) {
                        shave.showShop(result.getIncludeNull());
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                stopProgress();
            }
        });
    }

    private void ExchangeGoods(int num, int goodsId) {
        showProgress();
        mVoiceView.getPresent().buyOrders(num, goodsId, new CommonSubscriber<RespResult<MallExchangeModel>>() {
            @Override
            public void onNext(RespResult<MallExchangeModel> result) {
                stopProgress();
                // Code 100 shows the exchanged qty and amount with the item data. Code 151 shows
                // an exchange with zeros and no item, and code 101 toasts the server's message.
                if (result.getCode() == 100) {
                    int amount = result.getIncludeNull().getQty();
                    int remain = result.getIncludeNull().getAmount();
                    if (shave != null) {
                        shave.showExchange(amount, remain, result.getIncludeNull().getItem_data());
                    }
                } else if (result.getCode() == 151) {
                    if (shave != null) {
                        shave.showExchange(0,0, null);
                    }
                } else if (result.getCode() == 101) {
                    ToastUtil.show(result.getMessage());
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                stopProgress();
            }
        });
    }

    /**
     * Record paging: the page is 1-based with 10 rows per page. isRefreshRecord tells the dialog
     * whether to replace or append rows.
     */
    private int pageRecord = 1;
    private int sizeRecord = 10;
    /**
     * 是否下拉刷新
     */
    private boolean isRefreshRecord = true;

    private void getRecord() {
        showProgress();
        mVoiceView.getPresent().exchangeRecord(pageRecord, sizeRecord, new CommonSubscriber<RespResult<MallRecordModel>>() {
            @Override
            public void onNext(RespResult<MallRecordModel> result) {
                stopProgress();
                if (result.getCode() == 100) {
                    if (shave != null) {
                        shave.stopView();
                        // A page shorter than the page size marks the end: 7 rows against size 10
                        // means no more pages.
                        boolean isLoadEnd = result.getIncludeNull().getData().size() < sizeRecord;
                        shave.showExchangeRecord(isRefreshRecord, result.getIncludeNull(), isLoadEnd);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                stopProgress();
                if (shave != null) {
                    shave.stopView();
                }
            }
        });
    }

    /**
     * Auto-open loop: openScratch succeeds, shaveRun fires 1.5 s later, dismisses the gift and,
     * while isAutomatic holds, opens the next card. onDestroyView removes all pending runs.
     */
    Handler shaveHandler =new Handler();
    Runnable shaveRun=new Runnable() {
        @Override
        public void run() {
            if (shave != null) {
                shave.dismissGift();
            }
            if (isAutomatic) {
                if (shave != null) {
                    shave.startPrizeLine();
                }
                openScratch();
            }
        }
    };

    //刮刮卡执行回调
    private OnShaveListener call = new OnShaveListener() {
        @Override
        public void getCurrency() {
            mVoiceView.getCurrency();
        }

        @Override
        public void shop(String args) {
            getShop(args);
        }

        @Override
        public void isAutomatic(boolean automatic) {
            // Turning auto mode on switches to the drawing animation and starts the first open
            // right away.
            BaseVoiceFragment.this.isAutomatic = automatic;
            updateImage(BaseVoiceFragment.this.isAutomatic);
            if (BaseVoiceFragment.this.isAutomatic) {
                openScratch();
            }
        }

        @Override
        public void orders(int number, int viewPosition) {
            ExchangeGoods(number, viewPosition);
        }

        @Override
        public void buy(int count, int goodsId) {
            buyScratch(count, goodsId);
        }

        @Override
        public void open() {
            openScratch();
        }

        @Override
        public void exchangeRecord() {
            // Opening the record list always starts from page 1 as a refresh.
            pageRecord = 1;
            isRefreshRecord = true;
            getRecord();
        }

        @Override
        public void onStateChange(boolean s1State, boolean s2State) {
            s1Scratch = s1State;
            s2Scratch = s2State;
        }

        @Override
        public void Recharge() {
            clickRecharge();
        }

        @Override
        public void onRefreshLoadMore(boolean isRefresh) {
            // A refresh restarts at page 1; a load-more asks for the next page.
            isRefreshRecord = isRefresh;
            if (isRefresh) {
                pageRecord = 1;
            } else {
                pageRecord++;
            }
            getRecord();
        }

    };

    private void sendShaveMsg(OpenScratchModel model) {
        // Nothing is announced without a gift. If s2Scratch is off, the result goes out to the
        // room through ImKit. If it is on, a local PLUS_SHAVE message goes only into this user's
        // own chat list, with the user's id as flag to match the filter in receiveMessage.
        if (model == null || model.getGift()==null) {
            return;
        }
        String gift_name = model.getGift().getGift_name();
        String userName = App.getRealName();
        String shaveContent = Utils.getString(R.string.voice_shave_msg_content, userName, gift_name);
        int flag = Integer.parseInt(App.getUid());
        if(!s2Scratch){
            ImKit.getInstance().sendShaveMsg(shaveContent,flag);
        }else{
            CustomMessage customMessage = new CustomMessage(CustomMessage.PLUS_SHAVE);
            customMessage.setObj(shaveContent);
            customMessage.setFlag(flag);
            Message message =Message.obtain("" + mVoiceView.getRoomId(),Conversation.ConversationType.CHATROOM,customMessage);
            addData(message);
        }

    }

    private void updateImage(boolean isAutomatic) {
        // The scratch button shows the drawing animation in auto mode and the waiting one
        // otherwise, both 56 dp squares.
        int imageSize = ScreenUtil.dp2px(56);
        if(ivScratch != null){
            if (isAutomatic) {
                SvgaKit.getInstance().loadAssetSvga("iv_prize_drawing.svga", ivScratch, imageSize, imageSize);
            } else {
                SvgaKit.getInstance().loadAssetSvga("iv_prize_wait.svga", ivScratch, imageSize, imageSize);
            }
        }

    }

    private void prepareHitsEffect(DoubleHitModel hits) {
        // The hits overlay is created on first use and then reused for every combo gift.
        if(hitsView == null){
            createHits();
        }
        hitsView.addGift(hits);
    }

    private HitsGiftView hitsView;
    private RelativeLayout layoutHit;

    private void createHits() {
        // The overlay fills the whole root layout on top of the existing children. A freshly
        // created view has no parent, so the removal step finds nothing to remove.
        layoutHit = (RelativeLayout) mView;
        hitsView = new HitsGiftView(mContext);
        ViewParent viewParent = hitsView.getParent();
        if(viewParent instanceof ViewGroup){
            ((ViewGroup) viewParent).removeView(hitsView);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutHit.addView(hitsView,layoutParams);

    }

    public void clickPrivateMsgEvent() {
        mVoiceView.clickFunPrivateMsg();
    }

    Handler seatHandler = new Handler();
    Runnable seatRunnable = new Runnable() {
        // Re-arms the throttle flag and fetches the seat crystals.
        public void run() {
            seatHandler.removeCallbacks(seatRunnable);
            isGetCrystal = true;
            getSeatCrystalValue();
        }
    };
    private boolean isGetCrystal = true;

    @Override
    public void onGiftBack(int what) {
        // 1 fetches at once. 2 is throttled: the first call clears isGetCrystal and fetches after
        // 5 s, and calls inside that window are ignored; PK gifts fetch at once and keep the flag
        // set. 3 clears the map and reports "0".
        if (what == 1) {
            getSeatCrystalValue();
        } else if (what == 2) {
            if (isGetCrystal) {
                isGetCrystal = false;
                if (isPkGift) {
                    isGetCrystal = true;
                    seatHandler.post(seatRunnable);
                } else {
                    seatHandler.postDelayed(seatRunnable,5000);
                }
            }
        } else if (what == 3) {//将水晶数量置0
            crystalMap.clear();
            onSeatCrystalUpdate("0");
        }
    }

    protected void onSeatCrystalUpdate(String seatCrystalValue) {

    }

    /**
     * 获取麦位上主播和用户的水晶数
     */
    public void getSeatCrystalValue() {
        // Only room type 1 shows crystals. The ids sent are the owner's followed by every seated
        // user; a non-numeric id throws, is caught, and skips the request.
        if (null == mVoiceView || mVoiceView.getRoomType() != 1) {
            return;
        }
        try {
            List<Integer> mUserIdList = new ArrayList<>();
            int uid = -1;
            SeatBean ownerSeats = mVoiceView.getOwnerSeats();

            //房主水晶数
            if (ownerSeats != null) {
                uid = Integer.parseInt(ownerSeats.getUserId());
                mUserIdList.add(uid);
            }

            //麦上用户水晶数
            ArrayList<SeatBean> roomSeat = mVoiceView.getRoomSeats();
            if (!ListUtil.isEmpty(roomSeat)) {
                int size = roomSeat.size();
                for (int j = 0; j < size; j++) {
                    String userId = roomSeat.get(j).getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        mUserIdList.add(Integer.parseInt(userId));
                    }
                }
            }
            if (null != mVoiceView) {
                int ownerUid = uid;
                mVoiceView.getPresent().getSeatCrystal(mUserIdList, new CommonObserver<DLApiResponse<List<SeatsCrystalModel>>>() {
                    @Override
                    public void onNext(DLApiResponse<List<SeatsCrystalModel>> result) {
                        super.onNext(result);
                        // A code-100 reply replaces the whole map and reports the owner's count.
                        // Without an owner seat the key is "-1", so null is reported.
                        if (result.getCode() == 100) {
                            int size = result.getTemp().size();
                            if (crystalMap != null) {
                                crystalMap.clear();
                            }
                            for (int i = 0; i < size; i++) {
                                crystalMap.put(result.getTemp().get(i).getUserId(), result.getTemp().get(i).getCrystal());
                            }
                            String owner_crystal = crystalMap.get("" + ownerUid);
                            onSeatCrystalUpdate(owner_crystal);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<SeatBean> matchingData(List<SeatBean> data, boolean isLock) {
        // Tags each seat with its crystal count: "0" when locked, otherwise the map value, which
        // is null for users the last fetch did not return. Every user id is also appended to
        // seatIdList, and the same list is changed and returned.
        int size = data.size();
        for (int i = 0; i < size; i++) {
            String uid = data.get(i).getUserId();
            seatIdList.add(uid);
            String uid_crystal = "0";
            if (!isLock)
                uid_crystal = crystalMap.get(uid);
            data.get(i).setSeatCrystal(uid_crystal);
        }
        return data;
    }

}
