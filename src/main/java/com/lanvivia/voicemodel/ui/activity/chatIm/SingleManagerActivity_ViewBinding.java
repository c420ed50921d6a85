/*
 * Links each annotated field of SingleManagerActivity to its view by resource id and routes taps
 * on the shield icon and the back arrow to the activity's onClick through ButterKnife's
 * DebouncingOnClickListener. The two clickable views are kept in private fields so that unbind can
 * detach their listeners before clearing every reference.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.RoundedImageView;

public class SingleManagerActivity_ViewBinding implements Unbinder {
  private SingleManagerActivity target;

  private View view7f0902ec;

  private View view7f090083;

  /**
   * Uses the window's decor view as the root, so the lookups search the activity's whole content.
   */
  public SingleManagerActivity_ViewBinding(SingleManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SingleManagerActivity_ViewBinding(final SingleManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.iv_herd = Utils.findRequiredViewAsType(source, R.id.iv_herd, "field 'iv_herd'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    target.mTvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'mTvFans'", TextView.class);
    target.mTvAutograph = Utils.findRequiredViewAsType(source, R.id.tv_autograph, "field 'mTvAutograph'", TextView.class);
    // The shield view is both assigned to ivShield and kept here, so unbind can still reach it to
    // drop its listener.
    view = Utils.findRequiredView(source, R.id.iv_shield, "field 'ivShield' and method 'onClick'");
    target.ivShield = Utils.castView(view, R.id.iv_shield, "field 'ivShield'", ImageView.class);
    view7f0902ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow gets only a listener, not a field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f090083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SingleManagerActivity target = this.target;
    // A second call to unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.iv_herd = null;
    target.tvUserName = null;
    target.mIvVip = null;
    target.mTvFollow = null;
    target.mTvFans = null;
    target.mTvAutograph = null;
    target.ivShield = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    view7f0902ec.setOnClickListener(null);
    view7f0902ec = null;
    view7f090083.setOnClickListener(null);
    view7f090083 = null;
  }
}
