/*
 * Butter Knife binding for VoiceGroupPetFragment: the constructor fills the fragment's six view
 * fields from the inflated layout, and unbind clears them again.
 */
package com.lanvivia.voicemodel.ui.fragment.voice.groupPet;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.fenreren.cloud.wiget.view.RoundAngleFrameLayout;
import com.fenreren.cloud.wiget.view.banner.BGABanner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VoiceGroupPetFragment_ViewBinding implements Unbinder {
  private VoiceGroupPetFragment target;

  /**
   * Each lookup throws if the id is missing or the view has another type, naming the field in the
   * message.
   */
  public VoiceGroupPetFragment_ViewBinding(VoiceGroupPetFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTagRecycler = Utils.findRequiredViewAsType(source, R.id.tag_recycler, "field 'mTagRecycler'", RecyclerView.class);
    target.mPetRecycler = Utils.findRequiredViewAsType(source, R.id.pet_recycler, "field 'mPetRecycler'", RecyclerView.class);
    target.mRflBanner = Utils.findRequiredViewAsType(source, R.id.rfl_banner, "field 'mRflBanner'", RoundAngleFrameLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBanner'", BGABanner.class);
    target.ivTabPx = Utils.findRequiredViewAsType(source, R.id.iv_tab_px, "field 'ivTabPx'", ImageView.class);
  }

  @Override
  public void unbind() {
    VoiceGroupPetFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to its views.
    target.mRefreshLayout = null;
    target.mTagRecycler = null;
    target.mPetRecycler = null;
    target.mRflBanner = null;
    target.mBanner = null;
    target.ivTabPx = null;
  }
}
