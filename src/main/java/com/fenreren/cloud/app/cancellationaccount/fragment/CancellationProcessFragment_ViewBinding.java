/*
 * Binds CancellationProcessFragment's progress, status and button views into its fields. Clicks on
 * the top and bottom buttons go to its onViewClicked with the clicked View, which tells them apart
 * by id. unbind may run once; it nulls those fields and removes both listeners.
 */
package com.fenreren.cloud.app.cancellationaccount.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.CancellationProcessLayout;

public class CancellationProcessFragment_ViewBinding implements Unbinder {
  private CancellationProcessFragment target;

  /**
   * Kept only so unbind can detach the listeners set on the two buttons.
   */
  private View boundAboveView;
  private View boundBottomView;

  public CancellationProcessFragment_ViewBinding(final CancellationProcessFragment target,
      View source) {
    this.target = target;

    target.cplProgress = Utils.findRequiredViewAsType(source, R.id.cpl_progress, "field 'cplProgress'", CancellationProcessLayout.class);
    target.tvProgressContent = Utils.findRequiredViewAsType(source, R.id.tv_progress_content, "field 'tvProgressContent'", TextView.class);
    View view;
    // The lookup throws if the layout lacks this id, so a missing button fails when the binding is
    // created.
    view = Utils.findRequiredView(source, R.id.tv_above, "field 'tvAbove' and method 'onViewClicked'");
    target.tvAbove = Utils.castView(view, R.id.tv_above, "field 'tvAbove'", TextView.class);
    boundAboveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onViewClicked'");
    target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    boundBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_application_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    CancellationProcessFragment target = this.target;
    // A second call fails here because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cplProgress = null;
    target.tvProgressContent = null;
    target.tvAbove = null;
    target.tvBottom = null;
    target.ivStatus = null;
    target.tvStatus = null;

    // Removing the listeners drops the references to target that the views hold through them.
    boundAboveView.setOnClickListener(null);
    boundAboveView = null;
    boundBottomView.setOnClickListener(null);
    boundBottomView = null;
  }
}
