/*
 * Connects a WalletActivity to the views under a root view: each required view is looked up by id,
 * cast and stored in one of the activity's fields, and tapped views get click listeners that call
 * the activity's handlers. The constructor does every lookup at once, so the layout must already
 * be in place, and unbind reverses it by clearing the fields and listeners; unbind can run only
 * once per binding.
 */
package com.fenreren.cloud.app.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.SimpleItemView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null afterwards marks the binding as cleared, which is how a
   * second unbind is detected.
   */
  private WalletActivity target;

  /**
   * The clickable views are kept in these fields only so unbind can detach their listeners, each
   * of which captures the activity.
   */
  private View ivArrowCloudBeanView;

  private View tvDurationDetailView;

  private View sivGiftView;

  private View sivIntegralView;

  private View sivCouponView;

  private View sivRedeemCodeView;

  private View sivConsumptionRecordView;

  private View tvCloudBeanChargeView;

  private View tvCrystalChargeView;

  private View tvWithdrawalView;

  /**
   * Uses the window's decor view as the root, so every id below must exist somewhere in the
   * activity's window; calling this before the content view is set makes the first lookup fail.
   */
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing, and the description
    // string only names the field and method for that message, so a missing view fails at once
    // instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_arrow_cloud_bean, "field 'mIvArrowCloudBean' and method 'toggleCloudBeanLayout'");
    // castView throws if the found view is not an ImageView, naming the field in the error.
    target.mIvArrowCloudBean = Utils.castView(view, R.id.iv_arrow_cloud_bean, "field 'mIvArrowCloudBean'", ImageView.class);
    ivArrowCloudBeanView = view;
    // The debouncing listener drops a click that arrives before the re-enable posted to the main
    // thread by an earlier click has run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleCloudBeanLayout();
      }
    });
    // Views with no click handler are found and cast in one step and are not kept here, since
    // there is no listener to remove later.
    target.mLlCloudBean = Utils.findRequiredViewAsType(source, R.id.ll_cloud_bean, "field 'mLlCloudBean'", LinearLayout.class);
    target.mTvCloudBeanNum = Utils.findRequiredViewAsType(source, R.id.tv_cloud_bean_num, "field 'mTvCloudBeanNum'", TextView.class);
    target.mTvChargeCloudBeanNum = Utils.findRequiredViewAsType(source, R.id.tv_charge_cloud_bean_num, "field 'mTvChargeCloudBeanNum'", TextView.class);
    target.mTvPresentCloudBeanNum = Utils.findRequiredViewAsType(source, R.id.tv_present_cloud_bean_num, "field 'mTvPresentCloudBeanNum'", TextView.class);
    target.mTvTestControlerNum = Utils.findRequiredViewAsType(source, R.id.tv_test_controler_num, "field 'mTvTestControlerNum'", TextView.class);
    target.mTvCrystalNum = Utils.findRequiredViewAsType(source, R.id.tv_crystal_num, "field 'mTvCrystalNum'", TextView.class);
    target.mTvLiveEarning = Utils.findRequiredViewAsType(source, R.id.tv_live_earning, "field 'mTvLiveEarning'", TextView.class);
    target.mTvDurationTime = Utils.findRequiredViewAsType(source, R.id.tv_duration_time, "field 'mTvDurationTime'", TextView.class);
    // This view and the four item rows below all go to checkLoginAndOpenWeb with the tapped view,
    // so one handler serves all five and can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.tv_check_timer, "field 'mTvDurationDetail' and method 'checkLoginAndOpenWeb'");
    target.mTvDurationDetail = Utils.castView(view, R.id.tv_check_timer, "field 'mTvDurationDetail'", TextView.class);
    tvDurationDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkLoginAndOpenWeb(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_gift, "field 'mSivGift' and method 'enterGiftAct'");
    target.mSivGift = Utils.castView(view, R.id.siv_gift, "field 'mSivGift'", SimpleItemView.class);
    sivGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterGiftAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_integral, "field 'mSivIntegral' and method 'checkLoginAndOpenWeb'");
    target.mSivIntegral = Utils.castView(view, R.id.siv_integral, "field 'mSivIntegral'", SimpleItemView.class);
    sivIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkLoginAndOpenWeb(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_coupon, "field 'mSivCoupon' and method 'checkLoginAndOpenWeb'");
    target.mSivCoupon = Utils.castView(view, R.id.siv_coupon, "field 'mSivCoupon'", SimpleItemView.class);
    sivCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkLoginAndOpenWeb(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_redeem_code, "field 'mSivRedeemCode' and method 'checkLoginAndOpenWeb'");
    target.mSivRedeemCode = Utils.castView(view, R.id.siv_redeem_code, "field 'mSivRedeemCode'", SimpleItemView.class);
    sivRedeemCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkLoginAndOpenWeb(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_consumption_record, "field 'mSivConsumptionRecord' and method 'checkLoginAndOpenWeb'");
    target.mSivConsumptionRecord = Utils.castView(view, R.id.siv_consumption_record, "field 'mSivConsumptionRecord'", SimpleItemView.class);
    sivConsumptionRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkLoginAndOpenWeb(p0);
      }
    });
    // Looked up without a cast, so any View type in the layout is accepted.
    target.mViewTestLine = Utils.findRequiredView(source, R.id.view_test_line, "field 'mViewTestLine'");
    target.mLlTestControler = Utils.findRequiredViewAsType(source, R.id.ll_test_controler, "field 'mLlTestControler'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // These three views only trigger actions and have no activity field, so this class holds the
    // only reference needed to clear their listeners.
    view = Utils.findRequiredView(source, R.id.tv_cloud_bean_charge, "method 'cloudBeanCharge'");
    tvCloudBeanChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cloudBeanCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_crystal_charge, "method 'crystalCharge'");
    tvCrystalChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.crystalCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdrawal, "method 'withdrawDeposit'");
    tvWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdrawDeposit();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is nulled, so a repeat call finds null and
    // throws instead of touching the views again.
    WalletActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the activity's fields lets the views be released even while the activity is still
    // alive.
    target.mIvArrowCloudBean = null;
    target.mLlCloudBean = null;
    target.mTvCloudBeanNum = null;
    target.mTvChargeCloudBeanNum = null;
    target.mTvPresentCloudBeanNum = null;
    target.mTvTestControlerNum = null;
    target.mTvCrystalNum = null;
    target.mTvLiveEarning = null;
    target.mTvDurationTime = null;
    target.mTvDurationDetail = null;
    target.mSivGift = null;
    target.mSivIntegral = null;
    target.mSivCoupon = null;
    target.mSivRedeemCode = null;
    target.mSivConsumptionRecord = null;
    target.mViewTestLine = null;
    target.mLlTestControler = null;
    target.mRefreshLayout = null;

    // Removing each listener breaks the link from the view back to the activity captured by the
    // anonymous listener.
    ivArrowCloudBeanView.setOnClickListener(null);
    ivArrowCloudBeanView = null;
    tvDurationDetailView.setOnClickListener(null);
    tvDurationDetailView = null;
    sivGiftView.setOnClickListener(null);
    sivGiftView = null;
    sivIntegralView.setOnClickListener(null);
    sivIntegralView = null;
    sivCouponView.setOnClickListener(null);
    sivCouponView = null;
    sivRedeemCodeView.setOnClickListener(null);
    sivRedeemCodeView = null;
    sivConsumptionRecordView.setOnClickListener(null);
    sivConsumptionRecordView = null;
    tvCloudBeanChargeView.setOnClickListener(null);
    tvCloudBeanChargeView = null;
    tvCrystalChargeView.setOnClickListener(null);
    tvCrystalChargeView = null;
    tvWithdrawalView.setOnClickListener(null);
    tvWithdrawalView = null;
  }
}
