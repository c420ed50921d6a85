/*
 * Butter Knife binding that looks up the list, the input field and its container into the
 * activity's fields, and routes clicks on tv_ok to sendOk. unbind clears those fields, detaches
 * the click listener and throws if it is called a second time.
 */
package com.fenreren.cloud.app.timedshutdown;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class TimedShutDownAcitivty_ViewBinding implements Unbinder {
  private TimedShutDownAcitivty target;

  private View tvOk;

  @UiThread
  public TimedShutDownAcitivty_ViewBinding(TimedShutDownAcitivty target) {
    // The window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimedShutDownAcitivty_ViewBinding(final TimedShutDownAcitivty target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, with the quoted field name
    // included in the message.
    target.viewRecycler = Utils.findRequiredViewAsType(source, R.id.view_recycler, "field 'viewRecycler'", RecyclerView.class);
    target.etTxt = Utils.findRequiredViewAsType(source, R.id.et_txt, "field 'etTxt'", EditText.class);
    target.flCont = Utils.findRequiredViewAsType(source, R.id.fl_cont, "field 'flCont'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'sendOk'");
    tvOk = view;
    // The debouncing listener collapses rapid repeat taps, so one double tap does not send the
    // value twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimedShutDownAcitivty target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRecycler = null;
    target.etTxt = null;
    target.flCont = null;

    // tvOk is kept only so its listener can be removed here.
    tvOk.setOnClickListener(null);
    tvOk = null;
  }
}
