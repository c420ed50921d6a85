/*
 * A FrameLayout that hosts the in-stream floating settings menu in one of four layouts, chosen by
 * menuType: the default navigation panel, the anchor relay panel, and the master and deputy
 * control panels. The constructor builds every panel and sub-page once and hands them two shared
 * callbacks, one for navigation buttons and one for sub-page jumps. openMenu re-assembles the
 * chosen panel and its CViewFlipper only when the type differs from the last open. Top-level pages
 * sit at fixed flipper indices, and a second-level page is appended after them and removed again
 * on return, navigation or close. Several paths use onSettingMenuListener and mGStreamAppLocal
 * without null checks, so setOnSettingMenuListener and initData are expected to run before the
 * menu is used.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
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
import com.lornelia.gamestream.core.widget.menufloatwindow.view.LogoutViewLocal;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.MasterControlMenu;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.MouseModeView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.MouseSpeedView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.OperationView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PackTimeViewLocal;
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
import com.evvovia.gamestream.core.constant.ConstantData;

public class FloatMenuLayoutLocal extends FrameLayout {
    private static final String TAG = "FloatMenuLayout";

    /**
     * Values for setMenuType; each one selects which outer panel and which fixed flipper children
     * initView attaches.
     */
    public static final int MENU_TYPE_DEFULT = 1;
    public static final int MENU_TYPE_ANCHOR_NO = 2;
    public static final int MENU_TYPE_MASTER = 3;
    public static final int MENU_TYPE_DEPUTY = 4;

    //子菜单位置
    private final int NOTHING_POSITION = -1;

    /**
     * Flipper indices in the default layout; initView adds homePageView, shortcutKeyView,
     * operationView, frameView and functionView in this order, so they occupy indices 0 to 4.
     */
    private final int HOME_PAGE_POSITION = 0;
    private final int SHORTCUT_KEY_POSITION = 1;
    private final int OPERATION_POSITION = 2;
    private final int FRAME_POSITION = 3;
    /**
     * Shares index 4 with the function page; logoutClick uses it only to highlight the logout
     * button, while the logout page itself is shown at SECOND_LEVEL_POSITION.
     */
    private final int CLOSE_POSITION = 4;
    /**
     * The default flipper has five fixed children, so an appended page always lands at index 5.
     */
    private final int SECOND_LEVEL_POSITION = 5;
    /**
     * The top-level page that returnClick and a non-front close go back to; set to
     * NOTHING_POSITION when a button with no page of its own (renew, broadcast, leave) was pressed
     * last.
     */
    private int curShowedPosition = HOME_PAGE_POSITION;

    /**
     * The anchor, master and deputy flippers hold one fixed child at index 0, so their appended
     * page sits at index 1.
     */
    private final int FANS_SECOND_LEVEL_POSITON = 1;
    private final int ANCHOR_SECOND_LEVEL_POSITION = 1;

    private int menuType = MENU_TYPE_DEFULT;//默认显示的菜单
    /**
     * Starts at -1 so the first openMenu always runs initView; after each open it holds the type
     * actually shown, which closeMenu uses to pick the panel to animate.
     */
    private int preMenuType = -1;//上次显示的菜单

    private Animation mOpenAnimation;
    private Animation mCloseAnimation;
    private CViewFlipper viewFlipper;
    private ButtonView titleBtnView;
    private HomePageView homePageView;
    private TextView tvOnLineView;

    private ShortcutKeyView shortcutKeyView;
    private OperationView operationView;
    private FrameView frameView;
    private FunctionView functionView;
    private LogoutViewLocal logoutView;
    private PackTimeViewLocal packTimeView;
    private BroadcastView broadcastView;

    private MouseSpeedView mouseSpeedView;
    private PictureQualityView pictureQualityView;
    private MouseModeView mouseModeView;
    private TouchLeftRightView touchLeftRightView;
    private PressVibrationView pressVibrationView;
    private FullScreenDisplayView fullScreenDisplayView;
    private FrameScaleView frameScaleView;
    private GltResolutionView gltResolutionView;
    private GltFpsView gltFpsView;

    private GameRecoveryView gameRecoveryView;
    private BodyFeelAssistView bodyFeelAssistView;
    private BodyFeelSensitiveView bodyFeelSensitiveView;
    private RealTimeMonitorView realTimeMonitorView;
    private SmartKeyboardView smartKeyboardView;
    private VoiceBlackView voiceBlackView;
    private ShareView shareView;
    public WatchModeView watchModeView;

    private AnchorRelayMenu anchorRelayMenu;
    private Anchor1RelayMenu anchorRelayMenuInner;

    /**
     * Outer panel for the master type; initView adds mMasterSubMenu into its view_flipper.
     */
    private FansControlMenu mMasterControlMenu;
    private DeputyControlMenu mDeputySubMenu;// 副控二级菜单
    private MasterControlMenu mMasterSubMenu;// 主控二级菜单
    /**
     * Outer panel for the deputy type, built from the same class as the master panel; initView
     * adds mDeputySubMenu into its view_flipper.
     */
    private FansControlMenu mDeputyControlMenu;

    /**
     * Full-size layer whose touch listener always returns true, so touches on the area behind the
     * menu are consumed.
     */
    private View mBgView;
    //菜单上方的触摸背景，点击时关闭菜单
    private View mBgTouchView;

    private IButtonClick mIButtonClick;//设置导航栏点击事件
    private IHomePageClick mIHomePageClick;//设置首页导航栏点击事件
    /**
     * Built before any view in the constructor and passed to every sub-page, so their buttons can
     * open other sub-pages through this layout.
     */
    private OnViewLogicJumpListener onViewLogicJumpListener;

    /**
     * Created lazily in openMenu for the default and anchor types only; logoutClick and
     * updateDiscount call it without a null check.
     */
    private OnLineTimeUtilLocal mOnLineTimeUtil;
    private boolean mIsHaveRecordPermission;
    /**
     * Supplied by initData and possibly null; the mouse mode and touch left/right handlers read it
     * directly, while other paths check it first.
     */
    private GStreamAppLocal mGStreamAppLocal;
    private OnSettingMenuListener onSettingMenuListener;

    public FloatMenuLayoutLocal(Context context, AttributeSet attrs, int defStyleAttr) {
        // initListener must run before initBaseView, because initBaseView passes mIButtonClick,
        // mIHomePageClick and onViewLogicJumpListener into the child views; reversed, every child
        // would receive null callbacks.
        super(context, attrs, defStyleAttr);
        initListener();
        initBaseView();
    }

    public FloatMenuLayoutLocal(Context context) {
        this(context, null);
    }

    public FloatMenuLayoutLocal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only records the type; the layout is rebuilt on the next openMenu, and a menu that is
     * already open keeps closing its old panel because closeMenu reads preMenuType.
     */
    public void setMenuType(int type) {
        this.menuType = type;
    }

    private void initListener() {
        viewLogicJumpListener();//页面跳转监听
        buttonListener();//导航栏点击事件监听
        customizeHPViewListener();//首页点击事件监听
    }

    /**
     * Empties the old flipper and this layout first, since the same view instances are re-added on
     * every rebuild and Android rejects adding a view that still has a parent. Children are added
     * in draw order: blocking background, tap-to-close strip, then the panel on top. The master
     * and deputy branches leave tvOnLineView as it was.
     */
    private void initView() {
        if (viewFlipper != null) {
            viewFlipper.removeAllViews();
        }
        removeAllViews();
        if (menuType == MENU_TYPE_DEFULT) {
            viewFlipper = (CViewFlipper) titleBtnView.findViewById(R.id.view_flipper);
            tvOnLineView = (TextView) titleBtnView.findViewById(R.id.tv_online_duration);
            addView(mBgView);
            addView(mBgTouchView);
            addView(titleBtnView);

            viewFlipper.addView(homePageView);
            viewFlipper.addView(shortcutKeyView);
            viewFlipper.addView(operationView);
            viewFlipper.addView(frameView);
            viewFlipper.addView(functionView);
        } else if (menuType == MENU_TYPE_ANCHOR_NO) {
            viewFlipper = (CViewFlipper) anchorRelayMenu.findViewById(R.id.view_flipper);
            tvOnLineView = (TextView) anchorRelayMenu.findViewById(R.id.tv_online_duration);
            addView(mBgView);
            addView(mBgTouchView);
            addView(anchorRelayMenu);
            viewFlipper.addView(anchorRelayMenuInner);
        } else if (menuType == MENU_TYPE_MASTER) {
            viewFlipper = (CViewFlipper) mMasterControlMenu.findViewById(R.id.view_flipper);
            addView(mBgView);
            addView(mBgTouchView);
            addView(mMasterControlMenu);
            viewFlipper.addView(mMasterSubMenu);
        } else if (menuType == MENU_TYPE_DEPUTY) {
            viewFlipper = (CViewFlipper) mDeputyControlMenu.findViewById(R.id.view_flipper);
            addView(mBgView);
            addView(mBgTouchView);
            addView(mDeputyControlMenu);
            viewFlipper.addView(mDeputySubMenu);
        }
    }

    /**
     * Every panel and sub-page is created here regardless of menu type, so switching types later
     * only re-attaches existing instances and their state survives.
     */
    private void initBaseView() {
        initBgView();
        titleBtnView = new ButtonView(getContext());//悬浮窗左侧导航栏视图
        titleBtnView.setButtonClick(mIButtonClick);
        homePageView = new HomePageView(getContext());//首页视图
        homePageView.setHomePageClick(mIHomePageClick);
        shortcutKeyView = new ShortcutKeyView(getContext());//快捷键按钮
        operationView = new OperationView(getContext(), onViewLogicJumpListener);//操作按钮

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
        gltResolutionView = new GltResolutionView(getContext(),onViewLogicJumpListener);
        gltFpsView = new GltFpsView(getContext(),onViewLogicJumpListener);

        gameRecoveryView = new GameRecoveryView(getContext(), onViewLogicJumpListener);
        bodyFeelAssistView = new BodyFeelAssistView(getContext(), onViewLogicJumpListener);
        bodyFeelSensitiveView = new BodyFeelSensitiveView(getContext(), onViewLogicJumpListener);
        realTimeMonitorView = new RealTimeMonitorView(getContext(), onViewLogicJumpListener);
        smartKeyboardView = new SmartKeyboardView(getContext(), onViewLogicJumpListener);
        voiceBlackView = new VoiceBlackView(getContext(), onViewLogicJumpListener);
        // Passes the current value of mIsHaveRecordPermission; at this point the constructor is
        // still running, so initData has not been called yet.
        voiceBlackView.setHaveRecordPermission(mIsHaveRecordPermission);
        shareView = new ShareView(getContext(), onViewLogicJumpListener);

        packTimeView = new PackTimeViewLocal(getContext(), onViewLogicJumpListener);//续费
        broadcastView = new BroadcastView(getContext(), onViewLogicJumpListener);//直播鉴赏
        logoutView = new LogoutViewLocal(getContext(), onViewLogicJumpListener);

        anchorRelayMenu = new AnchorRelayMenu(getContext());//主播中继菜单
        anchorRelayMenuInner = new Anchor1RelayMenu(getContext(), mIButtonClick);

        mMasterControlMenu = new FansControlMenu(getContext());// 主控主菜单
        mMasterSubMenu = new MasterControlMenu(getContext(), onViewLogicJumpListener, mIButtonClick);// 主控二级菜单

        mDeputyControlMenu = new FansControlMenu(getContext());// 副控主菜单
        mDeputySubMenu = new DeputyControlMenu(getContext(), onViewLogicJumpListener, mIButtonClick);// 副控二级菜单
    }

    /**
     * Runs from setOnSettingMenuListener, after the constructor has created every view, so none of
     * these references is null; replacing the listener re-pushes it to each view here.
     */
    private void setViewSettingListener() {
        //设置menu点击事件监听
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
        mMasterControlMenu.setOnSettingMenuListener(onSettingMenuListener);
        mMasterSubMenu.setOnSettingMenuListener(onSettingMenuListener);
        mDeputyControlMenu.setOnSettingMenuListener(onSettingMenuListener);
        mDeputySubMenu.setOnSettingMenuListener(onSettingMenuListener);
        watchModeView.setOnSettingMenuListener(onSettingMenuListener);
        gltResolutionView.setOnSettingMenuListener(onSettingMenuListener);
        gltFpsView.setOnSettingMenuListener(onSettingMenuListener);
    }


    /**
     * Builds the two layers that initView places under each panel.
     */
    private void initBgView() {
        mBgView = new View(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mBgView.setLayoutParams(params);
        mBgView.setOnTouchListener((v, event) -> true);
        mBgTouchView = new View(getContext());
        // The strip's height is set after the first layout pass to the content height minus the
        // menu container height: with 1080 and 400 pixels it becomes 680 pixels tall. The listener
        // removes itself so this runs once.
        mBgTouchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBgTouchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = getResources().getDimensionPixelSize(R.dimen.glt_menu_container_height);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ConstantData.DL_CONTENT_HEIGHT - height);
                mBgTouchView.setLayoutParams(params);
            }
        });
        // Tapping above the menu closes it and returns it to the home page.
        mBgTouchView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                closeMenu(true);
            }
        });
    }

    /**
     * 导航栏点击事件
     */
    private void buttonListener() {
        // Each page button clears any second-level page, records and highlights the new tab, flips
        // to it and releases the shortcut view's held window switch in the default layout.
        mIButtonClick = new IButtonClick() {
            @Override
            public void homePageClick() {// 监听首页图标的点击
                // Must run before setDisplayedChild so the appended page at index 5 is gone and
                // indices 0 to 4 keep their meaning.
                titleBtnClicked();
                curShowedPosition = HOME_PAGE_POSITION;
                titleBtnView.setButtonChange(curShowedPosition);
                viewFlipper.setDisplayedChild(curShowedPosition);
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
            }

            @Override
            public void shortcutKeyClick() {// 监听快捷图标的点击
                titleBtnClicked();
                curShowedPosition = SHORTCUT_KEY_POSITION;
                titleBtnView.setButtonChange(curShowedPosition);
                viewFlipper.setDisplayedChild(curShowedPosition);
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
            }

            @Override
            public void operationClick() {// 监听操作图标的点击
                titleBtnClicked();
                curShowedPosition = OPERATION_POSITION;
                titleBtnView.setButtonChange(curShowedPosition);
                viewFlipper.setDisplayedChild(curShowedPosition);
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
            }

            @Override
            public void frameClick() {// 监听画面图标的点击
                titleBtnClicked();
                curShowedPosition = FRAME_POSITION;
                titleBtnView.setButtonChange(curShowedPosition);
                viewFlipper.setDisplayedChild(curShowedPosition);
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
            }

            @Override
            public void functionClick() {// 监听功能图标的点击
            }

            @Override
            public void packtimeClick() {// 监听续费图标的点击
                // The renew page is appended only in the default and anchor layouts. In the
                // default layout the tab highlight is cleared so that a non-front close keeps this
                // page on screen.
                titleBtnClicked();
                if (menuType == MENU_TYPE_DEFULT) {
                    curShowedPosition = NOTHING_POSITION;
                    titleBtnView.setButtonChange(curShowedPosition);
                    viewFlipper.addView(packTimeView);
                    markSecondLevel();
                } else if (menuType == MENU_TYPE_ANCHOR_NO) {
                    viewFlipper.addView(packTimeView);
                    markSecondLevel();
                }
                // The switch offer is checked before the discount offer, so only one is shown;
                // showContent receives 1 for the first kind and 2 for the second, and when neither
                // applies the page's content is not set here.
                if (mOnLineTimeUtil != null) {
                    if (mOnLineTimeUtil.isCanSwitchAnliang()) {
                        packTimeView
                                .showContent(mOnLineTimeUtil.getToAnliangMsg(), 1, mGStreamAppLocal);
                        TrackUtil.trackControlPannel(getResources()
                                .getString(R.string.dl_menu_continue_play), "", "123");
                    } else if (mOnLineTimeUtil.isCanSwitchDiscount()) {
                        packTimeView
                                .showContent(mOnLineTimeUtil.getDiscountPeriodMsg(), 2, mGStreamAppLocal);
                        TrackUtil.trackControlPannel(getResources()
                                .getString(R.string.dl_menu_discount), "", "123");
                    }
                }
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
            }

            @Override
            public void broadcastClick() {// 监听观战图标的点击
                // The broadcast page exists only in the default layout; the tracking call below
                // runs for every type.
                titleBtnClicked();
                if (menuType == MENU_TYPE_DEFULT) {
                    curShowedPosition = NOTHING_POSITION;
                    titleBtnView.setButtonChange(curShowedPosition);
                    viewFlipper.addView(broadcastView);
                    markSecondLevel();
                }
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
                TrackUtil
                        .trackControlPannel(getResources().getString(R.string.dl_menu_live), "", "124");
            }

            @Override
            public void logoutClick() {// 监听注销图标的点击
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
                // When cancelling is allowed the quit tip is loaded with the average network
                // latency. Otherwise, local sessions get the tip with no app and a latency of 0,
                // and all other sessions exit at once through onClickedExitUse(true), without
                // showing the page.
                if (mOnLineTimeUtil.isCanCancel()) {
                    logoutView.getQuitSessionTip(mGStreamAppLocal, onSettingMenuListener.getAverageNetworkLatency());
                } else {
                    if (GameStreamActivity.IS_LOCAL) {
                        logoutView.getQuitSessionTip(null,0);
                    } else {
                        onSettingMenuListener.onClickedExitUse(true);
                    }
                }
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
                TrackUtil
                        .trackControlPannel(getResources().getString(R.string.dl_menu_logout), "", "125");
            }

            @Override
            public void leftChangeClick() {
            }

            @Override
            public void rightChangeClick() {
            }

            @Override
            public void leaveClick() { // 监听离开图标的点击
                // Leaving appends no page; the highlight is cleared and the desktop request goes
                // to the listener.
                titleBtnClicked();
                if (menuType == MENU_TYPE_DEFULT) {
                    curShowedPosition = NOTHING_POSITION;
                    titleBtnView.setButtonChange(curShowedPosition);
                }
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
                onSettingMenuListener.onClickedLeaveDesktop();
                TrackUtil
                        .trackControlPannel(getResources().getString(R.string.dl_menu_leave), "", "126");
            }

            @Override
            public void rechargeClick() {
            }
        };
    }

    /**
     * Home page items report a numeric code, and this lambda forwards it to itemsHPClick.
     */
    private void customizeHPViewListener() {
        mIHomePageClick = itemType -> itemsHPClick(itemType);
    }

    /**
     * Only the default layout drops its second-level page here; the other layouts keep theirs.
     */
    private void titleBtnClicked() {
        stopAnimation();
        if (menuType == MENU_TYPE_DEFULT) {
            if (viewFlipper.getChildAt(SECOND_LEVEL_POSITION) != null) {
                viewFlipper.removeViewAt(SECOND_LEVEL_POSITION);
            }
        }
    }

    /**
     * Clearing both animations makes the following page change happen without the flipper's
     * transition.
     */
    private void stopAnimation() {
        viewFlipper.setOutAnimation(null);
        viewFlipper.setInAnimation(null);
    }

    // 首页条目点击，itemType 为首页条目编号
    private void itemsHPClick(int itemType) {
        if (itemType != 11) {
            if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                shortcutKeyView.releaseWindowSwitchHolded();
            }
        }
        switch (itemType) {
            case 11:
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedProcessSwitchNew(false, false);
                }
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.setIsWindowSwitchHolded(true);
                }
                TrackUtil
                        .trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "104");
                break;
            case 12:
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedTaskManager();
                }
                TrackUtil
                        .trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "108");

                break;
            case 13:
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedCopy();
                }
                TrackUtil
                        .trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "109");

                break;
            case 14:
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedPast();
                }
                TrackUtil
                        .trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "110");

                break;
            case 15:
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedSelectAll();
                }
                TrackUtil
                        .trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "111");

                break;
            case 16:
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedCloseShortCut();
                }
                TrackUtil
                        .trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "112");

                break;
            case 22:
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedWordKeyboard();
                }
                TrackUtil
                        .trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "101");

                break;
            case 23:
                mouseModeItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 25:
                mouseSpeedItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 24:
                touchLeftRightItemClick(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 26:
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
            case 34:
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
                onSettingMenuListener.onClickedFeedback();
                break;
            default:
                break;
        }
    }

    //鼠标模式点击事件
    private void mouseModeItemClick(String fromPage) {
        // With forced pointer mode the page is not opened; a toast explains why and the flipper is
        // left unchanged.
        if (mGStreamAppLocal.isForcePointerMode()) {
            showToast(getResources().getString(R.string.dl_menu_change_mousemode_invalid));
            return;
        }
        stopAnimation();
        viewFlipper.addView(mouseModeView);
        markSecondLevel();
        mouseModeView.setFrom(fromPage);
        TrackUtil.trackControlPannel(fromPage, "", "103");
    }

    private void touchLeftRightItemClick(String fromPage) {
        // Blocked while the stored mouse mode flag is true, which is also its value when unset, or
        // while forced pointer mode is on; only with the flag stored as false does the page open.
        if (SPControllerLocal.getInstance()
                .getBooleanValue("key_mouse_mode", true) || mGStreamAppLocal
                .isForcePointerMode()) {
            showToast(getResources().getString(R.string.dl_menu_touch_lr_invalid));
            return;
        }
        stopAnimation();
        viewFlipper.addView(touchLeftRightView);
        markSecondLevel();
        touchLeftRightView.setFrom(fromPage);
        TrackUtil.trackControlPannel(fromPage, "", "113");
    }

    //鼠标灵敏度点击事件
    private void mouseSpeedItemClick(String fromPage) {
        stopAnimation();
        viewFlipper.addView(mouseSpeedView);
        markSecondLevel();
        mouseSpeedView.setFrom(fromPage);
        TrackUtil.trackControlPannel(fromPage, "", "105");

    }

    private void pressVibrationItemClick(String fromPage) {
        stopAnimation();
        viewFlipper.addView(pressVibrationView);
        markSecondLevel();
        pressVibrationView.setFrom(fromPage);
        TrackUtil.trackControlPannel(fromPage, "", "114");
    }

    //画质点击事件
    private void pictureQualityItemClick(String fromPage) {
        stopAnimation();
        viewFlipper.addView(pictureQualityView);
        markSecondLevel();
        pictureQualityView.setFrom(fromPage);
        TrackUtil.trackControlPannel(fromPage, "", "106");
    }

    private void fullScreenDisplayItemClick(String fromPage) {
        stopAnimation();
        viewFlipper.addView(fullScreenDisplayView);
        markSecondLevel();
        fullScreenDisplayView.setFrom(fromPage);
        TrackUtil.trackControlPannel(fromPage, "", "115");
    }

    private void frameScaleItemClick(String fromPage) {
        stopAnimation();
        viewFlipper.addView(frameScaleView);
        markSecondLevel();
        frameScaleView.setFrom(fromPage);
        TrackUtil.trackControlPannel(fromPage, "", "127");
    }

    //游戏恢复点击事件
    private void gameRecoveryitemClick(String fromPage) {
        stopAnimation();
        viewFlipper.addView(gameRecoveryView);
        markSecondLevel();
        gameRecoveryView.setFrom(fromPage);
        TrackUtil.trackControlPannel(fromPage, "", "102");

    }

    /**
     * The watch mode, resolution and frame rate pages open like the others but send no tracking
     * event.
     */
    private void watchModeItemClick(String fromPage) {
        stopAnimation();
        viewFlipper.addView(watchModeView);
        markSecondLevel();
        watchModeView.setFrom(fromPage);
    }

    private void resolutionItemClick(String fromPage) {
        stopAnimation();
        viewFlipper.addView(gltResolutionView);
        markSecondLevel();
        gltResolutionView.setFrom(fromPage);
    }

    private void fpsItemClick(String fromPage) {
        stopAnimation();
        viewFlipper.addView(gltFpsView);
        markSecondLevel();
        gltFpsView.setFrom(fromPage);
    }

    /**
     * Cleared after the body-feel page first receives the sensor configuration from
     * mGStreamAppLocal; later opens keep whatever state the view holds.
     */
    boolean isFristSetDefaultSensorConfig = true;
    int count = 1;

    private void bodyFeelAssistItemClick(String fromPage) {
        stopAnimation();
        viewFlipper.addView(bodyFeelAssistView);
        markSecondLevel();
        if (mGStreamAppLocal != null && mGStreamAppLocal.getSensorConfigBean() != null && isFristSetDefaultSensorConfig) {
            bodyFeelAssistView.setIs_somatosensory_model(mGStreamAppLocal.getSensorConfigBean().getIs_somatosensory_model(), mGStreamAppLocal.getSensorConfigBean().getSomatosensory_key_model());
            isFristSetDefaultSensorConfig = false;
        }
        bodyFeelAssistView.setFrom(fromPage);
        TrackUtil.trackControlPannel(fromPage, "", "117");
    }

    private void bodyFeelSensitiveItemClick(String fromPage) {
        // Sensitivity is blocked while the stored gyroscope mode is 1, which is also its value
        // when unset; any other stored value lets the page open.
        if (1 == SPControllerLocal.getInstance().getIntValue("key_gyroscope_mode", 1)) {
            showToast(getResources().getString(R.string.dl_menu_sensitivity_invalid));
            return;
        }
        stopAnimation();
        viewFlipper.addView(bodyFeelSensitiveView);
        markSecondLevel();
        bodyFeelSensitiveView.setFrom(fromPage);
        TrackUtil.trackControlPannel(fromPage, "", "118");
    }

    private void realTimeMonitorItemClick(String fromPage) {
        stopAnimation();
        viewFlipper.addView(realTimeMonitorView);
        markSecondLevel();
        realTimeMonitorView.setFrom(fromPage);
        TrackUtil.trackControlPannel(fromPage, "", "107");
    }

    private void smartKeyboardItemClick(String fromPage) {
        stopAnimation();
        viewFlipper.addView(smartKeyboardView);
        markSecondLevel();
        smartKeyboardView.setFrom(fromPage);
        TrackUtil.trackControlPannel(fromPage, "", "119");
    }

    private void voiceBlackItemClick(String fromPage) {
        stopAnimation();
        viewFlipper.addView(voiceBlackView);
        markSecondLevel();
        voiceBlackView.setFrom(fromPage);
        TrackUtil.trackControlPannel(fromPage, "", "120");
    }

    private void shareItemClick(String fromPage) {
        stopAnimation();
        viewFlipper.addView(shareView);
        markSecondLevel();
        shareView.setFrom(fromPage);
        TrackUtil.trackControlPannel(fromPage, "", "121");
    }

    /**
     * Shows the appended page at the index that matches the layout: 5 in the default flipper and 1
     * in the others. The last branch tests preMenuType for the deputy case, and openMenu sets
     * preMenuType equal to menuType once a menu is open. For any other combination no child is
     * switched.
     */
    private void markSecondLevel() {
        if (menuType == MENU_TYPE_DEFULT) {
            viewFlipper.setDisplayedChild(SECOND_LEVEL_POSITION);
        } else if (menuType == MENU_TYPE_ANCHOR_NO) {
            viewFlipper.setDisplayedChild(ANCHOR_SECOND_LEVEL_POSITION);
        } else if (menuType == MENU_TYPE_MASTER
                || preMenuType == MENU_TYPE_DEPUTY) {
            viewFlipper.setDisplayedChild(FANS_SECOND_LEVEL_POSITON);
        }
    }

    private void viewLogicJumpListener() {
        // Each jump passes the name of the tab that hosts its button: the operation tab for
        // pointer mode, the frame tab for picture, display, scale, watch, resolution and frame
        // rate, and the function tab for the rest.
        onViewLogicJumpListener = new OnViewLogicJumpListener() {

            @Override
            public void pointModeClick() {
                mouseModeItemClick(getResources().getString(R.string.dl_menu_operation));
            }

            @Override
            public void touchLeftRightClick() {
                touchLeftRightItemClick(getResources().getString(R.string.dl_menu_function));
            }
            @Override
            public void mouseSpeedClick() {
                mouseSpeedItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void pressVibrationClick() {
                pressVibrationItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void pictureQualityClick() {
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
            public void gameRecoveryClick() {
                gameRecoveryitemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void bodyFeelAssistClick() {
                bodyFeelAssistItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void bodyFeelSensitiveClick() {
                bodyFeelSensitiveItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void realTimeMonitorClick() {
                realTimeMonitorItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void smartKeyboardClick() {
                smartKeyboardItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void voiceBlackClick() {
                voiceBlackItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void shareClick() {
                shareItemClick(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void setOnLineTime(final String s) {
                // tvOnLineView is only found by initView in the default and anchor layouts, so
                // updates arriving earlier are dropped. View.post runs the text change on the UI
                // thread.
                if (tvOnLineView == null) {
                    return;
                }
                tvOnLineView.post(new Runnable() {
                    @Override
                    public void run() {
                        tvOnLineView.setText(s);
                    }
                });
            }

            @Override
            public void updateDiscount(final boolean isDiscount, final int packAddTime) {
                // Refreshes the discount flag, added time and logout button on the navigation bar,
                // and the same time and logout state on the anchor panel, each through View.post.
                titleBtnView.post(new Runnable() {
                    @Override
                    public void run() {
                        titleBtnView.setIsDiscount(isDiscount);
                        titleBtnView.setPackAddTime(packAddTime);
                        titleBtnView.setLogoutOutVisible(mOnLineTimeUtil.isCanCancel());
                    }
                });

                if (anchorRelayMenuInner != null) {
                    anchorRelayMenuInner.post(new Runnable() {
                        @Override
                        public void run() {
                            anchorRelayMenuInner.setPackAddTime(packAddTime);
                            anchorRelayMenuInner.setLogoutVisible(mOnLineTimeUtil.isCanCancel());
                        }
                    });
                }
            }

            @Override
            public void returnClick() {
                // In the default layout the appended page is removed and the last tab is shown
                // again. The master and deputy layouts only remove their page at index 1, and the
                // anchor layout is left unchanged here.
                if (menuType == MENU_TYPE_DEFULT) {
                    if (viewFlipper.getChildAt(SECOND_LEVEL_POSITION) != null) {
                        viewFlipper.removeViewAt(SECOND_LEVEL_POSITION);
                    }
                    viewFlipper.setDisplayedChild(curShowedPosition);
                } else if (menuType == MENU_TYPE_MASTER
                        || preMenuType == MENU_TYPE_DEPUTY) {
                    if (viewFlipper.getChildAt(FANS_SECOND_LEVEL_POSITON) != null) {
                        viewFlipper.removeViewAt(FANS_SECOND_LEVEL_POSITON);
                    }
                }
            }

            @Override
            public void closeToHomePage() {
                // Only the default layout closes itself here, with front set so it reopens on the
                // home page.
                if (menuType == MENU_TYPE_DEFULT) {
                    closeMenu(true);
                }
            }
        };
    }

    /**
     * Expected before the menu is used: it supplies the session object read by several handlers.
     * The body-feel button in the function page is shown only when the sensor config's flag equals
     * "1". The frame scale preference is copied into the global ConstantData flag, defaulting to
     * true.
     */
    public void initData(GStreamAppLocal mGStreamAppLocal, boolean isHaveRecordPermission) {
        this.mGStreamAppLocal = mGStreamAppLocal;
        if(mGStreamAppLocal != null && mGStreamAppLocal.getSensorConfigBean() != null) {
            functionView.setBtnBodyFeelAssistVis(mGStreamAppLocal.getSensorConfigBean().getIs_somatosensory().equals("1"));
        }
        mIsHaveRecordPermission = isHaveRecordPermission;
        // 是否可以缩放画面
        ConstantData.IS_ENABLE_FRAME_SCALE = SPControllerLocal.getInstance().getBooleanValue("key_frame_scale", true);
    }

    /**
     * Stores the listener and pushes it into every sub-page that takes one.
     */
    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
        setViewSettingListener();
    }

    /**
     * 开启指定的菜单栏动画，已打开时则关闭菜单
     */
    public void openMenu() {
        if (getVisibility() == View.VISIBLE) {
            closeMenu(true);
            return;
        }
        setVisibility(View.VISIBLE);

        //菜单重新打开时，刷新清晰度、动态帧率、画质的锁定状态
        if (gltResolutionView != null) {
            gltResolutionView.refreshLockState();
        }
        if (gltFpsView != null) {
            gltFpsView.refreshLockState();
        }
        if (pictureQualityView != null) {
            pictureQualityView.refreshLockState();
        }

        // The animation is loaded once and reused on later opens.
        if (mOpenAnimation == null) {
            mOpenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_menu_anim_bottom_out);
        }

        if (menuType == MENU_TYPE_DEFULT) {
            if (preMenuType != menuType) {
                initView();
            }
            // The navigation bar is set to GONE at the end of each close, so it must be made
            // visible again here.
            titleBtnView.setVisibility(View.VISIBLE);
            // The live button shows only when the live chat state is 0.
            boolean isVisible = DlLiveChat.getInstance().getLiveState() == 0;
            titleBtnView.setLiveBtnVisible(isVisible);
            titleBtnView.startAnimation(mOpenAnimation);
            if (mOnLineTimeUtil == null) {
                mOnLineTimeUtil = new OnLineTimeUtilLocal(getContext(), onViewLogicJumpListener);
            }

        } else if (menuType == MENU_TYPE_ANCHOR_NO) {

            if (preMenuType != menuType) {
                initView();
            }
            anchorRelayMenu.setVisibility(View.VISIBLE);
            anchorRelayMenu.startAnimation(mOpenAnimation);
            if (mOnLineTimeUtil == null) {
                mOnLineTimeUtil = new OnLineTimeUtilLocal(getContext(), onViewLogicJumpListener);
            }

        } else if (menuType == MENU_TYPE_MASTER) {
            if (preMenuType != menuType) {// 更换了menu布局，重新初始化布局
                initView();
            }
            mMasterControlMenu.setVisibility(View.VISIBLE);
            mMasterControlMenu.startAnimation(mOpenAnimation);

        } else if (menuType == MENU_TYPE_DEPUTY) {
            if (preMenuType != menuType) {// 更换了menu布局，重新初始化布局
                initView();
            }
            mDeputyControlMenu.setVisibility(View.VISIBLE);
            mDeputyControlMenu.startAnimation(mOpenAnimation);
        }

        // Recording the type here lets the next open skip initView when the type is unchanged, and
        // tells closeMenu which panel is on screen.
        preMenuType = menuType;
    }

    /**
     * Uses -100 as the close identifier passed on to menuClosed.
     */
    public void closeMenu(final boolean front) {
        closeMenu(front, -100);
    }

    /**
     * @param front   是否移除二级菜单并回到首页
     * @param closeID 关闭面板的标识
     */

    public void closeMenu(final boolean front, final int closeID) {
        // The work is posted so that it runs after the current event has been handled.
        post(new Runnable() {
            @Override
            public void run() {
                // The held window switch is released before the visibility check, so this runs
                // even when the close then stops early.
                if (shortcutKeyView != null && menuType == MENU_TYPE_DEFULT) {
                    shortcutKeyView.releaseWindowSwitchHolded();
                }
                // A non-front close of a hidden menu does nothing more; a front close always runs
                // the animation and the reset.
                if (!front && getVisibility() != View.VISIBLE) {
                    return;
                }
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
                // The shared animation object is given a new listener on each close, so only the
                // latest front and closeID apply. Setting it after startAnimation still works,
                // because the animation begins with the next draw.
                mCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (preMenuType == MENU_TYPE_DEFULT) {
                            titleBtnView.setVisibility(View.GONE);
                            // With front set, the menu always reopens on the home page. Otherwise
                            // the state is kept for the next open. A second-level page opened from
                            // a known tab is dropped in favour of that tab, and with no
                            // second-level page the tab is shown. A second-level page opened from
                            // a button with no tab, such as the renew page with curShowedPosition
                            // at -1, stays on screen.
                            if (front) {
                                //如果有二级菜单，则先移除，在回到首页显示
                                if (viewFlipper.getChildAt(SECOND_LEVEL_POSITION) != null) {
                                    viewFlipper.removeViewAt(SECOND_LEVEL_POSITION);
                                }
                                curShowedPosition = HOME_PAGE_POSITION;
                                viewFlipper.setDisplayedChild(curShowedPosition);
                                titleBtnView.setButtonChange(curShowedPosition);

                            } else if (viewFlipper.getChildAt(SECOND_LEVEL_POSITION) != null && curShowedPosition != NOTHING_POSITION) {
                                viewFlipper.removeViewAt(SECOND_LEVEL_POSITION);
                                viewFlipper.setDisplayedChild(curShowedPosition);
                            } else if (viewFlipper.getChildAt(SECOND_LEVEL_POSITION) == null) {
                                viewFlipper.setDisplayedChild(curShowedPosition);
                            } else if (viewFlipper.getChildAt(SECOND_LEVEL_POSITION) != null && curShowedPosition == NOTHING_POSITION) {
                                viewFlipper.setDisplayedChild(SECOND_LEVEL_POSITION);
                            }
                        } else if (preMenuType == MENU_TYPE_ANCHOR_NO) {
                            if (viewFlipper.getChildAt(ANCHOR_SECOND_LEVEL_POSITION) != null) {
                                viewFlipper.removeViewAt(ANCHOR_SECOND_LEVEL_POSITION);
                            }
                        } else if (preMenuType == MENU_TYPE_MASTER
                                || preMenuType == MENU_TYPE_DEPUTY) {
                            if (viewFlipper.getChildAt(FANS_SECOND_LEVEL_POSITON) != null) {
                                viewFlipper.removeViewAt(FANS_SECOND_LEVEL_POSITON);
                            }
                        }
                        // Hidden only after the animation ends; openMenu's toggle then sees the
                        // menu as closed.
                        setVisibility(GONE);
                        if (mOnLineTimeUtil != null) {
                            mOnLineTimeUtil.stopTheTimer();
                        }
                        // Reports the identifier given to closeMenu; the listener is called
                        // without a null check.
                        onSettingMenuListener.menuClosed(closeID);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
            }
        });
    }

    /**
     * Shows the given text as a toast in this view's context.
     */
    private void showToast(String str) {



        XToastUtil.getInstance().show(getContext(), str);
    }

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
