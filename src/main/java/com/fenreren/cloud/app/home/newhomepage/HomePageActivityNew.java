/*
 * Hosts the home screen with at most two bottom tabs (Device and Profile), each backed by a
 * ViewPager page. Tabs are first built from the list cached in SPUtils under MAIN_TAB_MENU, or
 * from a built-in pair, and are rebuilt when the presenter delivers tab config through
 * showBottomTabs. Lifecycle callbacks drive the presenter: initViews starts the update, switch,
 * login-log and tab requests; onResume refreshes the token after a back-press sent the task to the
 * background; refreshTokenResult then logs in again or asks the user to log in. Push extras, data
 * URIs and path values become tab switches or activity launches, a receiver relays message and
 * network broadcasts, and a Profile-page ad dialog is queued only once its image has loaded while
 * that page is showing.
 */
package com.fenreren.cloud.app.home.newhomepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.beltetra.matisse.utils.DateEx;
import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lanvivia.voicemodel.event.VoiceExposeEvent;
import com.lanvivia.voicemodel.expose.ExposePresenter;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.RelayConnectProxy;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.expose.ExposeReportCenter;
import com.fenreren.cloud.app.home.HomeViewPagerAdapter;
import com.fenreren.cloud.app.home.StripTabItem;
import com.fenreren.cloud.app.home.adapter.HomeTabGuideAdapter;
import com.fenreren.cloud.app.home.dialog.X86apkUpdateDialog;
import com.fenreren.cloud.app.home.event.ExposeEvent;
import com.fenreren.cloud.app.home.gametab.fragment.GameTabFragmentNew;
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy;
import com.fenreren.cloud.app.quicklogin.QuickLoginActivity;
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.fenreren.cloud.app.testserver.util.AutoTestNetDelayManager;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.app.webview.WebViewNewFragment;
import com.fenreren.cloud.bean.BannerInfo;
import com.fenreren.cloud.bean.SecretBean;
import com.fenreren.cloud.bean.TabMenuBean;
import com.fenreren.cloud.components.ActionQueue;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.event.JumpActivityEvent;
import com.fenreren.cloud.event.NewNotificationEvent;
import com.fenreren.cloud.event.ScrollToTopEvent;
import com.fenreren.cloud.log.LogUtil;
import com.fenreren.cloud.mode.LoginMode;
import com.fenreren.cloud.util.ActivityStartUtil;
import com.fenreren.cloud.util.BannerUtil;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.LogoutDataUtil;
import com.fenreren.cloud.util.ParseUtil;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.UrlUtils;
import com.fenreren.cloud.util.UserInfoCache;
import com.fenreren.cloud.util.addialog.AdManager;
import com.fenreren.cloud.util.addialog.bean.AdInfo;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;
import com.fenreren.cloud.wiget.dialog.OneBtnDialog;
import com.fenreren.cloud.wiget.dialog.SecretPasswordDialog;
import com.fenreren.cloud.wiget.view.bottomnavigationbar.BottomBar;
import com.fenreren.cloud.wiget.view.bottomnavigationbar.BottomBarTab;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view, as the bottom bar's selection listener and as the target of
 * three ImGroupManager callbacks. The connect and latest-news listeners are registered at the
 * start of initViews and removed through ImGroupManager in onDestroy.
 */
