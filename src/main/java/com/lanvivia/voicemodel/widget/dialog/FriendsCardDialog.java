/*
 * Shows another user's (or the viewer's own) profile card as a full-width dialog pinned to the
 * bottom of the screen. Construction inflates and binds the layout, starts up to four independent
 * network requests (profile, optional gift wall, played game, game data cards) and then sizes the
 * window. Each response callback fills in its own section of the card. The profile response also
 * updates the shared name, avatar, vip and counter fields that the private-message button later
 * forwards. The follow button is reused: on someone else's card it follows them, and on the
 * viewer's own card it opens account editing.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.IUserCardCallback;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.constants.ConstFlag;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GiftWallModel;
import com.lanvivia.voicemodel.model.GiftsInfo;
import com.lanvivia.voicemodel.model.PlayGameModel;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.chatIm.SingleChatActivity;
import com.lanvivia.voicemodel.ui.activity.giftWall.GiftWallActivity;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.CopyUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

import java.util.List;

public class FriendsCardDialog extends Dialog {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.iv_vip_tag)
    ImageView ivVipTag;

    @BindView(R.id.iv_sex)
    ImageView ivSex;

    @BindView(R.id.tv_followNum)
    TextView mTvFollowNum;

    @BindView(R.id.tv_fanNum)
    TextView mTvFanNum;

    @BindView(R.id.tv_sex)
    TextView mTvSex;

    @BindView(R.id.tv_roomId)
    TextView tvRoomId;

    @BindView(R.id.tv_letter)
    TextView mTvLetter;

    @BindView(R.id.tv_follow)
    TextView tvFollow;

    @BindView(R.id.tv_report)
    TextView tvReport;

    @BindView(R.id.svg_wear)
    FixSvgaImageView mSvgWear;

    @BindView(R.id.iv_contract)
    ImageView ivContract;

    @BindView(R.id.tv_location)
    TextView mTvLocation;

    @BindView(R.id.ll_card)
    LinearLayout mllCard;

    @BindView(R.id.ll_playGame)
    LinearLayout llPlayGame;

    @BindView(R.id.tv_gameTag)
    TextView mTvGameTag;
    @BindView(R.id.tv_playGame)
    TextView mTvPlayGame;
    @BindView(R.id.tv_add_card)
    TextView mTvAddCard;

    @BindView(R.id.iv_nameplate)
    ImageView ivNamePlate;
    @BindView(R.id.tv_nameplate)
    TextView tvNamePlate;
    @BindView(R.id.rl_nameplate)
    RelativeLayout rlNamePlate;

    @BindView(R.id.iv_rich)
    ImageView ivRich;
    @BindView(R.id.tv_rich_name)
    TextView tvRichName;
    @BindView(R.id.tv_rich_level)
    TextView tvRichLv;
    @BindView(R.id.rl_rich)
    RelativeLayout rlRich;

    @BindView(R.id.iv_anchor)
    ImageView ivAnchor;
    @BindView(R.id.tv_anchor_name)
    TextView tvAnchorName;
    @BindView(R.id.tv_anchor_level)
    TextView tvAnchorLv;
    @BindView(R.id.rl_anchor)
    RelativeLayout rlAnchor;

    @BindView(R.id.tv_light_star)
    TextView tvLightStar;
    @BindView(R.id.iv_gift_level)
    ImageView ivGiftLv;
    @BindView(R.id.tv_gift_level)
    TextView tvGiftLv;

    @BindView(R.id.iv_gift_1)
    ImageView ivGift1;
    @BindView(R.id.iv_gift_2)
    ImageView ivGift2;
    @BindView(R.id.iv_gift_3)
    ImageView ivGift3;
    @BindView(R.id.rl_gift_wall)
    RelativeLayout rlGiftWall;
    @BindView(R.id.ll_gift_title)
    LinearLayout llGiftTitle;
    @BindView(R.id.ll_gift_wall)
    LinearLayout llGiftWall;


    /**
     * True when the card belongs to the logged-in user. It selects the edit-profile variant of the
     * follow button, hides the private-message button and allows the add-card entry to show.
     */
    private boolean mSelfState = false;

    private Context mContext;

    private BaseApi api;

    private IUserCardCallback mCardCallback;

    /**
     * Cached from the profile response and forwarded to SingleChatActivity. They stay 0 if the
     * letter button is tapped before the response arrives.
     */
    private int follow_cont = 0, fans_cont = 0;
    private String autograph = "";

    /**
     * Defaults to true, so the first constructor always requests and shows the gift wall; only the
     * second constructor can turn it off.
     */
    private boolean isGiftWall = true;

    /**
     * The first constructor seeds these so the card shows a name, avatar and vip badge before the
     * profile response arrives. The second constructor leaves them null or 0 until bindUserInfo
     * overwrites them.
     */
    private String uid, name, userIcon;
    private int vip;
    /**
     * Forwarded to OnLayUtils.onLayPersonalCard when report or letter is clicked, tagging where
     * the card was opened from.
     */
    private int cardType = 38;
    /**
     * Released in dismiss, which clears the bound view fields.
     */
    private Unbinder unbinder;

    /**
     * 用户信息卡片
     *
     * @param hostId  用户id
     * @param context 上下文
     */
    public FriendsCardDialog(@NonNull Context context, String hostId, String hostName, int hostVip, String hostIcon, int cardType) {
        // The dialog style is applied before the content view is set in initView.
        super(context, R.style.dark_CommonDialog);
        mContext = context;
        uid = hostId;
        name = hostName;
        vip = hostVip;
        userIcon = hostIcon;
        mSelfState = TextUtils.equals(hostId, App.getUid());
        this.cardType = cardType;
        // initView must run before initData, because the ButterKnife binding done there is what
        // initData and every response callback write into.
        initView();
        initData();
        initDialog();
    }

    /**
     * Variant without preloaded name, avatar or vip: the card shows empty values until the profile
     * response lands, and the gift wall can be switched off.
     */
    public FriendsCardDialog(@NonNull Context context, String hostId ,boolean isGiftWall, int cardType) {
        super(context, R.style.dark_CommonDialog);
        mContext = context;
        uid = hostId;
        this.isGiftWall = isGiftWall;
        mSelfState = TextUtils.equals(hostId, App.getUid());
        this.cardType = cardType;
        initView();
        initData();
        initDialog();
    }

    private void initData() {
        api = HttpRequest.instance().getBaseService(0);
        api.getUserInfo(uid)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<UserInfoModel>>() {
                    @Override
                    public void onNext(DLApiResponse<UserInfoModel> value) {
                        // A code of 100 is treated as success. Any other code shows the server
                        // message and closes the card, because without a profile there is nothing
                        // to show.
                        if (value.getCode() == 100) {
                            UserInfoModel userInfoModel = value.getTemp();
                            bindUserInfo(userInfoModel);
                        } else {
                            ToastUtil.show(value.getMessage());
                            dismiss();
                        }
                    }
                });

        // Puts the follow button in its unselected edit-profile state for the viewer's own card,
        // so operationFollow routes a tap to goEditInfo.
        if (TextUtils.equals(uid, App.getUid())){
            mSelfState = true;
            tvFollow.setSelected(false);
            tvFollow.setText(R.string.voice_edit_user_info);
        }

        // The gift wall is fetched only when enabled. A non-100 code is ignored and leaves that
        // section as inflated.
        if (isGiftWall){
            api.getGiftWallInfo(uid)
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new CommonSubscriber<DLApiResponse<GiftWallModel>>() {
                                   @Override
                                   public void onNext(DLApiResponse<GiftWallModel> value) {
                                       if (value.getCode() == 100) {
                                           initGiftWall(value.getTemp());
                                       }
                                   }
                               }
                    );
        }

        getPlayGame();

        // uid must be a numeric string here: Integer.parseInt throws NumberFormatException before
        // the request is made otherwise. A failed code only shows a toast and, unlike the profile
        // request, keeps the dialog open.
        api.getCardList(Integer.parseInt(uid))
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<List<GangUpCardModel>>>() {
                    @Override
                    public void onNext(DLApiResponse<List<GangUpCardModel>> value) {
                        if (value.getCode() == 100) {
                            List<GangUpCardModel> cardModel = value.getTemp();
                            getCardList(cardModel);
                        } else {
                            ToastUtil.show(value.getMessage());
                        }
                    }
                });
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_user_card, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);

        // Maps vip grade 1 to index 0 and clamps grades past the end of the icon array. With an
        // 8-entry array, vip 12 gives min(7, 11) = 7. A vip of 0 or less hides the badge.
        if (vip > 0) {
            ivVipTag.setVisibility(View.VISIBLE);
            ivVipTag.setImageResource(ChatRoomAdapter.vipIcons[Math.min(ChatRoomAdapter.vipIcons.length - 1, vip - 1)]);
        } else {
            ivVipTag.setVisibility(View.GONE);
        }

        // Reporting yourself is not offered.
        if (isMine()) {
            tvReport.setVisibility(View.GONE);
        }

        if (!isGiftWall){
            ViewUtil.setGone(true,rlGiftWall,llGiftTitle);
        }

        tvFollow.setVisibility(View.VISIBLE);
        // Own card: the single wide edit button gets 60dp margins on both sides, is left
        // unselected so a tap edits the profile, and the letter button is hidden.
        if (mSelfState) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvFollow.getLayoutParams();
            layoutParams.leftMargin = ScreenUtil.dp2px(60f);
            layoutParams.rightMargin = ScreenUtil.dp2px(60f);
            tvFollow.setSelected(false);
            tvFollow.setBackgroundResource(R.drawable.sel_mic_user_follow);
            tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
            tvFollow.setText(R.string.voice_edit_user_info);
            mTvLetter.setVisibility(View.GONE);
        } else {
            mTvLetter.setVisibility(View.VISIBLE);
        }

        tvName.setText(name);
        // The preloaded avatar is drawn only when one was passed in; bindUserInfo reloads it from
        // the response either way.
        if (!TextUtils.isEmpty(userIcon))
            GlideUtil.loadImageUrl(getContext(), userIcon, ivIcon, null, ScreenUtil.dp2px(68));

        // Forces the sex icon to a 12dp square regardless of the layout's size.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) ivSex.getLayoutParams();
        linearLayoutParams.width = ScreenUtil.dp2px(12);
        linearLayoutParams.height = ScreenUtil.dp2px(12);
        ivSex.setLayoutParams(linearLayoutParams);
    }

    /**
     * 初始化弹框
     */
    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Full screen width, content height and bottom gravity make the card a bottom sheet.
        // Zeroing the decor view padding lets it reach both screen edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ScreenUtil.getScreenW();
        params.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @OnClick({R.id.tv_report, R.id.tv_letter, R.id.rl_gift_wall})
    public void report(View view) {
        // Report closes this card before opening ReportDialog. Letter leaves the card open and
        // passes the cached name, counters and signature. The gift wall row opens the full gift
        // wall screen.
        switch (view.getId()) {
            case R.id.tv_report:
                dismiss();
                ReportDialog reportDialog = new ReportDialog(getContext(), uid, null, 0);
                reportDialog.show();
                OnLayUtils.onLayPersonalCard(cardType, mContext.getResources().getString(R.string.voice_text_report));
                break;
            case R.id.tv_letter:
                SingleChatActivity.launch(mContext, name, uid, userIcon, vip, fans_cont, follow_cont, autograph);
                OnLayUtils.onLayPersonalCard(cardType, mContext.getResources().getString(R.string.chat_card_letter));
                break;
            case R.id.rl_gift_wall:
                GiftWallActivity.launch(mContext,uid);
                break;
        }
    }

    private boolean isMine() {
        return TextUtils.equals(uid, App.getUid());
    }

    /**
     * ButterKnife's unbind nulls every bound view field. Responses that arrive after dismissal
     * rely on that, which is why the follow and card callbacks check for null.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Utils.safeUnbind(unbinder);
    }

    @OnClick(R.id.tv_follow)
    public void operationFollow() {
        // Selected means "not yet followed", since bindUserInfo sets selected to the inverse of
        // isMyAttention. Only the follow direction is sent, so tapping an already-followed button
        // on another user's card does nothing.
        if (tvFollow.isSelected() && !isMine()) {
            api.attention(uid)
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                        @Override
                        public void onNext(DLApiResponse<Object> value) {
                            // The result toast appears whether or not the request succeeded; the
                            // button switches to the followed look only on code 100 and only while
                            // the view is still bound.
                            ToastUtil.show(value.getCode() == 100 ? Utils.getString(R.string.voice_text_operate_success) : Utils.getString(R.string.voice_text_operate_fail));
                            if (value.getCode() == 100 && tvFollow != null) {
                                tvFollow.setSelected(false);
                                setConcerned();
                            }
                        }
                    });
        } else if (isMine()) {
            goEditInfo();
        }
    }

    @OnClick(R.id.tv_add_card)
    public void onStarUp() {
    }

    /**
     * The card is closed before the account screen starts, and the optional callback is notified
     * afterwards.
     */
    private void goEditInfo() {
        dismiss();
        ActUtils.startAccountInfo(mContext);
        if (mCardCallback != null) mCardCallback.clickEdit();
    }

    private void bindUserInfo(UserInfoModel userInfoModel) {
        // Reloads the avatar and overwrites the cached counters, name and icon, so the letter
        // button forwards server values from now on. getRoom() must be non-null for the room id
        // line.
        GlideUtil.loadImageUrl(getContext(), userInfoModel.getAvatar(), ivIcon, null, ScreenUtil.dp2px(68));
        follow_cont = userInfoModel.getAttention();
        fans_cont = userInfoModel.getFans();
        mTvFanNum.setText(String.valueOf(userInfoModel.getFans()));
        mTvFollowNum.setText(String.valueOf(userInfoModel.getAttention()));
        tvRoomId.setText("" + userInfoModel.getRoom().getId());
        tvName.setText(userInfoModel.getRealname());
        name = userInfoModel.getRealname();
        userIcon = userInfoModel.getAvatar();

        // The sex string is compared with the localized man and woman strings to pick an icon. Any
        // other value is shown as plain text in mTvSex instead.
        if (Utils.getString(R.string.voice_sex_man).equals(userInfoModel.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_boy);
        } else if (Utils.getString(R.string.voice_sex_woman).equals(userInfoModel.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_girl);
        } else {
            mTvSex.setVisibility(View.VISIBLE);
            mTvSex.setText(userInfoModel.getSexStr());
        }

        // vip_grade arrives as a string and is parsed, then mapped to a badge with the same
        // clamping as in initView.
        vip = Integer.parseInt(userInfoModel.getVip_grade());
        if (vip > 0) {
            ivVipTag.setVisibility(View.VISIBLE);
            ivVipTag.setImageResource(ChatRoomAdapter.vipIcons[Math.min(ChatRoomAdapter.vipIcons.length - 1, vip - 1)]);
        } else {
            ivVipTag.setVisibility(View.GONE);
        }

        String header_frame = userInfoModel.getHeader_frame();
        if (!TextUtils.isEmpty(header_frame))
            Utils.isCheckImgType(mContext, header_frame, mSvgWear, ScreenUtil.dp2px(40));

        // A non-empty game signature is shown and cached for the chat screen.
        if (!TextUtils.isEmpty(userInfoModel.getGame_signature())) {
            mTvGameTag.setText(userInfoModel.getGame_signature());
            autograph = userInfoModel.getGame_signature();
        } else {
            if (userInfoModel.isMyAttention())
                mTvGameTag.setText(Utils.getString(R.string.voice_game_sign_empty));
        }

        // Other users only: the selection state and the follow or followed styling are taken from
        // isMyAttention.
        if (!isMine()) {
            tvFollow.setSelected(!userInfoModel.isMyAttention());
            tvFollow.setSelected(!userInfoModel.isMyAttention());
            if (userInfoModel.isMyAttention()) {
                setConcerned();
            } else {
                setFollow();
            }
        }

        mTvLocation.setText(userInfoModel.getBirth_city());

        // The contract icon appears only when the first tag equals the contract string; no tags or
        // any other first tag hides it.
        if (userInfoModel.getTags() != null && userInfoModel.getTags().length > 0) {
            if (userInfoModel.getTags()[0].equals(mContext.getResources().getString(R.string.beltetra_contract))) {
                ivContract.setVisibility(View.VISIBLE);
            } else {
                ivContract.setVisibility(View.GONE);
            }
        } else {
            ivContract.setVisibility(View.GONE);
        }

        // The nameplate text colour and background both come from background_color, parsed by
        // Color.parseColor in #RRGGBB or #AARRGGBB form. The background uses alpha 26 of 255,
        // roughly 10%, with 8dp corners.
        if (userInfoModel.getNameplate() != null && !TextUtils.isEmpty(userInfoModel.getNameplate().getTail_url())) {
            rlNamePlate.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext, userInfoModel.getNameplate().getTail_url(), ivNamePlate);
            tvNamePlate.setText(userInfoModel.getNameplate().getSub_name());
            tvNamePlate.setTextColor(Color.parseColor(userInfoModel.getNameplate().getBackground_color()));

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(userInfoModel.getNameplate().getBackground_color()));
            gradientDrawable.setAlpha(26);
            gradientDrawable.setCornerRadius(ScreenUtil.dp2px(8));
            rlNamePlate.setBackground(gradientDrawable);
        } else {
            rlNamePlate.setVisibility(View.GONE);
        }

        // Utils.getLevelIcon(rich) picks the same index into both the badge and colour tables, so
        // icon, text colours and the 10% tinted background match. A level of 0 or less hides the
        // row.
        int rich = userInfoModel.getRich_level();
        if (rich > 0) {
            rlRich.setVisibility(View.VISIBLE);
            ivRich.setImageResource(ConstFlag.richBadge[Utils.getLevelIcon(rich)]);
            tvRichLv.setText(Utils.getString(R.string.voice_level, rich));
            tvRichLv.setTextColor(Color.parseColor(ConstFlag.richColor[Utils.getLevelIcon(rich)]));
            tvRichName.setTextColor(Color.parseColor(ConstFlag.richColor[Utils.getLevelIcon(rich)]));

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(ConstFlag.richColor[Utils.getLevelIcon(rich)]));
            gradientDrawable.setAlpha(26);
            gradientDrawable.setCornerRadius(ScreenUtil.dp2px(8));

            rlRich.setBackground(gradientDrawable);
        } else {
            rlRich.setVisibility(View.GONE);
        }

        // Same badge, colour and tint scheme as the rich row, using the anchor tables.
        int anchor = userInfoModel.getAnchor_level();
        if (anchor > 0) {
            rlAnchor.setVisibility(View.VISIBLE);
            ivAnchor.setImageResource(ConstFlag.anchorBadge[Utils.getLevelIcon(anchor)]);
            tvAnchorLv.setText(Utils.getString(R.string.voice_level, anchor));
            tvAnchorLv.setTextColor(Color.parseColor(ConstFlag.anchorColor[Utils.getLevelIcon(anchor)]));
            tvAnchorName.setTextColor(Color.parseColor(ConstFlag.anchorColor[Utils.getLevelIcon(anchor)]));

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(ConstFlag.anchorColor[Utils.getLevelIcon(anchor)]));
            gradientDrawable.setAlpha(26);
            gradientDrawable.setCornerRadius(ScreenUtil.dp2px(8));

            rlAnchor.setBackground(gradientDrawable);
        } else {
            rlAnchor.setVisibility(View.GONE);
        }
    }

    /**
     * 用户所玩游戏
     */
    private void getPlayGame() {
        // Fetches the user's current game from the gateway API. A null payload keeps the layout's
        // default text, while a request error replaces it with the no-game string.
        CommonSubscriber<RespResult<PlayGameModel>> subscribe = HttpRequest.instance().getGateWayApi().getUserCardInfo(2, uid)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleYunResult())
                .subscribeWith(new CommonSubscriber<RespResult<PlayGameModel>>() {
                    @Override
                    public void onNext(RespResult<PlayGameModel> value) {
                        PlayGameModel playGameModel = value.getIncludeNull();
                        if (playGameModel != null) {
                            mTvPlayGame.setText(playGameModel.getProduct_info_name());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mTvPlayGame.setText(Utils.getString(R.string.voice_text_no_play_game));
                    }
                });
    }

    private void initGiftWall(GiftWallModel giftWallModel){
        // level 3 selects giftOn[2]. Level 0 hides the level row but still sets its texts.
        if (null == giftWallModel) return;
        int level = giftWallModel.getGift_level();

        tvLightStar.setText(Utils.getString(R.string.voice_gift_wall_light_star_info,giftWallModel.getHasGiftNum()));
        if (level > 0){
            ivGiftLv.setImageResource(ConstFlag.giftOn[level-1]);
        } else {
            llGiftWall.setVisibility(View.GONE);
        }
        tvGiftLv.setText(Utils.getString(R.string.voice_gift_wall_gift_level,giftWallModel.getGift_level()));

        // A saturation of 0 turns an image grayscale. One filter instance is shared by all three
        // gift views and is applied to gifts the user does not own (is_has other than 1).
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0F);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        // Indexes 0 and 1 fill the first two views, and every index from 2 up targets ivGift3.
        // With four gifts, the fourth image is the one left in the third slot.
        for (int i=0; i<giftWallModel.getShowGifts().size(); i++){
            GiftsInfo info = giftWallModel.getShowGifts().get(i);
            if (i == 0){
                ivGift1.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext,info.getImg_url(),ivGift1);
                if (info.getIs_has() != 1){
                    ivGift1.setColorFilter(filter);
                }
            } else if (i==1){
                ivGift2.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext,info.getImg_url(),ivGift2);
                if (info.getIs_has() != 1){
                    ivGift2.setColorFilter(filter);
                }
            } else {
                ivGift3.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext,info.getImg_url(),ivGift3);
                if (info.getIs_has() != 1){
                    ivGift3.setColorFilter(filter);
                }
            }
        }
    }

    /**
     * 游戏数据卡片
     */
    public void getCardList(List<GangUpCardModel> result) {
        // Guards against a response arriving after dismiss has unbound the views.
        if (mllCard == null) {
            return;
        }
        mllCard.removeAllViews();
        mllCard.setVisibility(View.VISIBLE);
        // With no cards, the viewer's own card shows only the add entry at 336dp wide, while
        // another user's card hides the whole strip.
        if (ListUtil.isEmpty(result)) {
            if (mSelfState) {
                mTvAddCard.setVisibility(View.VISIBLE);
                mllCard.addView(getAddCard(mTvAddCard, 336));
            } else {
                mllCard.setVisibility(View.GONE);
            }
        } else if (result.size() > 1) {
            llPlayGame.setVisibility(View.VISIBLE);
            mTvAddCard.setVisibility(View.GONE);
            for (int i = 0; i < result.size(); i++) {
                mllCard.addView(initGangUpCard(result.get(i)));
            }
            mllCard.addView(getAddCard(mTvAddCard, 124));
        } else {
            // One card: the add entry stays visible only on the viewer's own card, placed after
            // the single card at 124dp.
            llPlayGame.setVisibility(View.VISIBLE);
            if (mSelfState) {
                mTvAddCard.setVisibility(View.VISIBLE);
            }
            mllCard.addView(initGangUpCard(result.get(0)));
            mllCard.addView(getAddCard(mTvAddCard, 124));
        }
    }

    private View initGangUpCard(GangUpCardModel result) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_ganup_data_card, null, false);
        RelativeLayout layoutBg = view.findViewById(R.id.rl_bg_card);
        // Each game card is fixed at 200dp wide with a 12dp left margin to space it from the
        // previous one in the horizontal strip.
        RelativeLayout.LayoutParams layoutBgParams = (RelativeLayout.LayoutParams) layoutBg.getLayoutParams();
        layoutBgParams.width = ScreenUtil.dp2px(200);
        layoutBgParams.setMargins(ScreenUtil.dp2px(12), 0, 0, 0);
        layoutBg.setLayoutParams(layoutBgParams);

        ImageView cardImg = view.findViewById(R.id.card_img);
        ImageView ivCopy = view.findViewById(R.id.iv_copy);
        TextView tvGameName = view.findViewById(R.id.rv_game_name);
        TextView tvGameDes = view.findViewById(R.id.tv_game_des);

        GlideUtil.loadImage(mContext, result.getAvatar(), cardImg, null, ScreenUtil.dp2px(40));
        tvGameName.setText(result.getNickname());

        // Names longer than five characters are cut, for example "Honor of Kings" becomes
        // "Honor...". The remark is appended after " | " when present.
        String gameName = result.getGame_name();
        if (gameName.length() > 5) gameName = gameName.substring(0, 5) + "...";
        tvGameDes.setText(StringUtil.isEmpty(result.getRemark()) ? gameName : gameName + " | " + result.getRemark());
        ivCopy.setImageResource(R.mipmap.ic_gang_copy);
        // The copy icon copies the full game name, not the shortened text shown.
        ivCopy.setOnClickListener(v -> {
            CopyUtils.copy(result.getGame_name());
        });
        return view;
    }

    /**
     * Sets the width in dp through mTvAddCard's layout params, which must be LinearLayout params,
     * and returns the view passed in for adding to the strip.
     */
    private View getAddCard(TextView view, int width) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvAddCard.getLayoutParams();
        params.width = ScreenUtil.dp2px(width);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Styling for a user who is already followed.
     */
    private void setConcerned() {
        tvFollow.setBackgroundResource(R.drawable.shape_e3e3e3_r22);
        tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_e3));
        tvFollow.setText(R.string.voice_text_has_follow);
    }

    /**
     * Styling for a user who can still be followed.
     */
    private void setFollow() {
        tvFollow.setBackgroundResource(R.drawable.solid_2c95ff_r22);
        tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tvFollow.setText(R.string.voice_text_follow);
    }
}
