/*
 * Shows a non-cancelable membership guide. Its background image opens the membership page and its
 * close image only dismisses. Clicks reach click through the binding that ButterKnife.bind sets up
 * in onCreate.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;

public class NonMemberGuideDialog extends AlertDialog {
    /**
     * 上下文
     */
    private Context mContext;


    public NonMemberGuideDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_non_member);
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The window background is transparent so only the layout's own images show.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

    }

    @OnClick({R.id.iv_close, R.id.iv_bg})
    public void click(View v) {
        switch (v.getId()) {
            // Starts the service-info screen with product code PRODUCT102 using the stored
            // context, then closes the guide.
            case R.id.iv_bg:
                //跳转到会员开通页
                NewServiceInfoActivity.lunchActivity(mContext, "PRODUCT102");
                dismiss();
                break;
            // Falls through to default, which only breaks, so nothing else happens after dismiss.
            case R.id.iv_close:
                dismiss();
            default:
                break;
        }
    }
}
