/*
 * Connects DailyVipRewardDialog's five reward-view fields and its OK click handler to views found
 * under a root view, and undoes that on unbind(). The one-argument constructor uses the dialog
 * window's decor view as the root. unbind() clears the fields and the listener and can succeed
 * only once per instance.
 */
package com.fenreren.cloud.wiget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.DailyRewardView;

public class DailyVipRewardDialog_ViewBinding implements Unbinder {
  private DailyVipRewardDialog target;

  private View tvOk;

  public DailyVipRewardDialog_ViewBinding(DailyVipRewardDialog target) {
    // The root is the dialog window's decor view, so the content must already be set for the ids
    // to be found.
    this(target, target.getWindow().getDecorView());
  }

  public DailyVipRewardDialog_ViewBinding(final DailyVipRewardDialog target, View source) {
    this.target = target;

    // The "required" lookups throw if an id is missing or has another type. The quoted field name
    // is used in that error message.
    target.mDrvOne = Utils.findRequiredViewAsType(source, R.id.drv_one, "field 'mDrvOne'", DailyRewardView.class);
    target.mDrvTwo = Utils.findRequiredViewAsType(source, R.id.drv_two, "field 'mDrvTwo'", DailyRewardView.class);
    target.mDrvThree = Utils.findRequiredViewAsType(source, R.id.drv_three, "field 'mDrvThree'", DailyRewardView.class);
    target.mDrvFour = Utils.findRequiredViewAsType(source, R.id.drv_four, "field 'mDrvFour'", DailyRewardView.class);
    target.mDrvFive = Utils.findRequiredViewAsType(source, R.id.drv_five, "field 'mDrvFive'", DailyRewardView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onOkClick'");
    tvOk = view;
    // The debouncing listener ignores rapid repeat clicks, so onOkClick() is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    DailyVipRewardDialog target = this.target;
    // A second call throws, which is why the dialog nulls its handle after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrvOne = null;
    target.mDrvTwo = null;
    target.mDrvThree = null;
    target.mDrvFour = null;
    target.mDrvFive = null;

    // The listener is removed so the view no longer holds the dialog.
    tvOk.setOnClickListener(null);
    tvOk = null;
  }
}
