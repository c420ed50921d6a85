/*
 * Looks up the fragment's eight annotated views in the inflated layout and assigns them to its
 * fields, then clears those fields again on unbind.
 */
package com.fenreren.cloud.app.quicklogin.resetpassword;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
    private ResetPasswordFragment target;

    /**
     * ButterKnife.bind in onCreateView leads here; Utils.findRequiredViewAsType throws if an id is
     * missing from the layout or its view has another type, so a layout mismatch fails at bind
     * time rather than later on a null field, and each string names the field for that error.
     */
    public ResetPasswordFragment_ViewBinding(ResetPasswordFragment target, View source) {
        this.target = target;

        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.frame_password_reset_loading, "field 'mLoadingView'", FrameLayout.class);
        target.mLlback = Utils.findRequiredViewAsType(source, R.id.ll_fragment_reset_password_back, "field 'mLlback'", LinearLayout.class);
        target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_fragment_reset_password_phone_number, "field 'mTvPhoneNumber'", TextView.class);
        target.mTvSendVerification = Utils.findRequiredViewAsType(source, R.id.tv_fragment_reset_password_send_verification, "field 'mTvSendVerification'", TextView.class);
        target.mEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_fragment_reset_password_verification, "field 'mEtVerificationCode'", EditText.class);
        target.mEtResetPassword = Utils.findRequiredViewAsType(source, R.id.et_fragment_reset_password, "field 'mEtResetPassword'", EditText.class);
        target.mTbResetPassword = Utils.findRequiredViewAsType(source, R.id.toggle_btn_reset_password_ask, "field 'mTbResetPassword'", ToggleButton.class);
        target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_fragment_reset_finish, "field 'mTvFinish'", TextView.class);
    }

    @Override
    public void unbind() {
        ResetPasswordFragment target = this.target;
        // A second unbind throws, because the first call has already nulled target; the view
        // fields are then nulled so the fragment keeps no views after unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
        target.mLlback = null;
        target.mTvPhoneNumber = null;
        target.mTvSendVerification = null;
        target.mEtVerificationCode = null;
        target.mEtResetPassword = null;
        target.mTbResetPassword = null;
        target.mTvFinish = null;
    }
}
