/*
 * Binds the dialog's rv_chest view into its mRvChest field and clears that field on unbind. The
 * one-argument form searches the window's decor view, so the content view must already be set.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ChestDialog_ViewBinding implements Unbinder {
  private ChestDialog target;

  @UiThread
  public ChestDialog_ViewBinding(ChestDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChestDialog_ViewBinding(ChestDialog target, View source) {
    this.target = target;

    target.mRvChest = Utils.findRequiredViewAsType(source, R.id.rv_chest, "field 'mRvChest'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChestDialog target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvChest = null;
  }
}
