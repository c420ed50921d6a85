/*
 * Wires the home tab fragment's views to its fields and connects four clickable views to its
 * handlers: recharge with gifts, message, search bar, and the close button of the suspend view.
 * Each clickable view is also kept in a private field so unbind can remove its listener. Unbind
 * then nulls every fragment field and throws if it runs twice. No constructor takes only the
 * fragment, so the caller must pass the root view to search.
 */
package com.fenreren.cloud.app.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.opensource.svgaplayer.SVGAImageView;

public final class HomeTabFragmentNew_ViewBinding implements Unbinder {
  private HomeTabFragmentNew target;

  /**
   * Holds the recharge view so unbind can detach its listener; the next three fields do the same
   * for the message icon, the search bar and the close button.
   */
  private View view2131298550;

  private View view2131297147;

  private View view2131296645;

  private View view2131297227;

  public HomeTabFragmentNew_ViewBinding(final HomeTabFragmentNew target, View source) {
    this.target = target;

    View view;
    target.mLLSuspendView = Utils.findRequiredViewAsType(source, R.id.ll_suspend_view, "field 'mLLSuspendView'", LinearLayout.class);
    target.mIvSuspendView = Utils.findRequiredViewAsType(source, R.id.iv_suspend_view, "field 'mIvSuspendView'", SVGAImageView.class);
    target.mViewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mViewStatusBar'");
    target.mTvHotWord = Utils.findRequiredViewAsType(source, R.id.tv_hot_word, "field 'mTvHotWord'", TextView.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    // One lookup serves both the field and the click handler, and castView throws if the view is
    // not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.fl_recharge_with_gifts, "field 'mLlGift' and method 'enterCharge'");
    target.mLlGift = Utils.castView(view, R.id.fl_recharge_with_gifts, "field 'mLlGift'", LinearLayout.class);
    view2131298550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterCharge();
      }
    });
    target.mTvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift_2, "field 'mTvGift'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'mIvMessage' and method 'enterMessageAct'");
    target.mIvMessage = Utils.castView(view, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
    view2131297147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterMessageAct();
      }
    });
    target.mLlSearchBar = Utils.findRequiredViewAsType(source, R.id.ll_search_bar, "field 'mLlSearchBar'", LinearLayout.class);
    // Clicks go to the fl_search_bar container, while ll_search_bar above is bound as a plain
    // field with no listener.
    view = Utils.findRequiredView(source, R.id.fl_search_bar, "field 'mFlSearchBar' and method 'enterSearchAct'");
    target.mFlSearchBar = Utils.castView(view, R.id.fl_search_bar, "field 'mFlSearchBar'", LinearLayout.class);
    view2131296645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterSearchAct();
      }
    });
    // The close button is bound only for its click, so no fragment field holds it and the private
    // field is its only reference.
    view = Utils.findRequiredView(source, R.id.iv_close_suspend, "method 'closeSuspend'");
    view2131297227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSuspend();
      }
    });
  }

  @Override
  public void unbind() {
    HomeTabFragmentNew target = this.target;
    // Clearing target before anything else makes a second unbind fail fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLSuspendView = null;
    target.mIvSuspendView = null;
    target.mViewStatusBar = null;
    target.mTvHotWord = null;
    target.mIvSearch = null;
    target.mLlGift = null;
    target.mTvGift = null;
    target.mIvMessage = null;
    target.mLlSearchBar = null;
    target.mFlSearchBar = null;

    // Each anonymous listener captures the fragment, so removing it from the view drops that
    // reference before the stored view is cleared.
    view2131298550.setOnClickListener(null);
    view2131298550 = null;
    view2131297147.setOnClickListener(null);
    view2131297147 = null;
    view2131296645.setOnClickListener(null);
    view2131296645 = null;
    view2131297227.setOnClickListener(null);
    view2131297227 = null;
  }
}
