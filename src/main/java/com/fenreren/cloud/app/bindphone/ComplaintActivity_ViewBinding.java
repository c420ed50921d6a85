/*
 * Fills ComplaintActivity's title bar, refresh text and refresh row fields from the layout, and
 * routes taps on the refresh text to onViewClicked through a debouncing click listener. The
 * one-argument constructor uses the window's decor view as the search root. unbind clears the
 * fields and detaches the listener, and a second unbind throws.
 */
package com.fenreren.cloud.app.bindphone;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;

public class ComplaintActivity_ViewBinding implements Unbinder {
  private ComplaintActivity target;

  /**
   * Holds the clicked view only so that unbind can remove its listener.
   */
  private View view2131299687;

  public ComplaintActivity_ViewBinding(ComplaintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComplaintActivity_ViewBinding(final ComplaintActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView... throws when the id is missing from the layout, so binding fails at once
    // instead of leaving a null field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DLTitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    view2131299687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llRefresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'llRefresh'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ComplaintActivity target = this.target;
    // Guards against a double unbind; target is cleared first, so any later call ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvRefresh = null;
    target.llRefresh = null;

    view2131299687.setOnClickListener(null);
    view2131299687 = null;
  }
}
