/*
 * Binds MusicDeleteDialog for ButterKnife by wiring two clicks: the delete text calls selectPic()
 * and the cancel text calls cancel(), each through a debouncing listener. No fields are assigned.
 * unbind() detaches both listeners and can run only once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class MusicDeleteDialog_ViewBinding implements Unbinder {
  private MusicDeleteDialog target;

  private View deleteView;

  private View cancelView;

  @UiThread
  public MusicDeleteDialog_ViewBinding(MusicDeleteDialog target) {
    // With no explicit source, the dialog window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicDeleteDialog_ViewBinding(final MusicDeleteDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'selectPic'");
    deleteView = view;
    // Debouncing drops a repeat click that arrives before the previous click's reset runs, so
    // onDelete fires once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicDeleteDialog target = this.target;
    // A second call throws; the dialog's dismiss catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing both listeners drops their references to the dialog.
    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
