/*
 * Screen that shows the version name, with one button that checks for updates and another that
 * opens feedback. The update check first tests the network and shows a toast when it is offline.
 * Otherwise it reuses a single UpdateManager, built on the first click, for every check.
 */
package com.fenreren.cloud.app.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltetra.matisse.utils.NetUtil;
import com.evvovia.base.components.AppInfo;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.about.activity.FeedbackActivity;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.UpdateManager;

/**
 * 关于我们：版本号、检查更新、意见反馈
 */
public class AboutUsActivity extends BaseAcitivity {

    private UpdateManager mUpdateManager;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.aboutUsAct_version)).setText(getString(R.string.about_us_version, AppInfo.getVersionName()));
        findViewById(R.id.aboutUsAct_check_update).setOnClickListener(v -> {
            if (!NetUtil.isNetAvailable(this)) {
                showToast(getString(R.string.net_err));
                return;
            }
            // Built lazily, so nothing is created until the first update check.
            if (mUpdateManager == null) {
                mUpdateManager = new UpdateManager(this);
            }
            mUpdateManager.checkUpdate(true);
        });
        findViewById(R.id.aboutUsAct_feedback).setOnClickListener(v -> FeedbackActivity.launch(this));
    }

    /**
     * Network changes need no handling on this screen.
     */
    @Override
    public void onNetChangeListener(int netMobile) {

    }
}
