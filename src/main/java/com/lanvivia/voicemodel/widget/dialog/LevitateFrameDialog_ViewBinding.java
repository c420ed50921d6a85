/*
 * Attaches debounced click listeners to the cancel and bind_id views of a LevitateFrameDialog,
 * calling its cancel and bind methods; no fields are bound. unbind, allowed once, clears target
 * and detaches both listeners.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class LevitateFrameDialog_ViewBinding implements Unbinder {
  private LevitateFrameDialog target;

  private View cancelView;
  private View bindView;

  public LevitateFrameDialog_ViewBinding(LevitateFrameDialog target) {
    // This form searches the dialog window's decor view, while LevitateFrameDialog itself binds
    // against its inflated view.
    this(target, (target.getWindow()).getDecorView());
  }

  public LevitateFrameDialog_ViewBinding(final LevitateFrameDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_id, "method 'bind'");
    bindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bind();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, which LevitateFrameDialog.dismiss catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    bindView.setOnClickListener(null);
    bindView = null;
  }
}
