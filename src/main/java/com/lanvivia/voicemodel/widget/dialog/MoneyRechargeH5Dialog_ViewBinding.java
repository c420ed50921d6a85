/*
 * Binds MoneyRechargeH5Dialog for ButterKnife by finding the web container and title image and
 * assigning them to the dialog's fields; there are no click bindings. unbind() clears both fields
 * and throws if called twice.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class MoneyRechargeH5Dialog_ViewBinding implements Unbinder {
  private MoneyRechargeH5Dialog target;

  @UiThread
  public MoneyRechargeH5Dialog_ViewBinding(MoneyRechargeH5Dialog target) {
    // With no explicit source, the dialog window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyRechargeH5Dialog_ViewBinding(MoneyRechargeH5Dialog target, View source) {
    this.target = target;

    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mIvTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mIvTitle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyRechargeH5Dialog target = this.target;
    // A null target marks a cleared binding; the dialog's dismiss catches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContainer = null;
    target.mIvTitle = null;
  }
}
