/*
 * Connects PkContributeRankDialog to its layout by finding the rank RecyclerView and storing it in
 * the dialog's mRvRank field. unbind clears that field and the stored target, so a second unbind
 * throws.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class PkContributeRankDialog_ViewBinding implements Unbinder {
  private PkContributeRankDialog target;

  @UiThread
  public PkContributeRankDialog_ViewBinding(PkContributeRankDialog target) {
    // With no source given, views are looked up in the dialog window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PkContributeRankDialog_ViewBinding(PkContributeRankDialog target, View source) {
    this.target = target;

    target.mRvRank = Utils.findRequiredViewAsType(source, R.id.rv_rank, "field 'mRvRank'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PkContributeRankDialog target = this.target;
    // The target is nulled on the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRank = null;
  }
}
