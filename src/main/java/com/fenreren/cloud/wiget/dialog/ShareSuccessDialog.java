/*
 * A share-success prompt with left, right and close controls, all handled by the dialog's own
 * onClick. The left and right buttons report TYPE_LEFTBTN or TYPE_RIGHTBTN to an optional listener
 * and then dismiss. The close icon only dismisses and does not notify the listener.
 */
package com.fenreren.cloud.wiget.dialog;

import android.content.Context;
import android.view.View;

import com.fenreren.cloud.R;

/**
 * desc   :分享成功对话框
 */
public class ShareSuccessDialog extends BaseHintDialog implements View.OnClickListener {




    /**
     * Values passed to onHintBtnClicked to tell the caller which button was pressed.
     */
    public static final int TYPE_LEFTBTN = 1;
    public static final int TYPE_RIGHTBTN = 2;
    /**
     * 提示点击回调
     */
    private OnHintBtnClickedListener mListener;


    public ShareSuccessDialog(Context context) {
        super(context, R.layout.dialog_share_success);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        findView(R.id.dialog_hint_leftBtn).setOnClickListener(this);
        findView(R.id.dialog_hint_rightBtn).setOnClickListener(this);
        findView(R.id.iv_close).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_hint_leftBtn) {
            // The listener runs before dismiss, and with no listener set the button just closes
            // the dialog.
            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_LEFTBTN);
            }
            dismiss();
        } else if (v.getId() == R.id.dialog_hint_rightBtn) {
            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_RIGHTBTN);
            }
            dismiss();
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * Replaces any earlier listener, and passing null turns callbacks off.
     */
    public void setOnHintBtnClickedListener(OnHintBtnClickedListener listener) {
        mListener = listener;
    }

    public interface OnHintBtnClickedListener {
        public void onHintBtnClicked(int type);
    }

}
