/*
 * Binds the fl_container view found under the dialog's decor view to mFlContainer, and unbind()
 * clears the field again; findRequiredViewAsType fails with an exception if the view is missing or
 * has another type.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class MysteryBoxDescDialog_ViewBinding implements Unbinder {
  private MysteryBoxDescDialog target;

  public MysteryBoxDescDialog_ViewBinding(MysteryBoxDescDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public MysteryBoxDescDialog_ViewBinding(MysteryBoxDescDialog target, View source) {
    this.target = target;

    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MysteryBoxDescDialog target = this.target;
    // A second unbind() throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContainer = null;
  }
}
