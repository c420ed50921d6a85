/*
 * Privacy prompt opened by PrivacyDialog's not-used button, offering agree and not-used again.
 * Agree saves the same consent flag, dismisses the dialog, starts the SDK and asks PermissionUtil
 * for the app-start permission notice. In that notice the right button requests storage permission
 * and the left button goes straight to the next page. Not-used dismisses the dialog and calls
 * ActivityListUtil's exit. The presenter and its view must not be null by the time agree is
 * tapped.
 */
package com.fenreren.cloud.wiget.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.beltetra.matisse.utils.ActivityListUtil;
import com.lornelia.dlbaselib.util.GltTabletHelper;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.appstarter.AppStarterPresenter;
import com.fenreren.cloud.util.PermissionUtil;
import com.fenreren.cloud.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class PrivacyHintDialog extends AlertDialog implements View.OnClickListener {
    private final Context mContext;
    private final AppStarterPresenter mPresenter;
    private Button mNotUsed;
    private Button mAgree;

    public PrivacyHintDialog(Context context, AppStarterPresenter presenter) {
        super(context, R.style.loading_dialog);
        this.mContext = context;
        this.mPresenter = presenter;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_dl_privacy_hint);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.6f;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        float widthPx = getContext().getResources().getDimension(R.dimen.px208);
        int screenW = ScreenUtil.getScreenW();
        // The width comes from a helper that is given the screen width and the px208 dimension as
        // a pixel margin; that dimension is truncated to an int first.
        lp.width = GltTabletHelper.getDialogWidthByMarginPx(getContext(), screenW, (int) widthPx);

        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViews();
    }

    private void findViews() {
        mNotUsed = findViewById(R.id.dlg_privacy_id_not_used);
        mAgree = findViewById(R.id.dlg_privacy_id_agree);

        mNotUsed.setOnClickListener(this);
        mAgree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mAgree)) {
            SPUtils.put("already_agree_use_app", true);
            this.dismiss();
            App.initSdk();


            PermissionUtil.showPermissionAppStart(mContext, new PermissionHintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int which) {
                    if (PermissionHintDialog.TYPE_BTN_RIGHT == which) {
                        // doJumpNextPage runs whether or not permission was granted, so a refusal
                        // still moves on to the next page.
                        mPresenter.requestPermission(granted -> mPresenter.mView.doJumpNextPage(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        // The left button, or any value other than TYPE_BTN_RIGHT, skips the
                        // permission request and moves on at once.
                        mPresenter.mView.doJumpNextPage();
                    }
                }
            });

            Map<String, Object> eventMap = new HashMap<>(1);
            eventMap.put("trigger_number", "8");
        } else if (v.equals(mNotUsed)) {
            this.dismiss();

            // The dialog is dismissed first, then the exit runs through ActivityListUtil.
            ActivityListUtil.init().exit();

            Map<String, Object> eventMap = new HashMap<>(1);
            eventMap.put("trigger_number", "9");
        }
    }
}
