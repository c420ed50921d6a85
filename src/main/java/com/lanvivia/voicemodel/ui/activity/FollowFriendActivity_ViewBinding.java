/*
 * Connects FollowFriendActivity's bound fields to views found by id in a source view and sends
 * clicks on the two tab labels to followTab and fansTab. The one-argument constructor uses the
 * activity window's decor view as that source. Each lookup fails with a message naming the field
 * or method if the id is missing or has the wrong type. unbind clears the activity's fields and
 * the two click listeners, and can succeed only once per binding.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class FollowFriendActivity_ViewBinding implements Unbinder {
  private FollowFriendActivity target;

  /**
   * The clickable tab views are kept here so unbind can detach their listeners.
   */
  private View tvFollowView;

  private View tvFriendView;

  public FollowFriendActivity_ViewBinding(FollowFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FollowFriendActivity_ViewBinding(final FollowFriendActivity target, View source) {
    this.target = target;

    View view;
    target.vp_follow = Utils.findRequiredViewAsType(source, R.id.vp_follow, "field 'vp_follow'", ViewPager.class);
    // tv_follow is both a bound field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tv_follow' and method 'followTab'");
    target.tv_follow = Utils.castView(view, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    tvFollowView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after the first,
    // so a fast double tap triggers a single page change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friend, "field 'tv_friend' and method 'fansTab'");
    target.tv_friend = Utils.castView(view, R.id.tv_friend, "field 'tv_friend'", TextView.class);
    tvFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fansTab();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_right_click = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
  }

  @Override
  public void unbind() {
    FollowFriendActivity target = this.target;
    // A second unbind throws instead of acting on an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_follow = null;
    target.tv_follow = null;
    target.tv_friend = null;
    target.tv_title = null;
    target.iv_back = null;
    target.tv_right_click = null;

    // Removing the listeners drops their references to the activity held by the anonymous click
    // handlers.
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvFriendView.setOnClickListener(null);
    tvFriendView = null;
  }
}
