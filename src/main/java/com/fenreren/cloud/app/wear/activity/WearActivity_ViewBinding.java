/*
 * Binds the activity's tab strip and view pager fields to views in its window, and unbind clears
 * both fields again; a second unbind throws because the target reference is already gone.
 */
package com.fenreren.cloud.app.wear.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.widget.VoiceViewPager;
import com.fenreren.cloud.R;
import com.google.android.material.tabs.TabLayout;

public final class WearActivity_ViewBinding implements Unbinder {
  private WearActivity target;

  @UiThread
  public WearActivity_ViewBinding(WearActivity target) {
    // Searches from the window's decor view, so the activity must already have set its content
    // view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WearActivity_ViewBinding(WearActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.wear_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", VoiceViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WearActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
