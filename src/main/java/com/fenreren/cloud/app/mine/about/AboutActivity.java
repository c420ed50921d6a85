/*
 * Shows the app version and lets the user check for updates. When the update flow reports cancel
 * type 1, the check button is locked for a five-second countdown. onCreate wires the views first,
 * because the listeners and the status-bar setup read fields that initView fills. The layout is
 * drawn under a transparent status bar, and a placeholder view is resized to the status bar height
 * after layout. A main-thread Handler drives the countdown and is cleared in onDestroy.
 */
package com.fenreren.cloud.app.mine.about;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetra.matisse.utils.NetUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.UpdateManager;

/**
 * 关于页
 * 负责展示版本号、检查更新。
 */
public class AboutActivity extends AppCompatActivity {

    private TextView tvCheckUpdate;
    private View viewStatusBar;

    // 取消安装倒计时相关
    private final Handler mHandler = new Handler();
    /**
     * Seconds left on the lock; countDownRunnable shows this value and then decrements it.
     */
    private int mCountDown = 5;

    private UpdateManager mUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_about);

        initView();
        setListeners();
        debugSpacings();
        setupImmersiveStatusBar();
    }

    private void initView() {
        // 返回键
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());

        tvCheckUpdate = findViewById(R.id.tv_check_update);
        viewStatusBar = findViewById(R.id.view_status_bar);

        TextView tvVersion = findViewById(R.id.tv_version);
        // The version text is a fixed literal, not read from the package info.
        tvVersion.setText(String.format("Version %s", "beta_1.5.0"));
    }

    private void setListeners() {
        tvCheckUpdate.setOnClickListener(v -> {
            // Ignores taps while the countdown has the button disabled.
            if (tvCheckUpdate.isEnabled()) {
                checkUpdate();
            }
        });
    }

    /**
     * 沉浸式状态栏排版防遮挡适配
     */
    private void setupImmersiveStatusBar() {
        // 适配状态栏文字颜色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }

        // 透明化状态栏背景
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }

        // 动态同步占位 View 和真实的状态栏高度
        if (viewStatusBar != null) {
            // Posted so the height change runs after the view is attached and has layout params.
            // Only a LinearLayout parent's params are changed; other parents keep the XML height.
            viewStatusBar.post(() -> {
                int statusBarHeight = getStatusBarHeight();
                android.view.ViewGroup.LayoutParams params = viewStatusBar.getLayoutParams();
                if (params instanceof android.widget.LinearLayout.LayoutParams) {
                    params.height = statusBarHeight;
                    viewStatusBar.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * 获取准确的状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        if (result == 0) {
            // Fallback of 24dp: at density 2.75 this gives (int) 66.0, which is 66 px.
            result = (int) (24 * getResources().getDisplayMetrics().density);
        }
        return result;
    }

    private void debugSpacings() {
        // Logs the status-bar height and density under the DEBUG_SPACING tag. After layout it also
        // logs the root and title-bar padding, the title bar's screen Y and the placeholder
        // height. It changes no views.
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        View statusBarView = findViewById(R.id.view_status_bar);
        View titleBar = findViewById(R.id.layout_title_bar);

        android.util.Log.d("DEBUG_SPACING", "----------------FAQ------------");
        android.util.Log.d("DEBUG_SPACING", "代码获取的状态栏高度: " + getStatusBarHeight() + " px");
        android.util.Log.d("DEBUG_SPACING", "当前屏幕密度(density): " + getResources().getDisplayMetrics().density);

        // Posted so the measurements are taken once layout has run, when sizes and screen
        // positions are set.
        rootView.post(() -> {
            // 1. 看全局布局有没有留出间距
            android.util.Log.d("DEBUG_SPACING", "根布局上内边距 (root paddingTop): " + rootView.getPaddingTop());

            // 2. 看标题栏在哪里
            if (titleBar != null) {
                android.util.Log.d("DEBUG_SPACING", "标题栏上内边距 (titleBar paddingTop): " + titleBar.getPaddingTop());
                int[] location = new int[2];
                titleBar.getLocationOnScreen(location);
                android.util.Log.d("DEBUG_SPACING", "标题栏在屏幕上的 Y 坐标: " + location[1]);
            }

            // 3. 看状态栏占位块
            if (statusBarView != null) {
                android.util.Log.d("DEBUG_SPACING", "占位View的实际高度: " + statusBarView.getHeight());
            }
        });
    }

    private void checkUpdate() {
        if (!NetUtil.isNetAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
            return;
        }

        // Created once and reused on later taps.
        if (mUpdateManager == null) {
            mUpdateManager = new UpdateManager(this);
        }

        // The listener is set again on each check and replaces the previous one. Any cancel type
        // other than 1 leaves the button as it is.
        mUpdateManager.setOnUpdateCancelListener(cancelType -> {
            if (cancelType == 1) {
                startLockCountDown();
            }
        });

        mUpdateManager.checkUpdate(true);
    }

    // ================== 取消安装倒计时及锁死按钮 ==================

    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 5, the button shows 5s, 4s, 3s, 2s and 1s, one second apart. On the
            // sixth run the count is 0, so the button is enabled and relabelled.
            if (mCountDown > 0) {
                tvCheckUpdate.setText(mCountDown + "s");
                mCountDown--;
                mHandler.postDelayed(this, 1000);
            } else {
                tvCheckUpdate.setEnabled(true);
                tvCheckUpdate.setAlpha(1.0f);
                tvCheckUpdate.setText("Check for Updates");
            }
        }
    };

    private void startLockCountDown() {
        tvCheckUpdate.setEnabled(false);
        tvCheckUpdate.setAlpha(0.5f);
        // Reset so that a second lock also runs a full five seconds.
        mCountDown = 5;
        mHandler.post(countDownRunnable);
    }

    private void saveAutoUpdateCancelTime() {
        // Stores the current wall-clock time in milliseconds under last_cancel_update_time in a
        // private preferences file.
        getSharedPreferences("update_prefs", MODE_PRIVATE)
                .edit()
                .putLong("last_cancel_update_time", System.currentTimeMillis())
                .apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so none of them touch the views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mUpdateManager != null) {
            mUpdateManager = null;
        }
    }
}
