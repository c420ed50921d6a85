/*
 * ButterKnife binding for ComplaintFragment: the constructor finds tv_know, stores it in tvKnow
 * and sends its clicks through a debouncing listener to onViewClicked. unbind reverses this and
 * may run only once.
 */
package com.fenreren.cloud.app.bindphone.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class ComplaintFragment_ViewBinding implements Unbinder {
  private ComplaintFragment target;

  private View view7f090c9d;

  public ComplaintFragment_ViewBinding(final ComplaintFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_know, "field 'tvKnow' and method 'onViewClicked'");
    target.tvKnow = Utils.castView(view, R.id.tv_know, "field 'tvKnow'", TextView.class);
    view7f090c9d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ComplaintFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKnow = null;

    // Detaching the listener drops its reference to the fragment.
    view7f090c9d.setOnClickListener(null);
    view7f090c9d = null;
  }
}
