/*
 * Binds the start button of CancellationRemindFragment into its field and forwards its debounced
 * clicks to the no-argument onViewClicked. unbind may run once; it nulls the field and detaches
 * the listener.
 */
package com.fenreren.cloud.app.cancellationaccount.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class CancellationRemindFragment_ViewBinding implements Unbinder {
  private CancellationRemindFragment target;

  private View boundStartCancelView;

  public CancellationRemindFragment_ViewBinding(final CancellationRemindFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_start_cancel, "field 'tvStartCancel' and method 'onViewClicked'");
    target.tvStartCancel = Utils.castView(view, R.id.tv_start_cancel, "field 'tvStartCancel'", TextView.class);
    boundStartCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CancellationRemindFragment target = this.target;
    // Detects a repeated unbind, because target is cleared right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartCancel = null;

    boundStartCancelView.setOnClickListener(null);
    boundStartCancelView = null;
  }
}
