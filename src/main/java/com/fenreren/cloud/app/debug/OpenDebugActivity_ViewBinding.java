/*
 * Butter Knife binding for OpenDebugActivity. It finds the activation-code field and the open
 * button by id and assigns them into the activity's package-private fields, and unbind sets them
 * back to null.
 */
package com.fenreren.cloud.app.debug;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class OpenDebugActivity_ViewBinding implements Unbinder {
  private OpenDebugActivity target;

  public OpenDebugActivity_ViewBinding(OpenDebugActivity target) {
    // With no view given, it binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OpenDebugActivity_ViewBinding(OpenDebugActivity target, View source) {
    this.target = target;

    target.mEtActivationCode = Utils.findRequiredViewAsType(source, R.id.et_activation_code, "field 'mEtActivationCode'", EditText.class);
    target.mBtnOpenDebug = Utils.findRequiredViewAsType(source, R.id.btn_open_debug, "field 'mBtnOpenDebug'", Button.class);
  }

  @Override
  public void unbind() {
    OpenDebugActivity target = this.target;
    // target is set to null on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtActivationCode = null;
    target.mBtnOpenDebug = null;
  }
}
