/*
 * Shows a centred guide image with a button image, both loaded by URL through GlideUtil without
 * cache, and on every dismissal stores today's date through SPUtils under
 * key_invite_share_close_showed_time.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.beltetra.matisse.utils.DateEx;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.SPUtils;

/**
 * 邀请页面分享引导弹窗
 */
public class InviteShareGuideDialog extends AlertDialog {

    public InviteShareGuideDialog(Context context) {
        super(context, R.style.loading_dialog);//Style在style中定义
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_share_guide);
        setCancelable(true);//可以取消
        setCanceledOnTouchOutside(true);//点击外面可以取消对话框
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        findViews();
    }

    private void findViews() {
        ImageView ivCover = findViewById(R.id.iv_cover);
        ImageView ivKnow = findViewById(R.id.iv_know);

        ivKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        String coverUrl = "https://assets.example/activity/shareInvite/guide.png";
        String knowUrl = "https://assets.example/activity/shareInvite/know.png";
        // The cover loads with the application context and the button image with its own view's
        // context.
        GlideUtil.loadWithoutCache(App.getInstance(), coverUrl, ivCover);
        GlideUtil.loadWithoutCache(ivKnow.getContext(), knowUrl, ivKnow);

    }
    @Override
    public void dismiss() {
        // Dialog.cancel ends in dismiss, so closing by the back key or an outside touch also
        // records the date; the stored value is whatever DateEx.getTodayDate returns.
        super.dismiss();
        String todayDate = DateEx.getTodayDate();
        SPUtils.put("key_invite_share_close_showed_time", todayDate);
    }
}
