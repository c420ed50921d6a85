/*
 * Shows a bottom sheet with a voice-room participant's profile, either a seated user or a robot,
 * and carries out the room actions on them: follow, mute, taking a user off a seat, kicking and
 * locking a seat, reporting, and editing gang-up data cards. One constructor takes a seat user
 * with a preloaded result model. The other wraps robot data into a UserBean inside a result model
 * with no info model. onCreate binds the views and sizes the window, then takes either the robot
 * path or the seat path, which works out which admin rows are visible before filling in profile
 * and card data. The follow button's final look depends on whether the mute, mic and lock rows all
 * ended up hidden. The context is cast to both VoiceContract.View and VoiceActivity, so it must be
 * both.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.MicUserInfoResultModel;
import com.lanvivia.voicemodel.model.RobotInfoModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.presenter.VoicePresenter;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.CopyUtils;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MicUserInfoDialog extends Dialog {
    @BindView(R2.id.iv_head)
    ImageView ivHead;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_des)
    TextView tvDes;
    @BindView(R2.id.tv_follow)
    TextView tvFollow;
    @BindView(R2.id.tv_mute)
    TextView tvMute;
    @BindView(R2.id.ll_mute)
    LinearLayout llMute;
    @BindView(R2.id.ll_mic)
    LinearLayout llMic;
    @BindView(R2.id.tv_report)
    TextView mTvReport;
    @BindView(R2.id.tv_fan_num)
    TextView mTvFanNum;
    @BindView(R2.id.tv_follow_num)
    TextView mTvFollowNum;
    @BindView(R2.id.iv_vip)
    ImageView mIvVip;
    @BindView(R2.id.tv_play_game)
    TextView mTvPlayGame;
    @BindView(R2.id.tv_location)
    TextView mTvLocation;
    @BindView(R2.id.tv_sex)
    TextView mTvSex;
    @BindView(R2.id.fl_admin)
    FrameLayout flAdmin;
    @BindView(R2.id.ll_lock)
    LinearLayout llLock;
    @BindView(R2.id.ll_follow)
    LinearLayout mLlFollow;
    @BindView(R2.id.m_rl_fans)
    RelativeLayout m_rlFans;
    @BindView(R2.id.fans_tag)
    ImageView mFansTag;
    @BindView(R2.id.tv_fanName)
    TextView tv_fanName;
    @BindView(R2.id.mll_card)
    LinearLayout mllCard;
    @BindView(R2.id.tv_add_card)
    TextView mTvAddCard;

    /**
     * ButterKnife binding created in onCreate and released in dismiss.
     */
    private Unbinder bind;
    /**
     * In the seat constructor this is true when the current user owns the room; in the robot
     * constructor it is true for room managers and super managers.
     */
    private boolean isOwner;
    private VoicePresenter presenter;
    private SeatBean user;
    /**
     * isAdmin falls back to isOwner when the caller passes false. mSelfState marks the shown user
     * as the current user. mSuper marks the shown user as a super manager.
     */
    private boolean isAdmin, mSelfState = false, mSuper;
    private String ownerId, productCode;
    /**
     * -1 means the user is not on a seat; initRobotInfo forces -1 so robot mute clicks go through
     * the IM message path.
     */
    private int seatIndex;
    private VoiceContract.View mView;
    /**
     * Set only by the robot constructor; it chooses whether uid, name and avatar come from the
     * result model's UserBean or from the SeatBean.
     */
    boolean mRobotFlag = false;
    /**
     * Read in onCreate, so setMyFans must be called before the dialog is first shown.
     */
    private boolean fansGroup = false;
    Context context;
    MicUserInfoResultModel mResultModel;
    /**
     * The robot's follow and fan counts are kept here because a robot result model has no
     * UserInfoModel to hold them.
     */
    private int mRobotFollow;
    private int mRobotFans;

    public MicUserInfoDialog(Context context, boolean isAdmin, SeatBean user,
            VoicePresenter presenter, int seatIndex, String ownerId,
            MicUserInfoResultModel mResultModel) {
        super(context, R.style.CommonDialog);
        this.mResultModel = mResultModel;
        this.context = context;
        // Throws ClassCastException if the context does not implement VoiceContract.View.
        this.mView = (VoiceContract.View) context;
        this.isAdmin = isAdmin;
        this.user = user;
        this.presenter = presenter;
        this.seatIndex = seatIndex;
        this.ownerId = ownerId;
        this.isOwner = App.getUid().equals(ownerId);
        this.mSuper = SocialBridge.getInstance().isSuperManager(user.getUserId());
        // An owner is always treated as an admin even when the caller passes false.
        if (!isAdmin) {
            this.isAdmin = isOwner;
        }
        this.mSelfState = TextUtils.equals(user.getUserId(), App.getUid());
    }

    public MicUserInfoDialog(Context context, RobotInfoModel robotInfoModel, VoicePresenter presenter) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.presenter = presenter;
        mView = (VoiceContract.View) context;
        isOwner = mView.isManager() || SocialBridge.getInstance().isSuperManager();
        // The robot's fields are copied into a UserBean so later code can read one shape through
        // mResultModel.getUserBean().
        if (mResultModel == null) {
            mRobotFlag = true;
            UserBean bean = new UserBean();
            bean.setUid(robotInfoModel.getUid());
            bean.setAvatar(robotInfoModel.getAvatar());
            bean.setBirth_city(robotInfoModel.getBirth_city());
            bean.setRealName(robotInfoModel.getNickname());
            bean.setIn_my_attention_list(robotInfoModel.isIn_my_attention_list());
            bean.setProduct_info_name(robotInfoModel.getProduct_info_name());
            bean.setGender(robotInfoModel.getGender());
            mRobotFollow = robotInfoModel.getAttention();
            mRobotFans = robotInfoModel.getFans();
            // The info model is null here, so bindUserInfo is never reached and robot follow
            // checks use the bean's attention flag.
            mResultModel = new MicUserInfoResultModel(bean, null);
        }
    }

    public void setOnFollowListener(OnFollowListener onFollowListener) {
        this.onFollowListener = onFollowListener;
    }

    public void setMyFans(boolean fansGroup) {
        this.fansGroup = fansGroup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mic_user_info);
        bind = ButterKnife.bind(this);
        // Requires the context to be a VoiceActivity; the product code is later used to log
        // gang-up click events.
        productCode = ((VoiceActivity) context).getProductCode();
        Window window = getWindow();
        // Anchors the dialog to the bottom at full screen width, with the height following the
        // content.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getScreenW();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // The robot path fills its own views and returns, skipping all seat-based visibility,
        // bindUserInfo and the card list.
        if (mRobotFlag) {
            initRobotInfo();
            return;
        }
        // 房主设置,房主才可以看到
        if (isOwner && mView.getRoomType() == 1) {
            if (seatIndex >= 0) {
                ViewUtil.setGone(seatIndex == 0, llMic, llLock);
            }
        }
        // 不在麦位上时隐藏下麦和锁麦
        if (seatIndex == -1) {
            llMic.setVisibility(View.GONE);
            llLock.setVisibility(View.GONE);
        }
        if (isOwner || isAdmin) {
            ViewUtil.setGone(false, llMute);
        }
        // 如果是自己，不能举报，不能禁麦
        if (TextUtils.equals(user.getUserId(), App.getUid())) {
            ViewUtil.setGone(true, mTvReport, llMute);
            user.setUserAvatar(App.getUserBean().getAvatar());
        }
        tvName.setText(user.getUserName());
        GlideUtil.loadImage(context, user.getUserAvatar(), ivHead, null, ScreenUtil.dp2px(68));
        // A mute value of 1 means the user is already muted, so the button offers the reverse
        // action.
        if (user.getMute() == 1) {
            tvMute.setText(R.string.voice_text_unmute);
        } else {
            tvMute.setText(R.string.voice_text_mute);
        }
        // 房主不显示粉丝
        if (user.getUserId().equals(ownerId)) {
            mFansTag.setVisibility(View.GONE);
            m_rlFans.setVisibility(View.GONE);
        } else {// 获取不到userbean时不展示粉丝组标识
            UserBean userBean = mResultModel.getUserBean();
            if (userBean != null) {
                if (userBean.getAttention() != null && userBean.getAttention().getIsFansGroup() == 1) {
                    mFansTag.setVisibility(View.VISIBLE);
                    m_rlFans.setVisibility(View.VISIBLE);
                    tv_fanName.setText(mView.getFanName());
                    // Fan levels start at 1, so level 1 maps to icon index 0, and levels beyond
                    // the icon table clamp to the last icon. For example, with 10 icons, level 15
                    // gives min(14, 9) = 9.
                    int level = userBean.getAttention().getGroup().getLevel();
                    int i = Math.min(level - 1, FansAnimManager.lvSIcons.length - 1);
                    mFansTag.setImageResource(FansAnimManager.lvSIcons[i]);
                } else {
                    ViewUtil.setGone(true, m_rlFans);
                }
            }
        }
        // 如果是管理员不能禁麦，不能锁麦/踢麦
        if (mSuper || fansGroup) {
            ViewUtil.setGone(true, mTvReport, llMute, llMic, llLock);
        } else if (SocialBridge.getInstance().isSuperManager(App.getUid())) {
            ViewUtil.setGone(seatIndex < 0, llLock, llMic);
            ViewUtil.setGone(false, mTvReport, flAdmin, llMute);
        }
        // bindUserInfo returns at once when the info model is null, leaving the layout defaults.
        bindUserInfo(mResultModel.getInfoModel());
        getCardList(mResultModel.getGangUpList());
    }


    /**
     * Only refreshes the mute label. It must be called after onCreate, since tvMute is bound
     * there.
     */
    public void updateUserInfo(SeatBean user) {
        this.user = user;
        if (user.getMute() == 1) {
            tvMute.setText(R.string.voice_text_unmute);
        } else {
            tvMute.setText(R.string.voice_text_mute);
        }
    }

    /**
     * Clears the presenter's link to this dialog and unbinds the views; ButterKnife's unbind nulls
     * the bound view fields. The presenter is then null, so presenter calls after dismiss are no
     * longer possible.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (presenter != null) {
            presenter.bindMicUserInfoDialogWithUid(null, null);
        }
        Utils.safeUnbind(bind);
        presenter = null;
    }

    @OnClick({R2.id.tv_follow, R2.id.ll_mute, R2.id.ll_mic, R2.id.tv_report, R2.id.ll_lock,
            R2.id.tv_add_card})
    void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_follow) {
            // 关注
            operationFollow();
        } else if (i == R.id.ll_mute) {
            // A user without a seat is muted through the chat path: a CustomMessage carrying uid,
            // name and avatar (in extra) is handed to the view's long-press handler with operation
            // 3.
            if (seatIndex == -1) {
                // 无座位号
                String uid = mRobotFlag ? mResultModel.getUserBean().getUid() : user.getUserId();
                String userName = mRobotFlag
                        ? mResultModel.getUserBean().getRealName()
                        : user.getUserName();
                String avatar = mRobotFlag
                        ? mResultModel.getUserBean().getAvatar()
                        : user.getUserAvatar();
                // With no uid, no message can be built, so the click does nothing.
                if (TextUtils.isEmpty(uid)) {
                    return;
                }
                UserInfo userInfo = new UserInfo(uid, userName, null);
                userInfo.setExtra(avatar);
                MessageContent customMessage = new CustomMessage();
                customMessage.setUserInfo(userInfo);
                Message message = new Message();
                message.setContent(customMessage);
                mView.imMsgLongPressOperate(3, message);
            } else {
                // 麦位禁言
                operationMute();
            }
        } else if (i == R.id.ll_mic) {
            // 下麦
            downMic();
        } else if (i == R.id.tv_report) {
            // 举报
            handleReport();
        } else if (i == R.id.ll_lock) {
            // 踢麦
            handlerLock();
        } else if (i == R.id.tv_add_card) {
            // Logs event 601, then asks for a new card; starCard ignores the request unless this
            // is the user's own profile.
            OnLayUtils.onLayGangUpClick(productCode, 601);
            starCard(false, 0, null, null, null, null);
        }
    }

    /**
     * 踢麦
     */
    private void handlerLock() {
        // Dismisses first. Only an admin may kick, and never the room owner.
        dismiss();
        if (isAdmin && !TextUtils.equals(user.getUserId(), ownerId)) {// 离开座位号，并锁麦
            kickOutUser(true);
        }
    }

    /**
     * Calls leaveSeat for the room and the user's seat. On code 200, lock=true goes on to lock the
     * seat, and lock=false pushes the returned seat map, nulls included, to the view. Any other
     * code is ignored.
     */
    private void kickOutUser(boolean lock) {
        BaseApi api = Utils.getServiceMethod(0);

        // roomId comes from the context rather than the presenter, so the request still works
        // after dismiss has nulled the presenter.
        if (context instanceof VoiceContract.View) {
            int roomId = ((VoiceContract.View) context).getRoomId();
            Map<String, String> map = new HashMap<>(1);
            map.put("userId", user.getUserId());
            RxUtil.addHttpSubscribe(api.leaveSeat(String.valueOf(roomId), user.getSeatIndex(), map),
                    new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
                        @Override
                        public void onNext(RespResult<LinkedHashMap<String, SeatBean>> listRespResult) {
                            if (listRespResult.getCode() == 200) {
                                if (lock) {
                                    lockSeat();
                                } else if (context instanceof VoiceContract.View) {
                                    LinkedHashMap<String, SeatBean> listBeanHashMap = listRespResult
                                            .getIncludeNull();
                                    ((VoiceContract.View) context).seatUpdate(listBeanHashMap, true);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 锁麦
     */
    private void lockSeat() {
        // Operation 6 on the user's seat goes through VoiceService, as operation 5 does for mute.
        VoiceService.onOperationItemClick(user.getSeatIndex(), 6, user);
    }

    /**
     * 举报
     */
    private void handleReport() {
        // Reports the robot's uid when in robot mode, otherwise the seat user's uid, with an empty
        // reason and type 0.
        dismiss();
        if (context instanceof VoiceActivity) {
            String uid = mRobotFlag ? mResultModel.getUserBean().getUid() : user.getUserId();
            ((VoiceActivity) context).reportUser(uid, "", 0);
        }
    }

    /**
     * 禁麦
     */
    private void operationMute() {
        VoiceService.onOperationItemClick(user.getSeatIndex(), 5, user);
    }

    /**
     * 关注；自己则编辑资料
     */
    private void operationFollow() {
        // On one's own profile the button opens profile editing instead of following.
        if (mSelfState) {
            goEditInfo();
        } else {
            if (mResultModel == null) {
                return;
            }

            UserInfoModel infoModel = mResultModel.getInfoModel();
            // Robots have no info model, so a null model only aborts the seat-user path.
            if (infoModel == null && !mRobotFlag) {
                return;
            }
            // A follow already in place returns silently, with no request and no toast.
            if ((!mRobotFlag && infoModel.isMyAttention()) || (mRobotFlag
                    && mResultModel.getUserBean().isIn_my_attention_list())) {
                // 已关注
                return;
            } else {
                String uid = mRobotFlag ? mResultModel.getUserBean().getUid() : user.getUserId();
                CommonObserver<DLApiResponse<Object>> observer = new CommonObserver<DLApiResponse<Object>>() {
                    @Override
                    public void onNext(DLApiResponse<Object> response) {
                        super.onNext(response);
                        // A robot follow response is forced to code 100, so the robot path always
                        // counts as a success.
                        if (mRobotFlag) {
                            response.setCode(100);
                        }
                        String s = response.getCode() == 100
                                ? Utils.getString(R.string.voice_text_operate_success)
                                : Utils.getString(R.string.voice_text_operate_fail);
                        ToastUtil.show(s);
                        if (response.getCode() == 100) {
                            if (mRobotFlag) {
                                mResultModel.getUserBean().setIn_my_attention_list(true);
                            } else if (infoModel != null) {
                                infoModel.setMyAttention(true);
                            }
                            // Null once dismiss has unbound the views, so UI updates are skipped
                            // if the response arrives after dismissal.
                            if (llMute != null) {
                                // When all three admin rows are hidden, the button becomes the
                                // wide 164x40dp grey pill. Otherwise only its text and colour
                                // change.
                                if (llMute.getVisibility() == View.GONE
                                        && llMic.getVisibility() == View.GONE
                                        && llLock.getVisibility() == View.GONE) {
                                    setConcerned();
                                    tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    setTvFollow();
                                } else {
                                    tvFollow.setTextColor(ContextCompat.getColor(context, R.color.cl_c4c4c4));
                                    tvFollow.setText(R.string.voice_text_has_follow);
                                    tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                }
                            }
                            // 发送消息
                            UserBean robotBean = mResultModel.getUserBean();
                            // The follow IM message carries the target's name and a "uid,avatar"
                            // string.
                            ImKit.getInstance().sendFollowMsg(App.getUid(), App.getRealName(),
                                    mRobotFlag ? robotBean.getRealName() : user.getUserName(),
                                    mRobotFlag ? robotBean.getUid() + "," + robotBean.getAvatar()
                                            : user.getUserId() + "," + user.getUserAvatar());
                            if (null != onFollowListener) {
                                onFollowListener.onFollow();
                            }
                        }
                    }
                };
                // presenter is null after dismiss, so this must run while the dialog is open.
                if (mRobotFlag) {
                    presenter.attentionRobot(uid, observer);
                } else {
                    presenter.attention(uid, observer);
                }
            }
        }
    }

    /**
     * 下麦
     */
    private void downMic() {
        // Starts the leave-seat request before dismissing. Its callback reaches the view through
        // the context, so it does not depend on the dialog still showing.
        kickOutUser(false);
        dismiss();
    }

    /**
     * 绑定视图
     *
     * @param model model
     */
    private void bindUserInfo(UserInfoModel model) {
        if (model == null) {
            return;
        }
        mTvFanNum.setText(String.valueOf(model.getFans()));
        mTvFollowNum.setText(String.valueOf(model.getAttention()));
        mTvSex.setText(model.getSexStr());
        // The empty-signature text appears only for followed users; otherwise tvDes keeps its
        // layout text.
        if (!TextUtils.isEmpty(model.getGame_signature())) {
            tvDes.setText(model.getGame_signature());
        } else if (model.isMyAttention()) {
            tvDes.setText(Utils.getString(R.string.voice_game_sign_empty));
        }
        mTvLocation.setText(model.getBirth_city());
        // VIP grade 1 maps to icon 0, and grades past the table clamp to the last icon. A grade of
        // 0 or less leaves the icon unset.
        int vipGrade = ParseUtil.toInt(model.getVip_grade());
        if (vipGrade > 0) {
            mIvVip.setBackgroundResource(ChatRoomAdapter.vipIcons[Math.min(ChatRoomAdapter.vipIcons.length - 1,
                    vipGrade - 1)]);
        }
        // For other users, the same all-rows-hidden rule as a follow success chooses between the
        // full pill style and a text-only "followed" state. An unfollowed user with visible rows
        // keeps the layout's default button.
        if (!mSelfState) {
            if (llMute.getVisibility() == View.GONE && llMic.getVisibility() == View.GONE
                    && llLock.getVisibility() == View.GONE) {
                if (model.isMyAttention()) {
                    setConcerned();
                } else {
                    setFollow();
                }
                tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                setTvFollow();
            } else {
                if (model.isMyAttention()) {
                    tvFollow.setText(R.string.voice_text_has_follow);
                    tvFollow.setTextColor(ContextCompat.getColor(context, R.color.cl_e3));
                    tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        } else {
            // On one's own profile the follow button becomes an edit-profile button in blue on the
            // selector background.
            tvFollow.setBackgroundResource(R.drawable.sel_mic_user_follow);
            tvFollow.setTextColor(ContextCompat.getColor(context, R.color.cl_3781FF));
            tvFollow.setText(R.string.voice_edit_user_info);
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setTvFollow();
        }
        mTvPlayGame.setText(model.getProduct_info_name());
    }

    /**
     * Told of follow success here and of unfollow success by UnFollowObserver.
     */
    OnFollowListener onFollowListener;

    /**
     * 编辑个人信息
     */
    private void goEditInfo() {
        // Dismisses before leaving for the account screen.
        dismiss();
        ActUtils.startAccountInfo(context);
    }

    private void initRobotInfo() {
        if (mResultModel == null) {
            return;
        }
        // Robots are never seated, so mute clicks build an IM message instead of calling
        // operationMute.
        seatIndex = -1;
        UserBean userBean = mResultModel.getUserBean();
        tvName.setText(userBean.getRealName());
        GlideUtil.loadImage(context, userBean.getAvatar(), ivHead, null, ScreenUtil.dp2px(68));
        mTvPlayGame.setText(userBean.getProduct_info_name());
        mTvLocation.setText(userBean.getBirth_city());
        mTvSex.setText(userBean.getSexStr());
        boolean in_my_attention_list = userBean.isIn_my_attention_list();
        if (!TextUtils.isEmpty(userBean.getGame_signature())) {
            tvDes.setText(userBean.getGame_signature());
        } else if (in_my_attention_list) {
            tvDes.setText(Utils.getString(R.string.voice_game_sign_empty));
        }
        mTvFanNum.setText(String.valueOf(mRobotFans));
        mTvFollowNum.setText(String.valueOf(mRobotFollow));

        tvMute.setText(R.string.voice_text_mute);
        // The mute row is shown only when isOwner holds, which for robots means manager or super
        // manager.
        ViewUtil.setGone(!isOwner, llMute, tvMute);
        ViewUtil.setGone(false, mLlFollow);
        ViewUtil.setGone(true, m_rlFans);
        // Applies the followed text and grey colour first; for non-owners, setConcerned then also
        // sets the grey background.
        if (in_my_attention_list) {
            tvFollow.setText(R.string.voice_text_has_follow);
            tvFollow.setTextColor(ContextCompat.getColor(context, R.color.cl_c4c4c4));
            tvFollow.setSelected(false);
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Non-owners have no mute row, so they always get the wide pill button.
        if (!isOwner) {
            if (in_my_attention_list) {
                setConcerned();
            } else {
                setFollow();
            }
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setTvFollow();
        }
    }

    /**
     * 展示杠上数据卡
     */
    public void getCardList(List<GangUpCardModel> models) {
        if (mllCard != null) {
            mllCard.removeAllViews();
        }
        mllCard.setVisibility(View.VISIBLE);
        if (ListUtil.isEmpty(models)) {
            if (mSelfState) {
                mTvAddCard.setVisibility(View.VISIBLE);
                mllCard.addView(getAddCard(mTvAddCard, 336));
            } else {
                mllCard.setVisibility(View.GONE);
            }
        } else if (models.size() > 1) {
            mTvAddCard.setVisibility(View.GONE);
            for (int i = 0; i < models.size(); i++) {
                mllCard.addView(initGangUpCard(models.get(i)));
            }
            mllCard.addView(getAddCard(mTvAddCard, 124));
        } else {
            if (mSelfState) {
                mTvAddCard.setVisibility(View.VISIBLE);
            }
            mllCard.addView(initGangUpCard(models.get(0)));
            mllCard.addView(getAddCard(mTvAddCard, 124));
        }
    }

    private View initGangUpCard(GangUpCardModel model) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ganup_data_card, null, false);
        RelativeLayout rlCard = view.findViewById(R.id.rl_bg_card);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlCard.getLayoutParams();
        // Each card is fixed at 200dp wide with a 12dp left margin so the cards space out in the
        // horizontal strip.
        params.width = ScreenUtil.dp2px(200);
        params.setMargins(ScreenUtil.dp2px(12), 0, 0, 0);
        rlCard.setLayoutParams(params);
        ImageView cardImg = view.findViewById(R.id.card_img);
        ImageView ivCopy = view.findViewById(R.id.iv_copy);
        TextView tvGameName = view.findViewById(R.id.rv_game_name);
        TextView tvGameDesc = view.findViewById(R.id.tv_game_des);
        GlideUtil.loadImage(context, model.getAvatar(), cardImg, null, ScreenUtil.dp2px(40));
        tvGameName.setText(model.getNickname());
        String str = model.getGame_name();
        // Game names longer than 5 characters are cut, so "ABCDEFG" becomes "ABCDE...". A
        // non-empty remark is then added as "ABCDE... | remark". getGame_name must not be null.
        if (str.length() > 5) {
            str = str.substring(0, 5) + "...";
        }
        if (!StringUtil.isEmpty(model.getRemark())) {
            str += " | " + model.getRemark();
        }
        tvGameDesc.setText(str);
        if (mSelfState) {
            ivCopy.setImageResource(R.mipmap.ic_gang_update);
        } else {
            ivCopy.setImageResource(R.mipmap.ic_gang_copy);
        }
        // On one's own profile the icon edits the card. For others it copies the game nickname and
        // logs event 603.
        ivCopy.setOnClickListener(v -> {
            if (mSelfState) {
                starCard(true,
                        model.getId(),
                        model.getNickname(),
                        model.getRemark(),
                        model.getGame_id(),
                        model.getGame_name());
            } else {
                CopyUtils.copy(model.getNickname());
                OnLayUtils.onLayGangUpClick(productCode, 603);
            }
        });
        // Tapping the card body always asks to edit, but starCard acts only on one's own profile.
        rlCard.setOnClickListener(v -> {
            starCard(true,
                    model.getId(),
                    model.getNickname(),
                    model.getRemark(),
                    model.getGame_id(),
                    model.getGame_name());
        });
        return view;
    }

    /**
     * Sets the width from mTvAddCard's layout params and applies it to tvAdd; every caller passes
     * mTvAddCard, so both are the same view, which is returned.
     */
    private View getAddCard(TextView tvAdd, int dp) {
        LinearLayout.LayoutParams paramsCard = (LinearLayout.LayoutParams) mTvAddCard.getLayoutParams();
        paramsCard.width = ScreenUtil.dp2px(dp);
        tvAdd.setLayoutParams(paramsCard);
        return tvAdd;
    }

    /**
     * Forwards to the activity's gang-up editor only for one's own profile. isUpdata=false with
     * dataId 0 asks for a new card, and true passes the card's current values for editing.
     */
    private void starCard(boolean isUpdata, int dataId, String gameUser, String desc, String gameId, String gameName) {
        if (!mSelfState) {
            return;
        }
        VoiceActivity roomActivity = (VoiceActivity) context;
        if (roomActivity == null) {
            return;
        }
        roomActivity.starGangUp(isUpdata, dataId, gameUser, desc, gameId, gameName);
    }

    /**
     * Grey "followed" style; setFollow gives the blue "follow" style.
     */
    private void setConcerned() {
        tvFollow.setBackgroundResource(R.drawable.shape_e3e3e3_r22);
        tvFollow.setTextColor(ContextCompat.getColor(context, R.color.cl_e3));
        tvFollow.setText(R.string.voice_text_has_follow);
    }

    final void setFollow() {
        tvFollow.setBackgroundResource(R.drawable.solid_2c95ff_r22);
        tvFollow.setTextColor(ContextCompat.getColor(context, R.color.white));
        tvFollow.setText(R.string.voice_text_follow);
    }

    /**
     * Widens the follow button to a 164x40dp pill, used when it is the only action shown.
     */
    final void setTvFollow() {
        LinearLayout.LayoutParams paramsFollow = (LinearLayout.LayoutParams) tvFollow.getLayoutParams();
        paramsFollow.width = ScreenUtil.dp2px(164);
        paramsFollow.height = ScreenUtil.dp2px(40);
        tvFollow.setLayoutParams(paramsFollow);
    }

    /**
     * Callbacks the host registers to learn of a follow or unfollow that the server accepted, so
     * it can update its own state.
     */
    public interface OnFollowListener {

        void onFollow();

        void onUnFollow();
    }
}
