/*
 * A prompt to become a member, with an optional title, a member button and a close icon. Both
 * controls dismiss the dialog first and then notify the optional listener, with onConfirm for the
 * button and onCancel for the close icon. Dismissing in any other way does not reach the listener.
 */
package com.fenreren.cloud.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenreren.cloud.R;

/**
 * 开通会员对话框
 */
public class ToBeMemberDialog extends BaseHintDialog implements View.OnClickListener {


    /**
     * Resolved once in the constructor so setTitle can update it later.
     */
    private final TextView mTvTitle;
    private OnToBeMemberListener listener;

    public ToBeMemberDialog(Context context) {
        super(context, R.layout.dialog_to_be_member);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button mBtnMember = (Button) findView(R.id.btn_member);
        // The title view is looked up with an id from the com.beltetra.matisse R class rather than
        // this app's R.
        mTvTitle = (TextView) findView(com.beltetra.matisse.R.id.tv_title);
        findView(R.id.iv_close).setOnClickListener(this);
        mBtnMember.setOnClickListener(this);
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title is ignored, so the text already set in the layout stays.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is already dismissed when onCancel or onConfirm runs.
        if (id == R.id.iv_close) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.btn_member) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public void setToBeMemberListener(OnToBeMemberListener listener) {
        this.listener = listener;
    }

    public interface OnToBeMemberListener {
        void onConfirm();

        void onCancel();
    }
}
