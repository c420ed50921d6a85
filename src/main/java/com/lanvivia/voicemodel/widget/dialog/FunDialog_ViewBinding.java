/*
 * Butter Knife binding that finds the dialog's required RecyclerView under the source root, and
 * clears that field again on unbind.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class FunDialog_ViewBinding implements Unbinder {
  private FunDialog target;

  public FunDialog_ViewBinding(FunDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FunDialog_ViewBinding(FunDialog target, View source) {
    this.target = target;

    target.llRecycler = Utils.findRequiredViewAsType(source, R.id.ll_recycler, "field 'llRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FunDialog target = this.target;
    // A second unbind throws here. The first one drops the RecyclerView reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRecycler = null;
  }
}
