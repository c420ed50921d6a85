/*
 * Binds the gift panel's child views into GiftContainerView fields and routes taps on seven of
 * them to its onClick(View). The constructor looks up each view by id under the source root and
 * casts it to the field's type. It keeps the clickable views so that unbind can later detach their
 * listeners and null every bound field. unbind can succeed only once per instance.
 */
package com.lanvivia.voicemodel.widget.giftcontainer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class GiftContainerView_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind finds null and throws.
   */
  private GiftContainerView target;

  /**
   * These clickable views are kept only so unbind can remove their listeners; tv_recharge and
   * tv_luck_box_desc have no field on the target but still need detaching.
   */
  private View tvSendView;
  private View tvAllMicView;
  private View tvDescView;
  private View tvOpenCountView;
  private View tvOpenLuckyView;
  private View tvRechargeView;
  private View tvLuckBoxDescView;

  /**
   * Uses the target itself as the root for every id lookup.
   */
  public GiftContainerView_ViewBinding(GiftContainerView target) {
    this(target, target);
  }

  public GiftContainerView_ViewBinding(final GiftContainerView target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has the wrong type, and the quoted
    // text names the field in that error message.
    target.mRvGiftUser = Utils.findRequiredViewAsType(source, R.id.rv_gift_user, "field 'mRvGiftUser'", RecyclerView.class);
    target.mVpGift = Utils.findRequiredViewAsType(source, R.id.vp_gift, "field 'mVpGift'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onClick'");
    target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
    tvSendView = view;
    // The debouncing listener ignores further taps on any bound view until its posted re-enable
    // runs, so a quick double tap on send reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mRvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'mRvTab'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_all_mic, "field 'mTvAllMic' and method 'onClick'");
    target.mTvAllMic = Utils.castView(view, R.id.tv_all_mic, "field 'mTvAllMic'", TextView.class);
    tvAllMicView = view;
    // Every clickable view shares the same onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'mLlTab'", GiftTabView.class);
    view = Utils.findRequiredView(source, R.id.tv_desc, "field 'mTvPackDesc' and method 'onClick'");
    target.mTvPackDesc = Utils.castView(view, R.id.tv_desc, "field 'mTvPackDesc'", TextView.class);
    tvDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFlGiftUserContainer = Utils.findRequiredViewAsType(source, R.id.fl_gift_user_container, "field 'mFlGiftUserContainer'", FrameLayout.class);
    target.mFlLuckPreviewContainer = Utils.findRequiredViewAsType(source, R.id.fl_lucky_preview, "field 'mFlLuckPreviewContainer'", FrameLayout.class);
    target.mRvLuckyPreview = Utils.findRequiredViewAsType(source, R.id.rv_lucky_list, "field 'mRvLuckyPreview'", RecyclerView.class);
    target.mLlOpenLuckyContainer = Utils.findRequiredViewAsType(source, R.id.ll_open_lucky_container, "field 'mLlOpenLuckyContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_open_count, "field 'mTvOpenCount' and method 'onClick'");
    target.mTvOpenCount = Utils.castView(view, R.id.tv_open_count, "field 'mTvOpenCount'", TextView.class);
    tvOpenCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_lucky, "field 'mTvOpenLucky' and method 'onClick'");
    target.mTvOpenLucky = Utils.castView(view, R.id.tv_open_lucky, "field 'mTvOpenLucky'", TextView.class);
    tvOpenLuckyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for its click; the target keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onClick'");
    tvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_luck_box_desc, "method 'onClick'");
    tvLuckBoxDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GiftContainerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the target's references to the views, so they cannot be used
    // after unbinding.
    target.mRvGiftUser = null;
    target.mVpGift = null;
    target.mTvSend = null;
    target.mTvMoney = null;
    target.mRvTab = null;
    target.mTvAllMic = null;
    target.mLlTab = null;
    target.mTvPackDesc = null;
    target.mFlGiftUserContainer = null;
    target.mFlLuckPreviewContainer = null;
    target.mRvLuckyPreview = null;
    target.mLlOpenLuckyContainer = null;
    target.mTvOpenCount = null;
    target.mTvOpenLucky = null;

    // Removing each listener releases the anonymous listener, which holds the target, before the
    // view reference is dropped.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvAllMicView.setOnClickListener(null);
    tvAllMicView = null;
    tvDescView.setOnClickListener(null);
    tvDescView = null;
    tvOpenCountView.setOnClickListener(null);
    tvOpenCountView = null;
    tvOpenLuckyView.setOnClickListener(null);
    tvOpenLuckyView = null;
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;
    tvLuckBoxDescView.setOnClickListener(null);
    tvLuckBoxDescView = null;
  }
}
