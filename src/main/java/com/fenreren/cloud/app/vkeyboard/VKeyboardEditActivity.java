/*
 * Full-screen Android screen for editing a virtual keyboard layout. A caller starts it through
 * startActivity with a keyboard config, a key set and a style number. initViews hides the system
 * bars, measures the display into mDisplayMetrics and sizes the root view to it. It then reads the
 * extras, fits an optional cached background image to 16:9, and hands everything to
 * VirtualKeyboardSupport to draw the editor. Whenever the system bars come back, a change listener
 * posts a short delayed task that hides them again.
 */
package com.fenreren.cloud.app.vkeyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lornelia.gamestream.core.utils.DLGameSDK;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support.VirtualKeyboardSupport;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.SPUtils;

import java.io.Serializable;

/**
 *  @描述： 虚拟键盘编辑页面
 */

public class VKeyboardEditActivity extends BaseAcitivity implements VKeyboardEditConstract.View, View.OnSystemUiVisibilityChangeListener {
    @BindView(R.id.vkeyboardEditAct_id_bg)
    ImageView mImgBg;
    @BindView(R.id.vkeyboardAct_id_keyboard)
    RelativeLayout mVkeyboardLayout;
    @BindView(R.id.vkeyboardAct_id_root_view)
    FrameLayout mRootView;

    /**
     * Extra keys shared by startActivity, which writes them, and initViews, which reads them back;
     * renaming one side alone silently loses the value.
     */
    private final static String KEYSINFO = "keysInfoKey";
    private final static String KEYBOARD_CONFIG = "keyboard_config";
    private final static String KEYBOARD_STYLE = "keyboard_style";

    private VKeyboardEditConstract.Presenter mPresenter;
    /**
     * Filled once in initViews and reused for the root size, the background fit and the editor's
     * width and height, so all three agree.
     */
    private final DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    private KeyboardInfo mKeyboardInfo;
    /**
     * Style number from the intent; 0 when the caller passed none.
     */
    private int mKeyboardStyle;
    /**
     * 描述:按键信息
     */
    private KeysInfo mKeysInfo;

