/*
 * Runs an overlay of virtual keys over the game stream in two modes: an edit mode for placing
 * keys, rockers, guide lines, combo keys, combination keys, skill circles and switch keys, and a
 * use mode with a title menu that hides itself and a hide/restore menu. The constructor inflates
 * the layout and registers with EventBus. init() must run next: it measures the default sizes,
 * binds every view and creates the presenter that loads, clears and serializes the key views.
 * After that, setTypeAndItem stores the entry keyboard and loadKeyboard picks the edit or use path
 * from the entry type. Shared state lives in static Constant flags such as the edit flag, the
 * skill-circle-creating flag and the key transparency, and it is spread through EventBus events. A
 * one-thread timer loop brings the edit menu back after idle seconds, and onDestroy stops that
 * loop, clears the handler callbacks and unregisters from EventBus.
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

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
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
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.event.InterruptComboKeyEvent;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper;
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
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SaveConfigDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleCreateView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.VkeyboardTitleItem;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.BaseKeySettingFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.NKeySettingFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SKeySettingFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SkillKeySettingFragment;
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
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自定义键盘基层
 */
public class BaseCustomGameboard extends BaseRockerEvent implements View.OnTouchListener, View.OnClickListener, CustomMoveLayout.ShowDialogListener,
        Constract.IBaseCustomGameboard, HandleKeyAddView.OnHandleAddListener {

    private final String TAG = "keyboard";

    /**
     * Cap on key views. Every add path checks it through isMaxLimit, and skill circle saves check
     * it too.
     */
    private static final int MAX_LIMIT_KEY = 50;
    /**
     * Applied separately to horizontal and vertical guide lines in addLineView, so up to five of
     * each can exist.
     */
    private static final int MAX_LIMIT_LINE = 5;
    private GStreamApp gStreamApp;
    /**
     * Receives the end of editing: "exit" comes from the exit buttons, and "save" or "upload"
     * comes from the save dialog after a 2000 ms or 4000 ms delay.
     */
    public interface CustomKeyboardSupportListener {

        /**
         * 编辑退出
         *
         * @param mode save-保存退出 exit-直接退出 upload-上传配置退出
         */
        void onEditExit(String mode);

    }

    private Activity mActivity;
    private ViewGroup mRootView;
    private View contentView;
    private FragmentManager fm;
    private CustomDragViewHelper mCustomDragViewHelper;
    private RelativeLayout mLineRootView;
    private BaseCustomGameboardP mPresenter;
    private VirtualKeyboardCall mCall;
    private String mUserName;
    private OnShowFunctionListener showFunctionListener;
    private CustomKeyboardSupportListener mCustomKeyboardSupportListener;
    private int mEntryKeyboardType;//用于传递点击进入时的键盘类型
    private int mInitLeft, mInitTop;

    /**
     * Static, so every instance shares the last values set by init(). It is 61 dp in pixels and is
     * used as the default size for normal, combination and combo keys.
     */
    public static int mInitKeyWidth, mInitKeyHeight;
    private int mInitRockerWidth, mInitRockerHeight, mInitSkillCircleWidth, mInitSkillCircleHeight;
    private LineViewHelper mLineViewHelper;
    private List<LineConfig> mLineList = new ArrayList<>();
    private KeysInfo mEntryKeysInfo;
    private KeyboardInfo mEntryKeyboardInfo;
    private int mEntryType = 5;//进入方式，默认5；5、6-->编辑进入，7-->使用进入
    private View mEditTitle, mEditTitleShow, mEditContent, mHandleEditContent;
    private RelativeLayout mEditTitleHide;
    private ImageView mMenuPull;
    private View mMouseLayout;
    private LinearLayout mRockerLayout;
    private LinearLayout mOtherLayout;
    private VkeyboardTitleItem mMouseItem, mOthersItem, mTitleConfigKeyboard, mTvGameTeach;
    private VkeyboardTitleItem mTvTitleEditBtn;
    private SaveConfigDialog mSaveConfigDlg;
    private SeekBar mTransSeekBar;
    private WordKeyboard mWordKeyboard;
    /**
     * Stays -1 until setTypeAndItem copies the entry type into it. The keyboard-switch buttons set
     * it to 3 or 0, and save() writes it into the entry keyboard info when it is not -1.
     */
    private int mCurEditKeyboardType = -1;
    /**
     * Holds a transparency from 0 to 128, which the seek bar's 0..100 progress is scaled onto by a
     * factor of 1.28.
     */
    private int mCurTrans;
    /**
     * Updated from FireMoveOrNotEvent. While it is true, touches on the background layer in use
     * mode are not forwarded as GameHandleTouchEvent.
     */
    private boolean isFireMove = false;

    private LinearLayout mHanleRockerLayout;
    private HandleKeyAddView mHandleKeyAddView;
    private HandlerCombinationCreateView mHandlerCombinationCreateView;

    /**
     * Set true by setTypeAndItem and by the keyboard-switch buttons. It is passed to the save
     * dialog and reset to false right after.
     */
    private boolean mIsloadNewKeyboard = false;

    /**
     * Runs the idle-counter loop from startThread. It is created lazily and shut down and nulled
     * in onDestroy.
     */
    private ExecutorService mSingleThreadExecutor;
    /**
     * Main-looper handler used only to schedule UseTitleHideAnimRunnable. onDestroy nulls it, and
     * setUseTitleVisible recreates it on demand.
     */
    private Handler mHandler;
    private UseTitleHideAnimRunnable mUseTitleHideAnimRunnable;


    //-------------------------隐藏和还原------------------------
    private FrameLayout mUseTitle;//显示时使用的菜单
    private RelativeLayout mUseRestoreTitle, mUseTitleShow, mUseTitleHide;
    private ImageView mTitlePull;
    private KeysInfo mRestoreKeysInfo;
    private KeyboardInfo mRestoreKeyboard;
    private boolean mIsShowUseRestoreTitle;//true显示还原菜单，false显示正常使用菜单
    private boolean mIsFistAppoint; // 是否是首次指定某个键盘
    //编辑到使用的过渡
    private boolean mIsOfficalUseFirstEdit = false;
    private String mOpenFrom = "";//来源

    //-------------------------隐藏和还原------------------------
    //-------------------------联合----------------------------
    private boolean mIsAddCombination = false;
    /**
     * Board snapshots used when switching between the handle layout (type 3) and the custom layout
     * (type 0) during one edit session. Save and exit null both.
     */
    private KeysInfo mTempHandKeysInfo;
    private KeysInfo mTempCustomKeysInfo;
    private int mEditSelectType = 0; //0-->初始状态，1-->mouse, 2-->rocker 3-->others
    //-------------------------联合----------------------------
    //-------------------------引导---------------------------
    private View mBackgroudView;
    private FrameLayout mGuideLayout;
    private Fragment mGuideFragment;
    private IGuideExitListener mGuideExitListener;
    //-------------------------引导---------------------------
    //---------------------------切换键盘--------------------------
    private boolean mTempIsHandleKeyboard;
    /**
     * Snapshot taken by hideMultiPKeyboard and reloaded by restoreMultiPKeyboard. It is kept apart
     * from the restore fields that the title hide button uses.
     */
    private KeyboardInfo mMulitPKeyboardInfo;
    private KeysInfo mMultiPKeysInfo;
    //--------------------------技能圈--------------------------
    private SkillCircleCreateView mSkillCreateView;
    private CombinationCreateView mCombinationCreateView;
    //--------------------------菜单自动隐藏--------------------------
    private int keyboardWatchMode = 100;
    /**
     * Written by the timer worker thread and by main-thread touches and events, hence volatile. A
     * reset to 0 restarts the countdown to the menu coming back.
     */
    private volatile long currentSecond = 0;
    private volatile boolean isPause = false;
    /**
     * 2 << 29 is 1073741824. Once the counter passes it, the counter wraps to 4, which is past
     * both trigger counts of 2 and 3, so no extra message is sent.
     */
    private final long MAX_SHOW_TIME = 2 << 29;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds this object. The timer thread posts the values 100 and 101 to it.
     */
    private MyHandler myHandler = new MyHandler();//处理隐藏

    /**
     * Inflating with attachToRoot true returns rootView itself, so contentView is the root and
     * every later findViewById searches it. Registering here means a later
     * setCustomGameVisible(VISIBLE) re-registers only after onDestroy has unregistered.
     */
    public BaseCustomGameboard(Activity activity, ViewGroup rootView, FragmentManager fm) {
        super(activity);
        this.mActivity = activity;
        this.mRootView = rootView;
        this.fm = fm;
        if (null == contentView) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.dl_custom_gamekeyboard, mRootView, true);
        }
        EventBus.getDefault().register(this);
    }
    /**
     * Used only to pass game account info into the key setting fragments. When it is null they
     * receive null.
     */
    public void setGstreamApp(GStreamApp gStreamApp) {
        this.gStreamApp = gStreamApp;
    }



    /**
     * Must run before any key is added, because the add paths read these pixel sizes and the
     * presenter. initView has to come before the LineViewHelper, which needs mLineRootView. The
     * presenter is given both the drag helper and the line helper so it can load and serialize
     * keys and lines together.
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
        initView();

        // The longer content side is passed as the width and the shorter as the height, so the
        // line layer is set up landscape whatever way ConstantData holds them. For example, 1080
        // by 2340 becomes 2340 wide and 1080 high.
        mLineViewHelper = new LineViewHelper(mActivity, Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT),
                Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT), mLineRootView);
        mPresenter = new BaseCustomGameboardP(mActivity, this, mCustomDragViewHelper, mLineViewHelper);
        mPresenter.setListener(this, this, this);
        mPresenter.onCreate();
        mPresenter.initScreenSize();

        // One listener shared by every guide fragment. It hides the guide container and removes
        // the current fragment if it is still added.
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
     * Binds the edit menu, the use menu, the guide container and the panels, then routes every
     * button to onClick and background touches to onTouch. It finishes by setting up the seek bar,
     * the word keyboard, the combination views and the skill circle view, which rely on the views
     * found above.
     */
    private void initView() {
        mCustomDragViewHelper = contentView.findViewById(R.id.dl_custom_game_keyboard);
        mLineRootView = contentView.findViewById(R.id.dl_custom_game_line_rootview);
        mLineViewBg = contentView.findViewById(R.id.dl_custom_game_line_bg);
        //覆盖层
        mBackgroudView = contentView.findViewById(R.id.dl_custom_game_keyboard_bg);
        //顶部编辑框，包括隐藏显示控制
        mEditTitle = contentView.findViewById(R.id.dl_custom_game_keyboard_title_edit);
        mEditTitleShow = contentView.findViewById(R.id.dl_custom_game_keyboard_title_edit_show);
        mEditContent = contentView.findViewById(R.id.llt_edit_content);
        mHandleEditContent = contentView.findViewById(R.id.llt_content_handle);
        mEditTitleHide = contentView.findViewById(R.id.dl_custom_game_keyboard_menu_hide);
        mMenuPull = contentView.findViewById(R.id.dl_custom_game_keyboard_menu_pull);

        //具体的每项布局
        mMouseLayout = contentView.findViewById(R.id.dl_custom_game_keyboard_mouselayout);
        mRockerLayout = contentView.findViewById(R.id.dl_custom_game_keyboard_rockerlayout);
        mOtherLayout = contentView.findViewById(R.id.dl_custom_game_keyboard_otherlayout);

        mHanleRockerLayout = contentView.findViewById(R.id.llt_handle_rocker);
        mHandleKeyAddView = contentView.findViewById(R.id.rlt_handle_key);

        //使用时的菜单
        mUseTitle = contentView.findViewById(R.id.dl_custom_game_keyboard_title);
        mUseRestoreTitle = contentView.findViewById(R.id.dl_custom_game_keyboard_title_restore);
        mUseTitleShow = contentView.findViewById(R.id.dl_custom_game_keyboard_title_show);
        mUseTitleHide = contentView.findViewById(R.id.dl_custom_game_keyboard_title_hide);
        mTitlePull = contentView.findViewById(R.id.dl_custom_game_keyboard_title_pull);
        //引导
        mGuideLayout = contentView.findViewById(R.id.dl_virtual_edit_gudie);

        mMouseItem = contentView.findViewById(R.id.dl_custom_game_keyboard_mouse);
        mOthersItem = contentView.findViewById(R.id.dl_custom_game_keyboard_others);
        mTitleConfigKeyboard = contentView.findViewById(R.id.dl_virtual_title_config_keyboard);
        mTvTitleEditBtn = contentView.findViewById(R.id.dl_virtual_title_edit);
        mTvGameTeach = contentView.findViewById(R.id.dl_virtual_title_game_teach);

        mHandleKeyAddView.setOnHandleAddListener(this);

        // The line layer starts hidden. setVirtualKeyboardEdit shows it together with mLineViewBg
        // only in edit mode.
        mLineRootView.setVisibility(View.GONE);
        mCustomDragViewHelper.setShowDialogListener(this);
        mBackgroudView.setOnTouchListener(this);
        mLineViewBg.setOnClickListener(this);
        mEditTitleHide.setOnClickListener(this);
        mUseTitleHide.setOnClickListener(this);
        mMouseItem.setOnClickListener(this);
        mOthersItem.setOnClickListener(this);
        mTitleConfigKeyboard.setOnClickListener(this);
        mTvTitleEditBtn.setOnClickListener(this);
        mTvGameTeach.setOnClickListener(this);
        contentView.findViewById(R.id.dl_virtual_title_word_keyboard).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_keyboard_save).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_keyboard_keyboard).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_keyboard_rocker).setOnClickListener(this);
        contentView.findViewById(R.id.dl_custom_game_keyboard_exit).setOnClickListener(this);
        contentView.findViewById(R.id.dl_virtual_title_siwtch).setOnClickListener(this);
        contentView.findViewById(R.id.dl_virtual_title_hide).setOnClickListener(this);

        contentView.findViewById(R.id.item_use_restore_exit).setOnClickListener(this);
        contentView.findViewById(R.id.item_use_restore_list).setOnClickListener(this);
        contentView.findViewById(R.id.item_use_restore_restore).setOnClickListener(this);

        //键盘模块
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
        //手柄键盘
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

        // The tutorial button is hidden when the shared preference key_is_netboom is true; it
        // defaults to false.
        boolean isNetboom = SPController.getInstance().getBooleanValue("key_is_netboom",false);
        contentView.findViewById(R.id.dl_custom_game_keyboard_course).setVisibility(isNetboom?View.GONE:View.VISIBLE);

        initTransBar();
        initWordKeyboard();
        initCombinationCreateView();
        initSkillCircleCreateView();
    }

    /**
     * Keys pressed on the word keyboard only act while the global edit flag is set. The Caps Lock
     * label is swapped for the short Caps label, and one-character labels are upper-cased, so "a"
     * becomes "A". The label then goes into the combination being built, or else becomes a new
     * normal key with mode 1.
     */
    private void initWordKeyboard() {
        mWordKeyboard = contentView.findViewById(R.id.dl_word_keyboard);
        mWordKeyboard.setSingleKeyCallback(new CustomKeyboard.SingleKeyCallback() {

            @Override
            public void onKey(boolean isLongPress, String keyLabel, int keyCode, int keyType) {
                if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                    if (keyLabel.equals(mActivity.getString(R.string.dl_keylabel_capslock))) {
                        keyLabel = mActivity.getString(R.string.dl_keylabel_Caps);
                    }
                    if (keyLabel.length() == 1) {
                        keyLabel = keyLabel.toUpperCase();
                    }
                    if (mIsAddCombination) {
                        mCombinationCreateView.setKey(keyLabel);
                    } else {
                        addNormalKeyView(keyLabel, 1);
                    }
                }
            }

            @Override
            public void switchToGameKeyboard() {

            }

            @Override
            public void switchOtherLayout(int mode) {

            }

            @Override
            public void onHide() {

            }
        });
    }

    /**
     * The seek bar starts from the stored transparency divided by 1.28, so 128 shows as 100.
     */
    private void initTransBar() {
        mCurTrans = Constant.DL_KEYBOARD_KEY_TRANS;
        mTransSeekBar = contentView.findViewById(R.id.dl_seekbar_trans);
        mTransSeekBar.setProgress((int) (Constant.DL_KEYBOARD_KEY_TRANS / 1.28));
        mTransSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                //判断是不是用户操作
                if (!b) {
                    return;
                }
                // Progress 100 is pinned to exactly 128. Other values are truncated, so 50 gives
                // 64 and 99 gives 126.
                if (i == 100) {
                    mCurTrans = 128;
                } else {
                    mCurTrans = (int) (i * 1.28);
                }

                // Dragging updates the global value and posts KeyTransEvent, so the keys change
                // live. The value is persisted only when the drag is released.
                Constant.DL_KEYBOARD_KEY_TRANS = mCurTrans;
                KeyTransEvent keyTransEvent = new KeyTransEvent(mCurTrans);
                EventBus.getDefault().post(keyTransEvent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the transparency is written to preferences under key_trans_num and
                // tracked.
                Constant.DL_KEYBOARD_KEY_TRANS = mCurTrans;
                //保存系统设置
                SPController.getInstance().setIntValue("key_trans_num", mCurTrans);
                TrackUtil.trackTrans("2");
            }
        });
    }

    private void initCombinationCreateView() {
        mCombinationCreateView = contentView.findViewById(R.id.combination_create_view);
        mHandlerCombinationCreateView = contentView.findViewById(R.id.handle_combination_create_view);
        // Both combination views share this callback, so the word-keyboard and handle flows save
        // the same way.
        CombinationCreateView.CombinatinCallback combinatinCallback = new CombinationCreateView.CombinatinCallback() {

            @Override
            public void exit() {
                // Clearing mIsAddCombination first means later updateEditClickState calls hide the
                // word keyboard again and word keys go back to adding normal keys.
                mIsAddCombination = false;
                mCombinationCreateView.hide();
                mWordKeyboard.hide();
                showEditTitle(true);
                mHandlerCombinationCreateView.hide();
            }

            @Override
            public void save(String keys, int width, int keyMode, int index) {
                // A non-negative index refers to an existing combination view, which is updated in
                // place. A negative index, as passed by the add buttons (-1), creates a new key.
                if (index >= 0) {
                    //更新操作
                    mCustomDragViewHelper.updateCombinationView(keys, index, keyMode);
                } else {
                    addCombinationKey(keys, keyMode);
                }
            }

            @Override
            public void statistics(int type, String swKey) {
                TrackUtil.tranceCombinationEdit(mEntryKeyboardType, mEntryKeyboardInfo, type, swKey);
            }

        };
        mCombinationCreateView.setCombinatinCallback(combinatinCallback);
        mHandlerCombinationCreateView.setCombinatinCallback(combinatinCallback);
        mHandlerCombinationCreateView.setOnHandleAddListener(this);
    }

    private void initSkillCircleCreateView() {
        mSkillCreateView = contentView.findViewById(R.id.skillcircle_create_view);
        mSkillCreateView.setOnSkillCircleCallback(new SkillCircleCreateView.OnSkillCircleCallback() {
            @Override
            public void onExit(boolean isSplit) {
                EventBus.getDefault().post(new SkillCircleCreateEvent(false));
                Constant.DL_SKILL_CIRCLE_CREATEING = false;
                setSkillCreateViewVisibility(false);
                setEditShowTitleVisibility(true);
                if (isSplit) {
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
                    mSkillCreateView.afterHideWordKeyboard();
                }
            }

            @Override
            public boolean onSave(boolean isModify, boolean isEdit, int layoutId, CustomMoveLayout customMoveLayout) {
                if (isMaxLimit()) {
                    showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
                    return false;
                }
                List<SubKeyConfig> selectedKeys = mPresenter.getSelectedKeys();
                if (CommonUtils.isListEmpty(selectedKeys) || selectedKeys.size() < 2 || selectedKeys.size() > 8) {
                    XToastUtil.getInstance().show(mActivity, mActivity.getString(R.string.dl_skillcircle_create_tips));
                    return false;
                }
                if (isEdit) {
                    mCustomDragViewHelper.updateSkillCircle(selectedKeys, layoutId, customMoveLayout);
                } else {
                    SkillCircleView skillCircleView = new SkillCircleView(mActivity);
                    int index = mPresenter.getNewSkillIndex();
                    skillCircleView.setKey("", "", selectedKeys, index, isModify ? 3 : 4).setRadius(mInitSkillCircleWidth / 2, true);
                    mCustomDragViewHelper.setViewBase(skillCircleView, mInitLeft, mInitTop, mInitSkillCircleWidth, mInitSkillCircleHeight, true)
                            .setVirtualKeyboardCall(mCall)
                            .build();
                }
                // The selected keys are taken off the board after they have gone into the circle.
                // When not modifying, creation is closed through onExit(false), which does not
                // remove split keys.
                mPresenter.removeSelectedKeys(selectedKeys);
                BaseCustomGameboardP.mSelectedKeysIdentify.clear();
                if (!isModify) onExit(false);
                return true;
            }

            @Override
            public void onSkillKeysSplit(List<SubKeyConfig> subKeyConfigs) {
                mPresenter.skillKeysSplit(subKeyConfigs);
            }

            @Override
            public void statistics(int type, String swKey) {
                TrackUtil.tranceSkillCircleEdit(mEntryKeyboardType, mEntryKeyboardInfo, type, swKey);
            }
        });
    }

    /**
     * 编辑界面示例化
     */
    private void loadVirtualkeyboardEdit() {
        // Keyboard types 0 and 3 load as stored. Types 1 and 2 are first transformed with the edit
        // flag set, and the transformed keys are reported as last used. Any other type loads
        // nothing, and a null transform aborts.
        if (mEntryKeysInfo == null)
            return;
        if (mEntryKeysInfo.getKeyboard_type() == 0 || mEntryKeysInfo.getKeyboard_type() == 3) {
            mEntryKeysInfo.setOpenFrom(mOpenFrom);
            mPresenter.loadCustomKeyboard(mEntryKeysInfo);
        } else if (mEntryKeysInfo.getKeyboard_type() == 1 || mEntryKeysInfo.getKeyboard_type() == 2) {
            //临时转换
            KeysInfo tempKeysInfo = mPresenter.transformKeyboard(mActivity, mEntryKeyboardInfo, mEntryKeysInfo, true);
            if (tempKeysInfo == null) {
                return;
            }
            tempKeysInfo.setOpenFrom(mOpenFrom);
            mPresenter.loadCustomKeyboard(tempKeysInfo);
            //上报时需要上报选中的键盘类型
            if (showFunctionListener != null) {
                showFunctionListener.changeLastUsedKeyboard(mEntryKeyboardInfo, tempKeysInfo);
            }
        }
    }

    /**
     * 使用界面实例化，隐藏中
     */

    private void loadVirtualKeyboardUse() {
        // Works like the edit loader, but transforms types 1 and 2 without the edit flag and
        // reports nothing. It marks mIsOfficalUseFirstEdit so a later edit reloads through the
        // edit transform.
        if (mEntryKeysInfo == null)
            return;
        GSLog.info("vkvkvk loadvirtualKeyUse : " + mEntryKeysInfo.getKeyboard_type());
        if (mEntryKeysInfo.getKeyboard_type() == 0 || mEntryKeysInfo.getKeyboard_type() == 3) {
            mEntryKeysInfo.setOpenFrom(mOpenFrom);
            mPresenter.loadCustomKeyboard(mEntryKeysInfo);
        } else if (mEntryKeysInfo.getKeyboard_type() == 1 || mEntryKeysInfo.getKeyboard_type() == 2) {
            //临时转换
            mIsOfficalUseFirstEdit = true;
            KeysInfo tempKeysInfo = mPresenter.transformKeyboard(mActivity, mEntryKeyboardInfo, mEntryKeysInfo, false);
            if (tempKeysInfo == null) {
                return;
            }
            tempKeysInfo.setOpenFrom(mOpenFrom);
            mPresenter.loadCustomKeyboard(tempKeysInfo);
        }
    }

    /**
     * Loads through the presenter without touching the stored entry keyboard or the mode.
     */
    public void loadSpecificKeyboard(KeysInfo keysInfo) {
        mPresenter.loadCustomKeyboard(keysInfo);
    }


    public KeyboardInfo getCurKeyboard() {
        return mEntryKeyboardInfo;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    /**
     * 设置可见度
     *
     * @param visibility
     */
    public void setCustomGameVisible(int visibility) {
        // When shown, entry types 5 and 6 open the edit guide until the first-edit preference
        // turns false. Type 7 either uses up the one-shot OPEN_KEYBOARD_NO_SHOW_GUIDE flag by
        // removing any guide, or shows the use guide. It re-registers with EventBus because exit
        // and onDestroy unregister.
        if (visibility == View.VISIBLE) {
            if (mEntryType == 5 || mEntryType == 6) {
                boolean isFirst = SPController.getInstance().getBooleanValue("key_is_first_edit_gkeyboard", true);
                if (isFirst) {
                    showEditGuide("editGuide");
                }
            } else if (mEntryType == 7) {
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
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        }
        mRootView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // The pull tab posts 101 to re-show the skill creation view while a skill circle is being
        // created, and 100 to re-show the edit title otherwise.
        if (v.getId() == R.id.dl_custom_game_keyboard_menu_hide) {
            if (Constant.DL_SKILL_CIRCLE_CREATEING) {
                myHandler.sendEmptyMessage(101);
            } else {
                myHandler.sendEmptyMessage(100);
            }
        } else if (v.getId() == R.id.dl_custom_game_keyboard_save || v.getId() == R.id.dl_handle_keyboard_save) {
            // The dialog receives the serialized board inside save(), so the switch snapshots can
            // be dropped right after it opens.
            save(false);
            this.mTempCustomKeysInfo = null;
            mTempHandKeysInfo = null;
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "1");
        }else if (v.getId() == R.id.dl_custom_game_keyboard_menu_pull) {
            if (Constant.DL_SKILL_CIRCLE_CREATEING) {
                setSkillCreateViewVisibility(true);
            } else {
                setEditShowTitleVisibility(true);
            }
        } else if (v.getId() == R.id.dl_custom_game_line_bg) {
            // A tap on the line background closes the last open auxiliary line menu.
            closeLineMenu();
        } else if (v.getId() == R.id.dl_custom_game_keyboard_mouse) {//鼠标布局
            // Each panel button stores its index in updateEditClickState, which shows the matching
            // panel and hides the rest, then closes any line menu and tracks the action.
            updateEditClickState(1);
            closeLineMenu();
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "17");
        } else if (v.getId() == R.id.dl_custom_game_keyboard_keyboard) {//键盘布局
            updateEditClickState(7);
            closeLineMenu();
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "16");

        } else if (v.getId() == R.id.dl_custom_game_keyboard_course || v.getId() == R.id.dl_handle_keyboard_course) {//查看教程
            updateEditClickState(8);
            closeLineMenu();
            showEditGuide("editCourse");
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "13");
        } else if (v.getId() == R.id.dl_custom_game_keyboard_rocker) {//摇杆布局
            updateEditClickState(2);
            closeLineMenu();
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "18");

        } else if (v.getId() == R.id.dl_custom_game_keyboard_others) {//其他布局
            updateEditClickState(3);
            closeLineMenu();
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "19");

        } else if (v.getId() == R.id.dl_handle_keyboard_handle) {//手柄
            updateEditClickState(4);
            closeLineMenu();
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "11");

        } else if (v.getId() == R.id.dl_handle_keyboard_rocker) {//手柄摇杆布局
            updateEditClickState(5);
            closeLineMenu();
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "12");

        } else if (v.getId() == R.id.dl_custom_game_keyboard_exit || v.getId() == R.id.dl_handle_keyboard_exit) {//退出
            // With a support listener the host handles the exit. Without one the board drops back
            // to use mode here and shows the use title.
            if (mCustomKeyboardSupportListener != null) {
                mCustomKeyboardSupportListener.onEditExit("exit");
            } else {
                setUseTitleVisible(View.VISIBLE);
                updateEditClickState(0);
                setVirtualKeyboardEdit(false);
            }
            this.mTempCustomKeysInfo = null;
            mTempHandKeysInfo = null;
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "3");
        } else if (v.getId() == R.id.dl_virtual_title_siwtch) {
            //切换
            if (showFunctionListener != null) {
                showFunctionListener.switchKeyboard();
            }
            TrackUtil.trackKeyboardTitle("21");
        } else if (v.getId() == R.id.dl_virtual_title_hide) {
            // Before clearing the board, the current keyboard is stored in the restore fields by a
            // JSON round trip. Types other than 0 and 3 keep the entry keys info. Types 0 and 3
            // serialize the board as it is now, long side as width and short side as height.
            // Without an entry keyboard it exits and drops the restore state.
            EventBus.getDefault().post(new AutoHideKeyboardEvent(102));
            //隐藏
            mIsShowUseRestoreTitle = true;
            setUseTitleVisible(View.VISIBLE);
            if (mEntryKeyboardInfo != null) {
                mRestoreKeyboard = GsonUtil.GsonToBean(GsonUtil.ToJsonString(mEntryKeyboardInfo), KeyboardInfo.class);
                GSLog.info("vkvkvk 隐藏 keyboardType = " + mRestoreKeyboard.getKeyboard_type() + " , " + mEntryKeyboardInfo.getKeyboard_type());
                if (mEntryKeyboardInfo.getKeyboard_type() != 0 && 3 != mEntryKeyboardInfo.getKeyboard_type()) {
                    mRestoreKeysInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(mEntryKeysInfo), KeysInfo.class);
                } else {
                    mRestoreKeysInfo = getShowKeyboard(mEntryKeyboardInfo.getKeyboard_type());
                    if (mRestoreKeysInfo != null) {
                        mRestoreKeysInfo.setWidth(Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
                        mRestoreKeysInfo.setHeight(Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
                    }
                }
                mPresenter.clearKeyboardViews(mLineRootView);
            } else exit(false);
        } else if (v.getId() == R.id.item_use_restore_exit) {
            //退出
            exit(false);
            mPresenter.onDestroy();
            TrackUtil.trackKeyboardTitle("25");
        } else if (v.getId() == R.id.item_use_restore_list) {
            //切换
            if (showFunctionListener != null) {
                showFunctionListener.switchKeyboard();
            }

        } else if (v.getId() == R.id.item_use_restore_restore) {
            //还要显示
            EventBus.getDefault().post(new AutoHideKeyboardEvent(
                    Constant.DL_VIRTUAL_KEYBOARD_EDIT ? 102 : 100));
            // Reloads the snapshot as a use-mode entry (type 7) through the same path as a normal
            // open, then reports it as last used. The restore menu is then replaced by the normal
            // use title.
            if (mRestoreKeyboard != null && mRestoreKeysInfo != null) {
                GSLog.info("vkvkvk 还原： " + mRestoreKeyboard.getKeyboard_type());
                mPresenter.clearKeyboardViews(mLineRootView);
                setTypeAndItem(7, mRestoreKeyboard, mRestoreKeysInfo, mRestoreKeyboard.getKeyboard_type());
                loadKeyboard();
                showFunctionListener.changeLastUsedKeyboard(mRestoreKeyboard, mRestoreKeysInfo);
            }
            mIsShowUseRestoreTitle = false;
            setUseTitleVisible(View.VISIBLE);

        } else if (v.getId() == R.id.dl_virtual_title_edit) {
            //编辑的键盘为官方键盘且存在切换键时，需要提醒
            if ((mCurEditKeyboardType == 1 || mCurEditKeyboardType == 2)
                    && isSwitchExist(this.mEntryKeyboardType)) {
                switchKeySaveHint();
            }
            boolean isFirst = SPController.getInstance().getBooleanValue("key_is_first_edit_gkeyboard", true);
            if (isFirst) {
                showEditGuide("editGuide");
            }
            if (mIsOfficalUseFirstEdit) {
                mIsOfficalUseFirstEdit = false;
                mPresenter.clearKeyboardViews(mLineRootView);
                KeysInfo tempKeysInfo = mPresenter.transformKeyboard(mActivity, mEntryKeyboardInfo, mEntryKeysInfo);
                if (tempKeysInfo == null) {
                    return;
                }
                tempKeysInfo.setOpenFrom(mOpenFrom);
                mPresenter.loadCustomKeyboard(tempKeysInfo);
                //上报时需要上报选中的键盘类型
                if (showFunctionListener != null) {
                    showFunctionListener.changeLastUsedKeyboard(mEntryKeyboardInfo, tempKeysInfo);
                }
            }
            if (showFunctionListener != null) {
                showFunctionListener.editKeyboard();
            }
            setUseTitleVisible(View.GONE);
            setVirtualKeyboardEdit(true);
            TrackUtil.trackKeyboardTitle("22");
        } else if (v.getId() == R.id.dl_virtual_title_config_keyboard) {
            if (mCall != null) {
                mCall.openConfigKeyboard();
            }
            TrackUtil.trackKeyboardTitle("23");
        } else if (v.getId() == R.id.dl_virtual_title_word_keyboard) {
            EventBus.getDefault().post(new KeyboardTypeShowEvent("softKeyboard", "3"));
        } else if (v.getId() == R.id.dl_custom_game_mouse_left) {
            updateEditClickState(0);
            addNormalKeyView(mActivity.getString(R.string.dl_keylabel_leftkey), 2);
        } else if (v.getId() == R.id.dl_custom_game_mouse_right) {
            updateEditClickState(0);
            addNormalKeyView(mActivity.getString(R.string.dl_keylabel_rightkey), 2);
        } else if (v.getId() == R.id.dl_custom_game_mouse_middle) {
            updateEditClickState(0);
            addNormalKeyView(mActivity.getString(R.string.dl_keylabel_middlekey), 2);
        } else if (v.getId() == R.id.dl_custom_game_scroller_up) {
            updateEditClickState(0);
            addNormalKeyView(mActivity.getString(R.string.dl_keylabel_scroll_up_show), 3);
        } else if (v.getId() == R.id.dl_custom_game_scroller_down) {
            updateEditClickState(0);

            addNormalKeyView(mActivity.getString(R.string.dl_keylabel_scroll_down_show), 3);
        } else if (v.getId() == R.id.dl_custom_game_rocker_drag_arrow) {
            updateEditClickState(0);
            // The four rocker buttons differ only in rocker type (101 to 104) and shake mode. All
            // of them use eight directions.
            addRockerView(102, CRockerView.DirectionMode.DIRECTION_8, CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE);
        } else if (v.getId() == R.id.dl_custom_game_rocker_drag_wasd) {
            updateEditClickState(0);
            addRockerView(101, CRockerView.DirectionMode.DIRECTION_8, CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE);
        } else if (v.getId() == R.id.dl_custom_game_rocker_key_arrow) {
            updateEditClickState(0);
            addRockerView(104, CRockerView.DirectionMode.DIRECTION_8, CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE);
        } else if (v.getId() == R.id.dl_custom_game_rocker_key_wasd) {
            updateEditClickState(0);
            addRockerView(103, CRockerView.DirectionMode.DIRECTION_8, CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE);
        } else if (v.getId() == R.id.dl_custom_game_other_vline) {//垂直线
            addLineView(1);
        } else if (v.getId() == R.id.dl_custom_game_other_hline) {//添加水平线
            addLineView(0);
        } else if (v.getId() == R.id.dl_custom_game_combo) {//添加组合键
            addComboKeyKey(null);
        } else if (v.getId() == R.id.dl_custom_game_other_fire) {//开火
            addNormalKeyView(mActivity.getString(R.string.dl_keylabel_keyboard_fire), 4);
        } else if (v.getId() == R.id.dl_custom_game_other_switch) {//切换键
            // Once the edit type is known, only one switch key is allowed on the board. While the
            // type is still -1 the check is skipped.
            if (mCurEditKeyboardType != -1) {
                if (!isSwitchExist(mCurEditKeyboardType)) {
                    addSwitchKey();
                } else {
                    XToastUtil.getInstance().show(mActivity, "暂时仅支持关联一个键盘~");
                }
            } else addSwitchKey();
        } else if (v.getId() == R.id.dl_custom_game_other_combination) {
            showEditCombinationView("", -1, 1, 1);
        } else if (v.getId() == R.id.dl_custom_game_keyboard_title_hide) {
            setUseTitleHideAnimVisibility(View.GONE);
            setUseTitleVisible(View.VISIBLE);
        } else if (v.getId() == R.id.dl_custom_game_other_skill_circle) {
            showSkillCircle(false);
        } else if (v.getId() == R.id.dl_virtual_title_game_teach) {
            EventBus.getDefault().post(new ShowGameTeachEvent());
        } else if (v.getId() == R.id.dl_custom_game_switch) {//切换键盘
            // Switching to the handle layout snapshots the custom board as type 0 and sets the
            // edit type to 3. It then loads the cached handle layout, or on first use transforms
            // the default official handle keyboard. The report reuses the entry info when the
            // entry is already type 3 and otherwise builds a new type 3 KeyboardInfo.
            updateEditClickState(0);
            mCurEditKeyboardType = 3;
            //保存当前自定义键盘
            mTempCustomKeysInfo = getShowKeyboard(0);
            mTempIsHandleKeyboard = true;
            showEditTitle(true);
            mIsloadNewKeyboard = true;
            mPresenter.clearKeyboardViews(mLineRootView);
            if (this.mTempHandKeysInfo == null) {
                mTempHandKeysInfo = mPresenter.transformKeyboard(mActivity, VKeyboardHelper.getInstance().getDefOfficalHandKeyboardInfo(), VKeyboardHelper.getInstance().getDefOfficalHandKeysInfo());
            }
            mPresenter.loadCustomKeyboard(mTempHandKeysInfo);
            //上报时需要上报选中的键盘类型
            if (showFunctionListener != null) {
                if (mEntryKeyboardInfo.getKeyboard_type() == 3) {
                    //已经存在
                    showFunctionListener.changeLastUsedKeyboard(mEntryKeyboardInfo, mTempHandKeysInfo);
                } else {
                    //不存在
                    KeyboardInfo keyboardInfo = new KeyboardInfo("", 0, "", Constant.dlUserName, Constant.dlUserName, Constant.dlNickName);
                    keyboardInfo.setKeyboard_type(3);
                    showFunctionListener.changeLastUsedKeyboard(keyboardInfo, mTempHandKeysInfo);
                }
            }
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "14");
        } else if (v.getId() == R.id.dl_handle_keyboard_switch) {//切换自定义键盘
            // Switching back snapshots the handle board as type 3 and reloads the cached custom
            // board, if any. When the entry is type 0 but nothing was cached, an empty KeysInfo of
            // content size is made just for the report.
            updateEditClickState(0);
            mCurEditKeyboardType = 0;

            //保存当前手柄键盘
            mTempHandKeysInfo = getShowKeyboard(3);
            mTempIsHandleKeyboard = false;
            showEditTitle(true);
            mIsloadNewKeyboard = true;
            mPresenter.clearKeyboardViews(mLineRootView);
            if (mTempCustomKeysInfo != null)
                mPresenter.loadCustomKeyboard(mTempCustomKeysInfo);
            //上报时需要上报选中的键盘类型
            if (showFunctionListener != null) {
                if (this.mEntryKeyboardInfo.getKeyboard_type() == 0) {
                    //已经存在
                    if (mTempCustomKeysInfo == null) {
                        mTempCustomKeysInfo = new KeysInfo("", ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
                        mTempCustomKeysInfo.setKeyboard_type(0);
                    }
                    showFunctionListener.changeLastUsedKeyboard(mEntryKeyboardInfo, mTempCustomKeysInfo);
                } else {
                    //不存在
                    KeyboardInfo keyboardInfo = new KeyboardInfo("", 0, "", Constant.dlUserName, Constant.dlUserName, Constant.dlNickName);
                    keyboardInfo.setKeyboard_type(0);
                    showFunctionListener.changeLastUsedKeyboard(keyboardInfo, mTempCustomKeysInfo);
                }
            }
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "20");
        } else if (v.getId() == R.id.dl_handle_keyboard_combination) {
            updateEditClickState(0);
            // The handle combination uses method 5, which opens the handle combination view
            // instead of the word keyboard.
            showEditCombinationView("", -1, 1, 5);
            TrackUtil.tranceEditKeyboardAction(mEntryKeyboardInfo, "15");
        } else if (v.getId() == R.id.llt_ls_combination) {
            updateEditClickState(0);
            addHandlerRocker(105);
        } else if (v.getId() == R.id.llt_ls) {
            updateEditClickState(0);
            addHandlerRocker(107);
        } else if (v.getId() == R.id.llt_rs) {
            updateEditClickState(0);
            addHandlerRocker(106);
        }
    }

    /**
     * Opens the save dialog with the keyboard-switch hint flag set.
     */
    private void switchKeySaveHint() {
        save(true);
    }

    /**
     * While a combination is being built, a handle key label goes into it. Otherwise type 1 adds
     * handle rocker 108 and type 0 adds a normal key with mode 5.
     */
    @Override
    public void addHandleKey(int type, String label) {
        if (mIsAddCombination) {
            mHandlerCombinationCreateView.setKey(label);
        } else {
            updateEditClickState(0);
            if (type == 1) {
                addHandlerRocker(108);
            } else if (type == 0) {
                addNormalKeyView(label, 5);
            }
        }
    }

    /**
     * Sets the global creating flag before posting SkillCircleCreateEvent, so subscribers and the
     * timer loop see it. It hides the other menus and shows the skill guide until its preference
     * turns false.
     */
    private void showSkillCircle(boolean isEdit) {
        Constant.DL_SKILL_CIRCLE_CREATEING = true;
        EventBus.getDefault().post(new SkillCircleCreateEvent(true, isEdit));
        mSkillCreateView.setVisibility(View.VISIBLE);
        mOtherLayout.setVisibility(View.GONE);
        showEditTitle(false);
        mEditTitleHide.setVisibility(View.GONE);
        mUseTitle.setVisibility(View.GONE);
        boolean isFirst = SPController.getInstance().getBooleanValue("key_skill_circle_guide", true);
        if (isFirst) {
            // 技能圈引导
            showSkillCircleGuide();
        }
    }

    /**
     * Method 5 opens the handle combination view without the word keyboard. Every other method
     * shows the word keyboard so typed labels reach the combination view through the word keyboard
     * callback. openType is 1 from the add buttons and 2 when editing an existing key. The guide
     * appears only for the non-handle flow.
     */
    private void showEditCombinationView(String key, int viewIndex, int openType, int method) {
        mIsAddCombination = true;
        mCombinationCreateView.setKeyboardType(mCurEditKeyboardType);
        if (method == 5) {
            mHandlerCombinationCreateView.show(key, viewIndex, openType);
        } else {
            mWordKeyboard.show(false, true);
            mCombinationCreateView.show(key, viewIndex, openType);
        }
        mOtherLayout.setVisibility(View.GONE);
        showEditTitle(false);
        mEditTitleHide.setVisibility(View.GONE);
        mUseTitle.setVisibility(View.GONE);
        //组合键引导
        boolean isFirst = SPController.getInstance().getBooleanValue("key_combination_guide", true);
        if (isFirst && method != 5) {
            showCombinationGuide();
        }
    }

    //-------------------------使用时的隐藏和展示-----------------------------

    private void setUseTitleVisible(int visibility) {
        // For user type 2, unless the control type is 1, every use menu stays hidden and no hide
        // timer is scheduled.
        if (ConstantData.DL_USER_TYPE == 2 && ConstantData.DL_CONTROL_TYPE != 1) {
            mUseTitle.setVisibility(View.GONE);
            mUseTitleHide.setVisibility(View.GONE);
            mUseTitleShow.setVisibility(View.GONE);
            mUseRestoreTitle.setVisibility(View.GONE);
            return;
        }

        // Showing the menu cancels any pending hide and schedules a new one, after 15000 ms on a
        // first appointed open and 3000 ms otherwise. When it fires, the menu collapses into the
        // pull tab.
        if (visibility == View.VISIBLE) {
            if (mHandler != null && mUseTitleHideAnimRunnable != null) {
                mHandler.removeCallbacks(mUseTitleHideAnimRunnable);
            }
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            if (mUseTitleHideAnimRunnable == null) {
                mUseTitleHideAnimRunnable = new UseTitleHideAnimRunnable();
            }
            mHandler.postDelayed(mUseTitleHideAnimRunnable, mIsFistAppoint ? 15000 : 3000);
        } else {
            removeUseTitleHideAnimRunnable();
        }
        mUseTitle.setVisibility(visibility);
        mUseTitleHide.setVisibility(View.GONE);
        if (visibility == View.VISIBLE) {
            // mIsShowUseRestoreTitle picks between the restore menu and the normal use menu. Both
            // go away when the title is hidden.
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
     * Showing the pull tab starts its animation and, while the watch mode is 100, posts an
     * auto-hide event chosen by the edit flag. Hiding it stops the animation, cancels the hide
     * timer and posts 102.
     */
    private void setUseTitleHideAnimVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            mUseTitle.setVisibility(View.VISIBLE);
            //开启图标的动画
            startPullAnim(mTitlePull);
            if (getKeyboardWatchMode() == 100) {
                EventBus.getDefault().post(new AutoHideKeyboardEvent(Constant.DL_VIRTUAL_KEYBOARD_EDIT ? 102 : 100));
            }
        } else {
            cancelPullAnim();
            removeUseTitleHideAnimRunnable();
            EventBus.getDefault().post(new AutoHideKeyboardEvent(102));
        }
        mUseTitleHide.setVisibility(visibility);
    }

    private void removeUseTitleHideAnimRunnable() {
        if (mHandler != null && mUseTitleHideAnimRunnable != null) {
            mHandler.removeCallbacks(mUseTitleHideAnimRunnable);
        }
    }

    //-------------------------使用时的隐藏和展示-----------------------------

    //-------------------------添加布局方法---------------------------
    private void addLineView(int mode) {
        updateEditClickState(0);
        if (mode == 0 && mLineViewHelper.gethLineNum() >= MAX_LIMIT_LINE) {
            showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        if (mode == 1 && mLineViewHelper.getvLineNum() >= MAX_LIMIT_LINE) {
            showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        mLineViewHelper.addLine(mode);
    }

    /**
     * @param keyName 对应的text
     * @param keyMode 对应的type
     */
    private void addNormalKeyView(final String keyName, final int keyMode) {
        EventBus.getDefault().post(new AutoHideKeyboardEvent(102));
        if (isMaxLimit()) {
            showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }

        if (TextUtils.isEmpty(keyName))
            return;
        KeyConfig config = new KeyConfig();
        config.setKeyName(keyName);
        config.setKeyShape(2);//默认圆形
        config.setKeyStyle(0);//默认普通按键
        config.setComboIndex(1);//默认是1
        config.setKeyMode(keyMode);
        mCustomDragViewHelper.setViewBase(R.layout.dl_custom_textview, mInitLeft, mInitTop, mInitKeyWidth, mInitKeyHeight)
                .setVirtualKeyboardCall(mCall)
                .setKeyConfig(config)
                .build();
    }

    /**
     * Does not place the key itself. It opens the switch key setting with method 5, and the key is
     * built later in addSwitchKeyView when AddSwitchKeyEvent arrives.
     */
    private void addSwitchKey() {
        if (isMaxLimit()) {
            showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        mOtherLayout.setVisibility(View.GONE);
        float min = ConstantData.VK_NORMAL_MIN_SIZE / 2f;
        float max = ConstantData.VK_NORMAL_MAX_SIZE / 2f;
        int minSize = CommonUtils.dip2px(mActivity, min);
        int diss = CommonUtils.dip2px(mActivity, max) - minSize;
        // The size step is one eighteenth of the span between half the minimum and half the
        // maximum normal key size in pixels; for example, a 90 px span gives a step of 5.
        int sizeDiss = diss / 18;
        Constant.isSwitchKeyboardEdit = true;
        SwitchKeySettingBean switchKeySettingBean = new SwitchKeySettingBean(5, null, sizeDiss, (int) (sizeDiss * 1.0f), 1, true);
        showSwitchKeySetting(switchKeySettingBean);
    }

    private void addHandlerRocker(int mode) {
        addRockerView(mode, null, null);
    }

    /**
     * Rocker 105 is a composite left rocker whose four direction subviews each need the keyboard
     * call. Types 106, 107 and 108 use the rocker layout with an angle listener. All other types
     * use a shake listener with the given direction and shake modes.
     */
    private void addRockerView(int mode, CRockerView.DirectionMode directionMode, CRockerView.ShakerDirectionMode shakerDirectionMode) {
        if (isMaxLimit()) {
            showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        KeyConfig keyConfig = new KeyConfig();
        keyConfig.setRockerType(mode);

        if (mode == 105) {
            CLeftRockerView leftRockerView = new CLeftRockerView(mActivity);
            GSLog.info("vkvkvk left rocker : " + mInitRockerWidth + " , " + mInitRockerHeight);
            mCustomDragViewHelper.setViewBase(leftRockerView, mInitLeft, mInitTop, mInitRockerWidth, mInitRockerHeight, true)
                    .setRockerKeyConfig(keyConfig, false, null, null, null)
                    .setOnAngleChangeListener(this)
                    .build();
            // The composite's inner parts are sized to the default rocker size after the view has
            // been built into the board.
            leftRockerView.resetSize(mInitRockerWidth, mInitRockerHeight);
            leftRockerView.getUpView().setVirtualKeyboardCall(mCall);
            leftRockerView.getLeftView().setVirtualKeyboardCall(mCall);
            leftRockerView.getRightView().setVirtualKeyboardCall(mCall);
            leftRockerView.getDownView().setVirtualKeyboardCall(mCall);
        } else if (mode == 107 || mode == 106 || mode == 108) {
            GSLog.info("vkvkvk handle rocker : " + mInitRockerWidth + " , " + mInitRockerHeight);
            mCustomDragViewHelper.setViewBase(R.layout.dl_custom_game_rocker, mInitLeft, mInitTop, mInitRockerWidth, mInitRockerHeight)
                    .setRockerKeyConfig(keyConfig, false, null, null, null)
                    .setOnAngleChangeListener(this)
                    .build();
        } else {
            mCustomDragViewHelper.setViewBase(R.layout.dl_custom_game_rocker, mInitLeft, mInitTop, mInitRockerWidth, mInitRockerHeight)
                    .setRockerKeyConfig(keyConfig, false, null, null, null)
                    .setOnShakeListener(directionMode, shakerDirectionMode, this)
                    .build();
        }
    }

    /**
     * 是否已经达到最大限制
     *
     * @return
     */
    private boolean isMaxLimit() {
        // One child of the drag helper is not counted as a key, so 51 children mean 50 keys and
        // the limit is reached.
        int keyCount = mCustomDragViewHelper.getChildCount() - 1;
        if (keyCount >= MAX_LIMIT_KEY) {
            return true;
        }
        return false;
    }

    /**
     * With the same uncounted child, fewer than two children means the board holds no key.
     */
    public boolean isNotHasKey() {
        int keyCount = mCustomDragViewHelper.getChildCount();
        return keyCount < 2 ? true : false;
    }

    /**
     * 更新点击状态
     *
     * @param index
     */
    private void updateEditClickState(int index) {
        mEditSelectType = index;
        if (mEditSelectType == 7) {
            mWordKeyboard.show(false);
        } else if (!mIsAddCombination) {
            mWordKeyboard.hide();
            mSkillCreateView.afterHideWordKeyboard();
        }
        mMouseLayout.setVisibility(mEditSelectType == 1 ? View.VISIBLE : View.GONE);
        mRockerLayout.setVisibility(mEditSelectType == 2 ? View.VISIBLE : View.GONE);
        mOtherLayout.setVisibility(mEditSelectType == 3 ? View.VISIBLE : View.GONE);

        mHanleRockerLayout.setVisibility(mEditSelectType == 5 ? View.VISIBLE : View.GONE);
        mHandleKeyAddView.setVisibility(mEditSelectType == 4 ? View.VISIBLE : View.GONE);
    }

    /**
     * @param showKeyboardHint 键盘切换功能保存就会弹提示
     */
    private void save(boolean showKeyboardHint) {
        if (mActivity.isFinishing()) {
            return;
        }
        if (mSaveConfigDlg == null) {
            mSaveConfigDlg = new SaveConfigDialog(mActivity, new SaveConfigDialog.OnSaveConfigListener() {
                @Override
                public void onSaved(String uploading) {
                    if (mCustomKeyboardSupportListener != null) {
                        if (uploading.equals("0") || uploading.equals("add")) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    mCustomKeyboardSupportListener.onEditExit("save");
                                }
                            }, 2000);
                        } else if (uploading.equals("1")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCustomKeyboardSupportListener.onEditExit("upload");
                                }
                            }, 4000);
                        }
                    } else {
                        setUseTitleVisible(View.VISIBLE);
                        setVirtualKeyboardEdit(false);
                        updateEditClickState(0);
                    }
                }
            });
            mSaveConfigDlg.setBaseCustomGameboard(this);
        }
        mSaveConfigDlg.show(showKeyboardHint);
        // After a keyboard switch the entry info takes the current edit type, so the board is
        // saved under the layout now shown. The serialized board of that type goes to the dialog.
        if (mCurEditKeyboardType != -1 && mEntryKeyboardInfo.getKeyboard_type() != mCurEditKeyboardType) {
            mEntryKeyboardInfo.setKeyboard_type(mCurEditKeyboardType);
        }
        mSaveConfigDlg.setEditKeyboard(mEntryKeyboardInfo, mIsloadNewKeyboard, getShowKeyboard(mCurEditKeyboardType));
        mIsloadNewKeyboard = false;

    }

    /**
     * Serializes the keys and lines now on the board through the presenter, tagged with the given
     * keyboard type.
     */
    public KeysInfo getShowKeyboard(int keyboardType) {
        return mPresenter.getShowKeyboard(mLineList, mLineRootView, keyboardType);
    }

    /**
     * Parses the serialized board's key_info JSON as a KeyConfig list and reports whether any
     * entry has style 6, the switch key style. An empty or missing key_info gives false.
     */
    public boolean isSwitchExist(int keyboardType) {
        KeysInfo keysInfo = getShowKeyboard(keyboardType);
        if (keysInfo == null || TextUtils.isEmpty(keysInfo.getKey_info())) {
            return false;
        }
        String customInfo = keysInfo.getKey_info();
        //custominfo解析
        List<KeyConfig> keyConfigList = GsonHelper.getGson().fromJson(customInfo, new TypeToken<List<KeyConfig>>() {
        }.getType());
        if (keyConfigList != null && keyConfigList.size() != 0) {
            for (KeyConfig keyConfig : keyConfigList) {
                if (keyConfig.getKeyStyle() == 6) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getCurEditKeyboardType() {
        return mCurEditKeyboardType;
    }

    /**
     * Public exit keeps the restore snapshot so the hidden keyboard can still be restored later.
     */
    public void exit() {
        exit(true);
    }

    /**
     * Notifies the host, optionally drops the restore state, clears the board, leaves edit mode,
     * hides the root and runs onDestroy. After this, EventBus delivery resumes only when
     * setCustomGameVisible(VISIBLE) re-registers.
     */
    private void exit(boolean keepRestore) {
        if (mCustomDragViewHelper == null) {
            return;
        }
        if (showFunctionListener != null) {
            showFunctionListener.customKeyboardExit();
        }
        if (!keepRestore) {
            mIsShowUseRestoreTitle = false;
            mRestoreKeyboard = null;
            mRestoreKeysInfo = null;
        }
        mPresenter.clearKeyboardViews(mLineRootView);
        setVirtualKeyboardEdit(false);
        setUseTitleVisible(View.GONE);
        mRootView.setVisibility(View.GONE);
        onDestroy();
    }

    /**
     * 编辑状态下隐藏
     * 背景层的点击事件
     *
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In edit mode a touch resets the idle counter, so the menu comes back 3 s after the last
        // touch, or 2 s during skill circle creation. It closes the panels and returns false so
        // the touch is not consumed.
        if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
            currentSecond = 0;
            updateEditClickState(0);
            setEditShowTitleVisibility(false);
            if (Constant.DL_SKILL_CIRCLE_CREATEING) {
                setSkillCreateViewVisibility(false);
            }
            return false;
        } else {
            // In use mode the touch is wrapped into GameHandleTouchEvent for the game and
            // consumed, unless the fire key is moving.
            if (!isFireMove) {
                GameHandleTouchEvent touchEvent = new GameHandleTouchEvent(event);
                EventBus.getDefault().post(touchEvent);
            }
        }
        return true;
    }

    /**
     * Types 2 and 3 mark a handle layout. Types 1 and 2 turn the global switch-edit flag off, and
     * every other type turns it on. Both inputs are stored through a JSON round trip. A null keys
     * info becomes an empty one of content size, and a null keyboard info becomes a new one with
     * the user names and the given type.
     */
    public void setTypeAndItem(int methodType, KeyboardInfo keyboardInfo, KeysInfo keysInfo, int initKeyboardType) {
        this.mTempIsHandleKeyboard = initKeyboardType == 2 || initKeyboardType == 3;
        this.mIsloadNewKeyboard = true;
        this.mEntryType = methodType;
        this.mEntryKeyboardType = initKeyboardType;
        //初始化自定义键盘类型
        mCurEditKeyboardType = mEntryKeyboardType;
        if (this.mEntryKeyboardType == 1 || this.mEntryKeyboardType == 2) {
            Constant.isSwitchKeyboardEdit = false;
        } else {
            Constant.isSwitchKeyboardEdit = true;
        }
        if (keysInfo != null) {
            this.mEntryKeysInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(keysInfo), KeysInfo.class);
        } else {
            this.mEntryKeysInfo = new KeysInfo("", ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
        }
        if (keyboardInfo != null) {
            this.mEntryKeyboardInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(keyboardInfo), KeyboardInfo.class);
        } else {
            this.mEntryKeyboardInfo = new KeyboardInfo("", 0, "", Constant.dlUserName, Constant.dlUserName, Constant.dlNickName);
            this.mEntryKeyboardInfo.setKeyboard_type(initKeyboardType);
        }
    }

    /**
     * Only forwards to loadKeyboard().
     */
    public void setVirtualKeyboardState() {

        loadKeyboard();
    }

    public void loadKeyboard() {
        loadKeyboard(false, "");
    }

    /**
     * @param isLocalOpen 是否是本地打开的第一次
     * @param from        标识来源，便于统计
     */
    public void loadKeyboard(boolean isLocalOpen, String from) {
        // Any running combo key is interrupted first. Entry 5 only enters edit mode with whatever
        // is on the board. Entry 6 enters edit mode, loads and tells the host. Entry 7 enters use
        // mode and loads.
        EventBus.getDefault().post(new InterruptComboKeyEvent(true));
        mIsOfficalUseFirstEdit = false;
        this.mIsFistAppoint = isLocalOpen;
        this.mOpenFrom = from;
        GSLog.info("vkvkvk loadkeyboard = " + (mEntryKeysInfo == null ? "null" : GsonUtil.ToJsonString(mEntryKeysInfo)));
        if (mEntryType == 5) {
            setVirtualKeyboardEdit(true);
            setUseTitleVisible(View.GONE);
        } else if (mEntryType == 6) {
            mIsShowUseRestoreTitle = false;
            setVirtualKeyboardEdit(true);
            setUseTitleVisible(View.GONE);
            loadVirtualkeyboardEdit();
            if (showFunctionListener != null) {
                showFunctionListener.editKeyboard();
            }
        } else if (mEntryType == 7) {
            mIsShowUseRestoreTitle = false;
            setVirtualKeyboardEdit(false);
            setUseTitleVisible(View.VISIBLE);
            loadVirtualKeyboardUse();
            // setVirtualKeyboardEdit(false) above reads isFirstLoadKeyboard before it is cleared
            // here, so the first use load posts 101 and later ones post 100.
            Constant.isFirstLoadKeyboard = false;
        }
    }

    @Override
    public void setVirtualKeyboardCall(VirtualKeyboardCall call) {
        super.setVirtualKeyboardCall(call);
        this.mCall = call;
        // The call reaches the presenter only when init() has already created it.
        if (mPresenter != null) {
            mPresenter.setVirtualKeyboardCall(call);
        }
    }

    public void setConfigTitleVisible(boolean isShown) {
        mTitleConfigKeyboard.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    public void setConfigGameTech(boolean isShown, String name) {
        // An empty name keeps the item's current label; only the visibility changes.
        if (!TextUtils.isEmpty(name)) mTvGameTeach.setName(name);
        mTvGameTeach.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    //--------------------------其他逻辑处理-----------------------------


    public void setOnShowFunctionListener(OnShowFunctionListener listener) {
        this.showFunctionListener = listener;
    }

    public void setCustomKeyboardSupportListener(CustomKeyboardSupportListener listener) {
        this.mCustomKeyboardSupportListener = listener;
    }

    //--------------------------CustomMoveLayout不可编辑点击时回调-----------------------------

    /**
     * 顶部菜单栏全部隐藏掉
     */
    @Override
    public void showedDialog() {
        mMouseLayout.setVisibility(View.GONE);
        mRockerLayout.setVisibility(View.GONE);
        if (showFunctionListener != null) {
            showFunctionListener.dismissWordkeyboard();
        }
    }

    //联合键盘跳转按钮
    @Override
    public void showEditCombination(String key, int viewIndex, int method) {
        showEditCombinationView(key, viewIndex, 2, method);
    }

    //技能圈跳转状态
    @Override
    public void showEditSkillCircle(List<SubKeyConfig> skillKeys, int viewIndex, boolean isUpdate, CustomMoveLayout customMoveLayout) {
        if (!isUpdate) {
            showSkillCircle(true);
            mSkillCreateView.setEditParam(true, viewIndex, skillKeys, customMoveLayout);
        } else {
            mCustomDragViewHelper.updateSkillCircle(skillKeys, viewIndex, customMoveLayout);
        }
    }

    @Override
    public void showToast(String tips) {
        ToastUtil.getInstance().show(tips);
    }

    /**
     * View type 5 (the handle flow) gets key style 4 and other types get style 2. The joined key
     * string is stored as the group name.
     */
    private void addCombinationKey(String combinationKeys, int viewType) {
        if (isMaxLimit()) {
            showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }

        GSLog.info("vkvkvk combinationKeys = " + combinationKeys);
        int keyStyle = 2;
        if (viewType == 5) {
            keyStyle = 4;
        }

        KeyConfig config = new KeyConfig();
        config.setKeyShape(2);//默认圆形
        config.setKeyStyle(keyStyle);
        config.setKeyGroupName(combinationKeys);
        config.setComboIndex(1);
        config.setKeyMode(viewType);
        mCustomDragViewHelper.setViewBase(R.layout.dl_custom_textview, mInitLeft, mInitTop, mInitKeyWidth, mInitKeyHeight)
                .setVirtualKeyboardCall(mCall)
                .setKeyConfig(config)
                .build();
    }

    /**
     * A null list is replaced by a default three-step sequence. The combo index comes from the
     * presenter, so each new combo key gets its own index. The key has style 5 and mode 0.
     */
    private void addComboKeyKey(List<ComboKey> comboKeyList) {
        if (isMaxLimit()) {
            showToast(mActivity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }

        mOtherLayout.setVisibility(View.GONE);
        if (comboKeyList == null) {
            comboKeyList = new ArrayList<>();
            comboKeyList.add(new ComboKey("A", 100, 50000));
            comboKeyList.add(new ComboKey("B", 100, 50000));
            comboKeyList.add(new ComboKey("滚轮下", 500, 0));
        }

        int comboIndex = mPresenter.getComboIndex();
        GSLog.info("vkvkvk combo index = " + comboIndex);
        KeyConfig comboKeyConfig = new KeyConfig();
        comboKeyConfig.setKeyName(mActivity.getString(R.string.dl_keylabel_keyboard_combo));
        comboKeyConfig.setKeyShape(2);
        comboKeyConfig.setKeyStyle(5);
        comboKeyConfig.setComboKey(comboKeyList);
        comboKeyConfig.setComboIndex(comboIndex);
        comboKeyConfig.setKeyMode(0);
        mCustomDragViewHelper.setViewBase(R.layout.dl_custom_textview, mInitLeft, mInitTop, mInitKeyWidth, mInitKeyHeight)
                .setVirtualKeyboardCall(mCall)
                .setKeyConfig(comboKeyConfig)
                .build();
    }

    //--------------------------接口回调-----------------------------
    @Override
    public void setKeyTransparency(KeyTransEvent event) {
        if (mTransSeekBar != null) {
            mTransSeekBar.setProgress((int) (event.getTransparency() / 1.28));
        }
    }


    /**
     * Acts only while the line layer is visible, which happens only in edit mode.
     */
    private void closeLineMenu() {
        if (mLineRootView != null && mLineRootView.getVisibility() == View.VISIBLE) {
            mLineViewHelper.closeLastAuxi();
        }
    }

    @Override
    public void setEditShowTitle(EditShowTitleEvent event) {
        if (event.isBshow()) {
            if (Constant.DL_SKILL_CIRCLE_CREATEING) {
                setSkillCreateViewVisibility(true);
            } else {
                setEditShowTitleVisibility(true);
            }
        } else {
            currentSecond = 0;
            if (Constant.DL_SKILL_CIRCLE_CREATEING) {
                setSkillCreateViewVisibility(false);
            } else {
                setEditShowTitleVisibility(false);
            }
            if (event.getType() == EditShowTitleEvent.TYPE_KEY) closeLineMenu();
        }
    }

    /**
     * The pull animation starts only when the tab goes from GONE to visible and is cancelled only
     * when it was visible, so repeated calls do not restart it. During skill circle creation the
     * tab is left to setSkillCreateViewVisibility.
     */
    private void setEditShowTitleVisibility(boolean isShow) {
        showEditTitle(isShow);
        if (mEditTitleHide == null || Constant.DL_SKILL_CIRCLE_CREATEING) {
            return;
        }
        if (isShow) {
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
     * The skill-creation version of the menu toggle. It flips the pull tab in the same way but
     * shows or hides the creation view instead of the edit title.
     */
    private void setSkillCreateViewVisibility(boolean visible) {
        mSkillCreateView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (mEditTitleHide == null) {
            return;
        }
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

    private void setVirtualKeyboardEdit(boolean isEdit) {
        // The global flag is set before any event goes out, so subscribers read the new mode. On
        // the first keyboard load leaving edit mode posts 101 instead of 100. Entering edit mode
        // starts the idle loop and leaving stops it.
        Constant.DL_VIRTUAL_KEYBOARD_EDIT = isEdit;
        if (Constant.isFirstLoadKeyboard) {
            //首次load键盘不需要显示
            EventBus.getDefault().post(new AutoHideKeyboardEvent(isEdit ? 102 : 101));
        } else {
            EventBus.getDefault().post(new AutoHideKeyboardEvent(isEdit ? 102 : 100));
        }
        EventBus.getDefault().post(new KeyboardEditStateEvent(isEdit));
        mEditTitle.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (!isEdit) mEditTitleHide.setVisibility(View.GONE);
        showEditTitle(isEdit);
        mLineRootView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mLineViewBg.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (isEdit) startThread();
        else {
            isPause = false;
            interruptThread();
        }
    }

    /**
     * Only one of the handle and normal edit contents is shown, chosen by mTempIsHandleKeyboard.
     * Both are hidden with the title.
     */
    private void showEditTitle(boolean isShow) {
        mEditTitleShow.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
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
     * The background behind the guide lines in edit mode. A tap on it closes the open line menu.
     */
    private View mLineViewBg;//编辑状态中线看可编辑的背景层

    /**
     * 编辑状态下菜单的显示
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                setEditShowTitleVisibility(true);
            } else if (msg.what == 101) {
                setSkillCreateViewVisibility(true);
            }
        }
    }

    /**
     * Each call queues a loop on the one-thread executor, and loops run one after another. The
     * loop counts about one second per pass and posts one message when the count hits 3, or 2
     * during skill circle creation. Touches reset the count so the countdown starts over.
     */
    public void startThread() {
        if (null == mSingleThreadExecutor) {
            mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        isPause = false;
        currentSecond = 0;
        if (myHandler == null) {
            myHandler = new MyHandler();
        }
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (!isPause) {
                    currentSecond++;
                    if (myHandler == null) {
                        isPause = true;
                        return;
                    }
                    // The creating flag is read on every pass, so switching modes mid-count
                    // changes which trigger count applies.
                    if (Constant.DL_SKILL_CIRCLE_CREATEING) {
                        if (currentSecond == 2) {
                            myHandler.sendEmptyMessage(101);
                        }
                    } else {
                        if (currentSecond == 3) {
                            myHandler.sendEmptyMessage(100);
                        }
                    }
                    // The wrap value of 4 stays past both trigger counts, so a long idle period
                    // does not post the messages again.
                    if (currentSecond > MAX_SHOW_TIME) {
                        currentSecond = 4;
                    }
                    // shutdownNow in onDestroy interrupts the sleep. isPause is already true by
                    // then, so the loop stops when it next checks.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only sets the flag; the loop notices it within about one sleep of a second.
     */
    public void interruptThread() {
        isPause = true;
        currentSecond = 0;
    }

    /**
     * Edit types 2 and 3 get the handle edit guide, and all others get the keyboard edit guide
     * with the handle flag. The new fragment replaces whatever is in the guide container.
     */
    private void showEditGuide(String from) {
        mGuideLayout.setVisibility(View.VISIBLE);
        if (mCurEditKeyboardType != 3 && mCurEditKeyboardType != 2) {
            mGuideFragment = KeyboardEditGuideFragment.newInstance(from, mTempIsHandleKeyboard);
            ((KeyboardEditGuideFragment) mGuideFragment).setGuideExitListener(mGuideExitListener);
        } else {
            mGuideFragment = KeyboardHandEditGuideFragment.newInstance(from);
            ((KeyboardHandEditGuideFragment) mGuideFragment).setGuideExitListener(mGuideExitListener);
        }
        fm.beginTransaction()
                .replace(R.id.dl_virtual_edit_gudie, mGuideFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Shows the use-mode guide in the shared guide container.
     */
    private void showUseGuide() {
        mGuideLayout.setVisibility(View.VISIBLE);
        mGuideFragment = KeyboardUseGuideFragment.newInstance();
        ((KeyboardUseGuideFragment) mGuideFragment).setGuideExitListener(mGuideExitListener);
        fm.beginTransaction()
                .replace(R.id.dl_virtual_edit_gudie, mGuideFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Shows the combination guide. It is called only for the non-handle flow while its preference
     * is still true.
     */
    private void showCombinationGuide() {
        mGuideLayout.setVisibility(View.VISIBLE);
        mGuideFragment = KeyboardCombinationGuideFragment.newInstance();
        ((KeyboardCombinationGuideFragment) mGuideFragment).setGuideExitListener(mGuideExitListener);
        fm.beginTransaction()
                .replace(R.id.dl_virtual_edit_gudie, mGuideFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Shows the skill circle guide while its preference is still true.
     */
    private void showSkillCircleGuide() {
        mGuideLayout.setVisibility(View.VISIBLE);
        mGuideFragment = KeyboardSkillGuideFragment.newInstance();
        ((KeyboardSkillGuideFragment) mGuideFragment).setGuideExitListener(mGuideExitListener);
        fm.beginTransaction()
                .replace(R.id.dl_virtual_edit_gudie, mGuideFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Runs when the use-title hide delay ends. It drops the first-appoint flag so later delays use
     * 3000 ms, then collapses the menu into the animated pull tab.
     */
    private class UseTitleHideAnimRunnable implements Runnable {

        @Override
        public void run() {
            mIsFistAppoint = false;
            setUseTitleVisible(View.GONE);
            setUseTitleHideAnimVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the idle loop, removes every pending hide callback and drops the handler, so
     * setUseTitleVisible builds a new one if it is called again. myHandler is kept.
     */
    public void onDestroy() {
        currentSecond = 0;
        isPause = true;
        if (mSingleThreadExecutor != null) {
            mSingleThreadExecutor.shutdownNow();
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
        // The selected-key set is static and shared through the presenter class, so it is cleared
        // here to keep selections from carrying into another session.
        BaseCustomGameboardP.mSelectedKeysIdentify.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 1.保存当前键盘数据
     * 2.移除当前键盘
     */
    public void hideMultiPKeyboard() {
        if (mEntryKeyboardInfo == null) {
            return;
        }
        mMulitPKeyboardInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(mEntryKeyboardInfo), KeyboardInfo.class);
        if (mEntryKeyboardInfo.getKeyboard_type() != 0 && 3 != mEntryKeyboardInfo.getKeyboard_type()) {
            mMultiPKeysInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(mEntryKeysInfo), KeysInfo.class);
        } else {
            mMultiPKeysInfo = getShowKeyboard(mEntryKeyboardInfo.getKeyboard_type());
            if (mMultiPKeysInfo != null) {
                mMultiPKeysInfo.setWidth(Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
                mMultiPKeysInfo.setHeight(Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
            }
        }
        mPresenter.clearKeyboardViews(mLineRootView);
        setUseTitleVisible(View.GONE);
    }

    /**
     * 恢复到切换前的键盘
     */
    public void restoreMultiPKeyboard() {
        // Returns only when both snapshot parts are missing. Otherwise it reloads the snapshot as
        // a use-mode entry, reports it as last used and shows the normal use title.
        if (mMulitPKeyboardInfo == null && mMultiPKeysInfo == null) {
            return;
        }
        mPresenter.clearKeyboardViews(mLineRootView);
        setTypeAndItem(7, mMulitPKeyboardInfo, mMultiPKeysInfo, mMulitPKeyboardInfo.getKeyboard_type());
        loadKeyboard();
        showFunctionListener.changeLastUsedKeyboard(mMulitPKeyboardInfo, mMultiPKeysInfo);
        mIsShowUseRestoreTitle = false;
        setUseTitleVisible(View.VISIBLE);
    }

    /**
     * True after any setTypeAndItem call, since that method fills both fields, even with empty
     * defaults.
     */
    public boolean isHaveShowKeyboard() {
        return mEntryKeyboardInfo != null && mEntryKeysInfo != null;
    }

    /**
     * Host callbacks for reporting the chosen keyboard, opening the keyboard list, entering edit
     * mode, exiting and hiding the host's word keyboard.
     */
    public interface OnShowFunctionListener {

        void changeLastUsedKeyboard(KeyboardInfo keyboardInfo, KeysInfo keysInfo);

        void switchKeyboard();

        void editKeyboard();

        void customKeyboardExit();

        void dismissWordkeyboard();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isMoved(FireMoveOrNotEvent event) {
        isFireMove = event.isMoved();
    }

    //------------------------------独立模块后------------------------------
    private BaseKeySettingFragment.NKeySettingCall nKeySettingCall;//多模块都会使用的
    private NKeySettingFragment mNKeySettingFragment;
    private SKeySettingFragment mSKeySettingFragment;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNormalKeySetting(NKeySettingBean nKeySettingBean) {
        if (nKeySettingCall == null) {
            nKeySettingCall = new BaseKeySettingFragment.NKeySettingCall() {

                @Override
                public void editCombinationKeys(String name, int viewIndex, int methodType) {
                    showEditCombinationView(name, viewIndex, 2, methodType);
                }

                @Override
                public void editSkillCircle(List<? extends SubKeyConfig> skillKeys, int viewIndex, boolean isEdit, CustomMoveLayout customMoveLayout) {
                    if (!isEdit) {
                        showSkillCircle(true);
                        mSkillCreateView.setEditParam(true, viewIndex, (List<SubKeyConfig>) skillKeys, customMoveLayout);
                    } else {
                        mCustomDragViewHelper.updateSkillCircle((List<SubKeyConfig>) skillKeys, viewIndex, customMoveLayout);

                    }
                }

            };

        }
        if (nKeySettingBean.getKeyStyle() == 3) {
            SkillKeySettingFragment mSkillKeySettingFragment = new SkillKeySettingFragment();
            mSkillKeySettingFragment.setContext(mActivity);
            mSkillKeySettingFragment.setCall(nKeySettingCall);
            fm.beginTransaction().replace(R.id.flt_key_setting, mSkillKeySettingFragment).commitAllowingStateLoss();
            mSkillKeySettingFragment.initSkillKeyData(nKeySettingBean, mEntryKeyboardInfo,gStreamApp != null? gStreamApp.getGameAccountInfo() : null);
        } else {
            mNKeySettingFragment = new NKeySettingFragment();
            mNKeySettingFragment.setContext(mActivity);
            mNKeySettingFragment.setCall(nKeySettingCall);
            fm.beginTransaction().replace(R.id.flt_key_setting, mNKeySettingFragment).commitAllowingStateLoss();
            mNKeySettingFragment.initData(nKeySettingBean, mEntryKeyboardInfo,gStreamApp != null? gStreamApp.getGameAccountInfo() : null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSkillKeySetting(SKeySettingBean sKeySettingBean) {
        if (mSKeySettingFragment == null) {
            mSKeySettingFragment = new SKeySettingFragment();
            mSKeySettingFragment.setContext(mActivity);
        }
        fm.beginTransaction().replace(R.id.flt_key_setting, mSKeySettingFragment).commitAllowingStateLoss();
        mSKeySettingFragment.initSkeySettingData(sKeySettingBean, mEntryKeyboardInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSwitchKeySetting(SwitchKeySettingBean switchKeySettingBean) {
        if (!switchKeySettingBean.isSwitchkeyboardEdit()) {//不允许编辑
            if (isBeNotAllowedEditSwitchKeyBoard(switchKeySettingBean.getMethod())) {
                XToastUtil.getInstance().show(mActivity, "暂不支持官方键盘进行键盘切换的编辑");
                if (switchKeySettingBean.getCustomMoveLayout() != null && switchKeySettingBean.getCustomMoveLayout().getChildAt(0) != null && switchKeySettingBean.getCustomMoveLayout().getChildAt(0) instanceof CustomKeyViewNew) {
                    ((CustomKeyViewNew) switchKeySettingBean.getCustomMoveLayout().getChildAt(0)).setSelected(false);
                }
                return;
            }

        }
        SwitchKeySettingFragment mSwitchKeySettingFragment = new SwitchKeySettingFragment();
        mSwitchKeySettingFragment.setContext(mActivity);
        fm.beginTransaction().replace(R.id.flt_key_setting, mSwitchKeySettingFragment).commitAllowingStateLoss();
        mSwitchKeySettingFragment.initData(switchKeySettingBean, getCurKeyboard());
    }

    /**
     * Blocked for method 2 on edit type 1, and for every method on edit type 2.
     */
    private boolean isBeNotAllowedEditSwitchKeyBoard(int method) {
        return (method == 2 && getCurEditKeyboardType() == 1) || getCurEditKeyboardType() == 2;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSwitchKeyView(AddSwitchKeyEvent event) {
        KeyConfig keyConfig = new KeyConfig();
        keyConfig.setKeyName(mActivity.getString(R.string.dl_gkeyboard_switch_keyboard));
        keyConfig.setKeyRealName("");
        keyConfig.setKeyShape(2);//默认圆形
        keyConfig.setKeyAliasIcon("");
        keyConfig.setKeyStyle(6);//切换按键
        keyConfig.setKeyGroupName("");
        keyConfig.setComboKey(null);
        keyConfig.setComboIndex(1);
        keyConfig.setKeySkills(null);
        keyConfig.setKeyMainId(event.getKeyId());
        keyConfig.setSwitchKeyboards(event.getSwitchKeyboards());
        keyConfig.setKeyMode(6);
        keyConfig.setKeyLeft(mInitLeft);
        keyConfig.setKeyTop(mInitTop);
        keyConfig.setKeyWidth(event.getWidth());
        keyConfig.setKeyHeight(event.getHeight());
        mCustomDragViewHelper.setViewBase(R.layout.dl_custom_textview, mInitLeft, mInitTop, event.getWidth(), event.getHeight())
                .setVirtualKeyboardCall(mCall)
                .setKeyConfig(keyConfig)
                .build();
        switchKeySaveHint();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEditState(VkeyboardEditState event) {
        updateEditClickState(event.getState());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSetting(DismissSettingFragment event) {
        if (event.getType() == 0) {
            if (mNKeySettingFragment != null) {
                mNKeySettingFragment.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetContentSize(ResetFrameSizeEvent event) {
        if (event.isSmallScreen()) {
            return;
        }
        if (mLineViewHelper != null) {
            mLineViewHelper.resetContentSize(event.getWidth(), event.getHeight());
        }
    }

    /**
     * Mode 101 sets the key layer's alpha to 0, so keys stay in place but cannot be seen; any
     * other mode sets it to 1. The stored mode also gates the auto-hide event posted when the pull
     * tab appears.
     */
    public void setKeyboardAlpha(int alpha) {
        this.keyboardWatchMode = alpha;
        if (keyboardWatchMode == 101) {
            mCustomDragViewHelper.setAlpha(0);
        } else {
            mCustomDragViewHelper.setAlpha(1);
        }
    }

    public int getKeyboardWatchMode() {
        return keyboardWatchMode;
    }
    //------------------------------独立模块后------------------------------
}
