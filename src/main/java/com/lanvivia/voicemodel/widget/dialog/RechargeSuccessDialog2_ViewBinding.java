/*
 * Connects RechargeSuccessDialog2 to its layout: it stores the four text views in the dialog's
 * fields and sends taps on both buttons to the dialog's click. The button views are kept so unbind
 * can remove their listeners. unbind clears the fields, listeners and target, and a second unbind
 * throws.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class RechargeSuccessDialog2_ViewBinding implements Unbinder {
  private RechargeSuccessDialog2 target;

  private View ivKeepWatchView;

  private View ivStartGameView;

  @UiThread
  public RechargeSuccessDialog2_ViewBinding(RechargeSuccessDialog2 target) {
    // Uses the dialog window's decor view as the lookup root, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeSuccessDialog2_ViewBinding(final RechargeSuccessDialog2 target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view is not a TextView.
    target.mTvHotValue = Utils.findRequiredViewAsType(source, R.id.tv_hot_value, "field 'mTvHotValue'", TextView.class);
    target.mTvImtimate = Utils.findRequiredViewAsType(source, R.id.tv_imtimate, "field 'mTvImtimate'", TextView.class);
    target.mTvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'mTvGift'", TextView.class);
    target.mTvYundou = Utils.findRequiredViewAsType(source, R.id.tv_yundou, "field 'mTvYundou'", TextView.class);
    // Both buttons call the same click method, which switches on the view id; debouncing drops a
    // second tap that comes too soon after the first.
    view = Utils.findRequiredView(source, R.id.iv_keep_watch, "method 'click'");
    ivKeepWatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start_game, "method 'click'");
    ivStartGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeSuccessDialog2 target = this.target;
    // The target is nulled on the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHotValue = null;
    target.mTvImtimate = null;
    target.mTvGift = null;
    target.mTvYundou = null;

    // Removing both listeners stops taps from reaching a dialog whose view fields are now null.
    ivKeepWatchView.setOnClickListener(null);
    ivKeepWatchView = null;
    ivStartGameView.setOnClickListener(null);
    ivStartGameView = null;
  }
}