    /**
     * Only place that fills all three extras; launching the activity another way leaves
     * mKeyboardInfo and mKeysInfo null and the style at 0.
     */
    public static void startActivity(Context context, KeyboardInfo keyboardInfo, KeysInfo keysInfo, int styleType) {
        Intent intent = new Intent(context, VKeyboardEditActivity.class);
        intent.putExtra(KEYBOARD_CONFIG, keyboardInfo);
        intent.putExtra(KEYSINFO, keysInfo);
        intent.putExtra(KEYBOARD_STYLE, styleType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vkeyboard_edit;
    }

    @Override
    protected View getLoadingTargetView() {
        return mVkeyboardLayout;
    }

    @Override
    public void onNetChangeListener(int connectedType) {

    }


    @Override
    protected void setWindowTheme() {
        // requestWindowFeature throws once content has been set, so this hook must run before the
        // layout is installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Window flags are set before any measuring, so the system bars are already asked to hide.
        initWindow();
        // The presenter's constructor calls setPresenter, so mPresenter is set by this line even
        // though the new object is not kept here.
        new VKeyboardEditPresenter(this).start();

        int notchHeight = VirtualKeyboardSupport.getInstance().getNotchInScreenSize(this);
        // getRealMetrics exists from API 17, hence the version check. Real metrics, which include
        // the area under the system bars, are used only when there is no notch and the device is
        // not all-screen; otherwise the app-usable size from getMetrics is taken.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // 先判断是否有刘海屏
            if (notchHeight == 0 && !VirtualKeyboardSupport.getInstance().isAllScreenDevice(this)) {
                getWindowManager().getDefaultDisplay().getRealMetrics(mDisplayMetrics);
            } else {
                getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            }
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        }
        // The root is pinned to the measured size and centred, so on a notched screen it stays
        // inside the usable area.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
        lp.gravity = Gravity.CENTER;
        mRootView.setLayoutParams(lp);
        mRootView.requestLayout();
        Intent intent = getIntent();
        // A missing extra leaves its field null rather than failing, and that null is passed on to
        // the editor as is.
        Serializable keyboardInfoSerializable = intent.getSerializableExtra(KEYBOARD_CONFIG);
        if (keyboardInfoSerializable != null) {
            mKeyboardInfo = (KeyboardInfo) keyboardInfoSerializable;
        }
        Serializable callBack = intent.getSerializableExtra(KEYSINFO);
        if (callBack != null) {
            mKeysInfo = (KeysInfo) callBack;
        }
        mKeyboardStyle = intent.getIntExtra(KEYBOARD_STYLE, 0);


        // Unless the full-screen preference is on, the background is fitted to 16:9. 16 / 9f is
        // float division; 16 / 9 would give 1.
        if (!(boolean) SPUtils.get(VKeyboardEditActivity.this, "key_diy_vkeyboard_full_screen", false)) {
            ViewGroup.LayoutParams layoutParams = mImgBg.getLayoutParams();
            // Example: 2340x1080 gives 1080 × 16/9 = 1920 < 2340, so the image is 1920x1080 with
            // bars at the sides; 1280x800 gives about 1422 > 1280, so it is 1280x720.
            if (mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels * (16 / 9f)) {
                layoutParams.height = mDisplayMetrics.heightPixels;
                layoutParams.width = (int) (layoutParams.height * (16 / 9f));

            } else {
                layoutParams.width = mDisplayMetrics.widthPixels;
                layoutParams.height = (int) (layoutParams.width / (16 / 9f));
            }
            mImgBg.setLayoutParams(layoutParams);
        }

        VkeyboardBgBean bgBean = Cache.getVkeyboardBg();
        // The image is shown only when the cache holds a bean with a non-empty URL; otherwise GONE
        // removes it from layout.
        if (bgBean != null && !TextUtils.isEmpty(bgBean.getImg_url())) {
            mImgBg.setVisibility(View.VISIBLE);
            GlideUtil.loadBg(this, mImgBg, bgBean.getImg_url());
        } else {
            mImgBg.setVisibility(View.GONE);
        }

        // Runs last because it reads the extras and the metrics gathered above.
        showCustomGameboard();
    }

    /**
     * Keeps the screen on while editing and registers this activity for bar visibility changes,
     * which drives the re-hide logic below.
     */
    private void initWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
        }
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    public void setPresenter(VKeyboardEditConstract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void showCustomGameboard() {
        // The user token goes to the SDK before the editor is built. The phone number comes from
        // preferences and defaults to an empty string.
        DLGameSDK.initWssToken(DLUserManager.getInstance().getUserToken());
        new VirtualKeyboardSupport().showCustomGameboard(this,
                mVkeyboardLayout,
                getSupportFragmentManager(),
                mKeyboardInfo,
                mKeysInfo,
                mKeyboardStyle,
                (String) SPUtils.get(VKeyboardEditActivity.this, "UserPhoneNum", "")
                , mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because mPresenter is set only from inside initViews.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Any of three cases means a bar is showing: the status bar is back, the navigation bar is
        // back on API 19+, or low-profile mode was dropped below API 19. Each case schedules a
        // re-hide after 50 ms.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            hideSystemUi(50);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            hideSystemUi(50);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && (visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
            hideSystemUi(50);
        }
    }

    private void hideSystemUi(int time) {
        // The decor view's handler is null while the view is detached, and then nothing is
        // scheduled. Removing the pending task first means a burst of change events leaves just
        // one queued hide.
        Handler handler = getWindow().getDecorView().getHandler();
        if (handler != null) {
            handler.removeCallbacks(hideSystemUi);
            handler.postDelayed(hideSystemUi, time);
        }

    }

    private final Runnable hideSystemUi = new Runnable() {

        @Override
        public void run() {
            // From API 19, sticky immersive mode lets the user swipe the bars in briefly before
            // they hide again. Older versions can only dim the navigation bar with low profile and
            // hide the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );

            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    };
}
