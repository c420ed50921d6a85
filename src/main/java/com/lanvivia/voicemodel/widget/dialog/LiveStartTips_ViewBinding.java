/*
 * Connects a LiveStartTips to its layout. The remind view is stored into mTvRemind, and both it
 * and the know view forward debounced clicks to onClick. The one-argument constructor searches the
 * dialog window's decor view. unbind may run once and clears the field and both listeners.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class LiveStartTips_ViewBinding implements Unbinder {
  private LiveStartTips target;

  private View remindView;
  private View knowView;

  public LiveStartTips_ViewBinding(LiveStartTips target) {
    this(target, (target.getWindow()).getDecorView());
  }

  public LiveStartTips_ViewBinding(final LiveStartTips target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_remind, "field 'mTvRemind' and method 'onClick'");
    // The remind view is also mTvRemind, whose start drawable shows the toggle state.
    target.mTvRemind = Utils.castView(view, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
    remindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_know, "method 'onClick'");
    knowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiveStartTips target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRemind = null;

    // Detaching the listeners keeps clicks from reaching onClick after mTvRemind is nulled.
    remindView.setOnClickListener(null);
    remindView = null;
    knowView.setOnClickListener(null);
    knowView = null;
  }
}
