/*
 * Shows a non-cancelable membership prompt with two images, one to close and one to become a
 * member, and tells an optional listener which was tapped. Views are looked up and wired in
 * onCreate, and the dialog always dismisses itself before calling back.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenreren.cloud.R;

public class MemberRemindedDialog extends Dialog implements View.OnClickListener {
    private ImageView mIvCloseDialog;
    private ImageView mIvBecomeMember;
    private OnClickMemberRemindedListener mListener;

    public MemberRemindedDialog(Context context) {
        super(context, R.style.dl_style_game_stream_guide_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_reminded);
        mIvCloseDialog = (ImageView) findViewById(R.id.iv_close_dialog);
        mIvBecomeMember = (ImageView) findViewById(R.id.iv_become_member);
        initViews();
        // Back and outside taps cannot close the prompt, so one of the two images is the only way
        // out.
        setCancelable(false);
    }

    private void initViews() {
        mIvCloseDialog.setOnClickListener(this);
        mIvBecomeMember.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_dialog) {
            dismiss();
            if (mListener != null) {
                mListener.onClickedDissmiss();
            }
        } else {
            // Only two views carry this listener, so any id other than the close image means the
            // become-member image.
            dismiss();
            if (mListener != null) {
                mListener.onClickedBecomeMember();
            }
        }
    }

    @Override
    public void show() {
        // Exceptions from showing are swallowed, so a failed show leaves the dialog hidden with no
        // error reaching the caller.
        try {
            super.show();
        } catch (Exception ignore) {
            // the host activity may already be gone
        }
    }

    public void setOnClickMemberRemindedListener(OnClickMemberRemindedListener listener) {
        mListener = listener;
    }

    public interface OnClickMemberRemindedListener {
        void onClickedBecomeMember();

        void onClickedDissmiss();
    }
}
