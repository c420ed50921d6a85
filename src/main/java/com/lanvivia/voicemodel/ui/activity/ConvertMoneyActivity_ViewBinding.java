/*
 * Binds ConvertMoneyActivity's annotated fields to views found by id and routes the convert
 * button's clicks to convert(). Only that button gets a listener, so it is the one view kept for
 * unbind(), which clears all six fields and the listener.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ConvertMoneyActivity_ViewBinding implements Unbinder {
  private ConvertMoneyActivity target;

  /**
   * Held only so unbind() can remove its click listener.
   */
  private View convertView;

  @UiThread
  public ConvertMoneyActivity_ViewBinding(ConvertMoneyActivity target) {
    // Uses the window decor view as the search root, which works only after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConvertMoneyActivity_ViewBinding(final ConvertMoneyActivity target, View source) {
    this.target = target;

    View view;
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", TextView.class);
    // Looked up once and used both as the button field and as the click source; a missing id
    // throws, and the description string appears in the error message.
    view = Utils.findRequiredView(source, R.id.btn_convert_money, "field 'btn_convert_money' and method 'convert'");
    target.btn_convert_money = Utils.castView(view, R.id.btn_convert_money, "field 'btn_convert_money'", Button.class);
    convertView = view;
    // Debouncing drops a quick second tap, which would otherwise send two withdrawal requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.convert();
      }
    });
    target.tv_balance_tip = Utils.findRequiredViewAsType(source, R.id.tv_balance_tip, "field 'tv_balance_tip'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConvertMoneyActivity target = this.target;
    // A second unbind() call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_balance = null;
    target.et_money = null;
    target.btn_convert_money = null;
    target.tv_balance_tip = null;
    target.tv_title = null;
    target.iv_back = null;

    // Removing the listener releases the view's reference to the activity.
    convertView.setOnClickListener(null);
    convertView = null;
  }
}
