/*
 * A two-button prompt whose views are looked up in the constructor, so setContent can be called
 * before the dialog is shown. Either button dismisses the dialog and then reports to the optional
 * listener: the close icon as onCancel, the welfare button as onConfirm.
 */
package com.fenreren.cloud.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenreren.cloud.R;

/**
 * @ClassName：SecondPromptDialog
 * @Description:第二次提示弹出量
 */
public class SecondPromptDialog extends BaseHintDialog implements View.OnClickListener {
    private OnPromptClickListener listener;
    private final TextView mContent;

    public SecondPromptDialog(Context context) {
        super(context, R.layout.dialog_second_prompt);
        ImageView close = findView(R.id.prompt_dialog_close);
        Button btnWelfare = findView(R.id.prompt_dialog_get_welfare);
        mContent = findView(R.id.prompt_dialog_tips);
        close.setOnClickListener(this);
        btnWelfare.setOnClickListener(this);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the callback in both cases, so a listener that opens another
        // screen does so with this dialog already closed; with no listener set, the dialog simply
        // closes.
        switch (v.getId()) {
            case R.id.prompt_dialog_close:
                dismiss();
                if (null != listener) {
                    listener.onCancel();
                }
                break;
            case R.id.prompt_dialog_get_welfare: {
                dismiss();
                if (null != listener) {
                    listener.onConfirm();
                }
                break;
            }
            default:
                break;
        }
    }

    public void setListener(OnPromptClickListener listener) {
        this.listener = listener;
    }

    public interface OnPromptClickListener {
        void onCancel();

        void onConfirm();
    }
}
