/*
 * Drives the detail screen for one game service, identified by the product code passed in the
 * intent. initViews starts the chain with getServiceBaseInfo, and the presenter answers through
 * the NewServiceContract.View callbacks. setServiceBaseInfo fills the header and the list, then
 * fans out to state, banner, rank, information, recommendation and comment requests.
 * setServiceStateInfo works out the launch config and account-helper flags, and setServerState
 * maps the connection state onto the bottom bar through setBtnStatus. The account-assistant
 * selection, the rent flag and the start mode are kept per product code in shared preferences, and
 * showFastLogin and setAssistantResult read and rewrite them. RxBus and EventBus events re-enter
 * this same path to refresh the buttons after a release, a queue change or an account change.
 */
package com.fenreren.cloud.app.serviceinfo.serviceinfonew;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.dlbaselib.util.ToastUtil;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.LoadingBean;
import com.lornelia.gamestream.core.utils.ParseUtils;
import com.lornelia.gamestream.core.widget.messageview.MarqueeView;
import com.lanvivia.voicemodel.model.GameGroupModel;
import com.lanvivia.voicemodel.presenter.ChatRoomPresenterNew;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnRightClickListener;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountassistant.AccountAssistantActivity;
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.fenreren.cloud.app.home.event.ExposeEvent;
import com.fenreren.cloud.app.home.event.RefreshHomeEvent;
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy;
import com.fenreren.cloud.app.serviceinfo.adapter.NewServiceInfoAdapter;
import com.fenreren.cloud.app.serviceinfo.newserviceinfo.event.CancelQueueEvent;
import com.fenreren.cloud.app.serviceinfo.scorsystem.ServiceStatementDialog;
import com.fenreren.cloud.bean.BannerBean;
import com.fenreren.cloud.bean.CommentsListBean;
import com.fenreren.cloud.bean.DurationRankBean;
import com.fenreren.cloud.bean.ExpandOneKeyBean;
import com.fenreren.cloud.bean.ExpandStartListBean;
import com.fenreren.cloud.bean.HomeGameBean;
import com.fenreren.cloud.bean.HotLive;
import com.fenreren.cloud.bean.Info;
import com.fenreren.cloud.bean.InformationBean;
import com.fenreren.cloud.bean.ListBean;
import com.fenreren.cloud.bean.NonMemberBeanNew;
import com.fenreren.cloud.bean.Products;
import com.fenreren.cloud.bean.ServiceInfo;
import com.fenreren.cloud.bean.ServiceInfoNew;
import com.fenreren.cloud.bean.ServiceItemBean;
import com.fenreren.cloud.bean.ServiceRecommendedBean;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.common.callback.SimpleCallback;
import com.fenreren.cloud.core.common.component.tools.StatusBarTools;
import com.fenreren.cloud.data.io.connection.ServerConnectionRes;
import com.fenreren.cloud.event.AccountAssistantHandleEvent;
import com.fenreren.cloud.event.GameQuitShowFeedbackEvent;
import com.fenreren.cloud.event.QueueStatusEvent;
import com.fenreren.cloud.event.RefreshQueueBtn;
import com.fenreren.cloud.event.ServiceReleaseEvent;
import com.fenreren.cloud.util.ActivityStartUtil;
import com.fenreren.cloud.util.AdUtil;
import com.fenreren.cloud.util.BlurBitmapUtil;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.DialogUtil;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.ListUtil;
import com.fenreren.cloud.util.ParseUtil;
import com.fenreren.cloud.util.PermissionUtil;
import com.fenreren.cloud.util.SPListUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.SteamUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.TrackTools;
import com.fenreren.cloud.util.TrackUtil;
import com.fenreren.cloud.util.ViewUtil;
import com.fenreren.cloud.util.addialog.utils.DisplayUtil;
import com.fenreren.cloud.wiget.dialog.HintDialog;
import com.fenreren.cloud.wiget.dialog.NonMemberGuideDialog;
import com.fenreren.cloud.wiget.dialog.OpenNotificationDialog;
import com.fenreren.cloud.wiget.dialog.ServiceInfoAnnouncementDialog;
import com.fenreren.cloud.wiget.dialog.ShareDialog;
import com.fenreren.cloud.wiget.helper.ViewDragHelper;
import com.fenreren.cloud.wiget.popupwindow.AccountAssistantPopupWindow;
import com.fenreren.cloud.wiget.popupwindow.ServiceMorePopupWindow;
import com.fenreren.cloud.wiget.popupwindow.DefaultGuidePopupWindow;
import com.fenreren.cloud.wiget.popupwindow.ServiceCooperationPopupWindow;
import com.fenreren.cloud.wiget.popupwindow.ServiceExpandPopupWindow;
import com.fenreren.cloud.wiget.popupwindow.selectarea.SelectAreaPopupWindow;
import com.fenreren.cloud.wiget.popupwindow.serviceinformation.ServiceInformationPopupWindow;
import com.fenreren.cloud.wiget.view.CustomVerticalCenterSpan;
import com.fenreren.cloud.wiget.view.ScrollTextView;
import com.opensource.svgaplayer.SVGAImageView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view contract, so every set* method here is a response callback for a
 * request sent earlier through mPresenter.
 */
public class NewServiceInfoActivity extends BaseAcitivity<NewServiceInfoPresenter> implements NewServiceContract.View {

