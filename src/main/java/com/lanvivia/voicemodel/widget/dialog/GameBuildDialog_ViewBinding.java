/*
 * Butter Knife binding for GameBuildDialog that binds no fields. It attaches debouncing click
 * listeners to the copy and cancel views, which call copy and cancel on the dialog, and keeps
 * those views only so unbind can detach the listeners.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class GameBuildDialog_ViewBinding implements Unbinder {
  private GameBuildDialog target;

  /**
   * The copy view and, in the next field, the cancel view. Both are held until unbind.
   */
  private View view7f080383;

  private View view7f080385;

  public GameBuildDialog_ViewBinding(GameBuildDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with the given description if the layout lacks tv_copy or tv_cancel.
   */
  public GameBuildDialog_ViewBinding(final GameBuildDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'copy'");
    view7f080383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    view7f080385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws if called a second time. This is the exception that the dialog's dismiss catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners ends the views' hold on the captured dialog, so later taps do
    // nothing.
    view7f080383.setOnClickListener(null);
    view7f080383 = null;
    view7f080385.setOnClickListener(null);
    view7f080385 = null;
  }
}
