/*
 * Drives the user's own profile tab. On creation it fills the views from cached user info, banner
 * and module data, then the presenter's requests refresh the same views through the
 * MineTabContract.View callbacks (showPageInfo, showOptionList, setBannerInfo, getLevel,
 * getNamePlate and the count setters). A click on a feature item is routed by its click type to a
 * web page, a built-in screen or a path-based launch, and the item's number is added to a
 * click-state set that the adapter reads and Cache persists. Unread-message events update a badge,
 * the home page's red dot and the launcher shortcut. initEvent uses mMineFeatureAdapter, which
 * initRecyclerView creates, so initRecyclerView must have run first.
 */
package com.fenreren.cloud.app.home.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltetra.matisse.Matisse;
import com.beltetra.matisse.MimeType;
import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.model.UserLevelModel;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.dialog.WealthAnchorLevelDialog;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountinfo.modifysign.ModifySignActivity;
import com.fenreren.cloud.app.expandmall.ExpandMallActivity;
import com.fenreren.cloud.app.home.HomeViewPagerAdapter;
import com.fenreren.cloud.app.home.activity.WalletActivity;
import com.fenreren.cloud.app.home.contract.MineTabContract;
import com.fenreren.cloud.app.home.mine.MineFeatureAdapterNew;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.home.presenter.MineTabPresenter;
import com.fenreren.cloud.app.setting.SettingActivity;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.BannerInfo;
import com.fenreren.cloud.bean.DailyCheckBeanNew;
import com.fenreren.cloud.bean.ListBean;
import com.fenreren.cloud.bean.MineFeatureBean;
import com.fenreren.cloud.bean.MineInfoBean;
import com.fenreren.cloud.bean.MineModuleBean;
import com.fenreren.cloud.bean.UserInfo;
import com.fenreren.cloud.components.shortcutbadget.util.NotifyAndShortcutHelp;
import com.fenreren.cloud.core.base.RootFragment;
import com.fenreren.cloud.core.common.CommonUtils;
import com.fenreren.cloud.core.common.callback.SimpleCallback;
import com.fenreren.cloud.core.common.lifecycle.ActivityMgr;
import com.fenreren.cloud.event.PrizeVisibleEvent;
import com.fenreren.cloud.event.RefreshTokenEvent;
import com.fenreren.cloud.event.UnreadMessageChangedEvent;
import com.fenreren.cloud.event.UserInfoChangedEvent;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ActivityStartUtil;
import com.fenreren.cloud.util.BannerUtil;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.ClickCheckUtil;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.DialogUtil;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.ListUtil;
import com.fenreren.cloud.util.NetCacheUtil;
import com.fenreren.cloud.util.ParseUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.UpdateManager;
import com.fenreren.cloud.util.ViewUtil;
import com.fenreren.cloud.util.ValroNorSDKUtils;
import com.fenreren.cloud.wiget.dialog.CommnetDialog;
import com.fenreren.cloud.wiget.dialog.DailyCheckDialog;
import com.fenreren.cloud.wiget.dialog.HintDialog;
import com.fenreren.cloud.wiget.view.RoundAngleFrameLayout;
import com.fenreren.cloud.wiget.view.flexiblelayout.FlexibleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 我的页面
 *
 */
