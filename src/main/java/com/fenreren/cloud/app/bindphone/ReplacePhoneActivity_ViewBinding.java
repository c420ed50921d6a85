/*
 * Wires both option frames of ReplacePhoneActivity to its single onViewClicked method through
 * debouncing click listeners. The clicked view is passed along so the method can branch on its id.
 * No activity fields are assigned. unbind detaches both listeners, and calling it twice throws.
 */
package com.fenreren.cloud.app.bindphone;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class ReplacePhoneActivity_ViewBinding implements Unbinder {
  private ReplacePhoneActivity target;

  /**
   * The two frame references are kept only so that unbind can detach their listeners.
   */
  private View flVerificationCodeView;

  private View flNoVerificationCodeView;

  public ReplacePhoneActivity_ViewBinding(ReplacePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReplacePhoneActivity_ViewBinding(final ReplacePhoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_verification_code, "method 'onViewClicked'");
    flVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, because onViewClicked tells the two frames apart by
        // getId().
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_no_verification_code, "method 'onViewClicked'");
    flNoVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReplacePhoneActivity target = this.target;
    // Target is cleared before the listeners are removed, so a second call fails here instead of
    // touching views already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    flVerificationCodeView.setOnClickListener(null);
    flVerificationCodeView = null;
    flNoVerificationCodeView.setOnClickListener(null);
    flNoVerificationCodeView = null;
  }
}
