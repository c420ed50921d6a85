/*
 * Binds the two reward RecyclerViews of the non-VIP reward dialog and routes tv_ok and tv_be_vip
 * clicks to onOkClick and onBeVipClick through debouncing listeners. The clickable views are kept
 * in fields so unbind can detach their listeners. unbind nulls everything and throws if run twice,
 * which the dialog avoids by clearing its Unbinder reference after use.
 */
package com.fenreren.cloud.wiget.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class DailyNonVipRewardDialog_ViewBinding implements Unbinder {
  private DailyNonVipRewardDialog target;

  private View viewOk;

  private View viewBeVip;

  public DailyNonVipRewardDialog_ViewBinding(DailyNonVipRewardDialog target) {
    // The decor-view form needs the content view already set, and each required lookup throws if
    // its id is missing.
    this(target, target.getWindow().getDecorView());
  }

  public DailyNonVipRewardDialog_ViewBinding(final DailyNonVipRewardDialog target, View source) {
    this.target = target;

    target.mRvCommonReward = Utils.findRequiredViewAsType(source, R.id.rv_common_reward, "field 'mRvCommonReward'", RecyclerView.class);
    target.mRvVipReward = Utils.findRequiredViewAsType(source, R.id.rv_vip_reward, "field 'mRvVipReward'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onOkClick'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_be_vip, "method 'onBeVipClick'");
    viewBeVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBeVipClick();
      }
    });
  }

  @Override
  public void unbind() {
    DailyNonVipRewardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later call fail at the check above.
    this.target = null;

    target.mRvCommonReward = null;
    target.mRvVipReward = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
    viewBeVip.setOnClickListener(null);
    viewBeVip = null;
  }
}
