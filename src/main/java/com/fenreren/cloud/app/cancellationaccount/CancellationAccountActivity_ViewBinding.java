/*
 * Binds CancellationAccountActivity's hint TextView from its layout and clears it again. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType fails if the
 * view is missing or of another type. unbind nulls the field and throws if called a second time.
 */
package com.fenreren.cloud.app.cancellationaccount;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class CancellationAccountActivity_ViewBinding implements Unbinder {
  private CancellationAccountActivity target;

  public CancellationAccountActivity_ViewBinding(CancellationAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancellationAccountActivity_ViewBinding(CancellationAccountActivity target, View source) {
    this.target = target;

    target.mHint = Utils.findRequiredViewAsType(source, R.id.cancellation_account_act_hint, "field 'mHint'", TextView.class);
  }

  @Override
  public void unbind() {
    CancellationAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHint = null;
  }
}
