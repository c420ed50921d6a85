/*
 * Links the activity's checkbox and click view to their layout ids and sends clicks on the click
 * view to onViewClicked through a debouncing listener. unbind reverses this by clearing both
 * fields and the listener, and it throws if called a second time.
 */
package com.fenreren.cloud.app.setting.avoidpasswordtopay;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class AvoidPasswordToPayActivity_ViewBinding implements Unbinder {
  private AvoidPasswordToPayActivity target;

  private View view7f090e55;

  public AvoidPasswordToPayActivity_ViewBinding(AvoidPasswordToPayActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AvoidPasswordToPayActivity_ViewBinding(final AvoidPasswordToPayActivity target,
      View source) {
    this.target = target;

    View view;
    target.cbAliPay = Utils.findRequiredViewAsType(source, R.id.cb_ali_pay, "field 'cbAliPay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.v_click, "field 'vClick' and method 'onViewClicked'");
    target.vClick = view;
    // The click view is kept here as well, so unbind can remove its listener after the activity
    // field has been nulled.
    view7f090e55 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AvoidPasswordToPayActivity target = this.target;
    // The target is nulled on the first call, so this guard makes a second unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbAliPay = null;
    target.vClick = null;

    view7f090e55.setOnClickListener(null);
    view7f090e55 = null;
  }
}
