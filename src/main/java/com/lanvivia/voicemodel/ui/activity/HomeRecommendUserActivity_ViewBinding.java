/*
 * Looks up the activity's list, title and refresh layout in a root view and assigns them to its
 * fields, and routes back-button taps to click. The one-argument constructor uses the window's
 * decor view as that root. unbind clears the fields and the listener; it may run once, and a
 * second call throws.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.VoiceRefreshLayout;

public class HomeRecommendUserActivity_ViewBinding implements Unbinder {
  private HomeRecommendUserActivity target;

  /**
   * Back button kept so unbind can remove its listener.
   */
  private View view2131362187;

  public HomeRecommendUserActivity_ViewBinding(HomeRecommendUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeRecommendUserActivity_ViewBinding(final HomeRecommendUserActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all three views.
    target.mRvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'mRvRecommend'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", VoiceRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    view2131362187 = view;
    // Debounced listener drops rapid repeat taps; click then calls onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HomeRecommendUserActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRecommend = null;
    target.mTvTitle = null;
    target.mRefreshLayout = null;

    view2131362187.setOnClickListener(null);
    view2131362187 = null;
  }
}
