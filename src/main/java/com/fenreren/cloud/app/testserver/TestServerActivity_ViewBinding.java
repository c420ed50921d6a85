/*
 * Binds the test-server screen's title bar, view pager, progress bar, progress layout, indicator
 * and test button to fields on the activity, and routes taps on the button to
 * testServerBtnClicked. The two-argument constructor does the work, and each lookup is required,
 * so a missing or mistyped view throws during binding. The button view is also kept here so that
 * unbind can detach its listener. unbind clears every bound field and may run only once.
 */
package com.fenreren.cloud.app.testserver;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.matisse.view.NoScrollViewPager;
import com.beltetra.tablayoutindicator.MagicIndicator;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;

public class TestServerActivity_ViewBinding implements Unbinder {
  private TestServerActivity target;

  private View view7f090ac2;

  /**
   * Uses the window's decor view as the root, so lookups cover the whole activity layout.
   */
  public TestServerActivity_ViewBinding(TestServerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestServerActivity_ViewBinding(final TestServerActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", DLTitleBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tesetServer_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.testServer_progressbar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.testServer_testbtn, "field 'mTestServerBtn' and method 'testServerBtnClicked'");
    target.mTestServerBtn = Utils.castView(view, R.id.testServer_testbtn, "field 'mTestServerBtn'", TextView.class);
    // Kept so unbind can remove the click listener from the same view it was set on.
    view7f090ac2 = view;
    // The debouncing listener keeps rapid repeat taps from firing testServerBtnClicked more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.testServerBtnClicked();
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.testServer_MagicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mTestProgressLayout = Utils.findRequiredView(source, R.id.testServer_progress_layout, "field 'mTestProgressLayout'");
  }

  @Override
  public void unbind() {
    TestServerActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mViewPager = null;
    target.mProgressBar = null;
    target.mTestServerBtn = null;
    target.magicIndicator = null;
    target.mTestProgressLayout = null;

    // Dropping the listener releases the anonymous class's hold on the activity.
    view7f090ac2.setOnClickListener(null);
    view7f090ac2 = null;
  }
}
