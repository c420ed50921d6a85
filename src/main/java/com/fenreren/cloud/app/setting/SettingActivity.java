/*
 * Runs the settings screen: it binds the setting rows, sends taps to other screens, and asks
 * SettingPresenter to load or change settings held on the server. On each resume it asks for the
 * user's settings using the stored phone number. The presenter answers through showRoot, which
 * reveals the root controls, and through goLogin after a logout. The root switch state is kept in
 * preferences through SPController and copied into mIsRoot, while the server auto-selection mode
 * is read from UserInfoCache. Most tap handlers drop fast repeated taps, and onClick refuses to
 * act without network for every row except the root switch.
 */
package com.fenreren.cloud.app.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltetra.matisse.utils.NetUtil;
import com.evvovia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.about.AboutUsActivity;
import com.fenreren.cloud.app.accountassistant.safetycode.SafetyCodeActivity;
import com.fenreren.cloud.app.accountbinding.AccountSafeActivity;
import com.fenreren.cloud.app.archivemanagement.ArchiveManagementActivity;
import com.fenreren.cloud.app.expandmall.ExpandMallActivity;
import com.fenreren.cloud.app.imwebsocket.IMCenter;
import com.fenreren.cloud.app.quicklogin.QuickLoginActivity;
import com.fenreren.cloud.app.setting.avoidpasswordtopay.AvoidPasswordToPayActivity;
import com.fenreren.cloud.app.testserver.TestServerActivity;
import com.fenreren.cloud.app.timedshutdown.TimedShutDownAcitivty;
import com.fenreren.cloud.app.vkeyboard.keyboard.VKeyboardActivity;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.ClickCheckUtil;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.UserInfoCache;
import com.fenreren.cloud.wiget.dialog.HintDialog;
import com.fenreren.cloud.wiget.view.SimpleItemView;
import com.tencent.smtt.sdk.WebStorage;

import java.util.HashMap;

public class SettingActivity extends BaseAcitivity<SettingPresenter> implements SettingContract.View, View.OnClickListener {
    @BindView(R.id.settingAct_regular_shutdown)
    SimpleItemView mRegularShutdown;
    @BindView(R.id.settingAct_root_switch_checkBox)
    CheckBox mCbRootSwitch;
    @BindView(R.id.settingAct_district_service)
    SimpleItemView mDistrictService;
    @BindView(R.id.settingAct_target_view)
    LinearLayout mTargetView;
    @BindView(R.id.settingAct_intelligent_selection_checkBox)
    CheckBox mCbSelectionSwitch;
    @BindView(R.id.settingAct_root_switch)
    LinearLayout mRootSwitchLayout;
    @BindView(R.id.root_hint_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.settingAct_howToRoot)
    TextView mHowToRoot;
    @BindView(R.id.settingAct_diy_vkeyboard)
    SimpleItemView mDiyVkeyboard;
    @BindView(R.id.settingAct_expand_mall)
    SimpleItemView mExpandMall;
    @BindView(R.id.siv_account_safe)
    SimpleItemView mSivAccountSafe;
    @BindView(R.id.siv_avoid_password_to_pay)
    SimpleItemView mSivAvoidPasswordToPay;
    @BindView(R.id.siv_product_process)
    SimpleItemView mSivProductProcess;
    @BindView(R.id.siv_about_us)
    SimpleItemView mSivAboutUs;
    @BindView(R.id.settingAct_notification_manager)
    SimpleItemView mNotificationManager;
    @BindView(R.id.settingAct_game_save)
    SimpleItemView mGameSave;

    /**
     * Created once in selectedSwitchClicked and then reused, so its confirm listener is registered
     * a single time.
     */
    private HintDialog mHintDlg;
    /**
     * In-memory copy of the stored root flag; rootSwitchClicked reads it to decide whether the
     * warning dialog is needed, and setRoot updates it together with storage.
     */
    private boolean mIsRoot;

    /**
     * Server-supplied flag that starts false, so the root section stays hidden until the presenter
     * reports otherwise through showRoot.
     */
    private Boolean showRoot = false;

    @Override
    public void onNetChangeListener(int state) {
        // With no network this only shows a toast; once the network is back, init re-reads the
        // stored root state and refreshes the tips.
        if (!NetUtil.isNetAvailable(this)) {
            showToast(getString(R.string.net_err));
            return;
        }
        init();
    }

