/*
 * Binds FanNameDialog for ButterKnife with click handlers only and no fields. Through debouncing
 * listeners, the cancel view calls cancel() and the bind_id view calls bind(). Both views are kept
 * so unbind can detach those listeners.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class FanNameDialog_ViewBinding implements Unbinder {
  private FanNameDialog target;

  private View cancelView;

  private View bindView;

  @UiThread
  public FanNameDialog_ViewBinding(FanNameDialog target) {
    // Searches the window's decor view when no source is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FanNameDialog_ViewBinding(final FanNameDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_id, "method 'bind'");
    bindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bind();
      }
    });
  }

  @Override
  public void unbind() {
    // No target fields need nulling because none are bound, but a second call still throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    bindView.setOnClickListener(null);
    bindView = null;
  }
}
