/*
 * Builds and drives a slide-out settings panel for a game streaming session: a draggable
 * RecyclerView list of setting rows plus fixed buttons (keyboard, exit, share, help) and
 * timed-shutdown overlays. initData takes the list cached in GSCache for the session's start mode,
 * or builds a default list when none is cached, then reconciles it with the current config flags
 * and hands it to SettingMenuAdapter. Items are told apart by their click type, and the same items
 * list is mutated in place by the add/remove helpers and by adapter callbacks. When the menu
 * closes after a row was dragged, the reordered list is written back to GSCache under the same
 * start-mode key. Clicks on the fixed buttons and adapter events are forwarded to the
 * OnSettingMenuListener, so most actions do nothing until setOnSettingMenuListener has been
 * called.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.evvovia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.dlbaselib.recyclerview.BaseItemDraggableAdapter;
import com.lornelia.dlbaselib.recyclerview.callback.ItemDragAndSwipeCallback;
import com.lornelia.dlbaselib.recyclerview.listener.OnItemDragListener;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.utils.GSCache;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.TrackUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingMenuLayout extends RelativeLayout implements View.OnClickListener, UseInformationLayer.OnUserInformationListener, TimedShutdownCustomSelectLayer.OnTimedShutdownCustomListener {

    public static final int MENU_LAYOUT_VERSION = 1;//设置列表的版本号
    private Context mContext;
    private GStreamApp mGStreamApp;

    private FrameLayout mFlLoading;
    private UseInformationLayer mUserInfoLayer;//用户信息板块
    private TimedShutdownMenu mTimedShutdownMenu;//自动关机面板
    private TimedShutdownCustomSelectLayer mTimedShutdownCustomSelectLayer;//自动关机自定义时间面板
    private RelativeLayout mRlSettingMenuRoot;
    private ImageView mIvVirtualKeyboard;
    private ImageView mIvExitUse;
    private ImageView mIvShare;
    private ImageView mIvHelpShine;
    private ImageView mIvHelp;
    private ImageView mIvSettingArrowUp;
    private ImageView mIvSettingArrowDown;

    private FrameLayout mFltHelp;//包含mIvHelpShine及mIvHelp

    private RecyclerView mRVSettingMenu;

    /**
     * Starts true and is turned off for good the first time the help button is clicked; while
     * true, closing the menu also stops the shine animation.
     */
    private boolean isShowHelperShine = true;//是否显示帮助页动画
    private ObjectAnimator helerObjectAnimator;//帮助页动画

    private OnSettingMenuListener mListener;
    private SettingMenuAdapter mSettingMenuAdapter;

    private Animation mLeftInAnim;
    private Animation mLeftOutAnim;

    /**
     * System display metrics, used both to pick the aspect-ratio-dependent full screen row and to
     * pass the screen height to the timed shutdown panel.
     */
    private DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    /**
     * Working list of rows shared with the adapter via setNewData; every helper below looks rows
     * up by menuItemDetail's click type, so at most one row per click type is expected.
     */
    private List<SettingMenuItem> items;

    /**
     * Set when a drag starts and cleared by closeMenu, which uses it to decide whether the row
     * order must be saved.
     */
    private boolean isItemDraged = false;

    //设置菜单入场动画是否完成
    private boolean mLeftInEnd = true;

    //设置菜单退出动画是否完成
    private boolean mLeftOutEnd = true;

    /**
     * Each constructor funnels into init, so the view tree exists whichever way the layout is
     * created.
     */
    public SettingMenuLayout(Context context) {
        super(context);
        init(context);
    }

    public SettingMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the panel into this view, looks up every child and wires listeners; the adapter is
     * created before the timed shutdown callbacks, and drag support is attached before the adapter
     * is set on the RecyclerView.
     */
    private void init(Context context){
        mContext = context;
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls below search the inflated tree.
        LayoutInflater.from(context).inflate(R.layout.dl_setting_menu_layout,this);
        mFlLoading = findViewById(R.id.frame_setting_loading);
        mUserInfoLayer = findViewById(R.id.use_information_layer);
        mUserInfoLayer.setOnUserInformationListener(this);
        initLiveView();
        mTimedShutdownMenu = findViewById(R.id.timed_shutdown_menu);
        mTimedShutdownCustomSelectLayer = findViewById(R.id.timed_shutdown_menu_custom);
        mTimedShutdownCustomSelectLayer.setOnTimedShutdownCustomListener(this);
        mRlSettingMenuRoot = findViewById(R.id.rl_setting_menu_root);
        mRlSettingMenuRoot.setOnClickListener(this);
        mIvVirtualKeyboard = findViewById(R.id.iv_virutal_keyboard);
        mIvExitUse = findViewById(R.id.iv_exit_use);
        mIvShare = findViewById(R.id.iv_share);
        mFltHelp = findViewById(R.id.flt_helper);
        mIvHelpShine = findViewById(R.id.iv_helper_shine);
        mIvHelp = findViewById(R.id.iv_help);
        mIvSettingArrowUp = findViewById(R.id.iv_setting_arrow_up);
        mIvSettingArrowDown = findViewById(R.id.iv_setting_arrow_down);
        mRVSettingMenu = findViewById(R.id.rv_setting_menu);
        mRVSettingMenu.setLayoutManager(new LinearLayoutManager(mRVSettingMenu.getContext()));
        // The shine drawable is driven by imageLevel in showHelperShine, so it must be loaded here
        // before that animator runs.
        DLImageLoader.getInstance().displayImage(mIvHelpShine,R.drawable.dl_helper_shine);
        mIvHelpShine.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mIvShare.setVisibility(AppInfo.isShowShare() ? VISIBLE : GONE);
        // When the share button is visible the help frame moves to the right edge; when share is
        // hidden it is centred instead.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mFltHelp.getLayoutParams();
        layoutParams.addRule(AppInfo.isShowShare() ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
        mFltHelp.setLayoutParams(layoutParams);

        mIvVirtualKeyboard.setOnClickListener(this);
        mIvExitUse.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvHelp.setOnClickListener(this);
        mIvSettingArrowUp.setOnClickListener(this);
        mIvSettingArrowDown.setOnClickListener(this);
        // The adapter has to exist before initAdapterDrag, which attaches the ItemTouchHelper and
        // registers drag listeners on it.
        mSettingMenuAdapter = new SettingMenuAdapter();
        initAdapterDrag();
        mRVSettingMenu.setAdapter(mSettingMenuAdapter);

        // Toggles the loading overlay and the custom time selection layer on request from the
        // timed shutdown menu; the custom layer reports its choice back through onSelect.
        mTimedShutdownMenu.setOnTimedShutdownMenuListener(new TimedShutdownMenu.OnTimedShutdownMenuListener() {
            @Override
            public void onShowLoading() {
                mFlLoading.setVisibility(VISIBLE);
            }

            @Override
            public void onHideLoading() {
                mFlLoading.setVisibility(GONE);
            }

            @Override
            public void onClickedCustom() {
                mTimedShutdownCustomSelectLayer.setVisibility(VISIBLE);
            }

            @Override
            public void onHideCustom() {
                mTimedShutdownCustomSelectLayer.setVisibility(GONE);
            }
        });
    }

    /**
     * 构建菜单列表内容
     * @param startAppInfo startApp传递过来的信息
     */
    public void initData(GStreamApp startAppInfo){
        // A null app maps to start mode -1, so sessions without app info share one cached list
        // under that key.
        mGStreamApp = startAppInfo;
        //构建设置页面菜单列表
        items = GSCache.getSettingMenuItems(mGStreamApp == null ? -1 : startAppInfo.getStartMode());
        // An empty or missing cache falls back to the default list built by initItems.
        if (items == null || items.size() == 0){
            initItems(mContext);
        }
        //处理特殊项
        handleSpecialItems();
        // Reconciliation happens before setNewData, so the adapter only ever receives the adjusted
        // list; the add helpers used during reconciliation therefore do not need to notify it
        // themselves.
        mSettingMenuAdapter.setNewData(items);
    }

    /**
     * Brings a cached or fresh list in line with current flags: the game repair row (22) and task
     * manager row (2) are removed when their flag is off and inserted just before the
     * leave-desktop row (21) when on, or appended if 21 is absent; for example with 21 at index 0,
     * inserting 22 puts it at 0 and shifts 21 to 1. Row 21's name is refreshed to match
     * IS_HAVE_DESKTOP. The operate mode row (7) is removed under forced pointer mode, otherwise
     * re-added at the index last stored in SPController, defaulting to 5.
     */
    private void handleSpecialItems(){
        //游戏修复逻辑
        if (!ConfigFromApp.IS_SHOW_GAME_REPAIR && hasAppointItem(22)){
            //删除游戏修复项
            removeAppointItem(22);
        } else if (ConfigFromApp.IS_SHOW_GAME_REPAIR && !hasAppointItem(22)){
            //添加游戏修复项
            if (getAppointItemIndex(21) != -1){
                addGameRepairItem(getAppointItemIndex(21));
            } else {
                addGameRepairItem(-1);
            }
        }
        //切换桌面逻辑
        SettingMenuItem contentSwitchItem = getAppointItem(21);
        // A cached name may come from a session with a different desktop setting, so the label is
        // rewritten each time.
        if (contentSwitchItem != null){
            contentSwitchItem.menuItemDetail.setItemName(Constant.IS_HAVE_DESKTOP ? mContext.getString(R.string.dl_leave_desktop) : mContext.getString(R.string.dl_leave_temporarily));
        }
        //桌面相关逻辑
        if (!Constant.IS_HAVE_DESKTOP && hasAppointItem(2)){
            //删除任务管理项
            removeAppointItem(2);
        } else if (Constant.IS_HAVE_DESKTOP && !hasAppointItem(2)){
            //添加任务管理项
            if (getAppointItemIndex(21) != -1){
                addTaskManagerItem(getAppointItemIndex(21));
            } else {
                addTaskManagerItem(-1);
            }
        }
        //鼠标控制相关逻辑
        if (mGStreamApp != null && mGStreamApp.isForcePointerMode() && hasAppointItem(7)){
            //删除操作模式项
            removeAppointItem(7);
        } else if (mGStreamApp == null || !mGStreamApp.isForcePointerMode() ){
            //添加操作模式bar
            addMouseModeItem(SPController.getInstance().getIntValue("key_setting_menu_mouse_mode_index", 5));
        }
    }

    /**
     * Creates the animator once and reuses it; each start cycles the drawable's image level from 1
     * to 25 once per second, restarting endlessly until dismissHelperShine cancels it.
     */
    public void showHelperShine(){
        mIvHelpShine.setVisibility(VISIBLE);
        if (helerObjectAnimator == null){
            helerObjectAnimator = ObjectAnimator.ofInt(mIvHelpShine,"imageLevel",1,25);
            helerObjectAnimator.setRepeatCount(Animation.INFINITE);
            helerObjectAnimator.setInterpolator(new LinearInterpolator());
            helerObjectAnimator.setRepeatMode(Animation.RESTART);
            helerObjectAnimator.setDuration(1000);
        }
        helerObjectAnimator.start();
    }

    /**
     * Cancelling only when the animator exists lets this run safely before showHelperShine was
     * ever called.
     */
    public void dismissHelperShine(){
        mIvHelpShine.setVisibility(GONE);
        if (helerObjectAnimator != null){
            helerObjectAnimator.cancel();
        }
    }

    /**
     * Builds the default row order from scratch, skipping rows whose conditions fail: task manager
     * needs a desktop, game repair needs its config flag, sensitivity needs a gyroscope mode other
     * than 1, operate mode needs no forced pointer mode, and full screen needs a non-16:9 screen.
     */
    private void initItems(Context context){
        items = new ArrayList<>();

        Rect rect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Width over height of the system display; a 1920x1080 landscape screen gives 1920/1080,
        // the same float as 16/9, while 2400x1080 gives about 2.22.
        float ratio = rect.width() * 1.0f / rect.height();
        boolean isShowSensitivity = SPController.getInstance().getIntValue("key_gyroscope_mode", 1) != 1;
        // Exact float comparison: only a ratio equal to 16f/9 hides the full screen row.
        boolean isShowFullDisplay = ratio != 16 * 1.0f/9;
        SettingMenuItem item13 = new SettingMenuItem();
        item13.itemType = "setting_menu_type_normal";
        SettingMenuItem.MenuItemDetail normalDetail13 = new SettingMenuItem.MenuItemDetail();
        normalDetail13.setItemName(Constant.IS_HAVE_DESKTOP ? mContext.getString(R.string.dl_leave_desktop) : mContext.getString(R.string.dl_leave_temporarily));
        normalDetail13.setItemTip(context.getString(R.string.dl_leave_desktop_tip));
        normalDetail13.setClickType(21);
        item13.menuItemDetail = normalDetail13;
        items.add(item13);

        //程序切换
        SettingMenuItem item1 = new SettingMenuItem();
        item1.itemType = "setting_menu_type_normal";
        SettingMenuItem.MenuItemDetail normalDetail1 = new SettingMenuItem.MenuItemDetail();
        normalDetail1.setItemName(context.getString(R.string.dl_process_switching));
        normalDetail1.setItemTip(context.getString(R.string.dl_process_switching_tip));
        normalDetail1.setClickType(1);
        item1.menuItemDetail = normalDetail1;
        items.add(item1);

        //任务管理
        if (Constant.IS_HAVE_DESKTOP){
            // Appended with -1, so task manager and game repair follow the process switching row
            // in that order.
            addTaskManagerItem(-1);
        }

        //游戏修复
        if (ConfigFromApp.IS_SHOW_GAME_REPAIR){
            addGameRepairItem(-1);
        }

        //感应辅助模式开关
        SettingMenuItem item14 = new SettingMenuItem();
        item14.itemType = "setting_menu_type_sensor_assistant";
        SettingMenuItem.MenuItemDetail normalDetail14 = new SettingMenuItem.MenuItemDetail();
        normalDetail14.setItemName(context.getString(R.string.dl_sensor_assistant));
        normalDetail14.setItemTip(context.getString(R.string.dl_sensor_assistant_tip));
        normalDetail14.setClickType(16);
        item14.menuItemDetail = normalDetail14;
        items.add(item14);

        if (isShowSensitivity){
            //灵敏度
            addSensitivityItem(-1);
        }

        //鼠标速度
        SettingMenuItem item2 = new SettingMenuItem();
        item2.itemType = "setting_menu_type_mouse_speed";
        SettingMenuItem.MenuItemDetail normalDetail2 = new SettingMenuItem.MenuItemDetail();
        normalDetail2.setItemName(context.getString(R.string.dl_mouse_speed));
        normalDetail2.setItemTip(context.getString(R.string.dl_mouse_speed_tip_new));
        normalDetail2.setClickType(5);
        item2.menuItemDetail = normalDetail2;
        items.add(item2);


        //画面质量
        SettingMenuItem item3 = new SettingMenuItem();
        item3.itemType = "setting_menu_type_picture_quality";
        SettingMenuItem.MenuItemDetail normalDetail3 = new SettingMenuItem.MenuItemDetail();
        normalDetail3.setItemName(context.getString(R.string.dl_picture_quality_selection));
        normalDetail3.setItemTip(context.getString(R.string.dl_picture_quality_selection_tip));
        normalDetail3.setClickType(6);
        item3.menuItemDetail = normalDetail3;
        items.add(item3);

        //操作模式
        if (mGStreamApp == null || !mGStreamApp.isForcePointerMode()){
            addMouseModeItem(-1);
        }

        //震动反馈开关
        SettingMenuItem item4 = new SettingMenuItem();
        item4.itemType = "setting_menu_type_switch";
        SettingMenuItem.MenuItemDetail normalDetail4 = new SettingMenuItem.MenuItemDetail();
        normalDetail4.setItemName(context.getString(R.string.dl_vibration_switch));
        normalDetail4.setItemTip(context.getString(R.string.dl_vibration_tip));
        normalDetail4.setClickType(18);
        item4.menuItemDetail = normalDetail4;
        items.add(item4);

        //实时监控
        SettingMenuItem item5 = new SettingMenuItem();
        item5.itemType = "setting_menu_type_switch";
        SettingMenuItem.MenuItemDetail normalDetail5 = new SettingMenuItem.MenuItemDetail();
        normalDetail5.setItemName(context.getString(R.string.dl_real_timemonitoring));
        normalDetail5.setItemTip(context.getString(R.string.dl_real_monitor_tip));
        normalDetail5.setClickType(8);
        item5.menuItemDetail = normalDetail5;
        items.add(item5);

        //文字键盘开关
        SettingMenuItem item8 = new SettingMenuItem();
        item8.itemType = "setting_menu_type_switch";
        SettingMenuItem.MenuItemDetail normalDetail8 = new SettingMenuItem.MenuItemDetail();
        normalDetail8.setItemName(context.getString(R.string.dl_wrodkeyboard_switch));
        normalDetail8.setItemTip(context.getString(R.string.dl_wrodkeyboard_switch_tip));
        normalDetail8.setClickType(20);
        item8.menuItemDetail = normalDetail8;
        items.add(item8);

        //声音开关
        SettingMenuItem item7 = new SettingMenuItem();
        item7.itemType = "setting_menu_type_switch";
        SettingMenuItem.MenuItemDetail normalDetail7 = new SettingMenuItem.MenuItemDetail();
        normalDetail7.setItemName(context.getString(R.string.dl_audio_switch));
        normalDetail7.setItemTip(context.getString(R.string.dl_audio_switch_tip));
        normalDetail7.setClickType(19);
        item7.menuItemDetail = normalDetail7;
        items.add(item7);
        
        // Full screen is the last row and only exists when the ratio check above failed to match
        // 16:9.
        if (isShowFullDisplay){
            //全屏显示（屏幕比例非16:9时）
            SettingMenuItem item6 = new SettingMenuItem();
            item6.itemType = "setting_menu_type_switch";
            SettingMenuItem.MenuItemDetail normalDetail6 = new SettingMenuItem.MenuItemDetail();
            normalDetail6.setItemName(context.getString(R.string.dl_full_screen_display));
            normalDetail6.setItemTip(context.getString(R.string.dl_full_screen_display_tip));
            normalDetail6.setClickType(9);
            item6.menuItemDetail = normalDetail6;
            items.add(item6);
        }

    }

    //判断是否已经添加了此项
    private boolean hasAppointItem(int itemType){
        // Linear scan by click type; an empty or null list reports no match rather than failing.
        if (items == null || items.size() == 0){
            return false;
        }
        for (SettingMenuItem item : items) {
            if (itemType == item.menuItemDetail.getClickType()){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first row with the given click type, or null when the list is empty or has no
     * such row.
     */
    private SettingMenuItem getAppointItem(int itemType){
        if (items == null || items.size() == 0){
            return null;
        }
        for (SettingMenuItem item : items) {
            if (itemType == item.menuItemDetail.getClickType()){
                return item;
            }
        }
        return null;
    }

    private void removeAppointItem(int itemType){
        if (items == null || items.size() == 0){
            return;
        }
        for (SettingMenuItem item : items) {
            if (itemType == item.menuItemDetail.getClickType()){
                // Returning right after the removal ends the loop before the iterator sees the
                // changed list, and only the first matching row is removed.
                items.remove(item);
                return;
            }
        }
    }

    /**
     * Returns the first position holding the given click type, or -1; callers treat -1 as append
     * at the end.
     */
    public int getAppointItemIndex(int itemType){
        if (items == null || items.size() == 0){
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (itemType == items.get(i).menuItemDetail.getClickType()){
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the operate mode row at index, or appends for -1, records where it went, and adds the
     * touch left/right switch row right after it when the stored mouse mode flag is false.
     */
    private void addMouseModeItem(int index){
        GSLog.info("vkvkvk add mouse : " + index);
        // Any index below -1 is rejected outright, so nothing is added.
        if (index < -1){
            GSLog.info("vkvkvk add have added : " + index);
            return;
        }
        boolean mouseModeTag = SPController.getInstance().getBooleanValue("key_mouse_mode", true);

        // If the row already exists only the touch switch row is considered; it goes at index + 1,
        // or is appended when index is -1.
        if (hasAppointItem(7)) {
            GSLog.info("vkvkvk addMouseModeItem0 = " + index + " ， " + mouseModeTag);
            if (!mouseModeTag) {
                //添加触屏左右按钮切换设置项
                addTouchLRSwitchItem(index != -1 ? index + 1 : -1);
            }
            return;
        }

        SettingMenuItem item11 = new SettingMenuItem();
        item11.itemType = "setting_menu_type_operate_type";
        SettingMenuItem.MenuItemDetail itemDetail11 = new SettingMenuItem.MenuItemDetail();
        itemDetail11.setItemName(mContext.getString(R.string.dl_operate_mode));
        itemDetail11.setItemTip(mContext.getString(R.string.dl_operate_mode_tip));
        itemDetail11.setClickType(7);
        item11.menuItemDetail = itemDetail11;

        if (index == -1){
            items.add(item11);
            // Saving size - 1 records the appended row's real position; for example with 8 rows
            // before the add, the row lands at 8 and 8 is stored.
            SPController.getInstance().setIntValue("key_setting_menu_mouse_mode_index",items.size() - 1);
        } else {
            items.add(index,item11);
            SPController.getInstance().setIntValue("key_setting_menu_mouse_mode_index",index);
        }
        // The touch switch row sits directly after the operate mode row: for index 5 it is
        // inserted at 6.
        if (!mouseModeTag) {
            //添加触屏左右按钮切换设置项
            addTouchLRSwitchItem(index != -1 ? index + 1 : -1);
        }
    }

    private void addTouchLRSwitchItem(int index){
        // Skips values below -1 and any second copy, so calling this twice leaves a single touch
        // switch row.
        if (index < -1 || hasAppointItem(23)){
            return;
        }
        SettingMenuItem item15 = new SettingMenuItem();
        item15.itemType = "setting_menu_type_switch";
        SettingMenuItem.MenuItemDetail normalDetail15 = new SettingMenuItem.MenuItemDetail();
        normalDetail15.setItemName(mContext.getString(R.string.dl_touch_btn_switch));
        normalDetail15.setItemTip(mContext.getString(R.string.dl_touch_lr_tips));
        normalDetail15.setClickType(23);
        item15.menuItemDetail = normalDetail15;

        if (index == -1){
            items.add(item15);
        } else {
            items.add(index, item15);
        }
        // Unlike game repair and task manager, this row can be added after the list is shown, so
        // the adapter is refreshed when present.
        if (mSettingMenuAdapter != null){
            mSettingMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inserts the game repair row at index or appends for -1; it does not notify the adapter,
     * which is fine while it is only reached before setNewData.
     */
    private void addGameRepairItem(int index){
        if (index < -1 || hasAppointItem(22)){
            return;
        }
        SettingMenuItem item10 = new SettingMenuItem();
        item10.itemType = "setting_menu_type_normal";
        SettingMenuItem.MenuItemDetail normalDetail10 = new SettingMenuItem.MenuItemDetail();
        normalDetail10.setItemName(mContext.getString(R.string.dl_game_repair));
        normalDetail10.setItemTip(mContext.getString(R.string.dl_game_repair_tip));
        normalDetail10.setClickType(22);
        item10.menuItemDetail = normalDetail10;
        if (index == -1){
            items.add(item10);
        } else {
            items.add(index, item10);
        }
    }

    /**
     * Same pattern as addGameRepairItem for the task manager row: duplicate and below -1 guarded,
     * no adapter refresh.
     */
    private void addTaskManagerItem(int index){
        if (index < -1 || hasAppointItem(2)){
            return;
        }
        //任务管理器
        SettingMenuItem item13 = new SettingMenuItem();
        item13.itemType = "setting_menu_type_normal";
        SettingMenuItem.MenuItemDetail normalDetail13 = new SettingMenuItem.MenuItemDetail();
        normalDetail13.setItemName(mContext.getString(R.string.dl_task_manager));
        normalDetail13.setItemTip(mContext.getString(R.string.dl_task_manager_tip));
        normalDetail13.setClickType(2);
        item13.menuItemDetail = normalDetail13;
        if (index == -1){
            items.add(item13);
        } else {
            items.add(index, item13);
        }
    }

    /**
     * Can be reached from the adapter's addSensitivity callback after the list is displayed, hence
     * the refresh after the insert.
     */
    private void addSensitivityItem(int index){
        if (index < -1 || hasAppointItem(17)){
            return;
        }
        SettingMenuItem item12 = new SettingMenuItem();
        item12.itemType = "setting_menu_type_sensitivity";
        SettingMenuItem.MenuItemDetail normalDetail12 = new SettingMenuItem.MenuItemDetail();
        normalDetail12.setItemName(mContext.getString(R.string.dl_sensitivity));
        normalDetail12.setItemTip(mContext.getString(R.string.dl_sentivity_tips));
        normalDetail12.setClickType(17);
        item12.menuItemDetail = normalDetail12;
        if (index == -1){
            items.add(item12);
        } else {
            items.add(index, item12);
        }
        if (mSettingMenuAdapter != null){
            mSettingMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears any process switch selection, plays the slide-out animation and, if rows were
     * dragged, saves the new order.
     */
    public void closeMenu(){
        if (mSettingMenuAdapter != null){
            mSettingMenuAdapter.cancelProgressSwitchSelected();
        }
        // The animation and its listener are built once; its end handler hides both the inner root
        // and this view, then stops the shine if it is still on.
        if (mLeftOutAnim == null){
            mLeftOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dl_menu_left_out);
            mLeftOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Marks the out animation as running so a repeated close during it does not
                    // restart it.
                    mLeftOutEnd = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRlSettingMenuRoot.setVisibility(GONE);
                    setVisibility(GONE);
                    if (isShowHelperShine){
                        dismissHelperShine();
                    }
                    mLeftOutEnd = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // The out animation starts only when neither flag says an animation is in progress.
        if (mLeftInEnd && mLeftOutEnd){
            startAnimation(mLeftOutAnim);
        }
        // Saving uses the same start-mode key as initData, so the next initData for that mode
        // reads back the dragged order.
        if (isItemDraged){
            isItemDraged = !isItemDraged;
            GSCache.putSettingMenuItems(items,mGStreamApp == null ? -1 : mGStreamApp.getStartMode());
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener every button, including the background that closes the menu, is
        // ignored.
        if (mListener == null){
            return;
        }
        if (v.equals(mRlSettingMenuRoot)){
            closeMenu();
        } else if(v.equals(mIvVirtualKeyboard)){
            mListener.onClickedGameKeyboard();
        } else if (v.equals(mIvExitUse)){
            mSettingMenuAdapter.cancelProgressSwitchSelected();
            // Passes the inverse of the user info layer's cancel state to the exit handler.
            mListener.onClickedExitUse(!mUserInfoLayer.isCanCancel());
        } else if (v.equals(mIvShare)){
            mListener.onShare("");
        } else if (v.equals(mIvHelp)){
            // Clears the process switch selection before putting the adapter into help mode.
            mSettingMenuAdapter.cancelProgressSwitchSelected();
            mSettingMenuAdapter.clickedHelpMode();
            // The shine is turned off on the first help click only, and the false value is
            // persisted under key_helper_show_shine.
            if (isShowHelperShine){
                isShowHelperShine = false;
                SPController.getInstance().setBooleanValue("key_helper_show_shine",isShowHelperShine);
                dismissHelperShine();
            }
            TrackUtil.trackControlPannel("4");
        } else if (v.equals(mIvSettingArrowUp)){

        } else if (v.equals(mIvSettingArrowDown)){

        }
    }


    /**
     * Enables vertical drag reordering of rows while keeping rows of view type 65282 fixed in
     * place.
     */
    private void initAdapterDrag() {
        SettingMenuLayout.ItemDragAndSwipeRenforceCallback callback = new SettingMenuLayout.ItemDragAndSwipeRenforceCallback(mSettingMenuAdapter);

        // Rows with view type 65282 never start a drag; the callback's onMove also refuses them as
        // targets, so they can neither move nor be displaced.
        ItemTouchHelper helper = new ItemTouchHelper(callback) {
            @Override
            public void startDrag(RecyclerView.ViewHolder holder) {
                if (holder.getItemViewType() != 65282){
                    super.startDrag(holder);
                }
            }
        };
        helper.attachToRecyclerView(mRVSettingMenu);
        // Only drag start matters: it marks the list as changed so closeMenu will save it.
        OnItemDragListener itemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                isItemDraged = true;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            }
        };
        // Dragging is bound to the view with id tv_setting_item_normal inside each row.
        mSettingMenuAdapter.enableDragItem(helper,R.id.tv_setting_item_normal, true);
        mSettingMenuAdapter.setOnItemDragListener(itemDragListener);
    }

    /**
     * Also registers the adapter callbacks that show the timed shutdown panel and add or remove
     * the sensitivity and touch switch rows.
     */
    public void setOnSettingMenuListener(OnSettingMenuListener listener){
        mListener = listener;
        mSettingMenuAdapter.setOnSettingMenuListener(mListener);
        mSettingMenuAdapter.setOnClickedSettingItemListener(new SettingMenuAdapter.OnSettingAdapterListener() {
            @Override
            public void onClickedTimedShutdown(float ratio, boolean isNeedShow) {
                if (isNeedShow) {
                    // The panel is sized from the screen height and the given ratio and receives
                    // the session's cid and cType, so mGStreamApp is read here.
                    mTimedShutdownMenu.showTimedShutdown(displayMetrics.heightPixels,ratio,mGStreamApp.getCid(),mGStreamApp.getcType());
                } else {
                    mTimedShutdownMenu.setVisibility(GONE);
                }
            }

            @Override
            public void removeSensitivity() {
                // Removal happens in the shared list, so the adapter must be refreshed right
                // after.
                removeAppointItem(17);
                if (mSettingMenuAdapter != null){
                    mSettingMenuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void addSensitivity(int addIndex) {
                // addSensitivityItem refreshes the adapter itself and ignores duplicates or
                // indexes below -1.
                addSensitivityItem(addIndex);
            }

            @Override
            public void addTouchLr(int index) {
                addTouchLRSwitchItem(index);
            }

            @Override
            public void removeTouchLr() {
                removeAppointItem(23);
                if (mSettingMenuAdapter != null){
                    mSettingMenuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showLiveChatView(boolean show) {
            }
        });
    }

    /**
     * The user info layer's callbacks are forwarded unchanged to the menu listener when one is
     * set.
     */
    @Override
    public void onClickedRecharge() {
        if (mListener != null){
            mListener.onClickedReCharge();
        }
    }

    @Override
    public void onClickedPromotionPeriod(String startTime) {
        if (mListener != null){
            mListener.onClickedDiscountPeriodTip(startTime);
        }
    }

    @Override
    public void onClickedToAnliang(String time) {
        if (mListener != null){
            mListener.onClickedToAnliang(time);
        }
    }

    /**
     * Forwards the custom time position chosen in the custom select layer to the timed shutdown
     * menu.
     */
    @Override
    public void onSelect(int position) {
        mTimedShutdownMenu.setCustom(position);
    }

    private void initLiveView() {

    }

    /**
     * Drag callback that allows only vertical moves and no swipes, and rejects drops onto rows of
     * view type 65282.
     */
    private class ItemDragAndSwipeRenforceCallback extends ItemDragAndSwipeCallback  {

        public ItemDragAndSwipeRenforceCallback(BaseItemDraggableAdapter adapter) {
            super(adapter);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Returning false for a 65282 target leaves the dragged row where it is.
            return target.getItemViewType() != 65282;
        }

        @Override
        public void setDragMoveFlags(int dragMoveFlags) {
            super.setDragMoveFlags(dragMoveFlags);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Swipe flags are 0, so rows cannot be swiped away; only up and down moves are
            // allowed.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

}
