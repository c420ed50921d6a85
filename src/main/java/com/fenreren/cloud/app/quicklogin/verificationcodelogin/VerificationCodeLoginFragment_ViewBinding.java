/*
 * Binds and unbinds the fragment's @BindView fields: the constructor looks up each view id in the
 * inflated source view and assigns it to the matching field, and unbind clears them all again.
 */
package com.fenreren.cloud.app.quicklogin.verificationcodelogin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.QuickLoginView;

public class VerificationCodeLoginFragment_ViewBinding implements Unbinder {
  private VerificationCodeLoginFragment target;

  public VerificationCodeLoginFragment_ViewBinding(VerificationCodeLoginFragment target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // in that error; the AsType variant also checks the view's class.
    target.mLoadingView = Utils.findRequiredView(source, R.id.frame_fragment_verification_code_loading, "field 'mLoadingView'");
    target.mLlBack = Utils.findRequiredViewAsType(source, R.id.ll_fragment_verification_code_back, "field 'mLlBack'", LinearLayout.class);
    target.mTvResetPassword = Utils.findRequiredViewAsType(source, R.id.tv_reset_password, "field 'mTvResetPassword'", TextView.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_fragment_verification_code_logo, "field 'mIvLogo'", ImageView.class);
    target.mEtInputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_frag_verification_code_input_phone_number, "field 'mEtInputPhoneNumber'", EditText.class);
    target.mTvSendVerification = Utils.findRequiredViewAsType(source, R.id.tv_frag_verification_code_send_verification_code, "field 'mTvSendVerification'", TextView.class);
    target.mTvKf = Utils.findRequiredViewAsType(source, R.id.tv_kf, "field 'mTvKf'", TextView.class);
    target.mRlKf = Utils.findRequiredViewAsType(source, R.id.rl_kf, "field 'mRlKf'", RelativeLayout.class);
    target.mQuickLoginView = Utils.findRequiredViewAsType(source, R.id.quick_login_verification_code, "field 'mQuickLoginView'", QuickLoginView.class);
  }

  @Override
  public void unbind() {
    VerificationCodeLoginFragment target = this.target;
    // A second unbind throws; target is cleared first so this binding no longer holds the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views from a destroyed layout.
    target.mLoadingView = null;
    target.mLlBack = null;
    target.mTvResetPassword = null;
    target.mIvLogo = null;
    target.mEtInputPhoneNumber = null;
    target.mTvSendVerification = null;
    target.mTvKf = null;
    target.mRlKf = null;
    target.mQuickLoginView = null;
  }
}