    @Override
    protected View getLoadingTargetView() {
        return mTargetView;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        init();

        // The expand mall row is hidden unless the stored flag is true, and a missing value counts
        // as false. This check runs only here, so a network change does not re-evaluate it.
        if (!(Boolean) SPUtils.get("EXPAND_GLOBAL_IS_OPEN", false)) {
            mExpandMall.setVisibility(View.GONE);
        }
        // These rows route through onClick below; the other rows get their handlers from the
        // @OnClick methods wired by the binding class.
        mCbSelectionSwitch.setOnClickListener(this);
        mDistrictService.setOnClickListener(this);
        mRegularShutdown.setOnClickListener(this);
        mCbRootSwitch.setOnClickListener(this);
        mHowToRoot.setOnClickListener(this);
        mDiyVkeyboard.setOnClickListener(this);
        mExpandMall.setOnClickListener(this);
        mNotificationManager.setOnClickListener(this);
        mGameSave.setOnClickListener(this);
    }

    private void init() {
        // Underlines the how-to-root text so it reads as a link.
        mHowToRoot.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mHowToRoot.getPaint().setAntiAlias(true);
        showRootOrNot();
        // keep the in-memory state in line with the stored root switch
        mIsRoot = isRoot();
        mCbRootSwitch.setChecked(isRoot());

        setPhoneNum();

        mSivAboutUs.setTip(AppInfo.getVersionName());
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }


