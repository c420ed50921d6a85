/*
 * Connects GameCategoryFragmentNew to its layout: the constructor finds rv_game, srl_game and
 * nsv_game in source, each required to exist with the given type, and stores them in the
 * fragment's fields. unbind clears them again, which is why the fragment null-checks these views.
 */
package com.fenreren.cloud.app.home.gametab.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GameCategoryFragmentNew_ViewBinding implements Unbinder {
  private GameCategoryFragmentNew target;

  @UiThread
  public GameCategoryFragmentNew_ViewBinding(GameCategoryFragmentNew target, View source) {
    this.target = target;

    target.rvGame = Utils.findRequiredViewAsType(source, R.id.rv_game, "field 'rvGame'", RecyclerView.class);
    target.srlGame = Utils.findRequiredViewAsType(source, R.id.srl_game, "field 'srlGame'", SmartRefreshLayout.class);
    target.nsvGame = Utils.findRequiredViewAsType(source, R.id.nsv_game, "field 'nsvGame'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCategoryFragmentNew target = this.target;
    // target is cleared by the first call, so a second unbind throws IllegalStateException instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGame = null;
    target.srlGame = null;
    target.nsvGame = null;
  }
}
