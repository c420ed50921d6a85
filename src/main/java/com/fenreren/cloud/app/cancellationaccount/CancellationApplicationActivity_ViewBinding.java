/*
 * Binds CancellationApplicationActivity's title bar, fragment container and refresh bar, and sends
 * clicks on the tv_refresh view to onViewClicked. Lookups use the window's decor view unless a
 * source view is passed. They fail when a required view is absent or of the wrong type. The
 * clicked view is kept in a field so that unbind can detach its listener.
 */
package com.fenreren.cloud.app.cancellationaccount;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;

public class CancellationApplicationActivity_ViewBinding implements Unbinder {
  private CancellationApplicationActivity target;

  private View view7f090d67;

  public CancellationApplicationActivity_ViewBinding(CancellationApplicationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancellationApplicationActivity_ViewBinding(CancellationApplicationActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DLTitleBar.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.llRefresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'llRefresh'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onViewClicked'");
    view7f090d67 = view;
    // DebouncingOnClickListener ignores further clicks in the same frame, so a quick double tap
    // sends the request once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CancellationApplicationActivity target = this.target;
    // A second unbind throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.flContainer = null;
    target.llRefresh = null;

    // Removing the listener stops the view holding a reference back to the activity.
    view7f090d67.setOnClickListener(null);
    view7f090d67 = null;
  }
}
