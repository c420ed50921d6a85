/*
 * Connects PkStartLoadDialog to its layout by storing the animation view and the two avatar rows
 * in the dialog's fields. Each of the three views must be in the layout, or the lookup fails.
 * unbind clears the fields and the target, so a second unbind throws.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class PkStartLoadDialog_ViewBinding implements Unbinder {
  private PkStartLoadDialog target;

  @UiThread
  public PkStartLoadDialog_ViewBinding(PkStartLoadDialog target) {
    // Looks up views in the dialog window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PkStartLoadDialog_ViewBinding(PkStartLoadDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is of another type.
    target.mSvgaImageView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mSvgaImageView'", FixSvgaImageView.class);
    target.llPKLeft = Utils.findRequiredViewAsType(source, R.id.ll_pk_left, "field 'llPKLeft'", LinearLayout.class);
    target.llPKRight = Utils.findRequiredViewAsType(source, R.id.ll_pk_right, "field 'llPKRight'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PkStartLoadDialog target = this.target;
    // A second unbind throws, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvgaImageView = null;
    target.llPKLeft = null;
    target.llPKRight = null;
  }
}
