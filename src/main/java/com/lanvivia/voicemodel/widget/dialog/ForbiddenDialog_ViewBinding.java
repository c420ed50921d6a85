/*
 * Routes clicks on the mute dialog's four option views and its cancel view to the dialog's
 * onViewClicked. Each view is found by id in the root view, given a debouncing listener and kept
 * in a field so that unbind can later remove that listener. No widget fields of the dialog are
 * assigned here. unbind may run only once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ForbiddenDialog_ViewBinding implements Unbinder {
  private ForbiddenDialog target;

  private View view7f0b0343;

  private View view7f0b0344;

  private View view7f0b0345;

  private View view7f0b0347;

  private View view7f0b0038;

  /**
   * Takes the dialog's decor view as the root, so the content view must already be set.
   */
  public ForbiddenDialog_ViewBinding(ForbiddenDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForbiddenDialog_ViewBinding(final ForbiddenDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the quoted text names the
    // method it was needed for.
    view = Utils.findRequiredView(source, R.id.tv_option1, "method 'onViewClicked'");
    // Kept so unbind can remove the listener.
    view7f0b0343 = view;
    // The debouncing listener drops a rapid repeat tap, so one option cannot start two requests
    // from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option2, "method 'onViewClicked'");
    view7f0b0344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option3, "method 'onViewClicked'");
    view7f0b0345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option4, "method 'onViewClicked'");
    view7f0b0347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view7f0b0038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails here, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener drops the inner class's reference to the dialog.
    view7f0b0343.setOnClickListener(null);
    view7f0b0343 = null;
    view7f0b0344.setOnClickListener(null);
    view7f0b0344 = null;
    view7f0b0345.setOnClickListener(null);
    view7f0b0345 = null;
    view7f0b0347.setOnClickListener(null);
    view7f0b0347 = null;
    view7f0b0038.setOnClickListener(null);
    view7f0b0038 = null;
  }
}
