/*
 * Fills PasswordLoginFragment's seven view fields from the inflated layout by id and nulls them
 * again on unbind. The fragment's onViewCreated uses all of these fields, so the binding must have
 * run on the inflated view first, as onCreateView does through ButterKnife.bind.
 */
package com.fenreren.cloud.app.quicklogin.passwordlogin;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.QuickLoginView;

public class PasswordLoginFragment_ViewBinding implements Unbinder {
  private PasswordLoginFragment target;

  public PasswordLoginFragment_ViewBinding(PasswordLoginFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the id is missing or the view has another
    // type, instead of leaving the field null.
    target.mQuickLoginView = Utils.findRequiredViewAsType(source, R.id.quick_login_password, "field 'mQuickLoginView'", QuickLoginView.class);
    target.mToggleButtonSwitchPassword = Utils.findRequiredViewAsType(source, R.id.toggle_btn_password, "field 'mToggleButtonSwitchPassword'", ToggleButton.class);
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_input_phone_number, "field 'mEtPhoneNumber'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_input_password, "field 'mEtPassword'", EditText.class);
    target.mTvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'mTvForgetPassword'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_fragment_password_login, "field 'mTvLogin'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.frame_password_login_loading, "field 'mLoadingView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PasswordLoginFragment target = this.target;
    // target is cleared below, so a second unbind call throws here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so listeners that reach them would fail.
    target.mQuickLoginView = null;
    target.mToggleButtonSwitchPassword = null;
    target.mEtPhoneNumber = null;
    target.mEtPassword = null;
    target.mTvForgetPassword = null;
    target.mTvLogin = null;
    target.mLoadingView = null;
  }
}
