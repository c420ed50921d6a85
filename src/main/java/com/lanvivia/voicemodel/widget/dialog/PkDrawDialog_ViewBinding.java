/*
 * Connects PkDrawDialog to its layout: it stores the close TextView and the PK value TextView in
 * the dialog's fields, and a tap on the close view calls the dialog's clickView. The close view is
 * kept so unbind can remove its listener. unbind also clears both fields and the target, so a
 * second unbind throws.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class PkDrawDialog_ViewBinding implements Unbinder {
  private PkDrawDialog target;

  private View tvCloseView;

  @UiThread
  public PkDrawDialog_ViewBinding(PkDrawDialog target) {
    // Uses the dialog window's decor view as the lookup root, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PkDrawDialog_ViewBinding(final PkDrawDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'clickView'");
    target.mTvClose = Utils.castView(view, R.id.tv_close, "field 'mTvClose'", TextView.class);
    // Kept only so unbind can detach the click listener.
    tvCloseView = view;
    // The debouncing listener ignores taps that come too quickly after an earlier tap, so one
    // quick double tap calls clickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    target.mTvPkVale = Utils.findRequiredViewAsType(source, R.id.tv_pk_value, "field 'mTvPkVale'", TextView.class);
  }

  @Override
  public void unbind() {
    PkDrawDialog target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvClose = null;
    target.mTvPkVale = null;

    // Detaching the listener stops a later tap from calling clickView on a dialog whose fields
    // have been cleared.
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}