    private void showRootOrNot() {
        // Both root views show only when the SDK is below O and the server asked for them. For
        // example, API 25 with showRoot true shows them, while API 26 hides them whatever the flag
        // says.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && showRoot) {
            mRootLayout.setVisibility(View.VISIBLE);
            mRootSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            mRootLayout.setVisibility(View.GONE);
            mRootSwitchLayout.setVisibility(View.GONE);
        }
    }

    private void setPhoneNum() {
        // The masked phone number is set only when a cached user exists; otherwise the tip is left
        // as it was.
        if (Cache.getUserInfo() != null) {
            mSivAccountSafe.setTip(StringUtil.getHidePhoneNum(Cache.getUserInfo().getPhone()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Settings are fetched on every resume, so changes made on other screens show up when
            // the user returns here.
            mPresenter.getUserSettingInfo((String) SPUtils.get(this, "UserPhoneNum", ""));
        }
        // Refreshes the shared static safety-code state from preferences, using 1 when nothing is
        // stored.
        SafetyCodeActivity.SAFETY_CODE_STATE = (int) SPUtils.get(this, "key_safety_code_state", 1);
    }

    @Override
    public void showRoot(boolean root) {
        showRoot = root;
        showRootOrNot();
    }

    @Override
    public void goLogin() {
        QuickLoginActivity.launch(mContext, 1);
        // Clears the web storage of both the X5 WebView library and the platform WebView after the
        // login screen is started, then closes this screen.
        WebStorage.getInstance().deleteAllData();
        android.webkit.WebStorage.getInstance().deleteAllData();
        finish();
    }


    private void setRoot(boolean isRoot) {
        mIsRoot = isRoot;
        // The memory copy and the stored flag are always written together so the two cannot drift
        // apart.
        SPController.getInstance().setBooleanValue("key_whether_the_device_is_root", isRoot);
    }

    private boolean isRoot() {
        return SPController.getInstance().getBooleanValue("key_whether_the_device_is_root", false);
    }


    @Override
    public void onClick(View v) {
        // Fast taps are dropped before the network check. The root switch is exempt from the
        // network check because it changes local storage and sends only a log request whose result
        // is ignored.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (!NetUtil.isNetAvailable(this)) {
            if (!v.equals(mCbRootSwitch)) {
                showToast(getString(R.string.net_err));
                return;
            }
        }
        if (v.equals(mCbSelectionSwitch)) {
            selectedSwitchClicked();
        } else if (v.equals(mDistrictService)) {
            // When automatic server selection is on, tapping this row does nothing.
            if (!UserInfoCache.isAutoSelectIdc()) {
                TestServerActivity.startActivity(getContext(), "");
            }
        } else if (v.equals(mRegularShutdown)) {
            String userPhoneNum = (String) SPUtils.get(getContext(), "UserPhoneNum", "");
            TimedShutDownAcitivty.launch(this);

            HashMap<String, String> params = new HashMap<>(1);
            params.put("timed_shutdown_event_position", "1");
        } else if (v.equals(mCbRootSwitch)) {
            rootSwitchClicked();
        } else if (v.equals(mHowToRoot)) {
            WebViewActivity.startActivity(this, null, "http://www.cloudapp.example/forum-115-1.html");
        } else if (v.equals(mDiyVkeyboard)) {
            startActivity(new Intent(this, VKeyboardActivity.class));
        } else if (v.equals(mExpandMall)) {
            startActivity(new Intent(mContext, ExpandMallActivity.class));
        } else if (v.equals(mNotificationManager)) {
            startActivity(new Intent(this, NotificationManagerActivity.class));
        } else if (v.equals(mGameSave)) {
            Intent intent = new Intent(this, ArchiveManagementActivity.class);
            // The extra tells the archive screen which entry point opened it.
            intent.putExtra("KEY_GAME_SAVE_POSITION", "我的页面设置");
            startActivity(intent);
        }

    }

    /**
     * 进入账号与安全页面
     */
    @OnClick(R.id.siv_account_safe)
    public void enterAccountSafeAct() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        AccountSafeActivity.launch(this);
    }

    /***
     * 进入免密支付页面
     */
    @OnClick(R.id.siv_avoid_password_to_pay)
    public void enterAvoidPasswordToPayAct() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        startActivity(new Intent(this, AvoidPasswordToPayActivity.class));
    }

    /***
     * 进入青少年模式
     */
    @OnClick(R.id.siv_teenager_mode)
    public void enterTeenagerModeWeb() {
        // Returns early when ClickCheckUtil reports that this click should be ignored.
        if(ClickCheckUtil.isUnableClicked(true)){
            return;
        }
        WebViewActivity.startActivity(mContext, getString(R.string.minetab_teenage_mode), Constant.URL_YOUTH_MODEL);
    }

    /***
     * 进入产品进程
     */
    @OnClick(R.id.siv_product_process)
    public void enterProductProcessWeb() {
        if(ClickCheckUtil.isUnableClicked(true)){
            return;
        }
        WebViewActivity.startActivity(mContext, getString(R.string.setting_product_process), "https://yun.cloudapp.example/productHistory");
    }

    /***
     * 进入关于我们页面
     */
    @OnClick(R.id.siv_about_us)
    public void enterAboutUsAct() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        AboutUsActivity.launch(getContext());
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.tv_logout)
    public void logout() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // The presenter calls goLogin only after the logout request succeeds, but the IM
        // connection is stopped right away whatever the outcome.
        mPresenter.logout();
        IMCenter.IMStop(App.getInstance());
    }

    private void rootSwitchClicked() {
        // The CheckBox has already toggled itself by the time this runs. When turning the switch
        // on, the box is reset to unchecked and is checked only if the user presses button 2 in
        // the warning dialog. For example, with mIsRoot false: the box resets to false and the
        // dialog opens; on which == 2 the box becomes true, true is stored, and the event is
        // logged as on. Turning the switch off needs no confirmation.
        if (mIsRoot == false) {
            mCbRootSwitch.setChecked(mIsRoot);
            HintDialog dlg = new HintDialog(this);
            dlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int which) {
                    if (which == 2) {
                        mCbRootSwitch.setChecked(!mIsRoot);
                        setRoot(!mIsRoot);
                        mPresenter.recordRootSwitchsClickedEvent(mIsRoot);
                    }
                }
            });
            dlg.setHint(getString(R.string.hint_root_danger));
            dlg.show();
        } else {
            setRoot(!mIsRoot);
            mPresenter.recordRootSwitchsClickedEvent(mIsRoot);
        }
    }

    private void selectedSwitchClicked() {
        // Undoes the tap's own toggle by resetting the box to the cached mode; the mode only
        // changes through the dialog's confirm button.
        mCbSelectionSwitch.setChecked(UserInfoCache.isAutoSelectIdc());
        if (mHintDlg == null) {
            mHintDlg = new HintDialog(this);
            mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int which) {
                    if (which == 2) {
                        // Negates the cached mode as it stands when the user confirms, so the
                        // single reused listener stays correct across repeated dialogs.
                        mPresenter.setSelectIdcMode(!UserInfoCache.isAutoSelectIdc());
                    }
                }
            });
        }
        // The hint offers the opposite of the current mode: with auto selection on, it asks
        // whether to turn it off.
        String hint = getString(UserInfoCache.isAutoSelectIdc() ? R.string.set_unAutoSelectIdc : R.string.set_autoSelectIdc);
        mHintDlg.setHint(hint);
        mHintDlg.show();
    }
}
