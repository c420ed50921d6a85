/*
 * Settings screen with two check boxes, one for push and one for service notifications, whose
 * checked state is written to DlNotificationManager. A row opens the system notification settings
 * for this app. onResume syncs the boxes with the stored flags and with whether the system lets
 * the app notify at all. Tapping a box while system notifications are off shows a dialog offering
 * to open the settings and unchecks the box.
 */
package com.fenreren.cloud.app.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.weight.DlHintDialog;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.DlNotificationManager;
import com.fenreren.cloud.util.PermissionUtil;

public class NotificationManagerActivity extends BaseAcitivity {
    @BindView(R.id.cb_activity)
    CheckBox cbActivity;
    @BindView(R.id.cb_game_notification)
    CheckBox cbGameNotification;
    @BindView(R.id.tv_close_open)
    TextView tvCloseOpen;

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {
        // A check change writes straight to DlNotificationManager; these listeners also fire for
        // the programmatic setChecked calls in onResume and openNotificationSetting.
        cbActivity.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> DlNotificationManager.closeOrOpenPushNotification(mContext, isChecked));
        cbGameNotification.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> DlNotificationManager.closeOrOpenServiceNotification(isChecked));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_manager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Boxes are only checked here when the stored flag is on, never unchecked, so a box left
        // checked from an earlier visit stays checked unless the permission check below clears it.
        if (DlNotificationManager.isPushNotificationOpen()) {
            cbActivity.setChecked(true);
        }
        if (DlNotificationManager.isServiceNotificationOpen()) {
            cbGameNotification.setChecked(true);
        }
        // The label offers to close notifications when the system allows them, and to open them
        // otherwise.
        boolean PermissionNotificationEnabled = PermissionUtil.isNotificationEnabled(this);
        tvCloseOpen.setText(PermissionNotificationEnabled ? "去关闭" : "去开启");

        // With system notifications off, both boxes are cleared, and through the change listeners
        // this also writes the off state for both preferences.
        if (!PermissionUtil.isNotificationEnabled(this)) {
            cbActivity.setChecked(false);
            cbGameNotification.setChecked(false);
        }
    }

    /**
     * A CheckBox toggles before its click listener runs, so on a tap the change listener has
     * already stored the new value when onViewClicked is called.
     */
    @OnClick({R.id.cb_activity, R.id.cb_game_notification, R.id.rl_sj_notification})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_activity:
                openNotificationSetting(cbActivity);
                break;
            case R.id.cb_game_notification:
                openNotificationSetting(cbGameNotification);
                break;
            case R.id.rl_sj_notification:
                startNotificationSettingAct(this);
                break;
            default:
                break;
        }

    }

    /**
     * 系统通知打开关闭设置
     */
    private void openNotificationSetting(CheckBox cb) {
        // For example, with permission off the user checks the box: the change listener stores
        // true, then this branch shows the dialog and setChecked(false) stores false again. With
        // permission on, nothing happens here.
        if (!PermissionUtil.isNotificationEnabled(this)) {
            DlHintDialog.getInstance(this).setLeftSt("取消").setRightSt("去开启").setTitle("通知栏权限").setContent("通知栏权限已关闭，无法接收消息。是否前往开启？").setOnClickListener(new DlHintDialog.OnHintDialogClickListener() {
                @Override
                public void onHintDialogClick(int position) {
                    // Only position 1 opens the settings screen; any other position does nothing
                    // in this callback.
                    if (1 == position) {
                        startNotificationSettingAct(mContext);
                    }
                }
            }).show();
            cb.setChecked(false);
        }

    }

    /**
     * 系统通知打开关闭设置(点击事件)
     */
    private void startNotificationSettingAct(Context context) {
        Intent localIntent = new Intent();
        //直接跳转到应用通知设置的代码：
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NEW_TASK allows the activity to be started from a context that is not an Activity.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("app_package", context.getPackageName());
            localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        context.startActivity(localIntent);
    }
}
