/*
 * Prompt dialog with its own layout. It keeps copies of the cancel and confirm listeners so its
 * own buttons can call them, and it simply closes when none is set. Content and button texts from
 * PromptDialog's getters are copied into the layout on each start. Any text that is empty keeps
 * the layout's own text.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

public class InputMethodTipDialog extends PromptDialog {
    /**
     * Copies kept by the setter overrides and read in onClick.
     */
    private OnPromptClickListener mLocalCancelListener;
    private OnPromptClickListener mLocalConfirmListener;

    public InputMethodTipDialog(Context context) {
        super(context);
    }

    @Override
    public PromptDialog setCancelClickListener(OnPromptClickListener mCancelListener) {
        mLocalCancelListener = mCancelListener;
        return super.setCancelClickListener(mCancelListener);
    }

    @Override
    public PromptDialog setConfirmListener(OnPromptClickListener mConfirmListener) {
        mLocalConfirmListener = mConfirmListener;
        return super.setConfirmListener(mConfirmListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glt_input_method);
        if (getWindow() != null) {
            // Transparent window background, so only the layout's own drawing shows.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        View btn_close = findViewById(R.id.btn_cancel);
        View btn_ok = findViewById(R.id.btn_confirm);
        // Either button may be missing from the layout, so each is null-checked before wiring.
        if (btn_close != null) {
            btn_close.setOnClickListener(this);
        }
        if (btn_ok != null) {
            btn_ok.setOnClickListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so texts set after construction but before show() still appear.
        refreshLayout();
    }

    private void refreshLayout() {
        TextView content = (TextView) findViewById(R.id.tv_content);
        Button b_c = (Button) findViewById(R.id.btn_cancel);
        Button b_o = (Button) findViewById(R.id.btn_confirm);
        String text = getContentText();
        // An empty text keeps whatever the layout defines for that view.
        if (content != null && !TextUtils.isEmpty(text)) {
            content.setText(text);
        }
        text = getcancelText();
        if (b_c != null && !TextUtils.isEmpty(text)) {
            b_c.setText(text);
        }
        text = getConfirmText();
        if (b_o != null && !TextUtils.isEmpty(text)) {
            b_o.setText(text);
        }
    }

    @Override
    public void onClick(View v) {

        // A button with no stored listener just closes the dialog; any other id goes to
        // PromptDialog's handler.
        if (v.getId() == R.id.btn_cancel) {
            if (mLocalCancelListener != null) {
                mLocalCancelListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.btn_confirm) {
            if (mLocalConfirmListener != null) {
                mLocalConfirmListener.onClick(this);
            } else {
                dismiss();
            }
        } else {
            super.onClick(v);
        }
    }
}
