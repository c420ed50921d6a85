/*
 * Finds rv_game in source as a required RecyclerView and stores it in
 * GameCategoryFragment.mRvGame. unbind sets the field back to null, and a second call throws
 * IllegalStateException because target is already cleared.
 */
package com.fenreren.cloud.app.home.gametab.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class GameCategoryFragment_ViewBinding implements Unbinder {
  private GameCategoryFragment target;

  @UiThread
  public GameCategoryFragment_ViewBinding(GameCategoryFragment target, View source) {
    this.target = target;

    target.mRvGame = Utils.findRequiredViewAsType(source, R.id.rv_game, "field 'mRvGame'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvGame = null;
  }
}
