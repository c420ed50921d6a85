/*
 * Binds ReplacementFillFragment's views with ButterKnife. The constructor finds each required view
 * by id and casts it into the matching fragment field. Five clickable views get a debouncing
 * listener that passes the clicked view to onViewClicked(View), where the fragment switches on its
 * id. tv_example and tv_kf are click targets only and have no fragment field. unbind clears every
 * field, detaches all five listeners and throws if called twice.
 */
package com.fenreren.cloud.app.bindphone.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.DlGeneralInputLayout;

public class ReplacementFillFragment_ViewBinding implements Unbinder {
  private ReplacementFillFragment target;

  /**
   * Keeps tv_choose_wifi so unbind can remove its listener.
   */
  private View view7f090b85;

  /**
   * Keeps tv_choose_net so unbind can remove its listener.
   */
  private View view7f090b83;

  /**
   * Keeps tv_submit_application so unbind can remove its listener.
   */
  private View view7f090dec;

  /**
   * Keeps tv_example so unbind can remove its listener.
   */
  private View view7f090bf1;

  /**
   * Keeps tv_kf so unbind can remove its listener.
   */
  private View view7f090c9b;

  public ReplacementFillFragment_ViewBinding(final ReplacementFillFragment target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the id is missing from the layout or the view has another type, so
    // layout mismatches show up at bind time.
    target.rvPicture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'rvPicture'", RecyclerView.class);
    target.tvDd = Utils.findRequiredViewAsType(source, R.id.tv_dd, "field 'tvDd'", TextView.class);
    target.dlOldPhoneLayout = Utils.findRequiredViewAsType(source, R.id.dl_old_phone_layout, "field 'dlOldPhoneLayout'", DlGeneralInputLayout.class);
    target.dlNewPhoneLayout = Utils.findRequiredViewAsType(source, R.id.dl_new_phone_layout, "field 'dlNewPhoneLayout'", DlGeneralInputLayout.class);
    target.dlInputGameLayout = Utils.findRequiredViewAsType(source, R.id.dl_input_game_layout, "field 'dlInputGameLayout'", DlGeneralInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_wifi, "field 'tvChooseWifi' and method 'onViewClicked'");
    target.tvChooseWifi = Utils.castView(view, R.id.tv_choose_wifi, "field 'tvChooseWifi'", TextView.class);
    view7f090b85 = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, in addition to the fragment's
    // own fast-click check on submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_net, "field 'tvChooseNet' and method 'onViewClicked'");
    target.tvChooseNet = Utils.castView(view, R.id.tv_choose_net, "field 'tvChooseNet'", TextView.class);
    view7f090b83 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dlEmailLayout = Utils.findRequiredViewAsType(source, R.id.dl_email_layout, "field 'dlEmailLayout'", DlGeneralInputLayout.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit_application, "field 'tvSubmitApplication' and method 'onViewClicked'");
    target.tvSubmitApplication = Utils.castView(view, R.id.tv_submit_application, "field 'tvSubmitApplication'", TextView.class);
    view7f090dec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlRechargeInfo = Utils.findRequiredViewAsType(source, R.id.rl_recharge_info, "field 'rlRechargeInfo'", RelativeLayout.class);
    // Only the click is bound here; the fragment holds no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_example, "method 'onViewClicked'");
    view7f090bf1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kf, "method 'onViewClicked'");
    view7f090c9b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReplacementFillFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these fields sees null.
    target.rvPicture = null;
    target.tvDd = null;
    target.dlOldPhoneLayout = null;
    target.dlNewPhoneLayout = null;
    target.dlInputGameLayout = null;
    target.tvChooseWifi = null;
    target.tvChooseNet = null;
    target.dlEmailLayout = null;
    target.etReason = null;
    target.tvSubmitApplication = null;
    target.rlRechargeInfo = null;

    // Detaching each listener drops its reference to the fragment.
    view7f090b85.setOnClickListener(null);
    view7f090b85 = null;
    view7f090b83.setOnClickListener(null);
    view7f090b83 = null;
    view7f090dec.setOnClickListener(null);
    view7f090dec = null;
    view7f090bf1.setOnClickListener(null);
    view7f090bf1 = null;
    view7f090c9b.setOnClickListener(null);
    view7f090c9b = null;
  }
}
