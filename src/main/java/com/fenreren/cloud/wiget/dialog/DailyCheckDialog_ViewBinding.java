/*
 * Connects the check-in dialog to its layout: nine fields are filled from the view tree, and five
 * views get click listeners that call the dialog's handlers. Both check buttons route to
 * doCheckClick, while iv_close, iv_rule and iv_jump route to closeDialog, rule and jumpClick. The
 * clickable views are kept in fields so unbind can remove their listeners; unbind clears fields
 * and listeners and may run only once.
 */
package com.fenreren.cloud.wiget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class DailyCheckDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled; it becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private DailyCheckDialog target;

  private View viewCheckNoVip;

  private View viewCheckVip;

  private View viewClose;

  private View viewRule;

  private View viewJump;

  public DailyCheckDialog_ViewBinding(DailyCheckDialog target) {
    // Uses the window's decor view as the search root, so the dialog must already have its content
    // view set.
    this(target, target.getWindow().getDecorView());
  }

  public DailyCheckDialog_ViewBinding(final DailyCheckDialog target, View source) {
    this.target = target;

    target.mRvDays = Utils.findRequiredViewAsType(source, R.id.rv_days, "field 'mRvDays'", RecyclerView.class);
    target.mRlDay7 = Utils.findRequiredViewAsType(source, R.id.rl_day_7, "field 'mRlDay7'", RelativeLayout.class);
    target.mTvDay7Award = Utils.findRequiredViewAsType(source, R.id.tv_day_7_award, "field 'mTvDay7Award'", TextView.class);
    target.mIvDay7Award = Utils.findRequiredViewAsType(source, R.id.iv_day_7_award, "field 'mIvDay7Award'", ImageView.class);
    // Each check view is fetched once as a plain View and then cast to ImageView for the field, so
    // the same instance also receives the click listener.
    View view = Utils.findRequiredView(source, R.id.iv_check_no_vip, "field 'mIvCheckNoVip' and method 'doCheckClick'");
    target.mIvCheckNoVip = Utils.castView(view, R.id.iv_check_no_vip, "field 'mIvCheckNoVip'", ImageView.class);
    viewCheckNoVip = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching doCheckClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCheckClick();
      }
    });
    target.mLlBtnNoVip = Utils.findRequiredViewAsType(source, R.id.ll_btn_no_vip, "field 'mLlBtnNoVip'", RelativeLayout.class);
    target.mLlBtnVip = Utils.findRequiredViewAsType(source, R.id.ll_btn_vip, "field 'mLlBtnVip'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_check_vip, "field 'mIvCheckVip' and method 'doCheckClick'");
    target.mIvCheckVip = Utils.castView(view, R.id.iv_check_vip, "field 'mIvCheckVip'", ImageView.class);
    viewCheckVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCheckClick();
      }
    });
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    // Close, rule and jump are bound for clicks only and have no field in the dialog.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'closeDialog'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rule, "method 'rule'");
    viewRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rule();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_jump, "method 'jumpClick'");
    viewJump = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpClick();
      }
    });
  }

  @Override
  public void unbind() {
    DailyCheckDialog target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDays = null;
    target.mRlDay7 = null;
    target.mTvDay7Award = null;
    target.mIvDay7Award = null;
    target.mIvCheckNoVip = null;
    target.mLlBtnNoVip = null;
    target.mLlBtnVip = null;
    target.mIvCheckVip = null;
    target.mIvBg = null;

    // Listeners are detached as well as fields nulled, because each anonymous listener holds the
    // dialog through the captured target.
    viewCheckNoVip.setOnClickListener(null);
    viewCheckNoVip = null;
    viewCheckVip.setOnClickListener(null);
    viewCheckVip = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewRule.setOnClickListener(null);
    viewRule = null;
    viewJump.setOnClickListener(null);
    viewJump = null;
  }
}