    /**
     * Extra key for the product code. Every presenter request and every per-product preference key
     * on this screen is built from this value.
     */
    public static final String IT_PRODUCT_CODE = "product_code";
    /**
     * Written only when lunchActivity receives a non-null colour, so a reader must allow for the
     * extra being absent.
     */
    private final static String KEY_TITILE_COLOR = "KEY_TITILE_COLOR";
    private static final String IT_IS_SHOW_GUIDE = "is_show_guide";
    private static final String IT_IS_SHOW_QUEUE = "is_show_queue";
    private static final String IT_TAB_POSITION = "tab_position";
    /**
     * Read back in setServiceBaseInfo: when true, the expansion popup is requested as soon as base
     * info has loaded.
     */
    private static final String IT_IS_FROM_EXPAND = "is_from_expand";
    /**
     * Extra key for the HomeGameBean parcelable, read in both initViews and onNewIntent.
     */
    private static final String DETAILBEAN = "detailBean";
    @BindView(R.id.fl_order)
    FrameLayout flOrder;
    @BindView(R.id.fl_assistant)
    FrameLayout flAssistant;
    @BindView(R.id.iv_friend_relay)
    FixSvgaImageView mIvFriendRelay;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.ll_suspend_view)
    LinearLayout llSuspendView;
    @BindView(R.id.iv_suspend_view)
    SVGAImageView ivSuspendView;
    @BindView(R.id.fl_start)
    FrameLayout flStart;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.ll_order_bottom)
    LinearLayout llOrderBottom;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_continue_bottom)
    LinearLayout llContinueBottom;
    @BindView(R.id.tv_choose_area)
    TextView tvChooseArea;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.tv_assistant)
    TextView tvAssistant;
    @BindView(R.id.tv_cancel_server)
    TextView tvCancelServer;
    @BindView(R.id.tv_reset_server)
    TextView tvResetServer;
    @BindView(R.id.tv_announcement)
    ScrollTextView tvAnnouncement;
    @BindView(R.id.ll_announcement)
    LinearLayout llAnnouncement;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_has_order_num)
    TextView tvHasOrderNum;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_announcement)
    ImageView ivAnnouncement;
    @BindView(R.id.iv_default_bg)
    ImageView ivDefaultBg;
    @BindView(R.id.v_layer)
    View mLayer;
    @BindView(R.id.rv_service)
    RecyclerView mServiceRv;
    @BindView(R.id.mv_game_name)
    MarqueeView mvGameName;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.rl_service_bg)
    RelativeLayout mServiceBg;
    private List<CommentsListBean> mCommentList;
    /**
     * Owned here and handed to the adapter as its backing list. refreshData resets it to the two
     * seed items, so both sides always see the same contents.
     */
    private final List<ServiceItemBean> mDataList = Collections.synchronizedList(new ArrayList<>());
    /**
     * True when launches should use the official or rented account path. It is saved under
     * "key_rental_number" plus the product code by setRent and recomputed from the helper status
     * in setServiceStateInfo.
     */
    private boolean mIsRentNumber = false;
    private ServiceInfo mServiceStateInfo;
    /**
     * Helper status string from the state info, compared against "1", "2" and "3". "2" forces the
     * rent path and blocks manual account choice, "3" follows the selected account, and "1" clears
     * the rent flag.
     */
    private String mOfficalAccountStatus;
    /**
     * Empty until state info arrives. The assistant bar is only shown when this equals "1" and the
     * service is unconnected.
     */
    private String mIsAccountOpen = "";
    /**
     * Recomputed by every showFastLogin call (reset to false first) and passed into each
     * checkGameStatusAndConnect call.
     */
    private boolean mIsFastStart;
    /**
     * Starts as an empty object instead of null, so setBtnStatus can read getOp_type and
     * getTime_slot_in before the first server state response arrives.
     */
    private ServerConnectionRes mServerConnectionRes = new ServerConnectionRes();
    /**
     * True after dismissDiscount reports a queue entry, which stops setBtnStatus from asking for
     * free duration. Release, quit-feedback and cancel-queue events set it back to false.
     */
    private boolean isInQue;
    private int mGcode;
    /**
     * Start mode of the first game label. It is compared against -1, 0, 1, 2, 4, 5 and 8. Mode 8
     * is rewritten to 2 or 8 in the stored per-product start mode, depending on the account
     * chosen.
     */
    private int mStartMode;
    /**
     * Starts at 1, so onResume and refreshServiceInfo do not poll server state until base info
     * says the service is not in reservation mode.
     */
    private int mIsOrder = 1;
    private Info mServiceInfo;
    private String mGroupName;
    private boolean mEnableRelay;
    private String mProductCode;
    private String mIsSteamDeck = "0";
    /**
     * While true, showFastLogin picks the SteamUtils default account on its own. Picking an
     * account in the popup sets it to false and saves false under the per-product key.
     */
    private boolean mDefaultSteam11 = true;
    /**
     * This flag and mUnConnect are written only by setBtnStatus(boolean, boolean). Other methods
     * read them to block starts and to show or hide the assistant bar.
     */
    private boolean mIsRestarting;
    private boolean mUnConnect;
    private GameAccountInfo mConfigGame;
    private AccountAssistantPopupWindow assistantPopupWindow;
    /**
     * Command text from setGameCommand. It goes into the mConfigGame constructor, so a command
     * that arrives before state info is still used when the config game is built.
     */
    private String mFangkuaiCommand;
    private ServiceExpandPopupWindow expandPop;
    private HomeGameBean mHomeGameBean;
    private BannerBean mFloatBanner;
    /**
     * Set to true in setServiceBaseInfo when the game name is 10 or more characters long. The
     * scroll listener then shows the marquee title instead of the plain title.
     */
    private boolean needMarque;
    /**
     * 本次滑动的总距离y轴
     */
    private int totalScrollY;
    /**
     * Adapter position of the playing item, captured when scrolling stops. -1 means no such item.
     */
    private int playIndex = -1;
    /**
     * Whether the playing item was fully on screen at the last idle scroll state.
     * setLiveRecommended passes it on to the adapter.
     */
    private boolean obsShow = false;
    /**
     * Parsed from the state info only when the game label list is empty. It is handed to the
     * assistant popup in its full-data branch.
     */
    private int mAutoGameTotalNum;
    private ExpandStartListBean mExpandList;
    private final String TAG = "dev";

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        // Paired with the unregister call in onDestroy. The @Subscribe method below gives EventBus
        // a subscriber method to find on this class.
        EventBus.getDefault().register(this);
        ActivityStartUtil.setIntentParamIfUrlLaunch(getIntent(), "service_info");
        mHomeGameBean = getIntent().getParcelableExtra(DETAILBEAN);
        mProductCode = getIntent().getStringExtra(IT_PRODUCT_CODE);
        // Per-product flags are restored before any server data arrives. For product "abc" the
        // keys are "key_rental_number" + "abc" and "key_default_steam_11" + "abc", with defaults
        // false and true.
        mIsRentNumber = SPUtils.get("key_rental_number" + mProductCode, false);
        mDefaultSteam11 = SPUtils.get("key_default_steam_11" + mProductCode, true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mServiceRv.setLayoutManager(manager);
        // The adapter wraps mDataList directly, so refreshData's clear and add calls change what
        // the adapter holds.
        mRvAdapter = new NewServiceInfoAdapter(mDataList);
        mRvAdapter.bindToRecyclerView(mServiceRv);
        // Seeds the list with the item types 0 and 2, so the list has content before base info
        // loads.
        refreshData();
        // Placeholder background: a bundled image is blurred at one sixth of its size (600x900
        // becomes 100x150) until the game icon blur replaces it in setServiceBaseInfo.
        Bitmap mLauncherUnifySkinBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_game_theme_0);
        Bitmap blurBitmap1 = BlurBitmapUtil.INSTANCE.blurBitmap(mContext, mLauncherUnifySkinBitmap, 25f, mLauncherUnifySkinBitmap.getWidth() / 6, mLauncherUnifySkinBitmap.getHeight() / 6);
        mServiceBg.setBackground(new BitmapDrawable(getResources(), blurBitmap1));
        ChatRoomPresenterNew chatRoomPresenterNew = new ChatRoomPresenterNew();
        mPresenter.setChatPresenter(chatRoomPresenterNew);
        showPromptDialog("");
        // Starts the whole load chain. The other section requests are only sent once
        // setServiceBaseInfo receives this response.
        mPresenter.getServiceBaseInfo(mProductCode);
        // After a release, the rating dialog opens for the pay code, server state is fetched again
        // and the queue flag is cleared so free duration can be shown again.
        mPresenter.addRxBusSubscribe(ServiceReleaseEvent.class, new Consumer<ServiceReleaseEvent>() {
            @Override
            public void accept(ServiceReleaseEvent event) throws Exception {
                showScoringSystemDialog(event.getPaycode());
                mPresenter.getServerState();
                isInQue = false;
            }
        });
        mPresenter.addRxBusSubscribe(GameQuitShowFeedbackEvent.class, new Consumer<GameQuitShowFeedbackEvent>() {
            @Override
            public void accept(GameQuitShowFeedbackEvent event) throws Exception {
                // A blank order id means there is nothing to rate, so the state refresh is skipped
                // too.
                if (StringUtil.isBlank(event.getQuiteOrderId())) {
                    return;
                }
                showScoringSystemDialog(event.getQuiteOrderId());
                mPresenter.getServerState();
                isInQue = false;
            }
        });
        mPresenter.addRxBusSubscribe(CancelQueueEvent.class, new Consumer<CancelQueueEvent>() {
            @Override
            public void accept(CancelQueueEvent event) throws Exception {
                // Restores the start button label after a queue is cancelled. Later setBtnStatus
                // calls may relabel it from the server state.
                tvStart.setText("开始游戏");
                isInQue = false;
            }
        });
        // Tab code 0 records the page open. Other handlers use other codes, such as 4 for area, 6
        // for start and 7 for assistant.
        trackTabProductCode(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_new_version;
    }


    /**
     * A null order id shows nothing. Otherwise exeNextAction runs only once the rating dialog is
     * dismissed, so that step waits for the user to close it.
     */
    private void showScoringSystemDialog(String orderId) {
        if (orderId == null) {
            return;
        }
        ServiceStatementDialog serviceStatementDialog = new ServiceStatementDialog(mContext, orderId, mProductCode);
        serviceStatementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                exeNextAction();
            }
        });
        serviceStatementDialog.show();
    }

    /**
     * Short overloads delegate to the full version with no bean, no guide, no queue, no title
     * colour and the expand flag off unless it is given.
     */
    public static void lunchActivity(Context context, String productCode) {
        lunchActivity(context, productCode, null, false, false, null, false);
    }

    public static void lunchActivity(Context context, String productCode, boolean isShowExpand) {
        lunchActivity(context, productCode, null, false, false, null, isShowExpand);
    }

    public static void lunchActivity(Context context, String productCode, HomeGameBean homeGameBean) {
        lunchActivity(context, productCode, homeGameBean, false, false, null, false);
    }

    /**
     * Puts every extra except the optional title colour unconditionally. FLAG_ACTIVITY_NEW_TASK
     * lets callers start the screen from a non-activity context.
     */
    public static void lunchActivity(Context context, String productCode, HomeGameBean homeGameBean, boolean isShowGuide, boolean isShowQueue, String titlefontColor, boolean isFromExpand) {
        Intent intent = new Intent(context, NewServiceInfoActivity.class);
        if (titlefontColor != null) {
            intent.putExtra(KEY_TITILE_COLOR, titlefontColor);
        }
        intent.putExtra(IT_PRODUCT_CODE, productCode);
        intent.putExtra(IT_IS_SHOW_GUIDE, isShowGuide);
        intent.putExtra(IT_IS_SHOW_QUEUE, isShowQueue);
        intent.putExtra(IT_IS_FROM_EXPAND, isFromExpand);
        intent.putExtra(DETAILBEAN, homeGameBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Map<String, String> params = new HashMap<>(1);
        params.put("productCode", productCode);
    }

    /**
     * When the activity is reused, the new intent replaces the old one so later getIntent reads
     * (such as IT_IS_FROM_EXPAND in setServiceBaseInfo) see the new extras. Base info is then
     * reloaded for the new product code.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityStartUtil.setIntentParamIfUrlLaunch(intent, "service_info");
        setIntent(intent);
        mProductCode = getIntent().getStringExtra(IT_PRODUCT_CODE);
        mHomeGameBean = getIntent().getParcelableExtra(DETAILBEAN);
        mPresenter.getServiceBaseInfo(mProductCode);
        // The scroll total is reset so the title threshold starts from zero again for the reloaded
        // list.
        totalScrollY = 0;
    }

    @Override
    protected void initEvent() {
        totalScrollY = 0;
        mServiceRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The play item check runs only when scrolling stops. For example, with playIndex
                // 3 and fully visible rows 2 to 5, playback is shown; with rows 4 to 7 it is
                // hidden.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playIndex = mRvAdapter.getPlayGame();
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (playIndex >= 0 &&
                            firstCompletelyVisibleItemPosition <= playIndex &&
                            lastCompletelyVisibleItemPosition >= playIndex) {
                        obsShow = true;
                        mRvAdapter.showPlayGame();
                    } else {
                        obsShow = false;
                        mRvAdapter.hidePlayGame();
                    }
                }
                // Runs on every scroll state change, not only on idle, so related games update
                // while dragging too.
                mRvAdapter.updateRelateGame();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulates signed dy, so scrolling back up lowers the total. Beyond 40dp (120px
                // at density 3) the title appears, with the marquee or plain view chosen by
                // needMarque.
                totalScrollY += dy;
                if (totalScrollY > DisplayUtil.dip2px(mContext, 40)) {
                    if (needMarque) {
                        mvGameName.setVisibility(View.VISIBLE);
                        tvGameName.setVisibility(View.GONE);
                    } else {
                        tvGameName.setVisibility(View.VISIBLE);
                        mvGameName.setVisibility(View.GONE);
                    }
                } else {
                    mvGameName.setVisibility(View.GONE);
                    tvGameName.setVisibility(View.GONE);
                }
            }
        });
        // Account-assistant events for other product codes are ignored. Type 1 clears the
        // selection, type 2 stores a picked account and type 3 clears it unless the helper status
        // is "2".
        mPresenter.addRxBusSubscribe(AccountAssistantHandleEvent.class, new Consumer<AccountAssistantHandleEvent>() {
            @Override
            public void accept(AccountAssistantHandleEvent event) throws Exception {
                if (TextUtils.isEmpty(event.getProductCode())) {
                    return;
                }
                if (!TextUtils.equals(mProductCode, event.getProductCode())) {
                    return;
                }
                if (1 == event.getType()) {
                    AccountAssistantUtil.removeSelectedGameThroughProduct(mContext, mProductCode);
                    showFastLogin();
                } else if (2 == event.getType()) {
                    if (event.getGameAccountInfo() != null) {
                        // Stamps the current start mode onto the incoming account before either
                        // branch stores it.
                        event.getGameAccountInfo().setStartmode(mStartMode);
                    }
                    if (mConfigGame != null && mStartMode != -1 && event.getGameAccountInfo() != null) {
                        // The Gson round trip builds a separate copy of the config game, so the
                        // launch fields of mConfigGame stay unchanged while the account
                        // credentials from the event are written onto the copy.
                        GameAccountInfo gameAccountInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(mConfigGame), GameAccountInfo.class);
                        gameAccountInfo.setPlatform(false);
                        gameAccountInfo.setOffical(false);
                        gameAccountInfo.setGaccount(event.getGameAccountInfo().getGaccount());
                        gameAccountInfo.setGpasswd(event.getGameAccountInfo().getGpasswd());
                        gameAccountInfo.setGamename(event.getGameAccountInfo().getGamename());
                        gameAccountInfo.setImgicon(event.getGameAccountInfo().getImgicon());
                        gameAccountInfo.setIs_region(event.getGameAccountInfo().getIs_region());
                        gameAccountInfo.setExtra(event.getGameAccountInfo().getExtra());
                        AccountAssistantUtil.addSelectedGamesThroughProduct(mContext, mProductCode, gameAccountInfo);
                    } else {
                        AccountAssistantUtil.addSelectedGamesThroughProduct(mContext, mProductCode, event.getGameAccountInfo());
                    }
                    // Picking a personal account turns off the rent path, so the next start does
                    // not use the official account.
                    if (mIsRentNumber) {
                        setRent(false);
                    }
                    showFastLogin();
                } else if (3 == event.getType()) {
                    // With helper status "2" the official account is mandatory, so the clear
                    // request is ignored.
                    if (!"2".equals(mOfficalAccountStatus)) {
                        AccountAssistantUtil.removeSelectedGameThroughProduct(mContext, mProductCode);
                        setRent(false);
                        showFastLogin();
                    }
                }
            }
        });
        // Relabels the start button only when the product in the global queue is this screen's
        // product.
        mPresenter.addRxBusSubscribe(RefreshQueueBtn.class, new Consumer<RefreshQueueBtn>() {
            @Override
            public void accept(RefreshQueueBtn event) throws Exception {
                Products queueingProducts = QueueFloatingProxy.getInstance().getQueueingProducts();
                if (queueingProducts != null) {
                    if (StringUtil.equals(queueingProducts.getProductcode(), mProductCode)) {
                        tvStart.setText(getString(R.string.queueing));
                    }
                }
            }
        });
        // A queue status change triggers a state refresh, which only polls the server when
        // mIsOrder is 0.
        mPresenter.addRxBusSubscribe(QueueStatusEvent.class, new Consumer<QueueStatusEvent>() {
            @Override
            public void accept(QueueStatusEvent event) throws Exception {
                refreshServiceInfo();
            }
        });
        // The floating banner can be dragged vertically only (horizontal move is off). A tap opens
        // the banner only after setBannerData has stored one.
        ViewDragHelper viewDragHelper = new ViewDragHelper(llSuspendView, 5);
        viewDragHelper.setHeightIgnore(StatusBarTools.getStatusBarHeight(), 0);
        viewDragHelper.setOnViewClickedListener(new ViewDragHelper.OnViewClickedListener() {

            @Override
            public void onClicked() {
                if (mFloatBanner == null) {
                    return;
                }
                AdUtil.clickBanner(mContext, mFloatBanner, "8", "service_details_suspension_ad");
            }
        }).setHorizionalMove(false);
        llSuspendView.setOnTouchListener(viewDragHelper);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 20001 from a launched screen reloads the comment list.
        if (resultCode == 20001) {
            mPresenter.getCommentsList(mProductCode);
        }
    }


    /**
     * Server state is polled only when mIsOrder is exactly 0, while setServiceBaseInfo polls for
     * any value other than 1.
     */
    @Override
    protected void refreshServiceInfo() {
        super.refreshServiceInfo();
        if (mPresenter != null) {
            if (mIsOrder == 0) {
                mPresenter.getServerState();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers right after the base onCreate.
        ButterKnife.bind(this);
    }

    private NewServiceInfoAdapter mRvAdapter;

    /**
     * One handler serves every bound click. Most branches return early on FastClickUtil so a
     * double tap does not send a request twice.
     */
    @OnClick({
            R.id.fl_order, R.id.fl_start, R.id.iv_back, R.id.fl_continue,
            R.id.tv_choose_area, R.id.tv_discount, R.id.tv_reset_server,
            R.id.tv_cancel_server, R.id.tv_assistant, R.id.tv_announcement, R.id.iv_share, R.id.iv_friend_relay, R.id.iv_close_suspend,
            R.id.iv_more
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Sharing needs base info. The presenter answers in setWebUnified, which builds
                // the link.
                if (FastClickUtil.isFastClick() || mServiceInfo == null) {
                    return;
                }
                mPresenter.isWebUnified(mProductCode);
                trackTabProductCode(9);
                break;
            case R.id.fl_order:
                // Only sends a reservation when the user has not already reserved. The reply lands
                // in setOrderResult.
                if (mServiceInfo.getUser_order() == 0) {
                    mPresenter.orderGame(mProductCode);
                }
                break;
            case R.id.fl_start:
                startGame(view);
                break;
            case R.id.fl_continue:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // Continue, like start, is blocked when the presenter's checkFangK check fails or
                // while a restart is running.
                if (!mPresenter.checkFangK(mProductCode)) {
                    return;
                }
                if (mIsRestarting) {
                    ToastUtil.show("游戏繁忙中，预计需要3分钟，请您耐心等待");
                    return;
                }
                mPresenter.checkGameStatusAndConnect(getServerState(), mIsRentNumber, mIsFastStart, mStartMode, false, mProductCode);
                break;
            case R.id.tv_discount:
                if (FastClickUtil.isFastClick() || mServiceInfo == null) {
                    return;
                }
                // Same connect call as start, but with the discount flag set to true, for the
                // promotion-period entry.
                mPresenter.checkGameStatusAndConnect(getServerState(), mIsRentNumber, mIsFastStart, mStartMode, true, mProductCode);
                Map<String, String> params = new HashMap<>(1);
                params.put("connecting_promotion_period", "1");
                trackTabProductCode(6);
                TrackUtil.trackConnect(mServiceInfo.getGame_name(), "2", "详情页", mProductCode);
                break;
            case R.id.tv_choose_area:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                SelectAreaPopupWindow selectAreaPopupWindow = new SelectAreaPopupWindow(mContext, mProductCode);
                selectAreaPopupWindow.showAtLocation(flStart, Gravity.BOTTOM, 0, 0);
                trackTabProductCode(4);
                break;
            case R.id.tv_assistant:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                List<GameAccountInfo> gameAccountInfos = AccountAssistantUtil.getGameAccountInfos(mContext);
                // With no saved accounts and helper status "1", a simple popup opens. Otherwise
                // the assistant must be enabled and status "2" rejects manual choice with a toast.
                if ((gameAccountInfos == null || gameAccountInfos.size() == 0) && "1".equals(mOfficalAccountStatus)) {
                    assistantPopupWindow = new AccountAssistantPopupWindow(mContext, mConfigGame != null ? mConfigGame.getGcode() : -1, mIsSteamDeck, mProductCode);
                    assistantPopupWindow.setAssistantListener(new AccountAssistantPopupWindow.AccountAssistantListener() {
                        @Override
                        public void onItemClick(GameAccountInfo gameAccountInfo) {
                            // Both popup listeners save false for the default-account flag, so
                            // showFastLogin stops picking the default account once the user has
                            // chosen.
                            SPUtils.put("key_default_steam_11" + mProductCode, false);
                            mDefaultSteam11 = false;
                            setAssistantResult(gameAccountInfo);
                        }
                    });
                    if (SteamUtils.isSteamDeck(this, mProductCode)) {
                        GameAccountInfo gameAccountInfo1 = AccountAssistantUtil.getSelectedGameThroughProduct(mContext, mProductCode);
                        assistantPopupWindow.setSelectGame(gameAccountInfo1);
                        assistantPopupWindow.refreshData();
                    }
                    assistantPopupWindow.showAtLocation(flStart, Gravity.BOTTOM, 0, 0);
                } else {
                    if (!AccountAssistantActivity.isOpenAssistant(mContext)) {
                        return;
                    }
                    if ("2".equals(mOfficalAccountStatus)) {
                        showToast(getString(R.string.account_assistant_force_offical));
                        return;
                    }
                    assistantPopupWindow = new AccountAssistantPopupWindow(mContext, mConfigGame != null ? mConfigGame.getGcode() : -1, mIsSteamDeck, mProductCode);
                    GameAccountInfo gameAccountInfo = AccountAssistantUtil.getSelectedGameThroughProduct(mContext, mProductCode);
                    assistantPopupWindow.setPopData(mProductCode, mConfigGame, mStartMode, mAutoGameTotalNum, mOfficalAccountStatus);
                    assistantPopupWindow.setSelectGame(gameAccountInfo);
                    assistantPopupWindow.refreshData();
                    assistantPopupWindow.setAssistantListener(new AccountAssistantPopupWindow.AccountAssistantListener() {
                        @Override
                        public void onItemClick(GameAccountInfo gameAccountInfo) {
                            SPUtils.put("key_default_steam_11" + mProductCode, false);
                            mDefaultSteam11 = false;
                            setAssistantResult(gameAccountInfo);
                        }
                    });
                    assistantPopupWindow.showAtLocation(flStart, Gravity.BOTTOM, 0, 0);
                    trackTabProductCode(7);
                }
                break;
            case R.id.tv_reset_server:
                // Repair needs a known connection id. A c_id of 0 means none, and the call is
                // blocked while a restart is running.
                if (FastClickUtil.isFastClick() || mServerConnectionRes == null) {
                    return;
                }
                if (mIsRestarting) {
                    showToast(getString(R.string.restarting_do_later));
                    return;
                }
                if (mServerConnectionRes.getC_id() == 0) {
                    return;
                }
                mPresenter.repairServer(String.valueOf(mServerConnectionRes.getC_id()), mIsRentNumber);
                break;
            case R.id.tv_cancel_server:
                if (FastClickUtil.isFastClick() || mServerConnectionRes == null) {
                    return;
                }
                // With op_type 1 and time slot 0 or 2 the service is released. With time slot 1
                // the change-server text is fetched instead. Other combinations do nothing.
                if (mServerConnectionRes.getOp_type() == 1
                        && (mServerConnectionRes.getTime_slot_in() == 0 || mServerConnectionRes.getTime_slot_in() == 2)) {
                    if (mServerConnectionRes.getC_id() == null) {
                        return;
                    }
                    mPresenter.releaseServer(String.valueOf(mServerConnectionRes.getC_id()));
                    Map<String, String> params2 = new HashMap<>(1);
                    params2.put("service_logout_event_position", "1");
                } else if (mServerConnectionRes.getTime_slot_in() == 1) {
                    if (mServerConnectionRes.getC_id() == null) {
                        return;
                    }
                    mPresenter.getChangeServerText(String.valueOf(mServerConnectionRes.getC_id()));
                }
                break;
            case R.id.tv_announcement:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                ServiceInfoAnnouncementDialog serviceInfoAnnouncementDialog = new ServiceInfoAnnouncementDialog(mContext,
                        mServiceInfo.getAnnouncement().getTitle(),
                        mServiceInfo.getAnnouncement().getSubhead(),
                        mServiceInfo.getAnnouncement().getContent());
                serviceInfoAnnouncementDialog.show();
                trackTabProductCode(28);
                break;
            case R.id.iv_close_suspend:
                llSuspendView.setVisibility(View.GONE);
                break;
            case R.id.iv_more:
                new ServiceMorePopupWindow(mContext, mProductCode, mStartMode, true).showAsDropDown(ivMore);
                break;
            case R.id.iv_friend_relay:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                trackTabProductCode(31);
                // A visible continue bar means a connection is active, and its inverse is passed
                // as the first createRoom argument.
                boolean isOpened = llContinueBottom != null && llContinueBottom.getVisibility() == View.VISIBLE;
                RoomUtil.createRoom(!isOpened, mProductCode, NewServiceInfoActivity.this, 4);
                break;
            default:
                break;
        }
    }

    /**
     * Gates a start behind the cooperation guide. show_rule 0 shows the guide on every tap;
     * show_rule 1 shows it once per product, remembered under the bare product code. A start
     * button label containing the queueing marker skips both.
     */
    private void startGame(View view) {
        if (FastClickUtil.isFastClick() || mServiceInfo == null) {
            return;
        }
        if (!mPresenter.checkFangK(mProductCode)) {
            return;
        }
        if (mIsRestarting) {
            ToastUtil.show("游戏繁忙中，预计需要3分钟，请您耐心等待");
            return;
        }
        if (mServiceInfo.getGuide() == 1 && mServiceInfo.getShow_rule() == 0 && !tvStart.getText().toString().contains("排队")) {
            ServiceCooperationPopupWindow serviceCooperationPopupWindow = new ServiceCooperationPopupWindow(mContext, mServiceInfo);
            serviceCooperationPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            return;
        } else if (mServiceInfo.getGuide() == 1 && mServiceInfo.getShow_rule() == 1
                && !(boolean) SPUtils.get(mProductCode, false) && !tvStart.getText().toString().contains("排队")) {
            // The flag is saved before the popup opens, so the next tap goes straight to startGame
            // even if the popup is just dismissed.
            SPUtils.put(mProductCode, true);
            ServiceCooperationPopupWindow serviceCooperationPopupWindow = new ServiceCooperationPopupWindow(mContext, mServiceInfo);
            serviceCooperationPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            return;
        }
        startGame();
    }

    /**
     * Entry point for a normal start. It skips the guide checks, so the popup can call it
     * directly. It uses discount false and tracking source "0".
     */
    public void startGame() {
        mPresenter.checkGameStatusAndConnect(getServerState(), mIsRentNumber, mIsFastStart, mStartMode, false, mProductCode);
        trackTabProductCode(6);
        TrackUtil.trackConnect(mServiceInfo.getGame_name(), "0", "详情页", mProductCode);
    }

    /**
     * Simulates a tap so sharing goes through the same guards as the share icon.
     */
    public void performShare() {
        if (mIvShare != null) {
            mIvShare.performClick();
        }
    }

    @Override
    public void setServiceBaseInfo(ServiceInfoNew serviceInfoNew) {
        // A null response leaves the screen: finish is posted one second later instead of showing
        // an empty page.
        if (serviceInfoNew == null) {
            mEnableRelay = false;
            mServiceRv.postDelayed(() -> finish(), 1000);
            return;
        }
        // is_relay 1 enables the friend relay icon, which replaces the share icon and narrows the
        // marquee title.
        mEnableRelay = serviceInfoNew.getInfo().is_relay() == 1;
        dispatchFriendRelayState(mEnableRelay);
        SPUtils.put("queue_main_img", serviceInfoNew.getInfo().getOss_url() + "/" + serviceInfoNew.getInfo().getGame_icon());
        ivDefaultBg.setVisibility(View.GONE);
        // The list is reset before the adapter gets the new info, so a reload from onNewIntent
        // does not keep old sections.
        refreshData();
        mRvAdapter.setServiceBaseInfo(serviceInfoNew);
        mServiceInfo = serviceInfoNew.getInfo();
        // 1 means reservation mode: the order bar replaces the start bar and no server state is
        // fetched.
        mIsOrder = serviceInfoNew.getInfo().is_order();
        if (mIsOrder != 1) {
            mPresenter.getServerState();
        }
        llBottom.setVisibility(serviceInfoNew.getInfo().is_order() == 1 ? View.GONE : View.VISIBLE);
        llOrderBottom.setVisibility(serviceInfoNew.getInfo().is_order() == 1 ? View.VISIBLE : View.GONE);
        tvOrder.setText(serviceInfoNew.getInfo().getUser_order() == 1 ? "预约成功" : "立即预约");
        // The reserved count is shown with or without parentheses depending on whether this user
        // has reserved.
        tvHasOrderNum.setText(serviceInfoNew.getInfo().getUser_order() == 1 ? ("(已预约" + serviceInfoNew.getInfo().getDefault_order() + "人)") : ("已预约" + serviceInfoNew.getInfo().getDefault_order() + "人"));
        flOrder.setBackgroundResource(serviceInfoNew.getInfo().getUser_order() == 1 ? R.drawable.shape_c4c4c4_r16_8 : R.drawable.shape_fa3437_r16_8);
        // The icon is blurred at radius 25 and used for both the adapter's header and the page
        // background, replacing the placeholder from initViews.
        GlideUtil.asBitmapWithBlur(mContext, serviceInfoNew.getInfo().getOss_url() + "/" + serviceInfoNew.getInfo().getGame_icon(), 25, new GlideUtil.OnBitmapCallback() {
            @Override
            public void onBitmapCallback(Bitmap bitmap) {
                mRvAdapter.setBlurBitmap(bitmap);
                mServiceBg.setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        });
        //公告是否为空，显示公告布局
        llAnnouncement.setVisibility(StringUtil.isNotBlank(mServiceInfo.getAnnouncement().getContent()) ? View.VISIBLE : View.GONE);
        tvAnnouncement.setText(StringUtil.isNotBlank(mServiceInfo.getAnnouncement().getContent()) ? mServiceInfo.getAnnouncement().getContent() : "");
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) mRlBottom.getLayoutParams());
        // With an announcement the bar is 112dp, otherwise 68dp. The same value is used as the
        // list's bottom margin so the last rows are not hidden under the bar.
        layoutParams.height = StringUtil.isNotBlank(mServiceInfo.getAnnouncement().getContent()) ? DisplayUtil.dip2px(mContext, 112) : DisplayUtil.dip2px(mContext, 68);
        mRlBottom.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = ((RelativeLayout.LayoutParams) mServiceRv.getLayoutParams());
        layoutParams1.bottomMargin = StringUtil.isNotBlank(mServiceInfo.getAnnouncement().getContent()) ? DisplayUtil.dip2px(mContext, 112) : DisplayUtil.dip2px(mContext, 68);
        mServiceRv.setLayoutParams(layoutParams1);
        GlideUtil.asBitmapWithBlur(mContext, serviceInfoNew.getInfo().getOss_url() + "/" + serviceInfoNew.getInfo().getGame_icon(), 10, new GlideUtil.OnBitmapCallback() {
            @Override
            public void onBitmapCallback(Bitmap bitmap) {
            }
        });
        // Names under 10 characters use the plain title. Longer names use the marquee and set
        // needMarque for the scroll listener.
        if (serviceInfoNew.getInfo().getGame_name().length() < 10) {
            tvGameName.setVisibility(View.VISIBLE);
            mvGameName.setVisibility(View.GONE);
        } else {
            mvGameName.setVisibility(View.VISIBLE);
            tvGameName.setVisibility(View.GONE);
            needMarque = true;
        }
        mvGameName.setContent(serviceInfoNew.getInfo().getGame_name());
        RelativeLayout.LayoutParams layoutParams2 = ((RelativeLayout.LayoutParams) mvGameName.getLayoutParams());
        // The marquee takes half the screen, minus 74dp when the relay icon is shown. At 1080px
        // and density 3 that is 540 - 222 = 318px.
        layoutParams2.width = DisplayUtil.screenWidthPx / 2 + (mEnableRelay ? -ScreenUtil.dp2px(App.getInstance(), 74) : 0);
        mvGameName.setLayoutParams(layoutParams2);
        tvGameName.setText(serviceInfoNew.getInfo().getGame_name());
        RelativeLayout.LayoutParams layoutParams3 = ((RelativeLayout.LayoutParams) tvGameName.getLayoutParams());
        layoutParams3.width = DisplayUtil.screenWidthPx / 2;
        tvGameName.setLayoutParams(layoutParams3);
        //游戏指南
        List<String> images = new ArrayList<>();
        // Guide images arrive as relative names and are prefixed with the storage base, so "a.png"
        // becomes base + "/a.png" before being cached for the product.
        for (String image : mServiceInfo.getGuide_image()) {
            images.add(mServiceInfo.getOss_url() + "/" + image);
        }
        Cache.putGameTeach(mServiceInfo.getProduct_code(), (ArrayList<String>) images, mServiceInfo.getGuide_name());
        LoadingBean loadingBean = new LoadingBean(mServiceInfo.getLoading_tips(),
                mServiceInfo.getLoading_tips_img(),
                mServiceInfo.getLoading_tips_gif(),
                mServiceInfo.getLoading_tips_video());
        SPListUtil.setLoadingBean(mServiceInfo.getProduct_code(), loadingBean);
        // The rest of the page loads in parallel. Rank, information and comments are only
        // requested when their show flag equals 1.
        mPresenter.getServiceStateInfo(mProductCode);
        mPresenter.checkFkGame(mProductCode);
        mPresenter.getBanner(mProductCode);
        if (serviceInfoNew.getInfo().is_show_rank() == 1) {
            mPresenter.getUseTimeRank(mProductCode);
        }
        if (serviceInfoNew.getInfo().is_show_information() == 1) {
            mPresenter.getGameInformation(mProductCode);
        }
        mPresenter.getRecommendedService(mProductCode);
        if (serviceInfoNew.getInfo().is_show_comment() == 1) {
            mPresenter.getCommentsList(mProductCode);
        }
        // Called here as well, so the assistant label reflects any saved selection even before
        // state info refreshes the flags.
        showFastLogin();
        boolean isFromExpand = getIntent().getBooleanExtra(IT_IS_FROM_EXPAND, false);
        if (isFromExpand) {
            showExpandMallPop();
        }
    }

    /**
     * Sets the assistant label and mIsFastStart from the saved selection, the helper status and
     * the start mode. The bar appears only when unconnected with the helper enabled, and
     * mIsFastStart is reset to false on every call.
     */
    private void showFastLogin() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        boolean isShow = mUnConnect && "1".equals(mIsAccountOpen);
        flAssistant.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIsFastStart = false;
        if (!isShow) {
            return;
        }
        List<GameAccountInfo> gameAccountInfos = AccountAssistantUtil.getGameAccountInfos(mContext);
        // No saved accounts with status "1": the title label is shown and mode 8 is stored as 2.
        // On a deck device with the default flag set, the default account is picked automatically.
        if ((gameAccountInfos == null || gameAccountInfos.size() == 0) && "1".equals(mOfficalAccountStatus)) {
            tvAssistant.setText(getString(R.string.account_assistant_title));
            if (mStartMode == 8) {
                AccountAssistantUtil.setStartMode(mProductCode, 2);
            }
            if (SteamUtils.isSteamDeck(this, mProductCode)) {
                if (mDefaultSteam11) {
                    SPUtils.put(mContext, "key_account_assitant_agree_privacy", true);
                    tvAssistant.setText("Steam平台");
                    GameAccountInfo gameAccountInfo = SteamUtils.getSteam11GameAccountInfo(mProductCode);
                    setAssistantResult(gameAccountInfo);
                }
            }
        } else {
            // For mode 8 the stored mode becomes 2 when no accounts exist, and becomes 8 only if
            // nothing (-1) was stored yet.
            if (mStartMode == 8) {
                if (gameAccountInfos == null || gameAccountInfos.size() == 0) {
                    AccountAssistantUtil.setStartMode(mProductCode, 2);
                } else {
                    if (AccountAssistantUtil.getStartMode(mProductCode) == -1) {
                        AccountAssistantUtil.setStartMode(mProductCode, 8);
                    }
                }
            }
            GameAccountInfo acountInfo = AccountAssistantUtil.getSelectedGameThroughProduct(mContext, mProductCode);
            // A saved account that no longer matches the launch config is removed before
            // labelling, so the rest of the method sees null.
            if (needClearSelectedGame(acountInfo)) {
                AccountAssistantUtil.removeSelectedGameThroughProduct(mContext, mProductCode);
                acountInfo = null;
            }
            if (SteamUtils.isSteamDeck(this, mProductCode)) {
                if (mDefaultSteam11) {
                    SPUtils.put(mContext, "key_account_assitant_agree_privacy", true);
                    tvAssistant.setText("Steam平台");
                    GameAccountInfo gameAccountInfo = SteamUtils.getSteam11GameAccountInfo(mProductCode);
                    setAssistantResult(gameAccountInfo);
                    // The default-account path returns early, so mIsFastStart stays false there.
                    return;
                }
            }
            if (acountInfo != null || (mConfigGame != null && mIsRentNumber)) {
                // If acountInfo is null the first operand of the outer condition failed, so the
                // rent branch must hold, and isOffical is only reached when acountInfo is
                // non-null.
                if ((mConfigGame != null && mIsRentNumber) || acountInfo.isOffical()) {
                    tvAssistant.setText(getString(R.string.account_assistant_offical));
                    if (mStartMode == 8) {
                        if (acountInfo != null && acountInfo.isOffical()) {
                            AccountAssistantUtil.setStartMode(mProductCode, 8);
                        }
                    }
                } else {
                    if (mStartMode == 8) {
                        AccountAssistantUtil.setStartMode(mProductCode, 8);
                    }
                    // For a personal account, modes 2 and 8 get one platform label (and mode 8 is
                    // stored as 2), 4 and 5 get their own labels, and other modes use the account
                    // name or a tip.
                    if (mStartMode == 2 || mStartMode == 8) {
                        tvAssistant.setText("Steam平台");
                        if (mStartMode == 8) {
                            AccountAssistantUtil.setStartMode(mProductCode, 2);
                        }
                    } else if (mStartMode == 4) {
                        tvAssistant.setText("Epic平台");
                    } else if (mStartMode == 5) {
                        tvAssistant.setText("Uplay平台");
                    } else {
                        tvAssistant.setText(StringUtil.isNotBlank(acountInfo.getGamename()) ? acountInfo.getGamename() : getString(R.string.account_assistant_start_tip));
                    }
                }
                //如果帐号未选择，而服务之前通过帐号启动过，或者有配置游戏，直接快速启动
                mIsFastStart = true;
            } else {
                tvAssistant.setText(getString(R.string.account_assistant_title));
            }
        }
    }

    @Override
    public void setServiceStateInfo(ServiceInfo serviceInfo) {
        // A null state response leaves the screen after one second, just like the base info
        // handler.
        if (serviceInfo == null) {
            mServiceRv.postDelayed(() -> finish(), 1000);
            return;
        }
        mServiceStateInfo = serviceInfo;
        mOfficalAccountStatus = mServiceStateInfo.getOffice_helper_status();
        mIsAccountOpen = mServiceStateInfo.getIs_account_helper();
        mIsSteamDeck = mServiceStateInfo.getIs_steam_deck();
        AccountAssistantUtil.setIsSteamDeck(mServiceStateInfo.getProductcode(), mServiceStateInfo.getIs_steam_deck());
        List<ServiceInfo.GameLabel> gameList = serviceInfo.getGameList();
        // Status "1" clears the rent path first. Branches below may set it again for "2" or "3",
        // or clear it when no game label exists.
        if ("1".equals(mOfficalAccountStatus)) {
            mIsRentNumber = false;
        }
        if (!ListUtil.isEmpty(gameList)) {
            ServiceInfo.GameLabel gameLabel = gameList.get(0);
            SPUtils.put("IS_ARCHIVE", gameLabel.getIs_archive());
            mStartMode = gameLabel.getStart_mode();
            // An empty g_mark becomes -1. A non-empty value that is not numeric makes
            // Integer.parseInt throw NumberFormatException.
            mGcode = TextUtils.isEmpty(gameLabel.getG_mark()) ? -1 : Integer.parseInt(gameLabel.getG_mark());
            // Only the first game label is used. The stored fangkuai command is passed in so the
            // config game carries the latest command.
            mConfigGame = new GameAccountInfo(TextUtils.isEmpty(gameLabel.getG_mark()) ? -1 : Integer.parseInt(gameLabel.getG_mark()),
                    gameLabel.getS_mark(),
                    gameLabel.getG_name(),
                    gameLabel.getG_path(),
                    gameLabel.getG_path_pre(),
                    gameLabel.getG_window_title(),
                    gameLabel.getG_window_class(),
                    gameLabel.getProcess_name(),
                    gameLabel.getVersion(),
                    gameLabel.getKey_id(), true,
                    gameLabel.getForce_pointer_mode(),
                    gameLabel.getStart_mode(),
                    gameLabel.getIs_archive(),
                    gameLabel.getApp_key(),
                    ParseUtils.listToString(gameLabel.getKeyboard_txt()),
                    mFangkuaiCommand);
            if ("2".equals(mOfficalAccountStatus)) {
                mIsRentNumber = true;
            } else if ("3".equals(mOfficalAccountStatus)) {
                // For status "3" the rent path follows the saved selection: none means rent,
                // otherwise it matches whether the saved account is official.
                GameAccountInfo selectedGameInfo = AccountAssistantUtil.getSelectedGameThroughProduct(AppInfo.getContext(), mProductCode);
                if (selectedGameInfo == null) {
                    mIsRentNumber = true;
                } else {
                    mIsRentNumber = selectedGameInfo.isOffical();
                }
            }
        } else {
            SPUtils.put("IS_ARCHIVE", 0);
            mIsRentNumber = false;
            // A blank account total counts as 0, so parseInt gets "0" instead of an empty string.
            mAutoGameTotalNum = Integer.parseInt(StringUtil.isBlank(serviceInfo.getGameAccountTotal()) ? "0" : serviceInfo.getGameAccountTotal());
        }
        // Labels are refreshed first, then the bottom bar is redrawn with the current connection
        // flags so the new helper state shows.
        showFastLogin();
        setBtnStatus(mUnConnect, mIsRestarting);
        // Mode 8 with status "1" and the helper off ("0") saves start mode 8 for the product.
        if (mStartMode == 8 && "1".equals(mOfficalAccountStatus) && "0".equals(mIsAccountOpen)) {
            AccountAssistantUtil.setStartMode(mProductCode, 8);
        }
    }

    @Override
    public void setServerState(ServerConnectionRes serverConnectionRes) {
        // A missing state response resets the bar to unconnected before the delayed finish, so no
        // stale continue controls stay on screen.
        if (serverConnectionRes == null) {
            setBtnStatus(true, false);
            mServiceRv.postDelayed(() -> finish(), 1000);
            return;
        }
        mServerConnectionRes = serverConnectionRes;
        // Resets to unconnected first. Op type 1 then switches to connected and treats op_status 3
        // as restarting. Op type 2 stays unconnected, and other op types keep the reset.
        setBtnStatus(true, false);
        if (mServerConnectionRes.getOp_type() == 1) {
            //连接
            if (serverConnectionRes.getServer_info() != null) {
                setBtnStatus(false, serverConnectionRes.getServer_info().getOp_status() == 3);
            } else {
                setBtnStatus(false, false);
            }
            // Only a connected service can follow up on a recent repair, so the repair prompt
            // check runs only here.
            checkFixedServcieResult();
        } else if (mServerConnectionRes.getOp_type() == 2) {

            setBtnStatus(true, false);
        }
        // The discount entry is shown only when is_time_slot is 1 and the service is not
        // connected. For example, is_time_slot 1 with op_type 2 shows it.
        ViewUtil.setGone(mServerConnectionRes.is_time_slot() != 1 || mServerConnectionRes.getOp_type() == 1, tvDiscount);
    }


    /**
     * 检测是否有未点击完成的提示弹框
     */
    private void checkFixedServcieResult() {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // The repair time is stored as a millisecond string, and an empty value means no repair is
        // pending.
        String beginTime = SPController.getInstance().getString("key_last_fixed_service_time", "");
        if (TextUtils.isEmpty(beginTime)) {
            return;
        }

        long currTime = System.currentTimeMillis();
        long interval = currTime - ParseUtil.toLong(beginTime);
        // The prompt appears only within 15 minutes (900000 ms) of the repair. A repair 10 minutes
        // ago gives 600000 and shows it.
        if (interval < 15 * 60 * 1000L) {
            // The key is cleared before the dialog opens, so the prompt appears once even if the
            // user just dismisses it.
            SPController.getInstance().setStringValue("key_last_fixed_service_time", "");

            HintDialog hintDialog = new HintDialog(mContext);
            hintDialog.setHint(getString(R.string.prompt_to_ask_if_the_problem_is_solved));
            hintDialog.setBtnName(getResources().getString(R.string.tip_action_fixed_success), getResources().getString(R.string.tip_action_fixed_failed));
            hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int index) {
                    // Button index 2 is the not-fixed choice, which moves on to a restart
                    // confirmation for the current connection id.
                    if (index == 2) {
                        doRestart(mServerConnectionRes.getC_id().toString());
                        Map<String, String> params = new HashMap<>(3);
                        if (!TextUtils.isEmpty(mProductCode)) {
                            params.put("product_code", mProductCode);
                            String serverip = SPController.getInstance().getString(mProductCode, "");
                            params.put("serverIp", serverip);
                            String idcId = SPController.getInstance().getString("key_idc_id_" + mProductCode, "");
                            params.put("idc", idcId);
                        }
                    }
                }
            });
            hintDialog.show();
        }
    }

    /**
     * Asks for confirmation before resetServer, and skips the dialog when the context is already
     * destroyed.
     */
    private void doRestart(final String cid) {
        if (mContext != null && !mContext.isDestroyed()) {
            DialogUtil.simpleDialog(mContext, getString(R.string.dl_tip_reset_could_pc), new SimpleCallback() {
                @Override
                public void callback() {
                    mPresenter.resetServer(cid);
                }
            });
        }
    }

    /**
     * A status message whose text equals the current connection id (c_id 42 matches "42") redraws
     * the bar as connected and not restarting. Empty values are ignored.
     */
    @Override
    protected void setBtnStatus(String msg, String status) {
        super.setBtnStatus(msg, status);
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(status) && msg.equals(String.valueOf(mServerConnectionRes.getC_id()))) {
            setBtnStatus(false, false);
        }
    }

    /**
     * true gives the light style used while connected, false the dark style used otherwise. Both
     * notice icons are sized to 12dp before one is chosen.
     */
    private void setBottomRl(boolean isTrue) {
        Drawable noticeDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_service_notice);
        noticeDrawable.setBounds(0, 0, ScreenUtil.dp2px(mContext, 12), ScreenUtil.dp2px(mContext, 12));
        Drawable noticeWhiteDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_service_notice_white);
        noticeWhiteDrawable.setBounds(0, 0, ScreenUtil.dp2px(mContext, 12), ScreenUtil.dp2px(mContext, 12));
        llAnnouncement.setBackgroundResource(isTrue ? R.drawable.shape_f4f6f8_8 : R.drawable.shape_black90_r8);
        tvAnnouncement.setTextColor(isTrue ? ContextCompat.getColor(mContext, R.color.cl_99) : ContextCompat.getColor(mContext, R.color.white));
        ivAnnouncement.setImageDrawable(isTrue ? noticeDrawable : noticeWhiteDrawable);
        mRlBottom.setBackgroundResource(isTrue ? R.drawable.shape_fff_left_top_r12 : R.drawable.shape_left_top_r12);
    }

    /**
     * Forces the connected bar with the change-server label, whatever the last server state was.
     */
    public void refreshBottomLayout() {
        llContinueBottom.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
        tvCancelServer.setText(getString(R.string.changeServer));
        setBottomRl(true);
    }


    /**
     * Main bottom-bar renderer. It stores both flags, then lays out by op_type: 1 shows the
     * continue bar, 2 and 4 the start bar, and 3 the start bar with a queueing label. Other op
     * types keep the current layout.
     */
    @Override
    public void setBtnStatus(final boolean unconnect, final boolean restarting) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        this.mUnConnect = unconnect;
        this.mIsRestarting = restarting;
        setServerState(unconnect);
        tvChooseArea.setVisibility(unconnect ? View.VISIBLE : View.GONE);
        tvDiscount.setText("优惠时段");
        if (mServerConnectionRes.getOp_type() == 1) {
            //连接
            llContinueBottom.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            setBottomRl(true);
        } else if (mServerConnectionRes.getOp_type() == 2) {
            // Free duration is only requested while idle and not queueing, so a queueing label is
            // not replaced by the free-trial text.
            if (!isInQue) mPresenter.getFreeDuration(mProductCode);
            llContinueBottom.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            setBottomRl(false);
        } else if (mServerConnectionRes.getOp_type() == 3) {
            llContinueBottom.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            setBottomRl(false);
            tvStart.setText("排队中...");
        } else if (mServerConnectionRes.getOp_type() == 4) {
            llContinueBottom.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            setBottomRl(false);
        }

        if (restarting) {
            tvContinue.setText(getString(R.string.restarting));
            // While restarting, the assistant bar is hidden and the start frame is not clickable.
            // Otherwise showFastLogin decides the bar's final visibility.
            flAssistant.setVisibility(View.GONE);
        } else {
            tvContinue.setText("继续使用");
            flAssistant.setVisibility(View.VISIBLE);
            if (mServerConnectionRes.getTime_slot_in() == 1) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(getString(R.string.use_discount));
                int sizePx = (int) getResources().getDimension(R.dimen.px25);
                // Only the characters from index 4 to the end of the discount label get the
                // vertically centred size span, at the px25 dimension. An 8-character label spans
                // 4 to 8.
                spannableString.setSpan(new CustomVerticalCenterSpan(sizePx), 4, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvStart.setText(spannableString);
            } else {
                if (-1 == mStartMode || mStartMode == 0) {
                    tvStart.setText(getString(R.string.service_start_game));
                } else {
                    tvStart.setText(getString(R.string.service_start_game));
                }
            }
            showFastLogin();
        }
        flStart.setClickable(!restarting);
        // Time slot 1 always labels the cancel button as change server. Otherwise only a connected
        // service gets the release label.
        if (mServerConnectionRes.getTime_slot_in() == 1) {
            tvCancelServer.setText(getString(R.string.changeServer));
        } else if (mServerConnectionRes.getOp_type() == 1) {
            tvCancelServer.setText(getString(R.string.release_computer));
        }
        // Runs last so the queueing label wins over every label set above. The overnight flag
        // decides whether the discount or the start button shows it.
        Products queueingProducts = QueueFloatingProxy.getInstance().getQueueingProducts();
        if (queueingProducts != null) {
            if (StringUtil.equals(queueingProducts.getProductcode(), mProductCode)) {
                if (queueingProducts.isShowOvernight()) {
                    tvDiscount.setText(getString(R.string.queueing));
                } else {
                    tvStart.setText(getString(R.string.queueing));
                }
            }
        }
    }

    /**
     * Called when the user joins a queue. The discount entry is hidden and isInQue stops later
     * free-duration lookups.
     */
    @Override
    public void dismissDiscount() {
        tvDiscount.setVisibility(View.GONE);
        tvStart.setText("排队中...");
        isInQue = true;
    }

    @Override
    public void setBannerData(ListBean<BannerBean> bannerBeanListBean) {
        // The first show_type 2 banner with an image becomes the floating banner, and the loop
        // stops there. Other banners with images seen before it are collected, and if any were
        // collected the whole list bean is passed to the adapter.
        if (bannerBeanListBean.getList() != null && bannerBeanListBean.getList().size() > 0) {
            List<BannerBean> list = new ArrayList<>();
            for (BannerBean bannerBean : bannerBeanListBean.getList()) {
                if (bannerBean.getShow_type() == 2 && StringUtil.isNotBlank(bannerBean.getBanner_image())) {
                    llSuspendView.setVisibility(View.VISIBLE);
                    mFloatBanner = bannerBean;
                    // A .svga suffix uses the animation loader. Any other image goes through
                    // Glide.
                    if (bannerBean.getBanner_image().endsWith("svga")) {
                        SvgaKit.getInstance().loadSvga(bannerBean.getBanner_image(), ivSuspendView);
                    } else {
                        GlideUtil.loadImage(mContext, bannerBean.getBanner_image(), ivSuspendView);
                    }
                    break;
                }
                if (bannerBean.getShow_type() != 2 && StringUtil.isNotBlank(bannerBean.getBanner_image())) {
                    list.add(bannerBean);
                }
            }
            if (list.size() > 0) mRvAdapter.setHotActivity(bannerBeanListBean);
        }
    }

    @Override
    public void setRecommendedService(ListBean<ServiceRecommendedBean> recommendedBeanListBean) {
        // An empty recommendation list leaves the adapter's related section as it was.
        if (ListUtil.isEmpty(recommendedBeanListBean.getList())) {
            return;
        }
        mRvAdapter.setRelateGame(recommendedBeanListBean);
    }

    @Override
    public void setDurationRankList(ListBean<DurationRankBean> durationRankBeanListBean) {
        // Item type 1 carries the rank list and is handed to the adapter at index 1.
        ServiceItemBean itemBean = new ServiceItemBean(1);
        itemBean.setDurationRankBeanListBean(durationRankBeanListBean);
        mRvAdapter.setData(1, itemBean);
    }

    @Override
    public void setCommentsList(ListBean<CommentsListBean> commentsListBeanListBean) {
        // Requests the user's own comment before storing the list. The answer lands in
        // setMineComment, which reads mCommentList. A null response is stored as an empty list.
        mPresenter.doGetMineComment(mProductCode);
        if (commentsListBeanListBean != null && commentsListBeanListBean.getList() != null) {
            mCommentList = commentsListBeanListBean.getList();
        } else {
            mCommentList = new ArrayList<>();
        }
    }

    @Override
    public void setMineComment(CommentsListBean mineComment) {
        // Only a real own comment (non-zero id and a non-empty username) is pushed to the top
        // before the list goes to the adapter.
        if (mineComment != null && mineComment.getId() != 0 && !StringUtil.isEmpty(mineComment.getUsername())) {
            mCommentList.add(0, mineComment);
        }
        mRvAdapter.setComments(mCommentList);
    }

    @Override
    public void setLikeOrNot(boolean hasDoLike) {
        // The list is reloaded only when the like request went through.
        if (hasDoLike)
            mPresenter.getCommentsList(mProductCode);
    }

    public void giveOrCancelLiked(int commentId) {
        mPresenter.doGetOrCancelLike(commentId);
    }

    @Override
    public void deleteComment(boolean delete) {
        ToastUtil.show("删除成功");
        // A delete response shows the success toast and reloads the comment list.
        mPresenter.getCommentsList(mProductCode);
    }

    @Override
    public void setOrderResult(boolean b) {
        // The success dialog opens when notifications are on or the setting prompt was already
        // dealt with. Otherwise the notification dialog opens. Base info is then reloaded so the
        // order button shows reserved.
        if (PermissionUtil.isNotificationEnabled(mContext) || (boolean) SPUtils.get("show_order_notification_setting", false)) {
            showOrderDialog();
        } else {
            OpenNotificationDialog openNotificationDialog = new OpenNotificationDialog(mContext);
            openNotificationDialog.show();
        }
        mPresenter.getServiceBaseInfo(mProductCode);
        EventBus.getDefault().post(new RefreshHomeEvent());
        TrackTools.trackOrderGame(mServiceInfo.getGame_name(), mProductCode, "详情页内");
    }

    /**
     * One-button confirmation. The click handler checks again that the activity is alive before
     * dismissing.
     */
    private void showOrderDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        AlertDialog dialog = new AlertDialog(mContext);
        dialog.setContent(getResources().getString(R.string.home_ordered_sucess));
        dialog.setRightButton(getResources().getString(R.string.home_ordered_sucess_ok));
        dialog.setHint(getResources().getString(R.string.home_ordered_sucess_hint));
        dialog.setLeftButtonVisibility(false);
        dialog.setmOnRightClickListener(new OnRightClickListener() {
            @Override
            public void onRightClickEvent() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void deleteComment(int commentId) {
        mPresenter.doDeleteComment(commentId);
    }

    @Override
    public void setLiveRecommended(ListBean<HotLive> hotLiveListBean) {
        // When the play item was visible at the last idle check, the adapter is told and playback
        // is hidden before live items replace the section.
        if (obsShow) {
            mRvAdapter.setObsShow(obsShow);
            if (playIndex >= 0) {
                mRvAdapter.hidePlayGame();
            }
        }
        mRvAdapter.setHotLive(hotLiveListBean);
    }

    @Override
    public void setGroupChat(GameGroupModel data) {
    }

    @Override
    public void joinGroupSuccess(String groupId, boolean success) {
        // Uses the group name saved by joinGroup, so the chat room opens with the name from the
        // same join call.
        if (success)
            mRvAdapter.enterChatRoom(groupId, mGroupName);
    }

    public void chatApply() {
        mPresenter.setChatApply(mProductCode);
    }

    /**
     * Sends the join request, then saves the name that joinGroupSuccess will read.
     */
    public void joinGroup(String yuntongxunGroupId, String groupName) {
        mPresenter.joinGroup(yuntongxunGroupId, mProductCode);
        mGroupName = groupName;
    }


    /**
     * Clears the list, adds the two seed items (types 0 and 2), hands them to the adapter and
     * scrolls to the top so the header is visible after a reload.
     */
    private void refreshData() {
        if (!ListUtil.isEmpty(mDataList))
            mDataList.clear();
        mDataList.add(new ServiceItemBean(0));
        mDataList.add(new ServiceItemBean(2));
        mRvAdapter.setNewData(mDataList);
        mServiceRv.scrollToPosition(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen re-polls server state outside reservation mode. An open
        // assistant popup reloads so it shows accounts changed while the screen was paused.
        if (mIsOrder == 0) {
            mPresenter.getServerState();
        }
        if (assistantPopupWindow != null && assistantPopupWindow.isShowing()) {
            assistantPopupWindow.refreshData();
        }
    }

    public void trackTabProductCode(int tabCode) {
        TrackTools.trackTabProductCode(mProductCode, tabCode);
    }

    /**
     * true saves the per-product rent key and false removes it, so a fresh initViews falls back to
     * the false default.
     */
    private void setRent(boolean isRent) {
        mIsRentNumber = isRent;
        if (isRent) {
            SPUtils.put("key_rental_number" + mProductCode, mIsRentNumber);
        } else {
            SPUtils.remove(mContext, "key_rental_number" + mProductCode);
        }
    }

    private void trackRentAccount(String position) {
        Map<String, String> params = new HashMap<>(1);
        params.put("rentaccount_action", position);
    }

    @Override
    public void setGameCommand(String command) {
        // A blank command is stored as "". An existing config game gets it as its postfix and is
        // saved again for the product.
        this.mFangkuaiCommand = StringUtil.isBlank(command) ? "" : command;
        if (mConfigGame != null) {
            mConfigGame.setGame_postfix(this.mFangkuaiCommand);
            AccountAssistantUtil.addConfigGameThroughProduct(mProductCode, mConfigGame);
        }
    }

    /**
     * Applies an account choice. Nothing happens until the privacy consent is saved, and null
     * means clear. Start mode 11 is kept and recorded. Under mode 8 an official account gets 8 and
     * a personal one gets 2, for example a personal account with mode 3 is saved as 2. Other modes
     * copy the current start mode.
     */
    private void setAssistantResult(@Nullable GameAccountInfo gameAccountInfo) {
        boolean isCheck = SPUtils.get(mContext, "key_account_assitant_agree_privacy", false);
        if (!isCheck) {
            ToastUtil.show(getString(R.string.account_assistant_read_tips));
            return;
        }
        if (gameAccountInfo != null) {
            if (gameAccountInfo.getStartmode() == 11) {
                AccountAssistantUtil.setStartModeSteam11(mProductCode, true);
            } else {
                AccountAssistantUtil.setStartModeSteam11(mProductCode, false);
            }
            if (mStartMode == 8) {
                if (gameAccountInfo.isOffical()) {
                    if (gameAccountInfo.getStartmode() != 11) {
                        gameAccountInfo.setStartmode(8);
                    }
                } else {
                    if (gameAccountInfo.getStartmode() != 11) {
                        gameAccountInfo.setStartmode(2);
                    }
                }
                AccountAssistantUtil.setStartMode(mProductCode, gameAccountInfo.getStartmode());
            } else {
                if (gameAccountInfo.getStartmode() != 11) {
                    gameAccountInfo.setStartmode(mStartMode);
                }
            }
            // An official choice turns the rent path on and a personal one turns it off, so the
            // next connect uses the matching account path.
            tvAssistant.setText(gameAccountInfo.isOffical() ? "官方账号" : gameAccountInfo.getGamename());
            if (gameAccountInfo.isOffical()) {
                setRent(true);
            } else {
                setRent(false);
            }
            AccountAssistantUtil.addSelectedGamesThroughProduct(mContext, mProductCode, gameAccountInfo);
            // The popup is updated and closed only while the activity is alive, so the dismiss
            // does not hit a finished window.
            if (assistantPopupWindow != null && !isFinishing() && !isDestroyed()) {
                assistantPopupWindow.setSelectGame(gameAccountInfo);
                assistantPopupWindow.refreshData();
                assistantPopupWindow.dismiss();
            }
        } else {
            // Clearing resets the mode-11 flag and the rent path, stores mode 2 for mode 8 and
            // removes the saved account. The popup is refreshed but left open.
            AccountAssistantUtil.setStartModeSteam11(mProductCode, false);
            if (mIsRentNumber) {
                setRent(false);
                trackRentAccount("3");
            }
            tvAssistant.setText("账号助手");
            if (mStartMode == 8) {
                AccountAssistantUtil.setStartMode(mProductCode, 2);
            }
            AccountAssistantUtil.removeSelectedGameThroughProduct(mContext, mProductCode);
            if (assistantPopupWindow != null) {
                assistantPopupWindow.setSelectGame(null);
                assistantPopupWindow.refreshData();
            }
        }
    }

    /**
     * Decides whether a saved account no longer fits the launch config. With status "1", any
     * official account is dropped. Modes -1 and 0 drop official accounts, and mode 0 also drops a
     * gcode that differs from the config game. The other modes drop a differing gcode, except
     * gcode 7297 for modes 2 and 8, 8716 for mode 4 and 4155 for mode 5.
     */
    private boolean needClearSelectedGame(GameAccountInfo gameAccountInfo) {
        if (gameAccountInfo != null) {
            if ("1".equals(mOfficalAccountStatus) && gameAccountInfo.isOffical()) {
                return true;
            }
            if (mStartMode == -1) {
                if (gameAccountInfo.isOffical()) {
                    return true;
                }
            } else if (mStartMode == 0) {
                if (gameAccountInfo.isOffical() || (mConfigGame != null && mConfigGame.getGcode() != gameAccountInfo.getGcode())) {
                    return true;
                }
            } else if (mStartMode == 1) {
                if (mConfigGame != null && mConfigGame.getGcode() != gameAccountInfo.getGcode()) {
                    return true;
                }
            } else if (mStartMode == 2 || mStartMode == 8) {
                if (mConfigGame != null && mConfigGame.getGcode() != gameAccountInfo.getGcode() && gameAccountInfo.getGcode() != 7297) {
                    return true;
                }
            } else if (mStartMode == 4) {
                if (mConfigGame != null && mConfigGame.getGcode() != gameAccountInfo.getGcode() && gameAccountInfo.getGcode() != 8716) {
                    return true;
                }
            } else if (mStartMode == 5) {
                if (mConfigGame != null && mConfigGame.getGcode() != gameAccountInfo.getGcode() && gameAccountInfo.getGcode() != 4155) {
                    return true;
                }
            } else {
                if (mConfigGame != null && mConfigGame.getGcode() != gameAccountInfo.getGcode()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setGameExpandList(ExpandStartListBean mExpandList) {
        if (mExpandList == null) {
            return;
        }
        this.mExpandList = mExpandList;
        expandPop = new ServiceExpandPopupWindow(mContext, new ServiceExpandPopupWindow.ExpandPopCallBack() {
            @Override
            public void onPopCallBack(int type, int position) {
                // Type 0 shows the dismiss guide unless there is no start mode, types 1 and 2
                // switch one item on or off by position, and types 3 and 4 switch all items. The
                // open-all request is sent after its toast in every branch.
                switch (type) {
                    case 0:
                        if (mStartMode != -1) {
                            DefaultGuidePopupWindow.showDismissPopGuide(mContext, ivMore);
                        }
                        break;
                    case 1:
                        mPresenter.singleOpenOrClose(String.valueOf(position), 1);
                        break;
                    case 2:
                        mPresenter.singleOpenOrClose(String.valueOf(position), 0);
                        break;
                    case 3:
                        if (NewServiceInfoActivity.this.mExpandList == null) {
                            return;
                        }
                        if (checkExpandPullOff()) {
                            ToastUtil.show("下架商品暂无法启用！");
                        } else {
                            if (NewServiceInfoActivity.this.mExpandList.getList() == null || NewServiceInfoActivity.this.mExpandList.getList().size() == 0) {
                                ToastUtil.show("已全部启用");
                            } else {
                                ToastUtil.show("已全部启用");
                            }
                        }
                        mPresenter.oneKeyOpenOrClose(mProductCode, 1);
                        break;
                    case 4:
                        ToastUtil.show("已全部关闭");
                        mPresenter.oneKeyOpenOrClose(mProductCode, 0);
                        break;
                }
            }
        });
        expandPop.showPop(ivMore, this.mExpandList);
    }

    @Override
    public void oneKeyOpenOrClose(ExpandOneKeyBean mExpandOneKeyBean) {

    }

    /**
     * Only sends the request. The popup is built when setGameExpandList receives a non-null list.
     */
    public void showExpandMallPop() {
        mPresenter.getGameExpandList(mProductCode);
    }

    public void showInformationPop() {
        ServiceInformationPopupWindow serviceInformationPopupWindow =
                new ServiceInformationPopupWindow(mContext, mProductCode, mServiceInfo.getOss_url() + "/" + mServiceInfo.getOften_image());
        serviceInformationPopupWindow.showAtLocation(ivMore, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void setWebUnified(boolean unified) {
        String gameIcon = mServiceInfo.getGame_icon();
        String shareTitle = String.format(mContext.getString(R.string.share_title), mServiceInfo.getGame_name());
        String shareDescribe = mContext.getString(R.string.share_desc);
        String shareUrl = "";
        // The unified link takes only the product code. The older format is filled with four
        // values: a fixed "1", the stored phone number, the product code and an empty string.
        if (unified) {
            shareUrl = String.format(mContext.getString(R.string.new_share_url), mServiceInfo.getProduct_code());
        } else {
            shareUrl = String.format(mContext.getString(R.string.share_url), "1",
                    SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""),
                    mServiceInfo.getProduct_code(), "");
        }
        ShareDialog shareDialog = new ShareDialog(this, "", gameIcon, shareTitle, shareDescribe, shareUrl, "-1");
        shareDialog.show();
    }

    @Override
    public void singleOpenOrClose(boolean isSuccess) {
        // A failed single switch makes the popup's adapter uncheck the switch, so the shown state
        // matches the server.
        if (!isSuccess) {
            if (expandPop != null && expandPop.getAdapter() != null) {
                expandPop.getAdapter().setUnCheck();
            }
        }
    }

    @Override
    public void setServiceInformation(InformationBean informationBean) {
        mRvAdapter.setInformation(informationBean);
    }

    @Override
    public void setFreeDuration(int time) {
        // A duration of 0 keeps the current start label. 30 gives a free-trial label with 30
        // minutes.
        if (time != 0) {
            tvStart.setText("免费体验" + time + "分钟");
        }
    }

    /**
     * Returns true when any expansion item has goods_status 0. A null or empty list returns false.
     */
    private boolean checkExpandPullOff() {
        if (mExpandList.getList() == null || mExpandList.getList().size() == 0) {
            return false;
        }
        for (ExpandStartListBean.ListBean listBean : mExpandList.getList()) {
            if (listBean.getGoods_status() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setNonmemberData(NonMemberBeanNew nonMemberBean) {
        // The guide dialog opens only when both use_code and use_vip_server are true.
        if (nonMemberBean.isUse_code() && nonMemberBean.isUse_vip_server()) {
            new NonMemberGuideDialog(this).show();
        }
    }

    /**
     * Called for ExposeEvent on the main thread. It also gives the EventBus registration in
     * initViews a subscriber method on this class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeToBeVipDialog(ExposeEvent exposeEvent) {

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video playing in the list when the screen is paused.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the video player takes the back press (for example to leave full screen), the
        // activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Relay on hides the share icon. The relay animation is loaded at 74x28 only if the icon has
     * no drawable yet, so repeated base-info loads do not reload it.
     */
    private void dispatchFriendRelayState(boolean enableRelay) {
        ViewUtil.setGone(enableRelay, mIvShare);
        if (mEnableRelay) {
            if (mIvFriendRelay.getDrawable() == null) {
                SvgaKit.getInstance().loadAssetSvga("svga_friend_play.svga", mIvFriendRelay, 74, 28);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Ends the EventBus registration made in initViews, so no events are delivered to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
