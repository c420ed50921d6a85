package com.fenreren.cloud.wiget.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import com.fenreren.cloud.R;
import com.fenreren.cloud.util.SPUtils;

/**
 * 预约成功后提示打开通知；可勾选不再提醒
 */
public class OpenNotificationDialog extends LBaseDialog {

    public OpenNotificationDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.dialog_open_notification;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        final CheckBox cbNoRemind = getView().findViewById(R.id.cb_no_remind);
        setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View v) {
                if (cbNoRemind.isChecked()) {
                    SPUtils.put("show_order_notification_setting", true);
                }
            }

            @Override
            public void onRightClickListener(View v) {
                openNotificationSetting(v.getContext());
            }
        });
    }

    private static void openNotificationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }
}
