/*
 * Binds ExchangeWearDialog for ButterKnife. It fills tvExchange from the source view tree and
 * sends taps on both the cancel and bind views to the single openClick handler, which tells them
 * apart by view id. unbind clears the field and removes both listeners.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ExchangeWearDialog_ViewBinding implements Unbinder {
  private ExchangeWearDialog target;

  /**
   * Both clickable views are held here only so unbind can remove their listeners.
   */
  private View cancelView;

  private View bindView;

  @UiThread
  public ExchangeWearDialog_ViewBinding(ExchangeWearDialog target) {
    // Uses the window's decor view as the search root when no source view is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeWearDialog_ViewBinding(final ExchangeWearDialog target, View source) {
    this.target = target;

    target.tvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange_cont, "field 'tvExchange'", TextView.class);
    View view;
    // Debouncing listeners drop rapid repeat taps, so a quick double tap on cancel or bind reaches
    // openClick once.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'openClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind, "method 'openClick'");
    bindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeWearDialog target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExchange = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    bindView.setOnClickListener(null);
    bindView = null;
  }
}
