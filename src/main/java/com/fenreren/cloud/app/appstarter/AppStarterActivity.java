/*
 * Launch screen that decides whether startup continues and where the user goes next. intercept
 * finishes early when a launcher start hits a task that already exists, or when a target page can
 * be opened directly. Otherwise initViews asks the presenter for the social-show state. It then
 * either shows the privacy dialog or, if consent was stored earlier, records device identifiers,
 * initializes the SDK and jumps. jumpToTargetPage picks the home or login screen from the stored
 * login flags, asks the presenter to log the login and then finishes this activity.
 */
package com.fenreren.cloud.app.appstarter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evvovia.gamestream.core.utils.IdentityManager;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.login.GoogleLoginActivity;
import com.fenreren.cloud.app.mine.subscription.GltSubscriptionManager;
import com.fenreren.cloud.components.fresco.FrescoLoader;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.common.lifecycle.ActivityMgr;
import com.fenreren.cloud.event.JumpActivityEvent;
import com.fenreren.cloud.util.ActivityStartUtil;
import com.fenreren.cloud.util.GetDeviceID;
import com.fenreren.cloud.util.PermissionDataUtils;
import com.fenreren.cloud.util.PermissionUtil;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.TrackTools;
import com.fenreren.cloud.wiget.dialog.PrivacyDialog;

/**
 * Compat说明：APP启动页
 * 职责：
 * 1、当前Activity不是任务栈root且由桌面启动时，直接finish
 * 2、初始化Sdk
 * 3、根据登录状态跳转到主页或登录页
 * <p>
 */

public class AppStarterActivity extends BaseAcitivity<AppStarterPresenter> implements AppStarterContract.View {

    @Override
    protected boolean intercept() {
        Intent intent = getIntent();
        if (intent != null) {
            // Main Activity is not the root.
            if (!isTaskRoot()) {
                String action = intent.getAction();
                // A launcher start while the task already has a root finishes here, leaving the
                // existing task as it was instead of rerunning startup.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return true;
                }
            }
            // Runs before target is read, so any extra it puts on the intent is seen below.
            ActivityStartUtil.setIntentParamIfUrlLaunch(intent, "launch");
            String target = intent.getStringExtra("target");
            if (StringUtil.isNotBlank(target)) {
                // If the home activity already exists, target is opened straight away and this
                // screen finishes. Otherwise target goes to RxBus through postSticky and normal
                // startup continues.
                if (ActivityMgr.INST.getActivity(HomePageActivityNew.class) != null) {
                    ActivityStartUtil.startActivity(mContext, target);
                    finish();
                    return true;
                }
                RxBus.getDefault().postSticky(new JumpActivityEvent(target));
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initializing the image loader before super.onCreate makes it ready before any base-class
        // setup runs.
        FrescoLoader.getInstance().init(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_empty;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mPresenter.getSocialShowState();

        // The consent flag defaults to false, so a device with no stored value always sees the
        // privacy dialog.
        if (SPUtils.get("already_agree_use_app", false)) {
            initAndJump();
        } else {
            showPrivacyDialog();
        }
        // These run in both branches and before the jump, which is either posted 100 ms later or
        // waits for the dialog.
        SPUtils.put("show_message_notification_setting", true);
        TrackTools.trackNotificationOpenState(PermissionUtil.isNotificationEnabled(mContext));
    }

    private void initAndJump() {
        setPermissionData();
        App.initSdk();
        // Posting the jump 100 ms later on the decor view lets initViews and the lines after it
        // finish before this activity is finished.
        getWindow().getDecorView().postDelayed(() -> jumpToTargetPage(), 100);
    }

    private void showPrivacyDialog() {
        PrivacyDialog privacyDialog = new PrivacyDialog(this, mPresenter);
        privacyDialog.setOnRightClickListener(new PrivacyDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Same steps as initAndJump, but the jump runs immediately inside the click
                // callback.
                setPermissionData();
                App.initSdk();
                jumpToTargetPage();
            }
        });
        privacyDialog.show();
    }

    /**
     * 跳转到目标页面
     * 根据登录状态决定跳转到主页还是登录页
     */
    private void jumpToTargetPage() {
        Log.d("AppStarter", "开始跳转到目标页面");
        
        if (shouldAutoLogin()) {
            Log.d("AppStarter", "自动登录，跳转到主页");
            
            // 预先拉取订阅数据
            GltSubscriptionManager.getInstance().refreshFromServer(null);
            
            Intent intent = new Intent(mContext, HomePageActivityNew.class);
            // 标记从启动页跳转
            intent.putExtra("com.fenreren.cloud.activity.KEY_FROM_SPLASH_PAGE", true);
            // 跳转到首页的第一个 Tab
            intent.putExtra("tab_position", 0);
            startActivity(intent);
        } else {
            Log.d("AppStarter", "需要登录，跳转到登录页面");
            startActivity(new Intent(mContext, GoogleLoginActivity.class));
        }
        
        // The login log is sent on both branches. finish then takes the launch screen off the back
        // stack.
        mPresenter.LogLogin();
        finish();
    }
    
    /**
     * 判断是否应该自动登录
     * @return true-自动登录跳转主页，false-跳转登录页
     */
    private boolean shouldAutoLogin() {
        // Example: stored login true with manual logout true gives true && !true = false, so the
        // login page opens.
        boolean isLoggedIn = SPUtils.isLoggedIn();
        boolean isManualLogout = SPUtils.isManualLogout();
        
        Log.d("AppStarter", "登录状态: " + isLoggedIn + ", 手动退出: " + isManualLogout);
        
        // 已登录 且 不是手动退出 = 自动登录
        return isLoggedIn && !isManualLogout;
    }

    @Override
    public void doJumpNextPage() {
        // Unlike initAndJump, this path does not call App.initSdk before jumping.
        setPermissionData();
        jumpToTargetPage();
    }

    /**
     * Stores the device id and IMEI in the PermissionDataUtils singleton. Both callers run this
     * before jumpToTargetPage.
     */
    private void setPermissionData() {
        PermissionDataUtils.getInstance().setDeviceId(IdentityManager.getDeviceId(mContext));
        PermissionDataUtils.getInstance().setIMEI(GetDeviceID.getDevice_IMEI_Id(mContext));
    }

    @Override
    public void syncSocialSwitchState() {
    }
}
