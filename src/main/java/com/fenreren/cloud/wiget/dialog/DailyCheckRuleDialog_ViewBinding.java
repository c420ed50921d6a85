/*
 * Binds the rule dialog's tv_rule to mTvRule and routes btn_close clicks to closeDialog through a
 * debouncing listener. unbind clears the field, removes the listener from the stored close view
 * and throws if called a second time.
 */
package com.fenreren.cloud.wiget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class DailyCheckRuleDialog_ViewBinding implements Unbinder {
  private DailyCheckRuleDialog target;

  private View viewClose;

  public DailyCheckRuleDialog_ViewBinding(DailyCheckRuleDialog target) {
    // The single-argument form searches the window's decor view, so the content view must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public DailyCheckRuleDialog_ViewBinding(final DailyCheckRuleDialog target, View source) {
    this.target = target;

    target.mTvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'mTvRule'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_close, "method 'closeDialog'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    DailyCheckRuleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRule = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
