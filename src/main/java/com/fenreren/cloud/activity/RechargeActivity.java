/*
 * Shows the recharge layout as a fullscreen, transparent dialog-style activity that fades in on
 * open and fades out on close.
 */
package com.fenreren.cloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.fenreren.cloud.R;

/**
 * 透明对话框使用activity实现
 */

public class RechargeActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default window animation with a fade-in while the screen underneath holds
        // still.
        overridePendingTransition(R.anim.dl_fade_enter, R.anim.dl_anim_hold);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_recharge);
    }

    public static void toRecharge(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        // NEW_TASK is needed because the context may not be an Activity, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade-out replaces the default close animation.
        overridePendingTransition(R.anim.dl_anim_hold, R.anim.dl_fade_exit);
    }
}
