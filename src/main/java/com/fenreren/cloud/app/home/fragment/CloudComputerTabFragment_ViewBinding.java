/*
 * Binds the cloud computer tab fragment's tab bar, pager, top bar and two icons from an inflated
 * layout into the fragment's fields, and clears them again on unbind. The constructor must run
 * after the layout exists, and unbind may run only once per binding.
 */
package com.fenreren.cloud.app.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.widget.VoiceViewPager;
import com.fenreren.cloud.R;
import com.google.android.material.tabs.TabLayout;

public final class CloudComputerTabFragment_ViewBinding implements Unbinder {
  private CloudComputerTabFragment target;

  /**
   * Each lookup searches the source view by id and casts the result, so a missing view or a view
   * of the wrong type fails here with the quoted field name in the message.
   */
  public CloudComputerTabFragment_ViewBinding(CloudComputerTabFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", VoiceViewPager.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.ivGameLibSet = Utils.findRequiredViewAsType(source, R.id.iv_game_lib_set, "field 'ivGameLibSet'", ImageView.class);
    target.ivGameLibSearch = Utils.findRequiredViewAsType(source, R.id.iv_game_lib_search, "field 'ivGameLibSearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Nulling this.target before clearing the fields makes a second unbind throw instead of
    // silently running twice.
    CloudComputerTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.rlTop = null;
    target.ivGameLibSet = null;
    target.ivGameLibSearch = null;
  }
}
