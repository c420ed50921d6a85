/*
 * Connects the dialog's annotated fields and its click handler to views found by id in the dialog
 * window's decor view, and undoes this in unbind.
 */
package com.fenreren.cloud.app.testserver.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class CloudComputerTestServerDialog_ViewBinding implements Unbinder {
  private CloudComputerTestServerDialog target;

  private View onebtnView;

  public CloudComputerTestServerDialog_ViewBinding(CloudComputerTestServerDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudComputerTestServerDialog_ViewBinding(final CloudComputerTestServerDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout without these ids, or with other view types, makes
    // binding throw with the quoted field name in the message.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.testserver_dlg_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.testserver_dlg_progress_text, "field 'mTvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.testserver_dlg_onebtn, "method 'onClick'");
    onebtnView = view;
    // The debouncing listener routes clicks to target.onClick and suppresses rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CloudComputerTestServerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mTvProgress = null;

    onebtnView.setOnClickListener(null);
    onebtnView = null;
  }
}
