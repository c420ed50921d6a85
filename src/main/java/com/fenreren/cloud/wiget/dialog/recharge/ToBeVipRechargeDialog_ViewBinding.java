/*
 * Attaches a debouncing click listener to seven views of a ToBeVipRechargeDialog, from img_close
 * to rl_month_payment. Each listener forwards the tapped view to onClicked(View). The views are
 * found under the root in a fixed order and held in clickView1 to clickView7, so unbind can remove
 * all seven listeners. unbind is valid once per binding.
 */
package com.fenreren.cloud.wiget.dialog.recharge;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public final class ToBeVipRechargeDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null state guards against unbinding twice.
   */
  private ToBeVipRechargeDialog target;

  private View clickView1;

  private View clickView2;

  private View clickView3;

  private View clickView4;

  private View clickView5;

  private View clickView6;

  /**
   * clickView7 holds rl_month_payment; adding or removing a bound view means changing both the
   * constructor and unbind.
   */
  private View clickView7;

  public ToBeVipRechargeDialog_ViewBinding(ToBeVipRechargeDialog target) {
    // Looks up the views under the decor view of the dialog's window.
    this(target, target.getWindow().getDecorView());
  }

  public ToBeVipRechargeDialog_ViewBinding(final ToBeVipRechargeDialog target, View view) {
    this.target = target;

    View view1;
    // If img_close or any later ID is missing, findRequiredView throws and the remaining views are
    // left unbound.
    view1 = Utils.findRequiredView(view, R.id.img_close, "method 'onClicked'");
    clickView1 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call onClicked with the tapped view, so it must branch on that
        // view's ID.
        target.onClicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.llt_ali_pay, "method 'onClicked'");
    clickView2 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.llt_wx_pay, "method 'onClicked'");
    clickView3 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.llt_agreement, "method 'onClicked'");
    clickView4 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tv_activate_now, "method 'onClicked'");
    clickView5 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.fl_open_member, "method 'onClicked'");
    clickView6 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.rl_month_payment, "method 'onClicked'");
    clickView7 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Throws when called again, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    clickView1.setOnClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3 = null;
    clickView4.setOnClickListener(null);
    clickView4 = null;
    clickView5.setOnClickListener(null);
    clickView5 = null;
    clickView6.setOnClickListener(null);
    clickView6 = null;
    // This release matches clickView7 in the constructor; without it rl_month_payment would keep
    // forwarding taps to the dialog.
    clickView7.setOnClickListener(null);
    clickView7 = null;
  }
}
