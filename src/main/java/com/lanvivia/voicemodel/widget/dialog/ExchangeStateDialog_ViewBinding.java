/*
 * Wires ExchangeStateDialog's views to its fields for ButterKnife. The constructor looks up three
 * TextViews by id in a source view tree and sends taps on the bind view to onBind, and unbind
 * undoes both steps. A missing or wrongly typed view makes Utils throw at bind time instead of
 * leaving a null field.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ExchangeStateDialog_ViewBinding implements Unbinder {
  private ExchangeStateDialog target;

  /**
   * Kept only so unbind can detach the click listener attached here.
   */
  private View bindView;

  @UiThread
  public ExchangeStateDialog_ViewBinding(ExchangeStateDialog target) {
    // With no explicit root, the dialog window's decor view is searched, so the layout has to be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeStateDialog_ViewBinding(final ExchangeStateDialog target, View source) {
    this.target = target;

    target.tvExchangeCont = Utils.findRequiredViewAsType(source, R.id.tv_exchange_cont, "field 'tvExchangeCont'", TextView.class);
    target.tvExchangeDes = Utils.findRequiredViewAsType(source, R.id.tv_exchange_des, "field 'tvExchangeDes'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onBind'");
    target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
    bindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBind(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeStateDialog target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExchangeCont = null;
    target.tvExchangeDes = null;
    target.tvBind = null;

    bindView.setOnClickListener(null);
    bindView = null;
  }
}
