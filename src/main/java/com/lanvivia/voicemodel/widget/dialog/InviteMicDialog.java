/*
 * Mic-invitation dialog that exposes only the right-hand click of BaseDialog's OnClickCallback to
 * callers. initViewAndData installs a callback on the base dialog that forwards right clicks to
 * whatever setOnClick stored and ignores left clicks.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.BaseDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;

public class InviteMicDialog extends BaseDialog {
    @BindView(R2.id.root)
    View root;
    private int index = 0;

    public InviteMicDialog(Context context, int index) {
        super(context, R.style.CommonDialog);
        this.index = index;
    }


    @Override
    protected int getLayoutById() {
        return R.layout.dialog_invite_mic;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        setOnClickListener(new OnClickCallback() {
            @Override
            public void onRightClickListener(View view) {
                // The field is read at click time, so setOnClick may be called after the dialog is
                // built; with nothing set, the click is dropped.
                if (mOnClickCallback != null) mOnClickCallback.onRightClickListener(view);
            }

            @Override
            public void onLeftClickListener(View view) {

            }
        });

    }


    private OnClickCallback mOnClickCallback;


    public void setOnClick(OnClickCallback clickCallback) {
        mOnClickCallback = clickCallback;
    }
}
