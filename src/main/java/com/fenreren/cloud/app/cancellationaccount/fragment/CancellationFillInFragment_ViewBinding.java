/*
 * Wires the views of CancellationFillInFragment's layout into its fields and routes their clicks
 * to it, then undoes that wiring. The constructor looks up each required view in source and casts
 * it where the field needs a specific type. For each clickable view it installs a debouncing
 * listener that passes the clicked View to target.onViewClicked. The clickable views are also kept
 * in the bound fields so unbind can detach their listeners. unbind may run once per binding; after
 * it, the fragment's view fields are null.
 */
package com.fenreren.cloud.app.cancellationaccount.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.CancellationProcessLayout;
import com.fenreren.cloud.wiget.view.DlGeneralInputLayout;

public class CancellationFillInFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private CancellationFillInFragment target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners; the city,
   * example and kf views have no fragment field, so these fields are their only references here.
   */
  private View boundSubmitView;
  private View boundChoosePhoneView;
  private View boundChooseComputerView;
  private View boundChooseWifiView;
  private View boundChooseNetView;
  private View boundChooseCityView;
  private View boundExampleView;
  private View boundKfView;

  public CancellationFillInFragment_ViewBinding(final CancellationFillInFragment target,
      View source) {
    this.target = target;

    target.cplProgress = Utils.findRequiredViewAsType(source, R.id.cpl_progress, "field 'cplProgress'", CancellationProcessLayout.class);
    // Reused for each clickable view: a plain lookup comes first, then a cast into the field, so
    // the same View object gets both the field and the listener.
    View view;
    // If the id is missing, the lookup throws with the field and method named in the message, so a
    // layout lacking any of these views fails when the binding is built, not on first use.
    view = Utils.findRequiredView(source, R.id.tv_submit_application, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit_application, "field 'tvSubmit'", TextView.class);
    boundSubmitView = view;
    // Every listener passes the View itself, so onViewClicked must tell the buttons apart by
    // v.getId(); debouncing drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dlInputPhoneLayout = Utils.findRequiredViewAsType(source, R.id.dl_input_phone_layout, "field 'dlInputPhoneLayout'", DlGeneralInputLayout.class);
    target.dlInputGameLayout = Utils.findRequiredViewAsType(source, R.id.dl_input_game_layout, "field 'dlInputGameLayout'", DlGeneralInputLayout.class);
    target.rvPicture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'rvPicture'", RecyclerView.class);
    target.tvDd = Utils.findRequiredViewAsType(source, R.id.tv_dd, "field 'tvDd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_phone, "field 'tvChoosePhone' and method 'onViewClicked'");
    target.tvChoosePhone = Utils.castView(view, R.id.tv_choose_phone, "field 'tvChoosePhone'", TextView.class);
    boundChoosePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_computer, "field 'tvChooseComputer' and method 'onViewClicked'");
    target.tvChooseComputer = Utils.castView(view, R.id.tv_choose_computer, "field 'tvChooseComputer'", TextView.class);
    boundChooseComputerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_wifi, "field 'tvChooseWifi' and method 'onViewClicked'");
    target.tvChooseWifi = Utils.castView(view, R.id.tv_choose_wifi, "field 'tvChooseWifi'", TextView.class);
    boundChooseWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_net, "field 'tvChooseNet' and method 'onViewClicked'");
    target.tvChooseNet = Utils.castView(view, R.id.tv_choose_net, "field 'tvChooseNet'", TextView.class);
    boundChooseNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.rlRechargeInfo = Utils.findRequiredViewAsType(source, R.id.rl_recharge_info, "field 'rlRechargeInfo'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any view type under view_line fits.
    target.vLine = Utils.findRequiredView(source, R.id.view_line, "field 'vLine'");
    // Bound for its click only: the fragment has no field for this view, so only
    // boundChooseCityView holds it.
    view = Utils.findRequiredView(source, R.id.fl_choose_city, "method 'onViewClicked'");
    boundChooseCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_example, "method 'onViewClicked'");
    boundExampleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kf, "method 'onViewClicked'");
    boundKfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CancellationFillInFragment target = this.target;
    // Catches a double unbind, since target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a torn-down layout; fragment
    // code that reads them afterwards sees null.
    target.cplProgress = null;
    target.tvSubmit = null;
    target.dlInputPhoneLayout = null;
    target.dlInputGameLayout = null;
    target.rvPicture = null;
    target.tvDd = null;
    target.tvChoosePhone = null;
    target.tvChooseComputer = null;
    target.tvChooseWifi = null;
    target.tvChooseNet = null;
    target.tvCity = null;
    target.rlRechargeInfo = null;
    target.vLine = null;

    // Each listener holds target, so removing them stops the views from keeping the fragment
    // reachable.
    boundSubmitView.setOnClickListener(null);
    boundSubmitView = null;
    boundChoosePhoneView.setOnClickListener(null);
    boundChoosePhoneView = null;
    boundChooseComputerView.setOnClickListener(null);
    boundChooseComputerView = null;
    boundChooseWifiView.setOnClickListener(null);
    boundChooseWifiView = null;
    boundChooseNetView.setOnClickListener(null);
    boundChooseNetView = null;
    boundChooseCityView.setOnClickListener(null);
    boundChooseCityView = null;
    boundExampleView.setOnClickListener(null);
    boundExampleView = null;
    boundKfView.setOnClickListener(null);
    boundKfView = null;
  }
}
