/*
 * Hosts the in-game floating settings panel and switches it between four layouts: default, anchor,
 * master and deputy. Each layout stacks a touch-absorbing background, a tap-to-close strip and a
 * menu container whose CViewFlipper shows one top-level page plus at most one second-level page.
 * All pages are built once in the constructor, and initView moves them between flippers; openMenu
 * calls initView only when the menu type has changed since the last open. Clicks arrive through
 * three callback objects built before the pages: IButtonClick, IHomePageClick and
 * OnViewLogicJumpListener. Most of them end in an ItemClick helper that appends a detail page,
 * displays it and sends a tracking event. curShowedPosition and preMenuType are the shared state
 * that the handlers, returnClick and the close animation read to pick which flipper child to show
 * or remove.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.Anchor1RelayMenu;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.AnchorRelayMenu;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.BodyFeelAssistView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.BodyFeelSensitiveView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.BroadcastView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.ButtonView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.CViewFlipper;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.DeputyControlMenu;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.FansControlMenu;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.FrameScaleView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.FrameView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.FullScreenDisplayView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.FunctionView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.GameRecoveryView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.GltFpsView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.GltResolutionView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.HomePageView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.LogoutView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.MasterControlMenu;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.MouseModeView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.MouseSpeedView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.OperationView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PackTimeView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PictureQualityView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PressVibrationView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.RealTimeMonitorView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.ShareView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.ShortcutKeyView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.SmartKeyboardView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.TouchLeftRightView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.VoiceBlackView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.WatchModeView;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;

/**
 * 浮动菜单
 */
public class FloatMenuLayout extends FrameLayout {
    private static final String TAG = "FloatMenuLayout";

    /**
     * Values accepted by setMenuType; each selects which container and page set initView installs
     * and which branch openMenu and closeMenu take.
     */
    public static final int MENU_TYPE_DEFULT = 1;
    public static final int MENU_TYPE_ANCHOR_NO = 2;
    public static final int MENU_TYPE_MASTER = 3;
    public static final int MENU_TYPE_DEPUTY = 4;
    /**
     * Flipper indexes for the default layout, in the order initView adds the pages: home 0,
     * shortcut 1, operation 2, frame 3, function 4. NOTHING_POSITION (-1) means no tab button is
     * highlighted.
     */
    private final int NOTHING_POSITION = -1;
    private final int HOME_PAGE_POSITION = 0;
    private final int SHORTCUT_KEY_POSITION = 1;
    private final int OPERATION_POSITION = 2;
    private final int FRAME_POSITION = 3;
    private final int CLOSE_POSITION = 4;
    /**
     * The single detail page in the default layout is always appended after the five tab pages, so
     * it sits at index 5.
     */
    private final int SECOND_LEVEL_POSITION = 5;
    /**
     * Index of the tab the user last picked in the default layout, or NOTHING_POSITION. It drives
     * both the button highlight and the page the flipper falls back to when a detail page is
     * closed.
     */
    private int curShowedPosition = HOME_PAGE_POSITION;
    //子菜单
    private final int FANS_SECOND_LEVEL_POSITON = 1;
    /**
     * In the anchor, master and deputy layouts the flipper holds one root page at index 0, so a
     * detail page lands at index 1. Both constants equal 1.
     */
    private final int ANCHOR_SECOND_LEVEL_POSITION = 1;

    private BodyFeelAssistView bodyFeelAssistView;
    private BodyFeelSensitiveView bodyFeelSensitiveView;
    private BroadcastView broadcastView;
    private ButtonView titleBtnView;
    private FrameView frameView;
    private FunctionView functionView;
    private GameRecoveryView gameRecoveryView;
    private HomePageView homePageView;
    private LogoutView logoutView;
    private MouseModeView mouseModeView;
    private MouseSpeedView mouseSpeedView;
    private OperationView operationView;
    private PackTimeView packTimeView;
    private PictureQualityView pictureQualityView;
    private RealTimeMonitorView realTimeMonitorView;
    private ShortcutKeyView shortcutKeyView;
    private SmartKeyboardView smartKeyboardView;
    private VoiceBlackView voiceBlackView;
    private ShareView shareView;
    private TouchLeftRightView touchLeftRightView;
    private AnchorRelayMenu anchorRelayMenu;    //  主播模式菜单
    private Anchor1RelayMenu anchorRelayMenuInner;  // 主播模式菜单最上层菜单
    private FullScreenDisplayView fullScreenDisplayView;
    private PressVibrationView pressVibrationView;
    private FrameScaleView frameScaleView;
    /**
     * Public, unlike the other pages, so outside code can reach this page directly.
     */
    public WatchModeView watchModeView;
    private GltResolutionView gltResolutionView;
    private GltFpsView gltFpsView;
    /*
     * 主控
     */
    private FansControlMenu mMasterControlMenu;
    /**
     * Inner page shown at index 0 of the flipper inside mMasterControlMenu; it receives the jump
     * and button callbacks.
     */
    private MasterControlMenu mMasterSubMenu;

    /*
     * 副控
     */
    private FansControlMenu mDeputyControlMenu;
    /**
     * Inner page shown at index 0 of the flipper inside mDeputyControlMenu, built the same way as
     * mMasterSubMenu.
     */
    private DeputyControlMenu mDeputySubMenu;

