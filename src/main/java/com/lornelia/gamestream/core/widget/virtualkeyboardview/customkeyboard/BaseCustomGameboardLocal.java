/*
 * Drives the on-screen game keyboard overlay in two modes. In edit mode, keys, rockers, guide
 * lines, combination keys, skill circles and switch keys are added to a drag container. In use
 * mode, the loaded layout is shown under a title bar that collapses itself. Callers construct it
 * (which inflates the layout into the root view and registers on the EventBus), call init to find
 * views and build the line helper and presenter, then call setTypeAndItem followed by
 * loadKeyboard, whose entry type 5, 6 or 7 picks edit or use. Loading, clearing and capturing
 * layouts go to the presenter; this class picks the visible panels and keeps state in its fields
 * and in global Constant flags. While editing, one worker thread counts idle seconds and reopens
 * the edit title through a Handler; exit and onDestroy stop it and unregister from the EventBus.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.base.widget.CustomKeyboard;
import com.lornelia.base.widget.WordKeyboard;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.AddSwitchKeyEvent;
import com.lornelia.gamestream.core.bean.DismissSettingFragment;
import com.lornelia.gamestream.core.bean.GameHandleTouchEvent;
import com.lornelia.gamestream.core.bean.NKeySettingBean;
import com.lornelia.gamestream.core.bean.SKeySettingBean;
import com.lornelia.gamestream.core.bean.SwitchKeySettingBean;
import com.lornelia.gamestream.core.bean.VkeyboardEditState;
import com.lornelia.gamestream.core.bean.event.ResetFrameSizeEvent;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.event.InterruptComboKeyEvent;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelperLocal;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ComboKey;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.IGuideExitListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.base.Constract;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter.BaseCustomGameboardP;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomDragViewHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CombinationCreateView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.HandleKeyAddView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.HandlerCombinationCreateView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SaveConfigDialogLocal;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleCreateView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.VkeyboardTitleItem;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.BaseKeySettingFragmentLocal;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.NKeySettingFragmentLocal;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SKeySettingFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SkillKeySettingFragmentLocal;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SwitchKeySettingFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.AutoHideKeyboardEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.EditShowTitleEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.FireMoveOrNotEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyTransEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardEditStateEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardTypeShowEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.ShowGameTeachEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.SkillCircleCreateEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.BaseRockerEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.LineViewHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCall;
import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.GSLog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the view for BaseCustomGameboardP and as the click, touch, dialog and handle-key
 * listener for every control it wires up. It also inherits rocker callbacks from BaseRockerEvent,
 * which is why it can pass itself as the angle and shake listener when it adds rockers.
 */
public class BaseCustomGameboardLocal extends BaseRockerEvent implements View.OnTouchListener, View.OnClickListener, CustomMoveLayout.ShowDialogListener, Constract.IBaseCustomGameboard, HandleKeyAddView.OnHandleAddListener {
    private final String TAG = "keyboard";
    private String mUserName;                           //创建编辑键盘的用户名
    private CustomDragViewHelper mCustomDragViewHelper; //自定义游戏键盘推拽的kit
    private VkeyboardTitleItem mMouseItem, mOthersItem, mTitleConfigKeyboard, mTvTitleEditBtn, mTvGameTeach;    //屏幕顶部切换按钮和保存按钮
    private View mLineViewBg;                           //辅助线的黑色背景
    private RelativeLayout mLineRootView;               //辅助线布局
    private View mBackgroudView;                        //padding的头部背景布局
    private ImageView mMenuPull;                        //展开顶部菜单按钮
    private ImageView mTitlePull;                       //使用键盘时展开顶部菜单按钮
    private RelativeLayout mEditTitleHide;              //游戏自定义键盘隐藏顶部view
    private View mEditTitle, mEditTitleShow;            //游戏自定义键盘展示顶部view
    private View mEditContent;                           //游戏自定义键盘显示页面，多个view
    private View mHandleEditContent;                            //游戏自定义键盘显示页面，多个view
    private View mMouseLayout;                          //游戏自定义键盘模拟鼠标view
    private LinearLayout mRockerLayout,                 //游戏自定义键盘摇杆view
            mHanleRockerLayout,//游戏自定义添加摇杆
            mOtherLayout;        //游戏自定义键盘其他view
    private HandleKeyAddView mHandleKeyAddView;//添加手柄按键
    private BaseCustomGameboardP mPresenter;             //自定义游戏键盘的p层
    private LineViewHelper mLineViewHelper;             //辅助线kit
    private SaveConfigDialogLocal mSaveConfigDlg;         //保存配置的dlg
    private ViewGroup mRootView;                        //游戏自定义键盘的父布局
    private FrameLayout mGuideLayout;                   //功能引导的容器
    private int mEntryType = 5;                         // 5、6：编辑状态 7：使用状态
    private int mCurEditKeyboardType = -1;           // 进入编辑键盘前的类型值 0-自定义键盘 1-官方方案 2-我的方案 -1：系统也无法判断是什么类型。
    private int mEntryKeyboardType;                 // 进入编辑键盘前的类型值 0-自定义键盘 1-官方方案 2-我的方案
    private int mEditSelectType;                    //0:默认 1：鼠标选择 2：摇杆选择 3：其他选择 5：手柄摇杆
    private Activity mActivity;
    private Handler mHandler;
    /**
     * Created lazily the first time the use title is shown, posted on mHandler as the
     * auto-collapse task, and set to null in onDestroy so the next show builds a fresh one.
     */
    private UseTitleHideAnimRunnable mUseTitleHideAnimRunnable;
    private SeekBar mTransSeekBar;
    /**
     * Pixel values computed once in init from fixed dp sizes. Every newly added key, rocker or
     * skill circle is placed at mInitLeft/mInitTop with these sizes.
     */
    private int mInitLeft, mInitTop, mInitRockerWidth, mInitRockerHeight, mInitSkillCircleWidth, mInitSkillCircleHeight;
    /**
     * Static, so one value is shared by every instance of this class. It is overwritten each time
     * any instance runs init.
     */
    public static int mInitKeyWidth, mInitKeyHeight;
    private VirtualKeyboardCall mCall;
    private RelativeLayout mUseTitleShow;       //顶部view（显示）
    private RelativeLayout mUseTitleHide;       //顶部view（隐藏）
    private FrameLayout mUseTitle;       //顶部顶部
    private Fragment mGuideFragment;                    //功能引导的fragment

    //保存进入的键盘
    private KeyboardInfo mEntryKeyboardInfo;             //进入或创建时的键盘
    private KeysInfo mEntryKeysInfo;                //进入或创建时的键盘
    /**
     * Set to true by setTypeAndItem and by the two keyboard-switch buttons. save hands it to the
     * save dialog and then clears it, so only the first save after a load sees true.
     */
    private boolean mIsloadNewKeyboard;                 //是否是新加载了官方键盘或者我的键盘
    /**
     * Set when loadVirtualKeyboardUse loads a type 1 or 2 keyboard. The edit-title button consumes
     * it, once, to reload the layout through the three-argument transformKeyboard before editing.
     */
    private boolean mIsOfficalUseFirstEdit;             //是否是官方进入使用状态后首次编辑
    private IGuideExitListener mGuideExitListener;
    private String mOpenFrom = "";
    private RelativeLayout mUseRestoreTitle;     //取消隐藏后的顶部view
    private WordKeyboard mWordKeyboard;
    /**
     * Chooses which edit content showEditTitle reveals: the handle panel when true, the keyboard
     * panel when false. setTypeAndItem sets it for keyboard types 2 and 3, and the switch buttons
     * flip it.
     */
    private boolean mTempIsHandleKeyboard;
    /**
     * Handle layout kept while the user edits the keyboard layout, so switching back reloads it
     * instead of the default handle keyboard. Save and exit reset it to null.
     */
    private KeysInfo mTempHandKeysInfo;      //临时手柄方案
    /**
     * Keyboard layout captured when switching to the handle layout, so switching back restores it.
     * Save and exit reset it to null.
     */
    private KeysInfo mTempCustomKeysInfo;      //临时方案
    private GStreamAppLocal mGStreamAppLocal;
    private CombinationCreateView mCombinationCreateView;
    private HandlerCombinationCreateView mHandlerCombinationCreateView;//手柄组合键编辑
    private SkillCircleCreateView mSkillCreateView;     //技能键编辑页面
    /**
     * True while a combination editor is open. Word-keyboard and handle-key input then go into
     * that editor rather than becoming new keys, and updateEditClickState leaves the word keyboard
     * showing.
     */
    private boolean mIsAddCombination;
    /**
     * Transparency on a 0 to 128 scale. The slider's 0 to 100 progress is multiplied by 1.28 to
     * get it.
     */
    private int mCurTrans;
    private boolean mIsFistAppoint;     //是否是首次进入app时显示顶部菜单

    /**
     * Seconds of idle time the worker loop counts before it reopens the edit title. With the
     * skill-circle editor open it fires one second earlier, at 2.
     */
    private static final int MENU_SHOW_TIME = 3;
    private View contentView;
    private FragmentManager fm;
    /**
     * Created on the first normal-key settings event and reused for every later settings fragment.
     */
    private BaseKeySettingFragmentLocal.NKeySettingCall nKeySettingCall;
    public interface CustomKeyboardSupportListener {
        //type: {关闭：exit；保存：save；上传：upload}
        void onEditExit(String type);
    }

    private CustomKeyboardSupportListener mCustomKeyboardSupportListener;

    /**
     * Handed to the presenter each time the displayed layout is captured through getShowKeyboard.
     */
    private List<LineConfig> mLineList = new ArrayList<>();
    /**
     * Together with mRestoreKeyboard, this is the layout captured by the hide-keyboard title
     * button. The restore button reloads it, and exit(false) drops it.
     */
    private KeysInfo mRestoreKeysInfo;
    private KeyboardInfo mRestoreKeyboard;
    /**
     * Separate snapshot used by hideMultiPKeyboard and restoreMultiPKeyboard, so it does not
     * disturb the hide/restore snapshot above.
     */
    private KeyboardInfo mMulitPKeyboardInfo;
    private KeysInfo mMultiPKeysInfo;
    /**
     * Decides which bar setUseTitleVisible shows: the restore bar when true, the normal use title
     * when false.
     */
    private boolean mIsShowUseRestoreTitle;

    /**
     * Maximum number of key views the drag container may hold. isMaxLimit checks it before any
     * key, rocker, combo or skill circle is added.
     */
    private static final int MAX_LIMIT_KEY = 50;
    /**
     * Limit per line direction. Horizontal and vertical guide lines are counted separately, so up
     * to five of each can exist.
     */
    private static final int MAX_LIMIT_LINE = 5;
    private ExecutorService mSingleThreadExecutor;//单例单线程池
    /**
     * Ceiling for the idle counter: 1024 cubed, about 1.07 billion seconds. Past it the loop
     * resets the counter to MENU_SHOW_TIME + 1, so it cannot overflow and will not match the
     * trigger value again.
     */
    private static final long MAX_SHOW_TIME = 1024 * 1024 * 1024;
    /**
     * Written by the worker loop and reset to zero from the UI thread on touches and title events.
     * It is volatile so each side sees the other's writes.
     */
    private volatile long currentSecond = 0;
    /**
     * Loop flag for the idle-timer runnable. Setting it to true ends the loop after the current
     * one-second sleep.
     */
    private volatile boolean isPause = false;
    private NKeySettingFragmentLocal mNKeySettingFragment;
    private SKeySettingFragment mSKeySettingFragment;

