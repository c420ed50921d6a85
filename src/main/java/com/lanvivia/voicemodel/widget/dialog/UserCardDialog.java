/*
 * Shows a user's profile card as a dialog pinned to the bottom of the screen, built from one
 * UserCardModel in a chat room. The constructor reads the user id, name and VIP grade first, then
 * inflates and binds the layout, then fills it with profile data, the gift wall and the team-up
 * cards, and last sets up the window. Whether the card belongs to the current user (uid compared
 * with App.getUid()) decides which controls show and what the follow button, the letter button and
 * the card clicks do. After dismiss() the views are unbound, so code that runs later must check
 * views for null.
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
import com.lanvivia.voicemodel.contract.ChatRoomContract;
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

public class UserCardDialog extends Dialog {

    @BindView(6448)
    TextView tvReport;
    @BindView(6277)
    TextView tvFollow;
    @BindView(6375)
    TextView tvName;
    @BindView(6455)
    TextView tvRichName;
    @BindView(6463)
    TextView tvRoomId;
    @BindView(6490)
    TextView mTvSex;
    @BindView(5446)
    ImageView ivIcon;
    @BindView(6271)
    TextView mTvFanNum;
    @BindView(6279)
    TextView mTvFollowNum;
    @BindView(6175)
    TextView mTvAddCard;
    @BindView(5582)
    ImageView ivVipTag;

    @BindView(5486)
    ImageView ivNamePlate;
    @BindView(6376)
    TextView tvNamePlate;
    @BindView(5516)
    ImageView ivRich;
    @BindView(6454)
    TextView tvRichLv;
    @BindView(5964)
    RelativeLayout rlRich;
    @BindView(5956)
    RelativeLayout rlNamePlate;
    @BindView(5629)
    LinearLayout mllCard;
    @BindView(5541)
    ImageView ivSex;
    @BindView(5438)
    ImageView ivGift2;
    @BindView(6343)
    TextView mTvLetter;
    @BindView(5658)
    LinearLayout llGiftWall;

    @BindView(5388)
    ImageView ivAnchor;
    @BindView(6184)
    TextView tvAnchorName;
    @BindView(6183)
    TextView tvAnchorLv;
    @BindView(6294)
    TextView mTvGameTag;
    @BindView(6353)
    TextView mTvLocation;
    @BindView(6285)
    TextView mTvPlayGame;
    @BindView(5695)
    LinearLayout llPlayGame;
    @BindView(5411)
    ImageView ivContract;

    @BindView(5439)
    ImageView ivGift3;
    @BindView(5443)
    ImageView ivGiftLv;
    @BindView(5924)
    RelativeLayout rlAnchor;
    @BindView(6302)
    TextView tvGiftLv;
    @BindView(5437)
    ImageView ivGift1;
    @BindView(6345)
    TextView tvLightStar;
    @BindView(6097)
    FixSvgaImageView mSvgWear;

    private Context mContext;
    private BaseApi api;
    /**
     * Follower and fan counts copied from the user info in bindUserInfo and passed on when a
     * private chat is opened. They stay 0 if the model had no user info.
     */
    private int follow_cont, fans_cont;
    private String avatar;
    /**
     * The constructor always replaces this default. The value 39 turns the letter button into a
     * plain close button, and every analytics call in this dialog also receives the value.
     */
    private int cardType = 38;
    private String productCode;
    private String uid;
    private String name;
    private int vip;
    /**
     * Set in the constructor before any view is filled, because getCardList, initGangUpCard and
     * starCard use it to choose between owner and visitor behaviour.
     */
    private boolean mSelfState = false;
    /**
     * No shown code assigns userIcon, so initView always loads the current user's avatar first.
     * bindUserInfo later replaces it with the card owner's avatar.
     */
    private Drawable userIcon;
    private Unbinder unbinder;
    private ChatRoomContract.View mView;
    /**
     * Starts empty and takes the game signature only when one is present. It is then passed to
     * SingleChatActivity.
     */
    private String autograph = "";
    private IUserCardCallback mCardCallback;

    /**
     * Optional listener. goEditInfo is the only caller and skips it when it is null.
     */
    public void setCardCallback(IUserCardCallback callback){
        mCardCallback = callback;
    }

    /**
     * Precondition: model.getUserInfoModel() must be non-null here because it is read directly.
     * The order matters: vip and mSelfState must be set before initView reads them, views must be
     * bound before initWithUserCardModel fills them, and the window is configured last.
     */
    public UserCardDialog(Context context, ChatRoomContract.View view, UserCardModel model, int type) {
        super(context, R.style.dark_CommonDialog);
        mContext = context;
        mView = view;
        uid = model.getUserInfoModel().getUserId();
        name = model.getUserInfoModel().getRealname();
        // The VIP grade comes in as a string and is parsed. A value of 0 or less hides the VIP tag
        // in initView.
        vip = ParseUtil.toInt(model.getUserInfoModel().getVip_grade());
        this.cardType = type;
        mSelfState = TextUtils.equals(uid, App.getUid());
        initView();
        initWithUserCardModel(model);
        initDialog();
    }



    private void initView() {
        // The layout is inflated and bound manually because Dialog has no layout of its own.
        // Binding must happen before any @BindView field is used.
        View mDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_user_card, null);
        setContentView(mDialogView);
        unbinder = ButterKnife.bind(this, mDialogView);
        // The product code is cached for the team-up analytics events sent from onStarUp and the
        // copy button.
        productCode = mView.getProductCode();
        if (vip > 0) {
            ivVipTag.setVisibility(View.VISIBLE);
            // The grade is clamped to the icon array. Grade 1 uses index 0, and any grade above
            // the array length reuses the last icon; for example, grade 15 with 10 icons gives
            // index 9.
            ivVipTag.setImageResource(ChatRoomAdapter.vipIcons[Math.min(ChatRoomAdapter.vipIcons.length - 1, vip - 1)]);
        } else {
            ivVipTag.setVisibility(View.GONE);
        }
        // Users cannot report themselves, so the report button is hidden on their own card.
        if (isMine()) {
            tvReport.setVisibility(View.GONE);
        }
        if (userIcon == null) {
            GlideUtil.loadImageUrl(getContext(), App.getUserBean().getAvatar(), ivIcon, null, ScreenUtil.dp2px(68));
        } else {
            GlideUtil.loadImageUrl(getContext(), userIcon, ivIcon, null, ScreenUtil.dp2px(68));
        }
        tvName.setText(name);
        // The cast assumes ivSex sits in a LinearLayout. The icon is forced to a 12dp square
        // whatever the layout file says.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivSex.getLayoutParams();
        layoutParams.height = ScreenUtil.dp2px(12);
        layoutParams.width = ScreenUtil.dp2px(12);
        ivSex.setLayoutParams(layoutParams);
    }

    /**
     * The dialog can be closed with back or by touching outside.
     */
    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The window takes the full screen width, wraps its height and sits at the bottom. The
        // decor padding is cleared so the content reaches both edges. The changed attributes only
        // take effect once setAttributes is called.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = ScreenUtil.getScreenW();
        wl.gravity = Gravity.BOTTOM;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wl);
    }

    @OnClick(6448)
    public void report() {
        // The card closes before the report dialog opens, so the two never overlap.
        dismiss();
        ReportDialog dialog = new ReportDialog(getContext(), uid, null, 0);
        dialog.show();
        OnLayUtils.onLayPersonalCard(cardType, mContext.getResources().getString(R.string.voice_text_report));
    }

    @OnClick(6175)
    public void onStarUp() {
        // false asks for a new team-up card rather than an edit of an existing one. starCard
        // ignores the request unless this is the user's own card, but the analytics event 601 is
        // logged either way.
        starCard(false, 0, "", "", "", "");
        OnLayUtils.onLayGangUpClick(productCode, 601);
    }

    private boolean isMine() {
        // Recomputed on each call. It gives the same answer as mSelfState because uid does not
        // change after construction.
        return TextUtils.equals(uid, App.getUid());
    }


    @Override
    public void dismiss() {
        // Views are unbound after the window closes. Report, edit info and the letter button all
        // go through this path.
        super.dismiss();
        Utils.safeUnbind(unbinder);
    }

    /**
     * The API object is created lazily on the first follow request and then reused.
     */
    private void checkBaseApiState() {
        if (api == null) {
            api = Utils.getServiceMethod(0);
        }
    }

    /**
     * One handler for the follow button, the letter button and the gift wall row, told apart by
     * the view id.
     */
    @OnClick({6277, 6343, 5943})
    public void onUserClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_follow) {
            // On another user's card, "selected" means "not yet followed" (bindUserInfo sets it to
            // the opposite of isMyAttention). So a tap on a button that is already unselected does
            // nothing.
            if (tvFollow.isSelected() && !isMine()) {
                checkBaseApiState();
                api.attention(uid).compose(RxUtil.<DLApiResponse<Object>>rxSchedulerHelper())
                        .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                            @Override
                            public void onNext(DLApiResponse<Object> objectRLResponse) {
                                // Response code 100 counts as success. Any other code shows the
                                // failure toast and leaves the button unchanged.
                                ToastUtil.show(objectRLResponse.getCode() == 100 ? Utils.getString(R.string.voice_text_operate_success) : Utils.getString(R.string.voice_text_operate_fail));
                                // The dialog may have been dismissed, and its views unbound,
                                // before the response arrives, so tvFollow is checked for null
                                // first.
                                if (objectRLResponse.getCode() == 100 && tvFollow != null) {
                                    tvFollow.setSelected(false);
                                    setConcerned();
                                }
                            }
                        });
                // This event is logged when the request is sent, not when it succeeds.
                OnLayUtils.onLayPersonalCard(cardType, Utils.getString(R.string.voice_text_follow));
            } else if (isMine()) {
                goEditInfo();
                OnLayUtils.onLayPersonalCard(cardType, mContext.getResources().getString(R.string.voice_edit_user_info));
            }
        } else if (i == R.id.tv_letter) {
            // With cardType 39 the letter button only closes the card. Otherwise the chat view is
            // notified and a private chat opens with the cached profile values.
            if(cardType != 39){
                // mView already has this declared type, so the instanceof test only guards against
                // null.
                if(mView instanceof ChatRoomContract.View){
                    mView.starSingle();
                }
                SingleChatActivity.launch(mContext, name, uid, avatar, vip, fans_cont, follow_cont, autograph);
                OnLayUtils.onLayPersonalCard(cardType, mTvLetter.getText().toString());
            }else{
                dismiss();
            }

        } else if (i == R.id.rl_gift_wall) {
            // The gift wall opens on top of the dialog, which stays open.
            GiftWallActivity.launch(mContext, uid);
        }

    }



    private void goEditInfo() {
        // The card closes before account info starts. The callback is told afterwards, and only if
        // one was set.
        dismiss();
        ActUtils.startAccountInfo(mContext);
        if (null != mCardCallback) {
            mCardCallback.clickEdit();
        }
    }

    private void bindUserInfo(UserInfoModel userInfoModel) {
        // The follow button's margins depend on whose card this is, so its params are changed and
        // applied again below.
        LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) tvFollow.getLayoutParams();

        if (TextUtils.equals(uid, App.getUid())) {
            // On the user's own card the button is widened with 60dp margins on each side,
            // deselected and relabelled for editing. onUserClick then sends taps to goEditInfo.
            mSelfState = true;
            cardParams.leftMargin = ScreenUtil.dp2px(60);
            cardParams.rightMargin = ScreenUtil.dp2px(60);
            tvFollow.setSelected(false);
            tvFollow.setBackgroundResource(R.drawable.sel_mic_user_follow);
            tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
            tvFollow.setText(R.string.voice_edit_user_info);
        } else {
            cardParams.leftMargin = 0;
            cardParams.rightMargin = ScreenUtil.dp2px(12);
        }

        tvFollow.setLayoutParams(cardParams);

        follow_cont = userInfoModel.getAttention();
        fans_cont = userInfoModel.getFans();
        avatar = userInfoModel.getAvatar();

        mTvFanNum.setText(String.valueOf(userInfoModel.getFans()));
        mTvFollowNum.setText(String.valueOf(userInfoModel.getAttention()));
        // getRoom() must be non-null for this line.
        tvRoomId.setText("" + userInfoModel.getRoom().getId());
        // The sex string is compared with the localized male and female strings. Any other value
        // is shown as text in mTvSex instead of an icon.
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

        //头框
        String headFrame = userInfoModel.getHeader_frame();
        // The frame is only loaded when a URL is present, drawn at 40dp into the SVGA-capable
        // view.
        if (!TextUtils.isEmpty(headFrame)) {
            Utils.isCheckImgType(mContext, headFrame, mSvgWear, ScreenUtil.dp2px(40));
        }

        // When no signature exists, the placeholder text appears only if the current user follows
        // this person. Otherwise the layout default stays.
        if (!TextUtils.isEmpty(userInfoModel.getGame_signature())) {
            mTvGameTag.setText(userInfoModel.getGame_signature());
            autograph = userInfoModel.getGame_signature();
        } else if (userInfoModel.isMyAttention()) {
            mTvGameTag.setText(Utils.getString(R.string.voice_game_sign_empty));
        }
        // Only visitors get the letter button and the follow toggle. For example, if they already
        // follow, the button is unselected and styled as followed, so a tap does nothing.
        if (!isMine()) {
            mTvLetter.setVisibility(View.VISIBLE);
            tvFollow.setSelected(!userInfoModel.isMyAttention());
            if (userInfoModel.isMyAttention()) {
                setConcerned();
            } else {
                setFollow();
            }
        }
        mTvLocation.setText(userInfoModel.getBirth_city());
        mTvPlayGame.setText(userInfoModel.getProduct_info_name());
        // Replaces the placeholder avatar that initView loaded.
        GlideUtil.loadImageUrl(getContext(), userInfoModel.getAvatar(), ivIcon, null, ScreenUtil.dp2px(68));

        // The contract badge shows only when the first tag equals the contract string. Later tags
        // are never checked.
        if (userInfoModel.getTags() != null && userInfoModel.getTags().length > 0) {
            if (userInfoModel.getTags()[0].equals(mContext.getResources().getString(R.string.beltetra_contract))) {
                ivContract.setVisibility(View.VISIBLE);
            } else {
                ivContract.setVisibility(View.GONE);
            }
        } else {
            ivContract.setVisibility(View.GONE);
        }

        if (userInfoModel.getNameplate() != null && !TextUtils.isEmpty(userInfoModel.getNameplate().getTail_url())) {
            rlNamePlate.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext, userInfoModel.getNameplate().getTail_url(), ivNamePlate);
            tvNamePlate.setText(userInfoModel.getNameplate().getSub_name());
            // Color.parseColor throws IllegalArgumentException on a malformed color, so the
            // nameplate data must carry a valid color string.
            tvNamePlate.setTextColor(Color.parseColor(userInfoModel.getNameplate().getBackground_color()));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(userInfoModel.getNameplate().getBackground_color()));
            // An alpha of 26 out of 255 gives a faint tint (about 10%) of the nameplate color
            // behind the text.
            drawable.setAlpha(26);
            drawable.setCornerRadius(ScreenUtil.dp2px(8));
            rlNamePlate.setBackground(drawable);
        } else {
            rlNamePlate.setVisibility(View.GONE);
        }

        int rlv = userInfoModel.getRich_level();
        // Utils.getLevelIcon turns the level into one index, which picks both the badge and the
        // color from ConstFlag. A level of 0 or less hides the row.
        if (rlv > 0) {
            rlRich.setVisibility(View.VISIBLE);
            ivRich.setImageResource(ConstFlag.richBadge[Utils.getLevelIcon(rlv)]);
            tvRichLv.setText(Utils.getString(R.string.voice_level, rlv));
            tvRichLv.setTextColor(Color.parseColor(ConstFlag.richColor[Utils.getLevelIcon(rlv)]));
            tvRichName.setTextColor(Color.parseColor(ConstFlag.richColor[Utils.getLevelIcon(rlv)]));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(ConstFlag.richColor[Utils.getLevelIcon(rlv)]));
            drawable.setAlpha(26);
            drawable.setCornerRadius(ScreenUtil.dp2px(8));
            rlRich.setBackground(drawable);
        } else {
            rlRich.setVisibility(View.GONE);
        }

        int alv = userInfoModel.getAnchor_level();
        // Works the same way as the wealth row, but with the anchor badge and color arrays.
        if (alv > 0) {
            rlAnchor.setVisibility(View.VISIBLE);
            ivAnchor.setImageResource(ConstFlag.anchorBadge[Utils.getLevelIcon(alv)]);
            tvAnchorLv.setText(Utils.getString(R.string.voice_level, alv));
            tvAnchorLv.setTextColor(Color.parseColor(ConstFlag.anchorColor[Utils.getLevelIcon(alv)]));
            tvAnchorName.setTextColor(Color.parseColor(ConstFlag.anchorColor[Utils.getLevelIcon(alv)]));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(ConstFlag.anchorColor[Utils.getLevelIcon(alv)]));
            drawable.setAlpha(26);
            drawable.setCornerRadius(ScreenUtil.dp2px(8));
            rlAnchor.setBackground(drawable);
        } else {
            rlAnchor.setVisibility(View.GONE);
        }
    }

    private void initGiftWall(GiftWallModel giftWallModel) {
        // With no gift wall data the section keeps its layout defaults.
        if (null == giftWallModel) {
            return;
        }

        int gift_level = giftWallModel.getGift_level();

        tvLightStar.setText(Utils.getString(R.string.voice_gift_wall_light_star_info, giftWallModel.getHasGiftNum()));

        // The level is 1-based and the icon array is 0-based, so level 3 uses giftOn[2]. Level 0
        // hides the whole gift wall row.
        if (gift_level > 0) {
            gift_level--;
            ivGiftLv.setImageResource(ConstFlag.giftOn[gift_level]);
        } else {
            llGiftWall.setVisibility(View.GONE);
        }
        // This runs in both branches. For level 3 it sets giftOn[2] again; for level 0 it sets
        // giftOn[0] on the hidden row.
        ivGiftLv.setImageResource(ConstFlag.giftOn[gift_level]);
        // The raw 1-based level is shown, not the decremented index.
        tvGiftLv.setText(Utils.getString(R.string.voice_level, giftWallModel.getGift_level()));
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns an image grey. This filter marks gifts the user does not own, where
        // is_has is not 1.
        cm.setSaturation(0);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);

        // Gift 0 goes to ivGift1 and gift 1 to ivGift2. Every later gift is loaded into ivGift3,
        // so with four gifts ivGift3 receives the third and then the fourth.
        for (int i = 0; i < giftWallModel.getShowGifts().size(); i++) {
            GiftsInfo giftsInfo = giftWallModel.getShowGifts().get(i);
            if (i == 0) {
                ivGift1.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext, giftsInfo.getImg_url(), ivGift1);
                if (giftsInfo.getIs_has() != 1) {
                    ivGift1.setColorFilter(cf);
                }
            } else if (i == 1) {
                ivGift2.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext, giftsInfo.getImg_url(), ivGift2);
                if (giftsInfo.getIs_has() != 1) {
                    ivGift2.setColorFilter(cf);
                }
            } else {
                ivGift3.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext, giftsInfo.getImg_url(), ivGift3);
                if (giftsInfo.getIs_has() != 1) {
                    ivGift3.setColorFilter(cf);
                }
            }
        }
    }

    /**
     * 组队牌
     */
    public void getCardList(List<GangUpCardModel> cardsList) {
        if (mllCard != null) {
            // Clears the cards from any earlier call, so calling this again rebuilds the row.
            mllCard.removeAllViews();
        }
        mllCard.setVisibility(View.VISIBLE);
        // An empty or null list shows only the 336dp add button to the owner and hides the row
        // from visitors.
        if (ListUtil.isEmpty(cardsList)) {
            //如果自己进来是添加一个我要组队，其他人进来是隐藏
            if (mSelfState) {
                mTvAddCard.setVisibility(View.VISIBLE);
                mllCard.addView(getAddCard(mTvAddCard, 336));
            } else {
                mllCard.setVisibility(View.GONE);
            }
        } else if (cardsList.size() > 1) {
            llPlayGame.setVisibility(View.VISIBLE);
            mTvAddCard.setVisibility(View.GONE);
            for (int i = 0; i < cardsList.size(); i++) {
                mllCard.addView(initGangUpCard(cardsList.get(i)));
            }

            mllCard.addView(getAddCard(mTvAddCard, 124));
        } else {
            // With exactly one card, the add button is made visible only for the owner and is
            // appended at 124dp.
            llPlayGame.setVisibility(View.VISIBLE);
            if (mSelfState) {
                mTvAddCard.setVisibility(View.VISIBLE);
            }
            mllCard.addView(initGangUpCard(cardsList.get(0)));
            mllCard.addView(getAddCard(mTvAddCard, 124));
        }
    }

    private View initGangUpCard(GangUpCardModel model) {
        // Each card is inflated with a fixed width of 200dp and a 12dp left margin.
        View cardView = LayoutInflater.from(mContext).inflate(R.layout.layout_ganup_data_card, null, false);
        RelativeLayout rlBgCard = cardView.findViewById(R.id.rl_bg_card);
        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) rlBgCard.getLayoutParams();
        cardParams.width = ScreenUtil.dp2px(200);
        cardParams.setMargins(ScreenUtil.dp2px(12), 0, 0, 0);

        rlBgCard.setLayoutParams(cardParams);
        ImageView ivCardImg = cardView.findViewById(R.id.card_img);
        ImageView ivCopy = cardView.findViewById(R.id.iv_copy);
        TextView tvGameName = cardView.findViewById(R.id.rv_game_name);
        TextView tvGameDes = cardView.findViewById(R.id.tv_game_des);

        GlideUtil.loadImage(mContext, model.getAvatar(), ivCardImg, null, ScreenUtil.dp2px(40));


        tvGameName.setText(model.getNickname());
        String game_name = model.getGame_name();
        // Game names longer than 5 characters are cut. For example, "abcdefg" becomes "abcde...".
        if (game_name.length() > 5) {
            game_name = game_name.substring(0, 5) + "...";
        }
        // The remark is appended after " | " only when it is non-empty.
        tvGameDes.setText(StringUtil.isEmpty(model.getRemark()) ? game_name : game_name + " | " + model.getRemark());
        if (mSelfState) { //自己
            ivCopy.setImageResource(R.mipmap.ic_gang_update);
        } else {//他人
            ivCopy.setImageResource(R.mipmap.ic_gang_copy);
        }
        // For the owner this icon opens the card editor. For visitors it copies the card nickname
        // and logs event 603.
        ivCopy.setOnClickListener(v -> {
            if (mSelfState) {
                starCard(true, model.getId(), model.getNickname(), model.getRemark(), model.getGame_id(), model.getGame_name());
            } else {
                CopyUtils.copy(model.getNickname());
                OnLayUtils.onLayGangUpClick(productCode, 603);
            }
        });

        // Tapping the card asks to edit it, but starCard only acts on the owner's card.
        rlBgCard.setOnClickListener(v -> starCard(true, model.getId(), model.getNickname(), model.getRemark(), model.getGame_id(), model.getGame_name()));
        return cardView;
    }

    /**
     * widthId is a width in dp, not a resource id. Every caller passes mTvAddCard, so the same
     * bound view gets its width and is returned for adding to mllCard.
     */
    private View getAddCard(TextView tvName, int widthId) {
        LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) mTvAddCard.getLayoutParams();
        cardParams.width = ScreenUtil.dp2px(widthId);
        tvName.setLayoutParams(cardParams);
        return tvName;
    }

    private void starCard(boolean isUpdate, int cardId, String nickName, String remark, String game_id, String game_name) {
        // Team-up create and edit requests go to the chat view only on the user's own card and
        // only when a view is present.
        if(mSelfState && null != mView){
            mView.starGangUp(isUpdate, cardId, nickName, remark, game_id, game_name);
        }
    }

    private void setConcerned() {
        // Followed style: grey background, grey text and the followed label.
        tvFollow.setBackgroundResource(R.drawable.shape_e3e3e3_r22);
        tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_e3));
        tvFollow.setText(R.string.voice_text_has_follow);
    }

    private void setFollow() {
        // Not-followed style: blue background, white text and the follow label.
        tvFollow.setBackgroundResource(R.drawable.solid_2c95ff_r22);
        tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tvFollow.setText(R.string.voice_text_follow);
    }

    /**
     * 个人信息
     */
    private void initWithUserCardModel(UserCardModel userCardModel) {
        UserInfoModel userInfoModel = userCardModel.getUserInfoModel();
        // Without user info, the profile fields keep their layout defaults. The gift wall and the
        // cards are still filled.
        if (userInfoModel != null) {
            bindUserInfo(userInfoModel);
        }
        initGiftWall(userCardModel.getGiftInfo());
        getCardList(userCardModel.getCardsList());

    }
}