    /**
     * Re-pointed by initView to the view_flipper inside whichever container the current menu type
     * uses. Until openMenu has run once it is null, so no click path may run before the first
     * open.
     */
    private CViewFlipper viewFlipper;
    /**
     * Session object supplied by initData. It is read for forced-pointer mode, the sensor config
     * and user info, mostly without a null check.
     */
    private GStreamApp mGStreamApp;
    /**
     * Online-duration label inside the default or anchor container. It stays pointing at the last
     * of those two after switching to master or deputy, because those branches do not reassign it.
     */
    private TextView tvOnLineView;
    /**
     * Created lazily on the first default or anchor open and reused afterwards. It feeds
     * setOnLineTime and updateDiscount, and decides whether logout needs a confirmation page.
     */
    private OnLineTimeUtil mOnLineTimeUtil;
    /**
     * Stored by initData. voiceBlackView is given this value in the constructor, when it is still
     * false.
     */
    private boolean mIsHaveRecordPermission;
    //背景view
    private View mBgView;
    //背景触摸view
    private View mBgTouchView;
    /**
     * Both animations are loaded once and reused. The close animation's listener is replaced on
     * every closeMenu call.
     */
    private Animation mOpenAnimation;
    private Animation mCloseAnimation;
    /**
     * Shared by every page and by the recharge, logout, leave, feedback and menuClosed paths.
     * Several of these call it without a null check, so it must be set before the menu is used.
     */
    private OnSettingMenuListener onSettingMenuListener;
    /**
     * Built in the constructor before the pages that receive them. The pages capture these
     * references at construction time, so reassigning the fields later would not reach them.
     */
    private IButtonClick mIButtonClick;
    private IHomePageClick mIHomePageClick;
    private OnViewLogicJumpListener onViewLogicJumpListener;
    /**
     * Requested layout, which may change at any time through setMenuType. preMenuType records the
     * layout actually built and animated by the last openMenu; -1 guarantees the first open runs
     * initView.
     */
    private int menuType = MENU_TYPE_DEFULT;
    private int preMenuType = -1;
    int count = 1;

    /**
     * Inflation and code both end in the three-argument constructor.
     */
    public FloatMenuLayout(Context context) {
        this(context, null);
    }