public class HomePageActivityNew extends BaseAcitivity<HomePagePresenterNew> implements HomePageContractNew.View,
        BottomBar.OnTabSelectedListener, ImGroupManager.MsgCallBack, ImGroupManager.MasConnect, ImGroupManager.LatestNewsCallback {

    @BindView(R.id.bottom_bar_home)
    BottomBar mBottomBarHome;
    @BindView(R.id.homeact_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.rv_guide)
    RecyclerView mRvGuide;

    private HomeViewPagerAdapter mHomeViewPagerAdapter; //填充fragment的adapter
    /**
     * Set to true only in onKeyDown, when a logged-in member presses back and the task moves to
     * the background. refreshTokenResult clears it. While it is true, network-available broadcasts
     * skip the automatic latency test.
     */
    public boolean mIsNeedRefreshData = false;//从后台到前台
    private HomeTabGuideAdapter mTabGuideAdapter; //tab引导
    private ConnectivityManager mNetManager;
    /**
     * Read once, when the activity is constructed. It keeps the user type from that moment even if
     * the login state changes later.
     */
    private final String mUserType = UserInfoCache.getUserType();//用户类型,区分登录用户和游客
    public boolean isFromSplash = false;//是否从闪屏页过来
    /**
     * Only a successful refreshTokenResult clears it. It therefore stays true after a failed
     * refresh, and also for a visitor who arrives from the splash page, because no refresh is
     * started for visitors.
     */
    public boolean isDelayRequest = false; //从闪屏页进入时置为true，刷新token成功后置为false

    //我的页面广告弹窗数据
    private Map<AdInfo, BannerInfo.BannerInfoDetial> mMineBoxBannerInfoMap;
    private LoadingDialog mStartLoadingDialog; //开机加载动画
    private String mTipMsg;//onResume时以toast显示的提示
    /**
     * Only downloadImageAndCheckPage writes this flag. When onTabSelected shows the deferred
     * dialog, the image is loaded again and the flag is recomputed from the page that is current
     * at that time.
     */
    private boolean mSkipMineAdDialogShow; //广告图加载完成时不在我的页面，切换到我的页面时再显示弹窗

    /**
     * When true, isNeedAdDialog returns false and showHomeBoxBanner drops the incoming ad data
     * without storing it.
     */
    private boolean mIsSkipNumber;

    private boolean isNeedAdDialog() {
        return !mIsSkipNumber;
    }

    /**
     * Acts only when the intent has both the action and url extras and the action is "mipush". It
     * then opens a web page with the title (empty when missing) and the share flag, which defaults
     * to false.
     */
    private void initpush() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("action")) && !TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            if (getIntent().getStringExtra("action").equals("mipush")) {
                String title = getIntent().getStringExtra("title");
                String url = getIntent().getStringExtra("url");
                boolean isShareBtn = getIntent().getBooleanExtra("share", false);
                WebViewActivity.startActivity(this, TextUtils.isEmpty(title) ? "" : title, TextUtils.isEmpty(url) ? "" : url, isShareBtn);
            }
        }
    }

    /**
     * Uses the url query parameter of the intent's data URI first, together with the optional
     * title and share flag. Without a url, the whole intent goes to dealSchemeJump. Any exception
     * while the URI is read also ends in dealSchemeJump, so path-based jumps are still tried.
     */
    private void initQueryIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null && (intent.getData() != null || intent.getExtras() != null)) {
                String url = intent.getData().getQueryParameter("url");
                if (!TextUtils.isEmpty(url)) {
                    String title = intent.getData().getQueryParameter("title");
                    boolean isShare = intent.getData().getBooleanQueryParameter("share", false);
                    WebViewActivity.startActivity(this, title, url, isShare);
                } else {
                    dealSchemeJump(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dealSchemeJump(getIntent());
        }
    }

    /**
     * Runs on every return to the foreground. It refreshes data first, then shows any tip that
     * closeVerifiedDialog stored, queries the unread count and asks the presenter to check the
     * secret state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
        doCloseVerifiedDialog(mTipMsg);
        ImGroupManager.INSTANCE().getUnreadCount(this::backCall);
        mPresenter.identifySecret();
    }

    /**
     * Runs the same unread-count query as onResume and onLatestNews, for callers outside this
     * activity.
     */
    public void refreshUnReadCount() {
        ImGroupManager.INSTANCE().getUnreadCount(this::backCall);
    }

    /**
     * Connection result from ImGroupManager. The unread count is queried only after a successful
     * connect.
     */
    @Override
    public void success(boolean isSuccess) {
        if (isSuccess) {
            ImGroupManager.INSTANCE().getUnreadCount(this::backCall);
        }
    }

    @Override
    public void backCall(int i) {

    }


    @Override
    public void onLatestNews() {
        ImGroupManager.INSTANCE().getUnreadCount(this::backCall);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The flag is cleared in refreshTokenResult, not here. A second resume before that result
        // arrives therefore requests another token refresh.
        if (mIsNeedRefreshData) {
            skipNumberHintIfNeed();
            mPresenter.refreshToken();
        } else if (StringUtil.equals(mUserType, UserInfoCache.getUserType())) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registering these listeners first lets connection and news callbacks reach this activity
        // while the rest of the setup runs.
        ImGroupManager.INSTANCE().setConnect(this);
        ImGroupManager.INSTANCE().setLatestNews(this);

        ExposeReportCenter.initExposeListener2();
        SPUtils.put("OTHER_DIALOG_IS_SHOWING", false);
        // Paired with the unregister in onDestroy. The registration is required for the
        // closeToBeVipDialog subscriber to receive ExposeEvent.
        EventBus.getDefault().register(this);
        // The receiver registered here is unregistered in onDestroy.
        registerMsgReceiver();
        // Push extras are handled before the data URI, and either step may start a web page on top
        // of this activity.
        initpush();
        initQueryIntent();
        ImmersionBar.with(this).init();

        // Must run before getBottomTabs. generateConfigTabs, which runs when the tab config
        // arrives, calls swapData on the adapter created here.
        initFragment();
        mPresenter.checkUpdate();
        mPresenter.getSwitchControl();
        mPresenter.logLogin();
        // The extra is set by launch(context, isFromSplash, tabPosition). The other launch helpers
        // leave it out, so it reads as false.
        isFromSplash = getIntent().getBooleanExtra("com.fenreren.cloud.activity.KEY_FROM_SPLASH_PAGE", false);
        if (isFromSplash) {
            isDelayRequest = true;
            // Only members refresh the token right away. For visitors isDelayRequest stays true.
            if ("member".equals(UserInfoCache.getUserType())) {
                mPresenter.refreshToken();
            }
        }
        // The result comes back through showBottomTabs, which replaces the tabs built from the
        // cache.
        mPresenter.getBottomTabs();
        QueueFloatingProxy.getInstance().checkInQueue();
        // Shows a loading overlay that closes itself after 1.2 seconds unless hideStartLoading
        // closes it earlier.
        showStartLoading();
    }

    @Override
    protected void initEvent() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0 equals ViewPager.SCROLL_STATE_IDLE. When a swipe or smooth scroll settles, the
                // exposure timer stops and both event buses get an exposure event: index 99 on
                // EventBus and -1 on the voice RxBus.
                if (state == 0) {
                    //页面滚动停止
                    ExposePresenter.getInstance().stopTimer();
                    EventBus.getDefault().post(new ExposeEvent(99));
                    com.lanvivia.voicemodel.utils.RxBus.getDefault().post(new VoiceExposeEvent(-1, null));
                }
            }
        });
        mPresenter.addRxBusSubscribe(JumpActivityEvent.class, event -> {
            // The sticky event is removed before the target is started, so the same jump is not
            // delivered again to a later subscriber.
            RxBus.getDefault().removeStickyEvent(JumpActivityEvent.class);
            ActivityStartUtil.startActivity(mContext, event.getTarget());
        }, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the exposure timer only when it is running, so pausing with no active exposure
        // makes no call.
        if (ExposePresenter.getInstance().isWorking()) {
            ExposePresenter.getInstance().stopTimer();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // tab_position defaults to 0. An intent without it, such as one from finishAndLaunch,
        // selects the first tab before the path jump can move to another tab or open a page.
        setBottomSelect(intent.getIntExtra("tab_position", 0));
        dealSchemeJump(intent);
    }

    private void registerMsgReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenreren.cloud.MESSAGE_RECEIVED_ACTION");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered as not exported. System broadcasts such as the connectivity
        // change still arrive, while the message action has to come from this app.
        ContextCompat.registerReceiver(this, msgReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("onReceive");
            // A message broadcast is only passed on as a NewNotificationEvent on RxBus.
            // Subscribers decide what to refresh.
            if ("com.fenreren.cloud.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                RxBus.getDefault().post(NewNotificationEvent.class);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The ConnectivityManager is looked up on the first connectivity broadcast and
                // reused afterwards.
                if (mNetManager == null) {
                    mNetManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
                NetworkInfo info = mNetManager.getActiveNetworkInfo();
                // With no active network, getActiveNetworkInfo returns null. In that case neither
                // the latency test nor the relay proxy is notified.
                if (info != null) {
                    boolean available = info.isAvailable();
                    // The latency test starts only when the network is available, no token refresh
                    // is pending and automatic server selection is on. The relay proxy is told the
                    // availability either way.
                    if (available && !mIsNeedRefreshData) {
                        if (UserInfoCache.isAutoSelectIdc()) {
                            AutoTestNetDelayManager.getInstance().startTestNet();
                        }
                    }
                    RelayConnectProxy.getInstance().onNetAvailable(available);
                }
            }
        }
    };

    /**
     * 设备不支持ARM指令集时，提示下载X86版本的apk。
     */
    private void checkX86Support() {
        // On API 21 and later, every supported ABI is checked for armeabi-v7a. Older devices only
        // check whether the primary CPU_ABI starts with "arm". A device that lists only x86 and
        // x86_64 therefore gets the download dialog.
        boolean isNotX86Support;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isNotX86Support = !Arrays.asList(Build.SUPPORTED_ABIS).contains("armeabi-v7a");
        } else {
            isNotX86Support = !Build.CPU_ABI.startsWith("arm");
        }
        if (isNotX86Support) {
            new X86apkUpdateDialog(mContext, "http://apk.cloudpc.example/x86/CloudPC_X86NeiHe.apk.apk").show();
        }

    }

    /**
     * Keeps cached entries whose jump link is tab_my_game_lib or tab_mine, renames them to Device
     * and Profile, and caps the list at two in cached order. Example: a cache of [tab_home,
     * tab_mine, tab_my_game_lib] gives [Profile, Device]. Duplicates are kept. When the cache has
     * entries but none matches, the result is empty and no fallback is used.
     */
    private ArrayList<StripTabItem> generateTabs() {
        ArrayList<StripTabItem> tabItems;
        String json = SPUtils.get("MAIN_TAB_MENU", "");
        ArrayList<StripTabItem> mainTabMenu = GsonHelper.getGson().fromJson(json, new TypeToken<ArrayList<StripTabItem>>() {
        }.getType());
        if (mainTabMenu != null && mainTabMenu.size() != 0) {
            tabItems = new ArrayList<>();
            for (StripTabItem tabItem : mainTabMenu) {
                if (tabItem.getTabMenuBean() != null && tabItem.getTabMenuBean().getJump_link() != null) {
                    String jumpLink = tabItem.getTabMenuBean().getJump_link();
                    if (TextUtils.equals("tab_my_game_lib", jumpLink) || TextUtils.equals("tab_mine", jumpLink)) {
                        if (TextUtils.equals("tab_my_game_lib", jumpLink)) {
                            tabItem.setTabName("Device");
                        } else if (TextUtils.equals("tab_mine", jumpLink)) {
                            tabItem.setTabName("Profile");
                        }
                        tabItems.add(tabItem);
                    }
                }
            }
            if (tabItems.size() > 2) {
                tabItems = new ArrayList<>(tabItems.subList(0, 2));
            }
        } else {
            // Used when nothing is cached or the cached list is empty. Device comes at index 0 and
            // Profile at index 1, the index that the ad code treats as the Profile page.
            tabItems = new ArrayList<>();
            tabItems.add(new StripTabItem("Device", R.drawable.wx_tab_computer_nor, R.drawable.wx_tab_computer_pre, false, new TabMenuBean("tab_my_game_lib", 1)));
            tabItems.add(new StripTabItem("Profile", R.drawable.wx_tab_mine_nor, R.drawable.wx_tab_mine_pre, false, new TabMenuBean("tab_mine", 1)));
        }
        return tabItems;
    }

    private void initFragment() {
        ArrayList<StripTabItem> tabItems = generateTabs();
        mHomeViewPagerAdapter = new HomeViewPagerAdapter(getSupportFragmentManager(), tabItems);
        mViewPager.setAdapter(mHomeViewPagerAdapter);
        // The offscreen limit equals the page count, so every tab page stays alive when the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(mHomeViewPagerAdapter.getCount());
        initBottomBar(tabItems);
        mHomeViewPagerAdapter.setCurrentFragmentIndex(0);
        // Index 0 is made current first, so the adapter always has a valid index even when
        // tab_position points at a tab that does not exist.
        setBottomSelect(getIntent().getIntExtra("tab_position", 0));
    }

    @Override
    public void onNetChangeListener(int type) {
        LogUtil.d(String.valueOf(type));
    }


    @Override
    public void showHomeBoxBanner(Map<AdInfo, BannerInfo.BannerInfoDetial> map, int tabIndex) {
        if (!isNeedAdDialog()) {
            return;
        }
        // Only data for tab index 1 is stored and shown. Data for any other index is ignored.
        if (tabIndex == 1) {
            mMineBoxBannerInfoMap = map;
            showAdDlg(mMineBoxBannerInfoMap, "", "key_mine_box_banner_no_reminder_time");
        }
    }

    @Override
    public void refreshTokenResult(boolean isSuccess) {
        // Cleared whatever the result is, so a failed refresh is not retried on the next resume
        // unless back is pressed again.
        mIsNeedRefreshData = false;
        if (isSuccess) {
            isDelayRequest = false;
            isDelayRequest = false;
            mPresenter.checkUpdate();
            // On success, it checks for updates again and logs in with the phone and password
            // stored in SPUtils, or with empty strings when none are stored.
            LoginMode.loginBusiness(SPUtils.get(this, "UserPhoneNum", ""), SPUtils.get(this, "UserPsw", ""), mContext);
        } else {
            // Without a network the failure is silent, and the user stays on the home screen.
            if (!NetUtil.isNetAvailable(this)) {
                return;
            }
            OneBtnDialog.show(this, getString(R.string.autoLogin_failed), new OneBtnDialog.OCallBack() {
                @Override
                public void oneBtnClicked() {
                    // Tapping the dialog's only button clears the saved user data, opens quick
                    // login and finishes this activity.
                    LogoutDataUtil.removeData(getContext(), true);
                    QuickLoginActivity.launch(mContext, 1);
                    finish();
                }
            });
        }
    }

    @Override
    public void showBottomTabs(List<TabMenuBean> result) {
        generateConfigTabs(result);
    }

    @Override
    public void setNonmemberCouponConfig() {

    }

    /**
     * 显示密保密码弹窗
     */
    @Override
    public void showSecretDialog(SecretBean secretBean) {
        // A null bean means there is nothing to ask for, so no dialog is shown.
        if (secretBean != null) {
            new SecretPasswordDialog(mContext, secretBean).show();
        }
    }

    /**
     * Only stores the message. The next onResume shows it as a toast, and a second call before
     * then replaces the first message.
     */
    public void closeVerifiedDialog(String msg) {
        mTipMsg = msg;
    }

    private void doCloseVerifiedDialog(String msg) {
        // An empty or null message does nothing. After it is shown it is cleared, so it appears
        // only once.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showToast(msg);
        mTipMsg = null;
    }

    /**
     * 初始化底部导航栏
     */
    private void initBottomBar(List<StripTabItem> tabItems) {
        // When the bar already has the same number of tabs, their views are updated in place and
        // the method returns early. The listener binding and the double-tap detector below are
        // therefore set up only when tabs are rebuilt.
        if (mBottomBarHome.getTabSize() > 0) {
            if (mBottomBarHome.getTabSize() == tabItems.size()) {
                for (int i = 0; i < tabItems.size(); i++) {
                    StripTabItem tabItem = tabItems.get(i);
                    BottomBarTab bottomTab = mBottomBarHome.getItem(i);
                    if (tabItem.getTabMenuBean() != null) {
                        bottomTab.setmResIcon(((Number) tabItem.getDrawableResId()).intValue());
                        bottomTab.setmResSelectIcon(((Number) tabItem.getSelectedDrawableResId()).intValue());
                        bottomTab.setmTitle(tabItem.getTabName());
                        bottomTab.setmSelectColor(tabItem.getTabMenuBean().getMenu_name_color());
                        bottomTab.setmMsgRemind(tabItem.getTabMenuBean().getMsg_remind());
                    } else {
                        bottomTab.setmResIcon(((Number) tabItem.getDrawableResId()).intValue());
                        bottomTab.setmResSelectIcon(((Number) tabItem.getSelectedDrawableResId()).intValue());
                        bottomTab.setmTitle(tabItem.getTabName());
                        bottomTab.setmSelectColor(null);
                        bottomTab.setmMsgRemind(0);
                    }
                    bottomTab.setTabPosition(i);
                }
                return;
            }
        }
        // A change in tab count clears the bar and builds a new BottomBarTab for each item, in
        // list order.
        mBottomBarHome.clearTabs();
        for (StripTabItem tabItem : tabItems) {
            if (tabItem.getTabMenuBean() != null) {
                TabMenuBean menuBean = tabItem.getTabMenuBean();
                mBottomBarHome.addItem(new BottomBarTab(this, ((Number) tabItem.getDrawableResId()).intValue(), ((Number) tabItem.getSelectedDrawableResId()).intValue(), tabItem.getTabName(), menuBean.getMenu_name_color(), menuBean.getMsg_remind(), tabItem.isSelectedGif()));
            } else {
                mBottomBarHome.addItem(new BottomBarTab(this, ((Number) tabItem.getDrawableResId()).intValue(), ((Number) tabItem.getSelectedDrawableResId()).intValue(), tabItem.getTabName(), 0, tabItem.isSelectedGif()));
            }
        }
        mBottomBarHome.setOnTabSelectedListener(this);
        mBottomBarHome.bindViewPage(mViewPager);
        // The double-tap detector is attached only when the bar's previous position is 0. A double
        // tap on the home item posts a ScrollToTopEvent.
        if (mBottomBarHome.getPreItemPosition() == 0) {
            GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return super.onSingleTapConfirmed(e);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    RxBus.getDefault().post(new ScrollToTopEvent());
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return super.onDoubleTapEvent(e);
                }
            });
            mBottomBarHome.getItem(HomeViewPagerAdapter.TAB_HOME).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning the detector's result means touches it does not consume still
                    // reach the tab's normal click handling.
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    public void setUnReadDot(int position, boolean flag) {
        BottomBarTab item = mBottomBarHome.getItem(position);
        // A dot is shown only on tabs whose reminder value is 1. A position with no tab is ignored
        // when getItem returns null.
        if (item != null && item.getMsgRemind() == 1) {
            item.setRedDot(flag);
        }
    }

    @Override
    public void onTabSelected(int position, int prePosition) {
        mHomeViewPagerAdapter.setCurrentFragmentIndex(position);
        mViewPager.setCurrentItem(position, true);

        // Every tab built by generateTabs or generateConfigTabs has a TabMenuBean, so the selected
        // item always has a jump link to read here.
        String type = mHomeViewPagerAdapter.getmItems().get(position).getTabMenuBean().getJump_link();
        if (TextUtils.equals("tab_my_game_lib", type)) {
            Map<String, String> exposeMap = new HashMap<>();
            exposeMap.put("trigger_number", "53");
            exposeMap.put("alter_string", "Device");

        } else if (TextUtils.equals("tab_mine", type)) {
            Map<String, String> exposeMap = new HashMap<>();
            exposeMap.put("trigger_number", "53");
            exposeMap.put("alter_string", "Profile");

            // Shows the ad that was deferred because its image finished loading while another tab
            // was showing.
            if (mSkipMineAdDialogShow) {
                showAdDlg(mMineBoxBannerInfoMap, "", "key_mine_box_banner_no_reminder_time");
            }
        }
        // The guide item at the same position is marked as shown and redrawn. The size check skips
        // positions beyond the guide list.
        if (mTabGuideAdapter != null && position < mTabGuideAdapter.getData().size()) {
            mTabGuideAdapter.getData().get(position).setShowed(true);
            mTabGuideAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    /**
     * 选中底部指定位置的tab
     *
     * @param pos
     */
    public void setBottomSelect(int pos) {
        // Does nothing before the bar is bound or when pos has no tab, so callers can pass
        // untrusted positions such as tab_position.
        if (mBottomBarHome != null) {
            if (mBottomBarHome.getItem(pos) != null) {
                mBottomBarHome.setCurrentItem(pos);
            }
        }
    }

    /*
     * 物理键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A full-screen video player takes the back press first.
            if (JZVideoPlayer.backPress()) {
                return true;
            }

            // A member's back press keeps the activity alive in the background and marks the token
            // for refresh on the next resume. For visitors the default handling runs.
            if ("member".equals(UserInfoCache.getUserType())) { //登录用户退到后台，回到前台时刷新token
                moveTaskToBack(true);
                mIsNeedRefreshData = true;
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        ImGroupManager.INSTANCE().removeListenerMas();
        ImGroupManager.INSTANCE().removeLatestNews(this);
        SocialBridge.getInstance().unRegistAudioPlug(this);
        EventBus.getDefault().unregister(this);
        try {
            // Unregistering is wrapped so that an exception here does not escape onDestroy.
            unregisterReceiver(msgReceiver);
            super.onDestroy();
        } catch (Exception ignored) {
        }

    }

    /**
     * @param map             图片地址及点击事件 只取第一张
     * @param title           本次显示弹框的title
     * @param sharePreKey     勾选不再提醒时记录当天日期的key
     */
    private void showAdDlg(Map<AdInfo, BannerInfo.BannerInfoDetial> map, String title, String sharePreKey) {
        // Ads are shown only when App.getDeviceType() returns "1". The map must have at least one
        // entry, because the first key's image is read without a check.
        if (!"1".equals(App.getDeviceType())) {
            return;
        }

        String imgUrl = map.keySet().iterator().next().getActivityImg();
        downloadImageAndCheckPage(imgUrl, () -> {
            // The dialog is built only after the image has loaded and the action queue runs it. It
            // receives every ad in the map, not just the first.
            AdManager manager = new AdManager(HomePageActivityNew.this, new ArrayList<>(map.keySet()));
            manager.setOnImageClickListener((view, adInfo) -> {
                // A visitor's tap only opens quick login. The dialog stays open and exeNextAction
                // is not called.
                if (loginIfVisitor()) {
                    return;
                }
                handleClickAdDialog(map.get(adInfo));
                mPresenter.logAdClicked(manager.getAdvInfoListList());
                manager.dismissAdDialog();
                exeNextAction();
            });
            manager.setOnCloseClickListener(isNeedNoReminder -> {
                mPresenter.logAdClicked(manager.getAdvInfoListList());
                exeNextAction();
                if (isNeedNoReminder) {
                    // When "no reminder" is checked, today's date is stored under the given key.
                    SPUtils.put(sharePreKey, DateEx.getTodayDate());
                }
            });
            setSizeAndShow(manager);
            ExposePresenter.getInstance().stopTimer();
            // Exposure is reported for the first ad in the manager's list after the dialog is
            // shown.
            ExposePresenter.getInstance().reportExposeElement(6, GsonHelper.getGson().toJson(manager.getAdvInfoListList().get(0)),
                    "我的页面广告", "我的页面广告");
        });
    }

    private void downloadImageAndCheckPage(String imgUrl, ActionQueue.ActionExe actionExe) {
        // The action runs only after Glide reports the image ready. A failed load never calls
        // onResourceReady, so nothing is queued.
        GlideUtil.downloadImg(mContext, imgUrl, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The page is checked when the image is ready, not when the request starts. If the
                // user is on another page, the dialog waits for onTabSelected.
                boolean isMine = mViewPager.getCurrentItem() == 1;
                mSkipMineAdDialogShow = !isMine;
                if (isMine) {//当前在我的页面时加入弹窗队列
                    addActionQueue(actionExe);
                }
            }
        });
    }

    private void setSizeAndShow(AdManager manager) {
        manager.setCommonSize().showAdDialog(-12, 1);
    }

    /**
     * 是否是游客，若是游客，则立马跳转登录界面
     */
    public boolean loginIfVisitor() {
        if (UserInfoCache.getUserType().equals("visitor")) {
            QuickLoginActivity.launch(getContext(), 1);
            return true;
        }
        return false;
    }


    private void handleClickAdDialog(BannerInfo.BannerInfoDetial detial) {
        BannerUtil.handleBannerClick(mContext, detial, 7);
    }

    public static void launch(Context context) {
        // Starts the activity as if not from the splash page, with tab 0 selected.
        launch(context, false, 0);
    }

    public static void launch(Context context, boolean isFromSplash, int tabPosition) {
        Intent intent = new Intent(context, HomePageActivityNew.class);
        intent.putExtra("com.fenreren.cloud.activity.KEY_FROM_SPLASH_PAGE", isFromSplash);
        intent.putExtra("tab_position", tabPosition);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void finishAndLaunch(Context context) {
        Intent intent = new Intent(context, HomePageActivityNew.class);
        // CLEAR_TOP removes activities above an existing home instance. No tab_position is passed,
        // so tab 0 is selected.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void finishAndLaunch(Context context, String path) {
        Intent intent = new Intent(context, HomePageActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The path uses the same values that dealSchemeJump switches on, such as tab_mine or web.
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    private void dealSchemeJump(Intent intent) {
        try {
            if (intent != null && (intent.getData() != null || intent.getExtras() != null)) {
                // An empty path ends the method, and a path with no matching case does nothing.
                String path = ActivityStartUtil.queryParameter(intent, "path");
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                switch (path) {
                    case "tab_home":
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(HomeViewPagerAdapter.getHomeIndex(), true); //首页
                        }
                        setBottomSelect(HomeViewPagerAdapter.getHomeIndex());
                        break;
                    case "tab_my_game_lib":
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(HomeViewPagerAdapter.getGameLibIndex(), true); //游戏库
                        }
                        setBottomSelect(HomeViewPagerAdapter.getGameLibIndex());
                        break;
                    case "tab_game":
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(HomeViewPagerAdapter.getFindIndex(), true); //首页-发现
                        }
                        setBottomSelect(HomeViewPagerAdapter.getFindIndex());
                        break;
                    case "tab_voice":
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(HomeViewPagerAdapter.getRoomIndex(), true); //语音房
                        }
                        setBottomSelect(HomeViewPagerAdapter.getRoomIndex());
                        break;
                    case "tab_mine":
                        if (mViewPager != null) {
                            // The Profile page uses the fixed index 1. A status of "0" or "1" also
                            // shows a close-success or open-success toast.
                            mViewPager.setCurrentItem(1, true); //我的
                        }
                        setBottomSelect(1);
                        String status = ActivityStartUtil.queryParameter(intent, "status");
                        if (TextUtils.equals("0", status)) {
                            ToastUtil.show(getString(R.string.close_success));
                        } else if (TextUtils.equals("1", status)) {
                            ToastUtil.show(getString(R.string.open_success));
                        }
                        break;
                    case "web":
                        String pageUrl = ActivityStartUtil.queryParameter(intent, "url");
                        // The web case needs a url. The title is optional.
                        if (TextUtils.isEmpty(pageUrl)) {
                            return;
                        }
                        String title = ActivityStartUtil.queryParameter(intent, "title");
                        WebViewActivity.startActivity(mContext, title, pageUrl);
                        break;
                    case "voice":
                        // roomId is converted to an int by ParseUtil before the room is entered.
                        RoomUtil.enterRoomWithScheme(ParseUtil.toInt(ActivityStartUtil.queryParameter(intent, "roomId")), this);
                        break;
                    case "serviceInfo":
                        String productCode = ActivityStartUtil.queryParameter(intent, "productCode");
                        // A missing productCode ends the method without opening the page.
                        if (TextUtils.isEmpty(productCode)) {
                            return;
                        }
                        NewServiceInfoActivity.lunchActivity(mContext, productCode);
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception during the jump is printed and swallowed, so a bad scheme never
            // crashes the home screen.
            e.printStackTrace();
        }
    }

    private void generateConfigTabs(List<TabMenuBean> tabs) {
        // A null or empty config leaves the current tabs unchanged.
        if (tabs != null && tabs.size() > 0) {
            ArrayList<StripTabItem> tabItems = new ArrayList<>();
            for (TabMenuBean menuBean : tabs) {
                // Filters and caps the list like generateTabs, but sets fixed names and icons.
                if (TextUtils.equals(menuBean.getJump_link(), "tab_my_game_lib")) {
                    tabItems.add(new StripTabItem("Device", R.drawable.wx_tab_computer_nor, R.drawable.wx_tab_computer_pre, menuBean));
                } else if (TextUtils.equals(menuBean.getJump_link(), "tab_mine")) {
                    tabItems.add(new StripTabItem("Profile", R.drawable.wx_tab_mine_nor, R.drawable.wx_tab_mine_pre, menuBean));
                }
            }
            if (tabItems.size() > 2) {
                tabItems = new ArrayList<>(tabItems.subList(0, 2));
            }
            // The kept tabs are cached for the next launch. If none matched, an empty list is
            // cached and shown now, and on the next launch generateTabs treats it as missing and
            // uses the built-in pair.
            SPUtils.put("MAIN_TAB_MENU", GsonHelper.getGson().toJson(tabItems));
            mHomeViewPagerAdapter.swapData(tabItems);
            mViewPager.setOffscreenPageLimit(tabItems.size());
            initBottomBar(tabItems);
            // The first tab is selected after every config update, whatever tab was showing
            // before.
            setBottomSelect(0);
            showTabGuide(tabs);
            Map<String, String> exposeMap = new HashMap<>();
            exposeMap.put("trigger_number", "55");
            exposeMap.put("alter_string", StringUtil.getHomeTabName(tabs.get(0).getClick_type(), tabs.get(0).getJump_link()));
        }
    }

    private void showTabGuide(List<TabMenuBean> tabs) {
        // The guide is built from the full config list, not the filtered tabs. It is rebuilt and
        // re-attached on each call.
        mTabGuideAdapter = new HomeTabGuideAdapter(tabs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvGuide.setLayoutManager(layoutManager);
        mRvGuide.setAdapter(mTabGuideAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mHomeViewPagerAdapter != null) {
            // Permission results go only to the fragment of the current tab.
            Fragment fragment = mHomeViewPagerAdapter.getIndexFragment(mHomeViewPagerAdapter.getCurrentFragmentIndex());
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 当前页面是否是游戏库
     */
    public boolean isGameListPage() {
        try {
            // Any exception, for example before the adapter exists, makes the result false.
            Fragment fragment = mHomeViewPagerAdapter.getIndexFragment(mHomeViewPagerAdapter.getCurrentFragmentIndex());
            return fragment instanceof GameTabFragmentNew;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeToBeVipDialog(ExposeEvent exposeEvent) {
        // Only index 101 switches to the game-library tab. Other indexes, including the 99 this
        // activity posts, are ignored.
        if (101 == exposeEvent.getIndex()) { //跳转到游戏库
            if (mViewPager != null) {
                mViewPager.setCurrentItem(HomeViewPagerAdapter.getGameLibIndex(), true); //游戏库
            }
            setBottomSelect(HomeViewPagerAdapter.getGameLibIndex());
        }
    }

    @JavascriptInterface
    public void recharge() {
        // JavaScript calls arrive on a WebView background thread. The method sets the static
        // refresh flag before it opens the recharge page.
        WebViewNewFragment.mNeedRefreshPage = true;
        WebViewActivity.startActivity(mContext, "充值", UrlUtils.getCloudComputerRechargeUrl(), false, "", "", "");
    }

    private void showStartLoading() {
        // Skips the overlay while the activity is finishing. The dialog is created once and reused
        // until hideStartLoading clears it.
        if (isFinishing()) {
            return;
        }
        if (mStartLoadingDialog == null) {
            mStartLoadingDialog = new LoadingDialog(this);
        }
        mStartLoadingDialog.show("");
        // The handler is tied to the calling thread's looper, so the dismissal runs there 1200 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideStartLoading();
            }
        }, 1200);
    }

    public void hideStartLoading() {
        // Dismisses the dialog only while it is showing and the activity is still alive. It is
        // then set to null, so a later showStartLoading creates a new one.
        if (mStartLoadingDialog != null && mStartLoadingDialog.isShowing()) {
            if (!isFinishing() && !isDestroyed()) {
                mStartLoadingDialog.dismiss();
                mStartLoadingDialog = null;
            }
        }
    }

    private void skipNumberHintIfNeed() {
    }

    private Runnable mHeartbeatRunnable;
    private final Handler mHeartbeatHandler = new Handler();
    private static final long HEARTBEAT_INTERVAL_MS = 30000;
    private boolean mHeartbeatStarted = false;

}
