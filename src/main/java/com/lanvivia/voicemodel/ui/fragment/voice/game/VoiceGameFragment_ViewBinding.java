/*
 * Butter Knife binding for VoiceGameFragment. The constructor looks up each required view by id in
 * the given root and stores it, cast to its type, in the fragment's matching field. unbind() sets
 * those fields back to null and drops the fragment reference.
 */
package com.lanvivia.voicemodel.ui.fragment.voice.game;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.fenreren.cloud.wiget.view.RoundAngleFrameLayout;
import com.fenreren.cloud.wiget.view.banner.BGABanner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VoiceGameFragment_ViewBinding implements Unbinder {
  private VoiceGameFragment target;

  @UiThread
  public VoiceGameFragment_ViewBinding(VoiceGameFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if an id is missing from the layout or has another
    // view type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTagRecycler = Utils.findRequiredViewAsType(source, R.id.tag_recycler, "field 'mTagRecycler'", RecyclerView.class);
    target.mRflBanner = Utils.findRequiredViewAsType(source, R.id.rfl_banner, "field 'mRflBanner'", RoundAngleFrameLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBanner'", BGABanner.class);
    target.mLlItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLlItem'", LinearLayout.class);
    target.itemRecycler = Utils.findRequiredViewAsType(source, R.id.item_recycler, "field 'itemRecycler'", RecyclerView.class);
    target.mTvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceGameFragment target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mTagRecycler = null;
    target.mRflBanner = null;
    target.mBanner = null;
    target.mLlItem = null;
    target.itemRecycler = null;
    target.mTvRecommend = null;
  }
}
