/*
 * Butter Knife binding for GamePutDialog that binds no fields. It attaches debouncing click
 * listeners to the cancel and bind views, which call cancel and bind on the dialog, and keeps the
 * two views so that unbind can detach those listeners.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class GamePutDialog_ViewBinding implements Unbinder {
  private GamePutDialog target;

  private View view7f080155;

  private View view7f080135;

  public GamePutDialog_ViewBinding(GamePutDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both lookups require the ids cancel and bind_id under the source root.
   */
  public GamePutDialog_ViewBinding(final GamePutDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    view7f080155 = view;
    // The debouncing listener prevents a rapid double tap on cancel from calling cancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_id, "method 'bind'");
    view7f080135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bind();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here. GamePutDialog.dismiss catches this when it is called more than
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from calling into the dialog or keeping it reachable.
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
    view7f080135.setOnClickListener(null);
    view7f080135 = null;
  }
}
