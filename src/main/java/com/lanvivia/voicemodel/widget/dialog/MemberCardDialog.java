/*
 * Shows a profile card for one user at the bottom of the screen, built from a UserCardModel. The
 * constructor inflates the layout, binds views with ButterKnife, fills in user info, gift wall and
 * game cards, and then sizes the window. Whether the card shows the current user (uid equal to
 * App.getUid()) drives most branches. The own card hides report, turns the follow button into
 * edit-profile, and lets game cards be added or updated through GroupContract.View.starGangUp.
 * Other users' cards get follow, a private-message button and copy-nickname instead. dismiss also
 * unbinds the views, so any code running after it must allow for null view fields.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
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
import com.lanvivia.voicemodel.contract.GroupContract;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GiftWallModel;
import com.lanvivia.voicemodel.model.GiftsInfo;
import com.lanvivia.voicemodel.model.UserCardModel;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.activity.chatIm.SingleChatActivity;
import com.lanvivia.voicemodel.ui.activity.giftWall.GiftWallActivity;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.CopyUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

import java.util.List;

public class MemberCardDialog extends Dialog {
    @BindView(R.id.mtv_addCard)
    TextView mTvAddCard;
    @BindView(R.id.mtv_sex)
    TextView mTvSex;
    @BindView(R.id.mtv_fan_num)
    TextView mTvFanNum;
    @BindView(R.id.mtv_follow_num)
    TextView mTvFollowNum;
    @BindView(R.id.mtv_game_tag)
    TextView mTvGameTag;
    @BindView(R.id.mtv_location)
    TextView mTvLocation;
    @BindView(R.id.mtv_play_game)
    TextView mTvPlayGame;
    @BindView(R.id.mtv_letter)
    TextView mTvLetter;
    @BindView(R.id.ll_play_game)
    LinearLayout llPlayGame;
    @BindView(R.id.mSvg_wear)
    FixSvgaImageView mSvgWear;
    @BindView(R.id.mll_card)
    LinearLayout mllCard;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_contract)
    ImageView ivContract;
    @BindView(R.id.iv_vip_tag)
    ImageView ivVipTag;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.iv_name_plate)
    ImageView ivNamePlate;
    @BindView(R.id.rl_name_plate)
    RelativeLayout rlNamePlate;
    @BindView(R.id.tv_name_plate)
    TextView tvNamePlate;
    @BindView(R.id.iv_rich)
    ImageView ivRich;
    @BindView(R.id.rl_rich)
    RelativeLayout rlRich;
    @BindView(R.id.tv_rich_lv)
    TextView tvRichLv;
    @BindView(R.id.tv_rich_name)
    TextView tvRichName;
    @BindView(R.id.iv_anchor)
    ImageView ivAnchor;
    @BindView(R.id.rl_anchor)
    RelativeLayout rlAnchor;
    @BindView(R.id.tv_anchor_lv)
    TextView tvAnchorLv;
    @BindView(R.id.tv_anchor_name)
    TextView tvAnchorName;
    @BindView(R.id.tv_room_id)
    TextView tvRoomId;
    @BindView(R.id.iv_gift_lv)
    ImageView ivGiftLv;
    @BindView(R.id.tv_gift_lv)
    TextView tvGiftLv;
    @BindView(R.id.tv_light_star)
    TextView tvLightStar;
    @BindView(R.id.iv_gift1)
    ImageView ivGift1;
    @BindView(R.id.iv_gift2)
    ImageView ivGift2;
    @BindView(R.id.iv_gift3)
    ImageView ivGift3;
    @BindView(R.id.ll_gift_wall)
    LinearLayout llGiftWall;
    /**
     * Created on demand by checkBaseApiState just before the first follow request.
     */
    private BaseApi api;
    private Context mContext;
    private GroupContract.View mView;
    private String uid;//用户id
    private String name;//用户名
    /**
     * True when the card shows the logged-in user. It is set in the constructor and again in
     * bindUserInfo. It gates game-card editing, the add-card button and starCard.
     */
    private boolean mSelfState = false;
    private String avatar;
    private Unbinder unbinder;
    /**
     * follow_cont, fans_cont and autograph are filled by bindUserInfo and handed to
     * SingleChatActivity.launch. They keep 0 and "" if user info was never bound.
     */
    private int follow_cont = 0;
    private int fans_cont = 0;
    private String autograph = "";
    private int vip;
    /**
     * The default is overwritten in the constructor. The value is passed to every analytics call,
     * and 39 makes the letter button only close the card.
     */
    private int cardType = 38;
    /**
     * initView sets this to an empty string. It is sent with the gang-up click analytics events.
     */
    private String productCode;
    private IUserCardCallback mCardCallback;
    /**
     * While this is null, initView shows the current user's avatar until bindUserInfo loads the
     * card owner's avatar into the same view.
     */
    private Drawable userIcon;

    public void setCardCallback(IUserCardCallback callback) {
        mCardCallback = callback;
    }

    /**
     * The order of steps matters. vip and name must be known before initView, which reads them.
     * initView must bind the views before initWithUserCardModel writes into them. cardModel and
     * its user info must be non-null at this point.
     */
    public MemberCardDialog(Context context, GroupContract.View view, UserCardModel cardModel,
                            int cardType) {
        super(context, R.style.dark_CommonDialog);
        this.mContext = context;
        mView = view;
        uid = cardModel.getUserInfoModel().getUserId();
        name = cardModel.getUserInfoModel().getRealname();
        vip = ParseUtil.toInt(cardModel.getUserInfoModel().getVip_grade());
        this.cardType = cardType;
        // Same comparison as isMine. It is repeated in bindUserInfo for the self case.
        mSelfState = TextUtils.equals(uid, App.getUid());
        initView();
        initWithUserCardModel(cardModel);
        initDialog();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_user_card, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
        productCode = "";
        // vip is 1-based and clamped to the last icon. With 10 icons, vip 1 uses index 0 and vip
        // 12 uses min(9, 11) = 9.
        if (vip > 0) {
            ivVipTag.setVisibility(View.VISIBLE);
            ivVipTag.setImageResource(
                    ChatRoomAdapter.vipIcons[Math.min(ChatRoomAdapter.vipIcons.length - 1, vip - 1)]);
        } else {
            ivVipTag.setVisibility(View.GONE);
        }
        if (isMine()) {
            //隐藏举报按钮
            tvReport.setVisibility(View.GONE);
        }
        if (userIcon == null) {
            GlideUtil.loadImageUrl(getContext(), App.getUserBean().getAvatar(), ivIcon, null,
                    ScreenUtil.dp2px(68));
        } else {
            GlideUtil.loadImageUrl(getContext(), userIcon, ivIcon, null, ScreenUtil.dp2px(68));
        }
        tvName.setText(name);
        // Forces the sex icon to a 12dp square. The cast requires its parent to be a LinearLayout.
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) ivSex.getLayoutParams();
        params.height = ScreenUtil.dp2px(12);
        params.width = ScreenUtil.dp2px(12);
        ivSex.setLayoutParams(params);
    }

    /**
     * Makes the window full screen width, content height and anchored to the bottom. Clearing the
     * decor view padding lets the card reach the screen edges. It runs after setContentView so the
     * attributes apply to the inflated content.
     */
    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ScreenUtil.getScreenW();
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    @OnClick(R.id.tv_report)
    public void report() {
        // Dismissing first also unbinds the views. The lines after it use only uid, the context
        // and resources, which stay valid.
        dismiss();
        new ReportDialog(getContext(), uid, null, 0).show();
        OnLayUtils.onLayPersonalCard(cardType,
                mContext.getResources().getString(R.string.voice_text_report));
    }

    @OnClick(R.id.mtv_addCard)
    public void onStarUp() {
        starCard(false, 0, "", "", "", "");
        //埋点
        OnLayUtils.onLayGangUpClick(productCode, 601);
    }


    private boolean isMine() {
        return TextUtils.equals(uid, App.getUid());
    }

    @Override
    public void dismiss() {
        // The views are unbound after the dialog is gone, which is why callbacks that finish
        // later, such as the follow response, null-check the bound fields.
        super.dismiss();
        Utils.safeUnbind(unbinder);
    }

    private void checkBaseApiState() {
        if (api == null)
            api = Utils.getServiceMethod(0);
    }

    @OnClick({R.id.tv_follow, R.id.mtv_letter,
            R.id.rl_gift_wall
    })
    public void onUserClick(View view) {
        switch (view.getId()) {
            case R.id.mtv_letter:
                // For card type 39 the letter button only closes the card. Otherwise it opens a
                // private chat using the profile values cached by bindUserInfo.
                if (cardType == 39) {
                    dismiss();
                } else {
                    OnLayUtils.onLayPersonalCard(cardType, mTvLetter.getText().toString());
                    SingleChatActivity.launch(mContext, name, uid, avatar, vip, fans_cont,
                            follow_cont, autograph);
                    // The instanceof test also rules out a null mView.
                    if (mView instanceof GroupContract.View) {
                        mView.starSingle();
                    }
                }
                break;

            case R.id.tv_follow:
                // Selected means "not yet followed", because bindUserInfo sets selected to
                // !isMyAttention, and the own card is forced to unselected. A tap on a user who is
                // already followed therefore does nothing. A tap on the own card goes to edit
                // profile.
                if (tvFollow.isSelected() && !isMine()) {
                    checkBaseApiState();
                    api.attention(uid).compose(RxUtil.rxSchedulerHelper())
                            .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                                @Override
                                public void onNext(DLApiResponse<Object> objectDLResponse) {
                                    // Response code 100 counts as success. Any other code shows
                                    // the failure toast.
                                    ToastUtil.show(
                                            objectDLResponse.getCode() == 100
                                                    ? Utils.getString(R.string.voice_text_operate_success)
                                                    : Utils.getString(R.string.voice_text_operate_fail));
                                    // tvFollow may be null if the dialog was dismissed before the
                                    // response arrived. On success the button is deselected, so a
                                    // second tap sends no second request.
                                    if (objectDLResponse.getCode() == 100 && tvFollow != null) {
                                        tvFollow.setSelected(false);
                                        setConcerned();
                                    }
                                }
                            });
                    // Logged when the request is sent, whatever its result.
                    OnLayUtils.onLayPersonalCard(cardType,
                            Utils.getString(R.string.voice_text_follow));
                } else if (isMine()) {
                    goEditInfo();
                    OnLayUtils.onLayPersonalCard(cardType,
                            mContext.getResources().getString(R.string.voice_edit_user_info));
                }
                break;
            case R.id.rl_gift_wall://礼物墙
                GiftWallActivity.launch(mContext, uid);
                break;
        }
    }

    private void goEditInfo() {
        // The card is closed before the account screen opens, and the callback, if one is set, is
        // told afterwards.
        dismiss();
        ActUtils.startAccountInfo(mContext);
        if (mCardCallback != null) {
            mCardCallback.clickEdit();
        }
    }

    /**
     * Fills the header, stats, badges and buttons from the user info. The self case also sets
     * mSelfState and restyles the follow button as edit-profile. Image URLs and color strings come
     * straight from the model.
     */
    private void bindUserInfo(UserInfoModel userInfo) {
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) tvFollow.getLayoutParams();
        if (TextUtils.equals(uid, App.getUid())) {
            // The own card gets 55dp margins on both sides of the button, while other users' cards
            // get 0 on the left and 12dp on the right.
            layoutParams.leftMargin = ScreenUtil.dp2px(55);
            layoutParams.rightMargin = ScreenUtil.dp2px(55);
            mSelfState = true;
            tvFollow.setSelected(false);
            tvFollow.setBackgroundResource(R.drawable.sel_mic_user_follow);
            tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
            tvFollow.setText(R.string.voice_edit_user_info);
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = ScreenUtil.dp2px(12);
        }
        tvFollow.setLayoutParams(layoutParams);
        follow_cont = userInfo.getAttention();
        fans_cont = userInfo.getFans();
        avatar = userInfo.getAvatar();
        mTvFanNum.setText(String.valueOf(userInfo.getFans()));
        mTvFollowNum.setText(String.valueOf(userInfo.getAttention()));
        // getRoom() must be non-null. Concatenating with "" turns the id into text.
        tvRoomId.setText(userInfo.getRoom().getId() + "");
        // The sex string is compared with the localized man and woman strings to pick an icon. Any
        // other value is shown as plain text in mTvSex instead.
        if (Utils.getString(R.string.voice_sex_man).equals(userInfo.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_boy);
        } else if (Utils.getString(R.string.voice_sex_woman).equals(userInfo.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_girl);
        } else {
            mTvSex.setVisibility(View.VISIBLE);
            mTvSex.setText(userInfo.getSexStr());
        }

        String url = userInfo.getHeader_frame();
        if (!TextUtils.isEmpty(url)) {
            Utils.isCheckImgType(mContext, url, mSvgWear, ScreenUtil.dp2px(40));
        }
        //显示游戏签名
        if (!TextUtils.isEmpty(userInfo.getGame_signature())) {
            mTvGameTag.setText(userInfo.getGame_signature());
            autograph = userInfo.getGame_signature();
        } else if (userInfo.isMyAttention()) {
            mTvGameTag.setText(Utils.getString(R.string.voice_game_sign_empty));
        }
        // Only other users get the letter button and follow styling. The own card keeps the
        // edit-profile look set above.
        if (!isMine()) {
            mTvLetter.setVisibility(View.VISIBLE);
            tvFollow.setSelected(!userInfo.isMyAttention());
            if (userInfo.isMyAttention()) {
                setConcerned();
            } else {
                setFollow();
            }
        }
        mTvLocation.setText(userInfo.getBirth_city());
        mTvPlayGame.setText(userInfo.getProduct_info_name());
        // Replaces the placeholder avatar that initView loaded.
        GlideUtil.loadImageUrl(getContext(), userInfo.getAvatar(), ivIcon, null, ScreenUtil.dp2px(68));
        // The contract badge shows only when the first tag equals the beltetra_contract string. An
        // empty or null tag array hides it.
        if (userInfo.getTags() != null && userInfo.getTags().length > 0) {
            if (userInfo.getTags()[0].equals(mContext.getResources().getString(R.string.beltetra_contract))) {
                ivContract.setVisibility(View.VISIBLE);
            } else {
                ivContract.setVisibility(View.GONE);
            }
        } else {
            ivContract.setVisibility(View.GONE);
        }
        if (userInfo.getNameplate() != null && !TextUtils.isEmpty(userInfo.getNameplate().getTail_url())) {
            rlNamePlate.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext, userInfo.getNameplate().getTail_url(), ivNamePlate);
            tvNamePlate.setText(userInfo.getNameplate().getSub_name());
            // background_color must be a format that Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            tvNamePlate.setTextColor(Color.parseColor(userInfo.getNameplate().getBackground_color()));

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor(userInfo.getNameplate().getBackground_color()));
            // Alpha 26 of 255 gives a faint tint of the same color behind the nameplate. The rich
            // and anchor badges below repeat this pattern.
            gd.setAlpha(26);
            gd.setCornerRadius(ScreenUtil.dp2px(8));
            rlNamePlate.setBackground(gd);
        } else {
            rlNamePlate.setVisibility(View.GONE);
        }
        int richLevel = userInfo.getRich_level();
        if (richLevel > 0) {
            rlRich.setVisibility(View.VISIBLE);
            // Utils.getLevelIcon gives one index that is used for both richBadge and richColor, so
            // the two arrays must line up entry for entry.
            ivRich.setImageResource(ConstFlag.richBadge[Utils.getLevelIcon(richLevel)]);
            tvRichLv.setText(Utils.getString(R.string.voice_level, richLevel));
            tvRichLv.setTextColor(Color.parseColor(ConstFlag.richColor[Utils.getLevelIcon(richLevel)]));
            tvRichName.setTextColor(Color.parseColor(ConstFlag.richColor[Utils.getLevelIcon(richLevel)]));
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor(ConstFlag.richColor[Utils.getLevelIcon(richLevel)]));
            gd.setAlpha(26);
            gd.setCornerRadius(ScreenUtil.dp2px(8));
            rlRich.setBackground(gd);
        } else {
            rlRich.setVisibility(View.GONE);
        }
        int anchor_level = userInfo.getAnchor_level();
        if (anchor_level > 0) {
            rlAnchor.setVisibility(View.VISIBLE);
            // The anchor badge uses the same index mapping as the rich badge, applied to
            // anchorBadge and anchorColor.
            ivAnchor.setImageResource(ConstFlag.anchorBadge[Utils.getLevelIcon(anchor_level)]);
            tvAnchorLv.setText(Utils.getString(R.string.voice_level, anchor_level));
            tvAnchorLv.setTextColor(Color.parseColor(ConstFlag.anchorColor[Utils.getLevelIcon(anchor_level)]));
            tvAnchorName.setTextColor(Color.parseColor(ConstFlag.anchorColor[Utils.getLevelIcon(anchor_level)]));
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor(ConstFlag.anchorColor[Utils.getLevelIcon(anchor_level)]));
            gd.setAlpha(26);
            gd.setCornerRadius(ScreenUtil.dp2px(8));
            rlAnchor.setBackground(gd);
        } else {
            rlAnchor.setVisibility(View.GONE);
        }
    }

    private void initGiftWall(GiftWallModel giftWallModel) {
        // A null model leaves the gift wall views as the layout defines them.
        if (giftWallModel == null) return;
        int level = giftWallModel.getGift_level();
        tvLightStar.setText(Utils.getString(R.string.voice_gift_wall_light_star_info, giftWallModel.getHasGiftNum()));
        // Converts the 1-based level to an array index, so level 3 reads giftOn[2] while the text
        // below still shows level 3. At level 0 the row is hidden but the image set below still
        // reads giftOn[0].
        if (level > 0) {
            level--;
            ivGiftLv.setImageResource(ConstFlag.giftOn[level]);
        } else {
            llGiftWall.setVisibility(View.GONE);
        }
        ivGiftLv.setImageResource(ConstFlag.giftOn[level]);
        tvGiftLv.setText(Utils.getString(R.string.voice_level, giftWallModel.getGift_level()));

        // 创建一个颜色矩阵
        ColorMatrix colorMatrix = new ColorMatrix();
        // 设置饱和度为0
        colorMatrix.setSaturation(0);
        // 使用颜色矩阵创建一个颜色过滤器
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        // showGifts must be non-null. Indices 0 and 1 fill the first two slots and every later
        // gift goes into the third slot, so with four gifts the fourth one ends up there.
        for (int i = 0; i < giftWallModel.getShowGifts().size(); i++) {
            GiftsInfo giftsInfo = giftWallModel.getShowGifts().get(i);
            if (i == 0) {
                ivGift1.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext, giftsInfo.getImg_url(), ivGift1);
                if (giftsInfo.getIs_has() != 1) {
                    ivGift1.setColorFilter(colorMatrixColorFilter);
                }
            } else if (i == 1) {
                ivGift2.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext, giftsInfo.getImg_url(), ivGift2);
                if (giftsInfo.getIs_has() != 1) {
                    ivGift2.setColorFilter(colorMatrixColorFilter);
                }

            } else {
                ivGift3.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext, giftsInfo.getImg_url(), ivGift3);
                if (giftsInfo.getIs_has() != 1) {
                    ivGift3.setColorFilter(colorMatrixColorFilter);
                }
            }
        }
    }

    /**
     * 设置数据
     *
     * @param cards 数据
     */
    public void getCardList(List<GangUpCardModel> cards) {
        // Clears the cards from any earlier call before the row is rebuilt.
        if (mllCard != null) {
            mllCard.removeAllViews();
        }
        mllCard.setVisibility(View.VISIBLE);
        // With no cards, the own card shows only a 336dp add button and other users' cards hide
        // the row. With one card, the card is followed by a 124dp add button that is visible only
        // on the own card. With two or more, all cards are listed and the add button is hidden.
        if (ListUtil.isEmpty(cards)) {
            if (mSelfState) {
                mTvAddCard.setVisibility(View.VISIBLE);
                mllCard.addView(getAddCard(mTvAddCard, 336));
            } else {
                //隐藏元素，
                mllCard.setVisibility(View.GONE);
            }
        } else if (cards.size() > 1) {
            llPlayGame.setVisibility(View.VISIBLE);
            mTvAddCard.setVisibility(View.GONE); //默认隐藏，自己凑齐两张时隐藏
            for (int i = 0; i < cards.size(); i++) {
                mllCard.addView(initGangUpCard(cards.get(i)));
            }
            mllCard.addView(getAddCard(mTvAddCard, 124));
        } else {
            llPlayGame.setVisibility(View.VISIBLE);
            if (mSelfState) {
                mTvAddCard.setVisibility(View.VISIBLE);
            }
            mllCard.addView(initGangUpCard(cards.get(0)));
            mllCard.addView(getAddCard(mTvAddCard, 124));
        }
    }

    private View initGangUpCard(GangUpCardModel cardModel) {
        // Each card is 200dp wide with a 12dp left margin. The cast requires rl_bg_card to sit
        // inside a RelativeLayout in the inflated layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_ganup_data_card, null, false);
        RelativeLayout cl = view.findViewById(R.id.rl_bg_card);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cl.getLayoutParams();
        layoutParams.width = ScreenUtil.dp2px(200);
        layoutParams.setMargins(ScreenUtil.dp2px(12), 0, 0, 0);
        cl.setLayoutParams(layoutParams);
        ImageView ivUserIcon = view.findViewById(R.id.card_img);
        ImageView iv = view.findViewById(R.id.iv_copy);
        TextView name = view.findViewById(R.id.rv_game_name);
        TextView tv = view.findViewById(R.id.tv_game_des);
        GlideUtil.loadImage(mContext, cardModel.getAvatar(), ivUserIcon, null, ScreenUtil.dp2px(40));
        name.setText(cardModel.getNickname());
        String gameName = cardModel.getGame_name();
        // Game names longer than five characters are cut. "ABCDEFG" becomes "ABCDE...".
        // getGame_name must be non-null.
        if (gameName.length() > 5) {
            gameName = gameName.substring(0, 5) + "...";
        }
        //判断是否有自己的说明。
        if (StringUtil.isEmpty(cardModel.getRemark())) {
            tv.setText(gameName);
        } else {
            tv.setText(gameName + " | " + cardModel.getRemark());
        }
        // The own cards show an update icon and other users' cards a copy icon. The click handler
        // below follows the same split.
        if (mSelfState) {
            iv.setImageResource(R.mipmap.ic_gang_update);
        } else {
            iv.setImageResource(R.mipmap.ic_gang_copy);
        }
        iv.setOnClickListener(v -> {
            // The owner reopens the card for editing with its id and current fields. Other users
            // copy the nickname and log event 603.
            if (mSelfState) {
                starCard(true, cardModel.getId(), cardModel.getNickname(),
                        cardModel.getRemark(), cardModel.getGame_id(), cardModel.getGame_name());
            } else {
                CopyUtils.copy(cardModel.getNickname());
                //埋点
                OnLayUtils.onLayGangUpClick(productCode, 603);
            }
        });
        // A tap on the card body also requests an edit, but starCard ignores it on other users'
        // cards.
        cl.setOnClickListener(v -> {
            starCard(true, cardModel.getId(), cardModel.getNickname(), cardModel.getRemark(), cardModel.getGame_id(), cardModel.getGame_name());
        });
        return view;
    }

    private View getAddCard(TextView view, int width) {
        // The layout params always come from mTvAddCard, so the passed view must be that same
        // button, which every call in getCardList passes.
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) mTvAddCard.getLayoutParams();
        params.width = ScreenUtil.dp2px(width);
        view.setLayoutParams(params);
        return view;
    }

    private void starCard(boolean isUpdate, int cardId, String name, String remark, String gameId, String gameName) {
        // Only forwards on the owner's own card and when a view is attached. In every other case
        // it does nothing.
        if (mSelfState) {
            if (null != mView) {
                mView.starGangUp(isUpdate, cardId, name, remark, gameId, gameName);
            }
        }
    }

    /**
     * 关注
     */
    private void setConcerned() {
        // Grey outline style for a user who is already followed.
        tvFollow.setBackgroundResource(R.drawable.shape_e3e3e3_r22);
        tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_e3));
        tvFollow.setText(R.string.voice_text_has_follow);
    }

    /**
     * 未关注
     */
    private void setFollow() {
        // Solid blue style for a user who is not followed yet.
        tvFollow.setBackgroundResource(R.drawable.solid_2c95ff_r22);
        tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tvFollow.setText(R.string.voice_text_follow);
    }


    private void initWithUserCardModel(UserCardModel cardModel) {
        UserInfoModel userInfo = cardModel.getUserInfoModel();
        // bindUserInfo runs first because it can set mSelfState, which getCardList then reads to
        // decide on the add button and the card icons.
        if (userInfo != null) {
            bindUserInfo(userInfo);
        }
        initGiftWall(cardModel.getGiftInfo());
        getCardList(cardModel.getCardsList());
    }

}
