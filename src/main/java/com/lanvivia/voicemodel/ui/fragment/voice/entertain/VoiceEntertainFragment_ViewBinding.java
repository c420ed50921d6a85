/*
 * Connects a VoiceEntertainFragment to its layout. The constructor finds twelve required views in
 * source and stores each in a fragment field, then attaches debounced click listeners on ll_wealth
 * and ll_star that both forward to target.OnClick. The two clickable views are kept in fields so
 * unbind can detach their listeners. Unbind clears every field and the binding, and works only
 * once: a second call finds target null and throws.
 */
package com.lanvivia.voicemodel.ui.fragment.voice.entertain;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.fenreren.cloud.wiget.view.RoundAngleFrameLayout;
import com.lanvivia.voicemodel.widget.RoundedImageView;
import com.fenreren.cloud.wiget.view.banner.BGABanner;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VoiceEntertainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and the null value is what marks the bindings as already cleared.
   */
  private VoiceEntertainFragment target;

  /**
   * The ll_wealth view, kept only so unbind can remove its click listener.
   */
  private View view7f0904ff;

  /**
   * The ll_star view, kept for the same reason as the wealth view.
   */
  private View view7f090518;

  @UiThread
  public VoiceEntertainFragment_ViewBinding(final VoiceEntertainFragment target, View source) {
    this.target = target;

    View view;
    // If the view is missing or of another type, the lookup fails, and the quoted text names the
    // field in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRflBanner = Utils.findRequiredViewAsType(source, R.id.rfl_banner, "field 'mRflBanner'", RoundAngleFrameLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBanner'", BGABanner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.wealthBg = Utils.findRequiredViewAsType(source, R.id.iv_wealth_svga, "field 'wealthBg'", SVGAImageView.class);
    target.ivRank1 = Utils.findRequiredViewAsType(source, R.id.iv_rank1, "field 'ivRank1'", RoundedImageView.class);
    target.ivRank2 = Utils.findRequiredViewAsType(source, R.id.iv_rank2, "field 'ivRank2'", RoundedImageView.class);
    target.ivRank3 = Utils.findRequiredViewAsType(source, R.id.iv_rank3, "field 'ivRank3'", RoundedImageView.class);
    target.starBg = Utils.findRequiredViewAsType(source, R.id.iv_star_svga, "field 'starBg'", SVGAImageView.class);
    target.ivStarRank1 = Utils.findRequiredViewAsType(source, R.id.iv_star_rank1, "field 'ivStarRank1'", RoundedImageView.class);
    target.ivStarRank2 = Utils.findRequiredViewAsType(source, R.id.iv_star_rank2, "field 'ivStarRank2'", RoundedImageView.class);
    target.ivStarRank3 = Utils.findRequiredViewAsType(source, R.id.iv_star_rank3, "field 'ivStarRank3'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_wealth, "method 'OnClick'");
    view7f0904ff = view;
    // The debouncing listener drops quick repeated taps, so they don't each reach OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This view uses the same handler as ll_wealth, so OnClick must tell the two apart by the view
    // it is passed.
    view = Utils.findRequiredView(source, R.id.ll_star, "method 'OnClick'");
    view7f090518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceEntertainFragment target = this.target;
    // Calling unbind a second time fails here instead of touching fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRflBanner = null;
    target.mBanner = null;
    target.recyclerView = null;
    target.wealthBg = null;
    target.ivRank1 = null;
    target.ivRank2 = null;
    target.ivRank3 = null;
    target.starBg = null;
    target.ivStarRank1 = null;
    target.ivStarRank2 = null;
    target.ivStarRank3 = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the fragment.
    view7f0904ff.setOnClickListener(null);
    view7f0904ff = null;
    view7f090518.setOnClickListener(null);
    view7f090518 = null;
  }
}
