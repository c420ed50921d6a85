/*
 * Binds MoneyDialog for ButterKnife: it looks up the four views the dialog uses, assigns them to
 * its fields, and routes clicks on the pay button to pay(). unbind() undoes both and can run only
 * once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class MoneyDialog_ViewBinding implements Unbinder {
  private MoneyDialog target;

  private View payButtonView;

  @UiThread
  public MoneyDialog_ViewBinding(MoneyDialog target) {
    // With no explicit source, views are searched from the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyDialog_ViewBinding(final MoneyDialog target, View source) {
    this.target = target;

    View view;
    target.rc_recharge = Utils.findRequiredViewAsType(source, R.id.rc_recharge, "field 'rc_recharge'", RecyclerView.class);
    target.rc_pay = Utils.findRequiredViewAsType(source, R.id.rc_pay, "field 'rc_pay'", RecyclerView.class);
    target.tv_crystal_balance = Utils.findRequiredViewAsType(source, R.id.tv_crystal_balance, "field 'tv_crystal_balance'", TextView.class);
    target.iv_advert = Utils.findRequiredViewAsType(source, R.id.iv_advert, "field 'iv_advert'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'pay'");
    payButtonView = view;
    // The debouncing listener drops clicks that arrive before the previous click's posted reset
    // runs, so one tap leads to one pay().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyDialog target = this.target;
    // A null target marks a cleared binding, so a second unbind throws; the dialog's dismiss
    // catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_recharge = null;
    target.rc_pay = null;
    target.tv_crystal_balance = null;
    target.iv_advert = null;

    // Detaching the listener drops the anonymous class's reference to the dialog.
    payButtonView.setOnClickListener(null);
    payButtonView = null;
  }
}
