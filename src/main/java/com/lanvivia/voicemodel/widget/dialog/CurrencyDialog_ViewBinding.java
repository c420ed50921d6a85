/*
 * Routes clicks on the cancel and bind_id views to the dialog's cancel and bind methods, and
 * detaches both on unbind. The dialog binds it against its own inflated view.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class CurrencyDialog_ViewBinding implements Unbinder {
  private CurrencyDialog target;

  private View view7f09008b;

  private View view7f090053;

  @UiThread
  public CurrencyDialog_ViewBinding(CurrencyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurrencyDialog_ViewBinding(final CurrencyDialog target, View source) {
    this.target = target;

    View view;
    // Each required view fails with the quoted method name if it is missing. The reference is kept
    // only so its listener can be cleared later.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    view7f09008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_id, "method 'bind'");
    view7f090053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrencyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw, which the dialog's dismiss catches.
    this.target = null;

    view7f09008b.setOnClickListener(null);
    view7f09008b = null;
    view7f090053.setOnClickListener(null);
    view7f090053 = null;
  }
}
