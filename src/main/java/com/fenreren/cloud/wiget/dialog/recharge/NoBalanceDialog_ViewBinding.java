/*
 * Binds six views of a NoBalanceDialog to its clicked(View) method and releases them on unbind.
 * Each view is found by ID under the given root, kept in a clickViewN field and given a debouncing
 * listener that forwards the tapped view. unbind may run only once per binding.
 */
package com.fenreren.cloud.wiget.dialog.recharge;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public final class NoBalanceDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a null here means the bindings were already cleared.
   */
  private NoBalanceDialog target;

  private View clickView1;

  private View clickView2;

  private View clickView3;

  private View clickView4;

  private View clickView5;

  private View clickView6;

  public NoBalanceDialog_ViewBinding(NoBalanceDialog target) {
    // Searches for all six IDs under the decor view of the dialog's window.
    this(target, target.getWindow().getDecorView());
  }

  public NoBalanceDialog_ViewBinding(final NoBalanceDialog target, View view) {
    this.target = target;

    View view1;
    // findRequiredView throws if the ID is absent under the root; the quoted text only names the
    // method in that error.
    view1 = Utils.findRequiredView(view, R.id.img_close, "method 'clicked'");
    clickView1 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same clicked method, so the dialog tells the six views apart by
        // the passed view's ID.
        target.clicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tv_other_money, "method 'clicked'");
    clickView2 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.llt_ali_pay, "method 'clicked'");
    clickView3 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.llt_wx_pay, "method 'clicked'");
    clickView4 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.llt_agreement, "method 'clicked'");
    clickView5 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.flt_confirm, "method 'clicked'");
    clickView6 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Because target is cleared first, a second unbind throws here rather than failing on view
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener stops later taps from reaching the dialog, and nulling the field
    // drops the view reference.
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
  }
}
