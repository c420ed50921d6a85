/*
 * Fills the fragment's four @BindView fields from the inflated layout by resource id and expected
 * type, and sets them back to null on unbind.
 */
package com.fenreren.cloud.app.quicklogin.bindphonenumber;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class BindPhoneNumberFragment_ViewBinding implements Unbinder {
  private BindPhoneNumberFragment target;

  public BindPhoneNumberFragment_ViewBinding(BindPhoneNumberFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is missing from the layout or
    // the view has a different type.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.frame_fragment_intput_phone_loading, "field 'mLoadingView'", FrameLayout.class);
    target.mLlBack = Utils.findRequiredViewAsType(source, R.id.ll_fragment_input_bind_phone_back, "field 'mLlBack'", LinearLayout.class);
    target.mEtInputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_frag_input_bind_phone, "field 'mEtInputPhoneNumber'", EditText.class);
    target.mTvSendVerification = Utils.findRequiredViewAsType(source, R.id.tv_frag_input_bind_phone_send_verification_code, "field 'mTvSendVerification'", TextView.class);
  }

  @Override
  public void unbind() {
    BindPhoneNumberFragment target = this.target;
    // A second unbind throws, because the first one already cleared target. After unbind the
    // fragment's view fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mLlBack = null;
    target.mEtInputPhoneNumber = null;
    target.mTvSendVerification = null;
  }
}
