/*
 * Connects the agreement fragment's fields and click handler to views found under a given root,
 * and undoes that in unbind. The constructor looks up tv_read, tv_next and tv_agreement with the
 * required lookups and routes clicks on the first two to onViewClicked through debouncing
 * listeners. It keeps both clickable views in fields so unbind can detach their listeners.
 */
package com.fenreren.cloud.app.cancellationaccount.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

/**
 * 注销协议
 */
public class CancellationAgreementFragment_ViewBinding implements Unbinder {
  private CancellationAgreementFragment target;

  private View view7f090d5b;

  private View view7f090cf5;

  public CancellationAgreementFragment_ViewBinding(final CancellationAgreementFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_read, "field 'tvRead' and method 'onViewClicked'");
    target.tvRead = Utils.castView(view, R.id.tv_read, "field 'tvRead'", TextView.class);
    view7f090d5b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view7f090cf5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
  }

  @Override
  public void unbind() {
    CancellationAgreementFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once tvNext is null, the fragment's countdown listener returns early instead of updating it.
    target.tvRead = null;
    target.tvNext = null;
    target.tvAgreement = null;

    view7f090d5b.setOnClickListener(null);
    view7f090d5b = null;
    view7f090cf5.setOnClickListener(null);
    view7f090cf5 = null;
  }
}
