/*
 * Fills the fragment's frame, progress bar and error view fields from the source view, and routes
 * clicks on the error view to errViewClicked through a debouncing listener. unbind nulls those
 * fields and removes the listener, and a second call throws IllegalStateException.
 */
package com.fenreren.cloud.app.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class WebViewNewFragment_ViewBinding implements Unbinder {
  private WebViewNewFragment target;

  private View errView;

  public WebViewNewFragment_ViewBinding(final WebViewNewFragment target, View source) {
    this.target = target;

    View view;
    target.mFlWebView = Utils.findRequiredViewAsType(source, R.id.fl_webview, "field 'mFlWebView'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.webViewAct_progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.webViewAct_errView, "field 'mErrView' and method 'errViewClicked'");
    target.mErrView = view;
    // The error view is kept here so unbind can still remove its listener after the target's field
    // has been nulled.
    errView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.errViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewNewFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlWebView = null;
    target.mProgressBar = null;
    target.mErrView = null;

    errView.setOnClickListener(null);
    errView = null;
  }
}
