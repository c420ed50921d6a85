/*
 * Connects the remote computer fragment to its layout: it looks up the refresh layout, banner,
 * pager, status texts and fold controls into the fragment's fields and routes eight clickable
 * views to the fragment's single onClick. The click-only views are held in private fields here,
 * because the fragment does not keep them and unbind must detach their listeners. The constructor
 * must be given the already inflated source view, and unbind clears both the fragment's fields and
 * those listeners, throwing if called twice.
 */
package com.fenreren.cloud.app.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.banner.BGABanner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RemoteComputerFragment_ViewBinding implements Unbinder {
  private RemoteComputerFragment target;

  /**
   * Set in the constructor and nulled in unbind; these eight views are the only ones holding
   * listeners owned by this binding.
   */
  private View rlFoldView;

  private View tvDeviceView;

  private View tvChargeView;

  private View ivDesView;

  private View remoteComputerSearchMyDeviceView;

  private View tvCopyView;

  private View tvConnectComputerView;

  private View tvGroupView;

  /**
   * The local view is reused for every clickable lookup. Each is found once, optionally cast into
   * a fragment field, remembered in its own private field and then given a listener.
   */
  public RemoteComputerFragment_ViewBinding(final RemoteComputerFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_computer, "field 'mViewPager'", ViewPager.class);
    target.mLlIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'mLlIndicator'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvRefuseConnect = Utils.findRequiredViewAsType(source, R.id.tv_refuse_connect, "field 'tvRefuseConnect'", TextView.class);
    target.ivRemoteDes = Utils.findRequiredViewAsType(source, R.id.iv_remote_des, "field 'ivRemoteDes'", ImageView.class);
    target.rlLoadUrl = Utils.findRequiredViewAsType(source, R.id.rl_load_url, "field 'rlLoadUrl'", RelativeLayout.class);
    // rlFold is both a field and a click target, so it is found untyped first and cast afterwards,
    // letting the same View instance carry the listener.
    view = Utils.findRequiredView(source, R.id.rl_fold, "field 'rlFold' and method 'onClick'");
    target.rlFold = Utils.castView(view, R.id.rl_fold, "field 'rlFold'", RelativeLayout.class);
    rlFoldView = view;
    // Every clickable view forwards to the same target.onClick, so the fragment tells them apart
    // by the clicked view's id. The debouncing wrapper drops repeated taps that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivFold = Utils.findRequiredViewAsType(source, R.id.iv_fold, "field 'ivFold'", ImageView.class);
    target.mBannerHead = Utils.findRequiredViewAsType(source, R.id.banner_head, "field 'mBannerHead'", BGABanner.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.llHaveComputer = Utils.findRequiredViewAsType(source, R.id.ll_have_computer, "field 'llHaveComputer'", LinearLayout.class);
    target.llNoComputer = Utils.findRequiredViewAsType(source, R.id.ll_no_computer, "field 'llNoComputer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_device, "field 'tvDevice' and method 'onClick'");
    target.tvDevice = Utils.castView(view, R.id.tv_device, "field 'tvDevice'", TextView.class);
    tvDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLoadUrl = Utils.findRequiredViewAsType(source, R.id.tv_load_url, "field 'tvLoadUrl'", TextView.class);
    // Click-only bindings such as tv_charge do not touch any fragment field; the view reference
    // lives only in tvChargeView.
    view = Utils.findRequiredView(source, R.id.tv_charge, "method 'onClick'");
    tvChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_des, "method 'onClick'");
    ivDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_computer_search_my_device, "method 'onClick'");
    remoteComputerSearchMyDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
    tvCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect_computer, "method 'onClick'");
    tvConnectComputerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group, "method 'onClick'");
    tvGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Unbind has two stages: it nulls the fragment's view fields, then detaches each stored
   * listener. Detaching drops the anonymous listener, which captures the fragment, so the views no
   * longer reach it.
   */
  @Override
  public void unbind() {
    RemoteComputerFragment target = this.target;
    // A null target means unbind already ran; the throw also protects the listener fields below,
    // which would otherwise be dereferenced after being nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.rlBanner = null;
    target.mViewPager = null;
    target.mLlIndicator = null;
    target.tvStatus = null;
    target.tvName = null;
    target.tvDes = null;
    target.tvRefuseConnect = null;
    target.ivRemoteDes = null;
    target.rlLoadUrl = null;
    target.rlFold = null;
    target.ivFold = null;
    target.mBannerHead = null;
    target.tvDuration = null;
    target.llHaveComputer = null;
    target.llNoComputer = null;
    target.tvDevice = null;
    target.tvLoadUrl = null;

    // Listeners are removed before each reference is dropped, because once a field is null the
    // view can no longer be reached to detach it.
    rlFoldView.setOnClickListener(null);
    rlFoldView = null;
    tvDeviceView.setOnClickListener(null);
    tvDeviceView = null;
    tvChargeView.setOnClickListener(null);
    tvChargeView = null;
    ivDesView.setOnClickListener(null);
    ivDesView = null;
    remoteComputerSearchMyDeviceView.setOnClickListener(null);
    remoteComputerSearchMyDeviceView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    tvConnectComputerView.setOnClickListener(null);
    tvConnectComputerView = null;
    tvGroupView.setOnClickListener(null);
    tvGroupView = null;
  }
}
