/*
 * ButterKnife binding for ReplacementResultFragment: it stores tv_result in tvResult, and sends
 * tv_i_know clicks through a debouncing listener to onViewClicked. unbind clears both and may run
 * only once.
 */
package com.fenreren.cloud.app.bindphone.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class ReplacementResultFragment_ViewBinding implements Unbinder {
  private ReplacementResultFragment target;

  private View view7f090c79;

  public ReplacementResultFragment_ViewBinding(final ReplacementResultFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    // tv_i_know is bound for its click only; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_i_know, "method 'onViewClicked'");
    view7f090c79 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReplacementResultFragment target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResult = null;

    view7f090c79.setOnClickListener(null);
    view7f090c79 = null;
  }
}
