/*
 * Wires the views of an ImLongClickPopupWindow's layout to the popup. The constructor looks up the
 * report, mute and copy views in the given root, stores the first two into the popup's fields, and
 * routes debounced clicks on all three to onViewClicked. unbind reverses this once, clearing the
 * fields and listeners so the popup no longer holds the views.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ImLongClickPopupWindow_ViewBinding implements Unbinder {
  private ImLongClickPopupWindow target;

  /**
   * These three views are kept only so unbind can detach the listeners attached here.
   */
  private View reportView;
  private View muteView;
  private View copyView;

  public ImLongClickPopupWindow_ViewBinding(final ImLongClickPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception that names the field and method when the id is
    // absent from source.
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'mTvReport' and method 'onViewClicked'");
    target.mTvReport = Utils.castView(view, R.id.tv_report, "field 'mTvReport'", TextView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mute, "field 'mTvForbidden' and method 'onViewClicked'");
    target.mTvForbidden = Utils.castView(view, R.id.tv_mute, "field 'mTvForbidden'", TextView.class);
    muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The copy view gets a click handler only; the popup has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClicked'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImLongClickPopupWindow target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvReport = null;
    target.mTvForbidden = null;

    reportView.setOnClickListener(null);
    reportView = null;
    muteView.setOnClickListener(null);
    muteView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
