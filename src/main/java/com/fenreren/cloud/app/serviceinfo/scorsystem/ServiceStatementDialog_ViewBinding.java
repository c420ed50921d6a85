/*
 * Binds ServiceStatementDialog's view fields and click handlers to the views of its layout, and
 * later undoes that binding. A constructor looks up each id under a root view, stores the typed
 * view in the dialog's field and attaches debounced listeners that call close, cloudBeanCharge,
 * consumeRecord and serviceInfo on the dialog. unbind may run only once per binding; afterwards
 * the dialog's view fields are null and the four clickable views no longer hold listeners.
 */
package com.fenreren.cloud.app.serviceinfo.scorsystem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.ConLimitedLinesEditText;

public final class ServiceStatementDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private ServiceStatementDialog target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners, because none of
   * them is stored in a dialog field.
   */
  private View ivCloseClick;
  private View flBeanRechargeClick;
  private View flConsumeRecordClick;
  private View flServiceInfoClick;

  /**
   * Uses the dialog window's decor view as the search root, so every bound id must exist somewhere
   * in the dialog's whole view tree.
   */
  public ServiceStatementDialog_ViewBinding(ServiceStatementDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener captures it. A listener left on a view
   * therefore keeps the dialog reachable until unbind clears it.
   */
  public ServiceStatementDialog_ViewBinding(final ServiceStatementDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // of the given class; the quoted text only names the field in that error message. Lookups run
    // in order, so one failure stops binding and leaves the later fields null and no listeners
    // attached.
    target.mDialogView = Utils.findRequiredViewAsType(source, R.id.dialog_view, "field 'mDialogView'", RelativeLayout.class);
    target.mStarText = Utils.findRequiredViewAsType(source, R.id.tv_star_text, "field 'mStarText'", TextView.class);
    target.mRbStars = Utils.findRequiredViewAsType(source, R.id.rb_stars, "field 'mRbStars'", CustomRatingBar.class);
    target.mLlBadReasons = Utils.findRequiredViewAsType(source, R.id.ll_bad_reasons, "field 'mLlBadReasons'", LinearLayout.class);
    target.mSvContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSvContent'", NestedScrollView.class);
    target.mRvIssue = Utils.findRequiredViewAsType(source, R.id.rv_issue, "field 'mRvIssue'", RecyclerView.class);
    target.mTvCloudBeanLittle = Utils.findRequiredViewAsType(source, R.id.tv_cloud_bean_little, "field 'mTvCloudBeanLittle'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mTvCloudString = Utils.findRequiredViewAsType(source, R.id.cloud_bean_string, "field 'mTvCloudString'", TextView.class);
    target.mTvUsedTime = Utils.findRequiredViewAsType(source, R.id.tv_used_time, "field 'mTvUsedTime'", TextView.class);
    target.mTvUsedService = Utils.findRequiredViewAsType(source, R.id.tv_used_service, "field 'mTvUsedService'", TextView.class);
    target.mTvUsedDistrict = Utils.findRequiredViewAsType(source, R.id.tv_used_district, "field 'mTvUsedDistrict'", TextView.class);
    target.mRvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'mRvRecommend'", RecyclerView.class);
    target.mTvRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_title, "field 'mTvRecommendTitle'", TextView.class);
    target.mLlRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'mLlRecommend'", LinearLayout.class);
    target.mLlGameServiceInfo = Utils.findRequiredViewAsType(source, R.id.ll_game_service_info, "field 'mLlGameServiceInfo'", LinearLayout.class);
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", ConLimitedLinesEditText.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    // The close button has no dialog field, so only its click is bound. DebouncingOnClickListener
    // drops a tap that arrives before the previous click's posted reset has run, so a quick double
    // tap calls close once.
    View view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    ivCloseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_bean_recharge, "method 'cloudBeanCharge'");
    flBeanRechargeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cloudBeanCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_consume_record, "method 'consumeRecord'");
    flConsumeRecordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.consumeRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_service_info, "method 'serviceInfo'");
    flServiceInfoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceInfo();
      }
    });
  }

  @Override
  public void unbind() {
    ServiceStatementDialog target = this.target;
    // A second unbind throws instead of silently doing nothing, since the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are cleared, the dialog no longer holds its views, and any dialog code that reads
    // these fields afterwards gets null.
    target.mDialogView = null;
    target.mStarText = null;
    target.mRbStars = null;
    target.mLlBadReasons = null;
    target.mSvContent = null;
    target.mRvIssue = null;
    target.mTvCloudBeanLittle = null;
    target.mTvBalance = null;
    target.mTvCloudString = null;
    target.mTvUsedTime = null;
    target.mTvUsedService = null;
    target.mTvUsedDistrict = null;
    target.mRvRecommend = null;
    target.mTvRecommendTitle = null;
    target.mLlRecommend = null;
    target.mLlGameServiceInfo = null;
    target.mEtDesc = null;
    target.mIvArrow = null;

    // Detaching each listener releases the anonymous class that still references the dialog
    // captured at bind time. The view reference is then dropped too.
    ivCloseClick.setOnClickListener(null);
    ivCloseClick = null;
    flBeanRechargeClick.setOnClickListener(null);
    flBeanRechargeClick = null;
    flConsumeRecordClick.setOnClickListener(null);
    flConsumeRecordClick = null;
    flServiceInfoClick.setOnClickListener(null);
    flServiceInfoClick = null;
  }
}
