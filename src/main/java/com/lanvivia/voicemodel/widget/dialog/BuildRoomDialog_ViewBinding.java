/*
 * Wires the three buttons of a BuildRoomDialog to its voice, game and cancel methods, and undoes
 * that wiring on unbind. The one-argument constructor looks the views up in the dialog window's
 * decor view, so the dialog's content must already be set. Unbind may run only once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class BuildRoomDialog_ViewBinding implements Unbinder {
  private BuildRoomDialog target;

  private View view7f0905ce;

  private View view7f090511;

  private View view7f090501;

  @UiThread
  public BuildRoomDialog_ViewBinding(BuildRoomDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuildRoomDialog_ViewBinding(final BuildRoomDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the layout lacks the id. The view is kept
    // in a field so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_voice, "method 'voice'");
    view7f0905ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_game, "method 'game'");
    view7f090511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.game();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    view7f090501 = view;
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
    BuildRoomDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    view7f0905ce.setOnClickListener(null);
    view7f0905ce = null;
    view7f090511.setOnClickListener(null);
    view7f090511 = null;
    view7f090501.setOnClickListener(null);
    view7f090501 = null;
  }
}
