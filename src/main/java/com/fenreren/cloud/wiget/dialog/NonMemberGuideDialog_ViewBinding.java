/*
 * Connects NonMemberGuideDialog's close and background images to its click method, and disconnects
 * them again in unbind. The one-argument constructor searches the dialog window's decor view.
 */
package com.fenreren.cloud.wiget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class NonMemberGuideDialog_ViewBinding implements Unbinder {
  private NonMemberGuideDialog target;

  private View viewIvClose;

  private View viewIvBg;

  public NonMemberGuideDialog_ViewBinding(NonMemberGuideDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public NonMemberGuideDialog_ViewBinding(final NonMemberGuideDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the view tree and names the click method
    // in its message. The debouncing listener drops rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'click'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg, "method 'click'");
    viewIvBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already cleared. Removing the listeners stops the
    // views from calling into the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvBg.setOnClickListener(null);
    viewIvBg = null;
  }
}