public class MineTabFragment extends RootFragment<MineTabPresenter> implements MineTabContract.View {

    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_signature)
    TextView mTvSignature;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_crystal_num)
    TextView mTvCrystalNum;
    @BindView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.tv_cloud_bean_num)
    TextView mTvCloudBeanNum;
    @BindView(R.id.tv_integral_num)
    TextView mTvIntegralNum;
    @BindView(R.id.tv_coupon_num)
    TextView mTvCouponNum;
    @BindView(R.id.svg_wear)
    FixSvgaImageView mSvgWear;
    @BindView(R.id.rfl_ad)
    RoundAngleFrameLayout mRflAd;
    @BindView(R.id.iv_advertising)
    ImageView mIvAdvertising;
    @BindView(R.id.iv_vip_grade)
    ImageView mIvVipGrade;

    @BindView(R.id.iv_name_plate)
    ImageView mIvNamePlate;
    @BindView(R.id.iv_contract)
    ImageView ivContract;
    @BindView(R.id.ll_rich)
    LinearLayout llRich;
    @BindView(R.id.ll_anchor)
    LinearLayout llAnchor;
    @BindView(R.id.tv_msg_num)
    TextView mTvMsgNum;
    @BindView(R.id.refresh_layout)
    FlexibleLayout mRefreshLayout;
    @BindView(R.id.sv_content)
    NestedScrollView mSvContent;
    @BindView(R.id.iv_background)
    ImageView mIvBackground;


    /**
     * Stays null until the end of initViewAndData, so each use null-checks it. onStart cancels its
     * notification and onStop asks it to post one.
     */
    private NotifyAndShortcutHelp mNotifyAndShortcutHelp;

    /**
     * Created in initRecyclerView with no data. It shares the mOptionClickState instance, so
     * adding a feature number to that set and calling notifyItemChanged redraws the item in its
     * clicked state.
     */
    private MineFeatureAdapterNew mMineFeatureAdapter;

    /**
     * The banner behind the ad slot, stored by setBannerInfo. Until then advertising() passes null
     * to BannerUtil.
     */
    private BannerInfo.BannerInfoDetial mBannerInfoDetail;

    /**
     * The signature text on display: either the user's own or the default string when theirs is
     * empty. signatureClick passes it to ModifySignActivity as the starting text.
     */
    private String mSignatureStr;
    private int mCommentPosition = 0;//点评弹窗显示位置，达到131后归零
    /**
     * Feature numbers the user has clicked. It is loaded from Cache in initRecyclerView and
     * written back after every sub-item click.
     */
    private Set<String> mOptionClickState;

    /**
     * Shows cached data first so the tab is filled before any request returns. Only the first
     * cached banner under "key_mine_banner" is used. The cached module list goes through the
     * presenter's parseOptionList rather than straight to the adapter.
     */
    @Override
    protected void initViewAndData() {
        initRefreshLayout();
        setUserInfo(Cache.getUserInfo());
        if (!ListUtil.isEmpty(Cache.getBannerInfo("key_mine_banner"))) {
            setBannerInfo(Cache.getBannerInfo("key_mine_banner").get(0));
        }

        MineInfoBean mineModuleData = NetCacheUtil.INSTANCE.getMineModuleData();
        RespResult<ListBean<MineModuleBean>> mineModule = NetCacheUtil.INSTANCE.getMineModule();
        if (mineModuleData != null) {
            showPageInfo(mineModuleData);
        }
        // Each level of the cached response is null-checked, so a missing body or list leaves the
        // feature list empty until a request fills it.
        if (mineModule != null && mineModule.get() != null && mineModule.get().getList() != null) {
            mPresenter.parseOptionList(mineModule.get().getList());
        }

        mNotifyAndShortcutHelp = new NotifyAndShortcutHelp(mContext);
    }

    @Override
    protected void startRequest() {
        mPresenter.initRequest();
    }

    protected boolean isStartRequest() {
        return true;
    }

    /**
     * Registers the RxBus handlers through the presenter and the sub-item click listener on the
     * adapter.
     */
    @Override
    protected void initEvent() {

        mPresenter.addRxBusSubscribe(UnreadMessageChangedEvent.class, event -> showNotificationCount(event.getCount()));

        // position selects the module row and subPosition selects the feature inside its
        // feat_list. A null row or list drops the click.
        mMineFeatureAdapter.setOnSubItemClickListener((position, subPosition) -> {
            if (mMineFeatureAdapter.getItem(position) == null || mMineFeatureAdapter.getItem(position).getFeat_list() == null) {
                return;
            }
            MineFeatureBean bean = mMineFeatureAdapter.getItem(position).getFeat_list().get(subPosition);
            // The click is recorded and persisted before dispatch, so the item is marked as
            // clicked whichever branch runs below.
            mOptionClickState.add(bean.getFeat_num());
            Cache.putOptionClickState(mOptionClickState);
            // The name test is checked first and so wins over click_type. click_type 1 opens
            // jump_link in a web page, and 2 treats jump_link as a code for handleOptionClick. Any
            // other value only records the click and redraws.
            if (bean.getFeat_name().contains("联通免流")) {
                ValroNorSDKUtils.launchFlowOrderPage(mActivity);
            } else if (ParseUtil.toInt(bean.getClick_type()) == 1) {
                WebViewActivity.startActivity(mContext, bean.getFeat_name(), WebViewActivity.getFinalUrl(bean.getFeat_name(), "3", "73", bean.getJump_link()));
            } else if (ParseUtil.toInt(bean.getClick_type()) == 2) {
                handleOptionClick(bean.getJump_link());
            }
            mMineFeatureAdapter.notifyItemChanged(position);
        });

        // Only an invisible event acts and removes the comment-award entry. Visible events are
        // ignored.
        mPresenter.addRxBusSubscribe(PrizeVisibleEvent.class, event -> {
            if (!event.isVisible()) {
                mMineFeatureAdapter.removeCommentAward();
            }
        });

        mPresenter.addRxBusSubscribe(UserInfoChangedEvent.class, event -> setUserInfo(event.getUserInfo()));
        // A refreshed token repeats the full initial request set.
        mPresenter.addRxBusSubscribe(RefreshTokenEvent.class, event -> mPresenter.initRequest());
    }

    /**
     * Cancels the helper's notification whenever the tab becomes visible. The host must be
     * HomePageActivityNew or the cast throws ClassCastException. While its isDelayRequest flag is
     * set, no request starts here.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (null != mNotifyAndShortcutHelp) {
            mNotifyAndShortcutHelp.cancelNotify();
        }
        if (((HomePageActivityNew) mActivity).isDelayRequest) {
            return;
        }
        initRequest();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    /**
     * Transparent status bar with light icons, with content drawn beneath it. onResume calls this
     * again, so the settings are reapplied each time the tab resumes.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.transparent)
                .init();
    }

    /**
     * Ends the pull-to-refresh state that initRefreshLayout starts through initRequest.
     */
    @Override
    public void finishLoading() {
        mRefreshLayout.onRefreshComplete();
    }

    /**
     * The click-state set must be loaded before the adapter is built, because the adapter takes it
     * in its constructor. Nested scrolling is off so the list moves with the outer
     * NestedScrollView instead of scrolling on its own.
     */
    @Override
    protected void initRecyclerView() {
        mOptionClickState = Cache.getOptionClickState();
        mBaseRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mBaseRecycler.setNestedScrollingEnabled(false);

        mMineFeatureAdapter = new MineFeatureAdapterNew(null, mOptionClickState);
        mMineFeatureAdapter.bindToRecyclerView(mBaseRecycler);
    }


    @OnClick({R.id.rl_core_data, R.id.iv_setting})
    public void enterAccountInfo() {
    }

    @OnClick(R.id.btn_message)
    public void enterMessageAct() {
    }

    @OnClick(R.id.ll_attention)
    public void enterAttentionAct() {
    }

    @OnClick(R.id.ll_crystal)
    public void enterCrystalAct() {
    }

    @OnClick(R.id.ll_fans)
    public void enterFansAct() {
    }

    @OnClick(R.id.ll_cloud_bean)
    public void enterCloudBeanWeb() {
    }

    /**
     * Opens the game-time page directly, with no fast-click or login check.
     */
    @OnClick(R.id.ll_integral)
    public void enterIntegralWeb() {
        WebViewActivity.startActivity(getContext(), getString(R.string.user_game_time), Constant.USER_GAME_TIME_URL);
    }

    @OnClick(R.id.ll_coupon)
    public void enterCouponWeb() {
    }

    @OnClick(R.id.ll_membership)
    public void enterMembershipWeb() {
    }


    @OnClick(R.id.ll_online_service)
    public void enterOnlineServiceAct() {
        //防快速点击
        if (ClickCheckUtil.isUnableClicked(true)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(1);
        params.put("customer_service_event_position", "2");
    }

    @OnClick(R.id.ll_feedback)
    public void enterFeedbackAct() {
    }

    /**
     * Fast-click guard first, then the login check. Settings opens only when
     * ClickCheckUtil.needLogin returns false.
     */
    @OnClick(R.id.ll_settings)
    public void enterSettingAct() {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (ClickCheckUtil.needLogin(mContext)) {
            return;
        }

        startActivity(new Intent(mContext, SettingActivity.class));
    }

    /**
     * Passes whatever banner setBannerInfo stored, possibly null, on to BannerUtil.
     */
    @OnClick(R.id.rfl_ad)
    public void advertising() {
        BannerUtil.handleBannerClick(mContext, mBannerInfoDetail, 8);
    }

    /**
     * The editor opens with the current text, which is the default string when the user has no
     * signature.
     */
    @OnClick(R.id.tv_signature)
    public void signatureClick() {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        ModifySignActivity.Companion.launch(mContext, mSignatureStr);
    }

    /**
     * Asks for storage permission and opens the album once it is granted; a denial shows a toast.
     * The grant can also arrive through onRequestPermissionsResult, which opens the album as well.
     */
    @OnClick(R.id.iv_background)
    public void uploadBackground() {
        DlPermissionUtil.permissionRequest(
                mActivity,
                isGranted -> {
                    if (isGranted) {
                        openAlbum();
                    } else {
                        ToastUtil.show(getActivity().getString(R.string.permission_storage_request));
                    }
                },
                DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE);
    }

    /**
     * Allows one image, and it must be cropped. Only the first result's crop path goes to the
     * presenter for upload. replaceBg is the view callback that draws a new background URL.
     */
    private void openAlbum() {
        Matisse.from(mActivity)
                .choose(MimeType.ofImage())
                .maxSelectable(1)
                .countable(false)
                .needCrop(true)
                .forResult(mSelected -> mPresenter.uploadBg(mSelected.get(0).getCropPath()));
    }

    /**
     * Latest avatar URL, set by setUserInfo and showPageInfo and passed to the level dialog.
     */
    private String cover;
    /**
     * Set by getLevel. While null, onLevel does nothing and setLevel draws no badges.
     */
    private UserLevelModel levelInfo;
    /**
     * Kept so that a second tap is ignored while the dialog is showing.
     */
    private WealthAnchorLevelDialog levelDialog;

    /**
     * Builds a new dialog on each accepted tap. The rich row passes the rich level with mode 1 and
     * the anchor row passes the anchor level with mode 0. No dialog is shown if the activity is
     * finishing.
     */
    @OnClick({R.id.rl_rich, R.id.rl_anchor})
    public void onLevel(View view) {
        if (levelDialog != null && levelDialog.isShowing()) {
            return;
        }
        if (levelInfo == null) {
            return;
        }
        levelDialog = new WealthAnchorLevelDialog(mContext, cover);
        switch (view.getId()) {
            case R.id.rl_rich:
                levelDialog.setModelInfo(levelInfo.getRich_level(), 1);
                break;
            case R.id.rl_anchor:
                levelDialog.setModelInfo(levelInfo.getAnchor_level(), 0);
                break;
            default:
                break;
        }
        if (!mActivity.isFinishing())
            levelDialog.show();
    }


    /**
     * Runs the web launch only after checkAndExecute's click and login checks pass.
     */
    private void enterWebPage(String trackTag, String title, String url) {
        checkAndExecute(trackTag, () -> WebViewActivity.startActivity(mContext, title, url));
    }

    /**
     * Codes "1" to "4" map to fixed screens: "1" opens the wallet, "2" the comment dialog, "3"
     * asks the presenter for daily check-in data and "4" opens ExpandMallActivity. Any other link
     * containing "com" is launched as a path. Everything else shows a not-available dialog whose
     * action checks for an update. The string switch needs a non-null url.
     */
    private void handleOptionClick(String url) {
        switch (url) {
            case "1":
                WalletActivity.launch(mContext);
                break;
            case "2":
                showCommentAwardDialog();
                break;
            case "3":
                mPresenter.getDailyCheck();
                break;
            case "4":
                startActivity(new Intent(mContext, ExpandMallActivity.class));
                break;
            default:
                if (url.contains("com")) {
                    ActivityStartUtil.startActivityByPath(mContext, url, "", "");
                } else {
                    DialogUtil.simpleDialog(mContext, getString(R.string.feature_not_available), () -> new UpdateManager(mActivity).checkUpdate(false));
                }
                break;
        }
    }

    /**
     * The order is fast-click check, then tracking, then login check. A click from a logged-out
     * user is tracked, but its callback does not run.
     */
    private void checkAndExecute(String trackTag, SimpleCallback callback) {
        //防快速点击
        if (ClickCheckUtil.isUnableClicked(true)) {
            return;
        }

        trackClick(trackTag);

        if (ClickCheckUtil.needLogin(mContext)) {
            return;
        }
        callback.callback();
    }

    /**
     * 设置个人信息
     *
     * @param info 用户信息
     */
    private void setUserInfo(UserInfo info) {
        if (info == null) {
            return;
        }
        mTvNickname.setText(info.getNickname());
        mSignatureStr = TextUtils.isEmpty(info.getGame_signature()) ? ResUtil.getS(R.string.personal_signature_default) : info.getGame_signature();
        mTvSignature.setText(mSignatureStr);
        cover = info.getAvatar();
        GlideUtil.asBitmap(this, info.getAvatar(), mIvAvatar, null);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivContract.getLayoutParams();
        layoutParams.width = ScreenUtil.dp2px(19 + 12);
        layoutParams.height = ScreenUtil.dp2px(12);
        ivContract.setLayoutParams(layoutParams);
    }

    /**
     * 显示点评奖励弹窗
     */
    private void showCommentAwardDialog() {
        // The counter is passed before it is incremented, so the first dialog gets 0, the next 1,
        // and so on. After the dialog at 130 the counter reaches 131 and returns to 0. The counter
        // lives only in this fragment instance.
        CommnetDialog commentDialog = new CommnetDialog(getActivity());
        commentDialog.setPosition(mCommentPosition);
        commentDialog.setOnClickDialogActionListener(new CommnetDialog.OnDialogActionListener() {
            @Override
            public void onClickedActionOk(Dialog dialog) {

                dialog.dismiss();
                try {
                    // Opens the store page for this app's own package. If no app handles the
                    // market scheme, startActivity throws and a toast is shown instead.
                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, getString(R.string.no_market), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClickedActionCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        mCommentPosition++;
        if (mCommentPosition >= 131) {
            mCommentPosition = 0;
        }
        commentDialog.show();
    }


    @Override
    public int getLayoutById() {
        return R.layout.fragment_mine_tab;
    }

    /**
     * For example, 150 shows "99+" and 5 shows "5". Zero or a negative count hides the badge and
     * clears the tab's red dot. The shortcut always receives the raw number.
     */
    private void showNotificationCount(int num) {

        if (num > 99) {
            mTvMsgNum.setText("99+");
        } else {
            mTvMsgNum.setText(String.valueOf(num));
        }

        ViewUtil.setGone(num <= 0, mTvMsgNum);

        updateMineTabRedDot(num > 0);

        if (mNotifyAndShortcutHelp != null) {
            mNotifyAndShortcutHelp.setShortcut(num);
        }
    }

    /**
     * 有未读信息的时候 红点显示
     */
    private void updateMineTabRedDot(boolean isVisiable) {
        // Does nothing when the fragment is detached or hosted by any activity other than
        // HomePageActivityNew. The tab index comes from HomeViewPagerAdapter.
        if (getContext() == null) {
            return;
        }
        if (getContext() instanceof HomePageActivityNew) {
            ((HomePageActivityNew) getContext()).setUnReadDot(HomeViewPagerAdapter.getMineIndex(), isVisiable);
        }
    }

    public static MineTabFragment newInstance() {
        return new MineTabFragment();
    }

    /**
     * Posts the shortcut and notification only when ActivityMgr reports that the whole app is in
     * the background, not on every stop of this tab.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (ActivityMgr.INST.isBackground()) {
            if (null != mNotifyAndShortcutHelp) {
                mNotifyAndShortcutHelp.setShortcutAndSendNotify();
            }
        }
    }

    /**
     * bannerInfoDetail must be non-null, since its image is read directly.
     */
    @Override
    public void setBannerInfo(BannerInfo.BannerInfoDetial bannerInfoDetail) {
        mBannerInfoDetail = bannerInfoDetail;
        GlideUtil.loadImage(this, bannerInfoDetail.getAd_image(), mIvAdvertising);
    }

    /**
     * Overwrites the nickname, avatar, cover and signature that setUserInfo may have set, and also
     * sets the background image, the youth-mode flag and the header frame.
     */
    @Override
    public void showPageInfo(MineInfoBean baseInfo) {
        // 0 is not vip
        setUserVipLevel(baseInfo.getVip_status() == 0 ? 0 : baseInfo.getVip_grade());
        mTvCloudBeanNum.setText(String.valueOf(baseInfo.getBean()));
        mTvIntegralNum.setText(String.valueOf(baseInfo.getTotal_duration()));
        mTvCouponNum.setText(String.valueOf(baseInfo.getCoupon_nums()));
        mTvNickname.setText(baseInfo.getNickname());
        cover = baseInfo.getAvatar();
        GlideUtil.asBitmap(this, baseInfo.getAvatar(), mIvAvatar, null);
        GlideUtil.asBitmap(this, baseInfo.getAvatar_background(), mIvBackground, null);
        SocialBridge.getInstance().setYouthMode(baseInfo.getIs_youth_model() == 1);
        mSignatureStr = TextUtils.isEmpty(baseInfo.getGame_signature()) ? ResUtil.getS(R.string.personal_signature_default) : baseInfo.getGame_signature();
        mTvSignature.setText(mSignatureStr);
        String header_frame = baseInfo.getHeader_frame();
        // The header frame is sized to 40dp (30 + 10). Utils.isCheckImgType picks how to render it
        // into the SVGA view.
        Utils.isCheckImgType(mContext, header_frame, mSvgWear, ScreenUtil.dp2px(30 + 10));
    }

    @Override
    public void showOptionList(List<MineModuleBean> optionList) {
        mMineFeatureAdapter.setNewData(optionList);
    }

    @Override
    public void setCrystalCount(int num) {
        mTvCrystalNum.setText(String.valueOf(num));
    }

    @Override
    public void setFollowCount(int num) {
        mTvAttentionNum.setText(String.valueOf(num));
    }

    @Override
    public void setFansCount(int num) {
        mTvFansNum.setText(String.valueOf(num));
    }

    @Override
    public void replaceBg(String url) {
        GlideUtil.loadImage(this, url, mIvBackground);
    }

    /**
     * A pull is only allowed while the scroll view is at the top (scrollY of 0 or less). The
     * background image serves as the layout's header. A release triggers initRequest, and
     * finishLoading ends the refresh.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setReadyListener(() -> {
            return mSvContent.getScrollY() <= 0;
        });
        mRefreshLayout.setHeader(mIvBackground);
        mRefreshLayout.setRefreshable(true);
        mRefreshLayout.setRefreshView(this::initRequest);
    }



    /**
     * Nine icons indexed by VIP grade 0 to 8. Index 0 is the non-member icon that showPageInfo
     * selects when vip_status is 0.
     */
    private final int[] mVipLevel = new int[]{com.fenreren.cloud.R.mipmap.ic_member_level0,
            R.mipmap.icon_member_1_s, R.mipmap.icon_member_2_s
            , R.mipmap.icon_member_3_s, R.mipmap.icon_member_4_s
            , R.mipmap.icon_member_5_s,
            R.mipmap.icon_member_6_s, R.mipmap.icon_member_7_s, R.mipmap.icon_member_8_s};

    /**
     * A grade outside 0 to 8 hides the icon and is never used as an index. For example, grade 3
     * shows icon_member_3_s, and grade 9 hides the view.
     */
    private void setUserVipLevel(int grade) {
        ViewUtil.setGone(grade < 0 || grade > 8, mIvVipGrade);
        if (grade >= 0 && grade <= 8) {
            mIvVipGrade.setImageResource(mVipLevel[grade]);
        }
    }

    private boolean mEnableCheckCode = false;

    /**
     * Reloads the banner, name plate and level on every resume, then reapplies the status bar
     * style.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkPackExchange();
        if (mPresenter != null) {
            mPresenter.getBannerAd();
        }
        mPresenter.getNamePlate();
        mPresenter.getLevel();
        initImmersionBar();
    }

    /**
     * The flag is cleared before the post, so one enabling triggers at most one clipboard check.
     * The read is posted to the view's queue, and an empty clipboard sends nothing to the
     * presenter.
     */
    private void checkPackExchange() {
        if (mView != null && mEnableCheckCode) {
            mEnableCheckCode = false;
            mView.post(() -> {
                String content = CommonUtils.getClipContent();
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                mPresenter.checkIsPackCode(content);
            });
        }
    }

    /**
     * Shows nothing when the view has no window token, because a dialog on a detached window
     * throws. Button type 2, the confirm button, redeems the code.
     */
    @Override
    public void showPackExchange(String pack) {
        if (checkWindowToken()) {
            return;
        }
        HintDialog dialog = new HintDialog(mContext);
        dialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.ok));
        dialog.setHint(ResUtil.getS(R.string.text_has_valid_exchange_code));
        dialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF));
        dialog.show();
        dialog.setOnHintBtnClickedListener(type -> {
            if (type == 2) {
                mPresenter.exchangeCode(pack);
            }
        });
    }

    /**
     * Returns true when dialogs must not be shown, meaning the view is gone or not attached to a
     * window.
     */
    private boolean checkWindowToken() {
        return mView == null || mView.getWindowToken() == null;
    }

    /**
     * setBtnName is called twice, and the later call wins, so the right button reads text_go_send.
     * Type 2 on that button calls goSend.
     */
    @Override
    public void exchangeSuccess() {
        if (checkWindowToken()) {
            return;
        }
        HintDialog dialog = new HintDialog(mContext);
        dialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.text_exchange_right_now));
        dialog.setHint(ResUtil.getS(R.string.text_has_valid_exchange_code));
        dialog.setTitle(ResUtil.getS(R.string.text_exchange_success));
        dialog.setTitleVisiable(true);
        dialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.text_go_send));
        dialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF));
        dialog.show();
        dialog.setOnHintBtnClickedListener(type -> {
            if (type == 2) {
                mPresenter.goSend();
            }
        });
    }


    @Override
    public void showDailyCheck(DailyCheckBeanNew dailyCheckBean) {
        new DailyCheckDialog(mContext, dailyCheckBean).show();
    }

    /**
     * Stores the level data for onLevel and redraws the badges straight away.
     */
    @Override
    public void getLevel(UserLevelModel levelInfo) {
        this.levelInfo = levelInfo;
        setLevel();
    }

    /**
     * The plate URL is kept in the shared static App.namePlateUrl. A missing nameplate becomes ""
     * and hides the view; otherwise the view is sized to 40dp by 12dp and loaded.
     */
    @Override
    public void getNamePlate(UserInfoModel model) {
        App.namePlateUrl = model.getNameplate() == null ? "" : model.getNameplate().getImg_url();
        if (TextUtils.isEmpty(App.namePlateUrl)) {
            mIvNamePlate.setVisibility(View.GONE);
        } else {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvNamePlate.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(12);
            layoutParams.width = ScreenUtil.dp2px(40);
            mIvNamePlate.setLayoutParams(layoutParams);
            com.lanvivia.voicemodel.utils.GlideUtil.loadImage(mContext, App.namePlateUrl, mIvNamePlate);
            mIvNamePlate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The contract icon shows only when the first App.contract entry equals the beltetra_contract
     * string; a null or empty array hides it.
     */
    private void setLevel() {
        if (App.contract != null && App.contract.length > 0) {
            if (App.contract[0].equals(mContext.getResources().getString(R.string.beltetra_contract))) {
                ivContract.setVisibility(View.VISIBLE);
            } else {
                ivContract.setVisibility(View.GONE);
            }
        } else {
            ivContract.setVisibility(View.GONE);
        }
        if (levelInfo == null) {
            return;
        }
        // A level of 0 or below leaves the rich row exactly as it was. Its background comes from
        // bgRich at the index Utils.getLevelIcon returns.
        int richLevel = levelInfo.getRich_level().getLevel();
        if (richLevel > 0) {
            ImageView iv1 = new ImageView(mContext);
            ImageView iv2 = new ImageView(mContext);
            ImageView iv3 = new ImageView(mContext);
            // Old digit images are removed first so that repeated calls do not stack them.
            llRich.removeAllViews();
            llRich.setVisibility(View.VISIBLE);
            llRich.setBackgroundResource(FansAnimManager.bgRich[Utils.getLevelIcon(richLevel)]);
            // Levels 1 to 9 get a leading zero image, so 7 draws "0" then "7". Levels of 10 and
            // above draw one image per digit, so 125 draws 1, 2 and 5. Only the first three digits
            // are handled.
            if (richLevel < 10) {
                iv1.setImageResource(FansAnimManager.richLevel[0]);
                iv2.setImageResource(FansAnimManager.richLevel[richLevel]);
                llRich.addView(iv1);
                llRich.addView(iv2);
            } else {
                String str = "" + richLevel;
                for (int i = 0; i < str.length(); i++) {
                    if (i == 0) {
                        int one = Integer.parseInt(str.substring(0, 1));
                        iv1.setImageResource(FansAnimManager.richLevel[one]);
                        llRich.addView(iv1);
                    }
                    if (i == 1) {
                        int two = Integer.parseInt(str.substring(1, 2));
                        iv2.setImageResource(FansAnimManager.richLevel[two]);
                        llRich.addView(iv2);
                    }
                    if (i == 2) {
                        int three = Integer.parseInt(str.substring(2, 3));
                        iv3.setImageResource(FansAnimManager.richLevel[three]);
                        llRich.addView(iv3);
                    }
                }
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llRich.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(12);
            layoutParams.width = ScreenUtil.dp2px(41);
            llRich.setLayoutParams(layoutParams);
        }
        // Same drawing as the rich row, using the bgAnchor backgrounds. The digits still come from
        // FansAnimManager.richLevel.
        int anchorLevel = levelInfo.getAnchor_level().getLevel();
        if (anchorLevel > 0) {
            ImageView iv1 = new ImageView(mContext);
            ImageView iv2 = new ImageView(mContext);
            ImageView iv3 = new ImageView(mContext);
            llAnchor.removeAllViews();
            llAnchor.setVisibility(View.VISIBLE);
            llAnchor.setBackgroundResource(FansAnimManager.bgAnchor[Utils.getLevelIcon(anchorLevel)]);
            if (anchorLevel < 10) {
                iv1.setImageResource(FansAnimManager.richLevel[0]);
                iv2.setImageResource(FansAnimManager.richLevel[anchorLevel]);
                llAnchor.addView(iv1);
                llAnchor.addView(iv2);
            } else {
                String str = "" + anchorLevel;
                for (int i = 0; i < str.length(); i++) {
                    if (i == 0) {
                        int one = Integer.parseInt(str.substring(0, 1));
                        iv1.setImageResource(FansAnimManager.richLevel[one]);
                        llAnchor.addView(iv1);
                    }
                    if (i == 1) {
                        int two = Integer.parseInt(str.substring(1, 2));
                        iv2.setImageResource(FansAnimManager.richLevel[two]);
                        llAnchor.addView(iv2);
                    }
                    if (i == 2) {
                        int three = Integer.parseInt(str.substring(2, 3));
                        iv3.setImageResource(FansAnimManager.richLevel[three]);
                        llAnchor.addView(iv3);
                    }
                }
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llAnchor.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(12);
            layoutParams.width = ScreenUtil.dp2px(41);
            llAnchor.setLayoutParams(layoutParams);
        }
    }

    /**
     * Delivers the system result to DlPermissionUtil. A grant opens the album; a denial here shows
     * no toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DlPermissionUtil.onRequestResult(requestCode, grantResults, isGranted -> {
            if (isGranted) {
                openAlbum();
            }
        });
    }


    private void trackClick(String trackTag) {

    }

}
