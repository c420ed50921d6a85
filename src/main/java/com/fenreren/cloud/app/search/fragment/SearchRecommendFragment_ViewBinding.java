/*
 * Butter Knife binding for the search recommendation fragment: it stores two label TextViews, a
 * LinearLayout and a RecyclerView in the fragment's fields, and routes label taps to the
 * fragment's hotGameClick and hotSearchClick. Unbind nulls those fields and removes both click
 * listeners.
 */
package com.fenreren.cloud.app.search.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public final class SearchRecommendFragment_ViewBinding implements Unbinder {
  private SearchRecommendFragment target;

  /**
   * Kept so unbind can detach the listeners after the fragment's fields are cleared.
   */
  private View hotGameClickView;
  private View hotSearchClickView;

  public SearchRecommendFragment_ViewBinding(SearchRecommendFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_label_hot_game, "field 'mTvLabelHotGame' and method 'hotGameClick'");
    target.mTvLabelHotGame = Utils.castView(view, R.id.tv_label_hot_game, "field 'mTvLabelHotGame'", TextView.class);
    hotGameClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotGameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_label_hot_search, "field 'mTvLabelHotSearch' and method 'hotSearchClick'");
    target.mTvLabelHotSearch = Utils.castView(view, R.id.tv_label_hot_search, "field 'mTvLabelHotSearch'", TextView.class);
    hotSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotSearchClick();
      }
    });
    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.mLlHotSearch = Utils.findRequiredViewAsType(source, R.id.ll_hot_search, "field 'mLlHotSearch'", LinearLayout.class);
    target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.search_recycler, "field 'mRvSearch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of nulling again.
    this.target = null;

    target.mTvLabelHotGame = null;
    target.mTvLabelHotSearch = null;
    target.mLlHotSearch = null;
    target.mRvSearch = null;

    // Listeners are removed so the views no longer call back into the unbound fragment.
    hotGameClickView.setOnClickListener(null);
    hotGameClickView = null;
    hotSearchClickView.setOnClickListener(null);
    hotSearchClickView = null;
  }
}
