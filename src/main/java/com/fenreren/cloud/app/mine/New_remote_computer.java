/*
 * Shows the remote computers linked to this phone and starts a streaming session to one of them,
 * acting as the view side of an MVP pair with RemoteComputerPresenter. Setup restores the phone's
 * device id from SPUtils and asks the presenter to log the device in, and putUniqueId later stores
 * the issued id. Device lists arrive through putDeviceList from user searches, resume or show, a
 * 10-second timer and an EventBus event, and each one is rendered as a card in a container.
 * Tapping Connect on an online card submits a skip-speed-test marker and requests a connection.
 * The presenter answers through callbacks such as putSpeedResult, putConnectInfo and
 * putNewConnectInfo, and the last of these launches GameStreamActivity once a session key exists.
 * The fields mFrom_unique_id, mComputerDeviceBean, mLoadingDlg and mIsPageVisible are shared
 * across these callbacks, so mFrom_unique_id must be set before any list refresh and
 * mComputerDeviceBean before any connect callback.
 */
package com.fenreren.cloud.app.mine;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.dlbaselib.util.ToastUtil;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.evvovia.gamestream.core.utils.GtlLogManager;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.contract.RemoteComputerContract;
import com.fenreren.cloud.app.home.presenter.RemoteComputerPresenter;
import com.fenreren.cloud.app.imwebsocket.IMCenter;
import com.fenreren.cloud.app.testserver.widget.CloudComputerTestServerDialog;
import com.fenreren.cloud.bean.BannerBean;
import com.fenreren.cloud.bean.ComputerConnectBean;
import com.fenreren.cloud.bean.ComputerDeviceBean;
import com.fenreren.cloud.bean.ComputerDeviceList;
import com.fenreren.cloud.bean.ConnectComputerBean;
import com.fenreren.cloud.bean.LoginDeviceInfo;
import com.fenreren.cloud.bean.QualificationInfo;
import com.fenreren.cloud.bean.TransferSpeedList;
import com.fenreren.cloud.bean.UserInfo;
import com.fenreren.cloud.core.base.RootFragment;
import com.fenreren.cloud.core.common.CommonUtils;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.event.DeviceListUpdatedEvent;
import com.fenreren.cloud.event.PcDisconnectEvent;
import com.fenreren.cloud.event.ShowLocalHintDialogEvent;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.DeviceInfoUtils;
import com.fenreren.cloud.util.ParseUtil;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;
import com.netease.LDNetDiagnoService.LDNetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 远程电脑页面 - 新版本UI（动态设备列表）
 */
public class New_remote_computer extends RootFragment<RemoteComputerPresenter> implements RemoteComputerContract.View {

    private static final String TAG = "NewRemoteComputer"; // 统一日志TAG
    /**
     * Device the connect callbacks target. It is reset to the first device on every render and set
     * to the tapped device when Connect is pressed. putConnectInfo, putNewConnectInfo,
     * putSpeedResult and onErrorStatus call getUnique_id on it, so it must be non-null before they
     * run.
     */
    private ComputerDeviceBean mComputerDeviceBean;
    /**
     * This phone's device id issued by the login flow. It is persisted under "deviceId" and
     * restored in initData, and every list refresh path skips or depends on it being non-empty.
     */
    private String mFrom_unique_id;
    /**
     * Last qualification received; its type is copied into mType, which is passed as the user type
     * when streaming starts.
     */
    private QualificationInfo mQualificationInfo;
    /**
     * Dismissed in connectToDevice if it is still showing once a connection attempt begins.
     */
    private CloudComputerTestServerDialog mServerDialog;
    /**
     * Speed-test server list kept from putTransferSpeedList; no speed test is run from it here.
     */
    private ArrayList<TransferSpeedList.Bean> mSpeedList;
    /**
     * Replaced by a new dialog each time a search or connection starts. The list, error, no-device
     * and connect-info callbacks dismiss it, checking first that the activity is not finishing.
     */
    private LoadingDialog mLoadingDlg;

    private static final String CONNECT_TAG = "REMOTE_CONNECT";

    /**
     * Holds one inflated item_all_device card per device; it is cleared and refilled on each
     * render.
     */
    private LinearLayout allDevicesContainer;
    /**
     * Shows the remaining-time text set by putQualificationInfo.
     */
    private TextView tvDuration;
    // 标题栏控件
    private TextView tvMyComputer;
    /**
     * Starts a device search when tapped (see showPermissionDialog).
     */
    private ImageView ivSearchDevice;
    // 有设备/无设备容器
    private LinearLayout llHaveComputer;
    /**
     * llHaveComputer and llNoComputer are always shown in opposite states by showStatus.
     */
    private LinearLayout llNoComputer;
    // 设备列表数据（动态）
    private List<ComputerDeviceBean> deviceBeans = new ArrayList<>();

    /**
     * Spacer whose height is set to the status bar height, because the window is laid out
     * fullscreen behind the status bar.
     */
    private View viewStatusBar;

    private String mServerList;

    /*** 网络类型：1 局域网  2 公网 */
    private int mNetWorkType = 2;
    /**
     * Index of the next address in the target device's IP list to probe in putNetWorkType. It
     * starts at 1 because index 0 is the address shown on the card, and connecting resets it to 1.
     */
    private int ipPosition = 1;

    private int mServerStatus = 1;
    /*** 用户类型 */
    private int mType = 1;

    /**
     * True from the moment the user starts a search until a non-empty list renders or the
     * no-device dialog is shown, so that dialog appears at most once per search and never on
     * background refreshes.
     */
    private boolean isSearchDevice = false;

    // ========== 设备名称管理 ==========
    private static final String PREF_DEVICE_NAMES = "device_names"; // 存储设备ID-名称映射的key
    /**
     * Maps a device unique_id to a display name that overrides the server name in
     * getFullDeviceName. It is stored as JSON under PREF_DEVICE_NAMES.
     */
    private Map<String, String> deviceNameMap = new HashMap<>(); // 内存中维护的映射
    // 显示常量
    private static final int MAX_DISPLAY_WIDTH = 13; // 设备名称最大显示字符数