    public FloatMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initListener must create the callback objects before initBaseView hands them
     * to the pages. Swapping the calls would give every page null listeners.
     */
    public FloatMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
        initBaseView();
    }

    /**
     * Only records the type. Nothing changes on screen until the next openMenu rebuilds the
     * hierarchy.
     */
    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    /**
     * Creates the three callback objects that the pages built in initBaseView will hold.
     */
    private void initListener() {
        viewLogicJumpListener();
        buttonListener();
        customizeHPViewListener();
    }

    /**
     * Rebuilds the view tree for menuType. First it detaches every page from the old flipper and
     * every child from this layout. A view can have only one parent, so without this the shared
     * pages and background views could not be added again.
     */
    private void initView() {
        if (viewFlipper != null) {
            viewFlipper.removeAllViews();
        }
        // Also removes the old container, mBgView and mBgTouchView, which every branch below adds
        // back.
        removeAllViews();

        // Children are added as background, then tap strip, then container, so later children draw
        // on top and receive touches first. Default mode fills flipper indexes 0 to 4 with the
        // five tab pages.
        if (menuType == MENU_TYPE_DEFULT) {
            viewFlipper = titleBtnView.findViewById(R.id.view_flipper);
            tvOnLineView = titleBtnView.findViewById(R.id.tv_online_duration);
            addView(mBgView);
            addView(mBgTouchView);
            addView(titleBtnView);
            //添加主循环结束
            viewFlipper.addView(homePageView);
            viewFlipper.addView(shortcutKeyView);
            viewFlipper.addView(operationView);
            viewFlipper.addView(frameView);
            viewFlipper.addView(functionView);
        } else if (menuType == MENU_TYPE_ANCHOR_NO) {
            // The anchor layout has one root page, anchorRelayMenuInner, at index 0; detail pages
            // go to FANS_SECOND_LEVEL_POSITON.
            viewFlipper = anchorRelayMenu.findViewById(R.id.view_flipper);
            tvOnLineView = anchorRelayMenu.findViewById(R.id.tv_online_duration);
            addView(mBgView);
            addView(mBgTouchView);
            addView(anchorRelayMenu);
            viewFlipper.addView(anchorRelayMenuInner);
        } else if (menuType == MENU_TYPE_MASTER) {
            // Master and deputy reuse the same FansControlMenu class as the outer container but
            // hold separate instances. Only the inner control page differs.
            viewFlipper = mMasterControlMenu.findViewById(R.id.view_flipper);
            addView(mBgView);
            addView(mBgTouchView);
            addView(mMasterControlMenu);
            viewFlipper.addView(mMasterSubMenu);
        } else if (menuType == MENU_TYPE_DEPUTY) {
            viewFlipper = mDeputyControlMenu.findViewById(R.id.view_flipper);
            addView(mBgView);
            addView(mBgTouchView);
            addView(mDeputyControlMenu);
            viewFlipper.addView(mDeputySubMenu);
        }
    }

    /**
     * Creates every page once, for the lifetime of this layout. Most detail pages take
     * onViewLogicJumpListener so that buttons inside them can open further pages or report back
     * through returnClick and closeToHomePage.
     */
    private void initBaseView() {
        initBgView();
        titleBtnView = new ButtonView(getContext());
        titleBtnView.setButtonClick(mIButtonClick);
        homePageView = new HomePageView(getContext());
        homePageView.setHomePageClick(mIHomePageClick);
        shortcutKeyView = new ShortcutKeyView(getContext());
        operationView = new OperationView(getContext(), onViewLogicJumpListener);
        frameView = new FrameView(getContext(), onViewLogicJumpListener);
        functionView = new FunctionView(getContext(), onViewLogicJumpListener);
        mouseSpeedView = new MouseSpeedView(getContext(), onViewLogicJumpListener);
        pictureQualityView = new PictureQualityView(getContext(), onViewLogicJumpListener);
        mouseModeView = new MouseModeView(getContext(), onViewLogicJumpListener);
        touchLeftRightView = new TouchLeftRightView(getContext(), onViewLogicJumpListener);
        pressVibrationView = new PressVibrationView(getContext(), onViewLogicJumpListener);
        fullScreenDisplayView = new FullScreenDisplayView(getContext(), onViewLogicJumpListener);
        frameScaleView = new FrameScaleView(getContext(), onViewLogicJumpListener);
        watchModeView = new WatchModeView(getContext(), onViewLogicJumpListener);
        gltResolutionView = new GltResolutionView(getContext(), onViewLogicJumpListener);
        gltFpsView = new GltFpsView(getContext(), onViewLogicJumpListener);
        gameRecoveryView = new GameRecoveryView(getContext(), onViewLogicJumpListener);
        bodyFeelAssistView = new BodyFeelAssistView(getContext(), onViewLogicJumpListener);
        bodyFeelSensitiveView = new BodyFeelSensitiveView(getContext(), onViewLogicJumpListener);
        realTimeMonitorView = new RealTimeMonitorView(getContext(), onViewLogicJumpListener);
        smartKeyboardView = new SmartKeyboardView(getContext(), onViewLogicJumpListener);
        voiceBlackView = new VoiceBlackView(getContext(), onViewLogicJumpListener);
        voiceBlackView.setHaveRecordPermission(mIsHaveRecordPermission);
        shareView = new ShareView(getContext(), onViewLogicJumpListener);
        packTimeView = new PackTimeView(getContext(), onViewLogicJumpListener);
        broadcastView = new BroadcastView(getContext(), onViewLogicJumpListener);
        logoutView = new LogoutView(getContext(), onViewLogicJumpListener);
        anchorRelayMenu = new AnchorRelayMenu(getContext());
        // The anchor root page receives mIButtonClick, so its buttons run the same handlers as the
        // default title bar, including the menuType checks inside them.
        anchorRelayMenuInner = new Anchor1RelayMenu(getContext(), mIButtonClick);
        /*
         * 主控
         */
        mMasterControlMenu = new FansControlMenu(getContext());
        // Both control sub-menus receive the button and jump callbacks, so recharge, logout and
        // the detail-page helpers are shared with the other layouts.
        mMasterSubMenu = new MasterControlMenu(getContext(), onViewLogicJumpListener, mIButtonClick);
        /*
         * 副控
         */
        mDeputyControlMenu = new FansControlMenu(getContext());
        mDeputySubMenu = new DeputyControlMenu(getContext(), onViewLogicJumpListener, mIButtonClick);
    }

    /**
     * Pushes the current settings listener into the pages listed here. homePageView, titleBtnView,
     * packTimeView and the anchor menus are not given it here. setOnSettingMenuListener calls this
     * every time, so replacing the listener reaches these pages again.
     */
    private void setViewSettingListener() {
        shortcutKeyView.setOnSettingMenuListener(onSettingMenuListener);
        operationView.setOnSettingMenuListener(onSettingMenuListener);
        frameView.setOnSettingMenuListener(onSettingMenuListener);
        functionView.setOnSettingMenuListener(onSettingMenuListener);
        mouseSpeedView.setOnSettingMenuListener(onSettingMenuListener);
        pictureQualityView.setOnSettingMenuListener(onSettingMenuListener);
        mouseModeView.setOnSettingMenuListener(onSettingMenuListener);
        touchLeftRightView.setOnSettingMenuListener(onSettingMenuListener);
        pressVibrationView.setOnSettingMenuListener(onSettingMenuListener);
        fullScreenDisplayView.setOnSettingMenuListener(onSettingMenuListener);
        frameScaleView.setOnSettingMenuListener(onSettingMenuListener);
        gameRecoveryView.setOnSettingMenuListener(onSettingMenuListener);
        bodyFeelAssistView.setOnSettingMenuListener(onSettingMenuListener);
        bodyFeelSensitiveView.setOnSettingMenuListener(onSettingMenuListener);
        realTimeMonitorView.setOnSettingMenuListener(onSettingMenuListener);
        smartKeyboardView.setOnSettingMenuListener(onSettingMenuListener);
        voiceBlackView.setOnSettingMenuListener(onSettingMenuListener);
        shareView.setOnSettingMenuListener(onSettingMenuListener);
        broadcastView.setOnSettingMenuListener(onSettingMenuListener);
        logoutView.setOnSettingMenuListener(onSettingMenuListener);
        // 主控
        mMasterControlMenu.setOnSettingMenuListener(onSettingMenuListener);
        mMasterSubMenu.setOnSettingMenuListener(onSettingMenuListener);
        // 副控
        mDeputyControlMenu.setOnSettingMenuListener(onSettingMenuListener);
        mDeputySubMenu.setOnSettingMenuListener(onSettingMenuListener);
        // 旁观者
        watchModeView.setOnSettingMenuListener(onSettingMenuListener);
        //分辨率
        gltResolutionView.setOnSettingMenuListener(onSettingMenuListener);
        //fps
        gltFpsView.setOnSettingMenuListener(onSettingMenuListener);
    }

    /**
     * Builds the two layers placed under every menu container: a full-size blocker and a tap area
     * that closes the panel.
     */
    private void initBgView() {
        // 针对面板到flipper中的点击穿透问题，添加此view，拦截flipper到点击
        mBgView = new View(getContext());
        // mBgView fills the layout, and its touch listener returns true, consuming every touch
        // that the container and the tap strip do not take.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBgView.setLayoutParams(params);
        mBgView.setOnTouchListener((view, event) -> true);

        // mBgTouchView gets no params here; once added it takes FrameLayout's default MATCH_PARENT
        // size until the first layout pass resizes it.
        mBgTouchView = new View(getContext());
        // The height can only be set after layout. The listener removes itself first so the resize
        // happens once rather than on every later layout pass.
        mBgTouchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBgTouchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = getResources().getDimensionPixelSize(R.dimen.glt_menu_container_height);
                // Makes the strip the content height minus the menu container's height, anchored
                // at the top because no gravity is set. For example, 1080 minus 400 leaves a 680
                // px strip above the panel; taps below it fall through to mBgView and are
                // swallowed.
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConstantData.DL_CONTENT_HEIGHT - height);
                mBgTouchView.setLayoutParams(params);
            }
        });
        // OnNoDoubleClickListener filters out repeated taps. A tap always closes with a return to
        // the home page.
        mBgTouchView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                FloatMenuLayout.this.closeMenu(true);
            }
        });
    }

    /**
     * Handlers for the title-bar buttons in the default layout; the anchor and control menus also
     * receive them. Each one first calls titleBtnClicked, so any open detail page is dropped and
     * animations are cleared before the new page is chosen.
     */
    private void buttonListener() {
        mIButtonClick = new IButtonClick() {  //拓展buttonClick

            @Override
            public void homePageClick() {
                // The four tab handlers share one pattern: record the tab index, highlight it,
                // then show the flipper child with the same index. This works only because
                // initView added the tab pages in the order the position constants define.
                titleBtnClicked();
                curShowedPosition = HOME_PAGE_POSITION;
                titleBtnView.setButtonChange(curShowedPosition);
                viewFlipper.setDisplayedChild(curShowedPosition);
                // 主播模式不需要处理
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    // Leaving the home page through a tab ends the window-switch hold that home
                    // item 11 starts. Only the default layout sets that hold.
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
            }

            @Override
            public void shortcutKeyClick() {
                titleBtnClicked();
                curShowedPosition = SHORTCUT_KEY_POSITION;
                titleBtnView.setButtonChange(curShowedPosition);
                viewFlipper.setDisplayedChild(curShowedPosition);
                // 主播模式不需要处理
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
            }

            @Override
            public void operationClick() {
                titleBtnClicked();
                curShowedPosition = OPERATION_POSITION;
                titleBtnView.setButtonChange(curShowedPosition);
                viewFlipper.setDisplayedChild(curShowedPosition);
                // 主播模式不需要处理
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
            }

            @Override
            public void frameClick() {
                titleBtnClicked();
                curShowedPosition = FRAME_POSITION;
                titleBtnView.setButtonChange(curShowedPosition);
                viewFlipper.setDisplayedChild(curShowedPosition);
                // 主播模式不需要处理
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
            }

            // functionClick and the left and right change handlers are empty, so these buttons
            // cause no navigation from here.
            @Override
            public void functionClick() {

            }

            @Override
            public void leftChangeClick() {

            }

            @Override
            public void rightChangeClick() {

            }

            // Recharge opens no page here. It only clears the highlight in default mode and hands
            // off to the listener, which must already be set.
            @Override
            public void rechargeClick() {
                titleBtnClicked();
                if (menuType == MENU_TYPE_DEFULT) {
                    curShowedPosition = NOTHING_POSITION;
                    titleBtnView.setButtonChange(curShowedPosition);
                }
                // 主播模式不需要处理
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
                onSettingMenuListener.onClickedReCharge();
                // The third argument is the tracking event code; each action in this class sends
                // its own fixed code.
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_recharge), "",
                    "122"
                );
            }

            // Pack time shows packTimeView as a detail page in the default and anchor layouts
            // only. In master or deputy mode it only runs titleBtnClicked and the content refresh.
            @Override
            public void packtimeClick() {
                titleBtnClicked();
                if (menuType == MENU_TYPE_DEFULT) {
                    curShowedPosition = NOTHING_POSITION;
                    titleBtnView.setButtonChange(curShowedPosition);
                    // With curShowedPosition at -1, closing the menu without returning home keeps
                    // this page displayed for the next open; see the close animation's final
                    // branch.
                    viewFlipper.addView(packTimeView);
                    markSecondLevel();
                } else if (menuType == MENU_TYPE_ANCHOR_NO) {
                    viewFlipper.addView(packTimeView);
                    markSecondLevel();
                }
                // The page is filled in only when the online-time helper exists, which needs at
                // least one default or anchor open. Mode 1 offers switching to pay-as-you-go, mode
                // 2 a discounted period. If neither applies, the page is shown without new
                // content.
                if (mOnLineTimeUtil != null) {
                    //是否可切换到按量
                    if (mOnLineTimeUtil.isCanSwitchAnliang()) {
                        packTimeView.showContent(mOnLineTimeUtil.getToAnliangMsg(),
                            1,
                            mGStreamApp
                        );
                        TrackUtil.trackControlPannel(
                            getResources().getString(R.string.dl_menu_continue_play), "",
                            "123"
                        );
                    }
                    //是否可续费
                    else if (mOnLineTimeUtil.isCanSwitchDiscount()) {
                        packTimeView.showContent(mOnLineTimeUtil.getDiscountPeriodMsg(),
                            2,
                            mGStreamApp
                        );
                        TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_discount),
                            "", "123"
                        );
                    }
                }
                // 主播模式不需要处理
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
            }

            // The broadcast page exists only in the default layout. In other layouts this handler
            // only records the tracking event.
            @Override
            public void broadcastClick() {
                titleBtnClicked();
                // 主播模式不需要添加
                if (menuType == MENU_TYPE_DEFULT) {
                    curShowedPosition = NOTHING_POSITION;
                    titleBtnView.setButtonChange(curShowedPosition);
                    viewFlipper.addView(broadcastView);
                    markSecondLevel();
                }
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                    "", "124"
                );
            }

            // Logout highlights CLOSE_POSITION (4) while actually displaying logoutView at the
            // detail index. Anchor mode shows the page without touching the highlight.
            @Override
            public void logoutClick() {
                titleBtnClicked();
                if (menuType == MENU_TYPE_DEFULT) {
                    curShowedPosition = CLOSE_POSITION;
                    titleBtnView.setButtonChange(curShowedPosition);
                    viewFlipper.addView(logoutView);
                    markSecondLevel();
                } else if (menuType == MENU_TYPE_ANCHOR_NO) {
                    viewFlipper.addView(logoutView);
                    markSecondLevel();
                }
                // mOnLineTimeUtil is used without a null check, so logout relies on a default or
                // anchor open having created it. If cancelling is allowed, the page loads a quit
                // tip together with the current average latency; otherwise the listener exits
                // straight away with true.
                if (mOnLineTimeUtil.isCanCancel()) {
                    logoutView.getQuitSessionTip(mGStreamApp, onSettingMenuListener.getAverageNetworkLatency());
                } else {
                    onSettingMenuListener.onClickedExitUse(true);
                }
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_logout), "",
                    "125"
                );
            }

            // Leave behaves like recharge: it clears the highlight in default mode and hands
            // control to the listener without opening a page.
            @Override
            public void leaveClick() {
                titleBtnClicked();
                if (menuType == MENU_TYPE_DEFULT) {
                    curShowedPosition = NOTHING_POSITION;
                    titleBtnView.setButtonChange(curShowedPosition);
                }
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
                onSettingMenuListener.onClickedLeaveDesktop();
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_leave),
                    "", "126"
                );
            }
        };
    }

    /**
     * Home-page items report a numeric code, and itemsHPClick routes it.
     */
    private void customizeHPViewListener() {
        mIHomePageClick = (position) -> itemsHPClick(position);
    }

    /**
     * Shared prefix of every title-button handler. It clears flipper animations so the switch is
     * instant, and in default mode drops the detail page at index 5. Removing it keeps at most one
     * detail page and frees that view to be added again, since Android refuses to add a view that
     * still has a parent.
     */
    private void titleBtnClicked() {
        stopAnimation();
        if (menuType == MENU_TYPE_DEFULT && viewFlipper.getChildAt(SECOND_LEVEL_POSITION) != null) {
            viewFlipper.removeViewAt(SECOND_LEVEL_POSITION);
        }
    }

    /**
     * Removes flipper in and out animations so the next setDisplayedChild switches immediately.
     */
    private void stopAnimation() {
        viewFlipper.setOutAnimation(null);
        viewFlipper.setInAnimation(null);
    }

    /**
     * Routes a home-page item code to its action. The tens digit groups the items (1x, 2x, 3x,
     * 4x), and each code maps to one listener call or one detail-page helper. Every code except 11
     * first releases the window-switch hold; code 11 sets the hold instead. Unknown codes do
     * nothing.
     */
    private void itemsHPClick(int position) {
        // 切换应用时保持窗口切换状态
        if (position != 11) {
            // 主播模式不需要处理
            if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                shortcutKeyView.releaseWindowSwitchHolded();
            }
        }
        // Calls that go straight to the listener are null-checked here, except code 48. Codes 23
        // and up that open pages pass the home-page title as the tracking source.
        switch (position) {
            case 11:  //切换应用
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedProcessSwitchNew(false, false);
                }
                // Marks the shortcut page as holding a window switch. Later tab clicks, other home
                // items or closeMenu release it.
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {   // 启动 任务切换状态
                    shortcutKeyView.setIsWindowSwitchHolded(true);
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage),
                    "", "104"
                );
                break;
            case 12:  //任务管理
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedTaskManager();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage),
                    "", "108"
                );
                break;
            case 13:   // 复制
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedCopy();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage),
                    "", "109"
                );
                break;
            case 14:  // 粘贴
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedPast();
                }
                TrackUtil.trackControlPannel(
                    getResources().getString(R.string.dl_menu_homepage), "", "110"
                );
                break;
            case 15:  // 全选
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedSelectAll();
                }
                TrackUtil.trackControlPannel(
                    getResources().getString(R.string.dl_menu_homepage), "", "111"
                );
                break;
            case 16:  // 退出快捷键
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedCloseShortCut();
                }
                TrackUtil.trackControlPannel(
                    getResources().getString(R.string.dl_menu_homepage), "", "112"
                );
                break;
            case 21:  //游戏键盘点击
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedGameKeyboard();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage),
                    "", "100"
                );
                break;
            case 22:  //文字键盘点击
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedWordKeyboard();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage),
                    "", "101"
                );
                break;
            case 23:   //手势开关
                mouseModeItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 24:   //点按屏左右
                touchLeftRightItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 25:   //鼠标速度
                mouseSpeedItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 26:   //点屏振动
                pressVibrationItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 31:
                pictureQualityItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 32:
                fullScreenDisplayItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 33:
                frameScaleItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 34:  // 旁观者联机
                watchModeItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 41:
                gameRecoveryitemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 42:
                bodyFeelAssistItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 43:
                bodyFeelSensitiveItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 44:
                realTimeMonitorItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 45:
                smartKeyboardItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 46:
                voiceBlackItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 47:
                shareItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 48:
                // Feedback calls the listener without a null check and sends no tracking event,
                // unlike the other codes.
                onSettingMenuListener.onClickedFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * All the ItemClick helpers below follow one order: clear animations, append the page to the
     * current flipper, display it with markSecondLevel, tell the page its source tab through
     * setFrom, and track with that same string. The page must be attached before markSecondLevel,
     * or the index it selects would not exist yet.
     */
    private void mouseModeItemClick(String from) {
        // In forced pointer mode the gesture setting cannot be changed, so a toast is shown and no
        // page opens.
        if (mGStreamApp.isForcePointerMode()) {
            showToast(getResources().getString(R.string.dl_menu_change_mousemode_invalid));
            return;
        }
        // The `from` string is the localized title of the tab that opened the page, used both by
        // the page and as the tracking label.
        stopAnimation();
        viewFlipper.addView(mouseModeView);
        markSecondLevel();
        mouseModeView.setFrom(from);
        TrackUtil.trackControlPannel(from, "", "103");
    }

    /**
     * Blocked with a toast when the stored mouse-mode flag is true (it defaults to true when
     * unset) or when forced pointer mode is on. Only then does the left/right page open.
     */
    private void touchLeftRightItemClick(String from) {
        //点按屏左右 隐藏条件：鼠标定位、强制转点模式
        if (SPController.getInstance()
            .getBooleanValue("key_mouse_mode", true) || mGStreamApp.isForcePointerMode()) {
            showToast(getResources().getString(R.string.dl_menu_touch_lr_invalid));
        } else {
            stopAnimation();
            viewFlipper.addView(touchLeftRightView);
            markSecondLevel();
            touchLeftRightView.setFrom(from);
            TrackUtil.trackControlPannel(from, "", "113");
        }
    }

    /**
     * Opened from home item 25 or from a function-page callback.
     */
    private void mouseSpeedItemClick(String from) {
        stopAnimation();
        viewFlipper.addView(mouseSpeedView);
        markSecondLevel();
        mouseSpeedView.setFrom(from);
        TrackUtil.trackControlPannel(from, "", "105");
    }

    private void pressVibrationItemClick(String from) {
        stopAnimation();
        viewFlipper.addView(pressVibrationView);
        markSecondLevel();
        pressVibrationView.setFrom(from);
        TrackUtil.trackControlPannel(from, "", "114");
    }

    private void pictureQualityItemClick(String from) {
        stopAnimation();
        viewFlipper.addView(pictureQualityView);
        markSecondLevel();
        pictureQualityView.setFrom(from);
        TrackUtil.trackControlPannel(from, "", "106");
    }

    private void fullScreenDisplayItemClick(String from) {
        stopAnimation();
        viewFlipper.addView(fullScreenDisplayView);
        markSecondLevel();
        fullScreenDisplayView.setFrom(from);
        TrackUtil.trackControlPannel(from, "", "115");
    }

    private void frameScaleItemClick(String from) {
        stopAnimation();
        viewFlipper.addView(frameScaleView);
        markSecondLevel();
        frameScaleView.setFrom(from);
        TrackUtil.trackControlPannel(from, "", "127");
    }

    private void gameRecoveryitemClick(String from) {
        stopAnimation();
        viewFlipper.addView(gameRecoveryView);
        markSecondLevel();
        gameRecoveryView.setFrom(from);
        TrackUtil.trackControlPannel(from, "", "102");
    }

    /**
     * The watch-mode, resolution and frame-rate pages open without a tracking event.
     */
    private void watchModeItemClick(String from) {
        stopAnimation();
        viewFlipper.addView(watchModeView);
        markSecondLevel();
        watchModeView.setFrom(from);
    }

    /**
     * resolutionItemClick and fpsItemClick are reached only through the jump listener, since no
     * home-page code maps to them.
     */
    private void resolutionItemClick(String from) {
        stopAnimation();
        viewFlipper.addView(gltResolutionView);
        markSecondLevel();
        gltResolutionView.setFrom(from);
    }

    private void fpsItemClick(String from) {
        stopAnimation();
        viewFlipper.addView(gltFpsView);
        markSecondLevel();
        gltFpsView.setFrom(from);
    }

    /**
     * Applies the session's default somatosensory settings to the page only on its first opening,
     * guarded by isFristSetDefaultSensorConfig. Later openings keep whatever the page holds.
     */
    private void bodyFeelAssistItemClick(String from) {
        stopAnimation();
        viewFlipper.addView(bodyFeelAssistView);
        markSecondLevel();
        if (mGStreamApp != null && mGStreamApp.getSensorConfigBean() != null &&
            isFristSetDefaultSensorConfig) {
            bodyFeelAssistView.setIs_somatosensory_model(
                mGStreamApp.getSensorConfigBean().getIs_somatosensory_model(),
                mGStreamApp.getSensorConfigBean().getSomatosensory_key_model()
            );
            // Cleared only when the config was applied. If the session or config is missing, the
            // next opening tries again.
            isFristSetDefaultSensorConfig = false;
        }
        bodyFeelAssistView.setFrom(from);
        TrackUtil.trackControlPannel(from, "", "117");
    }

    /**
     * Reads the stored gyroscope mode, which defaults to 1 when unset. Mode 1 blocks the page with
     * a toast, so sensitivity opens only after another mode has been saved.
     */
    private void bodyFeelSensitiveItemClick(String from) {
        int gyroscopeState = SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        if (1 == gyroscopeState) {//隐藏条件  陀螺仪关闭   设置为禁用状态
            showToast(getResources().getString(R.string.dl_menu_sensitivity_invalid));
            return;
        }
        stopAnimation();
        viewFlipper.addView(bodyFeelSensitiveView);
        markSecondLevel();
        bodyFeelSensitiveView.setFrom(from);
        TrackUtil.trackControlPannel(from, "", "118");
    }

    private void realTimeMonitorItemClick(String from) {
        stopAnimation();
        viewFlipper.addView(realTimeMonitorView);
        markSecondLevel();
        realTimeMonitorView.setFrom(from);
        TrackUtil.trackControlPannel(from, "", "107");
    }

    private void smartKeyboardItemClick(String from) {
        stopAnimation();
        viewFlipper.addView(smartKeyboardView);
        markSecondLevel();
        smartKeyboardView.setFrom(from);
        TrackUtil.trackControlPannel(from, "", "119");
    }

    private void voiceBlackItemClick(String from) {
        stopAnimation();
        viewFlipper.addView(voiceBlackView);
        markSecondLevel();
        voiceBlackView.setFrom(from);
        TrackUtil.trackControlPannel(from, "", "120");
    }

    private void shareItemClick(String from) {
        stopAnimation();
        viewFlipper.addView(shareView);
        markSecondLevel();
        shareView.setFrom(from);
        TrackUtil.trackControlPannel(from, "", "121");
    }

    /**
     * Displays the freshly appended detail page for the current layout: index 5 in default mode,
     * and index 1 in anchor mode. Index 1 is also shown when menuType is master or when
     * preMenuType is deputy. In any other case the flipper is left as it was.
     */
    private void markSecondLevel() {
        if (menuType == MENU_TYPE_DEFULT) {
            viewFlipper.setDisplayedChild(SECOND_LEVEL_POSITION);
        } else if (menuType == MENU_TYPE_ANCHOR_NO) {
            viewFlipper.setDisplayedChild(FANS_SECOND_LEVEL_POSITON);
        } else if (menuType == MENU_TYPE_MASTER || preMenuType == MENU_TYPE_DEPUTY) {
            viewFlipper.setDisplayedChild(ANCHOR_SECOND_LEVEL_POSITION);
        }
    }

    /**
     * One-shot flag read by bodyFeelAssistItemClick; it starts true for each new FloatMenuLayout.
     */
    boolean isFristSetDefaultSensorConfig = true;

    /**
     * Callbacks used by the pages to open detail pages, to push timer and discount updates, and to
     * navigate back. The tab string passed on marks which tab the request came from: operation,
     * function or frame.
     */
    private void viewLogicJumpListener() {
        onViewLogicJumpListener = new OnViewLogicJumpListener() {   //拓展onViewLogicJumpListener
            @Override
            public void pointModeClick() {//手势开关
                mouseModeItemClick(getResources().getString(R.string.dl_menu_operation));
            }

            @Override
            public void touchLeftRightClick() {//点按屏左右
                touchLeftRightItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void mouseSpeedClick() {//鼠标速度

                mouseSpeedItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void pressVibrationClick() {//按压震动

                pressVibrationItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void pictureQualityClick() {//画质

                pictureQualityItemClick(getResources().getString(R.string.dl_menu_frame));
            }

            @Override
            public void fullScreenDisplayClick() {

                fullScreenDisplayItemClick(getResources().getString(R.string.dl_menu_frame));
            }

            @Override
            public void frameScaleClicked() {
                frameScaleItemClick(getResources().getString(R.string.dl_menu_frame));
            }

            @Override
            public void watchModeClicked() {
                watchModeItemClick(getResources().getString(R.string.dl_menu_frame));
            }

            @Override
            public void resolutionClick() {
                resolutionItemClick(getResources().getString(R.string.dl_menu_frame));
            }

            @Override
            public void fpsClick() {
                fpsItemClick(getResources().getString(R.string.dl_menu_frame));
            }

            @Override
            public void gameRecoveryClick() {//游戏还原

                gameRecoveryitemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void bodyFeelAssistClick() {

                bodyFeelAssistItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void bodyFeelSensitiveClick() {//体感灵敏度
                bodyFeelSensitiveItemClick(getResources().getString(R.string.dl_menu_function));

            }

            @Override
            public void realTimeMonitorClick() {//实时监测

                realTimeMonitorItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void smartKeyboardClick() {//智能键盘

                smartKeyboardItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void voiceBlackClick() {//语音黑名单

                voiceBlackItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void shareClick() {//快捷分享

                shareItemClick(getResources().getString(R.string.dl_menu_function));
            }

            // Label updates may come from the online-time helper. post queues the text change on
            // the label's UI thread, and a missing label (master or deputy before any default or
            // anchor build) skips the update.
            @Override
            public void setOnLineTime(String timeStr) {
                if (tvOnLineView == null) {
                    return;
                }
                tvOnLineView.post(() -> tvOnLineView.setText(timeStr));

            }

            // Updates the pack-time and discount controls on both the title bar and the anchor
            // root page. The logout button's visibility is read from mOnLineTimeUtil.isCanCancel()
            // when the posted runnable runs.
            @Override
            public void updateDiscount(boolean isDiscount, int addTimeBtnVisible) {
                titleBtnView.post(() -> {
                    titleBtnView.setIsDiscount(isDiscount);
                    titleBtnView.setPackAddTime(addTimeBtnVisible);
                    titleBtnView.setLogoutOutVisible(mOnLineTimeUtil.isCanCancel());
                });
                if (anchorRelayMenuInner != null) {
                    anchorRelayMenuInner.post(() -> {
                        anchorRelayMenuInner.setPackAddTime(addTimeBtnVisible);
                        anchorRelayMenuInner.setLogoutVisible(mOnLineTimeUtil.isCanCancel());
                    });
                }
            }

            // Back from a detail page. In default mode it removes index 5 and returns to the last
            // chosen tab. In master and deputy modes it removes index 1, leaving only the root
            // page. The anchor layout is not handled here.
            @Override
            public void returnClick() { // 返回到主界面
                if (menuType == MENU_TYPE_DEFULT) {
                    if (viewFlipper.getChildAt(SECOND_LEVEL_POSITION) != null) {
                        viewFlipper.removeViewAt(SECOND_LEVEL_POSITION);
                    }
                    viewFlipper.setDisplayedChild(curShowedPosition);
                } else if (menuType == MENU_TYPE_MASTER || preMenuType == MENU_TYPE_DEPUTY) {
                    if (viewFlipper.getChildAt(ANCHOR_SECOND_LEVEL_POSITION) != null) {
                        viewFlipper.removeViewAt(ANCHOR_SECOND_LEVEL_POSITION);
                    }
                }
            }

            // Pages ask to close back to home; this only takes effect in the default layout.
            @Override
            public void closeToHomePage() {
                if (menuType == MENU_TYPE_DEFULT) {
                    closeMenu(true);
                }
            }
        };
    }

    /**
     * Must run before click paths that read mGStreamApp. It shows the body-feel assist entry only
     * when the session config reports "1", stores the record-permission flag, and copies the
     * stored frame-scale switch (default true) into the global ConstantData flag.
     */
    public void initData(GStreamApp mGStreamApp, boolean mIsHaveRecordPermission) {
        this.mGStreamApp = mGStreamApp;
        // The somatosensory string is compared without a null check once the config itself is
        // present.
        if (mGStreamApp != null && mGStreamApp.getSensorConfigBean() != null) {
            String isSomatosensory = mGStreamApp.getSensorConfigBean().getIs_somatosensory();
            functionView.setBtnBodyFeelAssistVis(isSomatosensory.equals("1"));
        }

        this.mIsHaveRecordPermission = mIsHaveRecordPermission;

        //帧刷率 根据sp判断是否开启
        ConstantData.IS_ENABLE_FRAME_SCALE = SPController.getInstance()
            .getBooleanValue("key_frame_scale", true);
    }

    /**
     * Stores the listener and forwards it to every page in setViewSettingListener. It can be
     * called at any time after construction, since the pages already exist.
     */
    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
        setViewSettingListener();
    }

    /**
     * Acts as a toggle: when already visible it closes with a return to the home page instead of
     * opening.
     */
    public void openMenu() {
        if (getVisibility() == View.VISIBLE) {
            closeMenu(true);
            return;
        }
        setVisibility(View.VISIBLE);
        // Opening slides the active container in; the same animation object is reused for every
        // layout.
        if (mOpenAnimation == null) {
            mOpenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_menu_anim_bottom_out);
        }
        // Each branch rebuilds the hierarchy only when the type differs from the last open, so
        // pages keep their state between opens of the same layout. It then shows and animates that
        // layout's container.
        if (menuType == MENU_TYPE_DEFULT) {
            if (preMenuType != menuType) {
                initView();
            }
            titleBtnView.setVisibility(View.VISIBLE);
            // Live state 0 means no live broadcast is running, and only then is the live button
            // offered.
            boolean startLive = DlLiveChat.getInstance().getLiveState() == 0; // 未在直播时显示直播按钮
            titleBtnView.setLiveBtnVisible(startLive);
            titleBtnView.startAnimation(mOpenAnimation);
            // The online-time helper is created once and shared by the default and anchor layouts.
            // User info is re-fetched on every open to refresh the duration and discount state.
            if (mOnLineTimeUtil == null) {
                mOnLineTimeUtil = new OnLineTimeUtil(getContext(), onViewLogicJumpListener);
            }
            mOnLineTimeUtil.getUserInfo(mGStreamApp);
        } else if (menuType == MENU_TYPE_ANCHOR_NO) {
            if (preMenuType != menuType) {
                initView();
            }
            anchorRelayMenu.setVisibility(View.VISIBLE);
            anchorRelayMenu.startAnimation(mOpenAnimation);
            if (mOnLineTimeUtil == null) {
                mOnLineTimeUtil = new OnLineTimeUtil(getContext(), onViewLogicJumpListener);
            }
            mOnLineTimeUtil.getUserInfo(mGStreamApp);
        } else if (menuType == MENU_TYPE_MASTER) {
            if (preMenuType != menuType) {
                initView();
            }
            mMasterControlMenu.setVisibility(View.VISIBLE);
            mMasterControlMenu.startAnimation(mOpenAnimation);
        } else if (menuType == MENU_TYPE_DEPUTY) {
            if (preMenuType != menuType) {
                initView();
            }
            mDeputyControlMenu.setVisibility(View.VISIBLE);
            mDeputyControlMenu.startAnimation(mOpenAnimation);
        }
        // Recorded after the build so closeMenu animates and cleans up the layout actually on
        // screen, even if setMenuType changes menuType while the menu is open.
        preMenuType = menuType;
    }

    /**
     * -100 is passed unchanged to menuClosed as the start type when the caller gives none.
     */
    public void closeMenu(boolean isReturnHP) {
        closeMenu(isReturnHP, -100);
    }

    /**
     * Closes with an animation and defers all page cleanup and hiding to the animation's end.
     * isReturnHP true resets the default layout to the home tab; false keeps the user's place.
     */
    public void closeMenu(boolean isReturnHP, int startType) {
        // 主播模式不需要处理
        if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
            // Released even when the method returns early below, so any close request ends the
            // window-switch hold.
            shortcutKeyView.releaseWindowSwitchHolded();
        }
        // A close that does not return home is ignored while hidden. With isReturnHP true the
        // animation and cleanup still run, so an already hidden menu is reset to its home page.
        if (!isReturnHP && getVisibility() != View.VISIBLE) {
            return;
        }
        // Chooses the container by preMenuType, the layout actually built, not menuType.
        if (mCloseAnimation == null) {
            mCloseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_menu_anim_bottom_in);
        }
        if (preMenuType == MENU_TYPE_DEFULT) {
            titleBtnView.startAnimation(mCloseAnimation);
        } else if (preMenuType == MENU_TYPE_MASTER) {
            mMasterControlMenu.startAnimation(mCloseAnimation);
        } else if (preMenuType == MENU_TYPE_ANCHOR_NO) {
            anchorRelayMenu.startAnimation(mCloseAnimation);
        } else if (preMenuType == MENU_TYPE_DEPUTY) {
            mDeputyControlMenu.startAnimation(mCloseAnimation);
        }
        // The single close animation keeps only the last listener set, so the isReturnHP and
        // startType captured by the most recent call are the ones applied when it ends.
        mCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Default layout cleanup. Returning home drops any detail page and resets tab,
                // flipper and highlight to index 0; otherwise the next open resumes where the user
                // was.
                if (preMenuType == MENU_TYPE_DEFULT) {
                    // 主循环
                    titleBtnView.setVisibility(View.GONE);
                    if (isReturnHP) { //是否返回到主页面
                        if (viewFlipper.getChildAt(SECOND_LEVEL_POSITION) != null) {
                            viewFlipper.removeViewAt(SECOND_LEVEL_POSITION);
                        }
                        curShowedPosition = HOME_PAGE_POSITION;
                        viewFlipper.setDisplayedChild(curShowedPosition);
                        titleBtnView.setButtonChange(curShowedPosition);
                    } else {
                        // Three cases when not returning home. If a detail page is open under a
                        // tab, it is dropped and the tab is shown. If there is no detail page, the
                        // tab is shown. If a detail page is open with no tab selected (for
                        // example, pack time after packtimeClick), it stays displayed for the next
                        // open.
                        if (viewFlipper.getChildAt(SECOND_LEVEL_POSITION) != null && curShowedPosition != NOTHING_POSITION) {
                            viewFlipper.removeViewAt(SECOND_LEVEL_POSITION);
                            viewFlipper.setDisplayedChild(curShowedPosition);
                        } else if (viewFlipper.getChildAt(SECOND_LEVEL_POSITION) == null) {//二级页面没有走到
                            viewFlipper.setDisplayedChild(curShowedPosition);
                        } else if (viewFlipper.getChildAt(SECOND_LEVEL_POSITION) != null && curShowedPosition == NOTHING_POSITION) {
                            viewFlipper.setDisplayedChild(SECOND_LEVEL_POSITION);
                        }
                    }
                } else if (preMenuType == MENU_TYPE_ANCHOR_NO) {
                    // The anchor, master and deputy layouts always drop their detail page at index
                    // 1 on close, whatever isReturnHP is.
                    if (viewFlipper.getChildAt(FANS_SECOND_LEVEL_POSITON) != null) {
                        viewFlipper.removeViewAt(FANS_SECOND_LEVEL_POSITON);
                    }
                } else if (preMenuType == MENU_TYPE_MASTER || preMenuType == MENU_TYPE_DEPUTY) {
                    if (viewFlipper.getChildAt(ANCHOR_SECOND_LEVEL_POSITION) != null) {
                        viewFlipper.removeViewAt(ANCHOR_SECOND_LEVEL_POSITION);
                    }
                }
                // The whole layout is hidden only after the animation, so the container stays
                // visible while it slides out.
                setVisibility(View.GONE);
                // The timer stops on every close; openMenu restarts the data flow through
                // getUserInfo.
                if (mOnLineTimeUtil != null) {
                    mOnLineTimeUtil.stopTheTimer();
                }

                // Passes the caller's startType (or -100) on; the listener must be set, as it is
                // called without a check.
                onSettingMenuListener.menuClosed(startType);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Shows a message through the project's toast helper using this view's context.
     */
    private void showToast(String msg) {
        XToastUtil.getInstance().show(getContext(), msg);

    }

    /**
     * Releases the online-time helper and the voice-blacklist page when this layout leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnLineTimeUtil != null) {
            mOnLineTimeUtil.release();
        }
        if (voiceBlackView != null) {
            voiceBlackView.release();
        }
    }
}
