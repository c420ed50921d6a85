/*
 * Hooks the dialog's tv_cancel and tv_bind views, found under its decor view, to cancel() and
 * bind() through debounced click listeners. unbind() removes both listeners and may run only once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class NoBindWechatDialog_ViewBinding implements Unbinder {
  private NoBindWechatDialog target;

  /**
   * The views are kept only so that unbind() can clear their listeners; no dialog fields are
   * assigned.
   */
  private View viewTvCancel;

  private View viewTvBind;

  public NoBindWechatDialog_ViewBinding(NoBindWechatDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoBindWechatDialog_ViewBinding(final NoBindWechatDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Uses the final constructor parameter rather than the field, so clearing target does not
        // affect this closure; only removing the listener does.
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind, "method 'bind'");
    viewTvBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bind();
      }
    });
  }

  @Override
  public void unbind() {
    // This is the check that throws on a second dismiss() of the dialog, where the exception is
    // caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvBind.setOnClickListener(null);
    viewTvBind = null;
  }
}
