/*
 * Binds ConvertYundouActivity's annotated fields to views found by id and routes the exchange
 * button's clicks to convert(). unbind() clears those fields and detaches the button listener.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ConvertYundouActivity_ViewBinding implements Unbinder {
  private ConvertYundouActivity target;

  /**
   * The exchange button, kept only so unbind() can remove its listener.
   */
  private View convertView;

  @UiThread
  public ConvertYundouActivity_ViewBinding(ConvertYundouActivity target) {
    // Binds against the window decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConvertYundouActivity_ViewBinding(final ConvertYundouActivity target, View source) {
    this.target = target;

    View view;
    target.mConvertView = Utils.findRequiredViewAsType(source, R.id.rc_convert, "field 'mConvertView'", RecyclerView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // This button has no field on the activity; it is looked up only to attach the click handler,
    // and a missing id throws.
    view = Utils.findRequiredView(source, R.id.btn_convert, "method 'convert'");
    convertView = view;
    // The debouncing listener drops a fast second tap that would otherwise start a second exchange
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.convert();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConvertYundouActivity target = this.target;
    // Throws if unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConvertView = null;
    target.tv_balance = null;
    target.tv_title = null;
    target.iv_back = null;

    // Detaching the listener drops the button's reference to the activity.
    convertView.setOnClickListener(null);
    convertView = null;
  }
}
