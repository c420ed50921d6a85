/*
 * Binds the update dialog's progress row, progress bar and progress text to its fields, and routes
 * taps on the download button to downloadNow. Unbind clears all of these again, and only one
 * unbind is allowed per binding because a second call throws.
 */
package com.fenreren.cloud.app.home.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public final class X86apkUpdateDialog_ViewBinding implements Unbinder {
  private X86apkUpdateDialog target;

  /**
   * Kept only so unbind can detach the download button's listener.
   */
  private View view2131298468;

  public X86apkUpdateDialog_ViewBinding(X86apkUpdateDialog target) {
    // Searches the whole decor view of the dialog's window, so the dialog's content must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public X86apkUpdateDialog_ViewBinding(final X86apkUpdateDialog target, View source) {
    this.target = target;

    View view;
    target.mLlProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'mLlProgress'", LinearLayout.class);
    target.mPbSchedule = Utils.findRequiredViewAsType(source, R.id.pb_schedule, "field 'mPbSchedule'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_download_now, "method 'downloadNow'");
    view2131298468 = view;
    // The debouncing listener drops a quick repeat tap, so one double tap does not start
    // downloadNow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadNow(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X86apkUpdateDialog target = this.target;
    // target is cleared first, so a repeated unbind fails here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlProgress = null;
    target.mPbSchedule = null;
    target.mTvProgress = null;

    view2131298468.setOnClickListener(null);
    view2131298468 = null;
  }
}
