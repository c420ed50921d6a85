/*
 * Binds the tv_convert text view into the dialog and routes tv_dismiss clicks to tvDismiss, then
 * undoes both on unbind.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ConvertDialog_ViewBinding implements Unbinder {
  private ConvertDialog target;

  private View view7f090511;

  @UiThread
  public ConvertDialog_ViewBinding(ConvertDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConvertDialog_ViewBinding(final ConvertDialog target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the layout lacks tv_convert or that view is not a
    // TextView.
    target.tv_convert = Utils.findRequiredViewAsType(source, R.id.tv_convert, "field 'tv_convert'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_dismiss, "method 'tvDismiss'");
    view7f090511 = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so one double tap does not run
    // tvDismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvDismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConvertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views means a second unbind throws at the check above.
    this.target = null;

    target.tv_convert = null;

    view7f090511.setOnClickListener(null);
    view7f090511 = null;
  }
}
