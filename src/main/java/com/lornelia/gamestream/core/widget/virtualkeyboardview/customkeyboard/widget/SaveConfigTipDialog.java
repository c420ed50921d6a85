/*
 * Shows a title-less, cancelable prompt with the given text and both buttons. Each button
 * dismisses the prompt with its animation and reports to an optional listener.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;

import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

public class SaveConfigTipDialog extends PromptDialog {

    /**
     * May be null; both button handlers check it before calling.
     */
    private final OnConfrimListener mListener;

    public SaveConfigTipDialog(Context context, OnConfrimListener listener){
        super(context);
        mListener = listener;
    }

    /**
     * Title removal and cancelability are applied after show(). Click handlers are set again on
     * every call, replacing the previous ones.
     */
    public void showTipDialog(String tip) {
        this.setContentText(tip);
        this.showCancelButton(true);
        this.show();
        this.setNoTitle();
        this.setCancelable(true);
        this.showCancelButton(true);

        this.setCancelClickListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                // Cancel notifies the listener before the dismiss animation starts, while confirm
                // below starts the animation first and then notifies.
                if (mListener != null) mListener.onCancel();
                dismissWithAnimation();
            }
        });
        this.setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dismissWithAnimation();
                if (mListener != null) mListener.onConfim();

            }
        });

    }

    public interface OnConfrimListener {
        void onCancel();

        void onConfim();
    }
}
