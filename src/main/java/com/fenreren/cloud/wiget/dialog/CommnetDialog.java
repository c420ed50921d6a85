package com.fenreren.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenreren.cloud.R;

/**
 * 邀请去应用市场点评的弹窗；文案随显示位置轮换
 */
public class CommnetDialog extends LBaseDialog {

    private int mPosition;
    private OnDialogActionListener mListener;

    public CommnetDialog(Context context) {
        super(context);
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setOnClickDialogActionListener(OnDialogActionListener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayoutById() {
        return R.layout.dialog_comment;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        String[] contents = getContext().getResources().getStringArray(R.array.comment_dialog_content);
        ((TextView) getView().findViewById(R.id.tv_content)).setText(contents[Math.abs(mPosition) % contents.length]);
    }

    @Override
    protected void initEvent() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickedActionOk(CommnetDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickedActionCancel(CommnetDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public interface OnDialogActionListener {
        void onClickedActionOk(Dialog dialog);

        void onClickedActionCancel(Dialog dialog);
    }
}
