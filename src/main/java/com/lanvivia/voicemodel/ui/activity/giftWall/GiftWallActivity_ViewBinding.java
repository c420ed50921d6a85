/*
 * Connects GiftWallActivity's view fields to views looked up by id under a root view. It routes
 * clicks on the back button, the record button and the help icon to the activity's onClick. Each
 * click listener is a ButterKnife debouncing listener, so rapid repeat taps are dropped. The views
 * that carry listeners are kept so unbind can detach them; unbind then nulls every bound field and
 * may run only once.
 */
package com.lanvivia.voicemodel.ui.activity.giftWall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.RoundImageView;

public class GiftWallActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private GiftWallActivity target;

  /**
   * Views that carry click listeners, kept so unbind can remove the listeners.
   */
  private View viewIvBack;

  private View viewIvWhat;

  private View viewTvRightClick;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set.
   */
  public GiftWallActivity_ViewBinding(GiftWallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GiftWallActivity_ViewBinding(final GiftWallActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field when the id is missing or the view
    // has the wrong type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_click, "field 'mTvRightClick' and method 'onClick'");
    target.mTvRightClick = Utils.castView(view, R.id.tv_right_click, "field 'mTvRightClick'", TextView.class);
    viewTvRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", RoundImageView.class);
    target.mIvHeadFrame = Utils.findRequiredViewAsType(source, R.id.iv_head_frame, "field 'mIvHeadFrame'", FixSvgaImageView.class);
    target.mTvGiftWallLv = Utils.findRequiredViewAsType(source, R.id.tv_gift_wall_lv, "field 'mTvGiftWallLv'", TextView.class);
    target.mTvGiftCont = Utils.findRequiredViewAsType(source, R.id.tv_gift_cont, "field 'mTvGiftCont'", TextView.class);
    target.mTvStarCont = Utils.findRequiredViewAsType(source, R.id.tv_star_cont, "field 'mTvStarCont'", TextView.class);
    target.recyclerLv = Utils.findRequiredViewAsType(source, R.id.recycler_lv, "field 'recyclerLv'", RecyclerView.class);
    target.tvLightStar = Utils.findRequiredViewAsType(source, R.id.tv_light_star, "field 'tvLightStar'", TextView.class);
    target.tvNeedStar = Utils.findRequiredViewAsType(source, R.id.tv_need_star, "field 'tvNeedStar'", TextView.class);
    target.recyclerType = Utils.findRequiredViewAsType(source, R.id.recycler_type, "field 'recyclerType'", RecyclerView.class);
    // The help icon has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.iv_what, "method 'onClick'");
    viewIvWhat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    GiftWallActivity target = this.target;
    // A second unbind call fails here instead of touching the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvBack = null;
    target.mTvRightClick = null;
    target.mIvHead = null;
    target.mIvHeadFrame = null;
    target.mTvGiftWallLv = null;
    target.mTvGiftCont = null;
    target.mTvStarCont = null;
    target.recyclerLv = null;
    target.tvLightStar = null;
    target.tvNeedStar = null;
    target.recyclerType = null;

    // Detaching the listeners drops their references to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvRightClick.setOnClickListener(null);
    viewTvRightClick = null;
    viewIvWhat.setOnClickListener(null);
    viewIvWhat = null;
  }
}
