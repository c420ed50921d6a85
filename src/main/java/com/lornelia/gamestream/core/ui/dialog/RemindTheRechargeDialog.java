/*
 * Shows a low-balance reminder prompt with confirm and cancel. The given text is used, or a
 * default recharge string when it is empty. Confirm notifies the listener and then dismisses;
 * cancel only dismisses.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * 功能：余额不足提醒弹窗
 */
public class RemindTheRechargeDialog extends PromptDialog {

    /**
     * May be null; the confirm click checks it before calling.
     */
    private final OnRemindListener listener;

    public RemindTheRechargeDialog(Context context, OnRemindListener remindListener) {
        super(context);
        this.listener = remindListener;

    }

    public void showRemindTheRechargeDialog(String str) {

        String msg = getContext().getResources().getString(R.string.dl_tip_to_recharge);

        // A null or empty string falls back to the dl_tip_to_recharge resource.
        if (TextUtils.isEmpty(str)) {
            setContentText(msg);
        } else {
            setContentText(str);
        }
        showCancelButton(true);
        show();
        changePromptType(0);

        // The click listeners are attached after show(). Confirm calls onConfirm before the
        // dismiss animation starts.
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismissWithAnimation();
            }
        });

        setCancelClickListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dismissWithAnimation();
            }
        });
    }


    /**
     * Called only from the confirm button, never on cancel.
     */
    public interface OnRemindListener {
        void onConfirm();
    }


}
