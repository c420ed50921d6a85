package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class RechargeSuccessDialog_ViewBinding implements Unbinder {
  private RechargeSuccessDialog target;

  private View ivKeepWatchView;

  private View ivStartGameView;

  @UiThread
  public RechargeSuccessDialog_ViewBinding(RechargeSuccessDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeSuccessDialog_ViewBinding(final RechargeSuccessDialog target, View source) {
    this.target = target;

    View view;
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvHotValue = Utils.findRequiredViewAsType(source, R.id.tv_hot_value, "field 'mTvHotValue'", TextView.class);
    target.mTvIntimacy = Utils.findRequiredViewAsType(source, R.id.tv_intimacy, "field 'mTvIntimacy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_keep_watch, "method 'onClick'");
    ivKeepWatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start_game, "method 'onClick'");
    ivStartGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeSuccessDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMoney = null;
    target.mTvHotValue = null;
    target.mTvIntimacy = null;

    ivKeepWatchView.setOnClickListener(null);
    ivKeepWatchView = null;
    ivStartGameView.setOnClickListener(null);
    ivStartGameView = null;
  }
}
