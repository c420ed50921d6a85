/*
 * Binds and clears GameRankFragment's two view fields. The constructor finds the tab strip and the
 * pager in the inflated view by id and type, and unbind sets both fields back to null.
 */
package com.fenreren.cloud.app.home.gametab.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GameRankFragment_ViewBinding implements Unbinder {
  private GameRankFragment target;

  public GameRankFragment_ViewBinding(GameRankFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.rank_tab, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.rank_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GameRankFragment target = this.target;
    // A second unbind throws instead of passing silently, because the target was cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
