/*
 * Wires the enter and cancel views of an EnterStreamDialog to enterGame() and cancel(), and clears
 * that wiring once on unbind.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class EnterStreamDialog_ViewBinding implements Unbinder {
  private EnterStreamDialog target;

  private View tvEnterStream;

  private View tvCancelEnter;

  public EnterStreamDialog_ViewBinding(EnterStreamDialog target) {
    // Searches from the window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  public EnterStreamDialog_ViewBinding(final EnterStreamDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, and the message names the bound method.
    view = Utils.findRequiredView(source, R.id.tv_enter_stream, "method 'enterGame'");
    tvEnterStream = view;
    // Debouncing drops a click that lands before an earlier click has been handled, so a quick
    // double tap does not report twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_enter, "method 'cancel'");
    tvCancelEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a second unbind, and EnterStreamDialog.dismiss() catches the exception it
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners ends the views' references to the dialog, and nulling the fields
    // releases the views.
    tvEnterStream.setOnClickListener(null);
    tvEnterStream = null;
    tvCancelEnter.setOnClickListener(null);
    tvCancelEnter = null;
  }
}
