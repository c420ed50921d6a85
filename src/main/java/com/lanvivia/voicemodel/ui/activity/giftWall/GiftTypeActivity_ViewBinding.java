/*
 * Butter Knife binding for GiftTypeActivity. The constructor finds each required view by id under
 * a root view, casts it and stores it in the activity's fields. It attaches debouncing click
 * listeners to the back, lit and unlit views, and each of them calls the activity's onClick.
 * unbind reverses this: it clears the fields, removes the listeners and refuses to run a second
 * time.
 */
package com.lanvivia.voicemodel.ui.activity.giftWall;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GiftTypeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that is how a second unbind is detected.
   */
  private GiftTypeActivity target;

  /**
   * References kept only so unbind can remove their click listeners.
   */
  private View ivBackView;
  private View tvLitView;
  private View tvNotLitView;

  @UiThread
  public GiftTypeActivity_ViewBinding(GiftTypeActivity target) {
    // With no root given, the lookup searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftTypeActivity_ViewBinding(final GiftTypeActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is absent or the view
    // has another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // Butter Knife's debouncing listener drops repeated clicks until it re-enables itself, so a
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivGiftTitle = Utils.findRequiredViewAsType(source, R.id.iv_gift_title, "field 'ivGiftTitle'", FixSvgaImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_lit, "field 'tvLit' and method 'onClick'");
    target.tvLit = Utils.castView(view, R.id.tv_lit, "field 'tvLit'", TextView.class);
    tvLitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_lit, "field 'tvNotLit' and method 'onClick'");
    target.tvNotLit = Utils.castView(view, R.id.tv_not_lit, "field 'tvNotLit'", TextView.class);
    tvNotLitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerItem = Utils.findRequiredViewAsType(source, R.id.item_recycler, "field 'recyclerItem'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftTypeActivity target = this.target;
    // A second unbind fails here instead of clearing an activity that is no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.mTvTitle = null;
    target.mIvBack = null;
    target.ivGiftTitle = null;
    target.progress = null;
    target.tvProgress = null;
    target.tvLit = null;
    target.tvNotLit = null;
    target.mRefreshLayout = null;
    target.recyclerItem = null;

    // Removing the listeners frees the anonymous classes that reference target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvLitView.setOnClickListener(null);
    tvLitView = null;
    tvNotLitView.setOnClickListener(null);
    tvNotLitView = null;
  }
}