    // ========== 下拉菜单状态管理 ==========
    // 记录当前展开的下拉菜单（同一时间只能有一个展开）
    private LinearLayout mCurrentOpenDropdownMenu = null;

    // ========== 设备上线状态和定时刷新管理 ==========
    // 设备是否上线成功
    private boolean mIsDeviceOnline = false;
    // 自动刷新Handler
    private Handler mRefreshHandler = new Handler(Looper.getMainLooper());
    // 刷新间隔（10秒）
    private static final long REFRESH_INTERVAL = 10 * 1000;
    // 是否在页面可见状态
    private boolean mIsPageVisible = false;

    // 刷新任务
    private Runnable mRefreshRunnable = new Runnable() {
        // Fetches the list only while the page is visible and an id exists, and reposts itself
        // only while visible. Once onPause or onHiddenChanged clears the flag, the loop ends even
        // if a run was already queued.
        @Override
        public void run() {
            // 只有在页面可见且有设备ID时才刷新
            if (mIsPageVisible && mFrom_unique_id != null && !mFrom_unique_id.isEmpty()) {
                mPresenter.getDeviceList(mFrom_unique_id);
                Log.d(TAG, "定时刷新设备列表");
            }
            // 循环调用
            if (mIsPageVisible) {
                mRefreshHandler.postDelayed(this, REFRESH_INTERVAL);
            }
        }
    };

    @Override
    public int getLayoutById() {
        return R.layout.remote_new_computer;
    }

    /**
     * Order matters here. EventBus is registered before anything can post, the views are found
     * before listeners and rendering use them, and the saved id is restored before the network
     * requests start.
     */
    @Override
    protected void initViewAndData() {
        Log.d(CONNECT_TAG, "开始初始化");

        // Paired with the unregister call in onDestroy; registering twice without it would make
        // EventBus throw.
        EventBus.getDefault().register(this);

        initView();
        initData();
        setListeners();
        setRequest();

        Log.d(CONNECT_TAG, "初始化完成");
        // Dumps the device description at error level so it shows even when lower log levels are
        // filtered out.
        Log.e(TAG, DeviceInfoUtils.getDeviceAllInfo(mContext));
    }


    private void initView() {
        // 动态导航部分控件
        allDevicesContainer = mView.findViewById(R.id.all_devices_container);
        tvDuration = mView.findViewById(R.id.tv_duration);
        tvMyComputer = mView.findViewById(com.beltetra.matisse.R.id.tv_title);
        ivSearchDevice = mView.findViewById(R.id.iv_search_device);
        llHaveComputer = mView.findViewById(R.id.ll_have_computer);
        llNoComputer = mView.findViewById(R.id.ll_no_computer);

        // 状态栏占位View
        viewStatusBar = mView.findViewById(R.id.view_status_bar);

        // Must run after viewStatusBar is found, because it posts a resize of that view.
        setupImmersiveStatusBar();
        debugSpacings();
    }

    /**
     * 设置沉浸式状态栏（增强版）
     */
    private void setupImmersiveStatusBar() {
        // On Android M and above the light-status-bar flag draws dark icons over the transparent
        // bar. The layout flags on both branches let content extend under the status bar, which is
        // why the spacer view exists.
        if (mActivity == null) return;

        // 设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older versions get only
            // the layout flags.
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists from API 21; a transparent bar lets the spacer area show
            // the page background.
            mActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // 设置状态栏占位View高度
        if (viewStatusBar != null) {
            // 使用post确保获取到View布局完成
            viewStatusBar.post(() -> {
                // Runs after the view is attached and laid out, so getLayoutParams returns the
                // params assigned by the parent layout.
                int statusBarHeight = getStatusBarHeight();
                ViewGroup.LayoutParams layoutParams = viewStatusBar.getLayoutParams();
                layoutParams.height = statusBarHeight;
                viewStatusBar.setLayoutParams(layoutParams);
            });
        }
    }

    /**
     * 层级日志打印 - 用于调试
     */
    private void debugSpacings() {
        // Only writes measurements to the log and changes nothing. The posted block reads the
        // paddings and positions after layout, when they are final.
        if (mView == null || mActivity == null) return;

        // 1. 获取 Activity 的根布局
        View decor = mActivity.getWindow().getDecorView();
        View contentRoot = decor.findViewById(android.R.id.content);

        // 2. 获取布局中的关键 View
        View viewStatusBar = mView.findViewById(R.id.view_status_bar);
        View layoutTitleBar = mView.findViewById(R.id.layout_title_bar);

        Log.d("DEBUG_SPACING", "---------------- NewRemoteComputer ------------");
        Log.d("DEBUG_SPACING", "代码获取的状态栏高度: " + getStatusBarHeight() + " px");
        Log.d("DEBUG_SPACING", "当前屏幕密度(density): " + getResources().getDisplayMetrics().density);

        // 使用 post 确保在 View 绘制完成后获取数值
        contentRoot.post(() -> {
            // 打印 Root 布局的 Padding
            Log.d("DEBUG_SPACING", "根布局上内边距 (root paddingTop): " + contentRoot.getPaddingTop());

            // 打印 标题栏 的 Padding 和 位置
            if (layoutTitleBar != null) {
                Log.d("DEBUG_SPACING", "标题栏上内边距 (titleBar paddingTop): " + layoutTitleBar.getPaddingTop());
                int[] location = new int[2];
                layoutTitleBar.getLocationOnScreen(location);
                Log.d("DEBUG_SPACING", "标题栏在屏幕上的 Y 坐标: " + location[1]);
            }

            // 打印 占位View 的实际高度
            if (viewStatusBar != null) {
                Log.d("DEBUG_SPACING", "占位View的实际高度: " + viewStatusBar.getHeight());
            }
        });
    }

