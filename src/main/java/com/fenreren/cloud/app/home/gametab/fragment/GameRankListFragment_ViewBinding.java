/*
 * Looks up GameRankListFragment's RecyclerView by id when binding and sets it back to null on
 * unbind. A second unbind throws IllegalStateException because the target is already cleared.
 */
package com.fenreren.cloud.app.home.gametab.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class GameRankListFragment_ViewBinding implements Unbinder {
  private GameRankListFragment target;

  public GameRankListFragment_ViewBinding(GameRankListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout has no rv view or holds a view of another type
    // under that id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GameRankListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
