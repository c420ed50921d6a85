/*
 * Connects a LiveCloseTips to its layout. The close view is stored into mTvClose, and both it and
 * the open-live view forward debounced clicks to onClick. The one-argument constructor searches
 * the dialog window's decor view. unbind may run once and clears the field and both listeners.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class LiveCloseTips_ViewBinding implements Unbinder {
  private LiveCloseTips target;

  private View closeView;
  private View openLiveView;

  public LiveCloseTips_ViewBinding(LiveCloseTips target) {
    this(target, (target.getWindow()).getDecorView());
  }

  public LiveCloseTips_ViewBinding(final LiveCloseTips target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onClick'");
    // The close view also serves as mTvClose, where the countdown text is written.
    target.mTvClose = Utils.castView(view, R.id.tv_close, "field 'mTvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_live, "method 'onClick'");
    openLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiveCloseTips target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvClose = null;

    // Detaching the listeners keeps clicks from reaching onClick after the field is nulled.
    closeView.setOnClickListener(null);
    closeView = null;
    openLiveView.setOnClickListener(null);
    openLiveView = null;
  }
}