    /**
     * 获取状态栏高度（优化版）
     */
    private int getStatusBarHeight() {
        // Reads the platform dimen "status_bar_height" and falls back to 24dp when it is missing
        // or zero. viewStatusBar must be non-null, because its resources are used for both
        // lookups.
        int result = 0;
        int resourceId = viewStatusBar.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = viewStatusBar.getResources().getDimensionPixelSize(resourceId);
        }
        if (result == 0) {
            // 备用计算方式：24dp 转 px
            float density = viewStatusBar.getResources().getDisplayMetrics().density;
            // The cast truncates the value: at density 2.75 the result is 24 × 2.75 = 66 px, and
            // at density 1.5 it is 36 px.
            result = (int) (24 * density);
        }
        return result;
    }

    private void initData() {
        // 加载设备名称映射
        loadDeviceNames();
        // 加载设备ID
        String savedDeviceId = (String) SPUtils.get("deviceId", "");
        // An empty stored value leaves mFrom_unique_id null, so the refresh paths do nothing until
        // putUniqueId supplies an id.
        if (!TextUtils.isEmpty(savedDeviceId)) {
            mFrom_unique_id = savedDeviceId;
            Log.d(TAG, "[initData] 从SP恢复设备ID: " + savedDeviceId);
        }
    }


    /**
     * 从 SharedPreferences 加载设备名称映射
     */
    private void loadDeviceNames() {
        // A missing or empty stored string keeps the current map. A parse failure replaces it with
        // an empty map.
        String json = (String) SPUtils.get(PREF_DEVICE_NAMES, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<Map<String, String>>() {
                }.getType();
                deviceNameMap = gson.fromJson(json, type);
            } catch (Exception e) {
                deviceNameMap = new HashMap<>();
                Log.e(TAG, "加载设备名称失败: " + e.getMessage());
            }
        }
        // Gson returns null for the JSON literal null, so this check keeps the map non-null for
        // getFullDeviceName.
        if (deviceNameMap == null) {
            deviceNameMap = new HashMap<>();
        }
        Log.d(TAG, "加载设备名称映射: " + deviceNameMap.size() + " 个设备");
    }

    /**
     * 保存设备名称映射到 SharedPreferences
     */
    private void saveDeviceNames() {
        // Serializes the whole map and overwrites the stored JSON, so the map in memory is the
        // single source of the stored value.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = gson.toJson(deviceNameMap);
        SPUtils.put(PREF_DEVICE_NAMES, json);
        Log.d(TAG, "保存设备名称映射: " + deviceNameMap.size() + " 个设备");
    }

    /**
     * 格式化设备名称：超过最大长度时截断
     */
    private String formatDeviceName(String name) {
        // Null or empty input becomes "Unknown Device". Otherwise the name is trimmed and cut by
        // UTF-16 char count rather than display width. For example, "Living Room Desktop PC" (22
        // chars) becomes "Living Room D…", the first 13 chars plus an ellipsis.
        if (TextUtils.isEmpty(name)) {
            return "Unknown Device";
        }

        // Trimming first keeps leading and trailing spaces from using up the 13-char budget.
        String trimmedName = name.trim();

        // 超过最大长度，需要截断
        if (trimmedName.length() > MAX_DISPLAY_WIDTH) {
            String truncatedName = trimmedName.substring(0, MAX_DISPLAY_WIDTH) + "…";
            Log.d(TAG, "设备名称截断: '" + trimmedName + "' -> '" + truncatedName + "'");
            return truncatedName;
        }

        Log.d(TAG, "设备名称完整显示: '" + trimmedName + "'");
        return trimmedName;
    }

    /**
     * 计算字符串的显示宽度：中文字符算 1，英文字符算 0.5
     */
    private int calculateDisplayWidth(String str) {
        // Weighs each char as 1 for CJK and punctuation blocks, 0.5 for ASCII letters and digits,
        // and 1 for anything else, then rounds up. For example, "PC版" gives 0.5 + 0.5 + 1 = 2, and
        // "ABC" gives 1.5, which rounds up to 2.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        double width = 0;
        StringBuilder calcLog = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (isChineseCharacter(c)) {
                width += 1.0; // 中文字符算 1
                calcLog.append("[").append(c).append("=1]");
            } else if (isEnglishOrDigit(c)) {
                width += 0.5; // 英文字符和数字算 0.5
                calcLog.append("[").append(c).append("=0.5]");
            } else {
                width += 1.0; // 其他字符也算 1（如符号）
                calcLog.append("[").append(c).append("=1]");
            }
        }

        int result = (int) Math.ceil(width); // 向上取整
        Log.d(TAG, "宽度计算: '" + str + "' -> " + calcLog.toString() + " = " + width + " -> " + result);
        return result;
    }

    /**
     * 判断是否为中文字符（包括中文标点）
     */
    private boolean isChineseCharacter(char c) {
        // Also counts general punctuation and the halfwidth/fullwidth forms block, so fullwidth
        // Latin letters and the ellipsis char weigh 1.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||  // 基本汉字
                ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||  // 兼容汉字
                ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || // 扩展A
                ub == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * 判断是否为英文字符或数字
     */
    private boolean isEnglishOrDigit(char c) {
        // Only ASCII ranges match, so letters such as é fall into the weight-1 branch of
        // calculateDisplayWidth.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
    }

    /**
     * 截断字符串到最大宽度（基于权重计算）
     * 中文字符权重1，其他字符权重0.5
     */
    private String truncateToMaxWidth(String str, int maxWidth) {
        // Unlike calculateDisplayWidth, this gives every non-CJK char 0.5, symbols included. Chars
        // are kept until the next one would push the width past maxWidth − 0.5, which leaves 0.5
        // for the ellipsis, and the ellipsis is added whether or not anything was dropped. For
        // example, with maxWidth 3, "ABCDEFG" stops at the sixth char (3.0 > 2.5) and returns
        // "ABCDE…".
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        StringBuilder result = new StringBuilder();
        double currentWidth = 0;
        StringBuilder calcLog = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            double charWidth;
            if (isChineseCharacter(c)) {
                charWidth = 1.0;
            } else {
                charWidth = 0.5;
            }

            calcLog.append("[").append(c).append("=").append(charWidth).append("]");

            // 如果加上当前字符会超过最大宽度，就停止
            if (currentWidth + charWidth > maxWidth - 0.5) {
                Log.d(TAG, "截断点: 位置=" + i + ", 当前宽度=" + currentWidth +
                        ", 字符宽度=" + charWidth + ", 超过限制");
                break;
            }

            result.append(c);
            currentWidth += charWidth;
        }

        // 添加截断标识
        String truncated = result.toString() + "…";
        Log.d(TAG, "截断结果: '" + str + "' -> '" + truncated + "', 最终宽度=" + (currentWidth + 0.5) +
                ", 计算过程: " + calcLog.toString());
        return truncated;
    }

    /**
     * 获取设备的完整名称（优先取映射表中的名称）
     */
    private String getFullDeviceName(ComputerDeviceBean device) {
        // A mapped name wins even when it is empty, in which case formatDeviceName shows "Unknown
        // Device". Without a mapping the server device_name is used.
        String deviceId = device.getUnique_id();
        String mappedName = deviceNameMap.get(deviceId);
        if (mappedName != null) {
            return mappedName;
        }
        return device.getDevice_name();
    }

    private void setListeners() {
        // 设置搜索设备点击事件（右上角搜索图标）
        ivSearchDevice.setOnClickListener(v -> {
            // Without a network the search is refused with a toast, so no loading dialog is left
            // waiting for a reply.
            if (LDNetUtil.isNetworkConnected(mContext)) {
                showPermissionDialog();
            } else {
                showToastq("No network connection. Please check your network.");
            }
        });
    }

    private void setRequest() {
        // With no network at startup nothing is requested; the user must search later, and the
        // resume refresh runs only if an id was restored.
        if (LDNetUtil.isNetworkConnected(mContext)) {
            Log.d(TAG, "[setRequest] 走完整注册流程（Presenter内部含SP兜底）");
            // Starts the registration that ends in putUniqueId; the speed list request is
            // independent of it.
            mPresenter.deviceLogin(mContext);
            mPresenter.getSpeedList(); // 获取测速列表
        }
    }

    // ========== 页面生命周期：启动/停止定时刷新 ==========
    @Override
    public void onResume() {
        super.onResume();
        // 重新设置状态栏（可能从别的Activity返回）
        setupImmersiveStatusBar();
        // The flag must be true before startAutoRefresh, or the runnable would stop instead of
        // reposting itself.
        mIsPageVisible = true;
        // 页面可见时立即刷新一次
        if (mFrom_unique_id != null && !mFrom_unique_id.isEmpty()) {
            // Refreshes at once, because the timer's first run comes only after REFRESH_INTERVAL.
            mPresenter.getDeviceList(mFrom_unique_id);
        }
        startAutoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag also stops a run that is already queued from rescheduling.
        mIsPageVisible = false;
        stopAutoRefresh();
    }

    /**
     * Fragment 隐藏/显示状态变化
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show transactions do not call onResume or onPause, so this mirrors their
        // visibility and timer handling.
        super.onHiddenChanged(hidden);
        mIsPageVisible = !hidden;
        if (!hidden) {
            // 页面显示时立即刷新一次
            if (mFrom_unique_id != null && !mFrom_unique_id.isEmpty()) {
                mPresenter.getDeviceList(mFrom_unique_id);
            }
            startAutoRefresh();
        } else {
            stopAutoRefresh();
        }
    }

    // ========== 自动刷新逻辑 ==========
    private void startAutoRefresh() {
        // Removing first means repeated starts, such as onResume followed by onHiddenChanged,
        // never stack two loops that would refresh twice per interval.
        mRefreshHandler.removeCallbacks(mRefreshRunnable);
        mRefreshHandler.postDelayed(mRefreshRunnable, REFRESH_INTERVAL);
    }

    private void stopAutoRefresh() {
        mRefreshHandler.removeCallbacks(mRefreshRunnable);
    }

    // ========== 屏幕方向变化 ==========
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 屏幕方向变化时重新设置状态栏
        setupImmersiveStatusBar();
    }

    // ========== MVP View 接口实现 ==========
    @Override
    public void putDeviceList(ComputerDeviceList computerDeviceList) {
        Log.d("CONNECT_TAG", "收到设备列表: " + (computerDeviceList != null && computerDeviceList.getList() != null ? computerDeviceList.getList().size() : 0) + " 个设备");
        // Dismisses any search or connect loading dialog, since a list reply ends the search.
        if (mLoadingDlg != null && mLoadingDlg.isShowing() && !mActivity.isFinishing()) {
            mLoadingDlg.dismiss();
        }

        // 更新设备列表（用于动态渲染）
        deviceBeans.clear();
        // A null reply or a null list renders as empty, which shows the no-device state.
        if (computerDeviceList != null && computerDeviceList.getList() != null) {
            deviceBeans.addAll(computerDeviceList.getList());
        }
        updateDeviceList(deviceBeans);
    }

    /**
     * 更新设备列表UI（动态渲染）
     */
    private void updateDeviceList(List<ComputerDeviceBean> list) {
        // 清空容器并渲染
        allDevicesContainer.removeAllViews();

        // An empty list shows the no-device state, and the dialog appears only if a user search is
        // pending.
        if (list.isEmpty()) {
            noComputerDevice();
            return;
        }

        showStatus(true);
        // Clears the search flag so a later empty background refresh won't pop the no-device
        // dialog.
        isSearchDevice = false; // 搜索已找到设备

        // 遍历设备列表添加所有设备项
        for (ComputerDeviceBean device : list) {
            addAllDeviceItem(device);
        }

        // 默认选中第一个设备
        if (!list.isEmpty()) {
            // Every render resets the target to the first device, including the timed refresh, so
            // the target only stays on another device until the next list arrives.
            mComputerDeviceBean = list.get(0);
            Log.d(TAG, "默认选中设备: " + mComputerDeviceBean.getDevice_name());
        }
    }

    /**
     * 切换下拉菜单显示/隐藏（同一时间只能有一个展开）
     */
    private void toggleDropdownMenu(LinearLayout targetMenu) {
        // 如果有其他菜单已展开，先关闭它
        if (mCurrentOpenDropdownMenu != null && mCurrentOpenDropdownMenu != targetMenu) {
            // Only one dropdown is open at a time: opening one hides the one tracked in
            // mCurrentOpenDropdownMenu.
            mCurrentOpenDropdownMenu.setVisibility(View.GONE);
            mCurrentOpenDropdownMenu = null;
        }

        // 切换当前菜单的显示状态
        if (targetMenu.getVisibility() == View.VISIBLE) {
            targetMenu.setVisibility(View.GONE);
            mCurrentOpenDropdownMenu = null;
        } else {
            targetMenu.setVisibility(View.VISIBLE);
            mCurrentOpenDropdownMenu = targetMenu;
        }
    }

    /**
     * Inflates with attachToRoot false so the container's layout params apply, then appends the
     * card at the end, which keeps the list order of the reply.
     */
    private void addAllDeviceItem(ComputerDeviceBean device) {
        // 加载设备项布局
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View deviceView = inflater.inflate(R.layout.item_all_device, allDevicesContainer, false);

        // 获取控件
        ImageView ivDeviceIcon = deviceView.findViewById(R.id.iv_device_icon);
        TextView tvDeviceName = deviceView.findViewById(R.id.tv_device_name);
        TextView tvDeviceIp = deviceView.findViewById(R.id.tv_device_ip);
        TextView tvDeviceStatus = deviceView.findViewById(R.id.tv_device_status);
        View viewStatusDot = deviceView.findViewById(R.id.view_status_dot);
        LinearLayout layoutStatusContainer = deviceView.findViewById(R.id.layout_status_container);
        ImageView ivMenu = deviceView.findViewById(R.id.iv_menu);
        LinearLayout layoutDropdownMenu = deviceView.findViewById(R.id.layout_dropdown_menu);
        TextView tvConnect = deviceView.findViewById(R.id.tv_connect);

        // 设置设备名称（格式化处理）
        String fullName = getFullDeviceName(device);
        // The long-press toast shows fullName, while the card shows this possibly truncated form.
        String displayName = formatDeviceName(fullName);
        tvDeviceName.setText(displayName);
        Log.d(TAG, "设备显示 - 完整名称: '" + fullName + "', 显示名称: '" + displayName + "'");

        // 设置设备IP
        if (device.getIp() != null && !device.getIp().isEmpty()) {
            // Only the first address is shown; the later ones are probed through putNetWorkType.
            tvDeviceIp.setText(device.getIp().get(0));
        } else {
            tvDeviceIp.setText("IP unknown");
        }

        // 根据在线状态设置不同样式
        boolean isOnline = device.getOnline_status() == 1;
        // An online_status of 1 means online; any other value is drawn as offline, dimmed to 85%
        // alpha.
        if (isOnline) {
            // 在线状态
            layoutStatusContainer.setBackgroundResource(R.drawable.bg_online_status_glass);
            ivDeviceIcon.setImageResource(R.drawable.ic_icon_computer);
            viewStatusDot.setBackgroundResource(R.drawable.ic_online_dot);
            tvDeviceStatus.setText("Online");
            tvDeviceStatus.setTextColor(getResources().getColor(R.color.online_green));
            deviceView.setAlpha(1.0f);
        } else {
            // 离线状态
            layoutStatusContainer.setBackgroundResource(R.drawable.new_computer_glass_offline);
            ivDeviceIcon.setImageResource(R.drawable.ic_computer_gray);
            viewStatusDot.setBackgroundResource(R.drawable.ic_offline_dot);
            tvDeviceStatus.setText("Offline");
            tvDeviceStatus.setTextColor(getResources().getColor(R.color.offline_gray));
            deviceView.setAlpha(0.85f);
        }

        // 设置点击事件 - 设备图标点击显示下拉菜单
        ivDeviceIcon.setOnClickListener(v -> toggleDropdownMenu(layoutDropdownMenu));

        // 设置设备卡片点击事件 - 也显示下拉菜单
        deviceView.setOnClickListener(v -> toggleDropdownMenu(layoutDropdownMenu));

        // 设置下拉菜单按钮点击事件 - 显示下拉菜单
        ivMenu.setOnClickListener(v -> toggleDropdownMenu(layoutDropdownMenu));

        // 设置连接按钮点击事件
        tvConnect.setOnClickListener(v -> {
            // 先关闭下拉菜单
            layoutDropdownMenu.setVisibility(View.GONE);
            // This menu is hidden directly rather than through toggleDropdownMenu, so the tracker
            // is cleared here to stay in sync.
            mCurrentOpenDropdownMenu = null;

            // isOnline is the status at render time; connectToDevice checks the bean's status
            // again before connecting.
            if (isOnline) {
                mComputerDeviceBean = device;
                // Restarts IP probing at the second address for the new target.
                ipPosition = 1;
                connectToDevice(mComputerDeviceBean);
            } else {
                Toast.makeText(mContext, "Device offline, unable to connect", Toast.LENGTH_SHORT).show();
            }
        });

        // 长按设备显示设备信息
        deviceView.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so the card's click toggle does not also
            // fire.
            Toast.makeText(mContext, "Device info: " + fullName, Toast.LENGTH_SHORT).show();
            return true;
        });

        // 添加到设备容器
        allDevicesContainer.addView(deviceView);
    }

    /**
     * 切换显示有设备/无设备状态
     */
    private void showStatus(boolean hasComputer) {
        // Does nothing if either container is missing from the layout.
        if (llHaveComputer != null && llNoComputer != null) {
            if (hasComputer) {
                llHaveComputer.setVisibility(View.VISIBLE);
                llNoComputer.setVisibility(View.GONE);
            } else {
                llHaveComputer.setVisibility(View.GONE);
                llNoComputer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 连接到设备（调试版本：跳过测速直接连接）
     */
    private void connectToDevice(ComputerDeviceBean deviceBean) {
        // Checks the target is online, starts GTL logging under a user and device name, then skips
        // the speed test by submitting a marker through commitTestServer.
        Log.d(TAG, "开始连接设备: " + deviceBean.getDevice_name());

        // 检查基础条件
        if (deviceBean.getOnline_status() != 1) {
            Toast.makeText(mContext, "Device offline, unable to connect", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d(TAG, "启动GTL日志");
        // 默认使用设备型号作为用户名
        String userName = android.os.Build.MODEL.replace(" ", "_");

        // 获取设备名称
        String deviceName = deviceBean.getDevice_name();

        // 从 SharedPreferences 获取真实的用户名
        String savedUserName = (String) com.lanvivia.voicemodel.utils.SPUtils.get("user_name", "unknown");
        if (savedUserName != null && !savedUserName.isEmpty() && !"unknown".equalsIgnoreCase(savedUserName)) {
            // 如果包含 @，取 @ 前面的部分
            if (savedUserName.contains("@")) {
                int atIndex = savedUserName.indexOf("@");
                userName = savedUserName.substring(0, atIndex);
            } else {
                userName = savedUserName;
            }
        }
        if (deviceName == null || deviceName.isEmpty()) {
            deviceName = "unknown";
        }

        // Logs the stored user name rather than the derived userName.
        Log.d(TAG, "启动GTL日志 - 用户名: " + savedUserName + ", 设备名: " + deviceName);

        GtlLogManager.getInstance().startAllLogging(mContext, userName, deviceName);

        Log.d("CONNECT_TAG", "✅ 基础检查通过，绕过测速直接连接");

        String jsonString = "[{}]";
        // Shows the connecting dialog and submits the skip marker; success arrives in
        // putSpeedResult, which requests the connection.
        commitTestServer(jsonString);

        if (mServerDialog != null && mServerDialog.isShowing()) {
            Log.d("CONNECT_TAG", "✅ 测速对话框还在，关掉它");
            mServerDialog.dismiss();
        }
    }

    @Override
    public void putUniqueId(LoginDeviceInfo loginDeviceInfo) {
        // A non-empty id is stored in memory and in SPUtils so later launches can restore it, and
        // the IM client is started. An empty id shows the no-device state.
        Log.d("CONNECT_TAG", "收到设备唯一ID: " + loginDeviceInfo.getDevice_unique_id());
        if (loginDeviceInfo.getDevice_unique_id() != null && !TextUtils.isEmpty(loginDeviceInfo.getDevice_unique_id())) {
            mFrom_unique_id = loginDeviceInfo.getDevice_unique_id();
            SPUtils.put("deviceId", loginDeviceInfo.getDevice_unique_id());
            IMCenter.IMStart(App.getInstance());
        } else {
            Log.e("CONNECT_TAG", "❌ 设备唯一ID为空");
            noComputerDevice();
        }
    }

    @Override
    public void putConnectInfo() {
        Log.d("CONNECT_TAG", "连接接口调用成功，获取连接信息");
        // Uses the current target's unique_id; the reply comes back through putNewConnectInfo.
        mPresenter.getConnectInfo(mFrom_unique_id, mComputerDeviceBean.getUnique_id());
    }

    @Override
    public void putBanner(List<BannerBean> bannerListBean) {
        // 新页面不显示广告，但可以保留接口
        Log.d(TAG, "广告横幅数据已接收，但新页面不显示广告");
    }

    /**
     * Keeps the server list but starts no speed test; connecting submits a skip marker instead.
     */
    @Override
    public void putTransferSpeedList(TransferSpeedList transferSpeedList) {
        // 跳过测速，这里只保存接收到的数据
        mSpeedList = transferSpeedList.getList();
        Log.d(TAG, "调试：先跳过后台测速");
    }

    @Override
    public void putQualificationInfo(QualificationInfo qualificationInfo) {
        // A null expire_time shows "No remaining duration". The type check picks between two
        // identical strings, so the label is the same for every type.
        mQualificationInfo = qualificationInfo;
        mType = mQualificationInfo.getType();
        if (mQualificationInfo.getExpire_time() == null) {
            tvDuration.setText("No remaining duration");
        } else {
            tvDuration.setText(1 == mQualificationInfo.getType() ? "Time remaining：" + mQualificationInfo.getExpire_time() : "Time remaining：" + mQualificationInfo.getExpire_time());
        }
    }

    @Override
    public void putNewConnectInfo(ConnectComputerBean entityData) {
        Log.d("CONNECT_TAG", "收到连接信息 ");

        // Without a session key the connection is requested again with the current network type,
        // which can loop until a key arrives. With a key the loading dialog closes and streaming
        // starts.
        if (entityData.getInfo().getSession_key() == null) {
            mPresenter.connectComputer(mFrom_unique_id, mComputerDeviceBean.getUnique_id(), "" + mNetWorkType);
        } else {
            if (mLoadingDlg != null && mLoadingDlg.isShowing() && !mActivity.isFinishing()) {
                mLoadingDlg.dismiss();
            }
            connectLocalGame(entityData.getInfo());
        }
    }

    /**
     * 启动本地串流连接
     */
    private void connectLocalGame(ComputerConnectBean entityData) {
        // Fills GStreamAppLocal from the connect reply and the session. The user token serves as
        // both the websocket token and the local token, and the user type is mType, which is 1
        // until putQualificationInfo sets it.
        Log.d(TAG,"调用connectLocalGame");
        GStreamAppLocal gstreamAppLocal = new GStreamAppLocal();
        gstreamAppLocal.setWssToken(DLUserManager.getInstance().getUserToken());
        gstreamAppLocal.setFrom_uuid(entityData.getFrom_uuid());
        gstreamAppLocal.setTo_uuid(entityData.getTo_uuid());
        gstreamAppLocal.setTurn(entityData.getTurn());
        gstreamAppLocal.setUid(entityData.getUid());
        gstreamAppLocal.setSession_key(entityData.getSession_key());
        gstreamAppLocal.setLocal_token(DLUserManager.getInstance().getUserToken());
        gstreamAppLocal.setUserType(mType);

        UserInfo userInfo = Cache.getUserInfo();
        // Without a cached user, only the user name is set, from the stored phone number; nickname
        // and VIP fields stay unset.
        if (userInfo != null) {
            gstreamAppLocal.setUserName(userInfo.getUname());
            gstreamAppLocal.setNickName(userInfo.getNickname());
            gstreamAppLocal.setVIPLevel(ParseUtil.toInt(userInfo.getVipGrade()));
            gstreamAppLocal.setIsVIP(userInfo.getPreSell());
        } else {
            // 如果本地没有缓存，从手机号作为兜底
            gstreamAppLocal.setUserName(com.fenreren.cloud.util.SPUtils.get(mActivity, "UserPhoneNum", ""));
        }

        // Hands the filled GStreamAppLocal to GameStreamActivity, which takes over the session
        // from here.
        GameStreamActivity.launchForGameStreamLocalActivity(mActivity, gstreamAppLocal);
    }


    /**
     * 测速后数值提交成功，随即调用连接接口
     */
    @Override
    public void putSpeedResult() {
        Log.d("CONNECT_TAG", "测速结果提交成功，调用连接接口");
        // Reports the network type detected so far, which is 2 (public) unless putNetWorkType has
        // reported LAN.
        mPresenter.connectComputer(mFrom_unique_id, mComputerDeviceBean.getUnique_id(), "" + mNetWorkType);
    }

    @Override
    public void putCancelStreamingDesktop() {
        showToastq("Disconnection successful");
    }

    @Override
    public void onCancelStreamingDesktopError(String errorMessage) {
        Log.e(TAG, "取消流桌面失败: " + errorMessage);

        // Skips the dialog when the fragment has no activity or the activity is going away, since
        // showing it then would fail.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }

        final com.lanvivia.voicemodel.widget.dialog.AlertDialog alertDialog =
                new com.lanvivia.voicemodel.widget.dialog.AlertDialog(mActivity);
        alertDialog.setContent("Cancel Failed");
        alertDialog.setHint(errorMessage);
        alertDialog.setLeftButtonVisibility(false);
        alertDialog.setRightButton("OK");
        alertDialog.setmOnRightClickListener(() -> alertDialog.dismiss());
        alertDialog.show();
    }

    // ========== 设备上线成功回调 ==========
    @Override
    public void onDeviceOnlineSuccess() {
        // Only this callback sets the flag, and from then on a search just refreshes the list
        // instead of going back online first.
        mIsDeviceOnline = true;
        Log.d(TAG, "[onDeviceOnlineSuccess] 设备上线成功");
    }

    /**
     * 网络类型检测结果回调（1=局域网, 2=公网），非局域网时继续检测下一个IP
     */
    @Override
    public void putNetWorkType(int data) {
        // A LAN result (1) stops probing. Otherwise the next address is probed, while ipPosition
        // is still below the list size. For example, with IPs [a, b, c]: result 2 probes b
        // (ipPosition becomes 2), the next non-LAN result probes c (3), and the one after that
        // stops.
        mNetWorkType = data;
        Log.d("CONNECT_TAG", "网络类型检测结果: " + data + " (1=局域网, 2=公网)");
        if (mComputerDeviceBean != null) {
            List<String> ipList = mComputerDeviceBean.getIp();
            if (data != 1 && ipList != null && ipList.size() > 1 && ipPosition < ipList.size()) {
                mPresenter.connectNetWork(ipList.get(ipPosition));
                ipPosition += 1;
            }
        }
    }

    @Override
    public void onErrorStatus(int statusCode, String message) {
        // Code 1 shows the no-device state, code 2 shows the message in a dialog, and code 3
        // requests the connection again. Any other code only closes the loading dialog.
        if (mLoadingDlg != null && mLoadingDlg.isShowing() && !mActivity.isFinishing()) {
            mLoadingDlg.dismiss();
        }
        if (statusCode == 1) {
            noComputerDevice();
        } else if (statusCode == 2) {
            showConnectDialog(message);
        } else if (statusCode == 3) {
            mPresenter.connectComputer(mFrom_unique_id, mComputerDeviceBean.getUnique_id(), "" + mNetWorkType);
        }
    }

    /**
     * Dismisses loading and switches to the no-device layout; the dialog is shown only when a user
     * search is pending.
     */
    private void noComputerDevice() {
        Log.d("CONNECT_TAG", "未查到远程设备");
        if (mLoadingDlg != null && mLoadingDlg.isShowing() && !mActivity.isFinishing()) {
            mLoadingDlg.dismiss();
        }
        // 显示没有设备的UI
        showStatus(false);
        if (isSearchDevice) {
            isSearchDevice = false; // 每次搜索只提示一次
            showNoDevices();
        }
    }

    /**
     * Shown once per failed search. Its button copies a fixed desktop client download link to the
     * clipboard and confirms with a toast.
     */
    private void showNoDevices() {
        final com.lanvivia.voicemodel.widget.dialog.AlertDialog alertDialog = new com.lanvivia.voicemodel.widget.dialog.AlertDialog(mActivity);
        alertDialog.setHint(getString(R.string.remote_computer_no_device_dialog_content));
        alertDialog.setContentVisibility(false);
        alertDialog.setDes(getString(R.string.remote_computer_no_device_dialog_tip));
        alertDialog.setDesVisibility(true);
        alertDialog.setRightButton(getString(R.string.remote_computer_no_device_dialog_copy));
        alertDialog.setmOnRightClickListener(() -> {
            String url = "http://download.example/pc/desktop_client_windows.exe";
            CommonUtils.copyToClip(url);
            showToast(getString(R.string.comment_copy_success));
            alertDialog.dismiss();
        });
        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            alertDialog.show();
        }
    }

    /**
     * Single-button dialog showing the server's message for error code 2.
     */
    private void showConnectDialog(String hint) {
        final com.lanvivia.voicemodel.widget.dialog.AlertDialog alertDialog = new com.lanvivia.voicemodel.widget.dialog.AlertDialog(mActivity);
        alertDialog.setContent("Connection Prompt");
        alertDialog.setHint(hint);
        alertDialog.setLeftButtonVisibility(false);
        alertDialog.setRightButton("OK");
        alertDialog.setmOnRightClickListener(() -> alertDialog.dismiss());
        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            alertDialog.show();
        }
    }

    /**
     * An empty title hides the content line and labels the button "Top up now". Both buttons only
     * dismiss the dialog.
     */
    private void showDurationDialog(String title, String hint) {
        final com.lanvivia.voicemodel.widget.dialog.AlertDialog alertDialog = new com.lanvivia.voicemodel.widget.dialog.AlertDialog(mActivity);
        alertDialog.setContent(title);
        alertDialog.setHint(hint);
        alertDialog.setContentVisibility(TextUtils.isEmpty(title) ? false : true);
        alertDialog.setRightButton(TextUtils.isEmpty(title) ? "Top up now" : " Confirm");
        alertDialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View v) {
                if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onRightClickListener(View v) {
                if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    alertDialog.dismiss();
                }
            }
        });
        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            alertDialog.show();
        }
    }

    /**
     * Starts a user search: it flags the search, shows loading, then picks a route. A device
     * already online just refreshes the list, a known id goes back online and fetches the list,
     * and no id starts full registration.
     */
    private void showPermissionDialog() {
        isSearchDevice = true;
        mLoadingDlg = new LoadingDialog(mActivity);
        mLoadingDlg.show("Searching...");

        // 已上线则直接刷新列表，否则重新上线或走完整注册流程
        if (mIsDeviceOnline) {
            Log.d(TAG, "[refresh] 设备已上线，直接刷新列表");
            mPresenter.getDeviceList(mFrom_unique_id);
        } else if (!TextUtils.isEmpty(mFrom_unique_id)) {
            Log.d(TAG, "[refresh] 有设备ID但未上线，重新上线并拉列表");
            mPresenter.deviceOnlineAndGetList(mFrom_unique_id);
        } else {
            Log.d(TAG, "[refresh] 无设备ID，走完整注册流程");
            mPresenter.deviceLogin(mContext);
        }
    }

    /**
     * The info argument is not sent; the presenter always receives the "glt_skip_speed_test"
     * marker with this phone's id.
     */
    private void commitTestServer(String info) {
        Log.d("CONNECT_TAG", "调试debug：提交测速结果，连接中");
        mLoadingDlg = new LoadingDialog(mActivity);
        mLoadingDlg.show("Connecting to the computer...");
        mPresenter.commitSpeedResult(mFrom_unique_id, "glt_skip_speed_test");
    }

    /**
     * Runs on the main thread. It applies the pushed list only while the page is hidden or paused;
     * while visible, the timer and resume refreshes supply the list instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListUpdated(DeviceListUpdatedEvent event) {
        if (mIsPageVisible)return;
        Log.d(TAG, "EventBus收到设备列表更新，后台同步: " + event.getList().size() + " 个");
        ComputerDeviceList temp = new ComputerDeviceList();
        temp.setList(event.getList());
        // Reuses putDeviceList, so a pushed list also resets the target device to its first entry.
        putDeviceList(temp); // 直接复用putDeviceList渲染UI
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showConnectHintDialogEvent(ShowLocalHintDialogEvent event){
        showLocalConnectHintDialog();
    }

    /**
     * Shows a notice when the PC ends the connection, but only while the activity is alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPcDisconnectEvent(PcDisconnectEvent event) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            final com.lanvivia.voicemodel.widget.dialog.AlertDialog alertDialog = new com.lanvivia.voicemodel.widget.dialog.AlertDialog(mActivity);
            alertDialog.setContent("Connection");
            alertDialog.setHint("The PC has actively disconnected the connection.");
            alertDialog.setLeftButtonVisibility(false);
            alertDialog.setRightButton("OK");
            alertDialog.setmOnRightClickListener(() -> alertDialog.dismiss());
            alertDialog.show();
        }
    }

    /**
     * Can be called from any thread, because the dialog is built inside runOnUiThread. The
     * Throwable is logged only to print the caller's stack.
     */
    public void showLocalConnectHintDialog() {
        // 打印调用栈
        Log.e(TAG, "收到弹窗请求！堆栈信息: ", new Throwable());
        if (mActivity != null) {
            try {
                mActivity.runOnUiThread(() -> {
                    final AlertDialog alertDialog = new AlertDialog(mActivity);
                    alertDialog.setContent("Connection Prompt");
                    alertDialog.setHint("Please check if your network is properly connected.");
                    alertDialog.setLeftButtonVisibility(false);
                    alertDialog.setRightButton("Got it.");
                    alertDialog.setmOnRightClickListener(() -> alertDialog.dismiss());
                    if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                        alertDialog.show();
                    }
                });
            } catch (Exception e) {
                // If posting fails, a toast with the same text is shown instead of the dialog.
                ToastUtil.show("Please check if your network is properly connected.");
            }
        }
    }

    private void showToastq(String content) {
        Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops the refresh loop and unregisters from EventBus, matching the registration in
     * initViewAndData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放Handler资源
        stopAutoRefresh();
        // Passing null removes every pending callback and message on this handler, not only the
        // refresh runnable.
        mRefreshHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        Log.d(TAG, "Fragment销毁，停止心跳");
    }
}
