/*
 * Shows a bottom-sheet profile card for a user or AI robot picked in a voice room, built from the
 * MicUserInfoResultModel given to the constructor. initView runs setUserInfo, which branches on
 * the robot flag. Robots get a reduced profile from the UserBean. Real users get the full
 * UserInfoModel view, gift wall and game cards, and are linked to the VoicePresenter.
 * initFunctionButton then shows the mute, down-mic and lock buttons the model allows and styles
 * the follow button from the follow state. onViewClicked routes taps to follow, mute, kick, lock,
 * report, manager, chat and gift-wall actions, whose server replies update the model, the labels
 * and the OnFollowListener.
 */
package com.lanvivia.voicemodel.ui.activity.agoraroom.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.constants.ConstFlag;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GiftWallModel;
import com.lanvivia.voicemodel.model.GiftsInfo;
import com.lanvivia.voicemodel.model.MicUserInfoResultModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.presenter.VoicePresenter;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.activity.chatIm.SingleChatActivity;
import com.lanvivia.voicemodel.ui.activity.giftWall.GiftWallActivity;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.CopyUtils;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

import io.reactivex.Observable;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 联入用户信息
 */
public class RoomUserInfoDialog extends CommonDialog {
    @BindView(R.id.fl_admin)
    LinearLayout mFlAdmin;
    @BindView(R.id.iv_follow)
    ImageView mIvFollow;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.ll_follow)
    LinearLayout mLlFollow;
    @BindView(R.id.ll_mute)
    LinearLayout mLlMute;
    @BindView(R.id.ll_mic)
    LinearLayout mLlMic;
    @BindView(R.id.ll_lock)
    LinearLayout mLlLock;

    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.tv_fan_num)
    TextView mTvFanNum;
    @BindView(R.id.tv_follow_num)
    TextView mTvFollowNum;
    @BindView(R.id.tv_mute)
    TextView mTvMute;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_des)
    TextView mTvDes;
    @BindView(R.id.tv_play_game)
    TextView mTvPlayGame;
    @BindView(R.id.tv_add_card)
    TextView mTvAddCard;
    @BindView(R.id.iv_contract)
    ImageView ivContract;
    @BindView(R.id.rl_name_plate)
    RelativeLayout rlNamePlate;
    @BindView(R.id.iv_name_plate)
    ImageView ivNamePlate;
    @BindView(R.id.tv_name_plate)
    TextView tvNamePlate;
    @BindView(R.id.rl_fans)
    RelativeLayout mRlFans;
    @BindView(R.id.tv_fan_name)
    TextView mTvFanName;
    @BindView(R.id.iv_fans)
    ImageView mFansTag;

    @BindView(R.id.ll_letter)
    LinearLayout mLlLetter;
    @BindView(R.id.ll_card)
    LinearLayout mLlCard;
    @BindView(R.id.ll_play_game)
    LinearLayout llPlayGame;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_report)
    TextView mTvReport;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.svg_wear)
    FixSvgaImageView svgWear;
    @BindView(R.id.tv_check_manager)
    TextView tvManager;
    @BindView(R.id.iv_rich)
    ImageView ivRich;
    @BindView(R.id.tv_rich_lv)
    TextView tvRichLv;
    @BindView(R.id.tv_rich_name)
    TextView tvRichName;
    @BindView(R.id.rl_rich)
    RelativeLayout rlRich;
    @BindView(R.id.iv_anchor)
    ImageView ivAnchor;
    @BindView(R.id.tv_anchor_lv)
    TextView tvAnchorLv;
    @BindView(R.id.tv_anchor_name)
    TextView tvAnchorName;
    @BindView(R.id.rl_anchor)
    RelativeLayout rlAnchor;
    @BindView(R.id.ll_gift_wall)
    LinearLayout llGiftWall;
    @BindView(R.id.iv_gift_lv)
    ImageView ivGiftLv;
    @BindView(R.id.tv_light_star)
    TextView tvLightStar;
    @BindView(R.id.tv_gift_lv)
    TextView tvGiftLv;
    @BindView(R.id.iv_gift_1)
    ImageView ivGift1;
    @BindView(R.id.iv_gift_2)
    ImageView ivGift2;
    @BindView(R.id.iv_gift_3)
    ImageView ivGift3;
    @BindView(R.id.ll_gift_title)
    LinearLayout llGiftTitle;
    @BindView(R.id.rl_gift_wall)
    RelativeLayout rlGiftWall;
    @BindView(R.id.tv_room_id)
    TextView tvRoomId;

    /**
     * Analytics category passed to each OnLayUtils.onLayPersonalCard call; the constructor always
     * replaces the default 34.
     */
    private int cardType = 34;
    /**
     * Seat of the shown user; replaced by updateUserInfo when the seat changes, and read by the
     * mute, lock, report and follow actions.
     */
    private SeatBean mSeatBean;
    /**
     * -1 for robots, otherwise the seat bean's index; -1 sends the mute button through the IM
     * long-press path, and the value is also passed to leaveSeat.
     */
    private int mSeatIndex;
    /**
     * True when the shown user is the logged-in user. It turns the follow button into
     * edit-profile, hides the letter button and makes card taps edit cards. It stays false for
     * robots.
     */
    private boolean mSelfState;
    /**
     * Whether the shown user is a room manager; flipped only after checkManager gets a success
     * reply, so the toggle sends add or delete accordingly.
     */
    private boolean isManager = false;
    /**
     * Package-visible because UnFollowObserver reads it as well.
     */
    boolean mRobotFlag;
    private String mProductCode;

    /**
     * Filled from the info model in checkManager so the async reply sends the IM notice with the
     * same id, name and avatar.
     */
    String uid = "";
    String name = "";
    String avatar = "";


    /**
     * Input model; the mute flag is written back in updateUserInfo and the follow flag after
     * follow replies.
     */
    MicUserInfoResultModel mResultModel;
    /**
     * These stay null unless the dialog is built from a context that is a VoiceContract.View.
     */
    private VoicePresenter mPresent;
    private VoiceContract.View mView;

    /**
     * Called after a successful follow (operationFollow) or unfollow (UnFollowObserver), only when
     * the reply code is 100.
     */
    public interface OnFollowListener {
        /**
         * onFollow
         */
        void onFollow();

        /**
         * onUnFollow
         */
        void onUnFollow();
    }

    OnFollowListener onFollowListener;

    public void setOnFollowListener(OnFollowListener onFollowListener) {
        this.onFollowListener = onFollowListener;
    }

    /**
     * A context that is a VoiceContract.View is also cast to VoiceActivity, so it must be one; the
     * product code read there is used in game-card analytics.
     */
    public RoomUserInfoDialog(Context context, MicUserInfoResultModel result, int cardType) {
        super(context, true);
        mResultModel = result;
        this.cardType = cardType;
        setContentView(R.layout.dialog_mic_user_info);
        if (context instanceof VoiceContract.View) {
            VoiceActivity voiceActivity = (VoiceActivity) context;
            mProductCode = voiceActivity.getProductCode();
            mView = (VoiceContract.View) context;
            mPresent = (VoicePresenter) mView.getPresent();
        }
    }

    /**
     * Anchors the dialog window to the bottom of the screen on top of CommonDialog's own window
     * settings.
     */
    @Override
    protected void setWinDowPara(Window window) {
        super.setWinDowPara(window);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void initView() {
        super.initView();
        setUserInfo();
    }

    private static final String TAG = "RoomUserInfoDialog";

    /**
     * Returns without touching any view when there is no model. Robots skip presenter binding,
     * gift wall and cards. Real users need a non-null seat bean and mPresent from a
     * VoiceContract.View context.
     */
    private void setUserInfo() {
        if (mResultModel == null) {
            return;
        }
        mSeatIndex = mResultModel.getSeatIndex();
        mSeatBean = mResultModel.getSeatBean();

        mRobotFlag = mResultModel.isAi();
        if (mRobotFlag) {
            mSeatIndex = -1;
            initRobotInfo();
        } else {
            // Only the room owner sees the manager toggle, labelled from the current manager
            // state.
            if (mResultModel.isMineIsOwner()) {
                isManager = mResultModel.isUserIsManager();
                tvManager.setVisibility(View.VISIBLE);
                if (isManager) {
                    setTextCancelManager();
                } else {
                    setTextAddManager();
                }
            }
            // Replaces the model's seat index with the seat bean's own index.
            mSeatIndex = mSeatBean.getSeatIndex();
            mPresent.bindMicUserInfoDialogWithUid(mSeatBean.getUserId(), this);
            // Compares the profile's user id with the logged-in uid. It must be set before
            // initUserInfo, getCardList and initFunctionButton read it.
            mSelfState = TextUtils.equals(mResultModel.getInfoModel().getUserId(), App.getUid());
            initUserInfo();
            initGiftWall(mResultModel.getGiftInfo());
            getCardList(mResultModel.getGangUpList());
        }


        // Forces the sex icon to 12x12 dp in both branches before the buttons are set up.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivSex.getLayoutParams();
        layoutParams.width = ScreenUtil.dp2px(12);
        layoutParams.height = ScreenUtil.dp2px(12);
        ivSex.setLayoutParams(layoutParams);
        initFunctionButton();
    }

    /**
     * Hides game cards, gift wall and the fan-group row for robots. Fan and follow counts come
     * from the model's robot counters, not from the UserBean.
     */
    private void initRobotInfo() {
        ViewUtil.setGone(true, mLlCard, llGiftTitle, rlGiftWall);
        UserBean userBean = mResultModel.getUserBean();
        mTvName.setText(userBean.getRealName());
        GlideUtil.loadImage(mContext, userBean.getAvatar(), mIvHead, null, ScreenUtil.dp2px(68));
        LogUtil.d1(TAG, "mIvHead = " + mIvHead);
        mTvPlayGame.setText(userBean.getProduct_info_name());
        mTvLocation.setText(userBean.getBirth_city());
        // The sex string is matched against the localized man and woman labels; any other value is
        // shown as text instead of an icon.
        if (Utils.getString(R.string.voice_sex_man).equals(userBean.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_boy);
        } else if (Utils.getString(R.string.voice_sex_woman).equals(userBean.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_girl);
        } else {
            mTvSex.setVisibility(View.VISIBLE);
            mTvSex.setText(userBean.getSexStr());
        }
        boolean isAttention = userBean.isIn_my_attention_list();
        // The placeholder signature appears only when the signature is empty and the viewer
        // follows this user; otherwise the layout's default text stays.
        if (!TextUtils.isEmpty(userBean.getGame_signature())) {
            mTvDes.setText(userBean.getGame_signature());
        } else if (isAttention) {
            mTvDes.setText(Utils.getString(R.string.voice_game_sign_empty));
        }
        mTvFanNum.setText(String.valueOf(mResultModel.getRobotFanNum()));
        mTvFollowNum.setText(String.valueOf(mResultModel.getRobotAttentionNum()));
        mTvMute.setText(R.string.voice_text_mute);
        ViewUtil.setGone(true, mRlFans);
    }

    private void initUserInfo() {
        UserInfoModel infoModel = mResultModel.getInfoModel();
        mTvName.setText(infoModel.getRealname());

        String header_frame = infoModel.getHeader_frame();
        // An empty header frame leaves svgWear untouched; otherwise Utils.isCheckImgType loads the
        // frame at 40 dp.
        if (!TextUtils.isEmpty(header_frame)) {
            Utils.isCheckImgType(mContext, header_frame, svgWear, ScreenUtil.dp2px(40));
        }
        GlideUtil.loadImageUrl(mContext, infoModel.getAvatar(), mIvHead, null, ScreenUtil.dp2px(68));
        mTvFanNum.setText(String.valueOf(infoModel.getFans()));
        mTvFollowNum.setText(String.valueOf(infoModel.getAttention()));
        // Appending an empty string turns the numeric room id into text; getRoom must not return
        // null here.
        tvRoomId.setText(infoModel.getRoom().getId() + "");
        if (Utils.getString(R.string.voice_sex_man).equals(infoModel.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_boy);
        } else if (Utils.getString(R.string.voice_sex_woman).equals(infoModel.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_girl);
        } else {
            mTvSex.setVisibility(View.VISIBLE);
            mTvSex.setText(infoModel.getSexStr());
        }

        if (!TextUtils.isEmpty(infoModel.getGame_signature())) {
            mTvDes.setText(infoModel.getGame_signature());
        } else if (infoModel.isMyAttention()) {
            mTvDes.setText(Utils.getString(R.string.voice_game_sign_empty));
        }
        mTvLocation.setText(infoModel.getBirth_city());
        // A grade of 0 or below leaves the VIP icon unset. The index is grade minus one, clamped
        // to the last icon: grade 1 uses vipIcons[0], and a grade past the array length reuses the
        // last icon.
        int mVipGrade = ParseUtil.toInt(infoModel.getVip_grade());
        if (mVipGrade > 0) {
            int drawableIndex = Math.min(ChatRoomAdapter.vipIcons.length - 1, mVipGrade - 1);
            mIvVip.setBackgroundResource(ChatRoomAdapter.vipIcons[drawableIndex]);
        }

        // The room owner's card never shows the fan-group row. For others it shows only when the
        // attention record has isFansGroup == 1, with the group name taken from the view.
        if (mResultModel.isOwner()) {
            ViewUtil.setGone(true, mRlFans);
        } else {
            UserBean value = mResultModel.getUserBean();
            if (value != null) {
                if (value.getAttention() != null && value.getAttention().getIsFansGroup() == 1) {
                    mFansTag.setVisibility(View.VISIBLE);
                    mRlFans.setVisibility(View.VISIBLE);
                    mTvFanName.setText(mView.getFanName());
                    // Fan level maps like the VIP grade: level 1 uses lvSIcons[0], and higher
                    // levels clamp to the last icon.
                    mFansTag.setImageResource(FansAnimManager.lvSIcons[Math.min(value.getAttention().getGroup()
                            .getLevel() - 1, FansAnimManager.lvSIcons.length - 1)]);
                } else {
                    ViewUtil.setGone(true, mRlFans);
                }
            }
        }
        // Mute flag 1 means the seat is muted, so the button offers unmute.
        if (mSeatBean.getMute() == 1) {
            mTvMute.setText(R.string.voice_text_unmute);
        } else {
            mTvMute.setText(R.string.voice_text_mute);
        }
        mTvPlayGame.setText(infoModel.getProduct_info_name());
        // Only the first tag is checked: the contract badge shows when it equals the localized
        // contract label.
        if (infoModel.getTags() != null && infoModel.getTags().length > 0) {
            String s = infoModel.getTags()[0];
            if (s.equals(mContext.getResources().getString(R.string.beltetra_contract))) {
                ivContract.setVisibility(View.VISIBLE);
            } else {
                ivContract.setVisibility(View.GONE);
            }
        } else {
            ivContract.setVisibility(View.GONE);
        }

        // The nameplate shows only with a tail image URL. Its background color must be a string
        // Color.parseColor accepts, such as #RRGGBB. That color tints the text and, at alpha 26 of
        // 255 (about 10%), fills an 8 dp rounded background.
        if (infoModel.getNameplate() != null && !TextUtils.isEmpty(infoModel.getNameplate().getTail_url())) {
            rlNamePlate.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext, infoModel.getNameplate().getTail_url(), ivNamePlate);
            tvNamePlate.setText(infoModel.getNameplate().getSub_name());
            tvNamePlate.setTextColor(Color.parseColor(infoModel.getNameplate().getBackground_color()));
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(Color.parseColor(infoModel.getNameplate().getBackground_color()));
            backgroundDrawable.setAlpha(26);  //透明度
            backgroundDrawable.setCornerRadius(ScreenUtil.dp2px(8));
            rlNamePlate.setBackground(backgroundDrawable);
        } else {
            rlNamePlate.setVisibility(View.GONE);
        }

        int richLevel = infoModel.getRich_level();

        // Utils.getLevelIcon gives one index shared by the badge and color arrays, so icon, text
        // color and tint of the wealth badge stay matched; a level of 0 or below hides the row.
        if (richLevel > 0) {
            rlRich.setVisibility(View.VISIBLE);
            ivRich.setImageResource(ConstFlag.richBadge[Utils.getLevelIcon(richLevel)]);
            tvRichLv.setText(Utils.getString(R.string.voice_level, richLevel));
            tvRichLv.setTextColor(Color.parseColor(ConstFlag.richColor[Utils.getLevelIcon(richLevel)]));
            tvRichName.setTextColor(Color.parseColor(ConstFlag.richColor[Utils.getLevelIcon(richLevel)]));
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(Color.parseColor(ConstFlag.richColor[Utils.getLevelIcon(richLevel)]));
            backgroundDrawable.setAlpha(26);  //透明度
            backgroundDrawable.setCornerRadius(ScreenUtil.dp2px(8));
            rlRich.setBackground(backgroundDrawable);
        } else {
            rlRich.setVisibility(View.GONE);
        }

        int anchorLevel = infoModel.getAnchor_level();
        // Same scheme as the wealth badge, using the anchor badge and color arrays.
        if (anchorLevel > 0) {
            rlAnchor.setVisibility(View.VISIBLE);
            ivAnchor.setImageResource(ConstFlag.anchorBadge[Utils.getLevelIcon(anchorLevel)]);
            tvAnchorLv.setText(Utils.getString(R.string.voice_level, anchorLevel));
            tvAnchorLv.setTextColor(Color.parseColor(ConstFlag.anchorColor[Utils.getLevelIcon(anchorLevel)]));
            tvAnchorName.setTextColor(Color.parseColor(ConstFlag.anchorColor[Utils.getLevelIcon(anchorLevel)]));
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(Color.parseColor(ConstFlag.anchorColor[Utils.getLevelIcon(anchorLevel)]));
            backgroundDrawable.setAlpha(26);  //透明度
            backgroundDrawable.setCornerRadius(ScreenUtil.dp2px(8));
            rlAnchor.setBackground(backgroundDrawable);
        } else {
            rlAnchor.setVisibility(View.GONE);
        }
    }

    /**
     * Down-mic, lock and mute are each hidden when the model says not to show them. hasOthers is
     * true only when all three ended up hidden, which selects the standalone follow style. Follow
     * state comes from the UserBean for robots and from the info model otherwise.
     */
    private void initFunctionButton() {
        ViewUtil.setGone(!mResultModel.isShowDownMic(), mLlMic);
        ViewUtil.setGone(!mResultModel.isShowLock(), mLlLock);
        ViewUtil.setGone(!mResultModel.isShowMute(), mLlMute);

        boolean hasOthers = mLlMic.getVisibility() == View.GONE && mLlLock.getVisibility() == View.GONE
                && mLlMute.getVisibility() == View.GONE;
        boolean isFollowed = mRobotFlag ? mResultModel.getUserBean().isIn_my_attention_list()
                : mResultModel.getInfoModel().isMyAttention();
        // On one's own card the follow button becomes a wider 164x40 dp edit-profile button
        // without an icon. The letter button and follow icon are hidden.
        if (mSelfState) {
            ViewUtil.setGone(true, mLlLetter, mIvFollow);
            mTvFollow.setBackgroundResource(R.drawable.sel_mic_user_follow);
            mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
            mTvFollow.setText(R.string.voice_edit_user_info);
            mTvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvFollow.getLayoutParams();
            layoutParams.width = ScreenUtil.dp2px(164);
            layoutParams.height = ScreenUtil.dp2px(40);
            mTvFollow.setLayoutParams(layoutParams);
        } else {
            setFollowState(isFollowed, hasOthers);
        }
    }

    /**
     * With no other buttons, both followed and not-followed states get explicit colors and icons.
     * With other buttons, only the followed state restyles, and a not-followed button keeps its
     * layout defaults.
     */
    private void setFollowState(boolean isFollowed, boolean hasOthers) {
        if (hasOthers) { // 无其他按钮  关注效果同名片模式
            if (isFollowed) {
                mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_c4c4c4));
                mTvFollow.setText(R.string.voice_text_has_follow);
                mIvFollow.setImageResource(R.mipmap.room_popup_icon_concerned);
            } else {
                mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
                mTvFollow.setText(R.string.voice_text_follow);
                mIvFollow.setImageResource(R.mipmap.room_popup_icon_follow);
            }
        } else {
            if (isFollowed) {
                mTvFollow.setText(R.string.voice_text_has_follow);
                mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_c4c4c4));
                mIvFollow.setImageResource(R.mipmap.room_popup_icon_concerned);
            }
        }
    }

    /**
     * A null model leaves the gift-wall section as laid out. The level icon index is gift level
     * minus one, so level 3 uses giftOn[2]. Level 0 hides the level row, and the index stays 0.
     */
    private void initGiftWall(GiftWallModel model) {
        if (model == null) {
            return;
        }
        int giftLevel = model.getGift_level();
        tvLightStar.setText(Utils.getString(R.string.voice_gift_wall_light_star_info,
                model.getHasGiftNum()));

        if (giftLevel > 0) {
            giftLevel = giftLevel - 1;
            ivGiftLv.setImageResource(ConstFlag.giftOn[giftLevel]);
        } else {
            llGiftWall.setVisibility(View.GONE);
        }
        ivGiftLv.setImageResource(ConstFlag.giftOn[giftLevel]);
        // Shows the model's own level, not the shifted index.
        tvGiftLv.setText(Utils.getString(R.string.voice_level, model.getGift_level()));

        // A saturation-0 color matrix draws a gift in grayscale. It is applied to gifts the user
        // does not own (is_has != 1).
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);//饱和度 0 为灰色
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        // The first two gifts go to ivGift1 and ivGift2, and each later one to ivGift3, so with
        // more than three gifts the last one ends up in that slot.
        for (int i = 0; i < model.getShowGifts().size(); i++) {
            GiftsInfo info = model.getShowGifts().get(i);
            if (i == 0) {
                ivGift1.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext, info.getImg_url(), ivGift1);
                if (info.getIs_has() != 1) {
                    ivGift1.setColorFilter(filter);
                }
            } else if (i == 1) {
                ivGift2.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext, info.getImg_url(), ivGift2);
                if (info.getIs_has() != 1) {
                    ivGift2.setColorFilter(filter);
                }
            } else {
                ivGift3.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext, info.getImg_url(), ivGift3);
                if (info.getIs_has() != 1) {
                    ivGift3.setColorFilter(filter);
                }
            }

        }
    }

    /**
     * Rebuilds the card row each time. With no cards, one's own profile shows only the add button
     * at 336 dp, and other users hide the row. With cards, each card is added and the add button
     * follows, narrowed to 124 dp. The add button is made visible for one's own single card,
     * hidden when there are several cards, and left as it is otherwise.
     */
    public void getCardList(List<GangUpCardModel> list) {
        if (mLlCard != null) {
            mLlCard.removeAllViews();
        }
        mLlCard.setVisibility(View.VISIBLE);
        if (ListUtil.isEmpty(list)) {
            if (mSelfState) {
                mTvAddCard.setVisibility(View.VISIBLE);
                mLlCard.addView(getAddCard(mTvAddCard, 336));
            } else {
                mLlCard.setVisibility(View.GONE);
            }
        } else {
            if (list.size() > 1) {
                llPlayGame.setVisibility(View.VISIBLE);
                mTvAddCard.setVisibility(View.GONE);
                for (int i = 0; i < list.size(); i++) {
                    mLlCard.addView(initGangUpCard(list.get(i)));
                }
                mLlCard.addView(getAddCard(mTvAddCard, 124));
            } else {
                llPlayGame.setVisibility(View.VISIBLE);
                if (mSelfState) {
                    mTvAddCard.setVisibility(View.VISIBLE);
                }
                mLlCard.addView(initGangUpCard(list.get(0)));
                mLlCard.addView(getAddCard(mTvAddCard, 124));
            }
        }
    }

    /**
     * Inflates one game card 200 dp wide with a 12 dp left margin. Game names over 5 characters
     * are cut, so "Abcdefgh" becomes "Abcde...", and " | remark" is appended when a remark exists.
     */
    private View initGangUpCard(GangUpCardModel model) {
        View cardView = LayoutInflater.from(mContext).inflate(R.layout.layout_ganup_data_card, null, false);
        RelativeLayout iv = cardView.findViewById(R.id.rl_bg_card);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.width = ScreenUtil.dp2px(200);
        layoutParams.setMargins(ScreenUtil.dp2px((12)), 0, 0, 0);
        iv.setLayoutParams(layoutParams);

        ImageView cardImg = cardView.findViewById(R.id.card_img);
        ImageView cardCopy = cardView.findViewById(R.id.iv_copy);
        TextView tvName = cardView.findViewById(R.id.rv_game_name);
        TextView tvDes = cardView.findViewById(R.id.tv_game_des);
        GlideUtil.loadImage(mContext, model.getAvatar(), cardImg, null, ScreenUtil.dp2px(40));
        tvName.setText(model.getNickname());
        String gameName = model.getGame_name();
        int len = 5;
        if (gameName.length() > len) {
            gameName = gameName.substring(0, len) + "...";
        }

        if (!StringUtil.isEmpty(model.getRemark())) {
            gameName = gameName + " | " + model.getRemark();
        }
        tvDes.setText(gameName);


        // On one's own profile the corner icon edits the card. On another user's card it copies
        // the in-game nickname and logs analytics code 603.
        if (mSelfState) {
            cardCopy.setImageResource(R.mipmap.ic_gang_update);
        } else {
            cardCopy.setImageResource(R.mipmap.ic_gang_copy);
        }

        cardCopy.setOnClickListener(view -> {
            if (mSelfState) {
                starCard(true, model.getId(), model.getNickname(), model.getRemark(), model.getGame_id(),
                        model.getGame_name());
            } else {
                CopyUtils.copy(model.getNickname());
                OnLayUtils.onLayGangUpClick(mProductCode, 603);
            }

        });
        // Tapping the card body calls starCard, which ignores the tap unless this is one's own
        // profile.
        iv.setOnClickListener(view -> starCard(true, model.getId(), model.getNickname(), model.getRemark(),
                model.getGame_id(),
                model.getGame_name()));
        return cardView;
    }

    /**
     * Reuses the single layout-bound add-card TextView and only changes its width in dp.
     */
    private View getAddCard(TextView tvAddCard, int w) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvAddCard.getLayoutParams();
        layoutParams.width = ScreenUtil.dp2px(w);
        tvAddCard.setLayoutParams(layoutParams);
        return tvAddCard;
    }

    /**
     * Ignored on other users' cards. Hands off to VoiceActivity.starGangUp; isEdit false with zero
     * and null fields starts a new card.
     */
    private void starCard(boolean isEdit, int gameId, String gameNickName, String remark, String entityGameId,
                          String gameName) {
        if (!mSelfState) {
            return;
        }
        VoiceActivity voiceActivity = (VoiceActivity) mContext;
        if (voiceActivity != null) {
            voiceActivity.starGangUp(isEdit, gameId, gameNickName, remark, entityGameId, gameName);
        }
    }


    /**
     * Called when the seat changes while the dialog is open. It refreshes the mute label, keeps
     * the new seat bean for later lock and mute actions, and writes the mute flag back to the
     * model.
     */
    public void updateUserInfo(SeatBean seatBean) {
        if (seatBean.getMute() == 1) {
            mTvMute.setText(R.string.voice_text_unmute);
        } else {
            mTvMute.setText(R.string.voice_text_mute);
        }
        mSeatBean = seatBean;
        mResultModel.setMute(seatBean.getMute());
    }

    /**
     * Each branch logs a personal-card analytics event with cardType and the action's label, then
     * acts. Follow and mute log before acting; down-mic, report and lock log after.
     */
    @OnClick({R.id.ll_follow, R.id.ll_mute, R.id.ll_mic, R.id.tv_report, R.id.ll_lock, R.id.tv_add_card,
            R.id.tv_check_manager, R.id.ll_letter, R.id.rl_gift_wall})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.ll_follow) {
            OnLayUtils.onLayPersonalCard(cardType, mContext.getResources().getString(R.string.voice_text_follow));
            operationFollow();
        } else if (i == R.id.ll_mute) {
            OnLayUtils.onLayPersonalCard(cardType, mContext.getResources().getString(R.string.voice_text_mute));
            // Without a seat, which is always the case for robots, muting goes through the view's
            // IM long-press handler. It passes operation 3 and a synthetic CustomMessage carrying
            // the user's id, name and avatar, with the avatar in the extra field. An empty id
            // cancels the action.
            if (mSeatIndex == -1) {
                String im_uid = "";
                if (mRobotFlag) {
                    im_uid = mResultModel.getUserBean().getUid();

                } else {
                    im_uid = mResultModel.getInfoModel().getUserId();
                }
                String userName = mRobotFlag ? mResultModel.getUserBean().getRealName() :
                        mResultModel.getInfoModel().getRealname();
                String avatar = mRobotFlag ? mResultModel.getUserBean().getAvatar() :
                        mResultModel.getInfoModel().getAvatar();

                if (TextUtils.isEmpty(im_uid)) {
                    return;
                }
                UserInfo userInfo = new UserInfo(im_uid, userName, null);
                userInfo.setExtra(avatar);
                MessageContent customMessage = new CustomMessage();
                customMessage.setUserInfo(userInfo);
                Message message = new Message();
                message.setContent(customMessage);
                mView.imMsgLongPressOperate(3, message);
            } else {
                // A seated user is muted through VoiceService seat operation 5.
                operationMute();
            }
        } else if (i == R.id.ll_mic) {
            downMic();
            OnLayUtils.onLayPersonalCard(cardType, Utils.getString(R.string.voice_text_down_mic));
        } else if (i == R.id.tv_report) {
            handleReport();
            OnLayUtils.onLayPersonalCard(cardType, Utils.getString(R.string.voice_text_report));
        } else if (i == R.id.ll_lock) {
            handlerLock();
            OnLayUtils.onLayPersonalCard(cardType, Utils.getString(R.string.voice_text_lock_mic));
        } else if (i == R.id.tv_add_card) {
            // Analytics code 601 logs the add-card tap; starCard with isEdit false starts a new
            // card on one's own profile.
            OnLayUtils.onLayGangUpClick(mProductCode, 601);
            starCard(false, 0, null, null, null, null);
        } else if (i == R.id.tv_check_manager) {
            // Sends the opposite of the current manager state.
            checkManager(!isManager);
        } else if (i == R.id.ll_letter) {
            // Opens a private chat with the user and closes the dialog afterwards; returns when
            // there is no info model.
            if (mResultModel.getInfoModel() == null) {
                return;
            }
            if (mView != null) {
                mView.onClickLetter();
            }
            String uid = mResultModel.getInfoModel().getUserId();
            String name = mResultModel.getInfoModel().getRealname();
            String avatar = mResultModel.getInfoModel().getAvatar();
            OnLayUtils.onLayPersonalCard(cardType,Utils.getString(R.string.chat_card_letter));
            SingleChatActivity.launch(mContext, name, uid, avatar, 0, 0, 0, "");
            dismiss();
        } else if (i == R.id.rl_gift_wall) {
            if (mResultModel.getInfoModel() == null) {
                return;
            }
            // Opens the user's gift wall; the dialog stays open.
            GiftWallActivity.launch(mContext, mResultModel.getInfoModel().getUserId());
        }

    }

    /**
     * Closes the dialog, then removes the user from the seat; on success kickOutUser locks the
     * seat.
     */
    private void handlerLock() {
        dismiss();
        kickOutUser(true);
    }


    /**
     * Adding posts a map with user_id. Removing sends the id as an int, so Integer.parseInt throws
     * if the id is not a decimal number. On reply code 100 an IM manager notice is sent (1 add, 2
     * remove), the label flips and isManager is updated. Any other code shows the server message.
     */
    private void checkManager(boolean add) {
        BaseApi service = Utils.getServiceMethod(0);
        if (mResultModel == null || mResultModel.getInfoModel() == null) {
            ToastUtil.show(R.string.voice_user_info_error_operate_failure);
            return;
        }

        uid = mResultModel.getInfoModel().getUserId();
        name = mResultModel.getInfoModel().getRealname();
        avatar = mResultModel.getInfoModel().getAvatar();
        Observable observable;
        if (add) {
            Map<String, String> param = new HashMap<>(1);
            param.put("user_id", uid);
            observable = service.addManager(param);
        } else {
            int i_uid = Integer.parseInt(uid);
            observable = service.deleteManager(i_uid);
        }
        RxUtil.addHttpSubscribe(observable, new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> o) {
                if (o.getCode() == 100) {
                    if (add) {
                        ImKit.getInstance().sendCheckManager(uid, name, avatar, 1);
                        ToastUtil.show(R.string.voice_manager_add_success);
                        setTextCancelManager();
                        isManager = true;
                    } else {
                        ImKit.getInstance().sendCheckManager(uid, name, avatar, 2);
                        ToastUtil.show(R.string.voice_text_cancel_success);
                        setTextAddManager();
                        isManager = false;
                    }
                } else {
                    ToastUtil.show(o.getMessage());
                }
            }
        });
    }

    /**
     * Asks the server to remove the user at mSeatIndex from the room's seats, using the info
     * model's user id. Only reply code 200 counts here, while the other requests in this dialog
     * use 100. With lock true the seat is locked next; otherwise the returned seat map, nulls
     * included, goes to the view.
     */
    private void kickOutUser(boolean lock) {
        BaseApi service = Utils.getServiceMethod(0);
        //调用离开麦位的接口
        int roomId = mView.getRoomId();
        Map<String, String> param = new HashMap<>(1);
        param.put("userId", mResultModel.getInfoModel().getUserId());
        RxUtil.addHttpSubscribe(service.leaveSeat(String.valueOf(roomId), mSeatIndex, param), new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
            @Override
            public void onNext(RespResult<LinkedHashMap<String, SeatBean>> response) {
                if (response.getCode() == 200) {
                    if (lock) { //发送锁麦协议
                        lockSeat();
                    } else {
                        if (mView instanceof VoiceContract.View) {
                            LinkedHashMap<String, SeatBean> seatBeans = response.getIncludeNull();
                            mView.seatUpdate(seatBeans, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Seat operation 6 on the current seat bean; mute uses operation 5 through the same entry.
     */
    private void lockSeat() {
        VoiceService.onOperationItemClick(mSeatBean.getSeatIndex(), 6, mSeatBean);
    }

    /**
     * Closes the dialog first. It then reports the robot's uid or the seat's user id through
     * VoiceActivity; any other host does nothing.
     */
    private void handleReport() {
        dismiss();
        if (mContext instanceof VoiceActivity) {
            String uid = mRobotFlag ? mResultModel.getUserBean().getUid() : mSeatBean.getUserId();
            VoiceActivity voiceActivity = (VoiceActivity) mContext;
            voiceActivity.reportUser(uid, "", 0);
        }
    }

    private void operationMute() {
        VoiceService.onOperationItemClick(mSeatBean.getSeatIndex(), 5, mSeatBean);
    }

    /**
     * On one's own card the follow button opens profile editing instead. Otherwise ids come from
     * the UserBean for robots and from the seat bean for users, and an already-followed user is
     * skipped. Robots use attentionRobot, and their reply is forced to code 100, so it always
     * counts as success.
     */
    private void operationFollow() {
        if (mSelfState) {
            goEditInfo();
        } else {
            if (mResultModel != null) {
                UserInfoModel infoModel = mResultModel.getInfoModel();
                if (infoModel == null && !mRobotFlag) {
                    return;
                }
                String id;
                if (mRobotFlag) {
                    id = mResultModel.getUserBean().getUid();
                } else {
                    id = mSeatBean.getUserId();
                }
                String name = mRobotFlag ? mResultModel.getUserBean().getRealName() : mSeatBean.getUserName();
                String avatar = mRobotFlag ? mResultModel.getUserBean().getAvatar() : mSeatBean.getUserAvatar();
                // 已关注时不做处理
                if ((!mRobotFlag && infoModel.isMyAttention()) || (mRobotFlag && mResultModel.getUserBean().isIn_my_attention_list())) {
                    return;
                }
                String finalId = id;
                CommonObserver observer = new CommonObserver<DLApiResponse<Object>>() {
                    @Override
                    public void onNext(DLApiResponse<Object> objectDLApiResponse) {
                        super.onNext(objectDLApiResponse);
                        if (mRobotFlag) {
                            objectDLApiResponse.setCode(100);
                        }
                        ToastUtil.show(objectDLApiResponse.getCode() == 100 ? Utils.getString(R.string.voice_text_operate_success) : Utils.getString(R.string.voice_text_operate_fail));
                        if (objectDLApiResponse.getCode() == 100) {
                            if (mRobotFlag) {
                                mResultModel.getUserBean().setIn_my_attention_list(true);
                            } else {
                                if (infoModel != null) {
                                    infoModel.setMyAttention(true);
                                }
                            }
                            // Only real users get an IM follow notice; its last field joins id and
                            // avatar with a comma, so id 42 gives "42," followed by the avatar.
                            showFollowState();
                            if (!mRobotFlag) {
                                ImKit.getInstance().sendFollowMsg(App.getUid(),
                                        App.getRealName(), name,
                                        finalId + "," + avatar);
                            }
                            if (onFollowListener != null)
                                onFollowListener.onFollow();
                        }
                    }
                };
                if (mRobotFlag) {
                    mPresent.attentionRobot(id, observer);
                } else {
                    mPresent.attention(id, observer);
                }
            }
        }
    }

    /**
     * Sends the leave-seat request without locking, then closes; the reply updates the seats
     * through the view.
     */
    private void downMic() {
        kickOutUser(false);
        dismiss();
    }

    private void goEditInfo() {
        dismiss();
        ActUtils.startAccountInfo(mContext);
    }

    /**
     * Repeats initFunctionButton's check of whether all three action buttons are hidden, then
     * applies the followed style.
     */
    private void showFollowState() {
        if (mLlMute.getVisibility() == View.GONE && mLlMic.getVisibility() == View.GONE
                && mLlLock.getVisibility() == View.GONE) {
            setFollowState(true, true);
        } else {
            setFollowState(true, false);
        }
    }

    /**
     * Package-visible so UnFollowObserver can reset the button to the not-followed look.
     */
    final void showUnFollowState() {
        mTvFollow.setText(R.string.voice_text_follow);
        mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
        mIvFollow.setImageResource(R.mipmap.room_popup_icon_follow);
    }

    private void setTextAddManager() {
        tvManager.setText(Utils.getString(R.string.voice_text_add_admin));
        tvManager.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
    }

    /**
     * Besides the label, asks the presenter to reload the room's manager list; setTextAddManager
     * does not do this.
     */
    private void setTextCancelManager() {
        tvManager.setText(Utils.getString(R.string.voice_text_cancel_manager));
        tvManager.setTextColor(ContextCompat.getColor(mContext, R.color.cl_99));
        if (mView != null && mPresent != null) {
            mPresent.getManager(mView.getRoomId());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
