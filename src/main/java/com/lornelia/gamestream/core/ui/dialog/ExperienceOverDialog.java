/*
 * Shows a fixed-size notice with a finish button and an open-VIP button. Either button closes the
 * dialog and then reports the choice to the listener. The dialog cannot be closed any other way.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

/**
 * description: 体验结束提示
 *
 */
public class ExperienceOverDialog extends AlertDialog implements View.OnClickListener {
    private final OnExperienceListener listener;
    private final Context mContext;

    public ExperienceOverDialog(Context context, OnExperienceListener listener) {
        super(context, R.style.dl_style_prompt_dialog);
        mContext = context;
        this.listener = listener;
        // Back key and outside taps are both disabled, so a button is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_experience_over);

        findViewById(R.id.btn_experience_finish).setOnClickListener(this);
        findViewById(R.id.btn_open_vip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_experience_finish){
            // Dismisses before the callback; with a null listener the button only closes the
            // dialog.
            dismiss();
            if(listener != null){
                listener.onFinish();
            }
        }else if(v.getId() == R.id.btn_open_vip){
            dismiss();
            if(listener != null){
                listener.onOpenVip();
            }
        }
    }

    @Override
    public void show() {
        try {
            // Skips showing when the owning Activity is finishing. Any exception from showing or
            // sizing is swallowed, which leaves the dialog unshown or unsized.
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            super.show();
            // Size and gravity are applied after super.show(); the 275 by 150 dp size is converted
            // to pixels through CommonUtils.dip2px.
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.width = CommonUtils.dip2px(getContext(),275.0f);
            lp.height = CommonUtils.dip2px(getContext(),150.0f);
            this.getWindow().setGravity(Gravity.CENTER);
            this.getWindow().setAttributes(lp);
        } catch (Exception e) {

        }
    }

    public interface OnExperienceListener{
        /**退出*/
        void onFinish();
        /**开通VIP*/
        void onOpenVip();
    }

}