    /**
     * Inflates the overlay straight into the supplied root and registers for EventBus events.
     * Views are not looked up here, so init must be called before any other method that touches
     * them.
     */
    public BaseCustomGameboardLocal(Activity mActivity, ViewGroup mRootView, FragmentManager fm) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mRootView = mRootView;
        this.fm = fm;
        // Because attachToRoot is true, inflate returns the root itself. contentView is therefore
        // mRootView, and every findViewById below searches the whole root.
        if (contentView == null) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.dl_custom_gamekeyboard, mRootView, true);
        }
        EventBus.getDefault().register(this);
    }

    public void setGStreamAppLocal(GStreamAppLocal gStreamAppLocal) {
        mGStreamAppLocal = gStreamAppLocal;
    }

    /**
     * Converts the default placement and sizes from dp to pixels, then builds the views and the
     * helpers. The order matters: initView must run first because it assigns mCustomDragViewHelper
     * and mLineRootView, which the line helper and presenter need.
     */
    public void init() {
        mInitLeft = CommonUtils.dip2px(mActivity, 20);
        mInitTop = CommonUtils.dip2px(mActivity, 100);
        mInitKeyWidth = CommonUtils.dip2px(mActivity, 61);
        mInitKeyHeight = CommonUtils.dip2px(mActivity, 61);
        mInitRockerWidth = CommonUtils.dip2px(mActivity, 145);
        mInitRockerHeight = CommonUtils.dip2px(mActivity, 145);
        mInitSkillCircleWidth = CommonUtils.dip2px(mActivity, 234);
        mInitSkillCircleHeight = CommonUtils.dip2px(mActivity, 234);
        //初始化ui
        initView();
        //初始化kit
        mLineViewHelper = new LineViewHelper(mActivity, Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT), Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT), mLineRootView);
        mCustomDragViewHelper.setShowDialogListener(this);
        // The presenter shares the same drag container and line helper, so layouts it loads or
        // clears are the views this class shows.
        mPresenter = new BaseCustomGameboardP(mActivity, this, mCustomDragViewHelper, mLineViewHelper);
        mPresenter.setListener(this, this, this);
        mPresenter.onCreate();
        mPresenter.initScreenSize();
        // Shared by every guide fragment. On exit it hides the container and removes the fragment,
        // but only if the fragment is still attached.
        mGuideExitListener = new IGuideExitListener() {

            @Override
            public void onGuideExit() {
                mGuideLayout.setVisibility(View.GONE);
                if (mGuideFragment != null && mGuideFragment.isAdded()) {
                    fm.beginTransaction().remove(mGuideFragment).commitAllowingStateLoss();
                }
            }
        };

    }

    /**
     * Looks up every control from the inflated layout and routes nearly all clicks to onClick,
     * which dispatches on the view id. It then sets up the transparency slider, word keyboard,
     * combination editors and skill-circle editor.
     */
    private void initView() {

        mCustomDragViewHelper = contentView.findViewById(R.id.dl_custom_game_keyboard);
        mLineRootView = contentView.findViewById(R.id.dl_custom_game_line_rootview);
        mLineViewBg = contentView.findViewById(R.id.dl_custom_game_line_bg);
        mBackgroudView = contentView.findViewById(R.id.dl_custom_game_keyboard_bg);
        mEditTitle = contentView.findViewById(R.id.dl_custom_game_keyboard_title_edit);
        mEditTitleShow = contentView.findViewById(R.id.dl_custom_game_keyboard_title_edit_show);
        mEditContent = contentView.findViewById(R.id.llt_edit_content);
        mHandleEditContent = contentView.findViewById(R.id.llt_content_handle);
        mEditTitleHide = contentView.findViewById(R.id.dl_custom_game_keyboard_menu_hide);
        mMenuPull = contentView.findViewById(R.id.dl_custom_game_keyboard_menu_pull);
        mMouseLayout = contentView.findViewById(R.id.dl_custom_game_keyboard_mouselayout);
        mRockerLayout = contentView.findViewById(R.id.dl_custom_game_keyboard_rockerlayout);
        mOtherLayout = contentView.findViewById(R.id.dl_custom_game_keyboard_otherlayout);
        mHanleRockerLayout = contentView.findViewById(R.id.llt_handle_rocker);
        mHandleKeyAddView = contentView.findViewById(R.id.rlt_handle_key);
        mUseTitle = contentView.findViewById(R.id.dl_custom_game_keyboard_title);
        mUseRestoreTitle = contentView.findViewById(R.id.dl_custom_game_keyboard_title_restore);
        mUseTitleShow = contentView.findViewById(R.id.dl_custom_game_keyboard_title_show);
        mUseTitleHide = contentView.findViewById(R.id.dl_custom_game_keyboard_title_hide);
        mTitlePull = contentView.findViewById(R.id.dl_custom_game_keyboard_title_pull);
        mGuideLayout = contentView.findViewById(R.id.dl_virtual_edit_gudie);
        mMouseItem = contentView.findViewById(R.id.dl_custom_game_keyboard_mouse);
        mOthersItem = contentView.findViewById(R.id.dl_custom_game_keyboard_others);
        mTitleConfigKeyboard = contentView.findViewById(R.id.dl_virtual_title_config_keyboard);
        mTvTitleEditBtn = contentView.findViewById(R.id.dl_virtual_title_edit);
        mTvGameTeach = contentView.findViewById(R.id.dl_virtual_title_game_teach);

        mHandleKeyAddView.setOnHandleAddListener(this);
        mLineRootView.setVisibility(View.GONE);
        // Background touches drive onTouch: in edit mode they collapse the panels and restart the
        // idle timer, and in use mode they are forwarded as game touches.
        mBackgroudView.setOnTouchListener(this);
        mLineViewBg.setOnClickListener(this);
        contentView.findViewById(R.id.dl_virtual_title_word_keyboard).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_keyboard_save).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_keyboard_keyboard).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_keyboard_rocker).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_keyboard_exit).setOnClickListener(this);
        mEditTitleHide.setOnClickListener(this);
        contentView.findViewById(R.id.dl_virtual_title_siwtch).setOnClickListener(this);
        contentView.findViewById(R.id.dl_virtual_title_hide).setOnClickListener(this);
        mUseTitleHide.setOnClickListener(this);
        contentView.findViewById(R.id.item_use_restore_exit).setOnClickListener(this);
        contentView.findViewById(R.id.item_use_restore_list).setOnClickListener(this);
        contentView.findViewById(R.id.item_use_restore_restore).setOnClickListener(this);
        mMouseItem.setOnClickListener(this);
        mOthersItem.setOnClickListener(this);
        mTitleConfigKeyboard.setOnClickListener(this);
        mTvTitleEditBtn.setOnClickListener(this);
        mTvGameTeach.setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_mouse_left).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_mouse_right).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_mouse_middle).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_scroller_down).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_scroller_up).setOnClickListener(this);

        contentView.findViewById(R.id.dl_custom_game_rocker_drag_wasd).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_rocker_drag_arrow).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_rocker_key_arrow).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_rocker_key_wasd).setOnClickListener(this);

        contentView.findViewById(R.id.dl_custom_game_keyboard_course).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_other_vline).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_other_hline).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_combo).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_other_fire).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_other_switch).setOnClickListener(this);

        contentView.findViewById(R.id.dl_custom_game_other_combination).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_other_skill_circle).setOnClickListener(this);

        contentView.findViewById(R.id.dl_custom_game_switch).setOnClickListener(this);
        contentView.findViewById(R.id.dl_handle_keyboard_exit).setOnClickListener(this);
        contentView.findViewById(R.id.dl_handle_keyboard_handle).setOnClickListener(this);
        contentView.findViewById(R.id.dl_handle_keyboard_rocker).setOnClickListener(this);
        contentView.findViewById(R.id.dl_handle_keyboard_course).setOnClickListener(this);
        contentView.findViewById(R.id.dl_handle_keyboard_switch).setOnClickListener(this);
        contentView.findViewById(R.id.dl_handle_keyboard_combination).setOnClickListener(this);
        contentView.findViewById(R.id.dl_handle_keyboard_save).setOnClickListener(this);
        contentView.findViewById(R.id.llt_ls_combination).setOnClickListener(this);

        contentView.findViewById(R.id.llt_ls).setOnClickListener(this);
        contentView.findViewById(R.id.llt_rs).setOnClickListener(this);
        // When this stored flag is set, the tutorial button on the keyboard edit bar is hidden.
        // The handle bar's tutorial button is not affected.
        boolean isTwo = SPControllerLocal.getInstance().getBooleanValue("key_is_netboom", false);
        contentView.findViewById(R.id.dl_custom_game_keyboard_course).setVisibility(isTwo ? View.GONE : View.VISIBLE);
        //透明度
        initTransBar();
        //word键盘
        initWordKeyboard();
        //组合键编辑
        initCombinationCreateView();
        //组合技能
        initSkillCircleCreateView();
    }

    /**
     * 初始化文字键盘
     */
    private void initWordKeyboard() {
        // Key presses from the soft keyboard become new keys or combination input, but only while
        // edit mode is on. The other callbacks do nothing here.
        mWordKeyboard = contentView.findViewById(R.id.dl_word_keyboard);
        mWordKeyboard.setSingleKeyCallback(new CustomKeyboard.SingleKeyCallback() {
            @Override
            public void onKey(boolean isMultiple, String key, int code, int primaryCode) {
                // Outside edit mode every key press is ignored.
                if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                    if (key.equals(mActivity.getString(R.string.dl_keylabel_capslock))) {
                        key = mActivity.getString(R.string.dl_keylabel_Caps);
                    }
                    // Only single-character labels are upper-cased, so "a" becomes "A" while
                    // multi-letter labels such as function keys keep their case.
                    if (key.length() == 1) {
                        key = key.toUpperCase();    //键盘字母一律大写
                    }
                    //判断是否是在编辑组合键
                    if (mIsAddCombination) {
                        mCombinationCreateView.setKey(key);
                    } else {
                        addNormalKeyView(key, 1);
                    }
                }
            }

            @Override
            public void onHide() {

            }

            @Override
            public void switchToGameKeyboard() {

            }

            @Override
            public void switchOtherLayout(int type) {

            }
        });
    }

    private void initTransBar() {
        // Starts from the global transparency and shows it on the slider. Dragging updates the
        // global and broadcasts it live, and releasing the slider also stores it persistently.
        mCurTrans = Constant.DL_KEYBOARD_KEY_TRANS;
        mTransSeekBar = contentView.findViewById(R.id.dl_seekbar_trans);
        // Maps 0 to 128 onto 0 to 100. For example, a transparency of 64 gives 64 / 1.28 = 50.
        mTransSeekBar.setProgress((int) ((float) Constant.DL_KEYBOARD_KEY_TRANS / 1.28));
        mTransSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //获得当前值
                if (!fromUser) {
                    return;
                }

                // Pins the end of the slider to exactly 128. Other values truncate: progress 50
                // gives 64, and progress 99 gives 126.72, which becomes 126.
                if (progress == 100) {
                    mCurTrans = 128;
                } else {
                    mCurTrans = (int) ((float) progress * 1.28);
                }
                // The global is updated before the event is posted, so receivers that read
                // Constant.DL_KEYBOARD_KEY_TRANS already see the new value.
                Constant.DL_KEYBOARD_KEY_TRANS = mCurTrans;
                KeyTransEvent keyTransEvent = new KeyTransEvent(mCurTrans);
                EventBus.getDefault().post(keyTransEvent);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Persisted under key_trans_num only when the drag ends, not on every progress
                // step.
                Constant.DL_KEYBOARD_KEY_TRANS = mCurTrans;
                SPControllerLocal.getInstance().setIntValue("key_trans_num", mCurTrans);
                TrackUtil.trackTrans("2");
            }
        });
    }

    /**
     * 初始化组合键编辑的页面
     */
    private void initCombinationCreateView() {
        // Both the keyboard and the handle combination editors share one callback. Exit closes
        // both of them, plus the word keyboard, whichever one was open.
        mCombinationCreateView = contentView.findViewById(R.id.combination_create_view);
        mHandlerCombinationCreateView = contentView.findViewById(R.id.handle_combination_create_view);
        CombinationCreateView.CombinatinCallback combinatinCallback = new CombinationCreateView.CombinatinCallback() {
            @Override
            public void exit() {
                mIsAddCombination = false;
                mCombinationCreateView.hide();
                mWordKeyboard.hide();
                showEditTitle(true);
                mHandlerCombinationCreateView.hide();
            }

            @Override
            public void save(String comb, int mode, int index, int keyIndex) {
                // A non-negative keyIndex means an existing combination key is being edited and is
                // updated in place. Otherwise a new key is built, and index is used as its key
                // mode.
                if (keyIndex >= 0) {
                    mCustomDragViewHelper.updateCombinationView(comb, keyIndex, index);
                } else {
                    addCombinationKey(comb, index);
                }
            }

            @Override
            public void statistics(int entryType, String data) {
                TrackUtil.tranceCombinationEdit(mEntryKeyboardType, mEntryKeyboardInfo, entryType, data);
            }
        };
        mCombinationCreateView.setCombinatinCallback(combinatinCallback);
        mHandlerCombinationCreateView.setCombinatinCallback(combinatinCallback);
        mHandlerCombinationCreateView.setOnHandleAddListener(this);

    }

    /**
     * 技能图标编辑新建
     */
    private void initSkillCircleCreateView() {
        // The skill-circle editor groups selected keys into one circular key. Its callbacks keep
        // the global creating flag, the edit title and the presenter's selection in step.
        mSkillCreateView = contentView.findViewById(R.id.skillcircle_create_view);
        mSkillCreateView.setOnSkillCircleCallback(new SkillCircleCreateView.OnSkillCircleCallback() {
            @Override
            public void onExit(boolean showNewKey) {
                EventBus.getDefault().post(new SkillCircleCreateEvent(false));
                Constant.DL_SKILL_CIRCLE_CREATEING = false;
                setSkillCreateViewVisibility(false);
                setEditShowTitleVisibility(true);
                // When showNewKey is true, the presenter drops the keys it split out for editing
                // before the selection set is cleared.
                if (showNewKey) {
                    mPresenter.removeSplitEditKeys();
                }
                BaseCustomGameboardP.mSelectedKeysIdentify.clear();
            }

            @Override
            public void onWordkeyboardShow(boolean isShow) {
                if (isShow) {
                    mWordKeyboard.show(false);
                } else {
                    mWordKeyboard.hide();
                    //取消键盘编辑
                    mSkillCreateView.afterHideWordKeyboard();
                }
            }

            @Override
            public boolean onSave(boolean islongPress, boolean isTemp, int index, CustomMoveLayout customMoveLayout) {
                // Refuses to save once the container is at the key limit, and returns false so the
                // editor stays open.
                if (isMaxLimit()) {
                    showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
                    return false;
                } else {
                    //拿到被选择的key
                    List<SubKeyConfig> selectedKeys = mPresenter.getSelectedKeys();
                    // Needs between 2 and 8 selected keys, inclusive. One key or nine keys both
                    // get the hint toast and a false result.
                    if (CommonUtils.isListEmpty(selectedKeys) || selectedKeys.size() < 2 || selectedKeys.size() > 8) {
                        XToastUtil.getInstance().show(mActivity, mActivity.getString(R.string.dl_skillcircle_create_tips));
                        return false;
                    } else {
                        //更新已有的技能键或新建技能键
                        if (isTemp) {
                            // An editor opened on an existing circle rebuilds that circle from the
                            // new selection instead of creating another one.
                            mCustomDragViewHelper.updateSkillCircle(selectedKeys, index, customMoveLayout);
                        } else {
                            // New circle: its radius is half its width, so 234 dp gives 117 dp. A
                            // long-press save uses 3 as the last argument of setKey, and any other
                            // save uses 4.
                            SkillCircleView skillCircleView = new SkillCircleView(mActivity);
                            skillCircleView.setKey("", "", selectedKeys, mPresenter.getNewSkillIndex(), islongPress ? 3 : 4).setRadius(mInitSkillCircleWidth / 2, true);
                            mCustomDragViewHelper.setViewBase(skillCircleView, mInitLeft, mInitTop, mInitSkillCircleWidth, mInitSkillCircleHeight, true).setVirtualKeyboardCall(mCall).build();
                        }
                        //移除已选择的
                        mPresenter.removeSelectedKeys(selectedKeys);
                        // The selected keys are now inside the circle and have been removed from
                        // the board, so the shared selection set is emptied for the next edit.
                        BaseCustomGameboardP.mSelectedKeysIdentify.clear();
                        //非长按保存后退出编辑
                        if (!islongPress) {
                            // A long-press save keeps the editor open for more circles. A normal
                            // save closes it through the same onExit path the exit button uses.
                            onExit(false);
                        }
                        return true;
                    }
                }
            }

            @Override
            public void onSkillKeysSplit(List<SubKeyConfig> configList) {
                mPresenter.skillKeysSplit(configList);
            }

            @Override
            public void statistics(int entryType, String data) {
                TrackUtil.tranceSkillCircleEdit(mEntryKeyboardType, mEntryKeyboardInfo, entryType, data);
            }
        });
    }

    /*******************************************加载或者清除键盘**********************************************************/

    /**
     * 编辑键盘时，加载自定义键盘
     **/
    private void loadVirtualkeyboardEdit() {

        // Used for entry type 6. Types 0 and 3 load as stored. Types 1 and 2 are first converted
        // by the presenter with the flag set to true, and the converted copy is reported as the
        // last used keyboard. Any other type loads nothing.
        if (mEntryKeysInfo == null)
            return;
        if (mEntryKeysInfo.getKeyboard_type() == 0 || mEntryKeysInfo.getKeyboard_type() == 3) {
            mEntryKeysInfo.setOpenFrom(mOpenFrom);
            mPresenter.loadCustomKeyboard(mEntryKeysInfo);
        } else if (mEntryKeysInfo.getKeyboard_type() == 1 || mEntryKeysInfo.getKeyboard_type() == 2) {
            KeysInfo keysInfo = mPresenter.transformKeyboard(mActivity, mEntryKeyboardInfo, mEntryKeysInfo, true);
            if (keysInfo == null)
                return;
            keysInfo.setOpenFrom(mOpenFrom);
            mPresenter.loadCustomKeyboard(keysInfo);
            if (showFunctionListener != null) {
                showFunctionListener.changeLastUsedKeyboard(mEntryKeyboardInfo, keysInfo);
            }
        }
    }

    /**
     * 使用键盘时，加载自定义键盘
     **/
    private void loadVirtualKeyboardUse() {

        // Used for entry type 7. It mirrors the edit loader but converts types 1 and 2 with the
        // flag set to false, does not report a last-used keyboard, and marks the first edit so the
        // edit button can reload the layout.
        if (mEntryKeysInfo == null)
            return;
        GSLog.info("vkvkvk loadvirtualKeyUse : " + mEntryKeysInfo.getKeyboard_type());
        if (mEntryKeysInfo.getKeyboard_type() == 0 || mEntryKeysInfo.getKeyboard_type() == 3) {
            mEntryKeysInfo.setOpenFrom(mOpenFrom);
            mPresenter.loadCustomKeyboard(mEntryKeysInfo);
        } else if (mEntryKeysInfo.getKeyboard_type() == 1 || mEntryKeysInfo.getKeyboard_type() == 2) {
            mIsOfficalUseFirstEdit = true;
            KeysInfo keysInfo = mPresenter.transformKeyboard(mActivity, mEntryKeyboardInfo, mEntryKeysInfo, false);
            if (keysInfo == null)
                return;
            keysInfo.setOpenFrom(mOpenFrom);
            mPresenter.loadCustomKeyboard(keysInfo);
        }
    }


    /**
     * Loads the given layout directly into the presenter. It skips the entry-type handling and
     * leaves the stored entry keyboard unchanged.
     */
    public void loadSpecificKeyboard(KeysInfo entryKeysInfo) {
        mPresenter.loadCustomKeyboard(entryKeysInfo);
    }


    public KeyboardInfo getCurKeyboard() {
        return mEntryKeyboardInfo;
    }


    public void setUserName(String userName) {
        mUserName = userName;
    }

    /**
     * 是否可见
     **/
    public void setCustomGameVisible(int visible) {
        // Before showing the root, it picks a guide by entry type: the edit guide on the
        // first-ever edit for types 5 and 6, and the use guide for type 7. It also re-registers on
        // the EventBus, because onDestroy unregisters.
        if (visible == View.VISIBLE) {
            if (mEntryType == 5 || mEntryType == 6) {//编辑状态
                boolean isFirstEdit = SPControllerLocal.getInstance().getBooleanValue("key_is_first_edit_gkeyboard", true);
                if (isFirstEdit) {
                    showEditGuide("editGuide");
                }
            } else if (mEntryType == 7) {
                // This one-shot flag suppresses the use guide for a single open. It is cleared as
                // soon as it is read, so the next visible call shows the guide again.
                if (Constant.OPEN_KEYBOARD_NO_SHOW_GUIDE) {
                    Constant.OPEN_KEYBOARD_NO_SHOW_GUIDE = false;
                    mGuideLayout.setVisibility(View.GONE);
                    if (mGuideFragment != null && mGuideFragment.isAdded()) {
                        fm.beginTransaction().remove(mGuideFragment).commitAllowingStateLoss();
                    }
                } else {
                    showUseGuide();
                }
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        mRootView.setVisibility(visible);
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for every control registered in initView, chosen by view id. Most edit
        // actions first reset the panel state and then record a tracking code.
        int i = v.getId();
        if (i == R.id.dl_custom_game_keyboard_menu_hide) { //展开顶部菜单
            // Taps on the collapsed edit bar go through the same handler messages the idle timer
            // sends. Message 101 reopens the skill-circle editor, and 100 reopens the edit title.
            if (Constant.DL_SKILL_CIRCLE_CREATEING)
                myHandler.sendEmptyMessage(101);
            else
                myHandler.sendEmptyMessage(100);
        } else if (i == R.id.dl_custom_game_keyboard_save || i == R.id.dl_handle_keyboard_save) { //保存
            // Both save buttons open the save dialog and then drop the cached switch layouts. The
            // next keyboard/handle switch therefore starts from fresh captures.
            save(false);
            mTempCustomKeysInfo = null;
            mTempHandKeysInfo = null;
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "1");
        } else if (i == R.id.dl_custom_game_keyboard_menu_pull) { //展开顶部菜单
            if (Constant.DL_SKILL_CIRCLE_CREATEING)
                setSkillCreateViewVisibility(true);
            else
                setEditShowTitleVisibility(true);
        } else if (i == R.id.dl_custom_game_line_bg) { //点击辅助线外界，收回辅助线菜单
            closeLineMenu();
        } else if (i == R.id.dl_custom_game_keyboard_mouse) { //鼠标
            updateEditClickState(1);
            closeLineMenu();
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "17");
        } else if (i == R.id.dl_custom_game_keyboard_keyboard) { //键盘
            // State 7 opens the word keyboard and hides every add panel.
            updateEditClickState(7);
            closeLineMenu();
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "16");
        } else if (i == R.id.dl_custom_game_keyboard_course || i == R.id.dl_handle_keyboard_course) { //新手教程
            // State 8 matches none of the panel checks, so all add panels close before the
            // tutorial guide opens.
            updateEditClickState(8);
            closeLineMenu();
            showEditGuide("editCourse");
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "13");
        } else if (i == R.id.dl_custom_game_keyboard_rocker) { //摇杆
            updateEditClickState(2);
            closeLineMenu();
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "18");
        } else if (i == R.id.dl_custom_game_keyboard_others) { //其他
            updateEditClickState(3);
            closeLineMenu();
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "19");

        } else if (i == R.id.dl_handle_keyboard_handle) { //手柄
            updateEditClickState(4);
            closeLineMenu();
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "11");
        } else if (i == R.id.dl_handle_keyboard_rocker) { //手柄摇杆
            updateEditClickState(5);
            closeLineMenu();
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "12");

        } else if (i == R.id.dl_custom_game_keyboard_exit || i == R.id.dl_handle_keyboard_exit) { //退出
            // With a support listener, the host decides how to exit. Without one, the overlay just
            // returns to use mode in place.
            if (mCustomKeyboardSupportListener != null) {
                mCustomKeyboardSupportListener.onEditExit("exit");
            } else {
                setUseTitleVisible(View.VISIBLE);
                updateEditClickState(0);
                setVirtualKeyboardEdit(false);
            }
            mTempCustomKeysInfo = null;
            mTempHandKeysInfo = null;
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "3");

        } else if (i == R.id.dl_virtual_title_siwtch) { //切换
            if (showFunctionListener != null) {
                showFunctionListener.switchKeyboard();
            }
            TrackUtil.trackKeyboardTitle("21");
        } else if (i == R.id.dl_virtual_title_hide) { //隐藏键盘
            // Hiding captures the current keyboard so the restore button can rebuild it, then
            // clears the views while keeping the overlay up with the restore bar.
            EventBus.getDefault().post(new AutoHideKeyboardEvent(102));
            mIsShowUseRestoreTitle = true;
            setUseTitleVisible(View.VISIBLE);
            if (mEntryKeyboardInfo != null) {
                // Keyboard metadata is rebuilt through a JSON round trip, so later changes to
                // mEntryKeyboardInfo are not mixed into the snapshot.
                mRestoreKeyboard = GsonUtil.GsonToBean(GsonUtil.ToJsonString(mEntryKeyboardInfo), KeyboardInfo.class);
                GSLog.info("vkvkvk 隐藏 keyboardType = " + mRestoreKeyboard.getKeyboard_type() + " , " + mEntryKeyboardInfo.getKeyboard_type());
                // Types 0 and 3 are captured from what is on screen, so unsaved edits are kept,
                // and then set to landscape size (longer side as width). Other types keep the
                // entry layout.
                if (mEntryKeyboardInfo.getKeyboard_type() == 0 || 3 == mEntryKeyboardInfo.getKeyboard_type()) {
                    KeysInfo vKeysInfo = getShowKeyboard(mEntryKeyboardInfo.getKeyboard_type());
                    mRestoreKeysInfo = vKeysInfo;
                    if (mRestoreKeysInfo != null) {
                        mRestoreKeysInfo.setWidth(Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
                        mRestoreKeysInfo.setHeight(Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
                    }

                } else {
                    mRestoreKeysInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(mEntryKeysInfo), KeysInfo.class);
                }


                mPresenter.clearKeyboardViews(mLineRootView);
            } else {
                // With no entry keyboard there is nothing to restore, so hiding becomes a full
                // exit that also drops any old snapshot.
                exit(false);
            }
        } else if (i == R.id.item_use_restore_exit) {
            // Full exit from the restore bar. The presenter is destroyed as well, on top of the
            // overlay's own teardown.
            exit(false);
            mPresenter.onDestroy();
            TrackUtil.trackKeyboardTitle("25");
        } else if (i == R.id.item_use_restore_list) {
            if (showFunctionListener != null) {
                showFunctionListener.switchKeyboard();
            }
        } else if (i == R.id.item_use_restore_restore) {
            EventBus.getDefault().post(new AutoHideKeyboardEvent(Constant.DL_VIRTUAL_KEYBOARD_EDIT ? 102 : 100));
            // Restore does nothing unless both halves of the snapshot exist. When they do, the
            // snapshot is reloaded as a type 7 (use) entry and reported as the last used keyboard.
            if (mRestoreKeyboard != null && mRestoreKeysInfo != null) {
                GSLog.info("vkvkvk 还原： " + mRestoreKeyboard.getKeyboard_type());
                mPresenter.clearKeyboardViews(mLineRootView);
                setTypeAndItem(7, mRestoreKeyboard, mRestoreKeysInfo, mRestoreKeyboard.getKeyboard_type());
                loadKeyboard();
                showFunctionListener.changeLastUsedKeyboard(mRestoreKeyboard, mRestoreKeysInfo);
            }
            mIsShowUseRestoreTitle = false;
            setUseTitleVisible(View.VISIBLE);
        } else if (i == R.id.dl_virtual_title_edit) { //编辑方案
            // When the current keyboard is type 1 or 2 and contains a switch key, the save prompt
            // opens in hint mode before editing starts.
            if ((mCurEditKeyboardType == 1 || mCurEditKeyboardType == 2) && isSwitchExist(mEntryKeyboardType)) {
                switchKeySaveHint();
            }
            boolean isFirstEdit = SPControllerLocal.getInstance().getBooleanValue("key_is_first_edit_gkeyboard", true);
            if (isFirstEdit) {
                showEditGuide("editGuide");
            }

            // The first edit after a type 1 or 2 keyboard was loaded for use reloads a converted
            // copy before edit mode starts. The flag is cleared first, so this happens only once.
            if (mIsOfficalUseFirstEdit) {
                mIsOfficalUseFirstEdit = false;
                mPresenter.clearKeyboardViews(mLineRootView);
                KeysInfo keysInfo = mPresenter.transformKeyboard(mActivity, mEntryKeyboardInfo, mEntryKeysInfo);
                if (keysInfo == null)
                    return;
                keysInfo.setOpenFrom(mOpenFrom);
                mPresenter.loadCustomKeyboard(keysInfo);
                if (showFunctionListener != null) {
                    showFunctionListener.changeLastUsedKeyboard(mEntryKeyboardInfo, keysInfo);
                }
            }
            if (showFunctionListener != null) {
                showFunctionListener.editKeyboard();
            }
            // The use title is hidden before edit mode turns on, so the two title bars are never
            // shown together.
            setUseTitleVisible(View.GONE);
            setVirtualKeyboardEdit(true);
            TrackUtil.trackKeyboardTitle("22");
        } else if (i == R.id.dl_virtual_title_config_keyboard) { //配置方案
            if (mCall != null) {
                mCall.openConfigKeyboard();
            }
            TrackUtil.trackKeyboardTitle("23");
        } else if (i == R.id.dl_virtual_title_word_keyboard) {
            EventBus.getDefault().post(new KeyboardTypeShowEvent("softKeyboard", "3"));
        } else if (i == R.id.dl_custom_game_mouse_left) {
            // State 0 closes every add panel before the new key is placed.
            updateEditClickState(0);
            addNormalKeyView(mActivity.getString(R.string.dl_keylabel_leftkey), 2);
        } else if (i == R.id.dl_custom_game_mouse_right) {
            updateEditClickState(0);
            addNormalKeyView(mActivity.getString(R.string.dl_keylabel_rightkey), 2);
        } else if (i == R.id.dl_custom_game_mouse_middle) {
            updateEditClickState(0);
            addNormalKeyView(mActivity.getString(R.string.dl_keylabel_middlekey), 2);
        } else if (i == R.id.dl_custom_game_scroller_up) {
            updateEditClickState(0);
            addNormalKeyView(mActivity.getString(R.string.dl_keylabel_scroll_up_show), 3);
        } else if (i == R.id.dl_custom_game_scroller_down) {
            updateEditClickState(0);
            addNormalKeyView(mActivity.getString(R.string.dl_keylabel_scroll_down_show), 3);
        } else if (i == R.id.dl_custom_game_rocker_drag_arrow) {
            updateEditClickState(0);
            // The rocker type codes 101 to 104 are stored in the KeyConfig. All four use eight
            // directions and differ only in arrow or key shaker mode.
            addRockerView(102, CRockerView.DirectionMode.DIRECTION_8, CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE);

        } else if (i == R.id.dl_custom_game_rocker_drag_wasd) {
            updateEditClickState(0);
            addRockerView(101, CRockerView.DirectionMode.DIRECTION_8,
                    CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE);
        } else if (i == R.id.dl_custom_game_rocker_key_arrow) {
            updateEditClickState(0);
            addRockerView(104, CRockerView.DirectionMode.DIRECTION_8,
                    CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE);
        } else if (i == R.id.dl_custom_game_rocker_key_wasd) {
            updateEditClickState(0);
            addRockerView(103, CRockerView.DirectionMode.DIRECTION_8,
                    CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE);
        } else if (i == R.id.dl_custom_game_other_vline) {
            // Argument 1 is checked against the vertical line count and 0 against the horizontal
            // count in addLineView.
            addLineView(1);
        } else if (i == R.id.dl_custom_game_other_hline) {
            addLineView(0);
        } else if (i == R.id.dl_custom_game_combo) {
            addComboKeyKey(null);
        } else if (i == R.id.dl_custom_game_other_fire) {
            addNormalKeyView(mActivity.getString(R.string.dl_keylabel_keyboard_fire), 4);
        } else if (i == R.id.dl_custom_game_other_switch) {
            // Only one switch key is allowed per keyboard. When the current type is known and
            // already has one, a toast is shown instead of the settings.
            if (mCurEditKeyboardType != -1 && isSwitchExist(mCurEditKeyboardType)) {
                XToastUtil.getInstance().show(mActivity, "暂时仅支持关联一个键盘~");
                return;
            }
            addSwitchKey();
        } else if (i == R.id.dl_custom_game_other_combination) {
            // Opens a new combination in the keyboard editor: empty name, index -1, mode 1, key
            // mode 1.
            showEditCombinationView("", -1, 1, 1);
        } else if (i == R.id.dl_custom_game_keyboard_title_hide) {
            setUseTitleHideAnimVisibility(View.GONE);
            setUseTitleVisible(View.VISIBLE);
        } else if (i == R.id.dl_virtual_title_game_teach) {
            EventBus.getDefault().post(new ShowGameTeachEvent());
        } else if (i == R.id.dl_custom_game_other_skill_circle) {
            showSkillCircle(false);
        } else if (i == R.id.dl_custom_game_switch) {
            // Switches editing from the keyboard layout to the handle layout. The current keyboard
            // layout is captured into the temp field before the views are cleared, so switching
            // back can restore it.
            updateEditClickState(0);
            mCurEditKeyboardType = 3;

            mTempCustomKeysInfo = getShowKeyboard(0);
            mTempIsHandleKeyboard = true;

            showEditTitle(true);
            mIsloadNewKeyboard = true;
            mPresenter.clearKeyboardViews(mLineRootView);
            // The first switch uses the converted default handle keyboard. Later switches reuse
            // the handle layout cached by the opposite button.
            if (mTempHandKeysInfo == null) {
                mTempHandKeysInfo = mPresenter.transformKeyboard(mActivity, VKeyboardHelperLocal.getInstance().getDefOfficalHandKeyboardInfo(), VKeyboardHelperLocal.getInstance().getDefOfficalHandKeysInfo());
            }
            mPresenter.loadCustomKeyboard(mTempHandKeysInfo);
            if (showFunctionListener != null) {
                // When the entry keyboard is not already a handle keyboard (type 3), a blank type
                // 3 KeyboardInfo is reported with the handle layout.
                if (mEntryKeyboardInfo.getKeyboard_type() == 3) {
                    showFunctionListener.changeLastUsedKeyboard(mEntryKeyboardInfo, mTempHandKeysInfo);
                } else {
                    KeyboardInfo keyboardInfo = new KeyboardInfo("", 0, "", Constant.dlUserName, Constant.dlUserName, Constant.dlNickName);
                    keyboardInfo.setKeyboard_type(3);
                    showFunctionListener.changeLastUsedKeyboard(keyboardInfo, mTempHandKeysInfo);
                }
            }
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "14");
        } else if (i == R.id.dl_handle_keyboard_switch) {
            updateEditClickState(0);
            // Switches back from handle to keyboard editing, first capturing the handle layout as
            // type 3.
            mCurEditKeyboardType = 0;
            mTempHandKeysInfo = getShowKeyboard(3);
            mTempIsHandleKeyboard = false;
            showEditTitle(true);
            mIsloadNewKeyboard = true;
            mPresenter.clearKeyboardViews(mLineRootView);
            // Only a cached keyboard layout is reloaded. Without one the board stays empty, and
            // for a type 0 entry an empty type 0 layout of content size is created just to report.
            if (mTempCustomKeysInfo != null) {
                mPresenter.loadCustomKeyboard(mTempCustomKeysInfo);
            }
            if (showFunctionListener != null) {
                if (mEntryKeyboardInfo.getKeyboard_type() == 0) {
                    if (mTempCustomKeysInfo == null) {
                        mTempCustomKeysInfo = new KeysInfo("", ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
                        mTempCustomKeysInfo.setKeyboard_type(0);
                    }
                    showFunctionListener.changeLastUsedKeyboard(mEntryKeyboardInfo, mTempCustomKeysInfo);
                } else {
                    KeyboardInfo keyboardInfo = new KeyboardInfo("", 0, "", Constant.dlUserName, Constant.dlUserName, Constant.dlNickName);
                    keyboardInfo.setKeyboard_type(0);
                    showFunctionListener.changeLastUsedKeyboard(keyboardInfo, mTempCustomKeysInfo);
                }
            }

            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "20");
        } else if (i == R.id.dl_handle_keyboard_combination) {
            updateEditClickState(0);
            // Key mode 5 opens the handle combination editor instead of the word keyboard.
            showEditCombinationView("", -1, 1, 5);
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "15");
        } else if (i == R.id.llt_ls_combination) {//手柄左摇杆
            updateEditClickState(0);
            // Handle rocker codes: 105 is the left rocker with directional sub-keys, 107 is the
            // left stick and 106 is the right stick.
            addHandlerRocker(105);
        } else if (i == R.id.llt_ls) {//手柄左遥感
            updateEditClickState(0);
            addHandlerRocker(107);
        } else if (i == R.id.llt_rs) {//手柄右遥感
            updateEditClickState(0);
            addHandlerRocker(106);
        }
    }

    /**
     * Opens the save dialog in hint mode. It is used after a switch key is added and before
     * editing a keyboard that has one.
     */
    private void switchKeySaveHint() {
        save(true);
    }

    @Override
    public void addHandleKey(int type, String key) {
        // Handle keys go into the open handle combination editor. Otherwise type 1 adds a 108
        // rocker and type 0 adds a key with mode 5. Other types add nothing.
        if (mIsAddCombination) {
            mHandlerCombinationCreateView.setKey(key);
        } else {
            updateEditClickState(0);
            if (type == 1) {
                addHandlerRocker(108);
            } else if (type == 0) {
                addNormalKeyView(key, 5);
            }
        }
    }

    /**
     * Enters skill-circle creation by setting the global flag that the idle timer, title handlers
     * and onTouch all check. It then hides the other edit chrome and shows the guide while its
     * stored flag is still true.
     */
    private void showSkillCircle(boolean editNode) {
        Constant.DL_SKILL_CIRCLE_CREATEING = true;
        EventBus.getDefault().post(new SkillCircleCreateEvent(true, editNode));
        mSkillCreateView.setVisibility(View.VISIBLE);
        mOtherLayout.setVisibility(View.GONE);
        showEditTitle(false);
        mEditTitleHide.setVisibility(View.GONE);
        mUseTitle.setVisibility(View.GONE);
        if (SPControllerLocal.getInstance().getBooleanValue("key_skill_circle_guide", true)) {
            showSkillCircleGuide();
        }
    }

    /**
     * Opens one of the two combination editors and hides the rest of the edit chrome. Mode 1 is
     * used for a new combination and 2 for editing an existing one, and key mode 5 picks the
     * handle editor.
     */
    private void showEditCombinationView(String comb, int index, int mode, int keyMode) {
        mIsAddCombination = true;
        mCombinationCreateView.setKeyboardType(mCurEditKeyboardType);
        if (keyMode == 5) {
            mHandlerCombinationCreateView.show(comb, index, mode);
        } else {
            mWordKeyboard.show(false, true);
            mCombinationCreateView.show(comb, index, mode);
        }
        mOtherLayout.setVisibility(View.GONE);
        showEditTitle(false);

        mEditTitleHide.setVisibility(View.GONE);
        mUseTitle.setVisibility(View.GONE);
        boolean isFirstEdit = SPControllerLocal.getInstance().getBooleanValue("key_combination_guide", true);
        // The combination guide is shown only for the keyboard editor, never for the handle one.
        if (isFirstEdit && keyMode != 5) {
            showCombinationGuide();
        }
    }

    /**
     * 显示/隐藏使用键盘时的顶部布局
     *
     * @param visible
     */
    private void setUseTitleVisible(int visible) {
        // User type 2 gets no use-title bars unless control type is 1. Every title view is hidden
        // and the auto-collapse timer is left alone.
        if (ConstantData.DL_USER_TYPE == 2 && ConstantData.DL_CONTROL_TYPE != 1) {
            mUseTitle.setVisibility(View.GONE);
            mUseTitleHide.setVisibility(View.GONE);
            mUseTitleShow.setVisibility(View.GONE);
            mUseRestoreTitle.setVisibility(View.GONE);
            return;
        }
        if (visible == View.VISIBLE) {
            // Showing the title cancels any pending collapse and schedules a new one. Repeated
            // shows therefore push the collapse back instead of stacking tasks.
            if (mHandler != null && mUseTitleHideAnimRunnable != null) {
                mHandler.removeCallbacks(mUseTitleHideAnimRunnable);
            }
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            if (mUseTitleHideAnimRunnable == null) {
                mUseTitleHideAnimRunnable = new UseTitleHideAnimRunnable();
            }
            // The first show after a first-appoint load stays up 15 seconds; later shows stay up 3
            // seconds. The collapse task clears the flag.
            mHandler.postDelayed(mUseTitleHideAnimRunnable, mIsFistAppoint ? 15000L : 3000L);
        } else {
            removeUseTitleHideAnimRunnable();
        }
        mUseTitle.setVisibility(visible);
        mUseTitleHide.setVisibility(View.GONE);
        if (visible == View.VISIBLE) {
            // Exactly one of the normal title and the restore bar is shown, chosen by whether a
            // hidden keyboard is waiting to be restored.
            mUseTitleShow.setVisibility(mIsShowUseRestoreTitle ? View.GONE : View.VISIBLE);
            mUseRestoreTitle.setVisibility(mIsShowUseRestoreTitle ? View.VISIBLE : View.GONE);
        } else {
            mUseTitleShow.setVisibility(View.GONE);
            mUseRestoreTitle.setVisibility(View.GONE);
        }
    }

    public void showUseTitle() {
        setUseTitleVisible(View.VISIBLE);
    }

    /**
     * 显示/隐藏使用键盘时收起的顶部布局
     *
     * @param visible
     */
    private void setUseTitleHideAnimVisibility(int visible) {

        // Showing the collapsed bar keeps the title container visible so the pull handle can
        // animate inside it. The event is posted only in watch mode 100.
        if (visible == View.VISIBLE) {
            mUseTitle.setVisibility(View.VISIBLE);
            startPullAnim(mTitlePull);
            if (getKeyboardWatchMode() == 100) {
                EventBus.getDefault().post(new AutoHideKeyboardEvent(Constant.DL_VIRTUAL_KEYBOARD_EDIT ? 102 : 100));
            }
        } else {
            // Hiding the collapsed bar stops its animation and any pending collapse task, and
            // always posts code 102.
            cancelPullAnim();
            removeUseTitleHideAnimRunnable();
            EventBus.getDefault().post(new AutoHideKeyboardEvent(102));
        }
        mUseTitleHide.setVisibility(visible);
    }

    /**
     * 移除使用键盘时，隐藏顶部菜单的定时任务
     */
    private void removeUseTitleHideAnimRunnable() {
        if (mHandler != null && mUseTitleHideAnimRunnable != null)
            mHandler.removeCallbacks(mUseTitleHideAnimRunnable);
    }

    /**
     * Adds a guide line unless that direction already has MAX_LIMIT_LINE lines. Type 0 is checked
     * against the horizontal count and 1 against the vertical count.
     */
    private void addLineView(int type) {
        updateEditClickState(0);
        if (type == 0 && mLineViewHelper.gethLineNum() >= MAX_LIMIT_LINE) {
            showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
        } else if (type == 1 && mLineViewHelper.getvLineNum() >= MAX_LIMIT_LINE) {
            showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
        } else {
            mLineViewHelper.addLine(type);
        }
    }

    /**
     * Builds a plain key config with the given label and key mode and drops it at the default
     * spot. The mode values used in this class are 1 for keyboard, 2 for mouse buttons, 3 for
     * scroll, 4 for fire and 5 for handle keys.
     */
    private void addNormalKeyView(String key, int keyMode) {
        EventBus.getDefault().post(new AutoHideKeyboardEvent(102));

        if (isMaxLimit()) {
            showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
        } else {
            // An empty label adds nothing, even though the hide event was already posted.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            KeyConfig keyConfig;
            keyConfig = new KeyConfig();
            keyConfig.setKeyName(key);
            // Plain keys use shape 2 and style 0. The switch-key check looks for style 6 and combo
            // keys use 5, so the style decides how a key is treated.
            keyConfig.setKeyShape(2);
            keyConfig.setKeyStyle(0);
            keyConfig.setComboIndex(1);
            keyConfig.setKeyMode(keyMode);
            mCustomDragViewHelper.setViewBase(R.layout.dl_custom_textview, mInitLeft, mInitTop, mInitKeyWidth, mInitKeyHeight)
                    .setVirtualKeyboardCall(mCall)
                    .setKeyConfig(keyConfig)
                    .build();
        }
    }

    /**
     * Does not build the switch key itself. It opens the switch-key settings, and the key is
     * created later when an AddSwitchKeyEvent arrives.
     */
    private void addSwitchKey() {
        if (isMaxLimit()) {
            showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
        } else {
            //弹出配置界面
            mOtherLayout.setVisibility(View.GONE);
            float minSize = ConstantData.VK_NORMAL_MIN_SIZE;
            minSize = minSize / 2.0f;
            float maxSize = ConstantData.VK_NORMAL_MAX_SIZE;
            maxSize = maxSize / 2.0f;
            int minWidth = CommonUtils.dip2px(mActivity, minSize);//短边
            int maxWidth = CommonUtils.dip2px(mActivity, maxSize);
            // Offset is one eighteenth of the pixel gap between the halved maximum and minimum
            // sizes. For example, 60 px and 150 px give (150 - 60) / 18 = 5.
            int offset = (maxWidth - minWidth) / 18;
            // This global is checked by the settings screen flow. Setting it here marks the
            // session as a switch-key edit.
            Constant.isSwitchKeyboardEdit = true;
            showSwitchKeySetting(new SwitchKeySettingBean(5, null, offset, (int) (offset * 1.0f), 1, true));
        }
    }

    private void addHandlerRocker(int type) {
        addRockerView(type, null, null);

    }


    /**
     * 添加摇杆
     *
     * @param type
     * @param directionMode
     * @param shakerMode
     */
    private void addRockerView(int type, CRockerView.DirectionMode directionMode, CRockerView.ShakerDirectionMode shakerMode) {
        // Adds a rocker with its type code stored in the key config. Code 105 builds a composite
        // view, codes 106 to 108 use the plain rocker layout with angle callbacks, and the
        // keyboard codes use shake callbacks with the given direction modes.
        if (isMaxLimit()) {
            showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
        } else {
            KeyConfig keyConfig = new KeyConfig();
            keyConfig.setRockerType(type);
            if (type == 105) {
                //手柄左摇杆（带组合）
                CLeftRockerView cLeftRockerView = new CLeftRockerView(mActivity);
                GSLog.info("vkvkvk left rocker : " + mInitRockerWidth + " , " + mInitRockerHeight);
                mCustomDragViewHelper.setViewBase(cLeftRockerView, mInitLeft, mInitTop, mInitRockerWidth, mInitRockerHeight, true)
                        .setRockerKeyConfig(keyConfig, false, null, null, null)
                        .setOnAngleChangeListener(this)
                        .build();
                // Sized again after build so the inner parts of the composite view match the
                // rocker size.
                cLeftRockerView.resetSize(mInitRockerWidth, mInitRockerHeight);

                // Each directional sub-view needs the keyboard call on its own to send its key.
                // Setting it on the container covers only the outer view.
                cLeftRockerView.getUpView().setVirtualKeyboardCall(mCall);
                cLeftRockerView.getLeftView().setVirtualKeyboardCall(mCall);
                cLeftRockerView.getRightView().setVirtualKeyboardCall(mCall);
                cLeftRockerView.getDownView().setVirtualKeyboardCall(mCall);
            } else if (type == 107 || type == 106 || type == 108) {
                //手柄摇杆
                GSLog.info("vkvkvk handle rocker : " + mInitRockerWidth + " , " + mInitRockerHeight);
                // Handle sticks report angles through this class, so no direction or shaker mode
                // is passed.
                mCustomDragViewHelper.setViewBase(R.layout.dl_custom_game_rocker, mInitLeft, mInitTop, mInitRockerWidth, mInitRockerHeight)
                        .setRockerKeyConfig(keyConfig, false, null, null, null)
                        .setOnAngleChangeListener(this)
                        .build();
            } else {
                mCustomDragViewHelper.setViewBase(R.layout.dl_custom_game_rocker, mInitLeft, mInitTop, mInitRockerWidth, mInitRockerHeight)
                        .setRockerKeyConfig(keyConfig, false, null, null, null)
                        .setOnShakeListener(directionMode, shakerMode, this)
                        .build();

            }
        }
    }


    /**
     * One child of the container is not counted as a key. The limit is reached when 51 children
     * exist: 51 - 1 = 50, which is at least 50.
     */
    private boolean isMaxLimit() {
        return mCustomDragViewHelper.getChildCount() - 1 >= MAX_LIMIT_KEY;
    }

    /**
     * Fewer than two children means only the child that isMaxLimit leaves out is present, so no
     * key has been added.
     */
    public boolean isNotHasKey() {
        return mCustomDragViewHelper.getChildCount() < 2;
    }

    /**
     * Records the selected add panel and shows only that one. State 0 and unmatched states such as
     * 8 close every panel.
     */
    private void updateEditClickState(int type) {
        mEditSelectType = type;
        if (mEditSelectType == 7) {
            mWordKeyboard.show(false);
        } else {
            // While a combination editor is open, the word keyboard feeds it, so it is left
            // showing.
            if (!mIsAddCombination) {
                mWordKeyboard.hide();
                //取消键盘编辑
                mSkillCreateView.afterHideWordKeyboard();
            }

        }
        // Mapping of states to panels: 1 mouse, 2 keyboard rocker, 3 others, 5 handle rocker, 4
        // handle keys.
        mMouseLayout.setVisibility(mEditSelectType == 1 ? View.VISIBLE : View.GONE);
        mRockerLayout.setVisibility(mEditSelectType == 2 ? View.VISIBLE : View.GONE);
        mOtherLayout.setVisibility(mEditSelectType == 3 ? View.VISIBLE : View.GONE);
        mHanleRockerLayout.setVisibility(mEditSelectType == 5 ? View.VISIBLE : View.GONE);
        mHandleKeyAddView.setVisibility(mEditSelectType == 4 ? View.VISIBLE : View.GONE);
    }

    /**
     * 保存
     */
    private void save(boolean isHint) {
        // Nothing is shown once the activity is finishing, because the dialog needs a live window.
        if (mActivity.isFinishing())
            return;
        // The dialog and its listener are created once and reused. The listener reads the support
        // listener field when it fires, so a listener set later still takes effect.
        if (null == mSaveConfigDlg) {
            mSaveConfigDlg = new SaveConfigDialogLocal(mActivity, new SaveConfigDialogLocal.OnSaveConfigListener() {

                @Override
                public void onSaved(String type) { //保存or上传类型
                    if (mCustomKeyboardSupportListener != null) {

                        // Types "0" and "add" trigger "save" after 2 seconds, and "1" triggers
                        // "upload" after 4 seconds. Any other type does nothing while a support
                        // listener is set.
                        if (type.equals("0") || type.equals("add")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCustomKeyboardSupportListener.onEditExit("save");
                                }
                            }, 2000);
                        } else if (type.equals("1")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCustomKeyboardSupportListener.onEditExit("upload");
                                }
                            }, 4000);
                        }
                    } else {
                        // Without a host listener, a completed save returns to use mode at once.
                        setUseTitleVisible(View.VISIBLE);
                        setVirtualKeyboardEdit(false);
                        updateEditClickState(0);
                    }
                }
            });
            mSaveConfigDlg.setBaseCustomGameboardLocal(this);
        }
        mSaveConfigDlg.show(isHint);
        // A switch between keyboard and handle editing changes the entry type to the current one
        // before saving. A value of -1 means the type is unknown, so it is left unchanged.
        if (mCurEditKeyboardType != -1 && mEntryKeyboardInfo.getKeyboard_type() != mCurEditKeyboardType) {
            mEntryKeyboardInfo.setKeyboard_type(mCurEditKeyboardType);
        }
        // The dialog receives the layout captured from screen now, and the new-load flag is
        // consumed so later saves of the same keyboard pass false.
        mSaveConfigDlg.setEditKeyboard(mEntryKeyboardInfo, mIsloadNewKeyboard, getShowKeyboard(mCurEditKeyboardType));
        mIsloadNewKeyboard = false;
    }


    /**
     * 获取当前显示的键盘
     */
    public KeysInfo getShowKeyboard(int type) {
        // Asks the presenter to rebuild a KeysInfo for the given keyboard type from the views now
        // on screen and the guide lines.
        return mPresenter.getShowKeyboard(mLineList, mLineRootView, type);

    }

    /**
     * 是否包含 按键切换键
     *
     * @return
     */
    public boolean isSwitchExist(int boardType) {
        // Captures the current layout and parses its key list from JSON, returning true at the
        // first key with style 6, the style addSwitchKeyView assigns. An empty or missing key list
        // gives false.
        boolean isHas = false;
        KeysInfo curKeyboard = getShowKeyboard(boardType);
        if (curKeyboard != null && !TextUtils.isEmpty(curKeyboard.getKey_info())) {
            List<KeyConfig> list_key_config = GsonHelper.getGson().fromJson(curKeyboard.getKey_info(), new TypeToken<List<KeyConfig>>() {
            }.getType());
            if (list_key_config != null && list_key_config.size() != 0) {
                for (KeyConfig k : list_key_config) {
                    if (k.getKeyStyle() == 6) {
                        isHas = true;
                        break;
                    }
                }
            }
        }
        return isHas;
    }


    public int getCurEditKeyboardType() {
        return mCurEditKeyboardType;
    }

    /**
     * 退出
     */
    public void exit() {
        exit(true);
    }

    /**
     * The public exit keeps the hidden-keyboard snapshot, while internal calls with false drop it.
     * In both cases views are cleared, the idle thread ends, and the overlay is hidden and
     * unregistered.
     */
    private void exit(boolean keepRestoreTitle) {
        // Returns early when init never ran, because none of the views below exist yet.
        if (mCustomDragViewHelper == null)
            return;
        if (showFunctionListener != null) {
            showFunctionListener.customKeyboardExit();
        }
        if (!keepRestoreTitle) {
            mIsShowUseRestoreTitle = false;
            mRestoreKeyboard = null;
            mRestoreKeysInfo = null;
        }
        // Views are cleared before edit mode is turned off, so the edit-state event is sent with
        // the board already empty.
        mPresenter.clearKeyboardViews(mLineRootView);
        setVirtualKeyboardEdit(false);
        setUseTitleVisible(View.GONE);
        mRootView.setVisibility(View.GONE);
        onDestroy();
    }

    private OnShowFunctionListener showFunctionListener;

    /**
     * Host callbacks for title actions, edit entry, changes to the last used keyboard, overlay
     * exit and word-keyboard dismissal. Several call sites check it for null before calling, and
     * the restore paths call it directly.
     */
    public interface OnShowFunctionListener {
        void switchKeyboard();

        void editKeyboard();

        void changeLastUsedKeyboard(KeyboardInfo keyboardInfo, KeysInfo keysInfo);

        void customKeyboardExit();

        void dismissWordkeyboard();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Edit mode: any background touch restarts the idle count, closes the add panels and hides
        // the edit title or skill editor. It returns false so the event keeps going to views
        // below.
        if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
            currentSecond = 0;
            updateEditClickState(0);
            setEditShowTitleVisibility(false);
            if (Constant.DL_SKILL_CIRCLE_CREATEING)
                setSkillCreateViewVisibility(false);
            return false;
        } else {
            // Use mode: touches are forwarded to the game unless a fire key reported movement
            // through FireMoveOrNotEvent. They are consumed either way.
            if (!isFireMove) {
                EventBus.getDefault().post(new GameHandleTouchEvent(event));
            }
            return true;
        }
    }

    private boolean isFireMove;

    /**
     * Stores what to load next without loading it; loadKeyboard does that. Handle mode is on for
     * keyboard types 2 and 3, and switch-key editing is off only for 1 and 2.
     */
    public void setTypeAndItem(int entryType, KeyboardInfo entryKeyboardInfo, KeysInfo entryKeysInfo, int keyboardType) {
        mTempIsHandleKeyboard = keyboardType == 2 || keyboardType == 3;
        mIsloadNewKeyboard = true;
        mEntryType = entryType;
        mEntryKeyboardType = keyboardType;
        mCurEditKeyboardType = keyboardType;
        if (keyboardType == 1 || keyboardType == 2) {
            Constant.isSwitchKeyboardEdit = false;
        } else
            Constant.isSwitchKeyboardEdit = true;
        if (entryKeysInfo != null) {
            // Both inputs are rebuilt through JSON, so edits made by this overlay go to its own
            // instances rather than the caller's.
            mEntryKeysInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(entryKeysInfo), KeysInfo.class);
        } else {
            mEntryKeysInfo = new KeysInfo("", ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
        }
        if (entryKeyboardInfo != null) {
            mEntryKeyboardInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(entryKeyboardInfo), KeyboardInfo.class);
        } else {
            // A null keyboard becomes a blank entry owned by the current user, tagged with the
            // given type. A null layout becomes an empty one of content size.
            mEntryKeyboardInfo = new KeyboardInfo("", 0, "", Constant.dlUserName, Constant.dlUserName, Constant.dlNickName);
            mEntryKeyboardInfo.setKeyboard_type(keyboardType);
        }
    }


    public void setVirtualKeyboardState() {
        loadKeyboard();
    }

    public void loadKeyboard() {
        loadKeyboard(false, "");
    }

    /**
     * openKeyboardFrom :打开键盘的来源
     */
    public void loadKeyboard(boolean isFistAppoint, String openKeyboardFrom) {
        // Any combo keys still running are interrupted before a new layout loads.
        EventBus.getDefault().post(new InterruptComboKeyEvent(true));
        mIsOfficalUseFirstEdit = false;
        mIsFistAppoint = isFistAppoint;
        mOpenFrom = openKeyboardFrom;
        GSLog.info("vkvkvk loadkeyboard = " + (mEntryKeysInfo == null ? "null" : GsonUtil.ToJsonString(mEntryKeysInfo)));
        // Type 5 enters edit mode over an empty board and loads nothing.
        if (mEntryType == 5) {
            setVirtualKeyboardEdit(true);
            setUseTitleVisible(View.GONE);
        } else if (mEntryType == 6) {
            // Type 6 edits the stored keyboard and tells the host that editing started.
            mIsShowUseRestoreTitle = false;
            setVirtualKeyboardEdit(true);
            setUseTitleVisible(View.GONE);
            loadVirtualkeyboardEdit();
            if (showFunctionListener != null) {
                showFunctionListener.editKeyboard();
            }
        } else if (mEntryType == 7) {
            // Type 7 shows the keyboard for play and clears the global first-load flag, so later
            // edit-state changes post 100 instead of 101.
            mIsShowUseRestoreTitle = false;
            setVirtualKeyboardEdit(false);
            setUseTitleVisible(View.VISIBLE);
            loadVirtualKeyboardUse();
            Constant.isFirstLoadKeyboard = false;
        }
    }

    /**
     * Stored for keys added later. The presenter gets it only if init has already created it.
     */
    public void setVirtualKeyboardCall(VirtualKeyboardCall call) {
        super.setVirtualKeyboardCall(call);
        mCall = call;
        if (mPresenter != null) {
            mPresenter.setVirtualKeyboardCall(call);
        }
    }


    /**
     * 是否显示键盘配置方案标题
     *
     * @param isShow
     */

    public void setConfigTitleVisible(boolean isShow) {
        mTitleConfigKeyboard.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setConfigGameTech(boolean isShow, String name) {
        if (!TextUtils.isEmpty(name)) {
            mTvGameTeach.setName(name);
        }
        mTvGameTeach.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setOnShowFunctionListener(OnShowFunctionListener listener) {
        this.showFunctionListener = listener;
    }

    public void setCustomKeyboardSupportListener(CustomKeyboardSupportListener customKeyboardSupportListener) {
        this.mCustomKeyboardSupportListener = customKeyboardSupportListener;
    }

    /**
     * A key's settings dialog was opened, so the mouse and rocker panels close and the host is
     * asked to dismiss its word keyboard.
     */
    @Override
    public void showedDialog() {
        mMouseLayout.setVisibility(View.GONE);
        mRockerLayout.setVisibility(View.GONE);
        if (showFunctionListener != null) {
            showFunctionListener.dismissWordkeyboard();
        }
    }

    @Override
    public void showEditCombination(String keyName, int comboIndex, int keyMode) {
        showEditCombinationView(keyName, comboIndex, 2, keyMode);
    }

    @Override
    public void showEditSkillCircle(List<SubKeyConfig> subKeyConfigList, int comboIndex, boolean islongPress, CustomMoveLayout customMoveLayout) {
        // A plain tap opens the skill editor on the circle's keys. A long press rebuilds the
        // circle in place without opening the editor.
        if (!islongPress) {
            showSkillCircle(true);
            mSkillCreateView.setEditParam(true, comboIndex, subKeyConfigList, customMoveLayout);
        } else {
            mCustomDragViewHelper.updateSkillCircle(subKeyConfigList, comboIndex, customMoveLayout);
        }
    }

    @Override
    public void showToast(String content) {
        ToastUtil.getInstance().show(content);
    }

    /**
     * 添加组合键
     */
    private void addCombinationKey(String keyName, int keyMode) {
        if (isMaxLimit()) {
            showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
        } else {
            GSLog.info("vkvkvk combinationKeys = " + keyName);
            // Handle combinations (key mode 5) get style 4, and other combinations get style 2.
            // The combination text goes into the group name instead of the key name.
            int keyStyle = 2;
            if (keyMode == 5)
                keyStyle = 4;
            KeyConfig keyConfig = new KeyConfig();
            keyConfig.setKeyShape(2);
            keyConfig.setKeyStyle(keyStyle);
            keyConfig.setKeyGroupName(keyName);
            keyConfig.setComboIndex(1);
            keyConfig.setKeyMode(keyMode);
            mCustomDragViewHelper.setViewBase(R.layout.dl_custom_textview, mInitLeft, mInitTop, mInitKeyWidth, mInitKeyHeight)
                    .setVirtualKeyboardCall(mCall)
                    .setKeyConfig(keyConfig)
                    .build();
        }
    }

    /**
     * 添加连携键
     */
    private void addComboKeyKey(List<ComboKey> keyConfigList) {
        if (isMaxLimit()) {
            showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
        } else {
            mOtherLayout.setVisibility(View.GONE);
            // The only caller passes null, so every new combo key starts with this three-step
            // default sequence.
            if (keyConfigList == null) {
                keyConfigList = new ArrayList<>();
                keyConfigList.add(new ComboKey("A", 100L, 50000L));
                keyConfigList.add(new ComboKey("B", 100L, 50000L));
                keyConfigList.add(new ComboKey("滚轮下", 500L, 0L));
            }
            // The presenter picks the combo index, so each combo key has its own index instead of
            // the fixed 1 that plain keys use.
            int comboIndex = mPresenter.getComboIndex();
            GSLog.info("vkvkvk combo index = " + comboIndex);
            KeyConfig keyConfig = new KeyConfig();
            keyConfig.setKeyName(mActivity.getString(R.string.dl_keylabel_keyboard_combo));
            keyConfig.setKeyShape(2);
            keyConfig.setKeyStyle(5);
            keyConfig.setComboKey(keyConfigList);
            keyConfig.setComboIndex(comboIndex);
            keyConfig.setKeyMode(0);
            mCustomDragViewHelper.setViewBase(R.layout.dl_custom_textview, mInitLeft, mInitTop, mInitKeyWidth, mInitKeyHeight)
                    .setVirtualKeyboardCall(mCall)
                    .setKeyConfig(keyConfig)
                    .build();
        }
    }


    /**
     * 接收按键透明度事件
     *
     * @param event
     */
    @Override
    public void setKeyTransparency(KeyTransEvent event) {
        // Converts 0 to 128 back to slider progress. For example, 128 gives 100. The slider's
        // fromUser check stops this from posting again.
        if (null != mTransSeekBar) {
            mTransSeekBar.setProgress((int) ((float) event.getTransparency() / 1.28));
        }
    }

    /**
     * Only acts while the guide-line layer is visible, that is, in edit mode.
     */
    private void closeLineMenu() {
        if (mLineRootView == null || mLineRootView.getVisibility() != View.VISIBLE)
            return;
        mLineViewHelper.closeLastAuxi();
    }

    @Override
    public void setEditShowTitle(EditShowTitleEvent event) {
        // Skill-circle creation redirects show/hide to its own editor. Hiding also restarts the
        // idle count, so the title returns three seconds later.
        if (event.isBshow()) {
            if (Constant.DL_SKILL_CIRCLE_CREATEING)
                setSkillCreateViewVisibility(true);
            else
                setEditShowTitleVisibility(true);
        } else {
            currentSecond = 0;
            if (Constant.DL_SKILL_CIRCLE_CREATEING)
                setSkillCreateViewVisibility(false);
            else
                setEditShowTitleVisibility(false);
            // Only key-originated hide events also close the open guide-line menu.
            if (event.getType() == EditShowTitleEvent.TYPE_KEY)
                closeLineMenu();
        }
    }

    /************************************编辑布局的显示与隐藏*************************/
    private void setEditShowTitleVisibility(boolean visible) {
        // Showing the edit title hides the collapsed bar, and hiding it shows the bar. The
        // animation starts only on the change from hidden to shown, so repeated hides do not
        // restart it. During skill-circle creation the bar is left unchanged.
        showEditTitle(visible);
        if (null == mEditTitleHide || Constant.DL_SKILL_CIRCLE_CREATEING)
            return;
        if (visible) {
            if (mEditTitleHide.getVisibility() == View.VISIBLE) {
                cancelPullAnim();
            }
            mEditTitleHide.setVisibility(View.GONE);
        } else {
            if (mEditTitleHide.getVisibility() == View.GONE) {
                startPullAnim(mMenuPull);
            }
            mEditTitleHide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏技能键盘的编辑界面
     *
     * @param visible
     */
    private void setSkillCreateViewVisibility(boolean visible) {
        // Same collapsed-bar toggling as setEditShowTitleVisibility, but it shows or hides the
        // skill editor instead of the edit title.
        mSkillCreateView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (null == mEditTitleHide) return;
        if (visible) {
            if (mEditTitleHide.getVisibility() == View.VISIBLE) {
                cancelPullAnim();
            }
            mEditTitleHide.setVisibility(View.GONE);
        } else {
            if (mEditTitleHide.getVisibility() == View.GONE) {
                startPullAnim(mMenuPull);
            }
            mEditTitleHide.setVisibility(View.VISIBLE);
        }
    }

    /*******************************编辑与使用数据下的逻辑处理*************************************/

    //编辑自定义键盘页面
    private void setVirtualKeyboardEdit(boolean isVirtualKeyboardEdit) {
        ///////发送事件//////////
        Constant.DL_VIRTUAL_KEYBOARD_EDIT = isVirtualKeyboardEdit;
        // While the global first-load flag is set, leaving edit mode posts 101 instead of 100.
        // Entering edit mode posts 102 in both cases.
        if (Constant.isFirstLoadKeyboard) {
            EventBus.getDefault().post(new AutoHideKeyboardEvent(isVirtualKeyboardEdit ? 102 : 101));
        } else {
            EventBus.getDefault().post(new AutoHideKeyboardEvent(isVirtualKeyboardEdit ? 102 : 100));
        }

        // The edit-state event is posted after the global flag changes, so receivers that read
        // Constant.DL_VIRTUAL_KEYBOARD_EDIT agree with it.
        EventBus.getDefault().post(new KeyboardEditStateEvent(isVirtualKeyboardEdit));
        /////////////
        mEditTitle.setVisibility(isVirtualKeyboardEdit ? View.VISIBLE : View.GONE);
        // Leaving edit mode also hides the collapsed edit bar, which showEditTitle does not touch.
        if (!isVirtualKeyboardEdit) {
            mEditTitleHide.setVisibility(View.GONE);
        }
        showEditTitle(isVirtualKeyboardEdit);
        mLineRootView.setVisibility(isVirtualKeyboardEdit ? View.VISIBLE : View.GONE);
        mLineViewBg.setVisibility(isVirtualKeyboardEdit ? View.VISIBLE : View.GONE);
        // Entering edit mode starts the idle timer, and leaving ends it. Because interruptThread
        // sets the pause flag last, the loop stops.
        if (isVirtualKeyboardEdit) {
            startThread();
        } else {
            //暂停线程
            isPause = false;
            interruptThread();
        }
    }

    /**
     * Hiding clears both content panels. Showing picks the handle or keyboard panel from
     * mTempIsHandleKeyboard.
     */
    private void showEditTitle(boolean show) {
        mEditTitleShow.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            if (mTempIsHandleKeyboard) {
                mHandleEditContent.setVisibility(View.VISIBLE);
                mEditContent.setVisibility(View.GONE);
            } else {
                mHandleEditContent.setVisibility(View.GONE);
                mEditContent.setVisibility(View.VISIBLE);
            }
        } else {
            mHandleEditContent.setVisibility(View.GONE);
            mEditContent.setVisibility(View.GONE);
        }

    }

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * builds this object. Messages from the worker loop are handled there and can change views.
     */
    private MyHandler myHandler = new MyHandler();

    /**
     * The executor runs one task at a time. A loop submitted while an earlier one still runs waits
     * until that one sees the pause flag and returns.
     */
    public void startThread() {
        if (mSingleThreadExecutor == null) {
            mSingleThreadExecutor = Executors.newSingleThreadExecutor();//单例单线程池
        }
        isPause = false;
        currentSecond = 0;
        if (myHandler == null) {
            myHandler = new MyHandler();
        }
        //开启线程 不停的记录事件差  判断是否需要收起面板
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Counts seconds of idle time. onTouch and title events reset the counter from the
                // UI thread, which postpones the next reopen.
                while (!isPause) {
                    currentSecond++;
                    if (myHandler == null) {
                        isPause = true;
                        return;
                    }
                    // The reopen message is sent once, when the counter equals the trigger. After
                    // that the loop keeps counting without sending until something resets it.
                    if (Constant.DL_SKILL_CIRCLE_CREATEING) {
                        if (currentSecond == MENU_SHOW_TIME - 1) {
                            myHandler.sendEmptyMessage(101);
                        }
                    } else {
                        if (currentSecond == MENU_SHOW_TIME) {
                            myHandler.sendEmptyMessage(100);
                        }
                    }
                    // Wrapping to one past the trigger stops overflow and cannot cause an extra
                    // reopen.
                    if (currentSecond > MAX_SHOW_TIME) {
                        currentSecond = MENU_SHOW_TIME + 1;
                    }
                    // An interrupt is only logged and the loop keeps running. It ends only through
                    // the pause flag.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //中断计时线程
    public void interruptThread() {
        // Ends the loop after its current sleep and resets the count for the next start.
        isPause = true;
        currentSecond = 0;
    }

    /***************************显示编辑引导的逻辑**********************************************************/
    private void showEditGuide(String guide) {
        // Handle keyboards (types 2 and 3) get the handle guide. Others get the general guide with
        // the handle flag passed in.
        mGuideLayout.setVisibility(View.VISIBLE);
        if (mCurEditKeyboardType == 3 || mCurEditKeyboardType == 2) {
            mGuideFragment = KeyboardHandEditGuideFragment.newInstance(guide);
            ((KeyboardHandEditGuideFragment) mGuideFragment).setGuideExitListener(mGuideExitListener);
        } else {
            mGuideFragment = KeyboardEditGuideFragment.newInstance(guide, mTempIsHandleKeyboard);
            ((KeyboardEditGuideFragment) mGuideFragment).setGuideExitListener(mGuideExitListener);
        }
        // Replacing into the same container means only one guide fragment is attached at a time.
        // The state-loss commit allows it to run after the activity has saved state.
        fm.beginTransaction().replace(R.id.dl_virtual_edit_gudie, mGuideFragment).commitAllowingStateLoss();
    }

    /**
     * Same container and exit listener as the edit guide, with the play-mode guide fragment.
     */
    private void showUseGuide() {
        mGuideLayout.setVisibility(View.VISIBLE);
        mGuideFragment = KeyboardUseGuideFragment.newInstance();
        ((KeyboardUseGuideFragment) mGuideFragment).setGuideExitListener(mGuideExitListener);
        fm.beginTransaction().replace(R.id.dl_virtual_edit_gudie, mGuideFragment).commitAllowingStateLoss();
    }

    private void showCombinationGuide() {
        mGuideLayout.setVisibility(View.VISIBLE);
        mGuideFragment = KeyboardCombinationGuideFragment.newInstance();
        ((KeyboardCombinationGuideFragment) mGuideFragment).setGuideExitListener(mGuideExitListener);
        fm.beginTransaction().replace(R.id.dl_virtual_edit_gudie, mGuideFragment).commitAllowingStateLoss();
    }

    private void showSkillCircleGuide() {
        mGuideLayout.setVisibility(View.VISIBLE);
        mGuideFragment = KeyboardSkillGuideFragment.newInstance();
        ((KeyboardSkillGuideFragment) mGuideFragment).setGuideExitListener(mGuideExitListener);
        fm.beginTransaction().replace(R.id.dl_virtual_edit_gudie, mGuideFragment).commitAllowingStateLoss();
    }

    /********************************退出操作**********************************************/
    public void onDestroy() {
        // Stops the idle loop and shuts the executor down, setting it to null so startThread
        // creates a new one. It also drops posted title tasks and the pull animation.
        currentSecond = 0;
        isPause = true;
        if (mSingleThreadExecutor != null) {
            mSingleThreadExecutor.shutdown();
            mSingleThreadExecutor = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mUseTitleHideAnimRunnable != null) {
            mUseTitleHideAnimRunnable = null;
        }
        cancelPullAnim();
        BaseCustomGameboardP.mSelectedKeysIdentify.clear();
        // After this, bus events reach this object only once setCustomGameVisible registers it
        // again.
        EventBus.getDefault().unregister(this);
    }

    //////////////////////多人游戏--隐藏键盘、还原键盘///////////////////////////

    public void hideMultiPKeyboard() {
        // Captures the current keyboard like the hide button does, but into the multi-player
        // snapshot. It then clears the board and the use title.
        if (mEntryKeyboardInfo == null)
            return;
        mMulitPKeyboardInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(mEntryKeyboardInfo), KeyboardInfo.class);
        if (mEntryKeyboardInfo.getKeyboard_type() == 0 || 3 == mEntryKeyboardInfo.getKeyboard_type()) {
            KeysInfo vKeysInfo = getShowKeyboard(mEntryKeyboardInfo.getKeyboard_type());
            mMultiPKeysInfo = vKeysInfo;
            if (mMultiPKeysInfo != null) {
                mMultiPKeysInfo.setWidth(Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
                mMultiPKeysInfo.setHeight(Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
            }

        } else {
            mMultiPKeysInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(mEntryKeysInfo), KeysInfo.class);
        }
        mPresenter.clearKeyboardViews(mLineRootView);
        setUseTitleVisible(View.GONE);
    }

    public void restoreMultiPKeyboard() {
        // Returns only when both halves are null. It reloads the snapshot as a type 7 (use) entry
        // and reports it to the host as the last used keyboard.
        if (mMulitPKeyboardInfo == null && mMultiPKeysInfo == null)
            return;
        mPresenter.clearKeyboardViews(mLineRootView);
        setTypeAndItem(7, mMulitPKeyboardInfo, mMultiPKeysInfo, mMulitPKeyboardInfo.getKeyboard_type());
        loadKeyboard();
        showFunctionListener.changeLastUsedKeyboard(mMulitPKeyboardInfo, mMultiPKeysInfo);
        mIsShowUseRestoreTitle = false;
        setUseTitleVisible(View.VISIBLE);
    }

    public boolean isHaveShowKeyboard() {
        return mEntryKeyboardInfo != null && mEntryKeysInfo != null;

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isMoved(FireMoveOrNotEvent event) {
        // Updates the flag onTouch reads before forwarding background touches to the game.
        isFireMove = event.isMoved();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNormalKeySetting(NKeySettingBean nKeySettingBean) {
        // The callback routes combination and skill-circle edits from the settings screens back
        // into this overlay's editors. The third argument selects edit mode 2.
        if (null == nKeySettingCall) {
            nKeySettingCall = new BaseKeySettingFragmentLocal.NKeySettingCall() {
                @Override
                public void editCombinationKeys(String keyName, int pos, int comboIndex) {
                    showEditCombinationView(keyName, pos, 2, comboIndex);
                }

                @Override
                public void editSkillCircle(List<? extends SubKeyConfig> subKeyConfigList, int comboIndex, boolean islongPress, CustomMoveLayout customMoveLayout) {
                    if (!islongPress) {
                        showSkillCircle(true);
                        mSkillCreateView.setEditParam(true, comboIndex, (List<SubKeyConfig>) subKeyConfigList, customMoveLayout);
                    } else {
                        mCustomDragViewHelper.updateSkillCircle((List<SubKeyConfig>) subKeyConfigList, comboIndex, customMoveLayout);
                    }
                }
            };
        }
        // Style 3 gets the skill-key settings fragment, and other styles get the normal settings
        // fragment.
        if (nKeySettingBean.getKeyStyle() == 3) {
            SkillKeySettingFragmentLocal skillKeySettingFragment = new SkillKeySettingFragmentLocal();
            skillKeySettingFragment.setContext(mActivity);
            skillKeySettingFragment.setCall(nKeySettingCall);
            fm.beginTransaction().replace(R.id.flt_key_setting, skillKeySettingFragment).commitAllowingStateLoss();
            // Data is set right after the commit is queued. The game account info is passed only
            // when a stream app has been supplied.
            skillKeySettingFragment.initSkillKeyData(nKeySettingBean, mEntryKeyboardInfo, null != mGStreamAppLocal ? mGStreamAppLocal.getGameAccountInfo() : null);
        } else {
            mNKeySettingFragment = new NKeySettingFragmentLocal();
            mNKeySettingFragment.setContext(mActivity);
            mNKeySettingFragment.setCall(nKeySettingCall);
            fm.beginTransaction().replace(R.id.flt_key_setting, mNKeySettingFragment).commitAllowingStateLoss();
            mNKeySettingFragment.initData(nKeySettingBean, mEntryKeyboardInfo, null != mGStreamAppLocal ? mGStreamAppLocal.getGameAccountInfo() : null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSkillKeySetting(SKeySettingBean sKeySettingBean) {
        // One skill settings fragment is created and reused for every event.
        if (null == mSKeySettingFragment) {
            mSKeySettingFragment = new SKeySettingFragment();
            mSKeySettingFragment.setContext(mActivity);
        }
        fm.beginTransaction().replace(R.id.flt_key_setting, mSKeySettingFragment).commitAllowingStateLoss();
        mSKeySettingFragment.initSkeySettingData(sKeySettingBean, mEntryKeyboardInfo);
    }

    /**
     * 显示切换按键的设置编辑界面
     *
     * @param switchKeySettingBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSwitchKeySetting(SwitchKeySettingBean switchKeySettingBean) {
        // Opening the editor on an existing switch key is refused for type 2 keyboards, and for
        // type 1 when the edit method is 2. The tapped key is then deselected so it does not stay
        // highlighted.
        if (!switchKeySettingBean.isSwitchkeyboardEdit() && isBeNotAllowedEditSwitchKeyBoard(switchKeySettingBean.getMethod())) {
            XToastUtil.getInstance().show(mActivity, "暂不支持官方键盘进行键盘切换的编辑");
            if (switchKeySettingBean.getCustomMoveLayout() != null && switchKeySettingBean.getCustomMoveLayout().getChildAt(0) != null && switchKeySettingBean.getCustomMoveLayout().getChildAt(0) instanceof CustomKeyViewNew) {
                ((CustomKeyViewNew) switchKeySettingBean.getCustomMoveLayout().getChildAt(0)).setSelected(false);
            }
            return;
        }
        // A new switch-settings fragment is created for each event and bound to the current entry
        // keyboard.
        SwitchKeySettingFragment fragment = new SwitchKeySettingFragment();
        fragment.setContext(mActivity);
        fm.beginTransaction().replace(R.id.flt_key_setting, fragment).commitAllowingStateLoss();
        fragment.initData(switchKeySettingBean, getCurKeyboard());
    }

    /**
     * Method 2 is refused only on type 1, and every method is refused on type 2.
     */
    private boolean isBeNotAllowedEditSwitchKeyBoard(int keyEditMethod) {
        return (keyEditMethod == 2 && mCurEditKeyboardType == 1) || mCurEditKeyboardType == 2;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSwitchKeyView(AddSwitchKeyEvent event) {
        // Builds the switch key from the settings result: style 6 (the value isSwitchExist looks
        // for), mode 6, the linked keyboards, and the size from the event, placed at the default
        // position.
        KeyConfig config = new KeyConfig();
        config.setKeyName(mActivity.getString(R.string.dl_gkeyboard_switch_keyboard));
        config.setKeyRealName("");
        config.setKeyShape(2);
        config.setKeyAliasIcon("");
        config.setKeyStyle(6);
        config.setKeyGroupName("");
        config.setComboKey(null);
        config.setComboIndex(1);
        config.setKeySkills(null);
        config.setKeyMainId(event.getKeyId());
        config.setSwitchKeyboards(event.getSwitchKeyboards());
        config.setKeyMode(6);
        config.setKeyLeft(mInitLeft);
        config.setKeyTop(mInitTop);
        config.setKeyWidth(event.getWidth());
        config.setKeyHeight(event.getHeight());
        mCustomDragViewHelper.setViewBase(R.layout.dl_custom_textview, mInitLeft, mInitTop, event.getWidth(), event.getHeight())
                .setVirtualKeyboardCall(mCall)
                .setKeyConfig(config)
                .build();
        // Adding a switch key opens the save dialog in hint mode right away.
        switchKeySaveHint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEditState(VkeyboardEditState event) {
        // Lets other components choose the open add panel using the same state codes as
        // updateEditClickState.
        updateEditClickState(event.getState());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSetting(DismissSettingFragment event) {
        // Only type 0 dismisses, and only the normal-key fragment.
        if (event.getType() == 0 && mNKeySettingFragment != null)
            mNKeySettingFragment.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetContentSize(ResetFrameSizeEvent rfe) {
        // Small-screen resizes are ignored, so guide lines keep the full-size content dimensions.
        if (rfe.isSmallScreen())
            return;
        if (mLineViewHelper != null) {
            mLineViewHelper.resetContentSize(rfe.getWidth(), rfe.getHeight());
        }
    }

    /**
     * Watch mode 100 is the default. setUseTitleHideAnimVisibility checks it before posting its
     * event when the collapsed bar appears.
     */
    private int keyboardWatchMode = 100;

    public void setKeyboardAlpha(int watchMode) {
        keyboardWatchMode = watchMode;
        // Mode 101 makes the whole key container transparent while its views stay in place. Every
        // other mode makes it fully opaque.
        if (watchMode == 101) {
            mCustomDragViewHelper.setAlpha(0.0f);
        } else {
            mCustomDragViewHelper.setAlpha(1.0f);
        }
    }

    public int getKeyboardWatchMode() {
        return keyboardWatchMode;
    }

    /**
     * Runs once the use title has been up for its delay, then swaps the title for the collapsed
     * pull bar.
     */
    private class UseTitleHideAnimRunnable implements Runnable {
        @Override
        public void run() {
            // Clears the first-appoint flag, so every later show of the title collapses after 3
            // seconds instead of 15.
            mIsFistAppoint = false;
            setUseTitleVisible(View.GONE);
            setUseTitleHideAnimVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the idle-timer messages from the worker thread and from taps on the collapsed edit
     * bar.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 100 reopens the edit title, and 101 reopens the skill-circle editor.
            if (msg.what == 100) {
                setEditShowTitleVisibility(true);
            } else if (msg.what == 101) {
                setSkillCreateViewVisibility(true);
            }
        }
    }
}
