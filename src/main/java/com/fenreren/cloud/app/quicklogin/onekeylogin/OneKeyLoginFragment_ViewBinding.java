/*
 * Fills OneKeyLoginFragment's three view fields from the inflated layout by id and nulls them
 * again on unbind.
 */
package com.fenreren.cloud.app.quicklogin.onekeylogin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.QuickLoginView;

public class OneKeyLoginFragment_ViewBinding implements Unbinder {
  private OneKeyLoginFragment target;

  public OneKeyLoginFragment_ViewBinding(OneKeyLoginFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is missing or has another view
    // type.
    target.mEtInputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_frag_one_key_login_input_phone_number, "field 'mEtInputPhoneNumber'", EditText.class);
    target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_frag_one_key_login_send_verification_code, "field 'mTvFinish'", TextView.class);
    target.mQuickLoginView = Utils.findRequiredViewAsType(source, R.id.quick_login_one_key, "field 'mQuickLoginView'", QuickLoginView.class);
  }

  @Override
  public void unbind() {
    OneKeyLoginFragment target = this.target;
    // target is cleared below, so a second unbind call fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInputPhoneNumber = null;
    target.mTvFinish = null;
    target.mQuickLoginView = null;
  }
}
